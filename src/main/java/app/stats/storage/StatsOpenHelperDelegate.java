package app.stats.storage;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.p;

import com.pelririx.android.stats.storage.StatsDatabase_Impl;

import migration.MigrationHelper;
import schema.TableSchema;
import sqlite.SqlDatabase;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room open helper delegate for the stats database
 */
public final class StatsOpenHelperDelegate extends p.a_2 {

    /**
     * The current database
     */
    public final StatsDatabase_Impl database;

    /**
     * @param database The stats database class
     */
    public StatsOpenHelperDelegate(final StatsDatabase_Impl database) {
        super(1);

        this.database = database;
    }

    @Override
    public void a(final SqlDatabase db) {
        // This statement must match the schema built in g(); if they differ, validation reports a
        // mismatch.
        db.execSql(
                "CREATE TABLE IF NOT EXISTS `Event` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT " +
                "NULL, `event_name` TEXT NOT NULL, `event_id` TEXT NOT NULL, `time` INTEGER NOT " +
                "NULL, `cgid` TEXT NOT NULL, `optional_params` TEXT)");
        db.execSql( "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY," +
                "identity_hash TEXT)");
        // OR REPLACE keeps a single row with id 42 if this runs again.
        db.execSql( "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, " +
                "'08886becf9a777ef06619ecb2ee68756')");
    }

    @Override
    public void b(final SqlDatabase db) {
        db.execSql("DROP TABLE IF EXISTS `Event`");

        if (StatsDatabase_Impl.getRoomDatabase(database) != null) {
            for (int _i = 0, _size = StatsDatabase_Impl.getCallbacks(database).size(); _i < _size; _i++) {
                RoomDatabase.Callback _item = (RoomDatabase.Callback) StatsDatabase_Impl.getCallbackList(database).get(_i);
                _item.getClass();
            }
        }
    }

    @Override
    public void c(final SqlDatabase db) {
        if (StatsDatabase_Impl.getOpenRoomDatabase(database) != null) {
            for (int _i = 0, _size = StatsDatabase_Impl.getOpenCallbacks(database).size(); _i < _size; _i++) {
                RoomDatabase.Callback _item = (RoomDatabase.Callback) StatsDatabase_Impl.getOpenCallbackList(database).get(_i);
                _item.getClass();
            }
        }
    }

    @Override
    public void d(final SqlDatabase db) {
        // The database is set and invalidation tracking started before the callbacks are handed
        // db.
        StatsDatabase_Impl.setRoomDatabase(database, db);
        StatsDatabase_Impl.initInvalidationTracker(database, db);

        if (StatsDatabase_Impl.getCurrentRoomDatabase(database) != null) {
            for (int _i = 0, _size = StatsDatabase_Impl.getCurrentCallbacks(database).size(); _i < _size; _i++) {
                RoomDatabase.Callback _item = (RoomDatabase.Callback) StatsDatabase_Impl.getCurrentCallbackList(database).get(_i);
                _item.onOpen(db.database);
            }
        }
    }

    @Override
    public void e() {

    }

    @Override
    public void f(final SqlDatabase db) {
        MigrationHelper.beforeMigration(db);
    }

    @NonNull
    @Override
    public p.b_2 g(final SqlDatabase db) {
        // Expected shape of Event. Each entry must agree with the CREATE TABLE statement in a().
        final HashMap<String, TableSchema.ColumnSchema> _columnsEvent =
                new HashMap<String, TableSchema.ColumnSchema>(6);
        _columnsEvent.put("id", new TableSchema.ColumnSchema(1, 1, "id", "INTEGER",
                null, true));
        _columnsEvent.put("event_name", new TableSchema.ColumnSchema(0, 1, "event_name", "TEXT", null,
                true));
        _columnsEvent.put("event_id", new TableSchema.ColumnSchema(0, 1, "event_id", "TEXT", null, true));
        _columnsEvent.put("time", new TableSchema.ColumnSchema(0, 1, "time", "INTEGER", null, true));
        _columnsEvent.put("cgid", new TableSchema.ColumnSchema(0, 1, "cgid", "TEXT", null, true));
        // optional_params is the only column without NOT NULL in a() and the only entry with false
        // as the last argument.
        _columnsEvent.put("optional_params", new TableSchema.ColumnSchema(0, 1, "optional_params", "TEXT", null, false));
        final HashSet _foreignKeysEvent = new HashSet(0);
        final HashSet _indicesEvent = new HashSet(0);
        final TableSchema _infoEvent = new TableSchema("Event", _columnsEvent, _foreignKeysEvent, _indicesEvent);
        // The table as it exists in the opened file, compared below with the expected shape.
        final TableSchema _existingEvent = TableSchema.read(db, "Event");

        // A mismatch returns false with both schemas in the message; a matching table returns true
        // with no message.
        if (!_infoEvent.equals(_existingEvent)) {
            return new p.b_2("Event(com.pelririx.android.stats.events.Event).\n"
                    + " Expected:\n" + _infoEvent + "\n Found:\n" + _existingEvent, false);
        }

        return new p.b_2(null, true);
    }
}

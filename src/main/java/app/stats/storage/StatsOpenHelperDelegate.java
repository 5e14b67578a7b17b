/*
 * Runs Room's lifecycle hooks for the stats database. RoomOpenHelper calls createAllTables on a
 * new file, onValidateSchema to compare the Event table on disk with the expected column set, and
 * onOpen to hand the connection to StatsDatabase_Impl and start its invalidation tracker. The
 * registered callbacks' onOpen runs only after that. dropAllTables removes the Event table and
 * onPreMigrate removes sync triggers before migration. Every hook that reaches the callbacks goes
 * through the shared database field.
 */
package app.stats.storage;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.pelririx.android.stats.storage.StatsDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room open helper delegate for the stats database
 */
public final class StatsOpenHelperDelegate extends RoomOpenHelper.Delegate {

    /**
     * The current database
     */
    public final StatsDatabase_Impl database;

    /**
     * @param database The stats database class
     */
    public StatsOpenHelperDelegate(final StatsDatabase_Impl database) {
        // Passes schema version 1 to Room, which compares it with the version stored in the
        // database file to decide whether the migration hooks run.
        super(1);

        this.database = database;
    }

    @Override
    public void createAllTables(final SupportSQLiteDatabase db) {
        // This statement must match the schema built in onValidateSchema(); if they differ, validation reports a
        // mismatch.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS `Event` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT " +
                "NULL, `event_name` TEXT NOT NULL, `event_id` TEXT NOT NULL, `time` INTEGER NOT " +
                "NULL, `cgid` TEXT NOT NULL, `optional_params` TEXT)");
        db.execSQL( "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY," +
                "identity_hash TEXT)");
        // On open, Room compares this stored identity hash with the one it expects, so the literal
        // must change whenever the Event schema changes.
        db.execSQL( "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, " +
                "'08886becf9a777ef06619ecb2ee68756')");
    }

    @Override
    public void dropAllTables(final SupportSQLiteDatabase db) {
        // Only Event is dropped, so room_master_table and its hash row remain.
        db.execSQL("DROP TABLE IF EXISTS `Event`");

        if (StatsDatabase_Impl.getCallbacks(database) != null) {
            // The size is read once before the loop. A null callback list skips the loop entirely.
            for (int _i = 0, _size = StatsDatabase_Impl.getCallbacks(database).size(); _i < _size; _i++) {
                RoomDatabase.Callback _item = StatsDatabase_Impl.getCallbacks(database).get(_i);
                _item.getClass();
            }
        }
    }

    @Override
    public void onCreate(final SupportSQLiteDatabase db) {
        if (StatsDatabase_Impl.getCallbacks(database) != null) {
            for (int _i = 0, _size = StatsDatabase_Impl.getCallbacks(database).size(); _i < _size; _i++) {
                RoomDatabase.Callback _item = StatsDatabase_Impl.getCallbacks(database).get(_i);
                _item.getClass();
            }
        }
    }

    @Override
    public void onOpen(final SupportSQLiteDatabase db) {
        // The connection is stored and the tracker initialized before the loop, so every
        // callback's onOpen runs against a database that is already wired up.
        StatsDatabase_Impl.setRoomDatabase(database, db);
        StatsDatabase_Impl.initInvalidationTracker(database, db);

        if (StatsDatabase_Impl.getCallbacks(database) != null) {
            for (int _i = 0, _size = StatsDatabase_Impl.getCallbacks(database).size(); _i < _size; _i++) {
                RoomDatabase.Callback _item = StatsDatabase_Impl.getCallbacks(database).get(_i);
                _item.onOpen(db);
            }
        }
    }

    @Override
    public void onPostMigrate(final SupportSQLiteDatabase db) {

    }

    @Override
    public void onPreMigrate(final SupportSQLiteDatabase db) {
        // Clears Room's full-text-search sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @NonNull
    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // Expected shape of Event. Each entry must agree with the CREATE TABLE statement in createAllTables().
        final HashMap<String, TableInfo.Column> _columnsEvent =
                new HashMap<String, TableInfo.Column>(6);
        // The arguments are name, type, notNull, primary-key position, default and origin.
        // Position 1 makes id the sole key column, while 0 on the other columns keeps them out of
        // the key.
        _columnsEvent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsEvent.put("event_name", new TableInfo.Column("event_name", "TEXT", true, 0, null, 1));
        _columnsEvent.put("event_id", new TableInfo.Column("event_id", "TEXT", true, 0, null, 1));
        _columnsEvent.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        _columnsEvent.put("cgid", new TableInfo.Column("cgid", "TEXT", true, 0, null, 1));
        // optional_params is the only column without NOT NULL in createAllTables() and the only entry with
        // notNull false.
        _columnsEvent.put("optional_params", new TableInfo.Column("optional_params", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysEvent = new HashSet(0);
        final HashSet _indicesEvent = new HashSet(0);
        final TableInfo _infoEvent = new TableInfo("Event", _columnsEvent, _foreignKeysEvent, _indicesEvent);
        // Reads the actual columns, foreign keys and indices of Event from the open database, so
        // they can be compared field by field with the expected shape.
        final TableInfo _existingEvent = TableInfo.read(db, "Event");

        // If Event does not exist, the read result has no columns, so the comparison fails and the
        // message prints both shapes.
        if (!_infoEvent.equals(_existingEvent)) {
            return new RoomOpenHelper.ValidationResult(false, "Event(com.pelririx.android.stats.events.Event).\n"
                    + " Expected:\n" + _infoEvent + "\n Found:\n" + _existingEvent);
        }

        return new RoomOpenHelper.ValidationResult(true, null);
    }
}

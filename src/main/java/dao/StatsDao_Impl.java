/*
 * Runs each operation against the Room database given to the constructor. Inserts go through an
 * EventInsertionAdapter, reads map cursor rows to Event objects, and deletes build an IN statement
 * sized to the ids given. Writes run inside a transaction that is committed only when the work
 * returns without throwing.
 */
package dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.events.Event;
import app.stats.storage.EventInsertionAdapter;

import com.pelririx.android.stats.events.EventNames;
import com.pelririx.android.stats.storage.StatsDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of {@link StatsDao}; event names are stored as the enum constant names.
 */
public final class StatsDao_Impl implements StatsDao {
    private final StatsDatabase database;
    private final EventInsertionAdapter insertionAdapter;

    public StatsDao_Impl(StatsDatabase database) {
        this.database = database;
        this.insertionAdapter = new EventInsertionAdapter(this, database);
    }

    @Override
    public void insertEvents(Event... events) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back, so the vararg batch is stored all or nothing.
            insertionAdapter.insert(events);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<Event> select(int limit) {
        // Rows come in ascending id order; a limit of Int.MAX_VALUE reads every row.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `Event` ORDER BY `id` LIMIT ?", 1);
        query.bindLong(1, limit);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int name = CursorUtil.getColumnIndexOrThrow(cursor, "event_name");
            int eventId = CursorUtil.getColumnIndexOrThrow(cursor, "event_id");
            int time = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int cgid = CursorUtil.getColumnIndexOrThrow(cursor, "cgid");
            int optionalParams = CursorUtil.getColumnIndexOrThrow(cursor, "optional_params");
            List<Event> events = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // EventNames.valueOf throws IllegalArgumentException if a stored name matches no
                // constant, which aborts the whole read; a SQL NULL in optional_params stays null.
                events.add(new Event(cursor.getInt(id), EventNames.valueOf(cursor.getString(name)), cursor.getString(eventId),
                        cursor.getLong(time), cursor.getString(cgid), cursor.isNull(optionalParams) ? null : cursor.getString(optionalParams)));
            }
            return events;
        } finally {
            // Runs on both paths, so the cursor is closed and the query object is returned to
            // Room's pool even when mapping fails.
            cursor.close();
            query.release();
        }
    }

    @Override
    public void delete(String... eventIds) {
        StringBuilder sql = new StringBuilder("DELETE FROM `Event` WHERE `event_id` IN (");
        // Adds one placeholder per id, comma-separated: three ids give IN (?,?,?), which are bound
        // below at positions 1 to 3.
        StringUtil.appendPlaceholders(sql, eventIds.length);
        sql.append(")");
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = database.compileStatement(sql.toString());
        for (int i = 0; i < eventIds.length; i++) {
            statement.bindString(i + 1, eventIds[i]);
        }
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}

package app.stats.storage;

import androidx.room.d_2;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.events.Event;
import com.pelririx.android.stats.storage.StatsDatabase;

/**
 * Deletes an {@link Event} row by its id
 */
public final class EventDeletionAdapter extends d_2 {

    public EventDeletionAdapter(final StatsDatabase database) {
        super(database, 0);
    }

    @Override
    public String b() {
        // The match is on the row id alone; the other fields of the entity are ignored.
        return "DELETE FROM `Event` WHERE `id` = ?";
    }

    @Override
    public void d(final SupportSQLiteStatement statement, final Object entity) {
        // The id column value is taken from sequence.
        statement.bindLong(1, ((Event) entity).sequence);
    }

}

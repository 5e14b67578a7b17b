/*
 * Builds the Room statement that deletes one Event row: createQuery gives a delete by id with one
 * placeholder, and bind fills it from the entity's sequence value.
 */
package app.stats.storage;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.events.Event;
import com.pelririx.android.stats.storage.StatsDatabase;

/**
 * Deletes an {@link Event} row by its id
 */
public final class EventDeletionAdapter extends EntityDeletionOrUpdateAdapter<Event> {

    public EventDeletionAdapter(final StatsDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `Event` WHERE `id` = ?";
    }

    @Override
    public void bind(final SupportSQLiteStatement statement, final Event entity) {
        // Index 1 is the only placeholder in createQuery(), and sequence is the value written to
        // the id column on insert.
        statement.bindLong(1, entity.sequence);
    }

}

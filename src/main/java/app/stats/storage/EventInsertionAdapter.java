package app.stats.storage;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.events.Event;
import com.pelririx.android.stats.events.EventNames;
import com.pelririx.android.stats.storage.StatsDatabase;

import dao.StatsDao_Impl;

/**
 * A class that maps the data class object {@link Event} to data source for SQLite database, to save
 * events in the database
 */
public final class EventInsertionAdapter extends EntityInsertionAdapter<Event> {

    /**
     * The DAO this adapter belongs to
     */
    public final StatsDao_Impl dao;

    /**
     * A constructor to initialize the class and required data
     *
     * @param dao      The DAO this adapter belongs to
     * @param database  The stats database
     */
    public EventInsertionAdapter(final StatsDao_Impl dao,
                                 final StatsDatabase database) {
        super(database);

        this.dao = dao;
    }

    @Override
    public String createQuery() {
        // nullif(?, 0) turns a sequence of 0 into NULL, so AUTOINCREMENT assigns a new id. Any
        // other sequence is used as the id, and an id already present aborts the insert.
        return "INSERT OR ABORT INTO `Event`" +
                " (`id`,`event_name`,`event_id`,`time`,`cgid`,`optional_params`) " +
                "VALUES (nullif(?, 0),?,?,?,?,?)";
    }

    @Override
    public void bind(final SupportSQLiteStatement statement, final Event entity) {
        // Parameter indexes 1 to 6 follow the column list in createQuery(); change both together.
        statement.bindLong(1, entity.sequence);

        final EventNames name = entity.name;
        if (name == null) {
            // event_name, event_id and cgid are NOT NULL in the table, so binding null to any of
            // them makes the insert fail.
            statement.bindNull(2);
        } else {
            // Throws NullPointerException when dao is null, although the switch does not use
            // it.
            dao.getClass();
            final String nameValue;
            // The stored text equals the constant's name. A constant with no case throws instead
            // of writing an unknown value.
            switch (name) {
                case AD_VIEWED:
                    nameValue = "AD_VIEWED";
                    break;
                case PURCHASE_UPDATE:
                    nameValue = "PURCHASE_UPDATE";
                    break;
                case PURCHASE_CURRENT:
                    nameValue = "PURCHASE_CURRENT";
                    break;
                case PURCHASE_HISTORY:
                    nameValue = "PURCHASE_HISTORY";
                    break;
                case PRODUCTS:
                    nameValue = "PRODUCTS";
                    break;
                case DAU:
                    nameValue = "DAU";
                    break;
                default:
                    throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + name);
            }
            statement.bindString(2, nameValue);
        }

        if (entity.eventId == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.eventId);
        }

        statement.bindLong(4, entity.time);

        if (entity.cgid == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.cgid);
        }

        if (entity.optionalParams == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.optionalParams);
        }
    }
}

/*
 * Three operations on stored Event rows: insert any number at once, read a bounded batch, and
 * delete by event id.
 */
package dao

import app.events.Event

/**
 * Room DAO of the stored [Event] rows; implemented by StatsDao_Impl.
 */
interface StatsDao {
    fun insertEvents(vararg events: Event)

    /** Up to [limit] stored events, oldest first. */
    fun select(limit: Int): List<Event>

    /** Deletes the rows whose event_id is one of [eventIds]. */
    fun delete(vararg eventIds: String)
}

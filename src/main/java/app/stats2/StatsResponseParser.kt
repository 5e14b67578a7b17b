package app.stats2

import android.content.Context
import android.util.Log
import app.events.Event
import com.pelririx.android.stats.events.EventNames
import com.pelririx.android.stats.logging.StatsLogger
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * A missing "stats" object or "events" array throws JSONException, and then nothing is deleted.
 */
suspend fun CoroutineScope.statsResponseParser(response: JSONObject, context: Context) {
    // get the JSONObject for stats
    val jsonObjectStats = response.getJSONObject("stats")
    // Get the JSON array events from jsonObjectStats
    val jsonArrayEvents = jsonObjectStats.getJSONArray("events")
    val deletedStatsList: MutableList<Event> = mutableListOf()
    // Iterate through each event
    for (i in 0 until jsonArrayEvents.length()) {
        // Every array item must be a JSONObject; any other type throws ClassCastException.
        val event = jsonArrayEvents.get(i) as JSONObject
        // Check if the JSONObject has an "adunit" field
        val syncedEvent = if (event.has("adunit")) {
            // An unknown name falls back to AD_VIEWED; a missing id, time or cgid throws.
            Event(
                EventNames.EVENT_NAME_FROM_STRING[event.getString("name")] ?: EventNames.AD_VIEWED,
                event.getString("id"),
                event.getLong("time"),
                event.getString("cgid"),
                event.getString("adunit"),
            )
        } else {
            // Without an "adunit" field the event has no optional params
            Event(
                EventNames.EVENT_NAME_FROM_STRING[event.getString("name")] ?: EventNames.AD_VIEWED,
                event.getString("id"),
                event.getLong("time"),
                event.getString("cgid"),
                null
            )
        }
        deletedStatsList.add(syncedEvent)
    }
    if (StatsLogger.isDebugEnabled()) {
        StatsLogger.writeLog(Log.DEBUG, CoroutineScope::class.java, "onResponse: $deletedStatsList", null)
    }
    // Only events listed in the response are deleted locally; an empty array deletes nothing.
    StatsSender.deleteEvents(context, deletedStatsList)
}

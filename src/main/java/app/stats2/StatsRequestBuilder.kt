package app.stats2

import android.content.Context
import android.util.Log
import app.events.EventJsonBuilder
import app.events.EventJsonSimpleBuilder
import app.stats3.JsonBuilder
import app.stats3.ResponseHandler
import com.pelririx.android.stats.logging.StatsLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.statsRequestBuilder(context: Context) {
    val events = StatsSender.getEvents(context)
    // A null or blank optionalParams picks the simple builder; any other value uses the full one.
    val jsonBuilders = events.map { event ->
        if (event.optionalParams == null || event.optionalParams.isBlank()) {
            // No optional params: build the simple form of the event
            val builder = EventJsonSimpleBuilder(event)
            JsonBuilder().also(builder)
        } else {
            val builder = EventJsonBuilder(event)
            JsonBuilder().also(builder)
        }
    }
    // Send the stats only if events are available
    if (jsonBuilders.isNotEmpty()) {
        // StatsRequestGenerator runs on the main thread, only after every event has its
        // builder.
        withContext(Dispatchers.Main) {
            (StatsRequestGenerator(context, jsonBuilders, null) as suspend CoroutineScope.() -> Any?).invoke(this)
        }
    } else {
        // With no stored events nothing is sent, and the active flag is cleared.
        ResponseHandler.activeFlag = false
        if (StatsLogger.isDebugEnabled()) {
            StatsLogger.writeLog(Log.DEBUG, CoroutineScope::class.java, "generateStatsRequest: Not sending stats as DB is empty", null)
        }
    }
}

package app.stats2

import android.content.Context
import app.events.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.eventFlusher(context: Context, event: Event, showSteps: Boolean) {
    StatsSender.insertEvent(context, event)
    if (showSteps) {
        // The event is stored first; the stats request is sent afterwards, on the main thread.
        withContext(Dispatchers.Main) {
            StatsSender.sendStatsRequest(context)
        }
    }
}

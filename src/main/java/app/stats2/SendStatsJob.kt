package app.stats2

import android.content.Context
import app.events.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.sendStatsJob(context: Context, event: Event) {
    StatsSender.insertEvent(context, event)
    // The stats request is sent on the main thread only after the event is stored.
    withContext(Dispatchers.Main) {
        StatsSender.sendStatsRequest(context)
    }
}

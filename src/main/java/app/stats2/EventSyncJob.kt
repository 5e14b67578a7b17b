package app.stats2

import android.content.Context
import app.events.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.eventSyncJob(context: Context, eventList: List<Event>) {
    StatsSender.insertEvents(context, eventList)
    // The whole list is inserted before the stats request is sent on the main thread.
    withContext(Dispatchers.Main) {
        StatsSender.sendStatsRequest(context)
    }
}

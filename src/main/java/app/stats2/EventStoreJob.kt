/*
 * Stores one event through StatsSender, without sending any stats request afterwards.
 */
package app.stats2

import android.content.Context
import app.events.Event
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.eventStoreJob(
    context: Context,
    event: Event,
) {
    StatsSender.insertEvent(context, event)
}

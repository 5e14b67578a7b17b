/*
 * Looks up advertiser info through AdIdProvider, then passes it with the context and callback to
 * AdvertiserIdSaver, which runs on the main thread. The callback gets null when anything fails.
 */
package app.stats2

import adid.AdIdProvider
import android.content.Context
import android.util.Log
import com.pelririx.android.stats.logging.StatsLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.advertiserIdFetcher(
    context: Context,
    advertiserIdFetchCallback: (String?) -> Unit
) {
    try {
        // The lookup runs before the switch to Dispatchers.Main, so it stays on the caller's
        // dispatcher and does not block the main thread.
        val advertiserInfo = AdIdProvider.getInfo(context)
        withContext(Dispatchers.Main) {
            (AdvertiserIdSaver(advertiserInfo, context, advertiserIdFetchCallback, null) as suspend CoroutineScope.() -> Unit).invoke(this)
        }
    } catch (e: Exception) {
        StatsLogger.writeLog(
            Log.ERROR,
            CoroutineScope::class.java,
            e.message ?: "getAdvertiserId: exception",
            e
        )
        // Any exception from the lookup or the saver is logged as an error and reported as null.
        advertiserIdFetchCallback(null)
    }
}

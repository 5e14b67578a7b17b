/*
 * Adds a suspending fetch that wraps this client, the context and the callback in an
 * InstallReferrerConnection and runs it as a coroutine.
 */
package config

import android.content.Context
import installreferrer.InstallReferrerConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * The SDK's install-referrer client: fetchInstallReferrer runs InstallReferrerConnection on it,
 * which hands the referrer (or null) to the callback.
 */
class StatsReferrerClient(context: Context) : j3.InstallReferrerClientImpl(context) {

    @Suppress("UNCHECKED_CAST")
    suspend fun fetchInstallReferrer(context: Context, callback: Function1<*, *>) {
        val connection = InstallReferrerConnection(this, context, callback, null)
        // coroutineScope returns only after the launched block completes, so the caller stays
        // suspended until the connection has finished.
        coroutineScope { launch(block = connection as suspend CoroutineScope.() -> Unit) }
    }
}

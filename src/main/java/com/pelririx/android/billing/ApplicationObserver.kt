/*
 * Ties the billing client connection to the app's foreground state. When the process comes to the
 * foreground, onStart asks BillingManager to set up the billing client. When the process leaves
 * the foreground, onStop ends the current client's connection. PelririxBillingStats.initialise
 * registers this observer with the process lifecycle.
 */
package com.pelririx.android.billing

import android.content.Context
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import billing.BillingManager
import com.pelririx.android.stats.logging.StatsLogger
import java.lang.ref.WeakReference

internal class ApplicationObserver(context: Context) : DefaultLifecycleObserver {

    /**
     * Keeps only the application context, held weakly; if it has been cleared, onStart does
     * nothing.
     */
    private val contextRef: WeakReference<Context> = WeakReference(context.applicationContext)

    override fun onCreate(owner: LifecycleOwner) {

    }

    override fun onResume(owner: LifecycleOwner) {

    }

    override fun onPause(owner: LifecycleOwner) {

    }

    override fun onStart(owner: LifecycleOwner) {
        contextRef.get()?.let { context ->
            try {
                BillingManager.instance.initBillingClient(context, true)
            } catch (e: Exception) {
                // Setup errors are logged, not rethrown.
                StatsLogger.writeLog(Log.ERROR, ApplicationObserver::class.java, e.message ?: "ApplicationObserver onStart: exception", e)
            }
        } ?: Unit
    }

    override fun onStop(owner: LifecycleOwner) {
        try {
            // Failures here are logged as errors and swallowed, so a lifecycle callback never
            // throws.
            BillingManager.billingClient?.endConnection()
        } catch (e: Exception) {
            StatsLogger.writeLog(Log.ERROR, ApplicationObserver::class.java, e.message ?: "ApplicationObserver onStop: exception", e)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {

    }

}

package com.pelririx.android.billing

import android.content.Context
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import com.pelririx.android.stats.PelririxStats
import com.pelririx.android.stats.logging.StatsLogger
import prefs.ContextHolder
import registrar.StatsRegistrar
import utils.ProcessUtils

/**
 * The main class for initialising the billing library
 */

object PelririxBillingStats {

    internal const val TAG = "Billing"

    @Volatile
    var isInitialized = false

    /**
     * For initialising of the library. Only runs once, and only in the main process.
     *
     * @param context: required
     */
    @Synchronized
    fun initialise(context: Context) {

        // Other processes return before the isInitialized check, so they never set it and every
        // call repeats this check.
        if (ProcessUtils.getCurrentProcessName() != context.applicationContext.packageName) {

            if (StatsLogger.isDebugEnabled()) {
                StatsLogger.writeLog(Log.DEBUG, PelririxBillingStats::class.java, "Not main process, returning", null)
            }
            return
        }

        if (isInitialized) return

        // Stats is initialised first. It has its own main-process and run-once guards, so calling
        // it again is harmless.
        PelririxStats.initialise(context)
        if (ProcessUtils.contextHolder == null)
            ProcessUtils.contextHolder = ContextHolder(context)

        ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationObserver(context))

        StatsRegistrar.register(context)

        // Set last, so a throw in any step above leaves this false and a later call retries.
        isInitialized = true
    }

}

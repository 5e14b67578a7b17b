/*
 * WorkManager worker that re-polls billing: it clears the stored purchase fetch time, asks
 * BillingManager to set up the billing client, then calls StatsRegistrar.register. Stopping the
 * work ends the billing client's connection.
 */
package com.pelririx.android.billing.workers

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import billing.BillingManager
import com.pelririx.android.stats.logging.StatsLogger
import registrar.StatsRegistrar
import java.lang.ref.WeakReference

internal class BillingPollWorker(private val context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {

        if (StatsLogger.isDebugEnabled()) {
            StatsLogger.writeLog(Log.DEBUG, BillingPollWorker::class.java, "Doing polling on billing client", null)
        }

        WeakReference(context.applicationContext)

        // Reset the stored purchase fetch time
        val sharedPrefs = context.getSharedPreferences("quick_billing", Context.MODE_PRIVATE)
        // Writing -1 replaces any stored fetch time, and commit() writes it before the client is
        // set up.
        sharedPrefs.edit().putLong("last_fetched_purchases", -1).commit()

        try {
            BillingManager.instance.initBillingClient(context, false)
        } catch (e: Exception) {
            StatsLogger.writeLog(Log.ERROR, BillingPollWorker::class.java, e.message ?: "BillingWorker doWork: exception", e)
        }

        StatsRegistrar.register(context)

        // Success is returned even if setup threw, so WorkManager does not retry this run.
        return Result.success()
    }

    override fun onStopped() {
        BillingManager.billingClient?.endConnection()
        super.onStopped()
    }
}

/*
 * Reads the interval from preferences each time register runs and hands WorkManager a periodic
 * request under a fixed unique name and tag.
 */
package registrar

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.pelririx.android.billing.workers.BillingPollWorker
import com.pelririx.android.stats.logging.StatsLogger
import java.util.concurrent.TimeUnit

/**
 * Schedules the unique periodic BillingPollWorker: every billig_poll_interval hours ("quick_stats",
 * default 8), every 15 minutes with debug logging. An existing schedule is kept.
 */
object StatsRegistrar {
    private const val WORK_NAME = "quick_billing_poll_worker"

    fun register(context: Context) {
        // The default of 8 applies when the key is absent; a value stored as another type makes
        // getInt throw ClassCastException.
        val hours = context.getSharedPreferences("quick_stats", Context.MODE_PRIVATE).getInt("billig_poll_interval", 8).toLong()
        val debug = StatsLogger.isDebugEnabled()
        val interval = if (debug) 15L else hours
        val unit = if (debug) TimeUnit.MINUTES else TimeUnit.HOURS
        val request = PeriodicWorkRequest.Builder(BillingPollWorker::class.java, interval, unit)
            .addTag(WORK_NAME)
            .setInitialDelay(interval, unit)
            .build()
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
    }
}

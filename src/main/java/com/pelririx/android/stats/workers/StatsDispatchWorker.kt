/*
 * WorkManager job that sends one stats request per run. Any exception from
 * StatsSender.sendStatsRequest is logged at error level and swallowed. doWork returns success on
 * every path, so WorkManager never schedules a retry for a failed send.
 */
package com.pelririx.android.stats.workers

import android.content.Context
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters

import app.stats2.StatsSender

import com.pelririx.android.stats.logging.StatsLogger
import com.pelririx.android.stats.logging.loge

class StatsDispatchWorker(val context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override suspend fun doWork(): Result {
        val successOutput = Result.success()

        if (StatsLogger.isDebugEnabled()) StatsLogger.writeLog(Log.DEBUG, StatsDispatchWorker::class.java, "Doing Stats request")

        try {
            StatsSender.sendStatsRequest(context)
        } catch (e: Exception) {
            loge(e) { e.message ?: "StatsDispatchWorker doWork: exception" }
        }

        return successOutput
    }
}

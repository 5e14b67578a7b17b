/*
 * WorkManager job that requests configuration and then fills in missing install-referrer and
 * advertising-id values. doWork sends the config request first, then reads the local preferences.
 * Only when a value is absent or blank does it start a fetch, each in its own IO coroutine scope
 * that doWork neither joins nor cancels, so the job reports success before those fetches finish.
 */
package com.pelririx.android.stats.workers

import android.content.Context
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters

import app.stats.AdvertisementIdHandler
import app.stats.ReferralHandler
import app.stats2.advertiserIdFetcher
import app.stats2.StatsSender

import com.pelririx.android.stats.logging.StatsLogger
import com.pelririx.android.stats.logging.loge

import installreferrer.InstallReferrerConnection

import config.StatsReferrerClient

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ConfigDispatchWorker(val context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override suspend fun doWork(): Result {
        // The worker returns success on every path, so WorkManager never retries it, even when the
        // config request throws.
        val successOutput = Result.success()

        if (StatsLogger.isDebugEnabled()) StatsLogger.writeLog(Log.DEBUG, ConfigDispatchWorker::class.java, "Doing Config request")

        // A failed config request is only logged, so the referrer and advertising-id checks below
        // still run.
        try {
            StatsSender.sendConfigRequest(context, null, null)
        } catch (e: Exception) {
            loge(e) { e.message ?: "ConfigDispatchWorker doWork: exception" }
        }

        val prefs = StatsSender.getLocalPrefs(context)
        val referralCode: String? =
            prefs.prefs.getString(prefs.installRefererKey, null)
        if (referralCode.isNullOrEmpty() || referralCode.isBlank()) {
            val referralHandler = ReferralHandler(this)
            StatsSender.getLocalPrefs(context).apply {
                val installRefererReSent =
                    this.prefs.getString(installRefererKey, null)
                // The same key is read again through the fetched preferences; when it is still
                // empty, the referrer client fetch starts with referralHandler as its callback.
                if (installRefererReSent.isNullOrBlank() || installRefererReSent.isEmpty()) {
                    val referrerClient = StatsReferrerClient(context)
                    CoroutineScope(Dispatchers.IO).launch {
                        referrerClient.fetchInstallReferrer(context, referralHandler)
                    }
                } else
                    referralHandler.invoke(installRefererReSent)
            }
        }

        //Check for Advertising Id
        val prefs_ad = StatsSender.getLocalPrefs(context)
        val advId: String? =
            prefs_ad.prefs.getString(prefs_ad.advertisingIdKey, null)
        // An id already stored means no fetch; otherwise advertiserIdFetcher runs on the IO
        // dispatcher with a handler constructed from this worker.
        if (advId.isNullOrEmpty() || advId.isBlank()) {
            val advertiserIdHandler = AdvertisementIdHandler(this)
            CoroutineScope(Dispatchers.IO).launch {
                advertiserIdFetcher(context, advertiserIdHandler)
            }
        }

        return successOutput
    }
}

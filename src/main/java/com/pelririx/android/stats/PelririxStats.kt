package com.pelririx.android.stats

import android.content.Context
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import com.pelririx.android.stats.events.ApplicationObserver
import com.pelririx.android.stats.events.EventNames
import com.pelririx.android.stats.exceptions.AdUnitException
import com.pelririx.android.stats.exceptions.InitException
import com.pelririx.android.stats.logging.StatsLogger
import config.StatsReferrerClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.stats3.ResponseHandler
import app.stats.ConfigScheduler
import app.stats.StatsScheduler
import app.stats2.ServerUrlLauncher
import app.stats2.StatsSender
import app.stats2.eventFlusher
import app.stats2.sendStatsJob

/**
 * The main class which is used for initialisation of the stats library
 */
object PelririxStats {

    internal const val TAG = "PelririxStats"

    @Volatile
    internal var hasInitialised = false

    /**
     * To initialise PelririxStats - only runs once, and only in the main process
     * @param context: required
     */
    @Synchronized
    fun initialise(context: Context) {

        // Secondary processes return here without setting hasInitialised, so dispatch calls made
        // from them always throw InitException.
        if (StatsSender.getProcessName() != context.applicationContext.packageName) {
            if (StatsLogger.isDebugEnabled()) {
                StatsLogger.writeLog(Log.DEBUG, PelririxStats::class.java, "Not main process, returning", null)
            }
            return
        }

        if (hasInitialised) return

        // #1 Init all flags to be off
        ResponseHandler.enabledFlag = false
        ResponseHandler.activeFlag = false

        // #2 Use the stored install referrer url, or fetch it when none is stored
        val serverUrlLauncher = ServerUrlLauncher(context)
        val localPrefs = StatsSender.getLocalPrefs(context)
        val installRefUrl = localPrefs.prefs.getString(localPrefs.installRefererKey, null)
        // A blank stored url counts as missing. The fetch runs on an IO coroutine, so initialise
        // returns before the referrer is known.
        if (installRefUrl.isNullOrBlank()) {
            val referrerClient = StatsReferrerClient(context)
            // This scope is not tied to any lifecycle, so the job outlives this call and is never
            // cancelled by it.
            CoroutineScope(Dispatchers.IO).launch {
                referrerClient.fetchInstallReferrer(context, serverUrlLauncher)
            }
        } else {
            serverUrlLauncher.invoke(installRefUrl)
        }

        // #3 Schedule the config dispatch worker
        ConfigScheduler.scheduleConfigDispatch(context)

        // #4 Schedule the event dispatch worker
        StatsScheduler.scheduleStatsDispatch(context)

        // #5 Register to add the daily active user stat when the app comes to the foreground
        ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationObserver(context))

        // Set only after every step above succeeds, so a throw earlier leaves initialise
        // retryable. @Volatile lets the unsynchronised dispatch methods see the new value.
        hasInitialised = true
    }

    /**
     * Dispatch events with/without any additional data
     *
     * @param context: required
     * @param eventName: required
     * @param paramData: additional data that we can pass with the event
     * @param sendImmediately: defaults to true
     */
    fun dispatchEvent(context: Context, eventName: EventNames, paramData: Map<String, Any>? = null, sendImmediately: Boolean = true) {

        // Throws rather than queueing the event, so callers must initialise first.
        if (!hasInitialised)
            throw InitException("Please call initialise() before calling dispatchEvent()")

        // #1 Compile the Event
        val compiledEvent = StatsSender.createEvent(eventName, paramData)

        // #2 Flush the given event params to the server
        CoroutineScope(Dispatchers.IO).launch {
            // The event is compiled on the calling thread and only sent on IO, so this method
            // returns before sending happens.
            eventFlusher(context, compiledEvent, sendImmediately)
        }
    }

    /**
     * To assist with providing events ad viewed data
     *
     * @param context: required
     * @param adUnitId: required
     */
    fun dispatchAdViewedEvent(context: Context, adUnitId: String) {

        if (!hasInitialised)
            throw InitException("Please call initialise() before calling dispatchAdViewedEvent()")

        // An empty id is only logged as an error. The event is still compiled and sent with the
        // empty value.
        if (adUnitId.isEmpty()) kotlin.runCatching {
            throw AdUnitException("Ad unit string cannot be null or empty")
        }.onFailure {
            StatsLogger.writeLog(Log.ERROR, PelririxStats::class.java, it.message ?: "dispatchAdViewedEvent: AdUnitException", it)
        }

        // #1 Compile the event
        val compiledEvent = StatsSender.createEvent(EventNames.AD_VIEWED, mapOf("adunit" to adUnitId))

        // #2 Flush the given event params to the server
        CoroutineScope(Dispatchers.IO).launch {
            sendStatsJob(context, compiledEvent)
        }
    }

    /**
     * To store the acid in the local preferences
     */
    fun setAcId(context: Context, acid: String) {
        // Works without initialise. apply() persists asynchronously, but later reads through the
        // same preferences see the value at once.
        val localPrefs = StatsSender.getLocalPrefs(context)
        localPrefs.prefs.edit().putString(localPrefs.accountIdKey, acid).apply()
    }

    /**
     * To store the apid in the local preferences
     */
    fun setApId(context: Context, apid: String) {
        val localPrefs = StatsSender.getLocalPrefs(context)
        localPrefs.prefs.edit().putString(localPrefs.appIdKey, apid).apply()
    }

    /**
     * Whether debug logging is enabled
     */
    fun isDebug(): Boolean {
        return StatsLogger.isDebugEnabled()
    }
}

/*
 * On each foreground start, onStart passes the application context to
 * StatsSender.addDausIfMissing. The other lifecycle callbacks are empty. The context is held only
 * through a weak reference taken from applicationContext, so this observer never keeps it alive.
 */
package com.pelririx.android.stats.events

import android.content.Context
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.pelririx.android.stats.logging.StatsLogger
import app.events.DauMissingContextAction
import app.events.FirebaseEventSender
import app.stats2.StatsSender
import java.lang.ref.WeakReference

/**
 * Added by PelririxStats.initialise to the process lifecycle, so onStart runs each time the app
 * returns to the foreground.
 */
internal class ApplicationObserver(context: Context) : DefaultLifecycleObserver {

    private val contextRef: WeakReference<Context> = WeakReference(context.applicationContext)

    override fun onCreate(owner: LifecycleOwner) {

    }

    override fun onResume(owner: LifecycleOwner) {

    }

    override fun onPause(owner: LifecycleOwner) {

    }

    override fun onStart(owner: LifecycleOwner) {
        // If the weak reference has been cleared, a DauMissingContextAction is created instead of
        // adding the stat.
        contextRef.get()?.let { context ->
            try {
                StatsSender.addDausIfMissing(context)
            } catch (e: Exception) {
                // A failure is logged, reported as an event_dau_caught Firebase stat, and not
                // rethrown.
                StatsLogger.writeLog(Log.ERROR, ApplicationObserver::class.java, e.message ?: "ApplicationObserver onStart: exception", e)
                FirebaseEventSender.sendFirebaseStat(context, "event_dau_caught", null)
            }
        } ?: DauMissingContextAction()
    }

    override fun onStop(owner: LifecycleOwner) {

    }

    override fun onDestroy(owner: LifecycleOwner) {

    }

}

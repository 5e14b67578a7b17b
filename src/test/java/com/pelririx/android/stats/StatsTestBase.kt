/*
 * Shared Robolectric base that resets the SDK's process-wide state before each test. It also
 * offers helpers to fake the install referrer service, register Firebase receivers, read fired
 * broadcasts, store and read events, poll the main looper, and script the test HTTP server.
 * freshSdk clears the flags and the cached StatsSender fields before calling getLocalPrefs. That
 * order makes prefs and the database bind to the current test's Application.
 */
package com.pelririx.android.stats

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Looper
import app.events.Event
import app.stats2.StatsSender
import app.stats3.ResponseHandler
import com.google.android.finsky.externalreferrer.GetInstallReferrerService
import com.pelririx.android.stats.events.EventNames
import com.peltemex.app.TestServers
import com.sun.net.httpserver.HttpHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A fresh stats SDK per test: the Kotlin objects outlive the Application Robolectric makes for each test. */
@RunWith(RobolectricTestRunner::class)
abstract class StatsTestBase {
    val app: Application = RuntimeEnvironment.getApplication()
    /**
     * A shared, recording server whose event and config lists persist across tests, hence the
     * clears in freshSdk.
     */
    val server = TestServers.stats
    lateinit var prefs: SharedPreferences

    @Before
    fun freshSdk() {
        PelririxStats.hasInitialised = false
        ResponseHandler.activeFlag = false
        ResponseHandler.enabledFlag = false
        // Reflectively nulls the static cached fields so the next access rebuilds them for this
        // test's Application.
        for (field in listOf("localPrefs", "database")) {
            StatsSender::class.java.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        prefs = StatsSender.getLocalPrefs(app).prefs
        server.events.clear()
        server.configRequests.clear()
        // Every test gets one receiver for custom_firebase_event, so FirebaseEventSender always
        // has a target.
        addFirebaseReceiver("test.FirebaseReceiver")
    }

    fun addFirebaseReceiver(name: String) {
        val receiver = ComponentName(app, name)
        // addReceiverIfNotPresent makes a repeated registration of the same name harmless.
        shadowOf(app.packageManager).addReceiverIfNotPresent(receiver)
        shadowOf(app.packageManager).addIntentFilterForReceiver(receiver, IntentFilter("custom_firebase_event"))
    }

    /** The custom_firebase_event broadcasts FirebaseEventSender sent with this event name. */
    fun fired(name: String): List<Intent> =
        shadowOf(app).broadcastIntents.filter { it.action == "custom_firebase_event" && it.getStringExtra("eventName") == name }

    fun registerReferrerService(referrer: String) {
        // Installs the referrer package and binds its intent to a binder that returns referrer.
        shadowOf(app.packageManager).installPackage(GetInstallReferrerService.packageInfo())
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            GetInstallReferrerService.intent(), GetInstallReferrerService.COMPONENT, GetInstallReferrerService.binder(referrer))
    }

    /** Runs the main looper (Dispatchers.Main) until [done] holds, for at most 10 s. */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            // On timeout, check throws IllegalStateException naming what was awaited.
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // Runs posted main-thread work; the short sleep lets background threads make progress
            // between checks.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /**
     * Reads the database on Dispatchers.IO and blocks until the list is returned.
     */
    fun stored(): List<Event> = runBlocking(Dispatchers.IO) { StatsSender.getEvents(app) }

    /**
     * Creates count events whose "n" parameter runs from 0 to count − 1, inserts them, and returns
     * them in that order.
     */
    fun store(count: Int): List<Event> = List(count) { StatsSender.createEvent(EventNames.PURCHASE_CURRENT, mapOf("n" to it)) }
        .also { runBlocking(Dispatchers.IO) { StatsSender.insertEvents(app, it) } }

    /** Serves [path] with [handler] for the duration of [block], then the stand-in again. */
    fun answering(path: String, handler: HttpHandler, block: () -> Unit) {
        // The old context is removed first, because HttpServer refuses a second context for the
        // same path.
        TestServers.server.removeContext(path)
        TestServers.server.createContext(path, handler)
        try {
            block()
        } finally {
            TestServers.server.removeContext(path)
            // Runs even if block throws, so the recording server always gets the path back.
            TestServers.server.createContext(path, server)
        }
    }

    /** Answers with [status] and [body]; a null status closes the connection unanswered (an IOException). */
    fun reply(status: Int?, body: String = "") = HttpHandler { exchange ->
        exchange.requestBody.readAllBytes()
        if (status == null) {
            // Closing without headers makes the client's read fail with an IOException.
            exchange.close()
        } else {
            val bytes = body.toByteArray()
            // -1 means no body; otherwise the exact length is sent.
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }
}

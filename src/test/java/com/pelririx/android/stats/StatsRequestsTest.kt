/*
 * Tests StatsSender's upload and config requests on their own, without initialise. answering swaps
 * the /stats or /config handler to script each reply. Each handler records
 * ResponseHandler.activeFlag or enabledFlag when the request arrives, and the test then waits for
 * the flag to drop. Together these prove the flag was set during sending and cleared on every
 * path. Firebase broadcasts sent during each case show which failure branch ran.
 */
package com.pelririx.android.stats

import app.stats2.StatsSender
import app.stats3.ResponseHandler
import com.sun.net.httpserver.HttpHandler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/** The upload (sendStatsRequest) and the config request (sendConfigRequest) and their branches. */
class StatsRequestsTest : StatsTestBase() {

    @Test
    fun uploadSendsStoredEventsAndOnRet0StoresTheAnswerAndDeletesThem() {
        // store returns the events in creation order, which must match the order of the uploaded
        // ids.
        val events = store(3)
        StatsSender.sendStatsRequest(app)
        waitFor("upload") { stored().isEmpty() && !ResponseHandler.activeFlag }
        assertEquals(events.map { it.eventId }, server.events.map { it.getString("id") })
        // On ret 0 the answer's values are stored: events_held is expected to be 3 here and
        // last_ret_value_stats 0.
        assertEquals(3, prefs.getInt("events_held", -1))
        assertEquals(0, prefs.getInt("last_ret_value_stats", -1))
    }

    @Test
    fun uploadFailuresKeepTheEventsAndClearActiveFlag() {
        store(2)
        // Another ret, no ret, an HTTP failure, a body that is no JSON, an IOException, each with the Firebase event it reports.
        val cases = listOf(reply(200, """{"ret":7}""") to "event_failed_parsing", reply(200, "{}") to "event_failed_parsing",
            reply(500) to "event_http_failure", reply(200, "busy") to null, reply(null) to null)
        // Counts live threads with this name prefix to show that repeated requests do not start
        // new ones.
        val handlerThreads = { Thread.getAllStackTraces().keys.count { it.name.startsWith("PriorityHandlerThread") } }
        var threadsAfterFirst = -1
        for ((answer, reported) in cases) {
            val flagSetWhileSent = AtomicBoolean()
            // The flag is sampled inside the handler, while the request is in flight.
            answering("/stats", HttpHandler { flagSetWhileSent.set(ResponseHandler.activeFlag); answer.handle(it) }) {
                val before = shadowOf(app).broadcastIntents.size
                StatsSender.sendStatsRequest(app)
                waitFor("answer") { flagSetWhileSent.get() && !ResponseHandler.activeFlag }
                val failures = shadowOf(app).broadcastIntents.drop(before).map { it.getStringExtra("eventName") }
                // Only the two failure events are compared. The "busy" body and the closed
                // connection must report neither.
                assertEquals(listOfNotNull(reported), failures.filter { it == "event_failed_parsing" || it == "event_http_failure" })
                // Every failure keeps both stored events.
                assertEquals(2, stored().size)
            }
            // Measured after the first case, because the first request may create the threads.
            if (threadsAfterFirst < 0) threadsAfterFirst = handlerThreads()
        }
        // The requests share their handler threads.
        assertEquals(threadsAfterFirst, handlerThreads())
        // 7 comes from the first case; none of the later answers carries a ret that replaces it.
        assertEquals(7, prefs.getInt("last_ret_value_stats", -1))
    }

    @Test
    fun uploadSendsNothingForAnEmptyDatabaseAndTurnsAwayASecondCallInFlight() {
        val requests = AtomicInteger()
        // Counts each request, then forwards it to the recording server.
        answering("/stats", HttpHandler { requests.incrementAndGet(); server.handle(it) }) {
            StatsSender.sendStatsRequest(app)
            waitFor("empty database") { !ResponseHandler.activeFlag }
            // An empty database sends no request but still clears activeFlag.
            assertEquals(0, requests.get())

            store(1)
            StatsSender.sendStatsRequest(app)
            // The second call comes while the first is in flight and is turned away, so only one
            // request reaches the server.
            StatsSender.sendStatsRequest(app)
            waitFor("upload") { stored().isEmpty() }
            assertEquals(1, requests.get())
        }
    }

    @Test
    fun configClearsEnabledFlagOnEveryPathAndReportsTheFirstRequestOnce() {
        // null lets the recording server answer normally; the others are a non-zero ret, no ret,
        // an HTTP 503 and a dropped connection.
        val cases = listOf(null, reply(200, """{"ret":3}"""), reply(200, "{}"), reply(503), reply(null))
        for (answer in cases) {
            // The flag is read when the request arrives: the answer may clear it before the test looks.
            val flagSetWhileSent = AtomicBoolean()
            answering("/config", HttpHandler { flagSetWhileSent.set(ResponseHandler.enabledFlag); (answer ?: server).handle(it) }) {
                StatsSender.sendConfigRequest(app, null, null)
                waitFor("config answer") { flagSetWhileSent.get() && !ResponseHandler.enabledFlag }
            }
        }
        // The 3 from the second case is kept, because the later answers carry no ret.
        assertEquals(3, prefs.getInt("last_ret_value_config", -1))
        // Five requests but a single first_config_requested broadcast.
        assertEquals(1, fired("first_config_requested").size)
        // Two parse failures and one HTTP failure, matching the cases with no usable ret and the
        // 503.
        assertEquals(2, fired("event_failed_parsing").size)
        assertEquals(1, fired("event_http_failure").size)
    }
}

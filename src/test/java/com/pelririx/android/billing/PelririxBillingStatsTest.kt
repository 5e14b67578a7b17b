/*
 * Drives the billing-stats SDK end to end under Robolectric. Billing data is seeded through
 * BillingClientImpl's test hooks, the main looper is idled to deliver billing callbacks, and
 * results are read back as Event rows from the stats database. reset runs before and after every
 * test; it ends any billing connection and clears BillingManager's static client, preferences and
 * fetch flags. Each purchase carries a random token, and assertions find events by token, so rows
 * stored by earlier tests are ignored.
 */
package com.pelririx.android.billing

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.events.Event
import app.stats2.StatsSender
import billing.BillingManager
import com.android.billingclient.api.BillingClientImpl
import com.android.billingclient.api.BillingResults
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.pelririx.android.billing.workers.BillingPollWorker
import com.pelririx.android.stats.PelririxStats
import com.pelririx.android.stats.events.EventNames
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.ContextHolder
import utils.ProcessUtils
import java.util.UUID
import java.util.concurrent.Executor

/** The billing-stats SDK against the billing stand-in, offline, so its events stay in the stats database. */
@RunWith(RobolectricTestRunner::class)
class PelririxBillingStatsTest {
    private val app: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Throws NullPointerException while BillingManager.localPrefs is null, as it is right after
     * reset.
     */
    private val prefs get() = BillingManager.localPrefs!!.preferences
    private val key = "last_fetched_purchases"
    private val pollWork = "quick_billing_poll_worker"

    @Before
    fun setUp() {
        reset()
        // The file is cleared directly because localPrefs is null after reset, so a last-fetch
        // time from an earlier test cannot carry over.
        app.getSharedPreferences("quick_billing", Context.MODE_PRIVATE).edit().clear().commit()
        ProcessUtils.contextHolder = ContextHolder(app)
        // Other tests may leave the stats SDK reset; events need it initialised.
        PelririxStats.initialise(app)
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
    }

    @After
    fun reset() {
        // The connection is ended before the static reference is dropped, since afterwards that
        // client can no longer be reached.
        BillingManager.billingClient?.endConnection()
        BillingManager.localPrefs?.preferences?.edit()?.clear()?.commit()
        BillingManager.billingClient = null
        BillingManager.localPrefs = null
        BillingManager.historyFetching = false
        BillingManager.currentFetching = false
        BillingClientImpl.clearForTest()
    }

    /**
     * Runs every task queued on the paused main looper; the tests call it wherever a billing
     * callback must arrive before the next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun token() = "tok-" + UUID.randomUUID()

    /**
     * Builds a minimal purchase JSON: product id, token and a fixed purchase time of 1.
     */
    private fun json(productId: String, token: String) =
        JSONObject().put("productId", productId).put("purchaseToken", token).put("purchaseTime", 1L).toString()

    /**
     * Every seeded product, subscription or not, carries a one-time offer of 1000000 micros, shown
     * as $1.00.
     */
    private fun details(productId: String, type: String) = JSONObject().put("productId", productId).put("type", type)
        .put("title", "$productId title").put("description", "d")
        .put("oneTimePurchaseOfferDetails", JSONObject().put("formattedPrice", "$1.00").put("priceAmountMicros", 1000000)).toString()

    /** Billing holds the product's details, a history record and a current purchase of it. */
    private fun hold(type: String, productId: String, token: String) {
        BillingClientImpl.addProductDetails(details(productId, type))
        BillingClientImpl.addPurchaseHistoryRecordForTest(type, PurchaseHistoryRecord(json(productId, token), "sig"))
        BillingClientImpl.addPurchaseForTest(type, Purchase(json(productId, token), "sig"))
    }

    private fun connect() {
        BillingManager.instance.initBillingClient(app, true)
        idle()
    }

    /**
     * Reads every row on Dispatchers.IO, off the test thread, since Room refuses queries on the
     * main thread.
     */
    private fun events(): List<Event> = runBlocking(Dispatchers.IO) { StatsSender.getDatabase(app).statsDao().select(Int.MAX_VALUE) }

    /**
     * The highest sequence stored so far, or 0 on an empty table; tests keep it as a marker before
     * acting.
     */
    private fun lastId() = events().maxOfOrNull { it.sequence } ?: 0

    /** The params of the one [name] event carrying [token], once it is stored. */
    private fun awaitEvent(name: EventNames, token: String): JSONObject {
        val end = System.currentTimeMillis() + 10000
        while (true) {
            val found = events().filter { it.name == name && it.optionalParams?.contains(token) == true }
            // Polls every 10 ms for up to 10 s. single throws NoSuchElementException on timeout
            // and IllegalArgumentException when two events carry the token, and either one fails
            // the test.
            if (found.isNotEmpty() || System.currentTimeMillis() > end) return JSONObject(found.single().optionalParams!!)
            Thread.sleep(10)
        }
    }

    /** The purchase events stored after [since]; a probe dispatched after them is awaited first. */
    private fun purchaseEventsAfter(since: Int): List<Event> {
        val probe = token()
        // Storing is asynchronous, so once this last-dispatched probe is stored, purchase events
        // dispatched before it are taken to be stored as well.
        PelririxStats.dispatchEvent(app, EventNames.PRODUCTS, mapOf("probe" to probe), false)
        awaitEvent(EventNames.PRODUCTS, probe)
        // PURCHASE_HISTORY, PURCHASE_CURRENT and PURCHASE_UPDATE all match this prefix.
        return events().filter { it.sequence > since && it.name.name.startsWith("PURCHASE") }
    }

    /** Runs [register] with the poll work cancelled, and checks it enqueued the BillingPollWorker again. */
    private fun assertRegistersPollWorker(register: () -> Unit) {
        val workManager = WorkManager.getInstance(app)
        // The registrar keeps an existing schedule, so the old entry is cancelled and awaited
        // first; without that, it would pass the check on its own.
        workManager.cancelUniqueWork(pollWork).result.get()
        register()
        val infos = workManager.getWorkInfosForUniqueWork(pollWork).get()
        // WorkManager tags each request with its worker's class name, which is what this matches.
        assertTrue(infos.any { it.state == WorkInfo.State.ENQUEUED && BillingPollWorker::class.java.name in it.tags })
    }

    /** Checks the event's record: SDK version, the purchase JSON and the details of [productId] (null: none). */
    private fun assertRecord(record: JSONObject, token: String, productId: String?) {
        assertEquals(BillingManager.sdkVersion, record.getString("billing-sdk"))
        assertEquals(token, record.getJSONObject("purchase").getString("purchaseToken"))
        // optJSONObject gives null when details are absent, so passing a null productId asserts
        // that the record has no details.
        assertEquals(productId, record.optJSONObject("details")?.getString("productId"))
    }

    @Test
    fun initialiseStartsStatsKeepsContextAddsObserverAndRegistersPollWorker() {
        // Clearing both initialised flags and the context holder forces the full first-time path
        // of initialise.
        PelririxBillingStats.isInitialized = false
        PelririxStats.hasInitialised = false
        ProcessUtils.contextHolder = null
        val lifecycle = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        val observers = lifecycle.observerCount
        assertRegistersPollWorker { PelririxBillingStats.initialise(app) }
        assertTrue(PelririxStats.hasInitialised && PelririxBillingStats.isInitialized)
        // Passes only if the holder kept the application context, which here is the same object
        // the test passed in.
        assertSame(app, ProcessUtils.contextHolder!!.getContext())
        // The stats SDK's observer and the billing one.
        assertEquals(observers + 2, lifecycle.observerCount)
    }

    @Test
    fun foregroundStartFetchesSubsThenInappAndBackgroundEndsConnection() {
        val subs = token()
        val inapp = token()
        hold("subs", "imageaipro", subs)
        hold("inapp", "imageaiproforever", inapp)
        val observer = ApplicationObserver(app)
        observer.onStart(ProcessLifecycleOwner.get())
        val client = BillingManager.billingClient!!
        idle()
        assertTrue(client.isReady())
        // The last-fetch time was written within the last minute, so this start performed the
        // fetch.
        assertTrue(prefs.getLong(key, -1) > System.currentTimeMillis() - 60000)
        for ((token, productId) in listOf(subs to "imageaipro", inapp to "imageaiproforever")) {
            assertRecord(awaitEvent(EventNames.PURCHASE_HISTORY, token).getJSONObject("record"), token, productId)
            assertRecord(awaitEvent(EventNames.PURCHASE_CURRENT, token).getJSONObject("purchase-current"), token, productId)
        }
        assertFalse(BillingManager.historyFetching || BillingManager.currentFetching)
        observer.onStop(ProcessLifecycleOwner.get())
        // 3 is BillingClient.ConnectionState.CLOSED, the state that endConnection leaves.
        assertEquals(3, client.getConnectionState())
    }

    @Test
    fun purchasesUpdatedDispatchesAnUpdateEventPerPurchase() {
        connect()
        val token = token()
        BillingClientImpl.addProductDetails(details("imageaipro", "subs"))
        val since = lastId()
        // USER_CANCELED with a null list must dispatch nothing; the count of 1 below checks that
        // only the OK call produced a purchase event.
        BillingManager.instance.onPurchasesUpdated(BillingResults.USER_CANCELED, null)
        BillingManager.instance.onPurchasesUpdated(BillingResults.OK, listOf(Purchase(json("imageaipro", token), "sig")))
        idle()
        assertRecord(awaitEvent(EventNames.PURCHASE_UPDATE, token).getJSONObject("purchase-update"), token, "imageaipro")
        assertEquals(1, purchaseEventsAfter(since).size)
    }

    @Test
    fun unpaidStartSendsNothingThenPollWorkerFetchesAgainAndStopEndsConnection() {
        val since = lastId()
        // Nothing is held yet, so this first connection stores no purchase events; the final
        // check, that every purchase event since contains the token, relies on that.
        connect()
        val client = BillingManager.billingClient!!
        client.endConnection()
        val token = token()
        hold("subs", "imageaipro", token)
        // Direct executors keep all work on the test thread; the two trailing lambdas throw if the
        // worker ever calls them.
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0,
            Executor { it.run() }, WorkManagerTaskExecutor(Executor { it.run() }), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> error("unused") }, { _, _, _ -> error("unused") })
        val worker = BillingPollWorker(app, params)
        assertRegistersPollWorker { assertEquals(ListenableWorker.Result.success(), worker.doWork()) }
        // doWork leaves -1 as the last-fetch time, so the fetch is due again once the client
        // reconnects.
        assertEquals(-1L, prefs.getLong(key, 0))
        idle()
        assertTrue(client.isReady())
        assertRecord(awaitEvent(EventNames.PURCHASE_HISTORY, token).getJSONObject("record"), token, "imageaipro")
        assertRecord(awaitEvent(EventNames.PURCHASE_CURRENT, token).getJSONObject("purchase-current"), token, "imageaipro")
        assertTrue(purchaseEventsAfter(since).all { it.optionalParams!!.contains(token) })
        worker.stop()
        assertEquals(3, client.getConnectionState())
    }

    @Test
    fun nothingIsFetchedBeforeThePollIntervalOrWhileTheClientIsNotReady() {
        hold("subs", "imageaipro", token())
        val since = lastId()
        BillingManager.instance.initBillingClient(app, true)
        val now = System.currentTimeMillis()
        // Written before idle, so it is already present when the queued connection callback checks
        // whether a fetch is due.
        prefs.edit().putLong(key, now).commit()
        idle()
        assertEquals(now, prefs.getLong(key, 0))
        assertFalse(BillingManager.historyFetching || BillingManager.currentFetching)
        // Due again, but the client is reconnecting: a second start waits, a fetch gets "disconnected".
        BillingManager.billingClient!!.endConnection()
        prefs.edit().putLong(key, -1).commit()
        BillingManager.instance.initBillingClient(app, true)
        BillingManager.instance.initBillingClient(app, true)
        assertFalse(BillingManager.historyFetching)
        BillingManager.fetchIfDue()
        idle()
        assertTrue(BillingManager.historyFetching)
        // Only the history side started; with the client disconnected, nothing moved on to current
        // purchases.
        assertFalse(BillingManager.currentFetching)
        assertTrue(purchaseEventsAfter(since).isEmpty())
    }

    @Test
    fun emptySubsListsMoveOnToInapp() {
        val token = token()
        // Only inapp data is held, so the history and current subs queries both come back empty
        // and each must reach inapp on its own.
        hold("inapp", "imageaiproforever", token)
        connect()
        assertRecord(awaitEvent(EventNames.PURCHASE_HISTORY, token).getJSONObject("record"), token, "imageaiproforever")
        assertRecord(awaitEvent(EventNames.PURCHASE_CURRENT, token).getJSONObject("purchase-current"), token, "imageaiproforever")
        assertFalse(BillingManager.historyFetching || BillingManager.currentFetching)
    }

    @Test
    fun unknownProductTypeLeavesFetchingSetSoTheNextDueFetchIsSkipped() {
        connect()
        hold("subs", "imageaipro", token())
        val since = lastId()
        BillingManager.fetchPurchaseHistory("games")
        BillingManager.fetchCurrentPurchases("games")
        // Both flags stay set after queries for a type that billing does not know.
        assertTrue(BillingManager.historyFetching && BillingManager.currentFetching)
        prefs.edit().putLong(key, -1).commit()
        BillingManager.fetchIfDue()
        idle()
        // The due check still records a new last-fetch time, yet the set flags stop any query, so
        // no purchase event follows.
        assertTrue(prefs.getLong(key, -1) > 0)
        assertTrue(purchaseEventsAfter(since).isEmpty())
    }

    @Test
    fun blankProductIdOrDetailsNotMatchingGiveEventsWithoutDetails() {
        val blank = token()
        val otherType = token()
        // Two cases both give a history event without a details object: an empty product id, and a
        // subs record whose product details are typed inapp.
        BillingClientImpl.addPurchaseHistoryRecordForTest("subs", PurchaseHistoryRecord(json("", blank), "sig"))
        BillingClientImpl.addProductDetails(details("imageaipro", "inapp"))
        BillingClientImpl.addPurchaseHistoryRecordForTest("subs", PurchaseHistoryRecord(json("imageaipro", otherType), "sig"))
        connect()
        assertRecord(awaitEvent(EventNames.PURCHASE_HISTORY, blank).getJSONObject("record"), blank, null)
        assertRecord(awaitEvent(EventNames.PURCHASE_HISTORY, otherType).getJSONObject("record"), otherType, null)
    }
}

/*
 * Robolectric tests that drive the PelririxStats entry points against the recording server set up
 * in StatsTestBase. They cover the initialise guards, the referrer and advertising id in the
 * config request, WorkManager scheduling, storing and uploading events, DAU bookkeeping and the
 * Firebase broadcast fan-out. Each test starts from the state freshSdk resets and calls the SDK's
 * public methods. It then polls with waitFor until the server records, the stored events and the
 * ResponseHandler flags settle. Tests that change process-wide state (process name, system
 * property, WorkManager delegate) put it back in finally, so later tests see the defaults.
 */
package com.pelririx.android.stats

import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.SynchronousExecutor
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.impl.utils.futures.SettableFuture
import app.events.FirebaseEventSender
import app.stats.ConfigScheduler
import app.stats.StatsScheduler
import app.stats2.StatsSender
import app.stats3.ResponseHandler
import com.pelririx.android.stats.events.ApplicationObserver
import com.pelririx.android.stats.events.EventNames
import com.pelririx.android.stats.exceptions.InitException
import com.pelririx.android.stats.workers.ConfigDispatchWorker
import com.pelririx.android.stats.workers.StatsDispatchWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowSystemProperties
import java.util.concurrent.TimeUnit

class PelririxStatsTest : StatsTestBase() {

    @Test
    fun initialiseRunsOnceInTheMainProcessOnly_dispatchBeforeItThrows() {
        // A name with a suffix makes this look like a secondary process. initialise must then
        // leave the SDK uninitialised, so both dispatch calls still throw InitException.
        ShadowApplication.setProcessName(app.packageName + ":other")
        try {
            PelririxStats.initialise(app)
            assertThrows(InitException::class.java) { PelririxStats.dispatchEvent(app, EventNames.PURCHASE_CURRENT) }
            assertThrows(InitException::class.java) { PelririxStats.dispatchAdViewedEvent(app, "unit") }
        } finally {
            // Restored in finally so a failed assertion cannot leave every later test running as
            // the secondary process.
            ShadowApplication.setProcessName(app.packageName)
        }
        // ProcessLifecycleOwner is process-wide and outlives the per-test Application, so
        // observers are counted relative to before rather than absolutely.
        val observers = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        val before = observers.observerCount
        // Two calls in the main process must add exactly one lifecycle observer, so the second
        // call has to return early once hasInitialised is true.
        PelririxStats.initialise(app)
        PelririxStats.initialise(app)
        assertTrue(PelririxStats.hasInitialised)
        assertEquals(before + 1, observers.observerCount)
    }

    @Test
    fun initialiseStoresReferrerAndAdvertisingIdAndSendsThemInTheConfigRequest() {
        registerReferrerService("utm_source=test")
        PelririxStats.initialise(app)
        // Waiting for enabledFlag to drop as well as for the request means the answer has been
        // handled, so the prefs read below already hold its values.
        waitFor("config request") { server.configRequests.isNotEmpty() && !ResponseHandler.enabledFlag }
        val config = server.configRequests[0].getJSONObject("command").getJSONObject("config")
        assertEquals("utm_source=test", prefs.getString("install_referer", null))
        assertEquals("utm_source=test", config.getString("referral"))
        assertEquals(prefs.getString("advertising_id", null), config.getString("advid"))
        // The stored cgid is expected to be cg- followed by the number of config requests the
        // server has seen, here cg-1.
        assertEquals("cg-${server.configRequests.size}", prefs.getString("cgid", null))
        // A -1 would show a key the config answer left unwritten.
        assertEquals(listOf(0, 6, 12, 20), listOf("last_ret_value_config", "config_request_interval", "stats_request_interval", "log_batch").map { prefs.getInt(it, -1) })
    }

    @Test
    fun withoutTheReferrerServiceNullIsHandedOnAndFeatureNotSupportedBroadcast() {
        PelririxStats.initialise(app)
        waitFor("config request") { server.configRequests.isNotEmpty() && !ResponseHandler.enabledFlag }
        // No referrer binder is registered here, so exactly one feature-not-supported broadcast is
        // expected, the request has no referral key and nothing is stored.
        assertEquals(1, fired("event_referral_feature_not_supported").size)
        assertFalse(server.configRequests[0].getJSONObject("command").getJSONObject("config").has("referral"))
        assertNull(prefs.getString("install_referer", null))
    }

    @Test
    fun initialiseSchedulesBothWorkersWithTheStoredIntervals_15MinutesInDebug() {
        // Stored intervals are read as hours. The distinct values 5 and 9 show that each worker
        // got its own interval.
        prefs.edit().putInt("config_request_interval", 5).putInt("stats_request_interval", 9).commit()
        try {
            // The fresh instance is installed as the WorkManager delegate before initialise, so
            // the SDK's scheduling lands in its database.
            val workManager = freshWorkManager()
            PelririxStats.initialise(app)
            assertEquals(5L to ConfigDispatchWorker::class.java.name, schedule(workManager, "quick_config_dispatch_worker", TimeUnit.HOURS))
            assertEquals(9L to StatsDispatchWorker::class.java.name, schedule(workManager, "quick_stats_dispatch_worker", TimeUnit.HOURS))

            // isDebug follows the system property, so overriding it to "1" switches the schedulers
            // to their debug period.
            assertFalse(PelririxStats.isDebug())
            ShadowSystemProperties.override("debug.com.pelririx.android.stats", "1")
            assertTrue(PelririxStats.isDebug())
            // A second fresh instance has an empty database, so each unique work name again
            // resolves to a single entry.
            val debugWorkManager = freshWorkManager()
            ConfigScheduler.scheduleConfigDispatch(app)
            StatsScheduler.scheduleStatsDispatch(app)
            // In debug both periods are 15 minutes, whatever the stored 5 and 9 hours say.
            assertEquals(15L, schedule(debugWorkManager, "quick_config_dispatch_worker", TimeUnit.MINUTES).first)
            assertEquals(15L, schedule(debugWorkManager, "quick_stats_dispatch_worker", TimeUnit.MINUTES).first)
        } finally {
            // Clearing the property and the delegate returns later tests to non-debug mode and the
            // default WorkManager.
            ShadowSystemProperties.override("debug.com.pelririx.android.stats", "")
            WorkManagerImpl.setDelegate(null)
        }
    }

    /** A WorkManager with an in-memory database that runs its enqueueing synchronously. */
    private fun freshWorkManager(): WorkManagerImpl {
        // With SynchronousExecutor, enqueueing runs on the calling thread, so schedule can read
        // the database as soon as initialise returns.
        val configuration = Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        return WorkManagerImpl(app, configuration, WorkManagerTaskExecutor(configuration.taskExecutor), true)
            .also { WorkManagerImpl.setDelegate(it) }
    }

    /** The period (checked equal to the initial delay) and worker of the unique periodic work [name]. */
    private fun schedule(workManager: WorkManagerImpl, name: String, unit: TimeUnit): Pair<Long, String> {
        // single() fails if the unique work was enqueued zero times or more than once.
        val id = workManager.getWorkInfosForUniqueWork(name).get().single().id
        val spec = workManager.workDatabase.workSpecDao().getWorkSpec(id.toString())!!
        // Equal delay and interval means the first run comes one full period after scheduling.
        assertEquals(spec.intervalDuration, spec.initialDelay)
        // For example, a 5 h interval is 18,000,000 ms, which converts back to 5 with
        // TimeUnit.HOURS.
        return unit.convert(spec.intervalDuration, TimeUnit.MILLISECONDS) to spec.workerClassName
    }

    @Test
    fun dispatchEventStoresTheEventAndSendsWhenAsked_adViewedWithEmptyUnitStillSent() {
        // Set directly to skip initialise and its config request, so only event traffic reaches
        // the server.
        PelririxStats.hasInitialised = true
        // With sendImmediately false the event is only stored: one row in the database and nothing
        // on the server.
        PelririxStats.dispatchEvent(app, EventNames.PURCHASE_HISTORY, mapOf("sku" to "a"), sendImmediately = false)
        waitFor("stored event") { stored().size == 1 }
        assertTrue(server.events.isEmpty())

        // The default call uploads the stored event together with the new one, so two events
        // arrive and the database empties.
        PelririxStats.dispatchEvent(app, EventNames.PURCHASE_CURRENT)
        // activeFlag must be clear before the next dispatch, because a second upload started while
        // one is in flight is turned away.
        waitFor("upload") { server.events.size == 2 && stored().isEmpty() && !ResponseHandler.activeFlag }
        PelririxStats.dispatchAdViewedEvent(app, "")
        waitFor("ad viewed upload") { server.events.size == 3 && stored().isEmpty() }
        // Keyed by name; each of the three names occurs once here.
        val byName = server.events.associateBy { it.getString("name") }
        assertEquals("a", byName.getValue("purchase_history").getJSONObject("optional-params").getString("sku"))
        assertEquals("", byName.getValue("ad_viewed").getJSONObject("optional-params").getString("adunit"))
        assertTrue(byName.containsKey("purchase_current"))
    }

    @Test
    fun setAcIdAndSetApIdAreSentWithTheStoredReferralAndAdvertisingId() {
        // These ids and the two prefs written below are all read back when sendConfigRequest
        // builds its body.
        PelririxStats.setAcId(app, "account-1")
        PelririxStats.setApId(app, "app-1")
        prefs.edit().putString("install_referer", "stored-ref").putString("advertising_id", "stored-ad").commit()
        // With both arguments null, the request is expected to take referral and advertising id
        // from the stored prefs.
        StatsSender.sendConfigRequest(app, null, null)
        waitFor("config request") { !ResponseHandler.enabledFlag }
        val config = server.configRequests.single().getJSONObject("command").getJSONObject("config")
        assertEquals(listOf("account-1", "app-1", "stored-ref", "stored-ad", app.packageName),
            listOf("acid", "apid", "referral", "advid", "package").map { config.getString(it) })
    }

    @Test
    fun workersRunTheirRequests() {
        store(2)
        // Built through the default factory from the class name and run outside WorkManager; the
        // upload it starts is awaited separately.
        assertEquals(ListenableWorker.Result.success(), runWorker(StatsDispatchWorker::class.java.name))
        waitFor("upload") { server.events.size == 2 && stored().isEmpty() }

        // Registered only now, so the config worker must fetch the referrer itself and report it
        // as coming from a scheduled config.
        registerReferrerService("utm_source=worker")
        assertEquals(ListenableWorker.Result.success(), runWorker(ConfigDispatchWorker::class.java.name))
        waitFor("referrer and advertising id") {
            fired("event_referral_from_scheduled_config").size == 1 && fired("event_avdid_from_scheduled_config").size == 1
        }
        waitFor("config request") { server.configRequests.size == 1 && !ResponseHandler.enabledFlag }
        assertEquals("utm_source=worker", prefs.getString("install_referer", null))
        assertTrue(prefs.getString("advertising_id", null)!!.isNotEmpty())
    }

    /**
     * Builds WorkerParameters with a random id, empty input, run attempt 0, synchronous executors
     * and progress and foreground updaters that return never-set futures. It then waits up to 10 s
     * for startWork's result.
     */
    private fun runWorker(name: String): ListenableWorker.Result {
        val executor = SynchronousExecutor()
        val params = androidx.work.WorkerParameters(java.util.UUID.randomUUID(), androidx.work.Data.EMPTY, emptyList(),
            androidx.work.WorkerParameters.RuntimeExtras(), 0, executor, WorkManagerTaskExecutor(executor),
            WorkerFactory.getDefaultWorkerFactory(), { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() })
        return WorkerFactory.getDefaultWorkerFactory().createWorkerWithDefaultFallback(app, name, params)!!
            .startWork().get(10, TimeUnit.SECONDS)
    }

    @Test
    fun dauOncePerDay_missedDaysAddOneSyntheticDauADayEarlierEach() {
        // Called directly rather than through the lifecycle, so each onStart is one app start.
        val observer = ApplicationObserver(app)
        // The day's first start stores one DAU event without uploading it.
        observer.onStart(ProcessLifecycleOwner.get())
        waitFor("DAU") { stored().size == 1 }
        // A second start on the same day sends nothing.
        observer.onStart(ProcessLifecycleOwner.get())
        assertTrue(server.events.isEmpty())

        val day = TimeUnit.DAYS.toMillis(1)
        // Moves the last DAU back three days so the next start finds missed days.
        prefs.edit().putLong("latest_dau_timestamp", System.currentTimeMillis() - 3 * day).commit()
        observer.onStart(ProcessLifecycleOwner.get())
        // Today's first DAU, then one real DAU and two synthetic ones, uploaded together.
        waitFor("DAUs uploaded") { server.events.size == 4 && stored().isEmpty() }
        assertTrue(server.events.all { it.getString("name") == "dau" })
        // Split on the synthetic flag; the real events include today's DAU.
        val (synthetic, real) = server.events.partition { it.getJSONObject("optional-params").getBoolean("synthetic") }
        // With the latest real time T, the synthetic events must be T − 86,400,000 and T −
        // 172,800,000 ms.
        val time = real.maxOf { it.getString("time").toLong() }
        assertEquals(listOf(time - day, time - 2 * day), synthetic.map { it.getString("time").toLong() }.sortedDescending())
    }

    @Test
    fun firebaseEventSenderBroadcastsExplicitlyToEachDeclaringReceiver() {
        // A second receiver declaring the same action, so the sender has to find both through the
        // package manager.
        addFirebaseReceiver("test.SecondReceiver")
        val sent = mutableListOf<Intent>()
        // Copies each broadcast as it leaves, as the system does (the sender reuses one Intent).
        val context = object : ContextWrapper(app) {
            override fun sendBroadcast(intent: Intent) { sent += Intent(intent) }
        }
        FirebaseEventSender.sendFirebaseStat(context, "some_event", Bundle().apply { putInt("code", 3) })
        // Sorted because the order in which receivers are queried is not fixed.
        assertEquals(listOf("test.FirebaseReceiver", "test.SecondReceiver"), sent.map { it.component!!.className }.sorted())
        assertTrue(sent.all { it.action == "custom_firebase_event" && it.getStringExtra("eventName") == "some_event" })
        assertTrue(sent.all { it.getBundleExtra("eventParams")!!.getInt("code") == 3 })
    }
}

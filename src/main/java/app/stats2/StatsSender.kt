/*
 * Sends stats events and config requests in the background and keeps daily-active-user (DAU)
 * events stored locally. The preferences object must be set up first through getLocalPrefs,
 * because createEvent, addDausIfMissing and sendConfigRequest read it. Each of the two request
 * paths is guarded by a flag in ResponseHandler, so only one stats dispatch and one config request
 * can be started until that flag is cleared elsewhere. Events go into a single Room database that
 * getDatabase creates on first use under a mutex, and the insert, select and delete helpers all go
 * through it.
 */
package app.stats2

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.room.Room
import com.pelririx.android.stats.events.EventNames
import com.pelririx.android.stats.logging.StatsLogger
import com.pelririx.android.stats.storage.StatsDatabase
import com.google.android.gms.internal.firebase_auth_api.zg
import app.events.Event
import app.events.FirebaseEventSender
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.stats3.CommandPayload
import app.stats3.HttpRequest
import app.stats3.JsonBuilder
import app.stats3.ResponseHandler
import org.json.JSONObject
import app.stats.storage.StatsPreferences
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.UUID
import kotlin.time.Duration.Companion.days

object StatsSender {
    /**
     * Set only by getLocalPrefs; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var localPrefs: StatsPreferences
    /**
     * Null until the first getDatabase call, then reused for the life of the process.
     */
    private var database: StatsDatabase? = null
    /**
     * Serialises getDatabase so that coroutines running at the same time cannot build two database
     * instances.
     */
    private val dbMutex = Mutex()

    @JvmStatic
    fun sendStatsRequest(context: Context) {
        // The flag is set below before the coroutine starts, so a second call made while a
        // dispatch is running returns here instead of starting another.
        if (ResponseHandler.activeFlag) {
            if (StatsLogger.isDebugEnabled()) {
                StatsLogger.writeLog(Log.DEBUG, StatsSender::class.java, "sendStatsRequest: currently dispatching. Wait until next round", null)
            }
            return
        }
        // Only dispatch while a network connection is available
        if (zg.a(context)) {
            // Set on the calling thread, not inside the coroutine, so a call arriving before the
            // coroutine runs still sees it.
            ResponseHandler.activeFlag = true
            CoroutineScope(Dispatchers.IO).launch {
                statsRequestBuilder(context)
            }
        }
    }

    /**
     * Takes an eventName and a map of params, returns an Event object
     */
    fun createEvent(eventName: EventNames, map: Map<String, Any>?): Event {
        // Each event carries the campaign group id from the preferences, so events cannot be built
        // before getLocalPrefs has run.
        if (!::localPrefs.isInitialized) {
            throw Exception("Please initialize QuickStats first by calling Quickstats.initialise()")
        }
        // A null map leaves optionalParams unset; otherwise the map is stored as a JSON string.
        val params = map?.let { JSONObject(it) }
        return Event(eventName, UUID.randomUUID().toString(), System.currentTimeMillis(), localPrefs.campaignGroupId, null).apply {
            if (params != null) {
                this.optionalParams = params.toString()
            }
        }
    }

    fun addDausIfMissing(context: Context) {
        // -1 means no DAU has ever been recorded.
        val latestDauTimestamp = localPrefs.prefs.getLong(localPrefs.latestDauTimestampKey, -1L)
        // Number of day starts from the last DAU's day up to, not including, today
        val daysMissing = if (latestDauTimestamp == -1L) {
            // On first run this counts as exactly one missing day, so one non-synthetic DAU is
            // stored.
            1
        } else {
            val days = ArrayList<Date>()
            val calendar = GregorianCalendar()
            calendar.time = Date(latestDauTimestamp)
            // Both calendars are cut to midnight, so the loop counts whole days whatever the time
            // of day was.
            calendar.set(Calendar.HOUR, 0)
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            val today = GregorianCalendar()
            today.time = Date(System.currentTimeMillis())
            today.set(Calendar.HOUR, 0)
            today.set(Calendar.HOUR_OF_DAY, 0)
            today.set(Calendar.MINUTE, 0)
            today.set(Calendar.SECOND, 0)
            today.set(Calendar.MILLISECOND, 0)
            // Example: last DAU three days ago at 18:00 gives that day, plus one, plus two before
            // today, so daysMissing is 3; a DAU from earlier today gives 0.
            while (calendar.before(today)) {
                days.add(calendar.time)
                calendar.add(Calendar.DATE, 1)
            }
            days.size
        }
        // The timestamp is saved before the events are built, so a later call on the same day
        // finds no missing days.
        if (daysMissing >= 2) {
            // Save the latest DAU timestamp
            localPrefs.prefs.edit().putLong(localPrefs.latestDauTimestampKey, System.currentTimeMillis()).apply()

            if (StatsLogger.isDebugEnabled()) {
                StatsLogger.writeLog(Log.DEBUG, StatsSender::class.java, "addDausIfMissing: adding 1 DAU for today + synthetic DAU(s)", null)
            }
            // Add one DAU and missingDaysCount - 1 synthetic DAUs
            val dau = createEvent(EventNames.DAU, mapOf("synthetic" to false))
            val eventArray = arrayListOf(dau)
            val syntheticCount = daysMissing - 1
            if (StatsLogger.isDebugEnabled()) {
                StatsLogger.writeLog(Log.DEBUG, StatsSender::class.java, "adding $syntheticCount synthetic DAUs", null)
            }
            // With daysMissing 3 this adds two synthetic DAUs, one day and two days before the
            // real one.
            for (i in 1..syntheticCount) {
                // i.days converts whole days to milliseconds, so each synthetic DAU sits at the
                // same time of day as the real one.
                val syntheticDau = dau.time - i.days.inWholeMilliseconds
                if (!::localPrefs.isInitialized) {
                    throw Exception("Please initialize QuickStats first by calling Quickstats.initialise()")
                }
                val optionalParams = JSONObject(mapOf("synthetic" to true)).toString()
                eventArray.add(Event(EventNames.DAU, UUID.randomUUID().toString(), syntheticDau, localPrefs.campaignGroupId, optionalParams))
            }
            // The real and synthetic events are handed over together in one background job.
            CoroutineScope(Dispatchers.IO).launch { eventSyncJob(context, eventArray) }
        } else if (daysMissing == 1) {
            // Save the latest DAU timestamp
            localPrefs.prefs.edit().putLong(localPrefs.latestDauTimestampKey, System.currentTimeMillis()).apply()

            if (StatsLogger.isDebugEnabled()) {
                StatsLogger.writeLog(Log.DEBUG, StatsSender::class.java, "addDausIfMissing: adding 1 DAU as synthetic = false", null)
            }
            val dau = createEvent(EventNames.DAU, mapOf("synthetic" to false))
            // A single DAU takes the store path rather than the sync path used for several events.
            CoroutineScope(Dispatchers.IO).launch { eventStoreJob(context, dau) }
        } else {
            if (StatsLogger.isDebugEnabled()) {
                StatsLogger.writeLog(Log.DEBUG, StatsSender::class.java, "addDausIfMissing: no DAUs missing", null)
            }
        }
    }

    @JvmStatic
    fun sendConfigRequest(context: Context, sid: String?, cgid: String?) {
        // Works like the guard in sendStatsRequest, but with its own flag, so a stats dispatch
        // does not block a config request.
        if (ResponseHandler.enabledFlag) {
            if (StatsLogger.isDebugEnabled()) {
                StatsLogger.writeLog(Log.DEBUG, StatsSender::class.java, "sendConfigRequest: currently dispatching. Wait until next round", null)
            }
            return
        }
        if (zg.a(context)) {
            if (StatsLogger.isDebugEnabled()) {
                StatsLogger.writeLog(Log.DEBUG, StatsSender::class.java, "sendConfigRequest: requesting config", null)
            }
            ResponseHandler.enabledFlag = true

            // commit writes at once, so the flag is saved before the one-time Firebase stat is
            // sent, and later calls skip this block.
            if (!localPrefs.prefs.getBoolean("first_config_requested", false)) {
                localPrefs.prefs.edit().putBoolean("first_config_requested", true).commit()
                FirebaseEventSender.sendFirebaseStat(context, "first_config_requested", null)
            }

            //Send HTTP request
            HttpRequest().apply {
                url = "https://traffic.example/config"
                // The request body is filled by CommandPayload with the session and campaign group
                // ids, either of which may be null.
                setBody(JsonBuilder().also { CommandPayload(context, sid, cgid).invoke(it) })
            }.send(ConfigCallback(context = context))
        } else {
            if (StatsLogger.isDebugEnabled()) {
                StatsLogger.writeLog(Log.DEBUG, StatsSender::class.java, "sendConfigRequest: could not request config, no internet connection", null)
            }
        }
    }

    @JvmStatic
    fun getLocalPrefs(context: Context): StatsPreferences {
        if (!::localPrefs.isInitialized) {
            // Built once from the given context; later calls return the same instance and ignore
            // their context.
            localPrefs = StatsPreferences(context)
        }
        return localPrefs
    }

    fun getProcessName(): String? {
        // From API 28 the process name has a public API; older versions fall back to reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        } else {
            try {
                // Any failure here, including a null result that fails the String cast, is logged
                // and null is returned.
                val clazz = Class.forName("android.app.ActivityThread")
                val method = clazz.getDeclaredMethod("currentProcessName")
                return method.invoke(null) as String
            } catch (e: Exception) {
                StatsLogger.writeLog(Log.ERROR, StatsSender::class.java, e.message ?: "getProcessName: exception", e)
            }
        }
        return null
    }

    @JvmStatic
    fun getVersionCode(context: Context): Long {
        return try {
            // longVersionCode exists from API 28; older versions widen the int versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode
            } else
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toLong()
        } catch(e: PackageManager.NameNotFoundException) {
            StatsLogger.writeLog(Log.ERROR, StatsSender::class.java, e.message ?: "getVersionCode: PackageManager.NameNotFoundException", e)
            // 0 is returned when the package cannot be found.
            0L
        }
    }

    @JvmStatic
    fun getDeviceInfo() = "model=${Build.MODEL.trim()},manufacturer=${Build.MANUFACTURER.trim()}"

    suspend fun insertEvent(context: Context, m: Event) {
        getDatabase(context).statsDao().insertEvents(m)
        if (StatsLogger.isDebugEnabled()) {
            StatsLogger.writeLog(Log.DEBUG, StatsSender::class.java, "insertEvent: $m", null)
        }
    }

    /**
     * This returns a list of the batch size, read from the preferences with a default value
     */
    suspend fun getEvents(context: Context): List<Event> {
        val dao = getDatabase(context).statsDao()
        val preferences = getLocalPrefs(context)
        // The batch size stored under logBatchKey is used, or maxBatchSize when none is stored.
        val batchSizeInt = preferences.prefs.getInt(preferences.logBatchKey, preferences.maxBatchSize)
        return dao.select(batchSizeInt)
    }

    suspend fun deleteEvents(context: Context, list: List<Event>) {
        // Rows are deleted by event id, so only the ids of the given events matter.
        val ids: List<String> = list.map { event -> event.eventId }
        return getDatabase(context).statsDao().delete(*ids.toTypedArray())
    }

    suspend fun insertEvents(context: Context, list: List<Event>) {
        getDatabase(context).statsDao().insertEvents(*list.toTypedArray())
    }

    suspend fun getDatabase(context: Context): StatsDatabase = dbMutex.withLock {
        // The application context is used so that the database does not keep an Activity or other
        // short-lived context alive.
        database ?: Room.databaseBuilder(context.applicationContext, StatsDatabase::class.java, "quickstats-db").build().also {
            database = it
        }
    }
}

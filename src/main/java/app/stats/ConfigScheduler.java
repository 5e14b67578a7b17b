/*
 * Builds a periodic request for ConfigDispatchWorker and enqueues it as unique work under a fixed
 * name. The class also declares abstract hooks for a listener, a config value and a path between
 * two points. The static scheduler reads the interval from StatsPreferences and logs it when debug
 * logging is on. It then picks either a 15-minute schedule or one measured in the stored hours.
 */
package app.stats;

import android.content.Context;
import android.graphics.Path;
import android.util.Log;

import com.pelririx.android.stats.logging.StatsLogger;
import com.pelririx.android.stats.workers.ConfigDispatchWorker;

import app.stats.storage.StatsPreferences;
import app.stats2.StatsSender;

import java.util.concurrent.TimeUnit;

import work.PeriodicRequest;

import scheduling.WorkScheduler;

import callbacks.Callback;

import listeners.Listener;

public abstract class ConfigScheduler {


    public static Callback callbackHolder;

    public ConfigScheduler() {
    }

    public abstract void setListener(Listener listener);

    public abstract void onConfigValue(String value);

    public abstract Path createPath(float x1, float y1, float x2, float y2);

    /**
     * Schedules the unique periodic config dispatch work. The interval in hours comes from the
     * stored preferences; with debug logging enabled it runs every 15 minutes instead.
     */
    public static void scheduleConfigDispatch(Context context) {
        final WorkScheduler workManager = WorkScheduler.getInstance(context);
        final StatsPreferences statsPreferences = StatsSender.getLocalPrefs(context);
        // Falls back to minBatchSize when nothing is stored under configRequestIntervalKey, and
        // the int is widened to long for the builder. For example, a stored 24 gives a 24-hour
        // period and a 24-hour first delay.
        long interval = statsPreferences.prefs.getInt(statsPreferences.configRequestIntervalKey, statsPreferences.minBatchSize);
        final StatsLogger logger = StatsLogger.INSTANCE;
        if (logger.isDebugEnabled()) {
            logger.writeLog(Log.DEBUG, ConfigScheduler.class, new StringBuilder().append("Interval that DAU (config-worker) is running is ").append(interval).append(" hours").toString(), null);
        }

        PeriodicRequest configRequest;
        // The initial delay always equals the period, so the first run comes one full period after
        // scheduling, not immediately.
        if (logger.isDebugEnabled())
            configRequest = new PeriodicRequest.Builder(ConfigDispatchWorker.class, 15, TimeUnit.MINUTES)
                    .addTag("quick_config_dispatch_worker")
                    .setInitialDelay(15, TimeUnit.MINUTES)
                    .build();
        else
            configRequest = new PeriodicRequest.Builder(ConfigDispatchWorker.class, interval, TimeUnit.HOURS)
                    .addTag("quick_config_dispatch_worker")
                    .setInitialDelay(interval, TimeUnit.HOURS)
                    .build();

        // The work is enqueued under a fixed unique name that matches its tag, so repeated calls
        // address one named work entry rather than adding separately named ones.
        workManager.enqueueUniquePeriodic("quick_config_dispatch_worker", configRequest);
    }


}

/*
 * Schedules StatsDispatchWorker as named unique periodic work; the class also declares abstract
 * hooks for a log level and a font style. The static method reads the interval from
 * statsRequestIntervalKey and uses its own tag and unique name. When debug logging is on, it
 * switches to a 15-minute period and delay.
 */
package app.stats;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import com.pelririx.android.stats.logging.StatsLogger;
import com.pelririx.android.stats.workers.StatsDispatchWorker;

import app.stats.storage.StatsPreferences;
import app.stats2.StatsSender;

import java.util.concurrent.TimeUnit;

import work.PeriodicRequest;

import scheduling.WorkScheduler;

public abstract class StatsScheduler {

    public abstract void setLogLevel(int level);

    public abstract void setFontStyle(Typeface typeface, boolean b);

  /**
   * Schedules the unique periodic stats dispatch work. The interval in hours comes from the
   * stored preferences; with debug logging enabled it runs every 15 minutes instead.
   */
  public static void scheduleStatsDispatch(Context context) {
    WorkScheduler workManager = WorkScheduler.getInstance(context);
    StatsPreferences statPrefs = StatsSender.getLocalPrefs(context);
    // With no stored stats interval, minBatchSize supplies the hours. For example, a value of 12
    // yields a 12-hour period and a 12-hour initial delay.
    long interval =  statPrefs.prefs.getInt(statPrefs.statsRequestIntervalKey,statPrefs.minBatchSize);
    StatsLogger statsLogger = StatsLogger.INSTANCE;
    if(statsLogger.isDebugEnabled()) {
    statsLogger.writeLog(Log.DEBUG,StatsScheduler.class,"Interval that Stats set to " + interval + " hours",null);
    }
    PeriodicRequest statsRequest;
    if(statsLogger.isDebugEnabled())
     statsRequest =new PeriodicRequest.Builder(StatsDispatchWorker.class,15,TimeUnit.MINUTES)
       .addTag("quick_stats_dispatch_worker")
       .setInitialDelay(15,TimeUnit.MINUTES)
       .build();
    else
     statsRequest = new PeriodicRequest.Builder(StatsDispatchWorker.class, interval, TimeUnit.HOURS)
       .addTag("quick_stats_dispatch_worker")
       .setInitialDelay(interval,TimeUnit.HOURS)
       .build();
    // This unique name differs from the config worker's, so the stats and config schedules are
    // separate work entries and enqueueing one leaves the other alone.
    workManager.enqueueUniquePeriodic("quick_stats_dispatch_worker",statsRequest);
  }
}

package app.stats;

import android.util.Log;

import com.pelririx.android.stats.logging.StatsLogger;
import com.pelririx.android.stats.workers.ConfigDispatchWorker;
import com.google.android.gms.internal.ads.ka_2;

import app.events.FirebaseEventSender;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

/**
 * @see ConfigDispatchWorker
 *
 * Receives the advertisement id fetched by a scheduled
 * config request and sends an event for it.
 */

public final class AdvertisementIdHandler extends Lambda<Unit> implements Function1<Object, Unit> {

    public final ConfigDispatchWorker worker;

    /**
     * @param worker the instance of worker caller
     */
    public AdvertisementIdHandler(ConfigDispatchWorker worker) {
        // The 1 passed up matches the single argument that invoke takes.
        super(1);
        this.worker = worker;
    }

    @Override
    public Unit invoke(Object o) {
        // A non-String argument fails this cast; null passes it.
        String advId = (String) o;
        StatsLogger logger = StatsLogger.INSTANCE;
        if (logger.isDebugEnabled()) {
            // The id is only written to the debug log, never to the event.
            logger.writeLog(Log.DEBUG, ConfigDispatchWorker.class, ka_2.b("doWork: fetching advertisement id from scheduled config. Advid=", advId), null);
        }
        // The event is sent with no extra parameters, even when logging is off.
        FirebaseEventSender.sendFirebaseStat(worker.getContext(), "event_avdid_from_scheduled_config", null);
        // Returns Unit.INSTANCE because no result is expected.
        return Unit.INSTANCE;
    }
}

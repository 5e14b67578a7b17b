package app.events;

import android.util.Log;

import com.pelririx.android.stats.events.ApplicationObserver;
import com.pelririx.android.stats.logging.StatsLogger;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Logs at debug level that the DAU could not be sent for lack of a context, only when debug logging is
 * on.
 */
public final class DauMissingContextAction extends Lambda implements Function0 {
    public DauMissingContextAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        StatsLogger statsLogger = StatsLogger.INSTANCE;
        if (statsLogger.isDebugEnabled()) {
            statsLogger.writeLog(Log.DEBUG, ApplicationObserver.class, "onStart: no context. Can't send DAU", null);
        }
        return Unit.INSTANCE;
    }
}

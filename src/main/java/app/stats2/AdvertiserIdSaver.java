/*
 * Coroutine body that saves the advertising id held by $advertiserInfo in the stats preferences
 * and then hands the id to $onResult. create copies the captured values into a new instance bound
 * to the given continuation and keeps the scope argument in L$0. invoke builds that instance and
 * runs invokeSuspend at once with Unit, so each launch works on its own copy.
 */
package app.stats2;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.stats.storage.StatsPreferences;

import com.pelririx.android.stats.logging.StatsLogger;
import com.google.android.gms.internal.ads.ka_2;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AdvertiserIdSaver extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final g5.a_2.a_3 $advertiserInfo;
    public final Context $context;
    public final Function1 $onResult;

    public AdvertiserIdSaver(g5.a_2.a_3 advertiserInfo, Context context, Function1 callback, Continuation continuation) {
        super(2, continuation);
        this.$advertiserInfo = advertiserInfo;
        this.$context = context;
        this.$onResult = callback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        AdvertiserIdSaver advertiserIdSaver = new AdvertiserIdSaver(this.$advertiserInfo, this.$context, this.$onResult, continuation);
        advertiserIdSaver.L$0 = obj;
        return advertiserIdSaver;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((AdvertiserIdSaver) create(obj, (Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resumed result carries a failure; the body has no suspension points, so
        // this check runs once, on entry.
        ResultKt.throwOnFailure(obj);

        String advid = this.$advertiserInfo.a;
        StatsPreferences statsPreferences = StatsSender.getLocalPrefs(this.$context);
        SharedPreferences.Editor edit = statsPreferences.prefs.edit();
        edit.putString(statsPreferences.advertisingIdKey, advid);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // later reads in this process see the id before the callback runs.
        edit.apply();

        this.$onResult.invoke(advid);
        StatsLogger statsLogger = StatsLogger.INSTANCE;
        if (statsLogger.isDebugEnabled()) {
            statsLogger.writeLog(Log.DEBUG, ke.w_2.class, ka_2.b("requestAdvertiserId: saved advid is ", advid), null);
        }
        return kotlin.Unit.INSTANCE;
    }
}

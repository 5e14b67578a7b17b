/*
 * One class serving three unrelated roles, chosen by constructor and called method: it receives
 * the install referrer setup result and forwards the referrer string to a Function1, it transcodes
 * Glide drawable resources through two delegate transcoders, and through a() it records a failed
 * engine load. Its fields are plain Objects cast at each use, so each method works only on an
 * instance built with matching types.
 */
package installreferrer;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.util.Log;

import cc.ReferrerClient;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import com.pelririx.android.stats.logging.StatsLogger;
import com.google.android.gms.internal.ads.cl1;
import com.google.android.gms.internal.ads.g40;
import com.google.android.gms.internal.ads.gt;
import com.google.android.gms.internal.ads.ht;
import com.google.android.gms.internal.ads.kl1;
import com.google.android.gms.internal.ads.wl;

import app.events.FirebaseEventSender;

import l5.AdsLog;

import kotlin.jvm.functions.Function1;

import app.stats2.StatsSender;

import app.stats.storage.StatsPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class InstallReferrerCallback implements ResourceTranscoder, g40 {

    /**
     * Field roles by use: for the referrer listener client is the ReferrerClient, context the
     * Context and callback the Function1; for transcode client is the BitmapPool, context the
     * bitmap transcoder and callback the GIF transcoder.
     */
    public final Object callback;
    public final Object client;
    public final Object context;

    public InstallReferrerCallback(Object client, Object context, Object callback) {
        this.client = client;
        this.context = context;
        this.callback = callback;
    }

    public InstallReferrerCallback(ht engineState, gt engine, cl1 report) {
        this.callback = engineState;
        this.client = engine;
        this.context = report;
    }

    @Override
    public final void a() {
        // Setting g, calling f and reporting all run under the monitor held in the engine state's
        // a field, so other code locking that object sees them together.
        synchronized (((ht) callback).a) {
            ((ht) callback).g = 1;
            AdsLog.log("Failed loading new engine. Marking new engine destroyable.");
            ((gt) client).f();
            // The report is filled in and passed on only when wl.d.d() yields true and the state's
            // e reporter is non-null.
            if (((Boolean) wl.d.d()).booleanValue()) {
                kl1 reporter = ((ht) callback).e;
                if (reporter != null) {
                    cl1 report = (cl1) context;
                    report.D("Failed loading new engine");
                    report.s0(false);
                    reporter.b(report.n());
                }
            }
        }
    }

    public final void onInstallReferrerSetupFinished(int responseCode) {
        Object context = this.context;
        Object callback = this.callback;
        // Only codes 0, 1 and 2 have a branch; any other code, such as the 3 and 4 that
        // InstallReferrerConnection passes, returns without invoking the callback.
        if (responseCode == 0) {
            try {
                // Lets the catch below compile: the referrer call can fail with DeadObjectException without declaring it.
                if (false) {
                    throw (DeadObjectException) null;
                }
                String string = ((Bundle) ((ReferrerClient) client).getReferrerDetails().bundle).getString("install_referrer");
                // A null referrer string throws here, outside the DeadObjectException handler, so
                // the callback is not invoked.
                Intrinsics.checkNotNullExpressionValue(string, "response.installReferrer");
                StatsPreferences statsPrefs = StatsSender.getLocalPrefs((Context) context);
                // The referrer is saved before the callback runs; apply() updates the in-memory
                // preferences at once and writes to disk later.
                statsPrefs.prefs.edit().putString(statsPrefs.installRefererKey, string).apply();
                StatsLogger logger = StatsLogger.INSTANCE;
                if (logger.isDebugEnabled()) {
                    logger.writeLog(Log.DEBUG, InstallReferrerCallback.class, "onInstallReferrerSetupFinished: ".concat(string), null);
                }

                ((Function1) callback).invoke(string);
            } catch (DeadObjectException exception) {
                StatsLogger logger = StatsLogger.INSTANCE;
                String message = exception.getMessage();
                String message1 = message;
                if (message == null) {
                    message1 = "onInstallReferrerSetupFinished: DeadObjectException";
                }

                logger.writeLog(Log.ERROR, InstallReferrerCallback.class, message1, exception);
                // The failure is counted as an event and the callback still gets null, the same as
                // for an unavailable service.
                FirebaseEventSender.sendFirebaseStat((Context) context, "event_referral_dead_object_caught", null);
                ((Function1) callback).invoke(null);
            }
        } else if (responseCode == 1) {
            StatsLogger logger = StatsLogger.INSTANCE;
            if (logger.isDebugEnabled()) {
                logger.writeLog(Log.DEBUG, InstallReferrerCallback.class, "onInstallReferrerSetupFinished: SERVICE_UNAVAILABLE", null);
            }

            FirebaseEventSender.sendFirebaseStat((Context) context, "event_referral_service_unavailable", null);
            ((Function1) callback).invoke(null);
        } else if (responseCode == 2) {
            StatsLogger logger = StatsLogger.INSTANCE;
            if (logger.isDebugEnabled()) {
                logger.writeLog(Log.DEBUG, InstallReferrerCallback.class, "onInstallReferrerSetupFinished: FEATURE_NOT_SUPPORTED", null);
            }

            FirebaseEventSender.sendFirebaseStat((Context) context, "event_referral_feature_not_supported", null);
            ((Function1) callback).invoke(null);
        }
    }

    @Override
    public final Resource transcode(Resource toTranscode, Options options) {
        // Any drawable other than BitmapDrawable or GifDrawable gives a null result, so
        // callers must handle null.
        Drawable d = (Drawable) toTranscode.get();
        // A BitmapDrawable's bitmap is wrapped in a BitmapResource using client as the pool and
        // passed to the context transcoder; a GifDrawable goes unchanged to the callback
        // transcoder.
        return d instanceof BitmapDrawable ? ((ResourceTranscoder) context).transcode(BitmapResource.obtain(((BitmapDrawable) d).getBitmap(), (BitmapPool) client), options) : (d instanceof GifDrawable ? ((ResourceTranscoder) callback).transcode(toTranscode, options) : null);
    }
}

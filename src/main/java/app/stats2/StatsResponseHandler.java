/*
 * Holds two untyped values and reads them differently in each role. As an HTTP callback it treats
 * first as a Context and second as the sent payload. It checks the reply's ret code, stores the
 * returned parameters in the stats preferences and, on success, launches the response parser on
 * the IO dispatcher. Other methods cast the same two fields to other types, so each method fits
 * only an instance built with the matching constructor.
 */
package app.stats2;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.MotionEvent;

import app.events.FirebaseEventSender;
import app.json.JsonMapper;
import app.stats3.HttpResponse;
import app.stats3.ResponseCallback;
import app.stats3.ResponseHandler;

import com.pelririx.android.stats.logging.StatsLogger;
import com.google.android.gms.internal.ads.bn;
import com.google.android.gms.internal.ads.bs0;
import com.google.android.gms.internal.ads.df2;
import com.google.android.gms.internal.ads.ff2;
import com.google.android.gms.internal.ads.fw0;
import com.google.android.gms.internal.ads.tq1;
import com.google.android.gms.internal.ads.vo0;
import com.google.android.gms.internal.ads.xw1;
import com.google.android.gms.internal.ads.yw0;
import com.google.android.gms.internal.firebase_auth_api.q3_2;
import com.google.android.gms.internal.firebase_auth_api.r3_2;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatsResponseHandler implements ResponseCallback, bn, xw1, a7.d_2 {
    // What the two values hold depends on the constructor that was used.
    public Object first;
    public Object second;

    public StatsResponseHandler() {
        first = BigInteger.ONE;
        second = "0";
    }

    @Override
    public final JSONObject a() {
        return null;
    }

    @Override
    public final JSONObject b() {
        return null;
    }

    @Override
    public final void onSuccess(HttpResponse response) throws JSONException {
        try {
            if (response != null) {
                Context context = (Context) this.first;
                JSONObject payload = (JSONObject) this.second;
                byte[] bytes = response.data;
                String str;
                // A missing or empty body becomes an empty JSONObject, which has no ret key and so
                // is reported below as a parsing failure.
                if (bytes != null && bytes.length != 0) {
                    str = new String(bytes, StandardCharsets.UTF_8);
                } else {
                    str = "";
                }
                JSONObject jSONObject;
                if (str.length() == 0) {
                    jSONObject = new JSONObject();
                } else {
                    // A non-empty body that is not valid JSON throws JSONException out of
                    // onSuccess, after the finally block has cleared the flag.
                    jSONObject = new JSONObject(str);
                }
                StatsLogger statsLogger = StatsLogger.INSTANCE;
                if (statsLogger.isDebugEnabled()) {
                    statsLogger.writeLog(Log.DEBUG, StatsResponseHandler.class, "Http : res=" + String.valueOf(jSONObject), null);
                }

                int status = response.status;
                // Accepts 200 through 300 inclusive. For example, 204 is handled here, while 301
                // or 404 goes to the HTTP failure event with the status and the message.
                if (200 <= status && status < 301) {
                    boolean success;
                    if (jSONObject.has("ret")) {
                        if (jSONObject.getInt("ret") == 0) {
                            // With ret 0, every top-level entry is copied into the local prefs;
                            // for example {"ret":0,"interval":60} stores last_ret_value_stats=0
                            // and interval=60.
                            for (Map.Entry entry : (Set<Map.Entry>) JsonMapper.toMap(jSONObject).entrySet()) {
                                String str2 = (String) entry.getKey();
                                Object any = entry.getValue();
                                StatsLogger statsLogger2 = StatsLogger.INSTANCE;
                                if (statsLogger2.isDebugEnabled()) {
                                    statsLogger2.writeLog(Log.DEBUG, ResponseHandler.class, "parseStatsResponse: stat param: " + str2 + "=" + String.valueOf(any), null);
                                }

                                // ret is saved under last_ret_value_stats, the same key the
                                // failure branch writes, so that key holds the latest ret from
                                // either branch.
                                if ("ret".equals(str2)) {
                                    StatsSender.getLocalPrefs(context).putValue("last_ret_value_stats", any);
                                } else {
                                    StatsSender.getLocalPrefs(context).putValue(str2, any);
                                }
                            }
                            success = true;
                        } else {
                            // A nonzero ret, for example 3, is logged, saved as
                            // last_ret_value_stats=3 and sent as event_failed_parsing with code 3
                            // and type stats; no other keys are stored.
                            int retValue = jSONObject.getInt("ret");
                            statsLogger.writeLog(Log.ERROR, ResponseHandler.class, "parseStatsResponse: stat response failed with code " + retValue, null);
                            StatsSender.getLocalPrefs(context).putValue("last_ret_value_stats", retValue);
                            Bundle bundle = new Bundle();
                            bundle.putInt("code", retValue);
                            bundle.putString("type", "stats");
                            FirebaseEventSender.sendFirebaseStat(context, "event_failed_parsing", bundle);
                            success = false;
                        }
                    } else {
                        statsLogger.writeLog(Log.ERROR, ResponseHandler.class, "parseStatsResponse: stat response parsing failed with no response code", null);
                        Bundle bundle = new Bundle();
                        bundle.putString("message", "stat response parsing failed with no response code");
                        bundle.putString("type", "stats");
                        FirebaseEventSender.sendFirebaseStat(context, "event_failed_parsing", bundle);
                        success = false;
                    }

                    // Only a ret of 0 starts the parser. The parser gets the sent payload and the
                    // context, not the response, and it runs apart from this callback's return.
                    if (success) {
                        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()),
                                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> StatsResponseParserKt.statsResponseParser((CoroutineScope) scope, payload, context, (Continuation) continuation));
                    } else if (statsLogger.isDebugEnabled()) {
                        statsLogger.writeLog(Log.DEBUG, StatsResponseHandler.class, "Server JSON response not successful", null);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("code", status);
                    // Statuses outside the range skip the ret handling, but the body was already
                    // parsed above, so an invalid body throws before this event is sent.
                    bundle.putString("message", response.message);
                    FirebaseEventSender.sendFirebaseStat(context, "event_http_failure", bundle);
                }
            }
        } finally {
            // Reached for a null response and when the body or its ret fails to parse as well.
            ResponseHandler.activeFlag = false;
        }
    }

    @Override
    public final void d() {
        // Expects second to be a bs0, as set by the bs0 constructor, and passes first (the
        // "_videoMediaView" string there) to A's e when A is set.
        vo0 listener = ((bs0) second).A;
        if (listener != null) {
            listener.e((String) first);
        }
    }

    /**
     * Fits only an instance from the (int, int) constructor with a nonzero second capacity; with a
     * capacity of 0 the list is Collections.emptyList(), whose add throws
     * UnsupportedOperationException.
     */
    public final void addSecondEntry(ff2 entry) {
        ((List) second).add(entry);
    }

    @Override
    public final void onFailure(IOException e) {
        if (e != null) {
            StatsLogger statsLogger = StatsLogger.INSTANCE;
            String message = e.getMessage();
            if (message == null) {
                message = "generateStatsRequest onFailure: exception";
            }
            statsLogger.writeLog(Log.ERROR, StatsResponseHandler.class, message, e);
        }
        ResponseHandler.activeFlag = false;
    }

    @Override
    public final void g(MotionEvent motionEvent) {
    }

    @Override
    public final void h(Object o) {
        ((fw0) o).G = true;
        ((yw0) second).A.e((String) first);
    }

    @Override
    public final void i(a7.i_2 task) {
        // Expects a tq1 in first and an a7.j in second. It removes that source from owner.e while
        // holding owner.f, so the removal is serialised with other code that locks the same
        // object.
        tq1 owner = (tq1) this.first;
        a7.j source = (a7.j) this.second;
        synchronized (owner.f) {
            owner.e.remove(source);
            return;
        }
    }

    /**
     * Synchronized on this instance; a non-null second of any type other than String throws
     * ClassCastException.
     */
    public final synchronized String getSecondValue() {
        return (String) second;
    }

    public final void addFirstEntry(ff2 entry) {
        ((List) first).add(entry);
    }

    public final df2 build() {
        return new df2((List) first, (List) second);
    }

    @Override
    public final void m(Throwable th) {
    }

    public StatsResponseHandler(bs0 owner) {
        second = owner;
        first = "_videoMediaView";
    }

    public StatsResponseHandler(yw0 owner, String name) {
        second = owner;
        first = name;
    }

    public StatsResponseHandler(q3_2 value) {
        this.first = value;
        second = null;
    }

    public StatsResponseHandler(r3_2 value) {
        first = null;
        this.second = value;
    }

    public StatsResponseHandler(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public StatsResponseHandler(int firstCapacity, int secondCapacity) {
        // A capacity of 0 reuses the shared empty list instead of allocating; for example, (2, 0)
        // gives an ArrayList with room for 2 entries and an empty list that rejects additions.
        first = firstCapacity == 0 ? Collections.emptyList() : new ArrayList<>(firstCapacity);
        second = secondCapacity == 0 ? Collections.emptyList() : new ArrayList<>(secondCapacity);
    }

    public StatsResponseHandler(IBinder binder) throws RemoteException {
        // Chooses the wrapper by the binder's descriptor. A platform IMessenger goes into first as
        // a Messenger, the IMessengerCompat descriptor puts binder into second through z5.h_2, and
        // any other value is logged and rejected with RemoteException.
        String interfaceDescriptor = binder.getInterfaceDescriptor();
        if ("android.os.IMessenger".equals(interfaceDescriptor)) {
            first = new Messenger(binder);
            second = null;
            return;
        }
        if (!"com.google.android.gms.iid.IMessengerCompat".equals(interfaceDescriptor)) {
            // String.valueOf turns a null descriptor into "null"; the bare prefix is used only for
            // an empty descriptor.
            String s = String.valueOf(interfaceDescriptor);
            Log.w("MessengerIpcClient",
                    s.length() != 0 ? "Invalid interface descriptor: ".concat(s)
                    : new String("Invalid interface descriptor: "));
            throw new RemoteException();
        }
        second = new z5.h_2(binder);
        first = null;
    }
}

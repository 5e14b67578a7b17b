/*
 * Coroutine body that sets up the install referrer service connection and reports the outcome
 * through an InstallReferrerCallback built from the captured client, context and result callback.
 * A live connection reports code 0 at once, a client already connecting or closed reports 3, and
 * otherwise it resolves and binds the store's referrer service. Each failure path resets state to
 * 0 and reports 4 for a missing permission, 1 for a refused bind and 2 for an absent service or
 * too old a store version; a successful bind reports nothing here.
 */
package installreferrer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import cc.ReferrerClient;

import kotlin.Unit;

import j3.InstallReferrerClientImpl;

import k6.MathUtils;

import java.util.List;

import ke.CoroutineScope;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function1;

public final class InstallReferrerConnection extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ReferrerClient client;
    public final Context context;
    public final Function1 callback;

    public InstallReferrerConnection(ReferrerClient client, Context context, Function1 callback, Continuation completion) {
        // Arity 2 matches the Function2 interface: a CoroutineScope receiver and the continuation.
        super(2, completion);
        this.client = client;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each create builds a fresh instance with the same captured values, so every run owns its
        // continuation.
        return new InstallReferrerConnection(client, context, callback, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Casts the first argument to CoroutineScope and starts the body with Unit as its initial
        // result.
        return ((InstallReferrerConnection) create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        MathUtils.p($result);
        ReferrerClient client = this.client;
        InstallReferrerCallback installReferrerCallback = new InstallReferrerCallback(client, context, callback);
        // The client must be an InstallReferrerClientImpl, since its state, service,
        // serviceConnection and context fields are read and written directly.
        InstallReferrerClientImpl configStore = (InstallReferrerClientImpl) client;
        int state = configStore.state;
        // State 2 counts as connected only with both service and serviceConnection set; a state-2
        // client missing either falls through to the final branch and binds again.
        if (state == 2 && configStore.service != null && configStore.serviceConnection != null) {
            MathUtils.i("Service connection is valid. No need to re-initialize.");
            installReferrerCallback.onInstallReferrerSetupFinished(0);
        } else if (state == 1) {
            MathUtils.j("Client is already in the process of connecting to the service.");
            installReferrerCallback.onInstallReferrerSetupFinished(3);
        } else if (state == 3) {
            MathUtils.j("Client was already closed and can't be reused. Please create another instance.");
            installReferrerCallback.onInstallReferrerSetupFinished(3);
        } else {
            MathUtils.i("Starting install referrer service setup.");
            Intent intent = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE");
            // An explicit component limits both the query and the bind to that package's referrer
            // service.
            intent.setComponent(new ComponentName("com.android.vending",
                    "com.google.android.finsky.externalreferrer.GetInstallReferrerService"));
            Context storeContext = configStore.context;
            List<ResolveInfo> resolveInfoList = storeContext.getPackageManager().queryIntentServices(intent, 0);
            ServiceInfo serviceInfo;
            // Only the first resolved service is checked; a null or empty list, or an entry
            // without serviceInfo, reports 2.
            if (resolveInfoList != null && !resolveInfoList.isEmpty() && (serviceInfo = resolveInfoList.get(0).serviceInfo) != null) {
                String packageName = serviceInfo.packageName;
                String name = serviceInfo.name;
                if ("com.android.vending".equals(packageName) && name != null) {
                    PackageManager packageManager = storeContext.getPackageManager();
                    boolean hasStoreVersion;
                    try {
                        // A missing package throws NameNotFoundException, which is treated the
                        // same as a version code below the threshold.
                        hasStoreVersion = packageManager.getPackageInfo("com.android.vending", PackageManager.GET_META_DATA).versionCode >= 80837300;
                    } catch (PackageManager.NameNotFoundException e) {
                        hasStoreVersion = false;
                    }

                    if (hasStoreVersion) {
                        Intent bindIntent = new Intent(intent);
                        InstallReferrerClientImpl.Connection connection = configStore.new Connection(installReferrerCallback);
                        // The connection is stored on the client before bindService, so it is
                        // already recorded when the binding calls back.
                        configStore.serviceConnection = connection;
                        boolean bound;
                        try {
                            // BIND_AUTO_CREATE starts the service if needed and keeps it alive
                            // while bound; a SecurityException here means the app may not bind to
                            // it.
                            bound = storeContext.bindService(bindIntent, connection, Context.BIND_AUTO_CREATE);
                        } catch (SecurityException e) {
                            MathUtils.j("No permission to connect to service.");
                            configStore.state = 0;
                            installReferrerCallback.onInstallReferrerSetupFinished(4);
                            return Unit.INSTANCE;
                        }

                        if (bound) {
                            MathUtils.i("Service was bonded successfully.");
                        } else {
                            MathUtils.j("Connection to service is blocked.");
                            configStore.state = 0;
                            installReferrerCallback.onInstallReferrerSetupFinished(1);
                        }
                    } else {
                        MathUtils.j("Play Store missing or incompatible. Version 8.3.73 or later required.");
                        configStore.state = 0;
                        installReferrerCallback.onInstallReferrerSetupFinished(2);
                    }
                } else {
                    MathUtils.j("Play Store missing or incompatible. Version 8.3.73 or later required.");
                    configStore.state = 0;
                    installReferrerCallback.onInstallReferrerSetupFinished(2);
                }
            } else {
                configStore.state = 0;
                MathUtils.i("Install Referrer service unavailable on device.");
                installReferrerCallback.onInstallReferrerSetupFinished(2);
            }
        }
        return Unit.INSTANCE;
    }
}

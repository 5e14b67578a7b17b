// Stand-in for firebase-messaging's WithinAppServiceConnection, holding its BindRequest (a_2; package-private there).
package com.google.firebase.messaging;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

public class o0 {

    public static final class a_2 {
        public Intent intent;
        public TaskCompletionSource<Void> taskCompletionSource;
    }
}

// Stand-in for firebase-messaging's WithinAppServiceConnection, holding its BindRequest (a_2).
package com.google.firebase.messaging;

import android.content.Intent;

public class o0 {

    public static final class a_2 {
        public final Intent a;
        public final a7.j b = new a7.j();

        public a_2(Intent intent) {
            this.a = intent;
        }
    }
}

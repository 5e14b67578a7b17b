// Stand-in for firebase-messaging's WithinAppServiceConnection, holding its BindRequest (a_2).
package com.google.firebase.messaging;

import android.content.Intent;

public class o0 {

    public static final class a_2 {
        public Intent a;
        public a7.j b;
    }
}

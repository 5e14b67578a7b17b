// Stand-in for an R8-staticized firebase-messaging internal (probably FcmLifecycleCallbacks' notification-open log).
package com.google.firebase.messaging;

import android.content.Intent;

public class m_2 {
    public static void a(Intent intent) {
    }
}

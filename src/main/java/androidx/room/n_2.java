/*
 * Runnable holding owner z and payload y, with kind m choosing the call: kind 1 gives the owner
 * receiver the payload string, every other kind passes the payload intent to a static messaging
 * method.
 */
package androidx.room;

import android.content.Intent;

public final class n_2 implements Runnable {

    public final int m;
    public final Object z;
    public final Object y;

    public n_2(Object owner, int kind, Object payload) {
        this.m = kind;
        this.z = owner;
        this.y = payload;
    }

    @Override
    public final void run() {
        int kind = this.m;
        Object payload = this.y;
        Object owner = this.z;
        switch (kind) {
            case 1:
                ((j9.ValueChannel.Receiver) owner).receive((String) payload);
                return;
            default:
                com.google.firebase.messaging.m_2 service = (com.google.firebase.messaging.m_2) owner;
                Intent intent = (Intent) payload;
                // getClass() throws NullPointerException on a null owner before the static call,
                // which never uses the owner itself.
                service.getClass();
                com.google.firebase.messaging.m_2.a(intent);
        }
    }
}

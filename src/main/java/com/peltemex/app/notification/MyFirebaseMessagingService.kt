/*
 * Receives Firebase push messages and rebroadcasts their data payload to receivers inside the app
 * under the action INTENT_FILTER.
 */
package com.peltemex.app.notification

import android.content.Intent
import android.util.Log
import androidx.core.os.bundleOf
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * The new token is only passed to the superclass, and nothing here stores it.
     */
    override fun onNewToken(s: String) {
        super.onNewToken(s)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.i(TAG, "New Message ---> onMessageReceived")
        val data = remoteMessage.data
        // Spreads every data entry into bundleOf, so each key becomes a String extra; an empty
        // data map gives an empty Bundle.
        val bundle = bundleOf(
            *data.entries.map { entry ->
                Pair(entry.key, entry.value)
            }.toTypedArray()
        )

        val i = Intent(
            INTENT_FILTER
        )
        i.putExtra("pushNotification", bundle)
        sendBroadcast(i)
    }

    companion object {
        private const val TAG = "MyFirebaseMsgService"
        val INTENT_FILTER: String = "INTENT_FILTER"
    }
}

// Stand-in for the Install Referrer library's InstallReferrerClientImpl (state, service, serviceConnection, context, inner Connection).
package j3

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import cc.ReferrerClient
import cc.ReferrerDetails
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import installreferrer.InstallReferrerCallback

open class InstallReferrerClientImpl(context: Context) : ReferrerClient() {
    // 0 disconnected, 1 connecting, 2 connected, 3 closed
    @JvmField var state = 0
    @JvmField var service: IGetInstallReferrerService? = null
    @JvmField var serviceConnection: ServiceConnection? = null
    @JvmField val context: Context = context.applicationContext

    override fun getReferrerDetails(): ReferrerDetails {
        val request = Bundle()
        request.putString("package_name", context.packageName)
        // Before a connection, this throws NullPointerException here; the library checks readiness
        // first and throws IllegalStateException.
        return ReferrerDetails(service!!.c(request))
    }

    inner class Connection(private val listener: InstallReferrerCallback) : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            service = IGetInstallReferrerService.Stub.b(binder)
            state = 2
            listener.onInstallReferrerSetupFinished(0)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            service = null
            // Unlike the library, this stub does not call the listener's
            // onInstallReferrerServiceDisconnected.
            state = 0
        }
    }
}

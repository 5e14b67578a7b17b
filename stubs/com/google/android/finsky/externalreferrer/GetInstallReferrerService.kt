// Stand-in for the Play Store's install-referrer service: a binder of the served AIDL answering with the referrer it was given.
package com.google.android.finsky.externalreferrer

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.IBinder

class GetInstallReferrerService(private val referrer: String) : IGetInstallReferrerService.Stub() {

    /**
     * The request and its package_name are ignored, and only install_referrer is set; the Play
     * Store's answer also carries the click and install-begin timestamps that the Install Referrer
     * library reads.
     */
    override fun c(request: Bundle?): Bundle {
        val answer = Bundle()
        answer.putString("install_referrer", referrer)
        return answer
    }

    companion object {
        const val ACTION = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"

        @JvmField
        val COMPONENT = ComponentName("com.android.vending", GetInstallReferrerService::class.java.name)

        /** The intent InstallReferrerConnection binds. */
        @JvmStatic
        fun intent(): Intent = Intent(ACTION).setComponent(COMPONENT)

        @JvmStatic
        fun binder(referrer: String): IBinder = GetInstallReferrerService(referrer)

        /** The Play Store package (version 8.3.73) declaring the service, for the package manager. */
        @Suppress("DEPRECATION")
        @JvmStatic
        fun packageInfo(): PackageInfo {
            val app = ApplicationInfo()
            app.packageName = COMPONENT.packageName
            val service = ServiceInfo()
            service.packageName = COMPONENT.packageName
            service.name = COMPONENT.className
            service.applicationInfo = app
            val info = PackageInfo()
            info.packageName = COMPONENT.packageName
            info.versionCode = 80837300
            info.applicationInfo = app
            info.services = arrayOf(service)
            return info
        }
    }
}

// Stand-in for the Install Referrer library's com.android.installreferrer.api.InstallReferrerClient (getInstallReferrer as getReferrerDetails).
package cc

abstract class ReferrerClient {
    // Throws RemoteException (e.g. DeadObjectException) undeclared, as the caller expects.
    abstract fun getReferrerDetails(): ReferrerDetails
}

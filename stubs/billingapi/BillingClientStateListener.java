// Stand-in for Play Billing's com.android.billingclient.api.BillingClientStateListener (renamed package as the code uses it).
package billingapi;

import com.android.billingclient.api.BillingResult;

public interface BillingClientStateListener {
    void onBillingServiceDisconnected();

    void onBillingSetupFinished(BillingResult billingResult);
}

// Stand-in for Play Billing's com.android.billingclient.api.PurchasesUpdatedListener (renamed package as the code uses it).
package billingapi;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}

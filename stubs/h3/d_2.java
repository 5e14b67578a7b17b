// Stand-in for billing-ktx's acknowledge response listener (obfuscated): completes the awaited deferred with the result.
package h3;

import com.android.billingclient.api.BillingResult;

import kotlinx.coroutines.CompletableDeferred;

public final class d_2 {
    private final CompletableDeferred<BillingResult> deferred;

    public d_2(CompletableDeferred<BillingResult> deferred) {
        this.deferred = deferred;
    }

    public void a(BillingResult result) {
        deferred.complete(result);
    }
}

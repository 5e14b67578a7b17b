// Stand-in for Play Billing's internal acknowledge task (obfuscated Callable of acknowledgePurchase).
package h3;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;

import java.util.concurrent.Callable;

public final class k0_2 implements Callable<Object> {
    private final BillingClientImpl client;
    private final a_2 params;
    private final d_2 listener;

    public k0_2(BillingClientImpl client, a_2 params, d_2 listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Object call() {
        BillingResult result = client.acknowledge(params.a);
        client.getHandler().post(() -> listener.a(result));
        return null;
    }
}

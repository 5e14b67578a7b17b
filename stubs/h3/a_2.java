// Stand-in for Play Billing's AcknowledgePurchaseParams (obfuscated; field a = the purchase token).
package h3;

public final class a_2 {
    public String a;
}

package com.peltemex.app.purchase.billing

import android.text.TextUtils
import android.util.Log
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.a_2
import com.android.billingclient.api.f_2
import com.google.android.gms.internal.play_billing.u_2
import h3.d_2
import h3.k0_2
import h3.l0_2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import app.prefs.AppPreferences

internal suspend fun BillingDataSource.processPurchaseListContinuation(
    purchase: Purchase,
    isConsumable: Ref.BooleanRef
){
    for (sku in purchase.b()) {
        if (knownAutoConsumeSKUs.contains(sku)) {
            isConsumable.element = true
        } else {
            if (isConsumable.element) {
                Log.e(BillingDataSource.Tag, "Purchase cannot contain a mixture of consumable" +
                        "and non-consumable items: ${purchase.b()}")
                isConsumable.element = false
                break
            }
        }


    }

    if (isConsumable.element) {
        consumePurchase(purchase)
        newPurchaseFlow.c(purchase.b())
        return
    }


    if (purchase.c.optBoolean("acknowledged", true)) {
        return
    }


    val response: com.android.billingclient.api.c_2
    val purchaseToken: String = purchase.a() ?: throw IllegalArgumentException("Purchase token must be set")

    //Product acknowledge
    val acknowledgePurchaseParams = h3.a_2()
    acknowledgePurchaseParams.a = purchaseToken

    // The acknowledge request; every failure path hands its result to the listener
    val deferred = CompletableDeferred<com.android.billingclient.api.c_2>()
    val listener = d_2(deferred)
    if (!(billingClient as a_2).a()) {
        var billingResult = f_2.l
        (billingClient as a_2).f.j(a4.c_2.s(2, 3, billingResult))
        listener.a(billingResult)
    } else if (TextUtils.isEmpty(acknowledgePurchaseParams.a)) {
        u_2.e("BillingClient", "Please provide a valid purchase token.")
        var billingResult = f_2.i
        (billingClient as a_2).f.j(a4.c_2.s(26, 3, billingResult))
        listener.a(billingResult)
    } else if (!(billingClient as a_2).l) {
        var billingResult = f_2.b
        (billingClient as a_2).f.j(a4.c_2.s(27, 3, billingResult))
        listener.a(billingResult)

    } else if ((billingClient as a_2).h(
            k0_2(
                (billingClient as a_2),
                acknowledgePurchaseParams, listener
            ), 30000L,
            l0_2((billingClient as a_2), 0, listener),
            (billingClient as a_2).d()
        ) == null
    ) {
        var billingResult = (billingClient as a_2).f()
        (billingClient as a_2).f.j(a4.c_2.s(25, 3, billingResult))
        listener.a(billingResult)
    }
    response = deferred.await()

    purchase.b().forEach { sku ->
        when (sku) {
            "imageaipro" -> {
                AppPreferences.setMonthlyPurchaseToken(purchase.a())
            }
            else -> {
                AppPreferences.setLifeTimePurchaseToken(purchase.a())
            }

        }
    }

    if (response.a != 0) {
        Log.e(BillingDataSource.Tag, "Error acknowledging purchase: ${purchase.b()}")
    } else {
        // purchase acknowledged
        for (sku in purchase.b()) {
            setSkuState(sku, BillingDataSource.SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED)
        }
    }

    newPurchaseFlow.c(purchase.b())
}

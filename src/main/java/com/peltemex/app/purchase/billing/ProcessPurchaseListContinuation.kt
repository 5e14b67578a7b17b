/*
 * Handles one finished purchase: it decides from the product list whether the purchase is
 * consumable, consumes it if so, and otherwise acknowledges it with the billing client unless that
 * is already done. The acknowledgement goes through a CompletableDeferred, so every branch,
 * whether an early failure or the asynchronous request, ends in one awaited BillingResult. Tokens
 * are saved to AppPreferences and product states updated on success. The product list is emitted
 * on newPurchaseFlow in both the consumed and the acknowledged paths.
 */
package com.peltemex.app.purchase.billing

import android.text.TextUtils
import android.util.Log
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.BillingClientImpl
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.BillingResults
import com.google.android.gms.internal.play_billing.PlayBillingLog
import billinglog.BillingEventFactory
import h3.d_2
import h3.k0_2
import h3.l0_2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import app.prefs.AppPreferences

/**
 * isConsumable is a shared Ref, so the caller sees the final decision after this returns.
 */
internal suspend fun BillingDataSource.processPurchaseListContinuation(
    purchase: Purchase,
    isConsumable: Ref.BooleanRef
){
    for (sku in purchase.products) {
        if (knownAutoConsumeSKUs.contains(sku)) {
            isConsumable.element = true
        } else {
            // A non-auto-consume product after a consumable one marks the purchase non-consumable
            // and stops the scan, so products [consumable, other] end as false and go on to
            // acknowledgement.
            if (isConsumable.element) {
                Log.e(BillingDataSource.Tag, "Purchase cannot contain a mixture of consumable" +
                        "and non-consumable items: ${purchase.products}")
                isConsumable.element = false
                break
            }
        }


    }

    if (isConsumable.element) {
        consumePurchase(purchase)
        newPurchaseFlow.tryEmit(purchase.products)
        return
    }


    // Purchases that are already acknowledged return here without storing tokens or emitting.
    if (purchase.isAcknowledged) {
        return
    }


    val response: BillingResult
    // A missing token throws before any request is made.
    val purchaseToken: String = purchase.purchaseToken ?: throw IllegalArgumentException("Purchase token must be set")

    //Product acknowledge
    val acknowledgePurchaseParams = h3.a_2()
    acknowledgePurchaseParams.a = purchaseToken

    // The acknowledge request; every failure path hands its result to the listener
    val deferred = CompletableDeferred<BillingResult>()
    val listener = d_2(deferred)
    // The guards cover a disconnected client, an empty token and an unsupported acknowledge
    // feature, each logging its own event.
    if (!(billingClient as BillingClientImpl).isReady()) {
        var billingResult = BillingResults.SERVICE_DISCONNECTED
        (billingClient as BillingClientImpl).eventLogger.log(BillingEventFactory.create(2, 3, billingResult))
        listener.a(billingResult)
    } else if (TextUtils.isEmpty(acknowledgePurchaseParams.a)) {
        PlayBillingLog.log("BillingClient", "Please provide a valid purchase token.")
        var billingResult = BillingResults.INVALID_PURCHASE_TOKEN
        (billingClient as BillingClientImpl).eventLogger.log(BillingEventFactory.create(26, 3, billingResult))
        listener.a(billingResult)
    } else if (!(billingClient as BillingClientImpl).acknowledgeSupported) {
        var billingResult = BillingResults.FEATURE_NOT_SUPPORTED
        (billingClient as BillingClientImpl).eventLogger.log(BillingEventFactory.create(27, 3, billingResult))
        listener.a(billingResult)

    } else if ((billingClient as BillingClientImpl).executeAsync(
            k0_2(
                (billingClient as BillingClientImpl),
                acknowledgePurchaseParams, listener
            ), 30000L,
            l0_2((billingClient as BillingClientImpl), 0, listener),
            (billingClient as BillingClientImpl).getHandler()
        ) == null
    ) {
        // A null from executeAsync counts as failure, and the client's error result is logged and
        // passed on.
        var billingResult = (billingClient as BillingClientImpl).getErrorResult()
        (billingClient as BillingClientImpl).eventLogger.log(BillingEventFactory.create(25, 3, billingResult))
        listener.a(billingResult)
    }
    // Suspends until the deferred has a result from one of the branches above.
    response = deferred.await()

    // Tokens are saved whatever the response code: "imageaipro" fills the monthly slot and every
    // other product fills the lifetime slot.
    purchase.products.forEach { sku ->
        when (sku) {
            "imageaipro" -> {
                AppPreferences.monthlyPurchaseToken = purchase.purchaseToken
            }
            else -> {
                AppPreferences.lifeTimePurchaseToken = purchase.purchaseToken
            }

        }
    }

    // Code 0 is the billing OK response, and only then are the products marked purchased and
    // acknowledged.
    if (response.responseCode != 0) {
        Log.e(BillingDataSource.Tag, "Error acknowledging purchase: ${purchase.products}")
    } else {
        // purchase acknowledged
        for (sku in purchase.products) {
            setSkuState(sku, BillingDataSource.SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED)
        }
    }

    // Also emitted when the acknowledgement failed.
    newPurchaseFlow.tryEmit(purchase.products)
}

/*
 * Turns the billing source's per-SKU flows into the single values the purchase screen shows, and
 * passes the purchase and billing-flow state straight through. Every SKU getter maps
 * getSkuDetails, so each new collector also starts a fresh details query there. A collector
 * launched in init turns every new-purchase emission into the same string resource id on messages,
 * for as long as the given scope lives.
 */
package com.peltemex.app.purchase

import android.app.Activity
import com.peltemex.app.purchase.billing.BillingDataSource
import com.peltemex.imageai.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * What the purchase screen reads about each SKU, and a message for every new purchase.
 */
class PurchaseRepository(private val billingDataSource: BillingDataSource, scope: CoroutineScope) {
    /**
     * No replay: a message emitted while nobody collects getMessages is dropped.
     */
    private val messages = MutableSharedFlow<Int>()

    init {
        scope.launch {
            billingDataSource.newPurchaseFlow.collect { messages.emit(R.string.message_purchase_updated) }
        }
    }

    fun getSkuTitle(sku: String): Flow<String> = billingDataSource.getSkuDetails(sku).map { it.title }

    fun getSkuDescription(sku: String): Flow<String> = billingDataSource.getSkuDetails(sku).map { it.description }

    fun getSkuPrice(sku: String): Flow<String> = billingDataSource.getSkuDetails(sku).map { it.formattedPrice }

    /** The price in micros of the currency unit. */
    fun getSkuCurrency(sku: String): Flow<Long> = billingDataSource.getSkuDetails(sku).map { it.priceAmountMicros }

    /**
     * Each getter is a separate subscription, so collecting title, price and code queries details
     * once for each.
     */
    fun getSkuCurrencyCode(sku: String): Flow<String> = billingDataSource.getSkuDetails(sku).map { it.priceCurrencyCode }

    fun buySku(activity: Activity, sku: String) = billingDataSource.launchBillingFlow(activity, sku)

    fun getBillingFlowInProcess(): Flow<Boolean> = billingDataSource.billingFlowInProcess

    fun getMessages(): Flow<Int> = messages

    fun canPurchase(sku: String): Flow<Boolean> = billingDataSource.canPurchase(sku)

    fun isPurchased(sku: String): Flow<Boolean> = billingDataSource.isPurchased(sku)
}

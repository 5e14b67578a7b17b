/*
 * Holds each SKU's billing state and product details as flows that the rest of the app observes.
 * On a successful connection it loads product details and current purchases. Purchase lists, from
 * the refresh queries or from a finished billing flow, go through processPurchaseList, which sets
 * each SKU's state and, for purchases that are not pending, launches
 * processPurchaseListContinuation on defaultScope. canPurchase and isPurchased derive booleans
 * from the two maps, and launchBillingFlow needs the details already loaded.
 */
package com.peltemex.app.purchase.billing

import android.app.Activity
import android.content.Context
import android.util.Log
import billingapi.BillingClientStateListener
import billingapi.ProductDetails
import billingapi.PurchasesUpdatedListener
import com.android.billingclient.api.BillingClientImpl
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Connects to billing, keeps each SKU's product details and purchase state as flows, launches the
 * billing flow and hands every purchased item to processPurchaseListContinuation.
 */
class BillingDataSource(
    context: Context,
    private val defaultScope: CoroutineScope,
    private val knownInappSKUs: List<String>,
    private val knownSubscriptionSKUs: List<String>,
    val knownAutoConsumeSKUs: Set<String>
) : PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Only SKU_STATE_PURCHASED_AND_ACKNOWLEDGED counts as owned for isPurchased; only
     * SKU_STATE_UNPURCHASED allows canPurchase.
     */
    enum class SkuState { SKU_STATE_UNPURCHASED, SKU_STATE_PENDING, SKU_STATE_PURCHASED, SKU_STATE_PURCHASED_AND_ACKNOWLEDGED }

    val billingClient = BillingClientImpl(context, this)
    val newPurchaseFlow = MutableSharedFlow<List<String>>(extraBufferCapacity = 1)
    /**
     * Set true once a billing flow launches, and back to false on every onPurchasesUpdated
     * whatever its result.
     */
    val billingFlowInProcess = MutableStateFlow(false)
    private val skuStateMap = HashMap<String, MutableStateFlow<SkuState>>()
    private val skuDetailsMap = HashMap<String, MutableStateFlow<ProductDetails?>>()

    init {
        for (sku in knownInappSKUs + knownSubscriptionSKUs) {
            // Every known SKU starts unpurchased with no details, so canPurchase reads false until
            // details arrive.
            skuStateMap[sku] = MutableStateFlow(SkuState.SKU_STATE_UNPURCHASED)
            skuDetailsMap[sku] = MutableStateFlow(null)
        }
        // init runs after all properties, so both maps are filled before the connection can call
        // back.
        billingClient.startConnection(this)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Log.d(Tag, "onBillingSetupFinished: ${billingResult.responseCode}")
        // Only a response code of 0 loads details and purchases; on other codes, and after a
        // disconnect, the flows keep their last values.
        if (billingResult.responseCode == 0) {
            queryProductDetails()
            refreshPurchases()
        }
    }

    override fun onBillingServiceDisconnected() {
        Log.d(Tag, "onBillingServiceDisconnected")
    }

    /** The details are queried again whenever a collector starts, so details given later still show. */
    fun getSkuDetails(sku: String): Flow<ProductDetails> =
        skuDetailsMap.getOrPut(sku) { MutableStateFlow(null) }.onSubscription { queryProductDetails() }.filterNotNull()

    /**
     * Pending and purchased-but-unacknowledged states both map to false.
     */
    fun isPurchased(sku: String): Flow<Boolean> =
        skuState(sku).map { it == SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED }

    /**
     * Emits again whenever either the details or the state changes; e.g. loaded details with
     * PENDING give false, and the same details after a consume give true.
     */
    fun canPurchase(sku: String): Flow<Boolean> =
        skuDetailsMap.getOrPut(sku) { MutableStateFlow(null) }.combine(skuState(sku)) { details, state ->
            details != null && state == SkuState.SKU_STATE_UNPURCHASED
        }

    /**
     * getOrPut gives an SKU not named at construction a flow too, starting unpurchased;
     * queryProductDetails never fills details for such an SKU, because it queries only the known
     * lists.
     */
    private fun skuState(sku: String) = skuStateMap.getOrPut(sku) { MutableStateFlow(SkuState.SKU_STATE_UNPURCHASED) }

    fun setSkuState(sku: String, state: SkuState) {
        skuState(sku).value = state
    }

    private fun queryProductDetails() {
        // With no ready client nothing is queried; getSkuDetails collectors wait until a later
        // subscription or onBillingSetupFinished runs it again.
        if (!billingClient.isReady()) return
        for ((type, skus) in listOf("inapp" to knownInappSKUs, "subs" to knownSubscriptionSKUs)) {
            // A type with no known SKUs is skipped rather than sent as an empty product list.
            if (skus.isEmpty()) continue
            val params = QueryProductDetailsParams.Builder()
            params.productList = skus.map { sku ->
                QueryProductDetailsParams.Product(QueryProductDetailsParams.Product.Builder().also { it.productId = sku; it.productType = type })
            }
            for (details in billingClient.queryProductDetails(QueryProductDetailsParams(params))) {
                // Only entries already in the map are updated; details for a product not in it are
                // ignored.
                skuDetailsMap[details.productId]?.value = details
            }
        }
    }

    /** Asks billing for the purchases it holds and processes them; SKUs not among them become unpurchased. */
    fun refreshPurchases() {
        // Each type resets only its own known SKUs. Example: known in-app a and b, answer holds an
        // acknowledged a: a becomes PURCHASED_AND_ACKNOWLEDGED and b UNPURCHASED, while
        // subscriptions are left alone.
        billingClient.queryPurchasesAsync("inapp") { _, list -> processPurchaseList(list, knownInappSKUs) }
        billingClient.queryPurchasesAsync("subs") { _, list -> processPurchaseList(list, knownSubscriptionSKUs) }
    }

    fun launchBillingFlow(activity: Activity, sku: String) {
        // Details must have been loaded by queryProductDetails; otherwise no flow is launched.
        val details = skuDetailsMap[sku]?.value
        if (details == null) {
            Log.e(Tag, "Product details not found for: $sku")
            return
        }
        val billingResult = billingClient.launchBillingFlow(activity, details)
        if (billingResult.responseCode == 0) {
            billingFlowInProcess.value = true
        } else {
            Log.e(Tag, "Billing failed: ${billingResult.debugMessage}")
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        Log.d(Tag, "onPurchasesUpdated: ${billingResult.responseCode}")
        // Passing null for skusToUpdate means a billing-flow result only sets the bought SKUs and
        // never resets others.
        if (billingResult.responseCode == 0 && purchases != null) {
            processPurchaseList(purchases, null)
        }
        billingFlowInProcess.value = false
    }

    private fun processPurchaseList(purchases: List<Purchase>?, skusToUpdate: List<String>?) {
        val updatedSkus = HashSet<String>()
        for (purchase in purchases.orEmpty()) {
            for (sku in purchase.products) {
                // Unknown products are only logged here, yet setSkuState below still creates a
                // state for them through getOrPut.
                if (skuStateMap.containsKey(sku)) updatedSkus.add(sku) else Log.e(Tag, "Unknown SKU $sku")
            }
            val state = when {
                // A purchaseState of 2 maps to pending and takes precedence over acknowledgement;
                // the rest split on isAcknowledged.
                purchase.purchaseState == 2 -> SkuState.SKU_STATE_PENDING
                purchase.isAcknowledged -> SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED
                else -> SkuState.SKU_STATE_PURCHASED
            }
            purchase.products.forEach { setSkuState(it, state) }
            if (state != SkuState.SKU_STATE_PENDING) {
                // Pending purchases do not reach the continuation; each other purchase launches
                // its own coroutine on defaultScope with a fresh BooleanRef.
                defaultScope.launch { processPurchaseListContinuation(purchase, Ref.BooleanRef()) }
            }
        }
        skusToUpdate?.filterNot { it in updatedSkus }?.forEach { setSkuState(it, SkuState.SKU_STATE_UNPURCHASED) }
    }

    fun consumePurchase(purchase: Purchase) {
        val billingResult = billingClient.consume(purchase.purchaseToken)
        if (billingResult.responseCode == 0) {
            // A successful consume returns the products to unpurchased, so canPurchase can turn
            // true again for SKUs with details.
            purchase.products.forEach { setSkuState(it, SkuState.SKU_STATE_UNPURCHASED) }
        } else {
            Log.e(Tag, "Error while consuming: ${billingResult.debugMessage}")
        }
    }

    companion object {
        /**
         * Yields the log tag ImageAI:BillingDataSource.
         */
        val Tag = "ImageAI:" + BillingDataSource::class.java.simpleName
    }
}

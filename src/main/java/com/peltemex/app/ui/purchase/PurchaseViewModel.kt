/*
 * Exposes billing state from PurchaseRepository to the UI as LiveData, each value converted from
 * the repository's flow with asLiveData, and passes purchase requests on to the repository.
 * ViewModelFactory supplies the repository, since the view model has no no-argument constructor.
 */
package com.peltemex.app.ui.purchase

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import com.peltemex.app.purchase.PurchaseRepository

class PurchaseViewModel(private val purchaseRepository: PurchaseRepository) : ViewModel() {
    class ViewModelFactory(private val purchaseRepository: PurchaseRepository) :
        ViewModelProvider.Factory {
        /**
         * Only PurchaseViewModel or one of its supertypes passes isAssignableFrom; any other
         * requested class throws.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(PurchaseViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return PurchaseViewModel(purchaseRepository) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    /**
     * Each property is null when the repository returns no flow for the SKU, and otherwise a
     * LiveData made when SkuDetails is constructed; getSkuDetails builds a new set on every call.
     */
    class SkuDetails(val sku: String, purchaseRepository: PurchaseRepository) {
        val title = purchaseRepository.getSkuTitle(sku)?.asLiveData()
        val description = purchaseRepository.getSkuDescription(sku)?.asLiveData()
        val price = purchaseRepository.getSkuPrice(sku)?.asLiveData()
        val currency = purchaseRepository.getSkuCurrency(sku)?.asLiveData()
        val currencyCode = purchaseRepository.getSkuCurrencyCode(sku)?.asLiveData()
    }

    fun buySku(activity: Activity, sku: String) {
        purchaseRepository.buySku(activity, sku)
    }

    fun getBillingFlowInProcess(): LiveData<Boolean> =
        purchaseRepository.getBillingFlowInProcess().asLiveData()

    fun getMessages(): LiveData<Int> =
        purchaseRepository.getMessages().asLiveData()

    fun getSkuDetails(sku: String) = SkuDetails(sku, purchaseRepository)

    fun canBuySku(sku: String): LiveData<Boolean> =
        purchaseRepository.canPurchase(sku).asLiveData()

    fun isPurchased(sku: String) = purchaseRepository.isPurchased(sku).asLiveData()

    companion object {
        val Tag = "ImageAI:" + PurchaseViewModel::class.java.simpleName
    }
}

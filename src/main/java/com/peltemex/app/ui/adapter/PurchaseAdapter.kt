/*
 * Lists purchasable products in a RecyclerView, first with each item's local title and product
 * type, then with store details from the view model's per-SKU LiveData. Each bound row observes
 * that data with the fragment as lifecycle owner and copies currency values into AppPreferences,
 * split between the "imageaiproforever" SKU and all others. Tapping a row stores its SKU as
 * selected, rebinds the list and passes the SKU to the listener. Only the secondary constructor
 * sets the lateinit fields, so binding throws if the no-argument constructor is used alone.
 */
package com.peltemex.app.ui.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppPreferences
import art.prompts.ProductItem
import com.peltemex.app.ui.purchase.PurchaseViewModel
import com.peltemex.imageai.R

class PurchaseAdapter() : RecyclerView.Adapter<PurchaseAdapter.PurchaseViewHolder>() {

    private lateinit var purchaseFragment: Fragment
    private val TAG = "PurchaseAdapter"
    private lateinit var purchaseViewModel: PurchaseViewModel
    var selectedsku = ""

    var onItemSelectedListener: PurchaseRequestListener? = null
    lateinit var mList: List<ProductItem>

    constructor(purchaseFragment: Fragment, list: List<ProductItem>, purchaseViewModel: PurchaseViewModel) : this() {
        this.purchaseFragment = purchaseFragment
        this.mList = list
        this.purchaseViewModel = purchaseViewModel
    }

    private fun splitPriceString(priceString: String): Pair<String, Long>? {
        val regex = "([₹$€£¥]|\\p{Sc}|[A-Z]{3})(\\d+(\\.\\d{1,2})?)".toRegex()
        val matchResult = regex.find(priceString)

        return matchResult?.let {
            val (currencySymbol, amount) = it.destructured
            val wholeNumberPart = amount.split(".")[0].toLong() // Extract whole number part up to the first dot
            currencySymbol to wholeNumberPart
        }
    }

    override fun getItemCount() = mList.size

    override fun onBindViewHolder(holder: PurchaseViewHolder, position: Int) {
        val item = mList[position]
        // Each field of the returned object is a nullable LiveData, and each observer below is
        // attached only when its field is non-null.
        val skuDetailsLiveData = purchaseViewModel.getSkuDetails(item.sku) // Get LiveData from ViewModel

        // Display local data initially
        holder.title.text = item.title

        holder.type.text = item.productType

        // Observe LiveData for updates
        skuDetailsLiveData.title?.observe(purchaseFragment) {
            holder.title.text = it // Update title when available
        }

        skuDetailsLiveData.description?.observe(purchaseFragment) {
            holder.subtitle.text = it // Update subtitle when available
        }

        // Only the exact SKU "imageaiproforever" writes the lifetime preference; any other SKU
        // overwrites the monthly one, so with several other SKUs the last value emitted wins.
        skuDetailsLiveData.currency?.observe(purchaseFragment) {
            if(skuDetailsLiveData.sku == "imageaiproforever"){
                AppPreferences.lifeTimePurchasePrice = it
            } else{
                AppPreferences.monthlyPurchasePrice = it
            }
        }

        skuDetailsLiveData.currencyCode?.observe(purchaseFragment){
            if(skuDetailsLiveData.sku == "imageaiproforever"){
                AppPreferences.lifeTimePurchaseCurrencyCode = it
            } else{
                AppPreferences.monthlyPurchaseCurrencyCode = it
            }
        }

        skuDetailsLiveData.price?.observe(purchaseFragment) {
            holder.amount.text = it // Update price
        }

        // Selection is recomputed on every bind, so a recycled view does not keep the selected
        // state of the row it showed before.
        holder.itemView.isSelected = item.sku == selectedsku
        holder.itemView.setOnClickListener {
            selectedsku = item.sku
            // Rebinding every row clears isSelected on the row that was selected before and sets
            // it on the tapped one.
            notifyDataSetChanged()
            Log.d(TAG, "onBindViewHolder: $position")
            // The listener is called after selectedsku is updated, so it sees the new selection.
            onItemSelectedListener?.onPurchaseRequested(item.sku)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchaseViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_purchaselist, parent, false)
        return PurchaseViewHolder(view)
    }


    class PurchaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val type: TextView = itemView.findViewById(R.id.type)
        val title: TextView = itemView.findViewById(com.yalantis.ucrop.R.id.title)
        val subtitle: TextView = itemView.findViewById(R.id.subtitle)
        val amount: TextView = itemView.findViewById(R.id.amount)
    }

    /**
     * Receives the SKU of the tapped row; if no listener is set, taps still change the selection.
     */
    interface PurchaseRequestListener {
        fun onPurchaseRequested(sku: String)
    }
}

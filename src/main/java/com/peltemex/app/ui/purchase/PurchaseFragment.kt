/*
 * Shows a purchase screen listing two SKUs, lets the user pick one and starts billing for it
 * through PurchaseViewModel. onCreateView inflates the binding, and onViewCreated then uses it to
 * get the view model from the App container, fill the list and wire the buttons. The chosen SKU is
 * kept in selectedSKU: the list updates it through onPurchaseRequested and the purchase button
 * reads it. Any message from the view model removes this screen when its back stack entry named
 * PurchaseFragment is on top.
 */
package com.peltemex.app.ui.purchase

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.FragmentPurchaseBinding
import com.peltemex.app.App
import com.peltemex.app.ui.adapter.PurchaseAdapter
import com.peltemex.app.utils.AppToolBar
import art.prompts.ProductItem

class PurchaseFragment : Fragment(), AppToolBar.ToolBarListener, PurchaseAdapter.PurchaseRequestListener {

    private lateinit var binding: FragmentPurchaseBinding
    /**
     * Stays null when no activity is attached at onViewCreated, and every use goes through ?., so
     * the list, purchase and message hookups are then skipped.
     */
    private var viewModel: PurchaseViewModel? = null
    /**
     * Defaults to the first listed product, so pressing purchase without picking an item still
     * buys a known SKU.
     */
    private var selectedSKU: String = "imageaipro"
    private var monthlyPriceData: LiveData<String>? = null

    private fun makePurchase() {
        viewModel?.buySku(requireActivity(), selectedSKU)
    }

    /**
     * Only overwrites the SKU that makePurchase sends; no purchase starts here.
     */
    override fun onPurchaseRequested(selectedSKU: String) {
        this.selectedSKU = selectedSKU
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun getPurchaseDetails() {
        binding.purchaseDetailsContainer.layoutManager = LinearLayoutManager(context)
        val productList = mutableListOf(
            ProductItem("imageaipro"),
            ProductItem("imageaiproforever")
        )
        // The adapter is built only when a view model exists; otherwise the list gets a null
        // adapter and shows nothing.
        val purchaseAdapter =
            viewModel?.let { PurchaseAdapter(this, productList, it) }
        purchaseAdapter?.selectedsku = selectedSKU
        purchaseAdapter?.onItemSelectedListener = this
        binding.purchaseDetailsContainer.adapter = purchaseAdapter
        monthlyPriceData = viewModel?.getSkuDetails("imageaipro")?.price
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val application = activity?.application
        if (application != null) {
            val appContainer = (application as App).appContainer
            viewModel =
                ViewModelProvider(this, PurchaseViewModel.ViewModelFactory(appContainer.purchaseRepository))
                    .get(PurchaseViewModel::class.java)
        }
        binding.topToolbar.setMToolBarListener(this)
        getPurchaseDetails()
        binding.purchaseButton.setOnClickListener { makePurchase() }

        // Close this screen when it is on top of the back stack and a purchase message arrives
        viewModel?.getMessages()?.observe(viewLifecycleOwner, Observer { res ->
            val mActivity = activity
            mActivity?.let {
                val fm: FragmentManager = it.supportFragmentManager
                // Only the topmost entry is checked, so a message that arrives while another
                // screen is above this one leaves the stack unchanged; the message value itself is
                // not used.
                if (fm.backStackEntryCount > 0) {
                    val fragmentTag: String? = fm.getBackStackEntryAt(fm.backStackEntryCount - 1).name
                    if ("PurchaseFragment" == fragmentTag) {
                        fm.popBackStack()
                    }
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPurchaseBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onUpgradeButtonPressed() {}
    override fun onSettingsButtonPressed() {}
    override fun onRefreshButtonPressed() {}
    /**
     * Sends the toolbar back button through the activity's back dispatcher, the same path the
     * system back takes.
     */
    override fun onToolBarBackPressed() {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }
    override fun onNextButtonPressed() {}
    override fun onPreviousButtonPressed() {}
    override fun onShareButtonPressed() {}

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment
         *
         * @return A new instance of fragment PurchaseFragment.
         */
        fun newInstance() = PurchaseFragment()
    }

}

/*
 * Tests the purchase screen and BillingDataSource against BillingClientImpl, whose product details
 * and held purchases are set by each test. Before each test two products are registered, a monthly
 * subscription and a one-time lifetime item. The looper is then drained so the app's billing
 * connects and finishes its first refresh with no purchases, and both stored tokens are blanked.
 * Tests check the listed rows and stored prices, a purchase flow that buys nothing, how held
 * purchases are acknowledged and their tokens stored, how auto-consumed SKUs are consumed, and
 * when the screen closes after a purchase.
 */
package com.peltemex.app.purchase

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppPreferences
import com.android.billingclient.api.BillingClientImpl
import com.android.billingclient.api.Purchase
import com.peltemex.app.App
import com.peltemex.app.purchase.billing.BillingDataSource
import com.peltemex.app.ui.adapter.PurchaseAdapter
import com.peltemex.app.ui.home.HomeActivity
import com.peltemex.app.ui.purchase.PurchaseFragment
import com.peltemex.imageai.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The purchase screen and the app's purchase side, against the billing stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PurchaseScreenTest {
    /**
     * A getter, so each use reads the application Robolectric set up for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun setUp() {
        // Clears the products and purchases of earlier tests; tearDown clears them again after
        // each test.
        BillingClientImpl.clearForTest()
        // Prices are in micros, so 4990000 is 4.99 USD and 19990000 is 19.99 EUR; a later test
        // expects these values in AppPreferences.
        BillingClientImpl.addProductDetails(details("imageaipro", "subs", "Pro monthly", "$4.99", 4990000, "USD"))
        BillingClientImpl.addProductDetails(details("imageaiproforever", "inapp", "Pro forever", "€19.99", 19990000, "EUR"))
        // The app's billing connects and refreshes while billing holds no purchase.
        idle()
        AppPreferences.monthlyPurchaseToken = ""
        AppPreferences.lifeTimePurchaseToken = ""
    }

    @After
    fun tearDown() = BillingClientImpl.clearForTest()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets a drawing frame pass, so the list lays out its rows. */
    private fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /**
     * Subscriptions carry the price in one pricing phase of one subscription offer, and one-time
     * items carry it as oneTimePurchaseOfferDetails; the description is the title plus " text",
     * which the rows show as their subtitle.
     */
    private fun details(id: String, type: String, title: String, price: String, micros: Long, code: String): String {
        val offer = JSONObject().put("formattedPrice", price).put("priceAmountMicros", micros).put("priceCurrencyCode", code)
        val json = JSONObject().put("productId", id).put("type", type).put("title", title).put("description", "$title text")
        return if (type == "subs") json.put("subscriptionOfferDetails", JSONArray().put(JSONObject().put("pricingPhases", JSONArray().put(offer)))).toString()
        else json.put("oneTimePurchaseOfferDetails", offer).toString()
    }

    /** An unacknowledged purchase of [skus], held by billing under [type]. */
    private fun hold(type: String, token: String, vararg skus: String) = BillingClientImpl.addPurchaseForTest(type,
        Purchase(JSONObject().put("productIds", JSONArray(skus)).put("purchaseToken", token).put("acknowledged", false).toString(), "sig"))

    /**
     * Queries through the source's own client and drains the looper so the callback has filled
     * list before it is returned.
     */
    private fun held(source: BillingDataSource, type: String): List<Purchase> {
        var list: List<Purchase> = emptyList()
        source.billingClient.queryPurchasesAsync(type) { _, purchases -> list = purchases }
        idle()
        return list
    }

    /**
     * Blocks on the first value the repository's flow emits for the SKU.
     */
    private fun purchased(sku: String) = runBlocking { app.appContainer.purchaseRepository.isPurchased(sku).first() }

    /** HomeActivity with the purchase screen opened by the top bar's upgrade button. */
    private fun openPurchaseScreen(): HomeActivity {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The upgrade button sits in the tool bar inside home_toolbar, hence the two lookups.
        activity.findViewById<View>(R.id.home_toolbar).findViewById<View>(R.id.toolbar_upgrade).performClick()
        idle()
        assertTrue(top(activity) is PurchaseFragment)
        return activity
    }

    private fun top(activity: HomeActivity) = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

    @Test
    fun upgradeButtonListsBothSkusWithBillingDetailsOneRowSelected() {
        val activity = openPurchaseScreen()
        val list = activity.findViewById<RecyclerView>(R.id.purchase_details_container)
        // The list's rows exist only after it lays out, which the frame allows.
        frame()
        fun row(position: Int) = list.findViewHolderForAdapterPosition(position) as PurchaseAdapter.PurchaseViewHolder
        fun texts(position: Int) = with(row(position)) { listOf(title, subtitle, amount).map { it.text.toString() } }
        fun selected() = (0..1).map { row(it).itemView.isSelected }
        assertEquals(listOf("Pro monthly", "Pro monthly text", "$4.99"), texts(0))
        assertEquals(listOf("Pro forever", "Pro forever text", "€19.99"), texts(1))
        // Loading the details also stores each price in micros with its currency code.
        assertEquals(4990000L, AppPreferences.monthlyPurchasePrice)
        assertEquals("USD", AppPreferences.monthlyPurchaseCurrencyCode)
        assertEquals(19990000L, AppPreferences.lifeTimePurchasePrice)
        assertEquals("EUR", AppPreferences.lifeTimePurchaseCurrencyCode)
        // The first row starts selected, and a click moves the selection, so one row is selected
        // at a time.
        assertEquals(listOf(true, false), selected())
        row(1).itemView.performClick()
        frame()
        assertEquals(listOf(false, true), selected())
    }

    @Test
    fun buyingWithUnpaidBillingPurchasesNothing() {
        val activity = openPurchaseScreen()
        val source = app.appContainer.billingDataSource
        activity.findViewById<View>(R.id.purchase_button).performClick()
        // The flag is already set when the click returns and is cleared once billing's answer is
        // handled on the looper.
        assertTrue(source.billingFlowInProcess.value)
        idle()
        assertFalse(source.billingFlowInProcess.value)
        assertFalse(purchased("imageaipro") || purchased("imageaiproforever"))
        assertEquals("", AppPreferences.monthlyPurchaseToken + AppPreferences.lifeTimePurchaseToken)
        // The screen stays open when nothing was bought.
        assertTrue(top(activity) is PurchaseFragment)
    }

    @Test
    fun heldPurchasesAreAcknowledgedAndTheirTokensStored() {
        // Both purchases start unacknowledged, so refreshPurchases has to acknowledge each one and
        // store its token.
        hold("subs", "tok-monthly", "imageaipro")
        hold("inapp", "tok-lifetime", "imageaiproforever")
        val source = app.appContainer.billingDataSource
        source.refreshPurchases()
        idle()
        assertEquals("tok-monthly", AppPreferences.monthlyPurchaseToken)
        assertEquals("tok-lifetime", AppPreferences.lifeTimePurchaseToken)
        assertTrue(purchased("imageaipro") && purchased("imageaiproforever"))
        // Acknowledgement is read back from billing itself, not from the app's state.
        assertTrue((held(source, "subs") + held(source, "inapp")).all { it.isAcknowledged })
    }

    @Test
    fun autoConsumedSkuIsConsumedAndAMixedPurchaseAcknowledgedInstead() {
        hold("inapp", "tok-consumable", "imageaiproforever")
        val scope = CoroutineScope(Dispatchers.Main)
        // A separate source with imageaiproforever in the first list and in the final set, and
        // imageaipro in the second list; the checks below show that the set's SKUs get consumed.
        val source = BillingDataSource(app, scope, listOf("imageaiproforever"), listOf("imageaipro"), setOf("imageaiproforever"))
        val emitted = mutableListOf<List<String>>()
        // UNDISPATCHED starts collecting at once, before idle(), so the purchase found when the
        // source connects is not missed.
        scope.launch(start = CoroutineStart.UNDISPATCHED) { source.newPurchaseFlow.collect { emitted += it } }
        idle()
        // The consumable was used up: billing no longer holds it, the source does not mark it
        // purchased, and no token was stored.
        assertEquals(emptyList<Purchase>(), held(source, "inapp"))
        assertFalse(runBlocking { source.isPurchased("imageaiproforever").first() })
        assertEquals("", AppPreferences.lifeTimePurchaseToken)
        // A consumable SKU mixed with a non-consumable one takes the error branch: acknowledged, not consumed.
        hold("inapp", "tok-mixed", "imageaiproforever", "imageaipro")
        source.refreshPurchases()
        idle()
        // The mixed purchase stays held and is now acknowledged.
        assertTrue(held(source, "inapp").single().isAcknowledged)
        // Its single token is stored for both SKUs.
        assertEquals("tok-mixed", AppPreferences.monthlyPurchaseToken)
        assertEquals("tok-mixed", AppPreferences.lifeTimePurchaseToken)
        assertTrue(runBlocking { source.isPurchased("imageaipro").first() && source.isPurchased("imageaiproforever").first() })
        // Each handled purchase emits its SKU list, the consumed one included.
        assertEquals(listOf(listOf("imageaiproforever"), listOf("imageaiproforever", "imageaipro")), emitted)
        // Ends the connection of the client this test created.
        source.billingClient.endConnection()
    }

    @Test
    fun purchaseMessageClosesTheScreenOnlyWhenItIsOnTop() {
        val activity = openPurchaseScreen()
        val manager = activity.supportFragmentManager
        // A plain fragment added on the back stack over the purchase screen, so the purchase
        // screen is no longer on top.
        manager.beginTransaction().add(R.id.fragment_container, Fragment()).addToBackStack("Other").commit()
        idle()
        val source = app.appContainer.billingDataSource
        hold("subs", "tok-monthly", "imageaipro")
        source.refreshPurchases()
        idle()
        // A purchase made while another fragment is on top leaves both entries in place.
        assertEquals(2, manager.backStackEntryCount)
        // Popping brings the purchase screen back on top, and the next purchase then closes it,
        // leaving an empty back stack.
        manager.popBackStack()
        idle()
        hold("inapp", "tok-lifetime", "imageaiproforever")
        source.refreshPurchases()
        idle()
        assertEquals(0, manager.backStackEntryCount)
        assertFalse(top(activity) is PurchaseFragment)
    }
}

/*
 * Both objects share one Main-dispatcher scope with a SupervisorJob, so a failing child coroutine
 * does not cancel its siblings or the scope.
 */
package com.peltemex.app

import android.content.Context
import com.peltemex.app.purchase.PurchaseRepository
import com.peltemex.app.purchase.billing.BillingDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The app-wide objects, built once by App: the billing data source and the purchase repository.
 */
class AppContainer(context: Context) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Given the application context rather than the caller's context.
     */
    val billingDataSource = BillingDataSource(
        context.applicationContext, scope, listOf("imageaiproforever"), listOf("imageaipro"), emptySet()
    )
    val purchaseRepository = PurchaseRepository(billingDataSource, scope)
}

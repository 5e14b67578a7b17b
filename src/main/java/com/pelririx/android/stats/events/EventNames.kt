package com.pelririx.android.stats.events

/**
 * Names of the events that can be dispatched.
 */
enum class EventNames(val printableName: String) {
    /**
     * Each constant carries its own text name, which differs from the constant name for
     * PURCHASE_UPDATE and PRODUCTS.
     */
    AD_VIEWED("ad_viewed"),
    PURCHASE_UPDATE("purchases_updated_listener_event"),
    PURCHASE_CURRENT("purchase_current"),
    PURCHASE_HISTORY("purchase_history"),
    PRODUCTS("product_details_response_listener_response_event"),
    DAU("dau");

    companion object {
        /** The constant for each printable name the SDK sends; unknown names give null. */
        val EVENT_NAME_FROM_STRING: Map<String, EventNames> = values().associateBy { it.printableName }
    }
}

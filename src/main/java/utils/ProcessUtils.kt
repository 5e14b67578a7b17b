/*
 * A process-wide singleton: contextHolder stays null until assigned and can be overwritten at any
 * time.
 */
package utils

import app.stats2.StatsSender
import prefs.ContextHolder

/**
 * The billing-stats SDK's context holder, set once by PelririxBillingStats.initialise, and the current
 * process name.
 */
object ProcessUtils {
    @JvmField
    var contextHolder: ContextHolder? = null

    fun getCurrentProcessName(): String? = StatsSender.getProcessName()
}

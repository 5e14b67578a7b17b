/*
 * Extension helpers that log on behalf of the receiver, using the receiver's static type T for the
 * tag. Debug, verbose and info calls check isDebugEnabled first and skip both the lambda and the
 * write when it is false. Error and warning calls always build and write the message.
 */
package com.pelririx.android.stats.logging

import android.util.Log

internal inline fun <reified T : Any> T.logd(error: Throwable? = null, m: () -> String) {
    if (StatsLogger.isDebugEnabled())
        StatsLogger.writeLog(Log.DEBUG, T::class.java, m(), error)
}

internal inline fun <reified T : Any> T.loge(error: Throwable? = null, m: () -> String) {
    StatsLogger.writeLog(Log.ERROR, T::class.java, m(), error)

}

internal inline fun <reified T : Any> T.logv(error: Throwable? = null, m: () -> String) {
    if (StatsLogger.isDebugEnabled())
        StatsLogger.writeLog(Log.VERBOSE, T::class.java, m(), error)

}

internal inline fun <reified T : Any> T.logi(error: Throwable? = null, m: () -> String) {
    if (StatsLogger.isDebugEnabled())
        StatsLogger.writeLog(Log.INFO, T::class.java, m(), error)

}

internal inline fun <reified T : Any> T.logw(error: Throwable? = null, m: () -> String) {
    StatsLogger.writeLog(Log.WARN, T::class.java, m(), error)
}

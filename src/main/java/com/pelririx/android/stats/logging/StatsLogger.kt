/*
 * Formats and writes library log lines to Logcat. Callers go through writeLog, which derives a tag
 * from the class's package via buildTagFromPackage and hands it to the private logcat interceptor.
 * That interceptor splits long messages into numbered chunks and maps the priority onto the
 * matching android.util.Log call. Whether debug output is wanted is read again on every
 * isDebugEnabled call, from a system property looked up by reflection.
 */
package com.pelririx.android.stats.logging

import android.annotation.SuppressLint
import android.util.Log

internal object StatsLogger {
    /**
     * Logcat's tag-length limit; longer derived tags are cut to one character below it.
     */
    private const val TAG_CHAR_LIMIT = 23
    private const val MESSAGE_CHAR_LIMIT = 3500
    private const val SYSTEM_PROP_NAME = "android.os.SystemProperties"
    private const val PELRIRIX_STATS_SYSTEM_PROP_KEY = "debug.com.pelririx.android.stats"

    private val logcatLogger = object : LogInterceptor {
        override fun onLog(priority: Int, tag: String, message: String, error: Throwable?) {

            // Messages over the limit are split so that no single Log call exceeds it. For 7001
            // characters, chunk_number is 7000 / 3500 = 2, so chunks 0 and 1 hold 3500 characters
            // each and chunk 2 holds the last one. For exactly 7000 characters it is 1, giving two
            // chunks. The label counts from zero up to the last index, as in "chunk 0 of 1".
            if (message.length > MESSAGE_CHAR_LIMIT) {
                val chunk_number = (message.length - 1) / MESSAGE_CHAR_LIMIT
                for (i in 0..chunk_number) {

                    val sb = StringBuilder("chunk ").append(i).append(" of ").append(chunk_number).append(": ")
                    val current_end = (i+1) * MESSAGE_CHAR_LIMIT

                    // Every chunk after the first starts on a new line after its label.
                    if (i != 0)
                        sb.append("\n")

                    // The final chunk takes whatever remains, since current_end can run past the
                    // end of the message.
                    if (current_end >= message.length) {
                        sb.append(message.substring(i * MESSAGE_CHAR_LIMIT))
                    } else {
                        sb.append(message.substring(i * MESSAGE_CHAR_LIMIT, current_end))
                    }

                    sb.append("\n")

                    printLog(priority, tag, sb.toString(), error)
                    if (i == chunk_number)
                        break
                }
            } else {
                printLog(priority, tag, message, error)
            }

        }

        // Any priority outside these five, such as Log.ASSERT, is dropped without output.
        private fun printLog(priority: Int, tag: String, message: String, error: Throwable?) {
            when (priority) {
                Log.ERROR -> Log.e(tag, message, error)
                Log.WARN -> Log.w(tag, message, error)
                Log.INFO -> Log.i(tag, message, error)
                Log.DEBUG -> Log.d(tag, message, error)
                Log.VERBOSE -> Log.v(tag, message, error)
                else -> {
                    // Nothing to do
                }
            }
        }
    }

    /**
     * When true, every tag is the fixed "Pelririx" and no package lookup happens.
     */
    var enableFixedTagName = false

    /**
     * The tag is the package name without its first segment. For example,
     * com.pelririx.android.stats.logging becomes pelririx.android.stat, which is cut to 22
     * characters.
     */
    private fun buildTagFromPackage(clazz: Class<*>): String {
        if (enableFixedTagName)
            return "Pelririx"

        var tag = "Pelririx"
        val packageName = clazz.`package`?.name

        // Without package information, the default tag is kept.
        if (packageName == null)
            return tag

        try {
            var i = packageName.indexOf(".")

            // A package name with no dot is used whole as the tag.
            if (i != -1) {
                i += 1
                tag = packageName.substring(i, packageName.length)
            } else {
                tag = packageName
            }

            if (tag.length > TAG_CHAR_LIMIT)
                tag = tag.substring(0, TAG_CHAR_LIMIT - 1)

        } catch (e: Exception) {
            StatsLogger.writeLog(Log.ERROR, StatsLogger::class.java, e.message ?: "buildTagFromPackage: exception", e)
        }

        return tag
    }

    /**
     * Calls the hidden SystemProperties.get(String) by reflection. Any failure there, including
     * the class being absent, is logged and leaves propValue null, so the result is false. Any
     * non-empty value, even "false", counts as enabled.
     */
    private fun getSystemStatsDebugProperty(): Boolean {
        var propValue: String? = null

        try {
            @SuppressLint("PrivateApi")
            val c = Class.forName(SYSTEM_PROP_NAME)
            val get = c.getMethod("get", String::class.java)
            propValue = get.invoke(null, PELRIRIX_STATS_SYSTEM_PROP_KEY) as String
        } catch (e: Exception) {
            StatsLogger.writeLog(Log.ERROR, StatsLogger::class.java, e.message ?: "getSystemStatsDebugProperty: exception", e)
        }

        return !(propValue.isNullOrEmpty())
    }

    fun isDebugEnabled(): Boolean {
        // debug.com.pelririx.android.stats
        // If debug mode is on
        return getSystemStatsDebugProperty()

    }

    interface LogInterceptor {
        fun onLog(priority: Int, tag: String, message: String, error: Throwable? = null)
    }

    /**
     * Entry point for all levels: the tag comes from clazz's package, then the message goes
     * through chunking to Logcat. Gating on debug mode is left to callers.
     */
    fun writeLog(priority: Int, clazz: Class<*>, message: String, error: Throwable? = null) {

        val tag = buildTagFromPackage(clazz)
        logcatLogger.onLog(priority, tag, message, error)
    }
}

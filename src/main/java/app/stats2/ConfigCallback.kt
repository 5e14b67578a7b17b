/*
 * Reads the config answer as UTF-8 JSON, logs it when debug logging is on, and takes one of three
 * paths. A status outside 200..300 sends event_http_failure with the code and message. A ret of 0
 * stores every top-level entry through JsonMapper. Any other body logs an error, stores ret when
 * present and sends event_failed_parsing with type config.
 */
package app.stats2

import android.content.Context
import android.os.Bundle
import android.util.Log
import app.events.FirebaseEventSender
import app.json.JsonMapper
import app.stats3.HttpResponse
import app.stats3.ResponseCallback
import app.stats3.ResponseHandler
import com.pelririx.android.stats.logging.StatsLogger
import org.json.JSONObject
import java.io.IOException

/**
 * Handles the config answer: with ret 0 every key is stored in the preferences (ret as
 * last_ret_value_config). The config flag is cleared on every path.
 */
class ConfigCallback(private val context: Context) : ResponseCallback {

    override fun onSuccess(response: HttpResponse?) {
        try {
            // Returning here still runs the finally block.
            if (response == null) return
            val body = response.data?.toString(Charsets.UTF_8).orEmpty()
            // An empty body becomes {}, which has no ret and so takes the failure path on a 2xx
            // status. A body that is not JSON throws out of onSuccess after the finally block
            // runs.
            val json = if (body.isEmpty()) JSONObject() else JSONObject(body)
            if (StatsLogger.isDebugEnabled()) {
                StatsLogger.writeLog(Log.DEBUG, ConfigCallback::class.java, "Http : res=$json", null)
            }
            val prefs = StatsSender.getLocalPrefs(context)
            val bundle = Bundle()
            // The range is inclusive, so status 300 counts as success.
            if (response.status !in 200..300) {
                bundle.putInt("code", response.status)
                bundle.putString("message", response.message)
                FirebaseEventSender.sendFirebaseStat(context, "event_http_failure", bundle)
            } else if (json.has("ret") && json.getInt("ret") == 0) {
                for ((key, value) in JsonMapper.toMap(json)) {
                    // Example: {"ret":0,"ttl":60} stores last_ret_value_config = 0 and ttl = 60. A
                    // JSON null comes back as JSONObject.NULL, so the !! does not throw on it.
                    prefs.putValue(if (key == "ret") "last_ret_value_config" else key as String, value!!)
                }
            } else {
                StatsLogger.writeLog(Log.ERROR, ConfigCallback::class.java, "parseConfigResponse: config response failed: $json", null)
                if (json.has("ret")) prefs.putValue("last_ret_value_config", json.get("ret"))
                bundle.putString("type", "config")
                FirebaseEventSender.sendFirebaseStat(context, "event_failed_parsing", bundle)
            }
        } finally {
            ResponseHandler.enabledFlag = false
        }
    }

    override fun onFailure(exception: IOException?) {
        StatsLogger.writeLog(Log.ERROR, ConfigCallback::class.java, exception?.message ?: "sendConfigRequest onFailure: exception", exception)
        ResponseHandler.enabledFlag = false
    }
}

/*
 * Holds one outgoing POST to the stats endpoint: a JSON body, headers, query parameters and the
 * callback that receives the outcome. send records the start time in ResponseHandler, stores the
 * callback, and posts a runnable built from this request onto the shared priority HandlerThread.
 * deliverResult logs the elapsed time when debug logging is on, then routes the result to the
 * callback.
 */
package app.stats3;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.pelririx.android.stats.logging.StatsLogger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;

public final class HttpRequest {
    public final PriorityThreads threads;
    public final HashMap queryParams;
    public final HashMap headers;
    public final String method = "POST";
    public String url = "https://stats.example/stats";
    /**
     * Set by send and read by deliverResult, so send must run before a result is delivered if the
     * callback is to see it.
     */
    public ResponseCallback callback;
    public byte[] body;

    public HttpRequest() {
        // Every HttpRequest shares one PriorityThreads, so its three handler threads start once.
        PriorityThreads threads = PriorityThreads.INSTANCE;
        queryParams = new HashMap();
        headers = new HashMap();
        url = "https://stats.example/stats";
        this.threads = threads;
    }

    /**
     * Calls onFailure when exc is non-null, otherwise onSuccess, and then returns. If there is no
     * callback, or the callback throws, control falls through to an error log carrying exc's
     * message or the default text, even when exc is null.
     */
    public final void deliverResult(HttpResponse response, IOException exc) {
        String message = "sendResponse: exception";
        StatsLogger logger = StatsLogger.INSTANCE;
        if (logger.isDebugEnabled()) {
            logger.writeLog(Log.DEBUG, HttpRequest.class, "TIME TAKEN FOR API CALL(MILLIS) : " + (System.currentTimeMillis() - ResponseHandler.startTime), null);
        }
        try {
            ResponseCallback callback = this.callback;
            if (callback != null) {
                if (exc != null) {
                    callback.onFailure(exc);
                } else {
                    callback.onSuccess(response);
                }
                return;
            }
        } catch (Exception e) {
            StatsLogger logger1 = StatsLogger.INSTANCE;
            String message1 = e.getMessage();
            if (message1 == null) {
                message1 = "sendResponse: exception";
            }
            logger1.writeLog(Log.ERROR, HttpRequest.class, message1, e);
        }
        StatsLogger logger2 = StatsLogger.INSTANCE;
        if (exc != null) {
            String message2 = exc.getMessage();
            if (message2 != null)
                message = message2;
        }
        logger2.writeLog(Log.ERROR, HttpRequest.class, message, exc);
    }

    public final void setBody(JsonBuilder jsonObject) {
        String body = jsonObject.toString();
        // A null toString leaves body null; otherwise the JSON text is encoded as UTF-8 bytes.
        if (body == null) {
            this.body = null;
        } else {
            this.headers.put("Content-Type", "text/plain");
            try {
                if (false) {
                    // Keeps the checked handler below legal for the compiler
                    throw new UnsupportedEncodingException();
                }
                Charset utf8 = Charset.forName("UTF-8");

                this.body =  body.getBytes(utf8);
            } catch (UnsupportedEncodingException e) {
                StatsLogger logger = StatsLogger.INSTANCE;
                String message = e.getMessage();
                if (message == null) {
                    message = "body: UnsupportedEncodingException";
                }
                logger.writeLog(Log.ERROR, HttpRequest.class, message, e);
            }
        }
        // Runs after the branch on every path, so the final Content-Type is application/json,
        // replacing the text/plain set above.
        this.headers.put("Content-Type", "application/json");
    }

    public final void send(ResponseCallback callback) {
        // Stored in a static field, so overlapping sends overwrite each other's start time and the
        // logged duration measures from the latest send.
        ResponseHandler.startTime = System.currentTimeMillis();
        this.callback = callback;
        SettingsViewModel runnable = new SettingsViewModel(this);
        this.threads.getClass();
        HandlerThread priorityThread = this.threads.priorityThread;
        if (priorityThread != null) {
            // A new Handler is created on the shared thread's looper for each send, so the
            // runnable runs on that background thread, not on the caller's thread.
            final Handler handler = new Handler(priorityThread.getLooper());
            handler.post(runnable);
        }
    }
}

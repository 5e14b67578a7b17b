/*
 * Receives one request's outcome; onSuccess may throw JSONException, which deliverResult catches
 * and logs.
 */
package app.stats3;

import java.io.IOException;

import org.json.JSONException;

public interface ResponseCallback {
    void onSuccess(HttpResponse response) throws JSONException;

    void onFailure(IOException exception);
}

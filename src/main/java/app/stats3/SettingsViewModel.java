/*
 * Performs one blocking HttpURLConnection exchange for an HttpRequest. run opens the URL, copies
 * the method and headers, and writes the body if there is one. It then gathers the status, the
 * joined headers, the body bytes and the status message into an HttpResponse. The connection is
 * disconnected in finally, whether delivery came from the response or the catch.
 */
package app.stats3;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Runs one HttpRequest on the handler thread and hands the response, or the IOException, to
 * deliverResult.
 */
public final class SettingsViewModel implements Runnable {
    private final HttpRequest request;

    public SettingsViewModel(HttpRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setRequestMethod(request.method);
            for (Object header : request.headers.entrySet()) {
                Map.Entry entry = (Map.Entry) header;
                connection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
            }
            if (request.body != null) {
                // setDoOutput must precede getOutputStream. Closing the stream ends the body
                // before the response is read.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.body);
                }
            }
            // Sends the request if it has not gone yet; a network failure throws IOException here
            // and lands in the catch.
            int status = connection.getResponseCode();
            TreeMap<String, String> headers = new TreeMap<>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // The status line comes under a null key.
                if (header.getKey() != null) {
                    // Repeated headers are joined with commas, so two lines with the same name
                    // become one value. TreeMap orders names case-sensitively.
                    headers.put(header.getKey(), String.join(",", header.getValue()));
                }
            }
            // For 4xx and 5xx statuses, getInputStream throws, so the body comes from
            // getErrorStream. getErrorStream can be null, and then data stays an empty array.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] data = new byte[0];
            if (in != null) {
                try (InputStream stream = in) {
                    data = stream.readAllBytes();
                }
            }
            // The status message is read while the connection is still open, before disconnect
            // runs in finally.
            request.deliverResult(new HttpResponse(data, status, connection.getResponseMessage(), headers), null);
        } catch (IOException e) {
            request.deliverResult(null, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

// Stand-in for the stats server (POST https://stats.example/stats) and the config server (POST https://traffic.example/config).
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps every uploaded event and config request. A stats upload is answered with ret 0 and the
 * number of events now held (events_held); a config request with ret 0 and config values.
 */
public final class StatsServer implements HttpHandler {
    public final List<JSONObject> events = Collections.synchronizedList(new ArrayList<>());
    public final List<JSONObject> configRequests = Collections.synchronizedList(new ArrayList<>());

    /** Serves /stats and /config on the given server (the stand-ins share one HTTPS port). */
    public StatsServer register(HttpServer server) {
        server.createContext("/stats", this);
        server.createContext("/config", this);
        return this;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JSONObject answer = new JSONObject();
        try {
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (exchange.getRequestURI().getPath().equals("/stats")) {
                JSONArray received = body.getJSONObject("stats").getJSONArray("events");
                for (int i = 0; i < received.length(); i++) {
                    events.add(received.getJSONObject(i));
                }
                answer.put("ret", 0).put("events_held", events.size());
            } else {
                configRequests.add(body);
                answer.put("ret", 0).put("cgid", "cg-" + configRequests.size()).put("config_request_interval", 6)
                        .put("stats_request_interval", 12).put("log_batch", 20);
            }
        } catch (JSONException e) {
            // An unreadable body is answered without ret.
            answer = new JSONObject();
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Starts an HTTPS server on the loopback address, port 443, with the build's certificate. */
    public static HttpsServer startHttps(String keyStorePath) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keyStorePath)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.start();
        return server;
    }
}

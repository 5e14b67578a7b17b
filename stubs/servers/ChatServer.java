// Stand-in for the LLM chat server (POST https://chat.example/v1/chat/completions): the reply is built from the request's messages.
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONObject;

/** Answers choices[0].message.content = "Stable diffusion prompt: " + the last user message, reworded. */
public final class ChatServer implements HttpHandler {
    /** Each request received: {"authorization": ..., "body": {...}}. */
    public final BlockingQueue<JSONObject> requests = new LinkedBlockingQueue<>();

    public ChatServer register(HttpServer server) {
        server.createContext("/v1/chat/completions", this);
        return this;
    }

    /** The reply to a user message. */
    public static String replyTo(String userMessage) {
        return "Stable diffusion prompt: a detailed painting of " + userMessage + ", soft light, high detail";
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The Authorization header is only recorded, never checked, so a missing or wrong key
            // still gets an answer.
            requests.add(new JSONObject().put("authorization", exchange.getRequestHeaders().getFirst("Authorization"))
                    .put("body", body));
            String user = "";
            JSONArray messages = body.getJSONArray("messages");
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                if (message.optString("role").equals("user")) user = message.optString("content");
            }
            // The content is a fixed template around the last user message, not text written by a
            // model; with no user message it wraps an empty string.
            JSONObject message = new JSONObject().put("role", "assistant").put("content", replyTo(user));
            answer = new JSONObject().put("choices", new JSONArray().put(new JSONObject().put("message", message))).toString();
        } catch (Exception e) {
            status = 400;
            answer = "{\"error\":{\"message\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

// Stand-in for the backend server, on a free loopback port: echoes each request, answers
// "iuas_get_config" with its config and checks "BankCheckReceipt" receipts.
package ru.pelraro.mrgservice.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BackendServer {
    private final HttpServer server;
    private final JSONObject config;
    private final Set<String> receipts = new HashSet<>();
    public final List<String> actions = Collections.synchronizedList(new ArrayList<>());

    public BackendServer(String config) throws IOException, JSONException {
        this.config = new JSONObject(config);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String action = URLDecoder.decode(exchange.getRequestURI().getRawQuery().replaceFirst("^action=", ""), "UTF-8");
        actions.add(action);
        byte[] reply;
        try (InputStream in = exchange.getRequestBody()) {
            JSONObject body = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JSONObject answer = new JSONObject().put("action", action);
            if ("iuas_get_config".equals(action)) {
                answer.put("response", config);
            } else if ("BankCheckReceipt".equals(action)) {
                checkReceipt(body, answer);
            } else {
                answer.put("response", body);
            }
            reply = answer.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /**
     * Status 0 for a receipt not seen before, 2 for one seen; firstPaymentUser 1 for the first
     * receipt accepted.
     */
    private synchronized void checkReceipt(JSONObject body, JSONObject answer) throws JSONException {
        String data = body.optString("GOOGLE_DATA");
        if (data.isEmpty() || body.optString("GOOGLE_SIGNATURE").isEmpty()) {
            answer.put("errorText", "receipt has no data or signature");
            return;
        }
        answer.put("response", body);
        answer.put("firstPaymentUser", receipts.isEmpty() ? 1 : 0);
        answer.put("status", receipts.add(data) ? 0 : 2);
    }
}

// Stand-in for the AEPS SDK's settings server (the real one can't be had here). It answers the SDK's settings call
// (POST api/setting, form fields apiToken and format) from its own retailer data, and refuses a token it does not know.
// Listens on 127.0.0.1 only.
package stubs.aeps;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SettingsServer {

    /** Token of the one retailer this server knows. */
    public static final String KNOWN_TOKEN = "retailer-1001-token";

    private static final Map<String, Map<String, String>> SETTINGS_BY_TOKEN = new HashMap<>();

    static {
        Map<String, String> retailer = new LinkedHashMap<>();
        retailer.put("retailerId", "1001");
        retailer.put("retailerName", "Local Test Retailer");
        retailer.put("aepsEnabled", "true");
        retailer.put("miniStatementEnabled", "true");
        SETTINGS_BY_TOKEN.put(KNOWN_TOKEN, retailer);
    }

    /** Starts the server on the given port of 127.0.0.1 (0 picks a free one) and returns it. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/setting", SettingsServer::handleSetting);
        server.start();
        return server;
    }

    private static void handleSetting(HttpExchange exchange) throws IOException {
        Map<String, String> fields = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Map<String, String> settings = SETTINGS_BY_TOKEN.get(fields.get("apiToken"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", settings != null);
        answer.put("message", settings != null ? "Settings loaded" : "Invalid API token");
        answer.put("data", settings);
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8095;
        start(port);
        System.out.println("AEPS settings stand-in listening on http://127.0.0.1:" + port + "/");
    }
}

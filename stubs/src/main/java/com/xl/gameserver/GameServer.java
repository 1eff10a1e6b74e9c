/*
 * Stand-in for the game's server, which is not rebuilt here: a small HTTP server on loopback with
 * the two calls that the program makes. "GenOrder" takes an order (form field "data", JSON) and
 * answers code "0" with "ext", the server's signature of that order. "PayGoogle" takes a Google
 * purchase (purchaseData, signature, token, openid, acid) and answers code "0" with the token only
 * when the purchase's token is the one posted and its developerPayload is an "ext" that this server
 * issued for the same product; otherwise code "-1".
 */
package com.xl.gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class GameServer {
    private final HttpServer server;
    private final byte[] secret = new byte[32];
    /** Orders issued, by their "ext". */
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();

    private GameServer(HttpServer server) {
        this.server = server;
        new SecureRandom().nextBytes(secret);
    }

    /** Starts the server on loopback at the port and path of baseUrl, e.g. http://127.0.0.1:18473/. */
    public static GameServer start(String baseUrl) throws IOException {
        URL url = new URL(baseUrl);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), url.getPort()), 0);
        final GameServer game = new GameServer(http);
        http.createContext(url.getPath() + "GenOrder", exchange -> game.answer(exchange, true));
        http.createContext(url.getPath() + "PayGoogle", exchange -> game.answer(exchange, false));
        http.start();
        return game;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, boolean genOrder) throws IOException {
        String reply;
        try {
            Map<String, String> form = readForm(exchange);
            reply = (genOrder ? genOrder(form) : payGoogle(form)).toString();
        } catch (Exception e) {
            reply = "{\"code\":\"-1\",\"msg\":" + JSONObject.quote(e.toString()) + "}";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject genOrder(Map<String, String> form) throws Exception {
        JSONObject order = new JSONObject(form.get("data"));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret, "HmacSHA256"));
        StringBuilder ext = new StringBuilder();
        for (byte b : mac.doFinal(form.get("data").getBytes(StandardCharsets.UTF_8))) {
            ext.append(String.format("%02x", b));
        }
        orders.put(ext.toString(), order);
        return new JSONObject().put("code", "0").put("ext", ext.toString());
    }

    private JSONObject payGoogle(Map<String, String> form) throws Exception {
        JSONObject purchase = new JSONObject(form.get("purchaseData"));
        JSONObject order = orders.get(purchase.optString("developerPayload"));
        String token = form.get("token");
        if (order != null && token != null && token.equals(purchase.optString("purchaseToken"))
                && order.optString("fpid").equals(purchase.optString("productId"))) {
            return new JSONObject().put("code", "0").put("token", token);
        }
        return new JSONObject().put("code", "-1");
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        Map<String, String> form = new HashMap<>();
        for (String pair : (scanner.hasNext() ? scanner.next() : "").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}

/* Stand-in for the game's server (not rebuilt here): the app's three API calls on 127.0.0.1:80, its state in memory. */
package example.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameServer implements HttpHandler {
    public static final Map<String, Integer> PRICES = Map.of("coin_100", 120, "coin_500", 600);

    public final Map<String, String> users = new ConcurrentHashMap<String, String>();
    public final Map<String, String> devices = new ConcurrentHashMap<String, String>();
    public final Map<String, Integer> granted = new ConcurrentHashMap<String, Integer>();
    public volatile String lastUser;
    HttpServer server;

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/android/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        lastUser = cookie == null ? null : users.get(cookie.replaceAll(".*session=([^;]*).*", "$1"));
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        JSONObject reply = new JSONObject();
        try {
            if (path.equals("/android/user/create.json")) {
                String session = UUID.randomUUID().toString();
                users.put(session, String.valueOf(users.size() + 1));
                exchange.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/");
                reply.put("platform_id", users.get(session));
            } else if (path.equals("/android/token/update.json") && form.containsKey("device_token")) {
                devices.put(form.get("device_token"), String.valueOf(exchange.getRequestHeaders().getFirst("X-Sender-Id")));
                reply.put("status", "ok");
            } else {
                JSONObject purchase = new JSONObject(String.valueOf(form.get("purchase_data")));
                String token = purchase.getString("purchaseToken");
                Integer price = PRICES.get(purchase.getString("productId"));
                if (granted.containsKey(token)) {
                    status = 409;
                    reply.put("status", "duplicated");
                } else if (price != null && form.containsKey("signature")) {
                    granted.put(token, price);
                    reply.put("price", price);
                } else {
                    status = 400;
                }
            }
        } catch (JSONException e) {
            status = 400;
        }
        byte[] body = reply.toString().getBytes("UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}

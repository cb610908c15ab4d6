/*
 * Stand-in for the game's own server (the address "apiUrl" and "serverListUrl" of gmconfig.ini):
 * the login check of a channel user (user.login_by_union), the game's address (game.info), game
 * orders (order.create) and the server list. It is not the real service: a small HTTP server on
 * 127.0.0.1 with its state in memory, answering from what each request holds.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GameServer {
    /** The game this server knows (gameinfo/appId of gmconfig.ini). */
    public static final String GAME_ID = "1001";

    private static HttpServer server;
    private static int port;
    private static String apiPath;
    /** token -> uid of each login. */
    private static final Map<String, String> sessions = new HashMap<>();
    /** union_uid -> uid, the game's own user id of each channel user. */
    private static final Map<String, String> users = new HashMap<>();
    /** order id -> its request. */
    private static final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    private static int nextUid = 5001;
    private static int nextToken = 1;
    private static long nextOrder = 2026000001L;

    private GameServer() {
    }

    /** Starts the server once, on the port of the api address. */
    public static synchronized void start(String apiUrl) throws Exception {
        if (server != null) {
            return;
        }
        URI uri = new URI(apiUrl);
        port = uri.getPort();
        apiPath = uri.getPath();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                answer(exchange);
            }
        });
        server.start();
    }

    /** The orders made so far, by id (each the form it was made with). */
    public static synchronized Map<String, Map<String, String>> orders() {
        return new LinkedHashMap<>(orders);
    }

    private static void answer(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> form = PlatformServer.parse(exchange.getRequestURI().getRawQuery());
            form.putAll(PlatformServer.parse(PlatformServer.read(exchange.getRequestBody())));
            String body;
            String type = "application/json; charset=UTF-8";
            if (path.equals(apiPath)) {
                body = api(exchange.getRequestMethod(), form).toString();
            } else if (path.endsWith("serverlist")) {
                body = serverList(form).toString();
            } else if (path.startsWith("/game/")) {
                type = "text/html; charset=UTF-8";
                body = "<html><body>game (stand-in)</body></html>";
            } else {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = body.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } catch (Exception e) {
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
                // the client has gone
            }
        } finally {
            exchange.close();
        }
    }

    private static synchronized JSONObject api(String method, Map<String, String> form) throws Exception {
        String action = get(form, "action");
        if (action.equals("user.login_by_union") && method.equals("GET")) {
            String unionUid = get(form, "union_uid");
            if (unionUid.isEmpty() || get(form, "union_token").isEmpty() || !GAME_ID.equals(get(form, "game_id"))) {
                return new JSONObject().put("status", false).put("message", "登录信息无效");
            }
            String uid = users.get(unionUid);
            if (uid == null) {
                uid = String.valueOf(nextUid++);
                users.put(unionUid, uid);
            }
            String token = "gs" + (nextToken++) + "-" + Long.toHexString(System.nanoTime());
            sessions.put(token, uid);
            return new JSONObject().put("status", true).put("token", token).put("uid", uid);
        }
        if (action.equals("game.info") && method.equals("GET")) {
            String token = get(form, "token");
            if (!sessions.containsKey(token)) {
                return new JSONObject().put("status", false).put("message", "token 无效");
            }
            return new JSONObject().put("status", true).put("down_url", "http://127.0.0.1:" + port
                    + "/game/index.html?accessToken=" + token + "&uid=" + sessions.get(token) + "&game_id=" + get(form, "id"));
        }
        if (action.equals("order.create") && method.equals("POST")) {
            // An unknown token is refused without a reason; a bad amount with one.
            if (!sessions.containsKey(get(form, "token"))) {
                return new JSONObject().put("order_id", "0");
            }
            if (!get(form, "coins").matches("[1-9]\\d{0,8}")) {
                return new JSONObject().put("order_id", "0").put("message", "金额须为正整数");
            }
            String id = String.valueOf(nextOrder++);
            orders.put(id, form);
            return new JSONObject().put("order_id", id);
        }
        return new JSONObject().put("status", false).put("message", "unknown action: " + action);
    }

    /** Two servers of the game, tagged with the version (v) and app id (id) the client asked for. */
    private static JSONArray serverList(Map<String, String> form) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 1; i <= 2; i++) {
            list.put(new JSONObject().put("id", String.valueOf(i)).put("name", i + "区")
                    .put("version", get(form, "v")).put("appid", get(form, "id")));
        }
        return list;
    }

    private static String get(Map<String, String> form, String key) {
        String v = form.get(key);
        return v == null ? "" : v;
    }
}

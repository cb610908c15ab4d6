/*
 * Stand-in for the platform SDK's server (login, register, guest, switches, pay orders, verify,
 * user info, gifts, pages). It is not the real service: a small HTTP server on this machine with
 * its state in memory, answering each form POST from what the request holds. It is a billing
 * service: every order it makes stays unpaid and a platform-coin balance starts at 0; only test
 * code may mark an order paid or credit coins.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public final class PlatformServer {

    /** Answers one request path from its form. */
    public interface Route {
        JSONObject answer(Map<String, String> form) throws Exception;
    }

    private static final Map<String, Route> routes = new HashMap<>();
    private static HttpServer server;
    private static String base;

    private PlatformServer() {
    }

    /** Starts the server once, on the port of the platform base address from the settings. */
    public static synchronized void start(String baseUrl) throws Exception {
        if (server != null) {
            return;
        }
        URI uri = new URI(baseUrl);
        base = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
        final String prefix = uri.getPath().endsWith("/") ? uri.getPath() : uri.getPath() + "/";
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                answer(exchange, prefix);
            }
        });
        AccountRoutes.install();
        PayRoutes.install();
        CentreRoutes.install();
        server.start();
    }

    /** The server's base address, for the pages it hands out. */
    public static String base() {
        return base;
    }

    public static void route(String path, Route route) {
        routes.put(path, route);
    }

    public static JSONObject ok() throws Exception {
        return new JSONObject().put("status", 1);
    }

    public static JSONObject fail(String message) throws Exception {
        return new JSONObject().put("status", 0).put("msg", message);
    }

    private static void answer(HttpExchange exchange, String prefix) {
        try {
            String path = exchange.getRequestURI().getPath();
            path = path.startsWith(prefix) ? path.substring(prefix.length()) : path;
            Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
            form.putAll(parse(read(exchange.getRequestBody())));
            Route route;
            synchronized (PlatformServer.class) {
                route = routes.get(path);
            }
            JSONObject reply = route == null ? fail("no such request: " + path) : route.answer(form);
            // a reply holding "html" is a page the SDK's web screens show
            boolean page = reply.has("html");
            byte[] body = (page ? reply.getString("html") : reply.toString()).getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", (page ? "text/html" : "application/json") + "; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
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

    static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** The pairs of a form or query "k=v&k=v"; a JSON object body gives its members. */
    static Map<String, String> parse(String text) throws Exception {
        Map<String, String> form = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return form;
        }
        if (text.startsWith("{")) {
            JSONObject json = new JSONObject(text);
            for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                form.put(key, json.optString(key));
            }
            return form;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }
}

/* Stand-in for the SDK's account server (not to be had here): an HTTP server on loopback that answers
   each path the SDK calls, computed from the requests it got. Its port comes from the app's
   LY_SERVER_URL setting. Each group of paths lives in its own *Routes class. */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AccountServer {
    /** One path's answer: the request's query and body in, the response body out. */
    public interface Route {
        String handle(Map<String, String> query, String body) throws Exception;
    }

    private static AccountServer running;

    public final String baseUrl;
    public final String appKey;
    private final Map<String, Route> routes = new HashMap<>();

    private AccountServer(String baseUrl, String appKey) {
        this.baseUrl = baseUrl;
        this.appKey = appKey;
    }

    /** Starts the server once per process at the base URL's port; later calls get the running one. */
    public static synchronized AccountServer start(String baseUrl, String appKey) throws Exception {
        if (running != null) {
            return running;
        }
        AccountServer server = new AccountServer(baseUrl, appKey);
        new LyRoutes(server).register();
        new EdfRoutes(server).register();
        new AntiAddictionRoutes(server).register();
        new WeChatRoutes(server).register();
        URI uri = URI.create(baseUrl);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
        http.createContext("/", server::serve);
        http.start();
        running = server;
        log("listening at " + baseUrl);
        return server;
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    static void log(String msg) {
        System.out.println("server> " + msg);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // The EDF SDK sends its POST/PUT bodies sealed and reads the answer sealed the same way.
        boolean sealed = "application/octet-stream".equals(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] raw = read(exchange.getRequestBody());
        String body = sealed ? EdfRoutes.open(raw) : new String(raw, StandardCharsets.UTF_8);
        Route route = routes.get(path);
        int status = 200;
        String answer;
        if (route == null) {
            status = 404;
            answer = "{\"code\":404,\"msg\":\"no such path\"}";
        } else {
            try {
                Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
                // A user's token comes in the Authorization header; routes read it with the query.
                String token = exchange.getRequestHeaders().getFirst("Authorization");
                if (token != null) {
                    query.put("Authorization", token);
                }
                answer = route.handle(query, body);
            } catch (Exception e) {
                status = 500;
                answer = "{\"code\":500,\"msg\":" + JSONObject.quote(String.valueOf(e)) + "}";
            }
        }
        log(exchange.getRequestMethod() + " " + path + " -> " + status + " " + answer);
        byte[] bytes = sealed ? EdfRoutes.seal(answer) : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return query;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}

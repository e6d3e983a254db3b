// STAND-IN (shared part of the stand-ins), for tests and tries on this machine only; not shipped in the jar.
package stubs;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.JSONParser;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * STAND-IN, for tests and tries on this machine only; not shipped in the jar. The common part of
 * the stand-ins in stubs/: a server on 127.0.0.1, bearer tokens it hands out, query strings and
 * JSON answers. A request that names something the stand-in does not hold gets 404.
 */
@SuppressWarnings("unchecked")
public abstract class Stub implements HttpHandler {
    protected String base;
    private final Set<String> bearers = ConcurrentHashMap.newKeySet();

    /** Starts this stand-in on 127.0.0.1 at the port (0: any free one). */
    public HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this);
        server.start();
        return server;
    }

    public String url() {
        return base;
    }

    protected abstract void answer(HttpExchange ex) throws Exception;

    public void handle(HttpExchange ex) throws IOException {
        try {
            answer(ex);
        } catch (Exception e) {
            // Any failure in answer, such as a bad number in a path or query or an index out of
            // range, answers 404, where a real server answers 400 or 500 for many of these.
            send(ex, 404, obj("error", "not found: " + ex.getRequestURI()));
        }
    }

    protected static void send(HttpExchange ex, int status, Object json) throws IOException {
        byte[] bytes = JSONValue.toJSONString(json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    protected static String body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Decoded name=value pairs of a query string or a form body; a repeated name keeps its last value. */
    protected static Map<String, String> params(String text) {
        Map<String, String> params = new HashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    protected static Map<String, String> query(HttpExchange ex) {
        return params(ex.getRequestURI().getRawQuery());
    }

    /** A new bearer token, good for the requests that follow. */
    protected String issueBearer() {
        String token = UUID.randomUUID().toString();
        bearers.add(token);
        return token;
    }

    protected boolean hasBearer(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        return auth != null && auth.startsWith("Bearer ") && bearers.contains(auth.substring(7));
    }

    protected static JSONObject readJson(String file) throws Exception {
        try (FileReader reader = new FileReader(file)) {
            return (JSONObject) new JSONParser().parse(reader);
        }
    }

    protected static String property(String key) throws IOException {
        Properties properties = new Properties();
        try (InputStream is = Stub.class.getClassLoader().getResourceAsStream("application.properties")) {
            properties.load(is);
        }
        return properties.getProperty(key);
    }

    /** At most limit items from offset on; a missing limit or offset takes all or 0. */
    protected static JSONArray page(List<?> items, String limit, String offset) {
        int from = Math.min(items.size(), offset == null ? 0 : Integer.parseInt(offset));
        int to = limit == null ? items.size() : (int) Math.min(items.size(), from + Long.parseLong(limit));
        JSONArray page = new JSONArray();
        page.addAll(items.subList(from, to));
        return page;
    }

    protected static JSONObject obj(Object... keysAndValues) {
        JSONObject obj = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            obj.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return obj;
    }

    protected static JSONArray arr(Object... items) {
        JSONArray arr = new JSONArray();
        for (Object item : items) {
            arr.add(item);
        }
        return arr;
    }
}

// Stand-in for the vendor's REST back end (not reachable here): one small HTTP server on loopback that serves the
// endpoints the app calls under /manage-platform/rest/, /aquarius/rest/ and /shop/rest/, keeps its state in memory
// (seeded from the stubs/server/*.json files) and computes each answer from the request and that state.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackEnd {

    /** One request as a handler sees it. */
    public static class Request {
        public String method, path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> query = new LinkedHashMap<>();
        public byte[] body;
        public String contentType;
        /** The signed-in user's record, or null on an open endpoint. */
        public JsonObject user;

        public JsonObject json() {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        }

        public int intParam(String name) {
            return Integer.parseInt(params.containsKey(name) ? params.get(name) : query.get(name));
        }
    }

    private static class Route {
        String method;
        Pattern pattern;
        List<String> names = new ArrayList<>();
        boolean open;
        Function<Request, Object> handler;
    }

    public static final Gson GSON = new Gson();
    public final JsonObject state;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;
    /** This server's own address once started, e.g. http://127.0.0.1:40123 */
    public String address;

    public BackEnd() throws IOException {
        state = new JsonObject();
        // every stubs/server/*.json file adds its top-level entries to the state
        try (DirectoryStream<Path> seeds = Files.newDirectoryStream(Paths.get("stubs/server"), "*.json")) {
            for (Path seed : seeds) {
                JsonObject part = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8))
                        .getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : part.entrySet()) {
                    state.add(e.getKey(), e.getValue());
                }
            }
        }
        Accounts.register(this);
        Versions.register(this);
        Shop.register(this);
        Cloud.register(this);
    }

    /** Adds an endpoint; the path starts with its base path and may hold {names}. */
    public void route(String method, String path, boolean open, Function<Request, Object> handler) {
        Route r = new Route();
        r.method = method;
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
        StringBuffer regex = new StringBuffer();
        while (m.find()) {
            r.names.add(m.group(1));
            m.appendReplacement(regex, "([^/]+)");
        }
        m.appendTail(regex);
        r.pattern = Pattern.compile(regex.toString());
        r.open = open;
        r.handler = handler;
        routes.add(r);
    }

    /** Starts on a free loopback port and returns its base address, e.g. http://127.0.0.1:40123 */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        address = "http://127.0.0.1:" + server.getAddress().getPort();
        return address;
    }

    private void handle(HttpExchange ex) throws IOException {
        Request req = new Request();
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getPath();
        req.contentType = ex.getRequestHeaders().getFirst("Content-Type");
        req.body = readAll(ex.getRequestBody());
        parseQuery(ex.getRequestURI().getRawQuery(), req.query);
        if (req.contentType != null && req.contentType.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(req.body, StandardCharsets.UTF_8), req.query);
        }
        Object answer;
        Route route = find(req);
        if (route == null) {
            answer = fail(404);
        } else {
            req.user = userOf(ex.getRequestHeaders().getFirst("Authorization"), req.query.get("token"));
            try {
                answer = route.open || req.user != null ? route.handler.apply(req) : fail(403);
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer = fail(500);
            }
        }
        byte[] out;
        String logged;
        if (answer instanceof byte[]) {
            out = (byte[]) answer;
            logged = out.length + " bytes";
        } else {
            JsonElement tree = GSON.toJsonTree(answer);
            out = GSON.toJson(tree).getBytes(StandardCharsets.UTF_8);
            logged = String.valueOf(tree.getAsJsonObject().get("code"));
        }
        System.out.println("[back end] " + req.method + " " + ex.getRequestURI() + " -> " + logged);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Route find(Request req) {
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(req.path);
            if (r.method.equals(req.method) && m.matches()) {
                for (int i = 0; i < r.names.size(); i++) {
                    req.params.put(r.names.get(i), m.group(i + 1));
                }
                return r;
            }
        }
        return null;
    }

    /** The user whose token came as "Bearer <token>" (or as the token query value), else null. */
    private JsonObject userOf(String authorization, String queryToken) {
        String token = authorization != null ? authorization.replaceFirst("^Bearer ", "") : queryToken;
        return token == null || token.isEmpty() ? null : find("users", u -> token.equals(text(u, "token")));
    }

    public JsonObject findUser(String username) {
        return find("users", u -> text(u, "username").equals(username));
    }

    /** The records of a state array that pass the test, in their order. */
    public List<JsonObject> select(String name, Predicate<JsonObject> which) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray(name)) {
            if (which.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    public JsonObject find(String name, Predicate<JsonObject> which) {
        List<JsonObject> found = select(name, which);
        return found.isEmpty() ? null : found.get(0);
    }

    public JsonObject byId(String name, int id) {
        return find(name, x -> num(x, "id") == id);
    }

    public int nextId(String name) {
        int max = 0;
        for (JsonObject x : select(name, x -> true)) {
            max = Math.max(max, num(x, "id"));
        }
        return max + 1;
    }

    /** The signed-in user's records of a state array, in their order. */
    public List<JsonObject> mine(String name, Request req) {
        return select(name, x -> owned(x, req));
    }

    public JsonObject mine(String name, Request req, int id) {
        return find(name, x -> owned(x, req) && num(x, "id") == id);
    }

    static boolean owned(JsonObject record, Request req) {
        return num(record, "userId") == num(req.user, "id");
    }

    /** The page (1-based) of pageSize items that the request asks for; page numbers below 1 give nothing. */
    static <T> List<T> page(List<T> list, Request req, String pageKey) {
        int no = req.intParam(pageKey), size = req.intParam("pageSize");
        int from = Math.min(list.size(), Math.max(0, (no - 1) * size));
        return no < 1 ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    static List<JsonObject> sorted(List<JsonObject> list, String key, boolean descending) {
        Comparator<JsonObject> by = Comparator.comparingLong(x -> x.get(key).getAsLong());
        list.sort(descending ? by.reversed() : by);
        return list;
    }

    static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    public static String newToken() {
        return UUID.randomUUID().toString();
    }

    /** The envelope every answer comes in. */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 200);
        m.put("message", "success");
        m.put("data", data);
        return m;
    }

    public static Map<String, Object> fail(int code) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", "failed");
        return m;
    }

    /** A map from alternating keys and values, for the data of an answer. */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static void parseQuery(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the stand-in on its own: java standin.BackEnd [port is printed] */
    public static void main(String[] args) throws Exception {
        System.out.println("back end stand-in at " + new BackEnd().start());
    }
}

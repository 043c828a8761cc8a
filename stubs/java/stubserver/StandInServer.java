package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the servers the app names: the config server (config-server.example:8080: the
 * config catalogue and its items, ad placements, news feed config), the trends server
 * (trends.example: hot words and search suggestions) and the log server (analytics.example:8080:
 * push and open traces). It listens on 127.0.0.1 only and answers from the JSON files in its data
 * directory (system property "stubserver.data", default "stubs/data"), computing each answer from
 * the request.
 *
 * The app's shared OkHttp client sends every request here when the system property "sume.server"
 * names this server, keeping the original Host header; requests are routed by that host and the
 * path. A request straight to 127.0.0.1 is routed by its path alone.
 */
public class StandInServer {

    /**
     * Answers one request with a JSON body, or null for "404 not found".
     */
    public interface Route {
        String answer(Request request) throws IOException;
    }

    public static class Request {
        /** The Host header as sent, port included. */
        public final String authority;
        /** The host name alone, in lower case. */
        public final String host;
        public final String path;
        public final Map<String, String> query;

        Request(String authority, String path, Map<String, String> query) {
            this.authority = authority;
            this.host = authority.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            this.path = path;
            this.query = query;
        }

        public String param(String name, String def) {
            String value = query.get(name);
            return value == null || value.isEmpty() ? def : value;
        }
    }

    public static final String CONFIG_HOST = "config-server.example";
    public static final String TRENDS_HOST = "trends.example";
    public static final String LOG_HOST = "analytics.example";

    /** Keyed by host + path. */
    private static final Map<String, Route> ROUTES = new LinkedHashMap<>();

    static {
        route(CONFIG_HOST, "/sume-admin/settings/api/configs", new Route() {
            @Override
            public String answer(Request request) throws IOException {
                return catalogue(request);
            }
        });
        route(CONFIG_HOST, "/sume-admin/settings/api/config", new Route() {
            @Override
            public String answer(Request request) throws IOException {
                // Item names are plain words; anything else is not a data file.
                String name = request.param("name", "");
                return name.matches("[a-z_]+") ? readData("config/" + name + ".json") : null;
            }
        });
        route(CONFIG_HOST, "/sume-admin/settings/api/adcon", new Route() {
            @Override
            public String answer(Request request) throws IOException {
                return readData("adcon.json");
            }
        });
        route(CONFIG_HOST, "/sume-admin/settings/api/newsflow", new Route() {
            @Override
            public String answer(Request request) throws IOException {
                return readData("newsflow.json");
            }
        });
        route(TRENDS_HOST, "/api/v1/trends", new Route() {
            @Override
            public String answer(Request request) throws IOException {
                return trends(request);
            }
        });
        route(TRENDS_HOST, "/api/v1/suggest", new Route() {
            @Override
            public String answer(Request request) throws IOException {
                return suggestions(request);
            }
        });
        Route trace = new Route() {
            @Override
            public String answer(Request request) {
                return "{\"res\":0}";
            }
        };
        route(LOG_HOST, "/sume-admin/log/push_trace", trace);
        route(LOG_HOST, "/sume-admin/log/open_trace", trace);
        NewsRoutes.register();
    }

    /**
     * Adds or replaces the route for a host (without port) and an exact path.
     */
    public static synchronized void route(String host, String path, Route route) {
        ROUTES.put(host + path, route);
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
    }

    /**
     * Starts a server on 127.0.0.1; port 0 takes any free port.
     */
    public static StandInServer start(int port) throws IOException {
        StandInServer standIn = new StandInServer(port);
        standIn.server.start();
        return standIn;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Every request answered so far, as "host path?query".
     */
    public List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String authority = exchange.getRequestHeaders().getFirst("Host");
        String path = exchange.getRequestURI().getPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        Request request = new Request(authority == null ? "" : authority, path, parseQuery(rawQuery));
        requests.add(request.host + " " + path + (rawQuery == null ? "" : "?" + rawQuery));

        int status = 404;
        String body = "{\"res\":404}";
        Route route = findRoute(request.host, path);
        if (route != null) {
            try {
                String answer = route.answer(request);
                if (answer != null) {
                    status = 200;
                    body = answer;
                }
            } catch (Exception e) {
                status = 500;
                body = "{\"res\":500}";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static synchronized Route findRoute(String host, String path) {
        Route route = ROUTES.get(host + path);
        if (route == null && ("127.0.0.1".equals(host) || "localhost".equals(host))) {
            for (Map.Entry<String, Route> entry : ROUTES.entrySet()) {
                String key = entry.getKey();
                if (key.substring(key.indexOf('/')).equals(path)) {
                    return entry.getValue();
                }
            }
        }
        return route;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                query.put(name, value);
            }
        }
        return query;
    }

    /**
     * A file of the data directory, or null when there is none.
     */
    public static String readData(String name) throws IOException {
        File file = new File(System.getProperty("stubserver.data", "stubs/data"), name);
        if (!file.isFile()) {
            return null;
        }
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * The catalogue lists each item of configs.json with an address on the host the request was
     * sent to, so the app fetches the items from this server under the config server's name.
     */
    private static String catalogue(Request request) throws IOException {
        JSONObject data = JSON.parseObject(readData("configs.json"));
        JSONArray contents = data.getJSONArray("contents");
        String base = "http://" + request.authority + "/sume-admin/settings/api/config?name=";
        for (int i = 0; i < contents.size(); i++) {
            JSONObject item = contents.getJSONObject(i);
            item.put("api_url", base + item.getString("name"));
            item.put("api_method", "GET");
        }
        data.put("timestamp", System.currentTimeMillis());
        data.put("res", 0);
        return data.toJSONString();
    }

    /**
     * Hot words of the country in "c", or the default list.
     */
    private static String trends(Request request) throws IOException {
        JSONObject data = JSON.parseObject(readData("trends.json"));
        String country = request.param("c", "").toUpperCase(Locale.ROOT);
        JSONArray results = data.containsKey(country) ? data.getJSONArray(country) : data.getJSONArray("default");
        JSONObject answer = new JSONObject();
        answer.put("status", "ok");
        answer.put("results", results);
        return answer.toJSONString();
    }

    /**
     * Words of suggestions.json that contain the text in "q", at most "count" of them (8 unless
     * given).
     */
    private static String suggestions(Request request) throws IOException {
        JSONArray words = JSON.parseArray(readData("suggestions.json"));
        String q = request.param("q", "").toLowerCase(Locale.ROOT);
        int count = Integer.parseInt(request.param("count", "8"));
        JSONArray results = new JSONArray();
        for (int i = 0; i < words.size() && results.size() < count; i++) {
            String word = words.getString(i);
            if (!q.isEmpty() && word.toLowerCase(Locale.ROOT).contains(q)) {
                results.add(word);
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("results", results);
        return answer.toJSONString();
    }

    /**
     * Starts the server on the port given as the first argument (8765 without one) and serves
     * until the process ends.
     */
    public static void main(String[] args) throws Exception {
        StandInServer standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("stand-in server at " + standIn.getUrl());
        Thread.currentThread().join();
    }
}

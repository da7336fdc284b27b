/*
 * Stand-in for the app's server and the YouTube Data API search, on 127.0.0.1: serves the home
 * data of stubs/data/home.json, keeps the registrations that it is sent, and searches the titles
 * of stubs/data/videos.json for the words of the term, with the API key that the home data gives.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StubServer {
    private static final Gson GSON = new Gson();
    public final List<Map<String, String>> registrations =
            Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final String home = read("stubs/data/home.json");
    private final String apiKey = GSON.fromJson(home, JsonObject.class).getAsJsonObject("data")
            .get("youtubeApiKey").getAsString();
    private final String[] videos = GSON.fromJson(read("stubs/data/videos.json"), String[].class);
    private final HttpServer server;

    public StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/home", exchange -> answer(exchange, 200, home));
        server.createContext("/register", this::register);
        server.createContext("/youtube/v3/search", this::search);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void register(HttpExchange exchange) throws IOException {
        Map<String, String> form = params(new String(
                exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (form.getOrDefault("deviceToken", "").isEmpty()) {
            answer(exchange, 400, "{\"statusCode\":\"001\"}");
            return;
        }
        registrations.add(form);
        System.out.println("server: registered " + form);
        answer(exchange, 200, "{\"statusCode\":\"000\"}");
    }

    /**
     * Unlike the YouTube Data API search, which requires a part parameter and returns five results
     * by default, this stub ignores every parameter but key and q, returns every title that
     * contains any word of q, and keeps file order rather than ranking by relevance.
     */
    private void search(HttpExchange exchange) throws IOException {
        Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
        if (!apiKey.equals(query.get("key"))) {
            answer(exchange, 400, "{\"error\":{\"code\":400,\"message\":\"API key not valid\"}}");
            return;
        }
        String[] words = query.getOrDefault("q", "").toLowerCase(Locale.ROOT).split("\\s+");
        List<Map<String, Object>> items = new ArrayList<>();
        for (String title : videos) {
            for (String word : words) {
                if (!word.isEmpty() && title.toLowerCase(Locale.ROOT).contains(word)) {
                    // Each item holds only snippet.title, while the real API's items also carry an
                    // id and more snippet fields, and its response adds pageInfo.
                    items.add(Collections.singletonMap("snippet",
                            Collections.singletonMap("title", title)));
                    break;
                }
            }
        }
        answer(exchange, 200, GSON.toJson(Collections.singletonMap("items", items)));
    }

    private static Map<String, String> params(String encoded) {
        Map<String, String> params = new HashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            String[] nameValue = pair.split("=", 2);
            params.put(nameValue[0], nameValue.length < 2 ? ""
                    : URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(String path) {
        try {
            return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

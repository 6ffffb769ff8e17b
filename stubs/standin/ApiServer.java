// Stand-in for the delivery service's API server (and the Google web services the app calls), for
// tests and the start command: an HTTP server on 127.0.0.1 that keeps its state in memory, seeded
// from seed.json beside it, and answers each endpoint the app calls from that state and the request.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class ApiServer {

    /** One endpoint: the answer to a request, made from the server's state. */
    public interface Endpoint {
        JsonElement answer(Request request);
    }

    /** What the app sent: headers, query, the fields of the body (JSON or multipart) and its files. */
    public static class Request {
        public final Map<String, String> headers = new HashMap<>();
        public final Map<String, String> query = new HashMap<>();
        public JsonObject body = new JsonObject();
        public final Map<String, List<byte[]>> files = new HashMap<>();

        public String field(String name) {
            JsonElement value = body.get(name);
            return value == null || value.isJsonNull() ? null
                    : value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }
    }

    public final JsonObject data;
    private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    private final HttpServer server;

    private ApiServer() throws IOException {
        try (InputStream seed = ApiServer.class.getResourceAsStream("seed.json")) {
            data = new JsonParser().parse(new InputStreamReader(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        SettingsApi.register(this);
        GoogleApi.register(this);
        AccountApi.register(this);
        ProfileApi.register(this);
        HomeApi.register(this);
        OrderApi.register(this);
        WalletApi.register(this);
        CartApi.register(this);
        PaymentApi.register(this);
        CourierApi.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static ApiServer start() {
        try {
            return new ApiServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The API URL to give the app. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Answers the path api/NAME, or any other path given whole (such as maps/api/geocode/json). */
    public void on(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    /** A successful answer: these fields and "success": true. */
    static JsonObject success(JsonObject answer) {
        answer.addProperty("success", true);
        return answer;
    }

    static JsonObject success() {
        return success(new JsonObject());
    }

    /** A successful answer with a message, which the app shows as its string message_code_N. */
    static JsonObject success(int message) {
        JsonObject answer = success();
        answer.addProperty("message", message);
        return answer;
    }

    /** A failed answer, whose code the app shows as its string error_code_N. */
    static JsonObject failure(int errorCode) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("error_code", errorCode);
        return answer;
    }

    /** The first object of the array whose key holds this value (a list: among others), or null. */
    static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            JsonElement held = element.getAsJsonObject().get(key);
            if (value != null && held != null && (held.isJsonArray() ? held.getAsJsonArray().contains(new JsonPrimitive(value))
                    : held.isJsonPrimitive() && held.getAsString().equals(value))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** A new array of the objects of the array whose key holds this value. */
    static JsonArray where(JsonArray array, String key, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement each : array) {
            if (each.getAsJsonObject().get(key).getAsString().equals(value)) {
                found.add(each);
            }
        }
        return found;
    }

    /** The user with this id and token, or null. */
    static JsonObject user(JsonObject data, String id, String token) {
        JsonObject user = find(data.getAsJsonArray("users"), "id", id);
        return user != null && user.get("server_token").getAsString().equals(token) ? user : null;
    }

    /** The user whose id and token the request carries, in its body or else its headers. */
    static JsonObject user(JsonObject data, Request request) {
        String id = request.field("user_id") != null ? request.field("user_id") : request.headers.get("userid");
        String token = request.field("server_token") != null ? request.field("server_token") : request.headers.get("token");
        return user(data, id, token);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Endpoint endpoint = endpoints.get(path.startsWith("api/") ? path.substring(4) : path);
        byte[] answer;
        int status = 200;
        if (endpoint == null) {
            status = 404;
            answer = ("no endpoint " + path).getBytes(StandardCharsets.UTF_8);
        } else {
            Request request = read(exchange);
            synchronized (this) {
                answer = new Gson().toJson(endpoint.answer(request)).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        exchange.getRequestHeaders().forEach((name, values) -> request.headers.put(name.toLowerCase(), values.get(0)));
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                request.query.put(decode(parts[0]), parts.length > 1 ? decode(parts[1]) : "");
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(bytes);
        byte[] body = bytes.toByteArray();
        String type = request.headers.getOrDefault("content-type", "");
        int boundaryAt = type.indexOf("boundary=");
        if (boundaryAt >= 0) {
            readParts(request, body, type.substring(boundaryAt + 9));
        } else if (body.length > 0) {
            // The app labels JSON text multipart/form-data without a boundary: JSON is read whatever the label.
            JsonElement json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                request.body = json.getAsJsonObject();
            }
        }
        return request;
    }

    /** Multipart: a part with a file name is a file, any other a text field (a JSON value where it parses as one). */
    private static void readParts(Request request, byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = attribute(head, "name");
            if (name == null) {
                continue;
            }
            if (attribute(head, "filename") != null) {
                request.files.computeIfAbsent(name, key -> new ArrayList<>()).add(content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                String value = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                request.body.add(name, parseValue(value));
            }
        }
    }

    private static JsonElement parseValue(String value) {
        try {
            JsonElement json = new JsonParser().parse(value);
            if (json.isJsonObject() || json.isJsonArray()) {
                return json;
            }
        } catch (RuntimeException notJson) {
            // a plain text field
        }
        return new JsonPrimitive(value);
    }

    private static String attribute(String head, String name) {
        int at = head.indexOf(" " + name + "=\"");
        if (at < 0) {
            return null;
        }
        int start = at + name.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}

/*
 * Stand-in for the app's backend REST server, which can't be had here. JDK HttpServer plus Gson;
 * its state lives in memory and starts from seed.json. Each area's endpoints are in a class of
 * their own in this package; every answer is computed from the state and the request, in the
 * envelope that the app's ResponseEntity reads.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendServer {
    /** One endpoint: computes RstData from the call, or throws ApiError. */
    public interface Handler {
        Object handle(Call call) throws ApiError;
    }

    /** A refusal, sent as IsOK=false with this message. */
    public static class ApiError extends Exception {
        public ApiError(String message) {
            super(message);
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    /** Guards the state: one request at a time works on it. */
    private final Object lock = new Object();
    private volatile JsonObject state;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, Handler> pages = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final AtomicInteger tokenSeq = new AtomicInteger();

    private BackendServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.createContext("/h5/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                servePage(exchange);
            }
        });
        http.start();
    }

    /** Back to the seed, as if the server had just started: the state, the areas, no sessions. */
    public void reset() throws IOException {
        synchronized (lock) {
            try (InputStream in = BackendServer.class.getResourceAsStream("/seed.json")) {
                state = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            synchronized (this) {
                tokens.clear();
            }
            new Accounts(this);
            new Contacts(this);
            new Chats(this);
            new Signing(this);
            new Records(this);
            new FollowUps(this);
            new Appointments(this);
            new HealthData(this);
        }
    }

    /** Starts on a free loopback port. */
    public static BackendServer start() throws IOException {
        return start(0);
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public String baseUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The whole state, as loaded from seed.json and changed since. */
    public JsonObject state() {
        return state;
    }

    void register(String name, Handler handler) {
        handlers.put(name, handler);
    }

    /** A web page the app opens in a WebView, at h5/name; the handler answers its HTML. */
    void registerPage(String name, Handler handler) {
        pages.put(name, handler);
    }

    /** A new session token for the doctor with this Id. */
    synchronized String issueToken(String doctorId) {
        String token = "token-" + tokenSeq.incrementAndGet() + "-" + doctorId;
        tokens.put(token, doctorId);
        return token;
    }

    synchronized String doctorIdOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        int slash = path.indexOf('/');
        String name = slash < 0 ? path : path.substring(0, slash);
        String tail = slash < 0 ? "" : path.substring(slash + 1);
        JsonObject envelope = new JsonObject();
        Handler handler = handlers.get(name);
        try {
            if (handler == null) {
                throw new ApiError("接口不存在: " + name);
            }
            Call call = new Call(this, exchange, name, tail, readBody(exchange.getRequestBody()));
            Object result;
            synchronized (lock) {
                result = handler.handle(call);
            }
            envelope.addProperty("IsOK", true);
            envelope.addProperty("ErrorCode", 0);
            envelope.addProperty("ErrorMsg", "");
            // A text answer is also the message the app may show.
            envelope.addProperty("RstMsg", result instanceof String ? (String) result : "");
            envelope.add("RstData", result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
        } catch (ApiError e) {
            envelope.addProperty("IsOK", false);
            envelope.addProperty("ErrorCode", 1);
            envelope.addProperty("ErrorMsg", e.getMessage());
            envelope.addProperty("RstMsg", e.getMessage());
        } catch (RuntimeException e) {
            envelope.addProperty("IsOK", false);
            envelope.addProperty("ErrorCode", 500);
            envelope.addProperty("ErrorMsg", "服务器内部错误: " + e);
            envelope.addProperty("RstMsg", "");
        }
        byte[] bytes = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void servePage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/h5/".length());
        Handler handler = pages.get(name);
        int status = 200;
        String html;
        try {
            if (handler == null) {
                throw new ApiError("页面不存在");
            }
            Call call = new Call(this, exchange, name, "", readBody(exchange.getRequestBody()));
            synchronized (lock) {
                html = (String) handler.handle(call);
            }
        } catch (ApiError e) {
            status = 404;
            html = "<html><body><p>" + e.getMessage() + "</p></body></html>";
        }
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}

/*
 * Part of the backend stand-in (see BackendServer): one request, with what the handlers read.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class Call {
    private final BackendServer server;
    final String name;
    /** What follows the endpoint's name in the path, e.g. an id appended by the app. */
    final String tail;
    final String body;
    private final Map<String, String> query = new HashMap<>();
    private final String token;

    Call(BackendServer server, HttpExchange exchange, String name, String tail, String body) {
        this.server = server;
        this.name = name;
        this.tail = tail;
        this.body = body;
        this.token = exchange.getRequestHeaders().getFirst("Token");
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(decode(key), decode(value));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A query parameter; "" when absent. */
    public String query(String key) {
        String value = query.get(key);
        return value == null ? "" : value;
    }

    /** The JSON body; JsonNull when empty. */
    public JsonElement json() {
        return body == null || body.trim().isEmpty() ? JsonNull.INSTANCE : new JsonParser().parse(body);
    }

    public JsonObject jsonObject() throws BackendServer.ApiError {
        JsonElement json = json();
        if (!json.isJsonObject()) {
            throw new BackendServer.ApiError("请求数据错误");
        }
        return json.getAsJsonObject();
    }

    /** The doctor whose token came with the request. */
    public JsonObject doctor() throws BackendServer.ApiError {
        String doctorId = server.doctorIdOf(token);
        if (doctorId == null) {
            throw new BackendServer.ApiError("登录已失效，请重新登录");
        }
        return Json.find(server.state().getAsJsonArray("doctors"), "Id", doctorId);
    }
}

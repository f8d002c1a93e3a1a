/*
 * Part of the backend stand-in (see BackendServer): small helpers over Gson's tree.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class Json {
    /** The first object in array whose field equals value, or null. */
    public static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (value != null && value.equals(str(o, field))) {
                return o;
            }
        }
        return null;
    }

    /** Every object in array whose field equals value. */
    public static List<JsonObject> filter(JsonArray array, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (value != null && value.equals(str(o, field))) {
                found.add(o);
            }
        }
        return found;
    }

    /** A field as a string; "" when absent or null. */
    public static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A copy of o without the named fields. */
    public static JsonObject without(JsonObject o, String... fields) {
        JsonObject copy = o.deepCopy();
        for (String f : fields) {
            copy.remove(f);
        }
        return copy;
    }
}

/*
 * Part of the backend stand-in (see BackendServer): residents' health-device readings.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class HealthData {
    HealthData(final BackendServer server) {
        // The newest {count} blood-pressure and blood-sugar readings of resident {uid}, newest first.
        server.register("GET_NEWESTBPANDBS", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                call.doctor();
                int count = call.query("count").isEmpty() ? 1 : Integer.parseInt(call.query("count"));
                List<JsonObject> rows = Json.filter(server.state().getAsJsonArray("readings"), "Uid", call.query("uid"));
                Collections.sort(rows, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Json.str(b, "TestTime").compareTo(Json.str(a, "TestTime"));
                    }
                });
                JsonObject result = new JsonObject();
                result.add("BPList", new JsonArray());
                result.add("BSList", new JsonArray());
                for (JsonObject r : rows) {
                    JsonArray list = result.getAsJsonArray(Json.str(r, "Kind") + "List");
                    if (list != null && list.size() < count) {
                        list.add(Json.without(r, "Uid", "Kind"));
                    }
                }
                return result;
            }
        });
    }
}

/*
 * Part of the backend stand-in (see BackendServer): the doctor's contacts (residents).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

class Contacts {
    Contacts(final BackendServer server) {
        server.register("GET_LISTCONTACTS", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                JsonArray mine = new JsonArray();
                for (JsonElement c : Json.filter(server.state().getAsJsonArray("contacts"), "DoctorId", Json.str(call.doctor(), "Id"))) {
                    mine.add(Json.without(c.getAsJsonObject(), "DoctorId"));
                }
                return mine;
            }
        });
    }
}

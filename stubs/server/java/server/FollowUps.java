/*
 * Part of the backend stand-in (see BackendServer): follow-up visits and management plans.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class FollowUps {
    FollowUps(final BackendServer server) {
        // A management plan by its id (appended to the path), from the state's "plans" list.
        server.register("GET_LOAD_MANAGER_PLAN", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                call.doctor();
                JsonArray plans = server.state().getAsJsonArray("plans");
                JsonObject plan = plans == null ? null : Json.find(plans, "ManagePlanId", call.tail);
                if (plan == null) {
                    throw new BackendServer.ApiError("管理计划不存在");
                }
                return plan;
            }
        });
    }
}

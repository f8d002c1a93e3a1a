/*
 * Part of the backend stand-in (see BackendServer): residents' health-device readings.
 *
 * The seed's "readings" list holds one object per reading: Uid (the resident), Kind (BP, BS, HR,
 * BO, RR, TP or HS), the metric's own fields as the app reads them, and its time relative to the
 * day the stand-in starts: Day (0 today, -1 yesterday...) and Time (HH:mm). TestTime
 * (yyyy-MM-dd HH:mm:ss) is computed from them at start; a reading that already has a TestTime
 * keeps it. Every list is newest first.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class HealthData {
    /** Kind, then the names of its newest-N, period and paged endpoints. */
    private static final String[][] ENDPOINTS = {
            {"BP", "GET_DATAS_LISTNEWESTBPS", "GET_DATAS_LISTBPS", "GET_DATAS_LISTALLBPS"},
            {"BS", "GET_DATAS_LISTNEWESTBSS", "GET_DATAS_LISTBSS", "GET_DATAS_LISTALLBSS"},
            {"HR", "GET_DATAS_LISTNEWESTHEARTRATE", "GET_DATAS_LISTHEARTRATE", "GET_DATAS_LISTALLHEARTRATE"},
            {"BO", "GET_DATAS_LISTNEWSETBLOODOXYGEN", "GET_DATAS_LISTBLOODOXYGEN", "GET_DATAS_LISTALLBLOODOXYGEN"},
            {"RR", "GET_DATAS_LISTNEWESTBREATHRATE", "GET_DATAS_LISTBREATHRATE", "GET_DATAS_LISTALLBREATHRATE"},
            {"TP", "GET_DATAS_LISTNEWESTTEMPERTURE", "GET_DATAS_LISTTEMPERTURE", "GET_DATAS_LISTALLTEMPERTURE"},
            {"HS", "GET_DATAS_LISTNEWESTHEARTSPECTRUM", "GET_DATAS_LISTHEARTSPECTRUM", "GET_DATAS_LISTALLHEARTSPECTRUM"},
    };

    private final BackendServer server;

    HealthData(final BackendServer server) {
        this.server = server;
        stampTimes();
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
        for (String[] e : ENDPOINTS) {
            final String kind = e[0];
            server.register(e[1], new BackendServer.Handler() {
                @Override
                public Object handle(Call call) throws BackendServer.ApiError {
                    List<JsonObject> list = readings(call, kind);
                    int count = number(call, call.query("Count").isEmpty() ? "count" : "Count");
                    return answer(list.subList(0, Math.min(count, list.size())));
                }
            });
            server.register(e[2], new BackendServer.Handler() {
                @Override
                public Object handle(Call call) throws BackendServer.ApiError {
                    String from = day(call, "From"), to = day(call, "To");
                    List<JsonObject> found = new ArrayList<>();
                    for (JsonObject r : readings(call, kind)) {
                        String time = Json.str(r, "TestTime");
                        if (time.compareTo(from) >= 0 && time.compareTo(to) < 0) {
                            found.add(r);
                        }
                    }
                    return answer(found);
                }
            });
            server.register(e[3], new BackendServer.Handler() {
                @Override
                public Object handle(Call call) throws BackendServer.ApiError {
                    List<JsonObject> list = readings(call, kind);
                    int skip = Math.min(number(call, "Skip"), list.size());
                    return answer(list.subList(skip, Math.min(skip + number(call, "Take"), list.size())));
                }
            });
        }
    }

    /** Sets TestTime from Day and Time on every reading that has none. */
    private void stampTimes() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        JsonArray all = server.state().getAsJsonArray("readings");
        for (int i = 0; all != null && i < all.size(); i++) {
            JsonObject r = all.get(i).getAsJsonObject();
            if (Json.str(r, "TestTime").isEmpty()) {
                Calendar day = Calendar.getInstance();
                day.add(Calendar.DAY_OF_MONTH, r.get("Day").getAsInt());
                r.addProperty("TestTime", format.format(day.getTime()) + " " + Json.str(r, "Time") + ":00");
            }
        }
    }

    /** The resident's readings of one kind, newest first; the resident is UserId or uid. */
    private List<JsonObject> readings(Call call, String kind) throws BackendServer.ApiError {
        call.doctor();
        String uid = call.query("UserId").isEmpty() ? call.query("uid") : call.query("UserId");
        List<JsonObject> found = new ArrayList<>();
        JsonArray all = server.state().getAsJsonArray("readings");
        for (JsonObject r : Json.filter(all == null ? new JsonArray() : all, "Uid", uid)) {
            if (kind.equals(Json.str(r, "Kind"))) {
                found.add(r);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Json.str(b, "TestTime").compareTo(Json.str(a, "TestTime"));
            }
        });
        return found;
    }

    /** The readings as the app reads them: without the stand-in's own fields. */
    private static JsonArray answer(List<JsonObject> readings) {
        JsonArray out = new JsonArray();
        for (JsonObject r : readings) {
            JsonObject o = Json.without(r, "Kind", "Day", "Time");
            if ("HS".equals(Json.str(r, "Kind"))) {
                o.add("UID", o.remove("Uid"));
            }
            out.add(o);
        }
        return out;
    }

    private static int number(Call call, String key) throws BackendServer.ApiError {
        try {
            int n = Integer.parseInt(call.query(key));
            if (n >= 0) {
                return n;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new BackendServer.ApiError("参数错误: " + key);
    }

    /** A yyyy-MM-dd parameter. */
    private static String day(Call call, String key) throws BackendServer.ApiError {
        String value = call.query(key);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        try {
            if (format.format(format.parse(value)).equals(value)) {
                return value;
            }
        } catch (ParseException ignored) {
        }
        throw new BackendServer.ApiError("日期格式错误: " + key);
    }
}

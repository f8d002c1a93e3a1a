/*
 * Part of the backend stand-in (see BackendServer): the doctor's contacts (residents), their tags,
 * crowd labels and special archives.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.netease.nimlib.standin.ImServer;

import java.util.LinkedHashSet;
import java.util.Set;

class Contacts {
    private final BackendServer server;

    Contacts(final BackendServer server) {
        this.server = server;
        // Residents never log in here; their IM accounts exist so that names and avatars show.
        for (JsonElement e : array("contacts")) {
            JsonObject c = e.getAsJsonObject();
            ImServer.registerAccount(Json.str(c, "Im_guid"), "im-token-" + Json.str(c, "Im_guid"), Json.str(c, "Name"));
        }
        server.register("GET_LISTCONTACTS", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                JsonArray mine = new JsonArray();
                for (JsonElement c : Json.filter(array("contacts"), "DoctorId", Json.str(call.doctor(), "Id"))) {
                    mine.add(Json.without(c.getAsJsonObject(), "DoctorId"));
                }
                return mine;
            }
        });
        server.register("GET_CHATS_GETTAGS", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                JsonArray mine = new JsonArray();
                for (JsonObject t : Json.filter(array("tags"), "DoctorId", Json.str(call.doctor(), "Id"))) {
                    mine.add(Json.without(t, "DoctorId"));
                }
                return mine;
            }
        });
        server.register("POST_CHATS_CREATETAG", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                String doctorId = Json.str(call.doctor(), "Id");
                JsonObject req = call.jsonObject();
                String name = Json.str(req, "Tag_NAME").trim();
                if (name.isEmpty()) {
                    throw new BackendServer.ApiError("标签名不能为空");
                }
                for (JsonObject t : Json.filter(array("tags"), "DoctorId", doctorId)) {
                    if (name.equals(Json.str(t, "Tag_NAME"))) {
                        throw new BackendServer.ApiError("标签名称已存在");
                    }
                }
                int sid = 0;
                for (JsonElement t : array("tags")) {
                    sid = Math.max(sid, Integer.parseInt(Json.str(t.getAsJsonObject(), "sid")));
                }
                JsonObject tag = new JsonObject();
                tag.addProperty("DoctorId", doctorId);
                tag.addProperty("Doc_ID", doctorId);
                tag.addProperty("sid", String.valueOf(sid + 1));
                tag.addProperty("Tag_NAME", name);
                tag.add("U_IDS", uids(doctorId, req.get("U_IDS")));
                array("tags").add(tag);
                return Json.without(tag, "DoctorId");
            }
        });
        server.register("POST_CHATS_UPDATETAG", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                JsonObject tag = tag(call);
                String name = call.query("tagname").trim();
                if (name.isEmpty()) {
                    throw new BackendServer.ApiError("标签名不能为空");
                }
                for (JsonObject t : Json.filter(array("tags"), "DoctorId", Json.str(tag, "DoctorId"))) {
                    if (t != tag && name.equals(Json.str(t, "Tag_NAME"))) {
                        throw new BackendServer.ApiError("标签名称已存在");
                    }
                }
                tag.addProperty("Tag_NAME", name);
                return "";
            }
        });
        server.register("POST_CHATS_UPDATETAGUIDS", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                JsonObject tag = tag(call);
                tag.add("U_IDS", uids(Json.str(tag, "DoctorId"), call.json()));
                return "";
            }
        });
        server.register("POST_CHATS_DELETETAG", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                array("tags").remove(tag(call));
                return "";
            }
        });
        // A resident's crowd labels are those named in his health record (RQFL), as the dictionary has them.
        server.register("GET_GETLABELS_BY_ZJHM_ZJLX", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                call.doctor();
                JsonArray labels = new JsonArray();
                for (JsonObject r : Json.filter(array("personalRecords"), "Zjhm", call.query("ZJHM"))) {
                    if (Json.str(r, "Zjlx").equals(call.query("ZJLX"))) {
                        for (String name : Json.str(r, "RQFL").split(",")) {
                            JsonObject label = Json.find(array("citizenLabels"), "Name", name);
                            if (label != null) {
                                labels.add(label);
                            }
                        }
                    }
                }
                return labels;
            }
        });
        server.register("GET_CLASSIFLIST", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                call.doctor();
                Set<String> classifs = new LinkedHashSet<>();
                for (JsonObject a : Json.filter(array("specialArchives"), "IdentityNo", call.query("IdentityNo"))) {
                    classifs.add(Json.str(a, "Classif"));
                }
                return classifs;
            }
        });
        server.register("GET_ARCHIVESLISTBYCLASSIF", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                call.doctor();
                // One group per Key within the category, in the order the forms come.
                JsonArray groups = new JsonArray();
                for (JsonObject a : Json.filter(array("specialArchives"), "IdentityNo", call.query("IdentityNo"))) {
                    if (!Json.str(a, "Classif").equals(call.query("Classif"))) {
                        continue;
                    }
                    JsonObject group = Json.find(groups, "Key", Json.str(a, "Key"));
                    if (group == null) {
                        group = new JsonObject();
                        group.addProperty("Key", Json.str(a, "Key"));
                        group.add("Value", new JsonArray());
                        groups.add(group);
                    }
                    JsonObject form = Json.without(a, "IdentityNo", "Classif", "Key");
                    form.addProperty("SurveryWay", server.baseUrl() + "h5/archives/form?id=" + Json.str(a, "Id")
                            + "&IdentityNo=" + Json.str(a, "IdentityNo"));
                    group.getAsJsonArray("Value").add(form);
                }
                return groups;
            }
        });
        // ?id&IdentityNo: a special-archive form of that resident, as a page.
        server.registerPage("archives/form", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                JsonObject r = Json.find(array("personalRecords"), "Zjhm", call.query("IdentityNo")), form = null;
                for (JsonObject a : Json.filter(array("specialArchives"), "IdentityNo", call.query("IdentityNo"))) {
                    form = Json.str(a, "Id").equals(call.query("id")) ? a : form;
                }
                if (form == null || r == null) {
                    throw new BackendServer.ApiError("专项档案不存在");
                }
                return "<html><body><h3>" + Json.str(form, "Name") + "</h3><p>" + Json.str(form, "Classif") + " · "
                        + Json.str(form, "Key") + "</p><p>" + Json.str(r, "Xm") + " " + Json.str(r, "Zjhm") + " "
                        + Json.str(r, "Csrq") + "</p><p>" + Json.str(r, "Jzdz") + "</p></body></html>";
            }
        });
    }

    private JsonArray array(String name) {
        return server.state().getAsJsonArray(name);
    }

    /** The calling doctor's tag named by the "sid" query parameter. */
    private JsonObject tag(Call call) throws BackendServer.ApiError {
        String doctorId = Json.str(call.doctor(), "Id");
        for (JsonObject t : Json.filter(array("tags"), "sid", call.query("sid"))) {
            if (doctorId.equals(Json.str(t, "DoctorId"))) {
                return t;
            }
        }
        throw new BackendServer.ApiError("标签不存在");
    }

    /** The uids of the request that are this doctor's contacts, each once. */
    private JsonArray uids(String doctorId, JsonElement requested) throws BackendServer.ApiError {
        if (requested == null || !requested.isJsonArray() || requested.getAsJsonArray().size() == 0) {
            throw new BackendServer.ApiError("请添加标签人员");
        }
        Set<String> seen = new LinkedHashSet<>();
        for (JsonElement u : requested.getAsJsonArray()) {
            JsonObject c = Json.find(array("contacts"), "Uid", u.getAsString());
            if (c == null || !doctorId.equals(Json.str(c, "DoctorId"))) {
                throw new BackendServer.ApiError("联系人不存在: " + u.getAsString());
            }
            seen.add(u.getAsString());
        }
        JsonArray out = new JsonArray();
        for (String u : seen) {
            out.add(new JsonPrimitive(u));
        }
        return out;
    }
}

/*
 * Part of the backend stand-in (see BackendServer): chat: common words, inquiry forms, symptom forms and first-aid pages.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Chats {
    private final BackendServer server;

    Chats(final BackendServer server) {
        this.server = server;
        server.register("GET_CHATS_LOADWORDS", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                JsonArray words = new JsonArray();
                for (JsonObject w : Json.filter(array("commonWords"), "DoctorId", Json.str(call.doctor(), "Id"))) {
                    words.add(Json.without(w, "DoctorId"));
                }
                return words;
            }
        });
        // The app always posts the doctor's complete list: it replaces the stored one.
        server.register("POST_CHATS_UPDATEWORDS", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                String doctorId = Json.str(call.doctor(), "Id");
                if (!call.json().isJsonArray()) {
                    throw new BackendServer.ApiError("请求数据错误");
                }
                JsonArray words = new JsonArray();
                for (JsonElement e : call.json().getAsJsonArray()) {
                    JsonObject w = e.getAsJsonObject();
                    if (Json.str(w, "Content").isEmpty()) {
                        throw new BackendServer.ApiError("常用语内容不能为空");
                    }
                    JsonObject stored = new JsonObject();
                    stored.addProperty("DoctorId", doctorId);
                    stored.addProperty("Title", Json.str(w, "Title"));
                    stored.addProperty("Content", Json.str(w, "Content"));
                    words.add(stored);
                }
                JsonArray all = array("commonWords");
                for (int i = all.size() - 1; i >= 0; i--) {
                    if (doctorId.equals(Json.str(all.get(i).getAsJsonObject(), "DoctorId"))) {
                        all.remove(i);
                    }
                }
                all.addAll(words);
                return "保存成功";
            }
        });
        server.register("GET_CHATS_GETINQUIRYFORMTEMPLATELIST", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                JsonArray templates = new JsonArray();
                for (JsonObject t : Json.filter(array("inquiryFormTemplates"), "OrgId", Json.str(call.doctor(), "OrgId"))) {
                    templates.add(Json.without(t, "OrgId"));
                }
                return templates;
            }
        });
        // ?uid&tid: a new form of template tid for the contact uid; answers its id.
        server.register("POST_CREATE_MEDICAL_FORM", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                JsonObject contact = contact(call);
                JsonObject template = Json.find(array("inquiryFormTemplates"), "Id", call.query("tid"));
                if (template == null || !Json.str(template, "OrgId").equals(Json.str(call.doctor(), "OrgId"))) {
                    throw new BackendServer.ApiError("问诊单模版不存在");
                }
                JsonObject form = new JsonObject();
                form.addProperty("Id", "MF" + (1001 + array("medicalForms").size()));
                form.addProperty("DoctorId", Json.str(call.doctor(), "Id"));
                form.addProperty("Uid", Json.str(contact, "Uid"));
                form.addProperty("Tid", Json.str(template, "Id"));
                array("medicalForms").add(form);
                return Json.str(form, "Id");
            }
        });
        // /{Id}: the page of a form this doctor sent.
        server.register("GET_MEDICAL_FORM_URL", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                JsonObject form = Json.find(array("medicalForms"), "Id", call.tail);
                if (form == null || !Json.str(form, "DoctorId").equals(Json.str(call.doctor(), "Id"))) {
                    throw new BackendServer.ApiError("问诊单不存在");
                }
                return server.baseUrl() + "h5/inquiry/form.html?id=" + Json.str(form, "Id");
            }
        });
        // ?uid: a new symptom form for the contact uid; answers its (numeric) id.
        server.register("GET_SYMPTOM_ID", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                JsonObject contact = contact(call);
                JsonObject form = new JsonObject();
                form.addProperty("Id", 5001 + array("symptomForms").size());
                form.addProperty("DoctorId", Json.str(call.doctor(), "Id"));
                form.addProperty("Uid", Json.str(contact, "Uid"));
                array("symptomForms").add(form);
                return form.get("Id");
            }
        });
        // AidInfo{PatientId, SerialNo}: the first-aid page of that chest-pain case.
        server.register("POST_DOCTORAID_GETFIRSTAIDURL", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                call.doctor();
                JsonObject req = call.jsonObject();
                for (JsonObject c : Json.filter(array("chestPainCases"), "SerialNo", Json.str(req, "SerialNo"))) {
                    if (Json.str(c, "PatientId").equals(Json.str(req, "PatientId"))) {
                        return server.baseUrl() + "h5/firstaid/index.html?serialNo=" + Json.str(c, "SerialNo");
                    }
                }
                throw new BackendServer.ApiError("急救记录不存在");
            }
        });
        // The pages the app opens: a form with its template and resident, a chest-pain case.
        server.registerPage("inquiry/form.html", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                JsonObject form = Json.find(array("medicalForms"), "Id", call.query("id"));
                if (form == null) {
                    throw new BackendServer.ApiError("问诊单不存在");
                }
                JsonObject template = Json.find(array("inquiryFormTemplates"), "Id", Json.str(form, "Tid"));
                JsonObject contact = Json.find(array("contacts"), "Uid", Json.str(form, "Uid"));
                return "<html><body><h3>" + (template == null ? "" : Json.str(template, "Name")) + "</h3><p>"
                        + (contact == null ? "" : Json.str(contact, "Name")) + "</p></body></html>";
            }
        });
        server.registerPage("firstaid/index.html", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                JsonObject c = Json.find(array("chestPainCases"), "SerialNo", call.query("serialNo"));
                if (c == null) {
                    throw new BackendServer.ApiError("急救记录不存在");
                }
                return "<html><body><h3>胸痛急救 " + Json.str(c, "SerialNo") + "</h3><p>" + Json.str(c, "Name") + " "
                        + Json.str(c, "Sex") + " " + Json.str(c, "Age") + "岁</p><p>" + Json.str(c, "Poi") + "</p></body></html>";
            }
        });
    }

    private JsonArray array(String name) {
        return server.state().getAsJsonArray(name);
    }

    /** The contact ?uid of the calling doctor. */
    private JsonObject contact(Call call) throws BackendServer.ApiError {
        JsonObject contact = Json.find(array("contacts"), "Uid", call.query("uid"));
        if (contact == null || !Json.str(contact, "DoctorId").equals(Json.str(call.doctor(), "Id"))) {
            throw new BackendServer.ApiError("联系人不存在");
        }
        return contact;
    }
}

/*
 * Part of the backend stand-in (see BackendServer): follow-up visits and management plans.
 * State (seed.json, "//followup"): followUpTypes (the form and plan types), followUpServices (service
 * items: who may have them, how often a year, their follow-up methods), servicesDone, followUpPlans
 * (due follow-ups by type), followUps (form instances, submitted or not), plans (management plans,
 * State 未执行 / 执行中 / 已执行; a tag plan's members are its tag's U_IDS in "tags"), checkins (home-visit
 * positions).
 * Seed dates written "@N" or "@N HH:mm" are N days from today.
 * The form page FOLLOWUP_FORM (?id= a form instance, or ?param= the app's FollowUpFormParam JSON) comes
 * as a web page at h5/FOLLOWUP_FORM; it links "&submit=1" (saves the form) and "?act=goback".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class FollowUps implements BackendServer.Handler {
    private static final List<String> METHODS = Arrays.asList("门诊", "家庭", "电话");
    private static final List<String> TARGETS = Arrays.asList("自己", "居民");
    private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private final BackendServer server;
    private int seq = 100;

    FollowUps(BackendServer server) {
        this.server = server;
        for (String key : new String[]{"servicesDone", "followUpPlans", "followUps", "plans"}) {
            for (JsonElement e : array(key)) {
                for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                    String v = f.getValue().isJsonPrimitive() ? f.getValue().getAsString() : "";
                    if (v.startsWith("@")) {
                        String[] p = v.substring(1).split(" ", 2);
                        f.setValue(new JsonPrimitive(LocalDate.now().plusDays(Integer.parseInt(p[0])) + (p.length > 1 ? " " + p[1] : "")));
                    }
                }
            }
        }
        for (String name : new String[]{"GET_FOLLOW_UP_TYPES", "GET_LOAD_FOLLOW_UP_PLAN", "GET_FOLLOWUP_GETFOLLOWUPTYPES",
                "GET_LOADBORNINFO", "POST_FOLLOWUP_CREATEFOLLOWUP", "POST_FOLLOWUP_CREATEFOLLOWUPV9_1", "POST_FOLLOWUP_WHEREAMI",
                "GET_FOLLOWUP_GETFOLLOWUPSBYUID", "GET_FOLLOWUP_GETFOLLOWUPTYPESUNSUBMITTED", "GET_FOLLOWUP_APPLYGETCANSERVICE",
                "GET_FOLLOWUP_LOADFOLLOWURL", "GET_SFFS_BY_SERVICEITEMID", "POST_FOLLOWUP_APPLYGETCOMPLETESERVICE",
                "GET_LIST_MANAGER_PLAN_BY_UID_AND_STATE", "GET_LIST_MANAGER_PLAN_BY_TAG_AND_STATE", "GET_LOAD_MANAGER_PLAN",
                "POST_CREATE_MANAGER_PLAN", "POST_UPDATE_MANAGER_PLAN", "GET_DELETE_MANAGER_PLAN", "GET_LIST_FOLLOW_PLAN_MANAGE"}) {
            server.register(name, this);
        }
        server.registerPage("FOLLOWUP_FORM", this);
    }

    @Override
    public Object handle(Call call) throws BackendServer.ApiError {
        switch (call.name) {
            case "FOLLOWUP_FORM":
                return formPage(call);
            case "GET_FOLLOWUP_LOADFOLLOWURL":
                return server.baseUrl() + "h5/FOLLOWUP_FORM";
        }
        String doctorId = Json.str(call.doctor(), "Id");
        switch (call.name) {
            case "GET_FOLLOW_UP_TYPES":
            case "GET_FOLLOWUP_GETFOLLOWUPTYPES":
                return array("followUpTypes");
            case "GET_LOAD_FOLLOW_UP_PLAN": {
                List<JsonObject> due = new ArrayList<>();
                for (JsonObject p : Json.filter(array("followUpPlans"), "FollowType", call.query("Type"))) {
                    JsonObject c = contact(doctorId, "Uid", Json.str(p, "CitizenId"));
                    if (c != null && !p.get("Performed").getAsBoolean()) {
                        JsonObject row = p.deepCopy();
                        row.addProperty("IM", Json.str(c, "Im_guid"));
                        due.add(row);
                    }
                }
                return page(sorted(due, "PlanDate", false), call);
            }
            case "GET_LOADBORNINFO": {
                JsonArray names = new JsonArray();
                for (JsonElement e : array("followUpPlans")) {
                    JsonObject p = e.getAsJsonObject(), c = contact(doctorId, "Uid", Json.str(p, "CitizenId"));
                    String type = Json.str(p, "FollowType");
                    if (c != null && !p.get("Performed").getAsBoolean() && (type.contains("新生儿") || type.contains("产后"))) {
                        names.add(Json.str(c, "Name"));
                    }
                }
                return names;
            }
            case "POST_FOLLOWUP_CREATEFOLLOWUP":
            case "POST_FOLLOWUP_CREATEFOLLOWUPV9_1":
                return createFollowUp(doctorId, call.jsonObject(), call.name.endsWith("V9_1"));
            case "POST_FOLLOWUP_WHEREAMI": {
                JsonObject req = call.jsonObject();
                double lat = req.get("Latitude").getAsDouble(), lon = req.get("Longitude").getAsDouble();
                if (Math.abs(lat) > 90 || Math.abs(lon) > 180 || (lat == 0 && lon == 0)) {
                    throw new BackendServer.ApiError("定位无效，请重新定位");
                }
                req.addProperty("DoctorId", doctorId);
                req.addProperty("Time", LocalDateTime.now().format(MINUTES));
                array("checkins").add(req);
                return "签到成功";
            }
            case "GET_FOLLOWUP_GETFOLLOWUPSBYUID": {
                String id = call.query("citizenIdentity");
                JsonObject c = id.isEmpty() || id.equals("null") ? contact(doctorId, "Name", call.query("citizenName")) : contact(doctorId, "IdCard", id);
                return c == null ? new JsonArray() : history(Json.filter(array("followUps"), "CitizenId", Json.str(c, "Uid")));
            }
            case "GET_FOLLOWUP_GETFOLLOWUPTYPESUNSUBMITTED": {
                List<JsonObject> open = new ArrayList<>();
                for (JsonObject f : Json.filter(array("followUps"), "DoctorId", doctorId)) {
                    if (!f.get("Submitted").getAsBoolean()) {
                        open.add(f);
                    }
                }
                return history(open);
            }
            case "GET_FOLLOWUP_APPLYGETCANSERVICE": {
                JsonObject c = contact(doctorId, "Grdaid", call.query("GRDAID"));
                if (c == null) {
                    throw new BackendServer.ApiError("档案不存在");
                }
                JsonArray can = new JsonArray();
                for (JsonElement e : array("followUpServices")) {
                    if (canHave(e.getAsJsonObject(), Json.str(c, "Grdaid"))) {
                        can.add(Json.without(e.getAsJsonObject(), "Grdaids", "Times", "Methods"));
                    }
                }
                return can;
            }
            case "GET_SFFS_BY_SERVICEITEMID": {
                JsonObject item = Json.find(array("followUpServices"), "itemid", call.query("serviceItemId"));
                if (item == null) {
                    throw new BackendServer.ApiError("服务项目不存在");
                }
                return item.has("Methods") ? item.get("Methods") : new JsonObject();
            }
            case "POST_FOLLOWUP_APPLYGETCOMPLETESERVICE": {
                JsonObject req = call.jsonObject();
                LocalDate begin = date(Json.str(req, "BeginTime")), end = date(Json.str(req, "EndTime"));
                if (begin.isAfter(end)) {
                    throw new BackendServer.ApiError("开始时间必须小于等于结束时间");
                }
                List<JsonObject> done = new ArrayList<>();
                for (JsonObject s : Json.filter(array("servicesDone"), "Grdaid", Json.str(req, "GrdaId"))) {
                    LocalDate d = LocalDate.parse(Json.str(s, "ServiceDate"));
                    if (!d.isBefore(begin) && !d.isAfter(end)) {
                        done.add(s);
                    }
                }
                return sorted(done, "ServiceDate", true);
            }
        }
        return plans(call, doctorId);
    }

    private Object plans(Call call, String doctorId) throws BackendServer.ApiError {
        switch (call.name) {
            case "GET_LIST_MANAGER_PLAN_BY_UID_AND_STATE":
            case "GET_LIST_MANAGER_PLAN_BY_TAG_AND_STATE": {
                boolean byUid = call.name.contains("UID");
                String state = call.query("state");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject p : Json.filter(array("plans"), "DoctorId", doctorId)) {
                    String s = Json.str(p, "State");
                    boolean key = byUid ? Json.str(p, "Tag").equals("个人") && Json.str(p, "UserID").equals(call.query("uid"))
                            : Json.str(p, "Tag").equals(call.query("tag"));
                    if (key && (s.equals(state) || (state.equals("未执行") && s.equals("执行中")))) {
                        found.add(planRow(p));
                    }
                }
                return page(sorted(found, "PlanDate", false), call);
            }
            case "GET_LOAD_MANAGER_PLAN":
                return planRow(plan(doctorId, call.tail));
            case "GET_LIST_FOLLOW_PLAN_MANAGE": {
                JsonObject p = plan(doctorId, call.query("manageId"));
                JsonArray rows = new JsonArray();
                for (String uid : members(p)) {
                    JsonObject c = contact(doctorId, "Uid", uid), f = planForm(p, uid), row = new JsonObject();
                    if (c != null) {
                        row.addProperty("Id", f == null ? "" : Json.str(f, "Id"));
                        row.addProperty("Method", f == null ? "" : Json.str(f, "Method"));
                        row.addProperty("CitizenId", uid);
                        row.addProperty("Name", Json.str(c, "Name"));
                        row.addProperty("IM", Json.str(c, "Im_guid"));
                        row.addProperty("Submitted", f != null && f.get("Submitted").getAsBoolean());
                        rows.add(row);
                    }
                }
                return rows;
            }
            case "POST_CREATE_MANAGER_PLAN": {
                JsonObject req = call.jsonObject(), p = new JsonObject();
                String tag = Json.str(req, "Tag");
                if (tag.isEmpty() || (tag.equals("个人") && contact(doctorId, "Uid", Json.str(req, "UserID")) == null)) {
                    throw new BackendServer.ApiError("居民不存在");
                }
                p.addProperty("ManagePlanId", "MP" + (++seq));
                p.addProperty("DoctorId", doctorId);
                p.addProperty("CreateTime", LocalDateTime.now().format(MINUTES));
                p.addProperty("State", "未执行");
                p.addProperty("Tag", tag);
                p.addProperty("IsGroupPlan", !tag.equals("个人"));
                p.addProperty("UserID", tag.equals("个人") ? Json.str(req, "UserID") : "");
                array("plans").add(editPlan(p, req));
                return Json.str(p, "ManagePlanId");
            }
            case "POST_UPDATE_MANAGER_PLAN": {
                JsonObject req = call.jsonObject(), p = plan(doctorId, Json.str(req, "ManagePlanId"));
                if (Json.str(p, "State").equals("已执行")) {
                    throw new BackendServer.ApiError("已执行的管理计划不能修改");
                }
                if (!laterThanToday(Json.str(p, "PlanDate"))) {
                    throw new BackendServer.ApiError("计划必须提前一天修改。");
                }
                editPlan(p, req);
                return Json.str(p, "ManagePlanId");
            }
            case "GET_DELETE_MANAGER_PLAN": {
                JsonObject p = plan(doctorId, call.query("managePlanId"));
                if (!laterThanToday(Json.str(p, "PlanDate"))) {
                    throw new BackendServer.ApiError("计划必须提前一天删除。");
                }
                array("plans").remove(p);
                return "删除成功";
            }
        }
        throw new BackendServer.ApiError("接口不存在: " + call.name);
    }

    /** Checks and copies what the plan screen edits: type, name, "yyyy-MM-dd HH:mm" after today, targets, content. */
    private JsonObject editPlan(JsonObject p, JsonObject req) throws BackendServer.ApiError {
        String type = Json.str(req, "ManageType"), date = Json.str(req, "PlanDate");
        if (!type.equals("随访计划") && !type.equals("自定义计划")) {
            throw new BackendServer.ApiError("计划类型无效");
        }
        try {
            LocalDateTime.parse(date, MINUTES);
        } catch (DateTimeParseException e) {
            throw new BackendServer.ApiError("执行时间格式错误");
        }
        if (!laterThanToday(date)) {
            throw new BackendServer.ApiError("执行日期必须晚于今天");
        }
        if (Json.str(req, "ManageName").trim().isEmpty() || Json.str(req, "PushContent").trim().isEmpty()
                || !TARGETS.containsAll(Arrays.asList(Json.str(req, "TargetType").split(" ")))) {
            throw new BackendServer.ApiError("计划名称、通知目标和通知内容不能为空");
        }
        for (String f : new String[]{"ManageType", "ManageName", "PlanDate", "TargetType", "PushContent"}) {
            p.addProperty(f, Json.str(req, f));
        }
        return p;
    }

    private Object createFollowUp(String doctorId, JsonObject req, boolean forPlan) throws BackendServer.ApiError {
        String type = Json.str(req, "Type"), method = Json.str(req, "Method"), citizen = Json.str(req, "CitizenId");
        boolean knownType = false;
        for (JsonElement e : array("followUpTypes")) {
            knownType |= e.getAsString().equals(type);
        }
        if (!knownType) {
            throw new BackendServer.ApiError("随访表单类型不存在");
        }
        if (!METHODS.contains(method)) {
            throw new BackendServer.ApiError("随访方式无效");
        }
        // VisitFormActivity sends the Uid, FollowUpFragment the ID number
        JsonObject c = contact(doctorId, "Uid", citizen);
        c = c != null ? c : contact(doctorId, "IdCard", citizen);
        if (c == null) {
            throw new BackendServer.ApiError("居民不存在");
        }
        JsonObject f = new JsonObject();
        if (forPlan) {
            JsonObject p = plan(doctorId, Json.str(req, "ManagePlanId"));
            if (Json.str(p, "State").equals("已执行") || !members(p).contains(Json.str(c, "Uid"))) {
                throw new BackendServer.ApiError("该居民无需执行此计划");
            }
            p.addProperty("State", "执行中");
            f.addProperty("ManagePlanId", Json.str(p, "ManagePlanId"));
        }
        f.addProperty("Id", "F" + (++seq));
        f.addProperty("DoctorId", doctorId);
        f.addProperty("CitizenId", Json.str(c, "Uid"));
        f.addProperty("Name", Json.str(c, "Name"));
        f.addProperty("Type", type);
        f.addProperty("Method", method);
        f.addProperty("CreateDate", LocalDateTime.now().format(MINUTES));
        f.addProperty("Submitted", false);
        array("followUps").add(f);
        JsonObject back = new JsonObject();
        back.addProperty("Url", formUrl(f));
        return back;
    }

    /** The form page; with submit=1 it saves: a form instance becomes submitted, a service form is recorded. */
    private Object formPage(Call call) throws BackendServer.ApiError {
        boolean submit = call.query("submit").equals("1");
        String title, self;
        JsonObject f = Json.find(array("followUps"), "Id", call.query("id"));
        if (f != null) {
            title = Json.str(f, "Type") + "随访(" + Json.str(f, "Name") + ")";
            self = formUrl(f);
            if (submit) {
                f.addProperty("Submitted", true);
                submitted(f);
            }
        } else {
            JsonElement json = call.query("param").isEmpty() ? null : new JsonParser().parse(call.query("param"));
            if (json == null || !json.isJsonObject()) {
                throw new BackendServer.ApiError("表单不存在");
            }
            JsonObject param = json.getAsJsonObject();
            JsonObject item = Json.find(array("followUpServices"), "itemid", Json.str(param, "ServiceItemId"));
            JsonObject done = Json.find(array("servicesDone"), "DocId", Json.str(param, "ServiceId"));
            boolean create = Json.str(param, "Action").equals("1");
            if (item == null || (!create && done == null) || (create && !canHave(item, Json.str(param, "DocumentId")))) {
                throw new BackendServer.ApiError("表单不存在");
            }
            String method = Json.str(param, "FollowType");
            boolean asks = Json.str(item, "havefollowmethod").equals("1");
            if (create && (asks ? !methods(item).contains(method) : !method.isEmpty())) {
                throw new BackendServer.ApiError("随访方式无效");
            }
            title = Json.str(item, "name") + "(" + Json.str(param, "UserName") + ")" + (method.isEmpty() ? "" : " " + method);
            self = encode(server.baseUrl() + "h5/FOLLOWUP_FORM?param=", param.toString());
            if (submit) {
                saveService(param, item, done);
            }
        }
        return "<html><body><h3>" + title + "</h3>" + (submit ? "<p>已提交</p>" : "<a href=\"" + self + "&submit=1\">提交</a> ")
                + "<a href=\"?act=goback\">返回</a></body></html>";
    }

    private void saveService(JsonObject param, JsonObject item, JsonObject done) {
        if (done == null) {
            done = new JsonObject();
            done.addProperty("DocId", "DOC" + (++seq));
            done.addProperty("Grdaid", Json.str(param, "DocumentId"));
            done.addProperty("ServiceItemId", Json.str(item, "itemid"));
            done.addProperty("ServiceItemName", Json.str(item, "name"));
            done.addProperty("FollowType", Json.str(param, "FollowType"));
            done.addProperty("ServiceDate", LocalDate.now().toString());
            done.addProperty("PlanId", Json.str(param, "PlanId"));
            done.addProperty("ServiceUserName", Json.str(param, "DoctorName"));
            array("servicesDone").add(done);
        }
        done.addProperty("UserId", Json.str(param, "RegisteredPersonId"));
        done.addProperty("UserName", Json.str(param, "DoctorName"));
        done.addProperty("RegisterTime", LocalDateTime.now().format(MINUTES));
    }

    /** A submitted form performs the resident's earliest due plan of its type, and moves its management plan on. */
    private void submitted(JsonObject f) {
        List<JsonObject> due = new ArrayList<>();
        for (JsonObject p : Json.filter(array("followUpPlans"), "CitizenId", Json.str(f, "CitizenId"))) {
            if (Json.str(p, "FollowType").equals(Json.str(f, "Type")) && !p.get("Performed").getAsBoolean()) {
                due.add(p);
            }
        }
        if (!due.isEmpty()) {
            JsonObject p = sorted(due, "PlanDate", false).get(0);
            p.addProperty("Performed", true);
            p.addProperty("PerformTime", LocalDateTime.now().format(MINUTES));
        }
        JsonObject plan = Json.find(array("plans"), "ManagePlanId", Json.str(f, "ManagePlanId"));
        if (plan != null) {
            boolean all = true;
            for (String uid : members(plan)) {
                JsonObject form = planForm(plan, uid);
                all &= form != null && form.get("Submitted").getAsBoolean();
            }
            plan.addProperty("State", all ? "已执行" : "执行中");
        }
    }

    /** In the service list for this record, and done fewer times this year than allowed. */
    private boolean canHave(JsonObject item, String grdaid) {
        if (!item.getAsJsonArray("Grdaids").toString().contains("\"" + grdaid + "\"")) {
            return false;
        }
        int done = 0;
        for (JsonObject s : Json.filter(array("servicesDone"), "Grdaid", grdaid)) {
            if (Json.str(s, "ServiceItemId").equals(Json.str(item, "itemid"))
                    && LocalDate.parse(Json.str(s, "ServiceDate")).getYear() == LocalDate.now().getYear()) {
                done++;
            }
        }
        return done < item.get("Times").getAsInt();
    }

    /** The follow-up methods of a service item (what GET_SFFS_BY_SERVICEITEMID gives). */
    private static List<String> methods(JsonObject item) {
        List<String> names = new ArrayList<>();
        if (item.has("Methods")) {
            for (Map.Entry<String, JsonElement> e : item.getAsJsonObject("Methods").entrySet()) {
                names.add(e.getValue().getAsString());
            }
        }
        return names;
    }

    private JsonArray history(List<JsonObject> forms) {
        JsonArray rows = new JsonArray();
        for (JsonObject f : sorted(forms, "CreateDate", true)) {
            JsonObject row = Json.without(f, "DoctorId", "ManagePlanId", "CitizenId");
            row.addProperty("Url", formUrl(f));
            rows.add(row);
        }
        return rows;
    }

    private JsonObject planRow(JsonObject p) {
        JsonObject row = p.deepCopy();
        row.addProperty("CurrentTime", LocalDateTime.now().format(MINUTES));
        return row;
    }

    private JsonObject plan(String doctorId, String id) throws BackendServer.ApiError {
        JsonObject p = Json.find(array("plans"), "ManagePlanId", id);
        if (p == null || !Json.str(p, "DoctorId").equals(doctorId)) {
            throw new BackendServer.ApiError("管理计划不存在");
        }
        return p;
    }

    private List<String> members(JsonObject plan) {
        List<String> uids = new ArrayList<>();
        if (Json.str(plan, "Tag").equals("个人")) {
            uids.add(Json.str(plan, "UserID"));
        } else {
            for (JsonObject t : Json.filter(array("tags"), "Tag_NAME", Json.str(plan, "Tag"))) {
                for (JsonElement e : Json.str(t, "DoctorId").equals(Json.str(plan, "DoctorId")) ? t.getAsJsonArray("U_IDS") : new JsonArray()) {
                    uids.add(e.getAsString());
                }
            }
        }
        return uids;
    }

    /** The resident's latest form made for this plan, or null. */
    private JsonObject planForm(JsonObject plan, String uid) {
        JsonObject last = null;
        for (JsonObject f : Json.filter(array("followUps"), "ManagePlanId", Json.str(plan, "ManagePlanId"))) {
            last = Json.str(f, "CitizenId").equals(uid) ? f : last;
        }
        return last;
    }

    private JsonObject contact(String doctorId, String field, String value) {
        for (JsonObject c : Json.filter(server.state().getAsJsonArray("contacts"), field, value)) {
            if (Json.str(c, "DoctorId").equals(doctorId)) {
                return c;
            }
        }
        return null;
    }

    private String formUrl(JsonObject f) {
        return server.baseUrl() + "h5/FOLLOWUP_FORM?id=" + Json.str(f, "Id");
    }

    private JsonArray array(String key) {
        if (!server.state().has(key)) {
            server.state().add(key, new JsonArray());
        }
        return server.state().getAsJsonArray(key);
    }

    private static List<JsonObject> sorted(List<JsonObject> rows, final String field, boolean newestFirst) {
        Comparator<JsonObject> order = new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Json.str(a, field).compareTo(Json.str(b, field));
            }
        };
        rows.sort(newestFirst ? order.reversed() : order);
        return rows;
    }

    private static JsonArray page(List<JsonObject> rows, Call call) throws BackendServer.ApiError {
        int page, num;
        try {
            page = Integer.parseInt(call.query("page"));
            num = Integer.parseInt(call.query("num"));
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError("分页参数错误");
        }
        if (page < 1 || num < 1) {
            throw new BackendServer.ApiError("分页参数错误");
        }
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * num; i < Math.min(rows.size(), page * num); i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private static LocalDate date(String text) throws BackendServer.ApiError {
        try {
            return LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            throw new BackendServer.ApiError("日期格式错误: " + text);
        }
    }

    /** Whether a "yyyy-MM-dd..." date is tomorrow or later. */
    private static boolean laterThanToday(String date) {
        return date.length() >= 10 && date.substring(0, 10).compareTo(LocalDate.now().plusDays(1).toString()) >= 0;
    }

    private static String encode(String prefix, String value) {
        try {
            return prefix + URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

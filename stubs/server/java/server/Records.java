/*
 * Part of the backend stand-in (see BackendServer): health records, archives, regions and committees.
 * State: "personalRecords" (PersonalRecord keys, by Grdaid; QYZT is also written by signing),
 * "familyRecords" (FamilyRecord keys, by JTDAID, members in JTCY), "regions" (the five-level codes:
 * Code, Name, Parent; committees also carry the OrgId of the hospital that serves them) and
 * "citizenLabels" (the crowd-label dictionary). Seed records hold only the committee code of their
 * address (JzdJwbm / JTJWBM); the names and codes of the levels above are filled in at start.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Records {
    /** The five address levels: PersonalRecord residence keys, household keys and FamilyRecord keys. */
    private static final String[] JZD = {"JzdShe", "JzdShi", "JzdXia", "JzdXng", "JzdJw"};
    private static final String[] HJD = {"HjdShe", "HjdShi", "HjdXia", "HjdXng", "HjdJw"};
    private static final String[] JT = {"JTSHE", "JTSHI", "JTXIA", "JTXNG", "JTJW"};
    /** Residence keys of PersonalRecord and the (Java field) keys they have in FamilyRecord.FamilyMember. */
    private static final String[][] MEMBER_ADDRESS = {{"JzdCun", "jzdCun"}, {"JzdLh", "jzdLh"}, {"JzdMph", "jzdMph"},
            {"JzdShe", "jzdShe"}, {"JzdShebm", "jzdShebm"}, {"JzdShi", "jzdShi"}, {"JzdShibm", "jzdShibm"},
            {"JzdXia", "jzdXia"}, {"JzdXiabm", "jzdXiabm"}, {"JzdXng", "jzdXng"}, {"JzdXngbm", "jzdXngbm"},
            {"JzdJw", "jzdJw"}, {"JzdJwbm", "jzdJwbm"}};
    private static final String[] SEX = {"0", "未知的性别", "1", "男", "2", "女", "9", "未说明的性别"};
    private static final String[] MARRIAGE = {"10", "未婚", "20", "已婚", "21", "初婚", "22", "再婚", "23", "复婚",
            "30", "丧偶", "40", "离婚", "90", "未说明的婚姻状况"};

    private final BackendServer server;
    private int lsSeq;

    Records(final BackendServer server) {
        this.server = server;
        for (JsonElement e : list("personalRecords")) {
            JsonObject r = e.getAsJsonObject();
            fillAddress(r, JZD, Json.str(r, "JzdJwbm"));
            for (String key : new String[]{"QYZT", "JTDAID", "Hj", "Zjhm", "Jdrq", "RQFL"}) {
                if (!r.has(key)) {
                    r.addProperty(key, key.equals("QYZT") || key.equals("Hj") ? "0" : "");
                }
            }
            if (Json.str(r, "Hj").equals("1") && !r.has("HjdJwbm")) {
                fillAddress(r, HJD, Json.str(r, "JzdJwbm"));
                r.addProperty("Hkdz", Json.str(r, "Jzdz"));
            }
            if (!r.has("Jdjgmc")) {
                JsonObject doctor = Json.find(server.state().getAsJsonArray("doctors"), "OrgId", Json.str(r, "Jdjgdm"));
                r.addProperty("Jdjgmc", doctor == null ? "" : Json.str(doctor, "OrgName"));
            }
        }
        for (JsonElement e : list("familyRecords")) {
            JsonObject f = e.getAsJsonObject();
            fillAddress(f, JT, Json.str(f, "JTJWBM"));
            for (JsonElement m : array(f, "JTCY")) {
                JsonObject r = Json.find(list("personalRecords"), "Grdaid", Json.str(m.getAsJsonObject(), "GRDAID"));
                copyToMember(r, m.getAsJsonObject());
                r.addProperty("JTDAID", Json.str(f, "JTDAID"));
                if ("1".equals(Json.str(m.getAsJsonObject(), "HZBS"))) {
                    f.addProperty("XM", Json.str(r, "Xm"));
                    f.addProperty("ZJLX", Json.str(r, "Zjlx"));
                    f.addProperty("ZJHM", Json.str(r, "Zjhm"));
                }
            }
        }

        server.register("GET_ARCHIVES_GETINFOBYIDNAMETYPE", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                String type = call.query("DAType"), org = Json.str(call.doctor(), "OrgId");
                String zjlx = call.query("ZJLX"), zjhm = call.query("ZJHM"), name = call.query("Name"), jwh = call.query("JWHCode");
                JsonArray rows = new JsonArray();
                if (type.equals("1") || type.equals("3")) {
                    for (JsonObject r : Json.filter(list("personalRecords"), "Jdjgdm", org)) {
                        if (matches(r, zjlx, zjhm, name, jwh, "Zjlx", "Zjhm", "Xm", "JzdJwbm")) {
                            rows.add(row("1", r, null));
                        }
                    }
                }
                if (type.equals("2") || type.equals("3")) {
                    for (JsonElement e : list("familyRecords")) {
                        JsonObject f = e.getAsJsonObject();
                        JsonObject head = Json.find(list("personalRecords"), "Grdaid", headGrdaid(f));
                        if (head != null && org.equals(Json.str(head, "Jdjgdm"))
                                && matches(f, zjlx, zjhm, name, jwh, "ZJLX", "ZJHM", "XM", "JTJWBM")) {
                            rows.add(row("2", null, familyOut(f)));
                        }
                    }
                }
                return rows;
            }
        });
        server.register("GET_ARCHIVES_GETCITIZENBYGRDAID", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                call.doctor();
                return record(call.query("grdaid"));
            }
        });
        server.register("POST_ARCHIVES_JMDASAVEENTITY", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                return savePersonal(call.doctor(), call.jsonObject());
            }
        });
        server.register("GET_GETFAMILYINFO_BY_GRDAID", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                call.doctor();
                JsonObject f = familyOf(call.query("grdaid"));
                if (f == null) {
                    throw new BackendServer.ApiError("该居民尚未建立家庭档案");
                }
                return familyOut(f);
            }
        });
        server.register("POST_ARCHIVES_JTJMDASAVE", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                call.doctor();
                return saveFamily(call.jsonObject());
            }
        });
        server.register("GET_SIGNED_GETALLCITIZENLABELS", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) {
                return list("citizenLabels");
            }
        });
        String[][] levels = {{"GET_SIGNED_GETALLPROVINCE", ""}, {"GET_SIGNED_GETCITYSBYPROVINCECODE", "provinceCode"},
                {"GET_SIGNED_GETREGIONSBYCITYCODE", "citycode"}, {"GET_SIGNED_GETSTREETSBYREGIONCODE", "regionCode"},
                {"GET_SIGNED_GETCOMMITTEESBYSTREETCODE", "streetCode"}};
        for (final String[] level : levels) {
            server.register(level[0], new BackendServer.Handler() {
                @Override
                public Object handle(Call call) {
                    return codes(Json.filter(list("regions"), "Parent", level[1].isEmpty() ? "" : call.query(level[1])));
                }
            });
        }
        server.register("GET_COMMITTEES_BY_HOSPITALID", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) {
                List<JsonObject> found = Json.filter(list("regions"), "OrgId", call.query("orgId"));
                // Committees that other areas' seed lists name for the hospital, if any.
                for (JsonObject c : Json.filter(list("committees"), "OrgId", call.query("orgId"))) {
                    if (Json.find(list("regions"), "Code", Json.str(c, "Code")) == null) {
                        found.add(c);
                    }
                }
                return codes(found);
            }
        });
        server.register("GET_ARCHIVES_GETBASEDOSSIER", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                call.doctor();
                JsonObject r = Json.find(list("personalRecords"), "Zjhm", call.query("IdentityNo"));
                return r == null ? new JsonArray() : dossier(r);
            }
        });
        server.register("POST_DATAS_MEDICALSERVICE", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                call.doctor();
                JsonElement body = call.json();
                JsonObject p = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
                JsonObject r = Json.find(list("personalRecords"), "Grdaid", Json.str(p, "Grdaid"));
                if (r == null) {
                    r = Json.find(list("personalRecords"), "Zjhm", Json.str(p, "CitizenIdentity"));
                }
                String uid = call.query("UserId").isEmpty() ? Json.str(p, "CitizenID") : call.query("UserId");
                JsonObject contact = Json.find(list("contacts"), "Uid", uid);
                if (r == null && contact != null) {
                    r = Json.find(list("personalRecords"), "Grdaid", Json.str(contact, "Grdaid"));
                }
                // A signed family member's Id is its record number's digits (see Signing.familyMember).
                for (JsonElement e : r == null ? list("personalRecords") : new JsonArray()) {
                    String digits = Json.str(e.getAsJsonObject(), "Grdaid").replaceAll("\\D", "");
                    if (!digits.isEmpty() && uid.equals(String.valueOf(Long.parseLong(digits)))) {
                        r = e.getAsJsonObject();
                    }
                }
                if (r == null) {
                    throw new BackendServer.ApiError("未找到居民档案");
                }
                return server.baseUrl() + "h5/medical-service?grdaid=" + Json.str(r, "Grdaid");
            }
        });
        // ?grdaid: the resident's medical-service page: the services done and the follow-up visits.
        server.registerPage("medical-service", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                JsonObject r = record(call.query("grdaid"));
                StringBuilder html = new StringBuilder("<html><body><h3>医疗服务</h3><p>" + Json.str(r, "Xm") + " "
                        + Json.str(r, "Zjhm") + "</p><h4>服务记录</h4><ul>");
                for (JsonObject s : Json.filter(list("servicesDone"), "Grdaid", Json.str(r, "Grdaid"))) {
                    html.append("<li>").append(Json.str(s, "ServiceDate")).append(" ").append(Json.str(s, "ServiceItemName"))
                            .append(" ").append(Json.str(s, "FollowType")).append("</li>");
                }
                html.append("</ul><h4>随访记录</h4><ul>");
                for (JsonObject c : Json.filter(list("contacts"), "Grdaid", Json.str(r, "Grdaid"))) {
                    for (JsonObject f : Json.filter(list("followUps"), "CitizenId", Json.str(c, "Uid"))) {
                        html.append("<li>").append(Json.str(f, "CreateDate")).append(" ").append(Json.str(f, "Type")).append(" ")
                                .append(Json.str(f, "Method")).append(f.get("Submitted").getAsBoolean() ? " 已提交" : " 未提交").append("</li>");
                    }
                }
                return html.append("</ul></body></html>").toString();
            }
        });
    }

    private JsonArray list(String name) {
        JsonArray a = server.state().getAsJsonArray(name);
        if (a == null) {
            a = new JsonArray();
            server.state().add(name, a);
        }
        return a;
    }

    private static JsonArray array(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || !e.isJsonArray() ? new JsonArray() : e.getAsJsonArray();
    }

    private JsonObject record(String grdaid) throws BackendServer.ApiError {
        JsonObject r = Json.find(list("personalRecords"), "Grdaid", grdaid);
        if (r == null) {
            throw new BackendServer.ApiError("档案不存在");
        }
        return r;
    }

    /** Writes the names and codes of the five levels ending at the committee code into keys[i] / keys[i]+"bm". */
    private void fillAddress(JsonObject o, String[] keys, String committee) {
        String code = committee;
        for (int i = keys.length - 1; i >= 0 && !code.isEmpty(); i--) {
            JsonObject region = Json.find(list("regions"), "Code", code);
            if (region == null) {
                return;
            }
            o.addProperty(keys[i], Json.str(region, "Name"));
            o.addProperty(keys[i] + (keys == JT ? "BM" : "bm"), code);
            code = Json.str(region, "Parent");
        }
    }

    /** Each filter that is given must match: card type and number exactly, name as a part, committee exactly. */
    private static boolean matches(JsonObject o, String zjlx, String zjhm, String name, String jwh,
                                   String zjlxKey, String zjhmKey, String nameKey, String jwhKey) {
        return (zjlx.isEmpty() || zjlx.equals(Json.str(o, zjlxKey))) && (zjhm.isEmpty() || zjhm.equalsIgnoreCase(Json.str(o, zjhmKey)))
                && Json.str(o, nameKey).contains(name) && (jwh.isEmpty() || jwh.equals(Json.str(o, jwhKey)));
    }

    private static JsonObject row(String type, JsonObject personal, JsonObject family) {
        JsonObject row = new JsonObject();
        row.addProperty("DAType", type);
        row.add("hPrInfoEntity", personal == null ? JsonNull.INSTANCE : personal);
        row.add("jTDAQueryOutModel", family == null ? JsonNull.INSTANCE : family);
        return row;
    }

    private static JsonArray codes(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject r : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("Code", Json.str(r, "Code"));
            o.addProperty("Name", Json.str(r, "Name"));
            out.add(o);
        }
        return out;
    }

    private static String headGrdaid(JsonObject family) {
        for (JsonElement m : array(family, "JTCY")) {
            if ("1".equals(Json.str(m.getAsJsonObject(), "HZBS"))) {
                return Json.str(m.getAsJsonObject(), "GRDAID");
            }
        }
        return "";
    }

    private JsonObject familyOf(String grdaid) {
        for (JsonElement e : list("familyRecords")) {
            for (JsonElement m : array(e.getAsJsonObject(), "JTCY")) {
                if (grdaid.equals(Json.str(m.getAsJsonObject(), "GRDAID"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The family as the app reads it: each member as its record now stands, with no service bags chosen yet. */
    private JsonObject familyOut(JsonObject family) {
        JsonObject out = family.deepCopy();
        for (JsonElement m : array(out, "JTCY")) {
            JsonObject member = m.getAsJsonObject();
            JsonObject r = Json.find(list("personalRecords"), "Grdaid", Json.str(member, "GRDAID"));
            if (r != null) {
                copyToMember(r, member);
            }
            for (String[] key : MEMBER_ADDRESS) {
                member.addProperty(key[1], r == null ? "" : Json.str(r, key[0]));
            }
            member.add("ServiceBagIds", new JsonArray());
        }
        return out;
    }

    /** Keeps a family member's copy of the record's identity, phone, address and signing state. */
    private static void copyToMember(JsonObject r, JsonObject member) {
        member.addProperty("XM", Json.str(r, "Xm"));
        member.addProperty("ZJLX", Json.str(r, "Zjlx"));
        member.addProperty("ZJHM", Json.str(r, "Zjhm"));
        member.addProperty("DHHM", Json.str(r, "Dhhm"));
        member.addProperty("JZDZ", Json.str(r, "Jzdz"));
        member.addProperty("QYZT", Json.str(r, "QYZT"));
    }

    /** Creates the record when Grdaid is empty, otherwise updates it; a record without a card number gets a temporary one. */
    private JsonObject savePersonal(JsonObject doctor, JsonObject req) throws BackendServer.ApiError {
        String grdaid = Json.str(req, "Grdaid");
        JsonObject stored = grdaid.isEmpty() ? null : record(grdaid);
        if (Json.str(req, "Xm").trim().isEmpty() || Json.str(req, "Zjlx").isEmpty()) {
            throw new BackendServer.ApiError("姓名和证件类型不能为空");
        }
        if (stored != null && (Json.str(stored, "QYZT").equals("1") || Json.str(stored, "QYZT").equals("3"))) {
            throw new BackendServer.ApiError("居民已签约，不允许编辑档案。");
        }
        String zjhm = Json.str(req, "Zjhm");
        for (JsonElement e : list("personalRecords")) {
            JsonObject other = e.getAsJsonObject();
            if (!zjhm.isEmpty() && other != stored && zjhm.equalsIgnoreCase(Json.str(other, "Zjhm"))
                    && Json.str(req, "Zjlx").equals(Json.str(other, "Zjlx"))) {
                throw new BackendServer.ApiError("该证件号码已建档（" + Json.str(other, "Xm") + "）");
            }
        }
        String lsCardNo = "";
        if (zjhm.isEmpty()) {
            lsCardNo = "LS" + LocalDate.now().toString().replace("-", "") + String.format("%04d", ++lsSeq);
            req.addProperty("Zjhm", lsCardNo);
        }
        if (stored == null) {
            int n = list("personalRecords").size();
            do {
                grdaid = String.format("G%03d", ++n);
            } while (Json.find(list("personalRecords"), "Grdaid", grdaid) != null);
            req.addProperty("Grdaid", grdaid);
            req.addProperty("QYZT", "0");
            req.addProperty("JTDAID", "");
            req.addProperty("Jdrq", LocalDate.now().toString());
            req.addProperty("Jdysbm", Json.str(doctor, "Id"));
            req.addProperty("Jdysxm", Json.str(doctor, "Name"));
            if (Json.str(req, "Jdjgdm").isEmpty()) {
                req.addProperty("Jdjgdm", Json.str(doctor, "OrgId"));
                req.addProperty("Jdjgmc", Json.str(doctor, "OrgName"));
            }
            list("personalRecords").add(req);
        } else {
            for (String key : new String[]{"QYZT", "JTDAID", "Jdrq", "Jdysbm", "Jdysxm", "Jdjgdm", "Jdjgmc"}) {
                req.add(key, stored.has(key) ? stored.get(key) : JsonNull.INSTANCE);
            }
            for (String key : new ArrayList<>(stored.keySet())) {
                stored.remove(key);
            }
            for (Map.Entry<String, JsonElement> e : req.entrySet()) {
                stored.add(e.getKey(), e.getValue());
            }
            JsonObject family = familyOf(grdaid);
            for (JsonElement m : family == null ? new JsonArray() : array(family, "JTCY")) {
                if (grdaid.equals(Json.str(m.getAsJsonObject(), "GRDAID"))) {
                    copyToMember(stored, m.getAsJsonObject());
                    if ("1".equals(Json.str(m.getAsJsonObject(), "HZBS"))) {
                        family.addProperty("XM", Json.str(stored, "Xm"));
                        family.addProperty("ZJLX", Json.str(stored, "Zjlx"));
                        family.addProperty("ZJHM", Json.str(stored, "Zjhm"));
                    }
                }
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("LSCardNo", lsCardNo);
        result.addProperty("Grdaid", grdaid);
        return result;
    }

    /** Creates the family when JTModel.JTDAID is empty, otherwise updates it; members join and leave with it. */
    private String saveFamily(JsonObject req) throws BackendServer.ApiError {
        JsonObject model = req.has("JTModel") && req.get("JTModel").isJsonObject() ? req.getAsJsonObject("JTModel") : new JsonObject();
        String jtdaid = Json.str(model, "JTDAID");
        JsonObject stored = jtdaid.isEmpty() ? null : Json.find(list("familyRecords"), "JTDAID", jtdaid);
        if (!jtdaid.isEmpty() && stored == null) {
            throw new BackendServer.ApiError("家庭档案不存在");
        }
        if (stored != null && (Json.str(stored, "QYZT").equals("1") || Json.str(stored, "QYZT").equals("3"))) {
            throw new BackendServer.ApiError("家庭已签约，不允许编辑档案。");
        }
        JsonArray members = new JsonArray();
        JsonObject head = null;
        for (JsonElement e : array(req, "Memeber")) {
            JsonObject cygx = e.getAsJsonObject().getAsJsonObject("CYGX");
            JsonObject r = record(Json.str(cygx, "GRDAID"));
            if (!Json.str(r, "JTDAID").isEmpty() && !Json.str(r, "JTDAID").equals(jtdaid)) {
                throw new BackendServer.ApiError("居民 " + Json.str(r, "Xm") + " 已存在家庭，不允许加入家庭。");
            }
            JsonObject member = new JsonObject();
            member.addProperty("GRDAID", Json.str(r, "Grdaid"));
            member.addProperty("HZBS", Json.str(cygx, "HZBS").equals("1") ? "1" : "0");
            member.addProperty("YHZGXDM", Json.str(cygx, "YHZGXDM"));
            member.addProperty("YHZGXMC", Json.str(cygx, "YHZGXMC"));
            copyToMember(r, member);
            if (member.get("HZBS").getAsString().equals("1")) {
                if (head != null) {
                    throw new BackendServer.ApiError("一个家庭只能有一位户主");
                }
                head = r;
            }
            members.add(member);
        }
        if (members.size() == 0 || head == null) {
            throw new BackendServer.ApiError(members.size() == 0 ? "请添加家庭成员！" : "请设置户主！");
        }
        JsonObject family = Json.without(model, "JTCY");
        if (stored == null) {
            int n = list("familyRecords").size();
            do {
                jtdaid = String.format("F%03d", ++n);
            } while (Json.find(list("familyRecords"), "JTDAID", jtdaid) != null);
            family.addProperty("JDRQ", LocalDate.now().toString());
            family.addProperty("QYZT", "0");
            list("familyRecords").add(family);
        } else {
            for (JsonElement m : array(stored, "JTCY")) {
                JsonObject r = Json.find(list("personalRecords"), "Grdaid", Json.str(m.getAsJsonObject(), "GRDAID"));
                if (r != null) {
                    r.addProperty("JTDAID", "");
                }
            }
            family.addProperty("JDRQ", Json.str(stored, "JDRQ"));
            family.addProperty("QYZT", Json.str(stored, "QYZT"));
            for (String key : new ArrayList<>(stored.keySet())) {
                stored.remove(key);
            }
            for (Map.Entry<String, JsonElement> e : family.entrySet()) {
                stored.add(e.getKey(), e.getValue());
            }
            family = stored;
        }
        family.addProperty("JTDAID", jtdaid);
        family.addProperty("XM", Json.str(head, "Xm"));
        family.addProperty("ZJLX", Json.str(head, "Zjlx"));
        family.addProperty("ZJHM", Json.str(head, "Zjhm"));
        family.add("JTCY", members);
        for (JsonElement m : members) {
            record(Json.str(m.getAsJsonObject(), "GRDAID")).addProperty("JTDAID", jtdaid);
        }
        return jtdaid;
    }

    /** The base dossier tabs of one resident, read from the record and its family. */
    private JsonArray dossier(JsonObject r) {
        JsonArray tabs = new JsonArray();
        tabs.add(tab("基本信息", "姓名", Json.str(r, "Xm"), "性别", name(SEX, Json.str(r, "Xb")), "出生日期", Json.str(r, "Csrq"),
                "证件号码", Json.str(r, "Zjhm"), "联系电话", Json.str(r, "Dhhm"), "婚姻状况", name(MARRIAGE, Json.str(r, "Hyzk")),
                "居住地址", Json.str(r, "Jzdz"), "户籍地址", Json.str(r, "Hkdz")));
        String qyzt = Json.str(r, "QYZT");
        tabs.add(tab("健康信息", "人群分类", Json.str(r, "RQFL"),
                "签约状态", qyzt.equals("1") ? "已签约" : qyzt.equals("3") ? "申请待审核" : "未签约"));
        JsonObject family = familyOf(Json.str(r, "Grdaid"));
        if (family == null) {
            tabs.add(tab("家庭信息", "家庭档案", "未建立"));
        } else {
            StringBuilder names = new StringBuilder();
            String relation = "";
            for (JsonElement m : array(family, "JTCY")) {
                JsonObject member = m.getAsJsonObject();
                names.append(names.length() > 0 ? "、" : "").append(Json.str(member, "XM"));
                if (Json.str(member, "GRDAID").equals(Json.str(r, "Grdaid"))) {
                    relation = Json.str(member, "YHZGXMC");
                }
            }
            tabs.add(tab("家庭信息", "家庭档案号", Json.str(family, "JTDAID"), "户主", Json.str(family, "XM"), "与户主关系", relation,
                    "家庭成员", names.toString(), "家庭电话", Json.str(family, "JTDH"), "家庭地址", Json.str(family, "JTXXDZ")));
        }
        tabs.add(tab("建档信息", "健康档案号", Json.str(r, "Jkdabh"), "建档日期", Json.str(r, "Jdrq"),
                "建档机构", Json.str(r, "Jdjgmc"), "建档医生", Json.str(r, "Jdysxm")));
        return tabs;
    }

    private static JsonObject tab(String title, String... nameValues) {
        JsonObject tab = new JsonObject();
        tab.addProperty("TabTitle", title);
        JsonArray items = new JsonArray();
        for (int i = 0; i < nameValues.length; i += 2) {
            JsonObject item = new JsonObject();
            item.addProperty("Name", nameValues[i]);
            item.addProperty("Value", nameValues[i + 1]);
            items.add(item);
        }
        tab.add("ChildItems", items);
        return tab;
    }

    private static String name(String[] codeNames, String code) {
        for (int i = 0; i < codeNames.length; i += 2) {
            if (codeNames[i].equals(code)) {
                return codeNames[i + 1];
            }
        }
        return "";
    }
}

/*
 * Part of the backend stand-in (see BackendServer): family-doctor signing: teams, guiding hospitals,
 * service bags and their prices, agreements, and contracts with their states
 * ("申请" applied, "已签约" signed). Signing writes QYZT ("1" signed, "3" applied) on the records
 * area's "personalRecords" / "familyRecords" and the LSH on the contact.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class Signing {
    static final String APPLIED = "申请", SIGNED = "已签约";
    private static final String[][] ID_TYPES = {{"01", "居民身份证"}, {"02", "居民户口簿"}, {"03", "护照"}, {"04", "军官证"},
            {"05", "驾驶证"}, {"06", "港澳居民来往内地通行证"}, {"07", "台湾居民来往内地通行证"}, {"08", "士兵证"}, {"99", "其他法定有效证件"}};
    private final BackendServer server;
    private int agreementSeq;

    Signing(final BackendServer server) {
        this.server = server;
        agreementSeq = list("contracts").size();
        server.register("GET_GETPARENTHOSPITALS_BY_ORGID", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) {
                return stripOrg(Json.filter(list("guidingHospitals"), "OrgId", call.query("orgId")));
            }
        });
        server.register("GET_GROUPLISTMEMBER_BY_DOCTORID", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                JsonObject doctor = Json.find(list("doctors"), "Id", call.query("doctorId"));
                if (doctor == null) {
                    throw new BackendServer.ApiError("医生不存在");
                }
                JsonArray groups = new JsonArray();
                for (JsonElement e : array(doctor, "Groups")) {
                    JsonObject g = e.getAsJsonObject().deepCopy();
                    Set<String> families = new LinkedHashSet<>();
                    int persons = 0;
                    for (JsonObject c : Json.filter(list("contracts"), "Qytdbh", Json.str(g, "Id"))) {
                        if (SIGNED.equals(Json.str(c, "Qyzt"))) {
                            if ("2".equals(Json.str(c, "Qylx"))) {
                                families.add(Json.str(c, "Jtdaid"));
                            } else {
                                persons++;
                            }
                        }
                    }
                    g.addProperty("SignedCount", persons);
                    g.addProperty("FamilySignCount", families.size());
                    groups.add(g);
                }
                return groups;
            }
        });
        server.register("GET_GETSIGNDATE", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                String zjhm = call.query("ZJHM");
                if (zjhm.isEmpty()) {
                    throw new BackendServer.ApiError("证件号码不能为空");
                }
                // A new agreement starts today, or the day after the resident's running one ends.
                LocalDate start = LocalDate.now();
                for (JsonObject c : Json.filter(list("contracts"), "Zjhm", zjhm)) {
                    LocalDate end = LocalDate.parse(Json.str(c, "Xyjsrq"));
                    if (SIGNED.equals(Json.str(c, "Qyzt")) && !end.isBefore(start)) {
                        start = end.plusDays(1);
                    }
                }
                List<String> periods = new ArrayList<>();
                for (int years = 1; years <= 3; years++) {
                    periods.add(start + "至" + start.plusYears(years).minusDays(1));
                }
                return periods;
            }
        });
        server.register("GET_SIGNED_GETALLSERVICEBAG", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) {
                // Bags without their contents: the app loads items and sub-bags when a bag is opened.
                JsonArray bags = new JsonArray();
                for (JsonObject b : Json.filter(list("serviceBags"), "OrgId", call.query("orgId"))) {
                    JsonObject summary = Json.without(b, "OrgId");
                    summary.add("Items", new JsonArray());
                    summary.add("SubBags", new JsonArray());
                    bags.add(summary);
                }
                return bags;
            }
        });
        server.register("GET_SIGNED_GETSERVICEBAGANDITEMBYBAGID", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                return Json.without(bag(call.query("bagId")), "OrgId");
            }
        });
        server.register("GET_SIGNED_GETSIGNPRICE", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                JsonObject req = call.jsonObject();
                double[] price = price(array(req, "ServiceBags"), array(req, "ServiceItems"));
                return priceResult(price);
            }
        });
        server.register("POST_GETSIGNFAMILYPRICE", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                return priceResult(familyPrice(call.jsonObject()));
            }
        });
        server.register("POST_SIGNED_GETSIGNCONTRACT", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                JsonObject req = call.jsonObject();
                checkPersonRequest(req);
                return agreement(req, nextAgreementNo());
            }
        });
        server.register("POST_GETSIGNFAMILYCONTRACT", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                JsonObject req = call.jsonObject();
                familyPrice(req);
                return agreement(req, nextAgreementNo());
            }
        });
        server.register("POST_SIGNPERSON", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                JsonObject req = call.jsonObject();
                checkPersonRequest(req);
                checkSigned(req);
                JsonObject record = Json.find(list("personalRecords"), "Zjhm", Json.str(req, "ZJHM"));
                JsonObject c = contract(call.doctor(), req, "1", record == null ? "" : Json.str(record, "Grdaid"),
                        Json.str(req, "XM"), Json.str(req, "Zjlx"), Json.str(req, "ZJHM"), record == null ? "" : Json.str(record, "Jzdz"));
                c.add("ServiceBagIds", array(req, "ServiceBagIds"));
                c.add("ServiceItems", array(req, "ServiceItems"));
                return Json.str(c, "Lsh");
            }
        });
        server.register("POST_SIGNFAMILY", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                JsonObject req = call.jsonObject();
                familyPrice(req);
                checkSigned(req);
                JsonArray signed = new JsonArray();
                for (JsonElement e : array(req, "Memebers")) {
                    JsonObject m = e.getAsJsonObject();
                    JsonObject record = record(Json.str(m, "GRDAID"));
                    JsonObject c = contract(call.doctor(), req, "2", Json.str(record, "Grdaid"), Json.str(record, "Xm"),
                            Json.str(record, "Zjlx"), Json.str(record, "Zjhm"), Json.str(record, "Jzdz"));
                    c.addProperty("Jtdaid", Json.str(req, "JTDAID"));
                    c.add("ServiceBagIds", array(m, "ServiceBagIds"));
                    JsonObject row = new JsonObject();
                    row.addProperty("LSH", Json.str(c, "Lsh"));
                    row.addProperty("GRDAID", Json.str(c, "Grdaid"));
                    row.addProperty("XM", Json.str(c, "Xm"));
                    row.addProperty("QYZT", "1");
                    signed.add(row);
                }
                JsonObject family = Json.find(list("familyRecords"), "JTDAID", Json.str(req, "JTDAID"));
                if (family != null) {
                    family.addProperty("QYZT", "1");
                }
                return signed;
            }
        });
        server.register("GET_GETAPPLICANT", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) {
                JsonArray rows = new JsonArray();
                for (JsonObject c : Json.filter(list("contracts"), "Qyysbm", call.query("docUserId"))) {
                    if (APPLIED.equals(Json.str(c, "Qyzt"))) {
                        JsonObject row = new JsonObject();
                        for (String[] key : new String[][]{{"LSH", "Lsh"}, {"QYLX", "Qylx"}, {"XM", "Xm"}, {"ZJHM", "Zjhm"},
                                {"ZJLX", "Zjlx"}, {"QYTDMC", "Qytdmc"}, {"XYKSRQ", "Xyksrq"}, {"XYJSRQ", "Xyjsrq"}, {"ZD", "Zd"}}) {
                            row.addProperty(key[0], Json.str(c, key[1]));
                        }
                        rows.add(row);
                    }
                }
                return rows;
            }
        });
        server.register("GET_SIGNINFOBYLSH", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                JsonObject c = Json.find(list("contracts"), "Lsh", call.query("lsh"));
                if (c == null) {
                    throw new BackendServer.ApiError("签约信息不存在");
                }
                JsonObject info = new JsonObject();
                for (String key : new String[]{"Lsh", "Xm", "Zjhm", "Qyzt", "Xyksrq", "Xyjsrq", "Qysj", "Qyysbm", "Qyysxm", "Xybh"}) {
                    info.addProperty(key, Json.str(c, key));
                }
                info.addProperty("Zjlx", idTypeName(Json.str(c, "Zjlx")));
                info.addProperty("Qyxy", Json.str(c, "Qyxy").isEmpty()
                        ? Json.str(agreement(request(c), Json.str(c, "Xybh")), "HtmlContent") : Json.str(c, "Qyxy"));
                info.add("ServiceBags", signedBags(c));
                return info;
            }
        });
        server.register("POST_APPROVEL_SIGNFORPERSON", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                JsonObject req = call.jsonObject();
                JsonObject c = Json.find(list("contracts"), "Lsh", Json.str(req, "LSH"));
                if (c == null) {
                    throw new BackendServer.ApiError("签约信息不存在");
                }
                if (!Json.str(c, "Qyysbm").equals(Json.str(call.doctor(), "Id"))) {
                    throw new BackendServer.ApiError("无权审核该签约");
                }
                if (!APPLIED.equals(Json.str(c, "Qyzt"))) {
                    throw new BackendServer.ApiError("该签约已审核");
                }
                c.addProperty("Qyzt", SIGNED);
                markSigned(c);
                return "审核通过";
            }
        });
        server.register("POST_GETPAGGINGWAITSIGNCITIZEN", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                JsonObject req = call.jsonObject();
                String committee = Json.str(req, "commmitteeCode"), name = Json.str(req, "Name");
                String idNo = Json.str(req, "IdentityNo"), idType = Json.str(req, "Zjlx");
                JsonArray rows = new JsonArray();
                for (JsonObject r : Json.filter(list("personalRecords"), "Jdjgdm", Json.str(req, "HospitalId"))) {
                    String qyzt = Json.str(r, "QYZT");
                    if (qyzt.equals("1") || qyzt.equals("3")
                            || (!committee.isEmpty() && !committee.equals(Json.str(r, "JzdJwbm")))
                            || (!idNo.isEmpty() && !idNo.equals(Json.str(r, "Zjhm")))
                            || (!idNo.isEmpty() && !idType.isEmpty() && !idType.equals(Json.str(r, "Zjlx")))
                            || !Json.str(r, "Xm").contains(name)) {
                        continue;
                    }
                    rows.add(r);
                }
                return rows;
            }
        });
        server.register("GET_SIGNED_CROSSHOSPITALSIGN", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                // {grdaid} is a personal record's Grdaid, or a family's JTDAID on the family screen.
                List<String> ids = new ArrayList<>();
                JsonObject family = Json.find(list("familyRecords"), "JTDAID", call.query("grdaid"));
                if (family != null) {
                    for (JsonElement m : array(family, "JTCY")) {
                        ids.add(Json.str(m.getAsJsonObject(), "ZJHM"));
                    }
                } else {
                    ids.add(Json.str(record(call.query("grdaid")), "Zjhm"));
                }
                String org = Json.str(call.doctor(), "OrgId");
                for (JsonObject c : running()) {
                    if (ids.contains(Json.str(c, "Zjhm")) && !org.equals(Json.str(c, "OrgId"))) {
                        throw new BackendServer.ApiError(Json.str(c, "Xm") + "已在其他机构签约");
                    }
                }
                return "true";
            }
        });
        server.register("GET_LISTFAMILYMEMBERBYSIGNID", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                // The signId is a member's contract number: the members of that contract's family.
                String signId = call.query("signId");
                JsonObject byLsh = Json.find(list("contracts"), "Lsh", signId);
                String jtdaid = byLsh != null ? Json.str(byLsh, "Jtdaid") : null;
                JsonArray members = new JsonArray();
                for (JsonObject c : Json.filter(list("contracts"), "Qyysbm", Json.str(call.doctor(), "Id"))) {
                    if ("2".equals(Json.str(c, "Qylx")) && SIGNED.equals(Json.str(c, "Qyzt"))
                            && jtdaid != null && jtdaid.equals(Json.str(c, "Jtdaid"))) {
                        members.add(familyMember(c));
                    }
                }
                return members;
            }
        });
        server.register("GET_LISTUSERLABELDICT", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) {
                return list("userLabelDict");
            }
        });
        server.register("POST_UPDATESIGNEDUSERLABLE", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                JsonObject c = Json.find(list("contracts"), "Lsh", call.query("signMemeberId"));
                if (c == null) {
                    throw new BackendServer.ApiError("签约成员不存在");
                }
                JsonArray codes = new JsonArray();
                for (JsonElement e : call.json().getAsJsonArray()) {
                    String code = Json.str(e.getAsJsonObject(), "LableCode");
                    if (Json.find(list("userLabelDict"), "DictCode", code) == null) {
                        throw new BackendServer.ApiError("居民类型不存在: " + code);
                    }
                    codes.add(code);
                }
                c.add("UserLables", codes);
                return "";
            }
        });
        // The records area's endpoint, needed by family signing. Records registers after this class,
        // so its own version replaces this one once it exists.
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

    private static JsonArray stripOrg(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject r : rows) {
            out.add(Json.without(r, "OrgId"));
        }
        return out;
    }

    private static String idTypeName(String code) {
        for (String[] t : ID_TYPES) {
            if (t[0].equals(code)) {
                return t[1];
            }
        }
        return code;
    }

    private JsonObject record(String grdaid) throws BackendServer.ApiError {
        JsonObject r = Json.find(list("personalRecords"), "Grdaid", grdaid);
        if (r == null) {
            throw new BackendServer.ApiError("档案不存在: " + grdaid);
        }
        return r;
    }

    private JsonObject bag(String id) throws BackendServer.ApiError {
        JsonObject b = Json.find(list("serviceBags"), "ID", id);
        if (b == null) {
            throw new BackendServer.ApiError("服务包不存在: " + id);
        }
        return b;
    }

    /** The bag's item entry (Item + ServiceCount), or an error. */
    private JsonObject item(JsonObject bag, String itemId) throws BackendServer.ApiError {
        for (JsonElement e : array(bag, "Items")) {
            if (itemId.equals(Json.str(e.getAsJsonObject().getAsJsonObject("Item"), "ID"))) {
                return e.getAsJsonObject();
            }
        }
        throw new BackendServer.ApiError("服务项不存在: " + itemId);
    }

    /**
     * {original, current}: a whole bag costs its TotalPrice, discounted to DiscountAmount; a single
     * item costs Price x ServiceCount, with no discount.
     */
    private double[] price(JsonArray bagIds, JsonArray items) throws BackendServer.ApiError {
        if (bagIds.size() == 0 && items.size() == 0) {
            throw new BackendServer.ApiError("请先选择服务包或服务项");
        }
        double[] sum = new double[2];
        for (JsonElement id : bagIds) {
            JsonObject b = bag(id.getAsString());
            sum[0] += b.get("TotalPrice").getAsDouble();
            sum[1] += b.get("DiscountAmount").getAsDouble();
        }
        for (JsonElement e : items) {
            JsonObject i = e.getAsJsonObject();
            JsonObject entry = item(bag(Json.str(i, "BagId")), Json.str(i, "ItemId"));
            String count = Json.str(i, "ServiceCount").isEmpty() ? Json.str(entry, "ServiceCount") : Json.str(i, "ServiceCount");
            double cost = entry.getAsJsonObject("Item").get("Price").getAsDouble() * Integer.parseInt(count);
            sum[0] += cost;
            sum[1] += cost;
        }
        return sum;
    }

    private double[] familyPrice(JsonObject req) throws BackendServer.ApiError {
        JsonArray members = array(req, "Memebers");
        if (members.size() == 0) {
            throw new BackendServer.ApiError("家庭成员为空");
        }
        double[] sum = new double[2];
        for (JsonElement e : members) {
            JsonObject m = e.getAsJsonObject();
            if (array(m, "ServiceBagIds").size() == 0) {
                throw new BackendServer.ApiError("成员" + Json.str(record(Json.str(m, "GRDAID")), "Xm") + "未选择服务包");
            }
            double[] p = price(array(m, "ServiceBagIds"), new JsonArray());
            sum[0] += p[0];
            sum[1] += p[1];
        }
        return sum;
    }

    private static JsonObject priceResult(double[] price) {
        JsonObject r = new JsonObject();
        r.addProperty("OriginalPrice", String.format("%.2f", price[0]));
        r.addProperty("CurrentPrice", String.format("%.2f", price[1]));
        return r;
    }

    private void checkPersonRequest(JsonObject req) throws BackendServer.ApiError {
        if (Json.str(req, "ZJHM").isEmpty() || Json.str(req, "XM").isEmpty()) {
            throw new BackendServer.ApiError("签约居民信息不完整");
        }
        if (Json.str(req, "QYTDBH").isEmpty()) {
            throw new BackendServer.ApiError("请选择医生团队");
        }
        period(req);
        price(array(req, "ServiceBagIds"), array(req, "ServiceItems"));
    }

    /** {start, end} from the chosen period "yyyy-MM-dd至yyyy-MM-dd" (XYYXRQ, or YXYXRQ for families). */
    private static String[] period(JsonObject req) throws BackendServer.ApiError {
        String p = Json.str(req, req.has("YXYXRQ") ? "YXYXRQ" : "XYYXRQ");
        String[] parts = p.split("至");
        try {
            if (parts.length == 2 && LocalDate.parse(parts[0]).isBefore(LocalDate.parse(parts[1]))) {
                return parts;
            }
        } catch (RuntimeException e) {
            // falls through to the refusal
        }
        throw new BackendServer.ApiError("请选择签约协议期");
    }

    /** Contracts applied for, and signed ones that have not ended. */
    private List<JsonObject> running() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("contracts")) {
            JsonObject c = e.getAsJsonObject();
            if (APPLIED.equals(Json.str(c, "Qyzt"))
                    || SIGNED.equals(Json.str(c, "Qyzt")) && !LocalDate.parse(Json.str(c, "Xyjsrq")).isBefore(LocalDate.now())) {
                out.add(c);
            }
        }
        return out;
    }

    /** Refuses a signing that overlaps a running contract or a pending application of a resident in it. */
    private void checkSigned(JsonObject req) throws BackendServer.ApiError {
        if (Json.str(req, "SignImg").isEmpty()) {
            throw new BackendServer.ApiError("签名为空");
        }
        if (Json.str(req, "XYBH").isEmpty() || Json.str(req, "QYXY").isEmpty()) {
            throw new BackendServer.ApiError("签约协议不存在");
        }
        LocalDate start = LocalDate.parse(period(req)[0]);
        List<String> ids = new ArrayList<>();
        ids.add(Json.str(req, "ZJHM"));
        for (JsonElement m : array(req, "Memebers")) {
            ids.add(Json.str(record(Json.str(m.getAsJsonObject(), "GRDAID")), "Zjhm"));
        }
        for (JsonObject c : running()) {
            if (ids.contains(Json.str(c, "Zjhm"))) {
                if (APPLIED.equals(Json.str(c, "Qyzt"))) {
                    throw new BackendServer.ApiError(Json.str(c, "Xm") + "已申请签约，待审核");
                }
                if (!start.isAfter(LocalDate.parse(Json.str(c, "Xyjsrq")))) {
                    throw new BackendServer.ApiError(Json.str(c, "Xm") + "在协议期内已签约");
                }
            }
        }
    }

    private String nextAgreementNo() {
        return "XY" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%03d", ++agreementSeq);
    }

    /** A new signed contract from a signing request; marks the resident signed. */
    private JsonObject contract(JsonObject doctor, JsonObject req, String type, String grdaid, String xm, String zjlx,
                                String zjhm, String address) throws BackendServer.ApiError {
        String[] period = period(req);
        JsonObject c = new JsonObject();
        int seq = list("contracts").size();
        while (Json.find(list("contracts"), "Lsh", "LSH" + String.format("%03d", ++seq)) != null) {
            // the next free serial number
        }
        c.addProperty("Lsh", "LSH" + String.format("%03d", seq));
        c.addProperty("Qylx", type);
        c.addProperty("Qyzt", SIGNED);
        c.addProperty("Grdaid", grdaid);
        c.addProperty("Xm", xm);
        c.addProperty("Zjlx", zjlx);
        c.addProperty("Zjhm", zjhm);
        c.addProperty("Zd", address);
        c.addProperty("Qytdbh", Json.str(req, "QYTDBH"));
        c.addProperty("Qytdmc", Json.str(req, "QYTDMC"));
        c.addProperty("Qyysbm", Json.str(doctor, "Id"));
        c.addProperty("Qyysxm", Json.str(doctor, "Name"));
        c.addProperty("OrgId", Json.str(doctor, "OrgId"));
        c.addProperty("Sjjgdm", Json.str(req, "SJJGDM"));
        c.addProperty("Sjjgmc", Json.str(req, "SJJGMC"));
        c.addProperty("Xyksrq", period[0]);
        c.addProperty("Xyjsrq", period[1]);
        c.addProperty("Qysj", LocalDate.now().toString());
        c.addProperty("Xybh", Json.str(req, "XYBH"));
        c.addProperty("Qyxy", Json.str(req, "QYXY"));
        c.addProperty("SignImg", Json.str(req, "SignImg"));
        c.addProperty("Jtdaid", "");
        list("contracts").add(c);
        markSigned(c);
        return c;
    }

    /** Sets QYZT "1" (signed) on the resident's record (and its copy in a family's JTCY) and the contract's LSH on the contact. */
    private void markSigned(JsonObject c) {
        JsonObject r = Json.find(list("personalRecords"), "Zjhm", Json.str(c, "Zjhm"));
        if (r != null) {
            r.addProperty("QYZT", "1");
        }
        for (JsonElement f : list("familyRecords")) {
            for (JsonElement m : array(f.getAsJsonObject(), "JTCY")) {
                if (Json.str(c, "Zjhm").equals(Json.str(m.getAsJsonObject(), "ZJHM"))) {
                    m.getAsJsonObject().addProperty("QYZT", "1");
                }
            }
        }
        for (JsonObject contact : Json.filter(list("contacts"), "Zjhm", Json.str(c, "Zjhm"))) {
            contact.addProperty("LSH", Json.str(c, "Lsh"));
        }
    }

    /** The price and agreement request that a stored contract stands for (for agreements of seeded contracts). */
    private static JsonObject request(JsonObject c) {
        JsonObject req = new JsonObject();
        req.addProperty("XM", Json.str(c, "Xm"));
        req.addProperty("ZJHM", Json.str(c, "Zjhm"));
        req.addProperty("QYTDMC", Json.str(c, "Qytdmc"));
        req.addProperty("QYYSXM", Json.str(c, "Qyysxm"));
        req.addProperty("SJJGMC", Json.str(c, "Sjjgmc"));
        req.addProperty("XYYXRQ", Json.str(c, "Xyksrq") + "至" + Json.str(c, "Xyjsrq"));
        req.add("ServiceBagIds", array(c, "ServiceBagIds"));
        req.add("ServiceItems", array(c, "ServiceItems"));
        return req;
    }

    /** The agreement (HtmlContent, Xybh) for a personal or family signing request. */
    private JsonObject agreement(JsonObject req, String xybh) throws BackendServer.ApiError {
        boolean family = req.has("Memebers");
        StringBuilder html = new StringBuilder("<html><body><h3>家庭医生签约服务协议</h3><p>协议编号：").append(xybh).append("</p>");
        List<JsonObject[]> parties = new ArrayList<>();
        if (family) {
            html.append("<p>甲方（签约家庭户主）：").append(Json.str(record(Json.str(req, "GRDAID")), "Xm")).append("</p>");
            for (JsonElement e : array(req, "Memebers")) {
                JsonObject m = e.getAsJsonObject();
                parties.add(new JsonObject[]{record(Json.str(m, "GRDAID")), m});
            }
        } else {
            html.append("<p>甲方（签约居民）：").append(Json.str(req, "XM")).append("，证件号码：").append(Json.str(req, "ZJHM")).append("</p>");
        }
        html.append("<p>乙方（签约团队）：").append(Json.str(req, "QYTDMC")).append("，签约医生：").append(Json.str(req, "QYYSXM"))
                .append("</p><p>上级指导医院：").append(Json.str(req, "SJJGMC")).append("</p><p>协议期：")
                .append(Json.str(req, family ? "YXYXRQ" : "XYYXRQ")).append("</p><p>服务内容：</p><ul>");
        double[] total = family ? familyPrice(req) : price(array(req, "ServiceBagIds"), array(req, "ServiceItems"));
        if (family) {
            for (JsonObject[] p : parties) {
                html.append("<li>").append(Json.str(p[0], "Xm")).append("：").append(bagNames(array(p[1], "ServiceBagIds"))).append("</li>");
            }
        } else {
            html.append("<li>").append(bagNames(array(req, "ServiceBagIds")));
            for (JsonElement e : array(req, "ServiceItems")) {
                JsonObject i = e.getAsJsonObject();
                html.append(" ").append(Json.str(item(bag(Json.str(i, "BagId")), Json.str(i, "ItemId")).getAsJsonObject("Item"), "Name"));
            }
            html.append("</li>");
        }
        JsonObject p = priceResult(total);
        html.append("</ul><p>合计：原价").append(Json.str(p, "OriginalPrice")).append("元，现价").append(Json.str(p, "CurrentPrice"))
                .append("元</p></body></html>");
        JsonObject out = new JsonObject();
        out.addProperty("HtmlContent", html.toString());
        out.addProperty("Xybh", xybh);
        return out;
    }

    private String bagNames(JsonArray ids) throws BackendServer.ApiError {
        StringBuilder names = new StringBuilder();
        for (JsonElement id : ids) {
            names.append(names.length() == 0 ? "" : "、").append(Json.str(bag(id.getAsString()), "Name"));
        }
        return names.toString();
    }

    /** The bags a contract signed (deep copies): whole bags, and the bags of single items holding just those items. */
    private JsonArray signedBags(JsonObject c) throws BackendServer.ApiError {
        JsonArray bags = new JsonArray();
        for (JsonElement id : array(c, "ServiceBagIds")) {
            bags.add(Json.without(bag(id.getAsString()), "OrgId"));
        }
        for (JsonElement e : array(c, "ServiceItems")) {
            JsonObject i = e.getAsJsonObject();
            JsonObject b = null;
            for (JsonElement x : bags) {
                if (Json.str(x.getAsJsonObject(), "ID").equals(Json.str(i, "BagId"))) {
                    b = x.getAsJsonObject();
                }
            }
            if (b == null) {
                b = Json.without(bag(Json.str(i, "BagId")), "OrgId", "Items");
                b.add("Items", new JsonArray());
                bags.add(b);
            }
            b.getAsJsonArray("Items").add(item(bag(Json.str(i, "BagId")), Json.str(i, "ItemId")).deepCopy());
        }
        markChosen(bags);
        return bags;
    }

    /** Sends bags, sub-bags and items as chosen ("isCheck", the app's check state), so the record shows them ticked. */
    private static void markChosen(JsonArray entries) {
        for (JsonElement e : entries) {
            e.getAsJsonObject().addProperty("isCheck", true);
            markChosen(array(e.getAsJsonObject(), "SubBags"));
            markChosen(array(e.getAsJsonObject(), "Items"));
        }
    }

    /** A member of a signed family, as SignFamilyMember. */
    private JsonObject familyMember(JsonObject c) throws BackendServer.ApiError {
        JsonObject r = record(Json.str(c, "Grdaid"));
        JsonObject m = new JsonObject();
        m.addProperty("Id", Long.parseLong(Json.str(r, "Grdaid").replaceAll("\\D", "")));
        m.addProperty("SignMemberId", Json.str(c, "Lsh"));
        m.addProperty("Name", Json.str(r, "Xm"));
        m.addProperty("Gender", Json.str(r, "Xb").equals("1") ? "男" : Json.str(r, "Xb").equals("2") ? "女" : "");
        m.addProperty("Mobile", Json.str(r, "Dhhm"));
        m.addProperty("Address", Json.str(r, "Jzdz"));
        m.addProperty("RegionName", Json.str(r, "JzdJw"));
        m.addProperty("ServiceAreaName", Json.str(r, "Jdjgmc"));
        m.addProperty("PayState", Json.str(c, "Qyzt"));
        m.addProperty("SignChannal", "家庭签约");
        JsonObject contact = Json.find(list("contacts"), "Zjhm", Json.str(r, "Zjhm"));
        m.addProperty("IM_ID", contact == null ? "" : Json.str(contact, "Im_guid"));
        JsonObject family = Json.find(list("familyRecords"), "JTDAID", Json.str(c, "Jtdaid"));
        for (JsonElement e : family == null ? new JsonArray() : array(family, "JTCY")) {
            if (Json.str(r, "Grdaid").equals(Json.str(e.getAsJsonObject(), "GRDAID"))) {
                m.addProperty("Relationship", Json.str(e.getAsJsonObject(), "YHZGXMC"));
                m.addProperty("RelationshipDictCode", Json.str(e.getAsJsonObject(), "YHZGXDM"));
            }
        }
        JsonArray labels = new JsonArray();
        for (JsonElement code : array(c, "UserLables")) {
            labels.add(Json.str(Json.find(list("userLabelDict"), "DictCode", code.getAsString()), "DictName"));
        }
        m.add("UserLables", labels);
        return m;
    }
}

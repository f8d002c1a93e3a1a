/*
 * Part of the backend stand-in (see BackendServer): hospital appointments. Hospitals, departments,
 * doctors, their schedules with free periods (dated from the day the stand-in starts) and the
 * doctor's bookings of residents.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class Appointments {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final BackendServer server;
    private final LocalDate today = LocalDate.now();

    Appointments(final BackendServer server) {
        this.server = server;
        for (JsonElement e : array("schedules")) {
            JsonObject s = e.getAsJsonObject();
            s.addProperty("SC_Date", today.plusDays(s.get("Day").getAsInt()).toString());
        }
        for (JsonElement e : array("bookings")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject contact = Json.find(array("contacts"), "Uid", Json.str(b, "Uid"));
            JsonObject card = Json.find(array("treatmentCards"), "Uid", Json.str(b, "Uid"));
            fillBooking(b, Json.str(b, "SubPeriodID"), Json.str(contact, "Name"), Json.str(contact, "IdCard"),
                    card == null ? "" : Json.str(card, "TreatmentCard"),
                    today.plusDays(b.get("CreatedDay").getAsInt()).atTime(9, 30));
        }
        server.register("GET_HOSPITALREGISTERV1_2_LISTHOSPITALS", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                call.doctor();
                return array("hospitals");
            }
        });
        server.register("GET_HOSPITALREGISTERV1_2_LISTDEPARTMENTS", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                call.doctor();
                JsonArray list = new JsonArray();
                for (JsonObject d : Json.filter(array("departments"), "Hospital", call.query("hospitalCode"))) {
                    list.add(Json.without(d, "Hospital"));
                }
                return list;
            }
        });
        server.register("POST_HOSPITALREGISTERV1_2_LISTSCHEDULEDOCTORS", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                call.doctor();
                JsonObject req = call.jsonObject();
                JsonArray list = new JsonArray();
                for (JsonObject d : Json.filter(array("scheduleDoctors"), "Hospital", Json.str(req, "HospitalCode"))) {
                    String dept = Json.str(req, "DeptCode");
                    if (!dept.isEmpty() && !dept.equals(Json.str(d, "DEPT_CODE"))) {
                        continue;
                    }
                    List<JsonObject> schedules = schedules(req, Json.str(d, "DOCT_CODE"));
                    if (schedules.isEmpty()) {
                        continue;
                    }
                    boolean free = false;
                    for (JsonObject s : schedules) {
                        free |= remain(s) > 0;
                    }
                    JsonObject row = Json.without(d, "Hospital");
                    row.addProperty("State", free ? "可预约" : "约满");
                    list.add(row);
                }
                return list;
            }
        });
        server.register("POST_HOSPITALREGISTERV1_2_LOADSCHEDULES", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                call.doctor();
                JsonObject req = call.jsonObject();
                JsonObject doctor = Json.find(array("scheduleDoctors"), "DOCT_CODE", Json.str(req, "DoctorCode"));
                if (doctor == null || !Json.str(doctor, "Hospital").equals(Json.str(req, "HospitalCode"))) {
                    throw new BackendServer.ApiError("医生不存在");
                }
                JsonArray list = new JsonArray();
                for (JsonObject s : schedules(req, Json.str(doctor, "DOCT_CODE"))) {
                    JsonObject row = new JsonObject();
                    for (String f : new String[]{"ScheduleID", "Source", "SC_Date", "Noon", "GHF"}) {
                        row.add(f, s.get(f));
                    }
                    row.addProperty("RemainCount", remain(s));
                    list.add(row);
                }
                return list;
            }
        });
        server.register("POST_HOSPITALREGISTERV1_2_LOADSCHEDULESUBPERIOD", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                call.doctor();
                JsonObject req = call.jsonObject();
                JsonObject s = Json.find(array("schedules"), "ScheduleID", Json.str(req, "ScheduleID"));
                if (s == null || !Json.str(hospitalOf(s), "Name").equals(Json.str(req, "HospCode"))) {
                    throw new BackendServer.ApiError("排班不存在");
                }
                JsonArray list = new JsonArray();
                JsonArray periods = s.getAsJsonArray("Periods");
                for (int i = 0; i < periods.size(); i++) {
                    JsonObject p = new JsonObject();
                    p.addProperty("SubPeriodID", Json.str(s, "ScheduleID") + "-" + (i + 1));
                    p.addProperty("PeriodName", Json.str(s, "SC_Date") + " " + periods.get(i).getAsJsonArray().get(0).getAsString());
                    p.addProperty("SC_Price", Json.str(s, "GHF"));
                    p.addProperty("RemainCount", periods.get(i).getAsJsonArray().get(1).getAsInt());
                    list.add(p);
                }
                return list;
            }
        });
        server.register("GET_HOSPITALREGISTERV1_2_LISTTREATMENTCARDS", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                String doctorId = Json.str(call.doctor(), "Id");
                JsonArray list = new JsonArray();
                for (JsonElement e : array("treatmentCards")) {
                    JsonObject contact = Json.find(array("contacts"), "Uid", Json.str(e.getAsJsonObject(), "Uid"));
                    if (contact != null && doctorId.equals(Json.str(contact, "DoctorId"))) {
                        JsonObject card = Json.without(e.getAsJsonObject(), "Uid");
                        card.add("Name", contact.get("Name"));
                        card.add("IdCard", contact.get("IdCard"));
                        card.add("Mobile", contact.get("Mobile"));
                        list.add(card);
                    }
                }
                return list;
            }
        });
        server.register("POST_HOSPITALREGISTERV1_2_CREATEAPPIONTMENT", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                String doctorId = Json.str(call.doctor(), "Id");
                JsonObject req = call.jsonObject();
                JsonObject s = Json.find(array("schedules"), "ScheduleID", Json.str(req, "ScheduleID"));
                String periodId = Json.str(req, "SubPeriodID");
                if (s == null || !periodId.startsWith(Json.str(s, "ScheduleID") + "-") || period(periodId) == null) {
                    throw new BackendServer.ApiError("预约时段不存在");
                }
                if (Json.str(req, "Name").isEmpty() || Json.str(req, "IdNO").isEmpty()) {
                    throw new BackendServer.ApiError("就诊人信息不完整");
                }
                JsonObject result = new JsonObject();
                result.addProperty("IsSuccess", false);
                result.addProperty("Appoint_no", "");
                LocalDate date = LocalDate.parse(Json.str(s, "SC_Date"));
                if (!date.isAfter(today) || date.isAfter(today.plusDays(7))) {
                    result.addProperty("Message", "该排班不在可预约时间内");
                    return result;
                }
                JsonArray p = period(periodId);
                if (p.get(1).getAsInt() <= 0) {
                    result.addProperty("Message", "该时段已约满，请选择其他时段");
                    return result;
                }
                p.set(1, new JsonPrimitive(p.get(1).getAsInt() - 1));
                JsonObject b = new JsonObject();
                b.addProperty("Id", String.format("R%03d", array("bookings").size() + 1));
                b.addProperty("SerialNo", String.format("GH%06d", array("bookings").size() + 1));
                b.addProperty("DoctorId", doctorId);
                b.addProperty("Cancelled", false);
                fillBooking(b, periodId, Json.str(req, "Name"), Json.str(req, "IdNO"), Json.str(req, "McardNO"), LocalDateTime.now());
                b.addProperty("RegisterType", Json.str(req, "RegisterType"));
                b.addProperty("PayMoney", Json.str(req, "PayMoney"));
                b.addProperty("ChargeType", Json.str(req, "ChargeType"));
                b.addProperty("PhoneNumber", Json.str(req, "PhoneNumber"));
                array("bookings").add(b);
                result.addProperty("IsSuccess", true);
                result.addProperty("Appoint_no", Json.str(b, "SerialNo"));
                result.addProperty("Message", "预约成功");
                return result;
            }
        });
        server.register("GET_HOSPITALREGISTERV1_2_GETREGISTERRECORD", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                List<JsonObject> mine = Json.filter(array("bookings"), "DoctorId", Json.str(call.doctor(), "Id"));
                Collections.sort(mine, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Json.str(b, "CreationTimeX").compareTo(Json.str(a, "CreationTimeX"));
                    }
                });
                int page = Math.max(1, Integer.parseInt(call.query("page")));
                int row = Integer.parseInt(call.query("row"));
                JsonArray list = new JsonArray();
                for (int i = (page - 1) * row; i < Math.min(mine.size(), page * row); i++) {
                    list.add(Json.without(mine.get(i), "DoctorId", "Uid", "IdNO", "SubPeriodID", "ScheduleID", "CreatedDay",
                            "ChargeType", "PhoneNumber"));
                }
                return list;
            }
        });
        server.register("POST_HOSPITALREGISTERV1_2_CANCLEAPPIONTMENT", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) throws BackendServer.ApiError {
                String doctorId = Json.str(call.doctor(), "Id");
                JsonObject req = call.jsonObject();
                JsonObject b = Json.find(array("bookings"), "Id", Json.str(req, "CenterRecordId"));
                if (b == null || !doctorId.equals(Json.str(b, "DoctorId")) || !Json.str(b, "SerialNo").equals(Json.str(req, "RegCacheID"))) {
                    throw new BackendServer.ApiError("预约记录不存在");
                }
                if (b.get("Cancelled").getAsBoolean()) {
                    throw new BackendServer.ApiError("该预约已取消");
                }
                if (!LocalDateTime.now().isBefore(LocalDate.parse(Json.str(b, "BookDate")).minusDays(1).atTime(17, 0))) {
                    throw new BackendServer.ApiError("已过取消时间（就诊前一天17:00）");
                }
                b.addProperty("Cancelled", true);
                b.addProperty("Remark", Json.str(req, "Remark"));
                JsonArray p = period(Json.str(b, "SubPeriodID"));
                p.set(1, new JsonPrimitive(p.get(1).getAsInt() + 1));
                return "取消成功";
            }
        });
    }

    private JsonArray array(String key) {
        return server.state().getAsJsonArray(key);
    }

    /** The schedules of this doctor from the request's sources, in [StartTime, EndTime) or on SC_Date, by date and noon. */
    private List<JsonObject> schedules(JsonObject req, String doctorCode) {
        List<String> sources = new ArrayList<>();
        if (req.get("Sources") != null && req.get("Sources").isJsonArray()) {
            for (JsonElement e : req.getAsJsonArray("Sources")) {
                sources.add(e.getAsString());
            }
        }
        String day = Json.str(req, "SC_Date");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject s : Json.filter(array("schedules"), "DOCT_CODE", doctorCode)) {
            String date = Json.str(s, "SC_Date");
            boolean inRange = date.compareTo(Json.str(req, "StartTime")) >= 0 && date.compareTo(Json.str(req, "EndTime")) < 0;
            if (inRange && (day.isEmpty() || day.equals(date)) && (sources.isEmpty() || sources.contains(Json.str(s, "Source")))) {
                found.add(s);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Json.str(a, "SC_Date").compareTo(Json.str(b, "SC_Date"));
                return c != 0 ? c : Json.str(a, "Noon").equals("上午") ? -1 : 1;
            }
        });
        return found;
    }

    private static int remain(JsonObject schedule) {
        int sum = 0;
        for (JsonElement p : schedule.getAsJsonArray("Periods")) {
            sum += p.getAsJsonArray().get(1).getAsInt();
        }
        return sum;
    }

    /** The period "ScheduleID-n" as [time, free count], or null. */
    private JsonArray period(String subPeriodId) {
        int dash = subPeriodId.lastIndexOf('-');
        JsonObject s = dash < 0 ? null : Json.find(array("schedules"), "ScheduleID", subPeriodId.substring(0, dash));
        try {
            return s == null ? null : s.getAsJsonArray("Periods").get(Integer.parseInt(subPeriodId.substring(dash + 1)) - 1).getAsJsonArray();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private JsonObject doctorOf(JsonObject schedule) {
        return Json.find(array("scheduleDoctors"), "DOCT_CODE", Json.str(schedule, "DOCT_CODE"));
    }

    private JsonObject hospitalOf(JsonObject schedule) {
        return Json.find(array("hospitals"), "Name", Json.str(doctorOf(schedule), "Hospital"));
    }

    /** Fills a booking's record fields from its period, patient and card. */
    private void fillBooking(JsonObject b, String subPeriodId, String patient, String idNo, String cardNo, LocalDateTime created) {
        String scheduleId = subPeriodId.substring(0, subPeriodId.lastIndexOf('-'));
        JsonObject s = Json.find(array("schedules"), "ScheduleID", scheduleId);
        JsonObject d = doctorOf(s);
        b.addProperty("SubPeriodID", subPeriodId);
        b.addProperty("ScheduleID", scheduleId);
        b.addProperty("HospitalName", Json.str(d, "Hospital"));
        b.addProperty("DepartmentName", Json.str(d, "DEPT_NAME"));
        b.addProperty("DoctorName", Json.str(d, "DOCT_NAME"));
        b.addProperty("PatientName", patient);
        b.addProperty("IdNO", idNo);
        b.addProperty("CardNo", cardNo);
        b.addProperty("BookDate", Json.str(s, "SC_Date"));
        b.addProperty("CreationTimeX", created.format(TIME));
        b.addProperty("PlanName", Json.str(s, "SC_Date") + " " + period(subPeriodId).get(0).getAsString());
        b.addProperty("RegisterType", "1".equals(Json.str(d, "Type")) ? "专家门诊" : "普通门诊");
        b.addProperty("PayMoney", Json.str(s, "GHF"));
        b.addProperty("Remark", "");
        b.addProperty("Successed", true);
    }
}

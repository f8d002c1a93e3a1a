/*
 * Tests booking a period through the appointment screens against the backend state. The route runs
 * from the Me tab, a contact card or a chat to a hospital list, then a doctor list paged by doctor
 * or by date, a schedule, and the info screen. On the info screen the patient, card and period are
 * picked before submitting. Assertions read both the screens and the backend's bookings and free
 * counts. The fixture holds three bookings, so a successful submit gets serial GH000004. A failed
 * one leaves the bookings unchanged. Navigation and lookup helpers come from AppointmentTestCase.
 */
package com.ralbedor.healthservicedoctor.activity.appointment;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nim.demo.main.activity.MainActivity;
import com.netease.nim.uikit.session.activity.MessageActivity;
import com.ralbedor.healthservicedoctor.activity.ContactDetailDataActivity;
import com.ralbedor.healthservicedoctor.activity.choose_contact.ChoosePeopleAcitivity;
import com.ralbedor.healthservicedoctor.fragment.appointment.ScheduleByDateFragment;
import com.ralbedor.healthservicedoctor.fragment.appointment.ScheduleDoctorListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking for a contact and a hospital's rules, with the free-period and patient rules. */
public class AppointmentBookingTest extends AppointmentTestCase {

    @Test
    public void booksAPeriodForAContactFromTheMeTab() throws Exception {
        MainActivity main = loginToMain();
        tap(meTab(main), "预约挂号");
        AppointmentHospitalListActivity hospitals = follow(main, AppointmentHospitalListActivity.class);
        // One fixture hospital is kept out of this list; find returns null when no view shows the
        // text.
        assertEquals(null, find(hospitals.getWindow().getDecorView(), "重庆市中医院"));
        tap(hospitals, "重庆医科大学附属第一医院");
        AppointmentDoctorListActivity doctors = follow(hospitals, AppointmentDoctorListActivity.class);
        AppointmentInfoActivity info = infoFor(doctors, "李明", day(2, "上午"));
        assertEquals("专家门诊 :", text(info, R.id.tv_doctorName));
        assertEquals("王芳", text(info, R.id.tv_treatPeople)); // her default card at this hospital

        tap(info, R.id.rlty_timeInterval);
        tap(popup(), "08:00-09:00");
        assertEquals("08:00-09:00", text(info, R.id.tv_timeInterval));
        // Once a period is picked, the fee for it appears.
        assertEquals("15", text(info, R.id.tv_registered_amount));
        tap(info, R.id.rlty_treatPeople);
        tap(popup(), "从联系人选择");
        ChoosePeopleAcitivity people = follow(info, ChoosePeopleAcitivity.class);
        tap(people, "李娜");
        returnTo(info, people);
        assertEquals("李娜", text(info, R.id.tv_treatPeople));
        tap(info, R.id.btn_submit);

        OrderSuccessActivity success = follow(info, OrderSuccessActivity.class);
        assertEquals("GH000004", text(success, R.id.tv_appointmentNumber));
        assertEquals(date(2) + " 08:00-09:00", text(success, R.id.tv_timeInterval));
        JsonObject booking = booking("SerialNo", "GH000004");
        assertEquals("李娜", booking.get("PatientName").getAsString());
        assertEquals("500112196505060049", booking.get("IdNO").getAsString());
        assertEquals("SC01-1", booking.get("SubPeriodID").getAsString());
        // The booking takes one free place from the chosen period, which has one left afterwards.
        assertEquals(1, freeCount("SC01-1"));
        tap(success, R.id.btn_finish);
        // Finishing on the success screen closes every screen opened for the booking, back to the
        // main screen.
        for (Activity a : new Activity[]{hospitals, doctors, info, success}) {
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void theRulesButtonsShowTheHospitalsRules() throws Exception {
        AppointmentDoctorListActivity doctors = doctorsFromMeTab("渝北区人民医院");
        tap(doctors, "预约规则");
        AppointmentRulerActivity rules = follow(doctors, AppointmentRulerActivity.class);
        assertEquals("渝北区人民医院", text(rules, R.id.tv_hospital_name));
        assertEquals("二级甲等", text(rules, R.id.tv_hospital_level));
        assertEquals("重庆市渝北区双龙大道1号", text(rules, R.id.tv_appointment_address));
        assertEquals("每人每天限预约1个号，爽约3次将暂停预约。", text(rules, R.id.tv_rule));

        AppointmentInfoActivity info = infoFor(doctors, "刘刚", day(2, "下午"));
        tap(info, "预约规则");
        // The rules screen opened from the info screen is read through the doctor list's next
        // started activity.
        rules = follow(doctors, AppointmentRulerActivity.class);
        assertEquals("渝北区人民医院", text(rules, R.id.tv_hospital_name));
    }

    @Test
    public void doctorsAreListedByDepartmentAndDayWithTheirFreeState() throws Exception {
        AppointmentDoctorListActivity doctors = doctorsFromMeTab("重庆医科大学附属第一医院");
        View byDoctor = page(doctors, ScheduleDoctorListFragment.class);
        assertNotNull(find(byDoctor, "王静"));
        tap(doctors, R.id.tv_choose_department);
        choose("内分泌科");
        // The department filter hides doctors of other departments, and a doctor with no free
        // places shows "约满".
        assertNull(find(byDoctor, "李明"));
        assertEquals("约满", inRowOf(byDoctor, "周涛", R.id.tv_appoint).getText().toString());

        tap(doctors, R.id.tv_choose_department);
        choose("全部科室");
        tap(doctors, "按日期预约");
        View byDate = page(doctors, ScheduleByDateFragment.class);
        // The by-date page starts on tomorrow. Tapping date(2) with its first five characters
        // dropped switches to the day after.
        assertEquals("[王静]", names(byDate));   // tomorrow
        tap(byDate, date(2).substring(5));
        assertEquals("[李明]", names(byDate));
        tap(byDate, "李明");
        AppointmentScheduleListActivity schedules = follow(doctors, AppointmentScheduleListActivity.class);
        assertNotNull(find(schedules.getWindow().getDecorView(), day(2, "上午")));
        // The schedule list opened from the date page has the day-two morning schedule but not the
        // day-three afternoon one.
        assertNull(find(schedules.getWindow().getDecorView(), day(3, "下午")));
    }

    /** A doctor not scored yet is listed by department and by day with an empty score. */
    @Test
    public void aDoctorWithoutAScoreIsListedWithAnEmptyScore() throws Exception {
        // Blanks one doctor's score in the backend before the list loads, so the empty-score rows
        // are read from the data as served.
        for (JsonElement d : server.state().getAsJsonArray("scheduleDoctors")) {
            if ("王静".equals(d.getAsJsonObject().get("DOCT_NAME").getAsString())) {
                d.getAsJsonObject().addProperty("EvaluateScore", "");
            }
        }
        AppointmentDoctorListActivity doctors = doctorsFromMeTab("重庆医科大学附属第一医院");
        View byDoctor = page(doctors, ScheduleDoctorListFragment.class);
        assertEquals("", inRowOf(byDoctor, "王静", R.id.tv_star).getText().toString());
        assertEquals("4.9", inRowOf(byDoctor, "李明", R.id.tv_star).getText().toString());

        tap(doctors, "按日期预约");
        View byDate = page(doctors, ScheduleByDateFragment.class);
        assertEquals("[王静]", names(byDate));   // tomorrow
        assertEquals("", inRowOf(byDate, "王静", R.id.tv_star).getText().toString());
    }

    @Test
    public void fullSchedulesAndPeriodsCannotBeBooked() throws Exception {
        AppointmentDoctorListActivity doctors = doctorsFromMeTab("重庆医科大学附属第一医院");
        tap(doctors, "李明");
        AppointmentScheduleListActivity schedules = follow(doctors, AppointmentScheduleListActivity.class);
        tap(schedules, day(3, "下午"));
        // A schedule with no free places is refused with a toast and opens nothing.
        assertEquals("该排班已约满", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(schedules).getNextStartedActivity());
        tap(schedules, day(2, "上午"));
        AppointmentInfoActivity info = follow(schedules, AppointmentInfoActivity.class);
        tap(info, R.id.rlty_timeInterval);
        tap(popup(), "09:00-10:00");
        // Tapping a period with no free places leaves the period field empty.
        assertEquals("", text(info, R.id.tv_timeInterval));
        tap(popup(), "08:00-09:00");
        setFreeCount("SC01-1", 0); // someone else took them meanwhile
        tap(info, R.id.btn_submit);
        assertEquals("该时段已约满，请选择其他时段", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(info).getNextStartedActivity());
        // The refused submit adds nothing; the fixture's three bookings remain.
        assertEquals(3, server.state().getAsJsonArray("bookings").size());
    }

    @Test
    public void submitAsksForThePatientThenThePeriod() throws Exception {
        AppointmentInfoActivity info = infoFor(doctorsFromMeTab("渝北区人民医院"), "刘刚", day(2, "下午"));
        assertEquals("就诊人", text(info, R.id.tv_treatPeople)); // no card at this hospital
        // Submit checks the patient before the period.
        tap(info, R.id.btn_submit);
        assertEquals("请选择就诊人！", ShadowToast.getTextOfLatestToast());
        tap(info, R.id.rlty_treatPeople); // this schedule's source books contacts only: no card choice
        ChoosePeopleAcitivity people = follow(info, ChoosePeopleAcitivity.class);
        tap(people, "黄强");
        returnTo(info, people);
        tap(info, R.id.btn_submit);
        assertEquals("请选择预约时段！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(info).getNextStartedActivity());

        tap(info, R.id.rlty_timeInterval);
        tap(popup(), "14:00-16:00");
        tap(info, R.id.btn_submit);
        follow(info, OrderSuccessActivity.class);
        assertEquals("黄强", booking("SerialNo", "GH000004").get("PatientName").getAsString());
        // Booking this period leaves 4 free places.
        assertEquals(4, freeCount("SC05-1"));
    }

    @Test
    public void aTreatmentCardOfTheHospitalGivesPatientCardAndCharge() throws Exception {
        AppointmentInfoActivity info = infoFor(doctorsFromMeTab("重庆医科大学附属第一医院"), "李明", day(2, "上午"));
        assertEquals("YB500112001", text(info, R.id.tv_cardNO));
        tap(info, R.id.rlty_cardType);
        tap(popup(), "从就诊卡选择");
        ChooseTreatmentCardNewActivity cards = follow(info, ChooseTreatmentCardNewActivity.class);
        assertNull(find(cards.getWindow().getDecorView(), "孙丽")); // another doctor's resident
        // Backing out of the card list without choosing keeps the patient picked before.
        cards.onBackPressed();
        returnTo(info, cards);
        assertEquals("王芳", text(info, R.id.tv_treatPeople)); // no card picked: the earlier one stays

        tap(info, R.id.rlty_cardType);
        tap(popup(), "从就诊卡选择");
        cards = follow(info, ChooseTreatmentCardNewActivity.class);
        tap(cards, "李娜");
        returnTo(info, cards);
        assertEquals("自费卡", text(info, R.id.tv_cardType));
        // Picking a card sets the card type and number shown, and the booking carries that number
        // and the card's charge type.
        assertEquals("ZF500112002", text(info, R.id.tv_cardNO));
        tap(info, R.id.rlty_timeInterval);
        tap(popup(), "08:00-09:00");
        tap(info, R.id.btn_submit);
        follow(info, OrderSuccessActivity.class);
        JsonObject booking = booking("SerialNo", "GH000004");
        assertEquals("ZF500112002", booking.get("CardNo").getAsString());
        assertEquals("自费", booking.get("ChargeType").getAsString());
    }

    @Test
    public void fromTheContactCardOrItsChatThePatientIsThatContact() throws Exception {
        MainActivity main = loginToMain();
        tap(main, "李娜");
        ContactDetailDataActivity card = follow(main, ContactDetailDataActivity.class);
        tap(card, R.id.btn_sent_msg);
        MessageActivity chat = follow(card, MessageActivity.class);
        tap(chat, R.id.buttonMoreFuntion);
        tap(chat, "挂号预约");
        AppointmentHospitalListActivity hospitals = follow(chat, AppointmentHospitalListActivity.class);
        // From a chat, the hospital list carries the chat's contact as the patient.
        assertEquals("李娜", hospitals.getCurrContactData().getName());

        tap(card, "预约挂号");
        hospitals = follow(card, AppointmentHospitalListActivity.class);
        tap(hospitals, "重庆医科大学附属第一医院");
        AppointmentInfoActivity info = infoFor(follow(hospitals, AppointmentDoctorListActivity.class), "王静", day(1, "上午"));
        assertEquals("李娜", text(info, R.id.tv_treatPeople));
        assertEquals("无就诊卡", text(info, R.id.tv_cardType));
        tap(info, R.id.rlty_treatPeople);
        // When booking starts from a contact card, the patient row is fixed to that contact, so
        // tapping it opens nothing.
        assertNull(shadowOf(info).getNextStartedActivity());

        tap(info, R.id.rlty_timeInterval);
        tap(popup(), "08:00-10:00");
        tap(info, R.id.btn_submit);
        follow(info, OrderSuccessActivity.class);
        JsonObject booking = booking("SerialNo", "GH000004");
        assertEquals("李娜", booking.get("PatientName").getAsString());
        // The booking stores the contact's phone number with the 86 prefix.
        assertEquals("8613800000002", booking.get("PhoneNumber").getAsString());
        assertEquals(2, freeCount("SC03-1"));
    }

    /** The doctors' names a page shows. */
    private static String names(View page) {
        List<String> names = new ArrayList<>();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerview_doctor);
        // Returns "[]" when the list is hidden, and otherwise reads only the rows currently laid
        // out as children.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_doc_name)).getText().toString());
        }
        return names.toString();
    }
}

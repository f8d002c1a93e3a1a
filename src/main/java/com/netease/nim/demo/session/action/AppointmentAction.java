/*
 * Adds a chat input-panel button that opens the hospital list screen for booking an appointment,
 * passing the contact found for the current chat account. It also toggles the shared
 * isEnterFromChat flag on the application singleton: the flag is cleared when the action is built
 * and set just before the screen opens, so code that reads it can tell the screen was reached from
 * a chat.
 */
package com.netease.nim.demo.session.action;

import android.content.Intent;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.activity.appointment.AppointmentHospitalListActivity;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.netease.nim.uikit.session.actions.BaseAction;

import java.io.File;

/**
 *挂号预约
 */

public class AppointmentAction extends BaseAction {

    private static final int ACTIVITY_REQUEST_CODE = 1001;
    public static final String APPOINTMENT_EXTRA_KEY = "appointment_extra_key";

    public AppointmentAction() {
        super(R.drawable.yueyuguahao_input, R.string.input_panel_yuyueguahao);
        MyApplication.newInstance().isEnterFromChat = false;
    }

    @Override
    public void onClick() {
        MyApplication.newInstance().isEnterFromChat = true;
        ContactData contactData = MyContactManager.getInstance().getContactByIm(getAccount());
        AppointmentHospitalListActivity.startActivity(getActivity(),contactData);
    }

    @Override
    protected void sendSingleMessage(String account, Intent data, File file) {
    }
}

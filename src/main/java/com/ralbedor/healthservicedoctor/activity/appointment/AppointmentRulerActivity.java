/*
 * Shows one hospital's name, grade, address and appointment rules from the HospitalBean passed to
 * startActivity. The contact passed along is kept only so getCurrContactData can return it to the
 * base class.
 */
package com.ralbedor.healthservicedoctor.activity.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseNeedContactActivity;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.appointment.HospitalBean;

public class AppointmentRulerActivity extends BaseNeedContactActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.iv_hospital_head)
    ImageView ivHospitalHead;
    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.tv_hospital_level)
    TextView tvHospitalLevel;
    @BindView(R.id.tv_appointment_address)
    TextView tvAppointmentAddress;
    @BindView(R.id.tv_rule)
    TextView tvRule;

    private HospitalBean hospitalBean;

    private ContactData contactData = null;

    /**
     * The extra keys must match those read in parseIntent. contactData may be null.
     */
    public static void startActivity(Context context, HospitalBean hospitalBean, ContactData contactData) {
        Intent intent = new Intent(context, AppointmentRulerActivity.class);
        intent.putExtra("data", hospitalBean);
        intent.putExtra("extra_contactdata", contactData);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_ruler);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText(R.string.order_ruler);
        // Adds this screen to the static list kept by AppointmentHospitalListActivity, as the
        // appointment info screen does.
        AppointmentHospitalListActivity.activities.add(this);
        parseIntent();
    }

    @Override
    protected ContactData getCurrContactData() {
        return contactData;
    }

    /**
     * If no HospitalBean arrives, the views keep their layout text and only the toolbar title, set
     * in onCreate, is filled.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            hospitalBean = (HospitalBean) intent.getSerializableExtra("data");
            contactData = (ContactData) intent.getSerializableExtra("extra_contactdata");
            if (hospitalBean != null) {
                tvHospitalName.setText(hospitalBean.getName());
                tvHospitalLevel.setText(hospitalBean.getGradeDesc());
                tvAppointmentAddress.setText(hospitalBean.getAddress());
                tvRule.setText(hospitalBean.getOrderDetial());
            }
        }
    }
}

/*
 * Shows one contact's health readings as seven swipeable fragment pages under tabs, and lets the
 * user switch to another contact. startActivity packs the contact and starting page into the
 * intent, parseIntent reads them, and initView builds one fragment per reading type with that
 * contact and hands them to the pager. On each page selection every fragment's user-visible hint
 * is reset so only the selected one is true, and the current contact goes to HealthDataManager's
 * notifyChangeFamilyMember. The same call is made 250 ms after creation and after a new contact is
 * picked. mContactData is the shared state read by all these paths and by getCurrContactData.
 */
package com.ralbedor.healthservicedoctor.activity.internet_of_things_data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseNeedContactActivity;
import com.ralbedor.healthservicedoctor.activity.choose_contact.ChoosePeopleAcitivity;
import com.ralbedor.healthservicedoctor.adapter.MyFragmentPageAdapter;
import com.ralbedor.healthservicedoctor.fragment.internet_of_things_data.BloodOxygenFragment;
import com.ralbedor.healthservicedoctor.fragment.internet_of_things_data.BloodPressureFragment;
import com.ralbedor.healthservicedoctor.fragment.internet_of_things_data.BloodSugarFragment;
import com.ralbedor.healthservicedoctor.fragment.internet_of_things_data.HeartRateFragment;
import com.ralbedor.healthservicedoctor.fragment.internet_of_things_data.HeartSpectrumFragment;
import com.ralbedor.healthservicedoctor.fragment.internet_of_things_data.RespiratoryRateFragment;
import com.ralbedor.healthservicedoctor.fragment.internet_of_things_data.TemperatureFragment;
import com.ralbedor.healthservicedoctor.utils.HealthDataManager;
import com.ralbedor.healthservicedoctor.vo.ContactData;

import java.util.LinkedHashMap;

public class HealthDataManageActivity extends BaseNeedContactActivity implements ViewPager.OnPageChangeListener {
    /**
     * Request code for the contact picker; onActivityResult matches it before reading the chosen
     * contact.
     */
    public static final int CHOOSE_CONTACT=1;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.sliding_tabs)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    /**
     * Kept as fields so onPageSelected can set each one's user-visible hint by position; all seven
     * are created once in initView.
     */
    private Fragment bloodPressureFragment,bloodSugarFragment,heartRateFragment,bloodOxygenFragment,
            respiratoryRateFragment,temperatureFragment,noiseFragment;//血压，血糖，心率，血氧，呼吸率，体温，心脏频谱；
    private MyFragmentPageAdapter pagerAdapter;
    /**
     * Tab titles mapped to fragments and handed to the pager adapter; a LinkedHashMap, whose
     * iteration follows insertion order.
     */
    private LinkedHashMap<String, Fragment> titleFragmentMap =new LinkedHashMap<>();
    private ContactData mContactData;
    /**
     * Index of the page shown first, 0 to 6; stays 0 when the intent has no "data2" extra.
     */
    private int currentItem=0;


    /**
     * Builds the intent that parseIntent reads, with the contact under "extra_contactdata" and the
     * page index under "data2". With FLAG_ACTIVITY_SINGLE_TOP, an instance already at the top of
     * the task receives the intent instead of a new one being created.
     */
    public static void startActivity(Context context, ContactData cd,int currentItem) {
        Intent intent = new Intent(context, HealthDataManageActivity.class);
        intent.putExtra("extra_contactdata", cd);
        intent.putExtra("data2",currentItem);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_data_manage);
        // Binding must come before parseIntent, which writes to the bound title and name views.
        ButterKnife.bind(this);
        // parseIntent must run before initView, because the fragments are created with
        // mContactData and the pager is moved to currentItem.
        parseIntent(getIntent());
        initView();
        // The first notification for the starting contact is posted on the activity's handler to
        // run 250 ms later, after onCreate has returned, instead of being made inline.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HealthDataManager.getInstance().notifyChangeFamilyMember(mContactData);
            }
        },250);
    }

    private void parseIntent(Intent intent){
        if (intent!=null) {
            toolbar_title.setText("健康管理");
            mContactData=(ContactData)intent.getSerializableExtra("extra_contactdata");
            // Without a contact the name label keeps its layout text, mContactData stays null, and
            // the fragments are then created with null.
            if (mContactData!=null)
                tvName.setText(mContactData.getName());
            currentItem=intent.getIntExtra("data2",0);
        }
    }

    private void initView() {

        bloodPressureFragment =BloodPressureFragment.newInstance(mContactData);
        bloodSugarFragment = BloodSugarFragment.newInstance(mContactData);
        heartRateFragment = HeartRateFragment.newInstance(mContactData);
        bloodOxygenFragment = BloodOxygenFragment.newInstance(mContactData);
        respiratoryRateFragment = RespiratoryRateFragment.newInstance(mContactData);
        temperatureFragment = TemperatureFragment.newInstance(mContactData);
        noiseFragment = HeartSpectrumFragment.newInstance(mContactData);
        // onPageSelected assumes this put order, with index 0 for the first put and 6 for the
        // last, so reordering these lines needs the switch changed too. A repeated title would
        // replace an entry and leave fewer pages.
        titleFragmentMap.put("血压",bloodPressureFragment);
        titleFragmentMap.put("血糖",bloodSugarFragment);
        titleFragmentMap.put("心率",heartRateFragment);
        titleFragmentMap.put("血氧",bloodOxygenFragment);
        titleFragmentMap.put("呼吸率",respiratoryRateFragment);
        titleFragmentMap.put("体温",temperatureFragment);
        titleFragmentMap.put("心脏频谱",noiseFragment);
        pagerAdapter = new MyFragmentPageAdapter(getSupportFragmentManager(), titleFragmentMap);
        viewPager.setAdapter(pagerAdapter);
        // This runs before the listener is registered, so the jump to the starting page does not
        // reach onPageSelected.
        viewPager.setCurrentItem(currentItem);
        // With seven pages, a limit of 6 pages on each side keeps every page alive from any
        // position, so no fragment is torn down while swiping.
        viewPager.setOffscreenPageLimit(6);

        viewPager.addOnPageChangeListener(this);
        // Tabs are built from the pager's adapter, and tapping a tab moves the pager.
        tabLayout.setupWithViewPager(viewPager);

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position){
            case 0 : {
                bloodPressureFragment.setUserVisibleHint(true);
                bloodSugarFragment.setUserVisibleHint(false);
                heartRateFragment.setUserVisibleHint(false);
                bloodOxygenFragment.setUserVisibleHint(false);
                respiratoryRateFragment.setUserVisibleHint(false);
                temperatureFragment.setUserVisibleHint(false);
                noiseFragment.setUserVisibleHint(false);
                break;
            }
            case 1 : {
                bloodPressureFragment.setUserVisibleHint(false);
                bloodSugarFragment.setUserVisibleHint(true);
                heartRateFragment.setUserVisibleHint(false);
                bloodOxygenFragment.setUserVisibleHint(false);
                respiratoryRateFragment.setUserVisibleHint(false);
                temperatureFragment.setUserVisibleHint(false);
                noiseFragment.setUserVisibleHint(false);
                break;
            }
            case 2 : {
                bloodPressureFragment.setUserVisibleHint(false);
                bloodSugarFragment.setUserVisibleHint(false);
                heartRateFragment.setUserVisibleHint(true);
                bloodOxygenFragment.setUserVisibleHint(false);
                respiratoryRateFragment.setUserVisibleHint(false);
                temperatureFragment.setUserVisibleHint(false);
                noiseFragment.setUserVisibleHint(false);
                break;
            }
            case 3 : {
                bloodPressureFragment.setUserVisibleHint(false);
                bloodSugarFragment.setUserVisibleHint(false);
                heartRateFragment.setUserVisibleHint(false);
                bloodOxygenFragment.setUserVisibleHint(true);
                respiratoryRateFragment.setUserVisibleHint(false);
                temperatureFragment.setUserVisibleHint(false);
                noiseFragment.setUserVisibleHint(false);
                break;
            }
            case 4 : {
                bloodPressureFragment.setUserVisibleHint(false);
                bloodSugarFragment.setUserVisibleHint(false);
                heartRateFragment.setUserVisibleHint(false);
                bloodOxygenFragment.setUserVisibleHint(false);
                respiratoryRateFragment.setUserVisibleHint(true);
                temperatureFragment.setUserVisibleHint(false);
                noiseFragment.setUserVisibleHint(false);
                break;
            }
            case 5 : {
                bloodPressureFragment.setUserVisibleHint(false);
                bloodSugarFragment.setUserVisibleHint(false);
                heartRateFragment.setUserVisibleHint(false);
                bloodOxygenFragment.setUserVisibleHint(false);
                respiratoryRateFragment.setUserVisibleHint(false);
                temperatureFragment.setUserVisibleHint(true);
                noiseFragment.setUserVisibleHint(false);
                break;
            }
            case 6 : {
                bloodPressureFragment.setUserVisibleHint(false);
                bloodSugarFragment.setUserVisibleHint(false);
                heartRateFragment.setUserVisibleHint(false);
                bloodOxygenFragment.setUserVisibleHint(false);
                respiratoryRateFragment.setUserVisibleHint(false);
                temperatureFragment.setUserVisibleHint(false);
                noiseFragment.setUserVisibleHint(true);
                break;
            }
            default:{
                break;
            }
        }
        // Runs on every selection, even when the contact has not changed since the last one.
        HealthDataManager.getInstance().notifyChangeFamilyMember(mContactData);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * iv_back closes the screen; tv_name opens the contact picker, whose answer comes back in
     * onActivityResult under CHOOSE_CONTACT.
     */
    @OnClick({R.id.iv_back,R.id.tv_name})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_name:
                ChoosePeopleAcitivity.startForResult(this, CHOOSE_CONTACT);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps the current contact and sends no notification.
        if (resultCode == RESULT_CANCELED)
            return;
        switch (requestCode) {
            case CHOOSE_CONTACT:
                // The picker returns the contact under "contactData"; only a non-null one updates
                // the name label and notifies the manager.
                mContactData = (ContactData) data.getSerializableExtra("contactData");
                if (mContactData!=null) {
                    tvName.setText(mContactData.getName());
                    HealthDataManager.getInstance().notifyChangeFamilyMember(mContactData);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the callbacks held by the shared HealthDataManager instance once this screen is
        // destroyed.
        HealthDataManager.getInstance().clearAllCallback();
    }

    @Override
    protected ContactData getCurrContactData() {
        return mContactData;
    }

}

/*
 * Shows a contact's special archives, with one tab per archive category returned by the server.
 * onCreate reads the ContactData from the intent to build the toolbar title and get the id-card
 * number, then requests the category list for that number. When categories arrive, each one
 * becomes a SpecialArchivesFragment keyed by its name in an insertion-ordered map. That map backs
 * the ViewPager adapter, and the TabLayout is attached to the pager. The activity also listens for
 * page changes to record the selected position.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.adapter.ViewpagerAdapter;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.fragment.SpecialArchivesFragment;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

public class SpecialArchivesActivity extends BaseNeedContactActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.sliding_tabs)
    TabLayout slidingTabs;
    @BindView(R.id.view_divider)
    View viewDivider;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private ViewpagerAdapter pagerAdapter;
    /**
     * Insertion order keeps the tabs in the order the server returns them. Because a category name
     * is the key, duplicate names collapse into a single tab.
     */
    private LinkedHashMap<String, Fragment> titleFragmentMap = new LinkedHashMap<>();
    private List<String> types = new ArrayList<>();
    /**
     * Read only once, when the pager is first set up, so the first page shown is tab 0. After
     * that, onPageSelected keeps it up to date.
     */
    private int currentItem=0;
    private  ContactData contactData=null;
    /**
     * Stays "" when no contact is passed, so the {IdentityNo} placeholder is then replaced with an
     * empty string.
     */
    private String identityNo="";

    public ContactData getContactData() {
        return contactData;
    }

    public static void start(Context context, ContactData mContactData) {
        Intent intent = new Intent();
        intent.setClass(context, SpecialArchivesActivity.class);
        intent.putExtra("extra_contactdata",mContactData);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_archives);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar , true);
        initView();
        GET_CLASSIFLIST();
    }

    private void initView() {
        Intent intent =getIntent();
        if (intent!=null){
            contactData= (ContactData) intent.getSerializableExtra("extra_contactdata");
            if (contactData!=null) {
                identityNo=contactData.getIdCard();
                // The name is wrapped in parentheses after the document label, so the first "("
                // marks where the smaller text starts.
                String title=getString(R.string.special_document)+"("+contactData.getName()+")";
                SpannableStringBuilder ssb = new SpannableStringBuilder(title);
                AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15,true);
                // Everything from "(" to the end is drawn at 15dp because the dip flag is true.
                // For example, in "Label(Name)", only "(Name)" is made smaller.
                ssb.setSpan(ass, title.indexOf("("), title.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                toolbarTitle.setText(ssb);
            }
        }
        viewDivider.setVisibility(View.GONE);
    }
    @Override
    protected ContactData getCurrContactData() {
        return contactData;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentItem = position;
        pagerAdapter.update();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 获得用户专项档案分类
     *
     */
    private void GET_CLASSIFLIST() {
        // Unlike the requests in the member screen, this one shows no progress dialog.
        RequestEntity<String> requestEntity = new RequestEntity<String>();
        String url = Contants.APIURL.GET_CLASSIFLIST.getUrl();
        url=url.replace("{IdentityNo}",identityNo);
        OkHttpUtils
                .get()
                .url(url)
                .headers(requestEntity.getHeader())
                .build()
                .execute(
                        new JsonCallBack<ResponseEntity<ArrayList<String>>>() {
                            @Override
                            public void onError(Call call, Exception e, RequestCall requestCall) {
                                ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                            }

                            @Override
                            public void onResponse(
                                    ResponseEntity<ArrayList<String>> data,
                                    RequestCall requestCall) {
                                if (data.isOK()) {
                                    // A null or empty category list gives a toast, and no adapter
                                    // or tabs are created.
                                    if (data.getRstData()!=null&&data.getRstData().size()>0){
                                        types.addAll(data.getRstData());
                                        for (int j=0;j<types.size();j++){
                                            titleFragmentMap.put(types.get(j),
                                                    SpecialArchivesFragment.newInstance(identityNo,types.get(j),contactData.getName()));
                                        }
                                        pagerAdapter = new ViewpagerAdapter(getSupportFragmentManager(),titleFragmentMap);
                                        viewpager.setAdapter(pagerAdapter);
                                        viewpager.setCurrentItem(currentItem);
                                        // The listener is added after the adapter and the start
                                        // page are set, so the initial setCurrentItem does not go
                                        // through onPageSelected here.
                                        viewpager.addOnPageChangeListener(SpecialArchivesActivity.this);
                                        // The tabs are built from the adapter that was just
                                        // attached, so this call must come after setAdapter.
                                        slidingTabs.setupWithViewPager(viewpager);
                                    }else {
                                        ToastUtil.showLongToast("没有专项档案");
                                    }
                                } else {
                                    ToastUtil.showLongToast(data.getErrorMsg());
                                }
                            }
                        });
    }
}

/*
 * Shows a patient's basic records as one tab per record group, where each tab holds a
 * BaseDocumentFragment built from that group's title and child items. The contact passed in at
 * launch supplies the ID card number and the name in the toolbar title. onCreate builds the empty
 * pager first and then requests the groups for that ID card number. A successful, non-empty
 * response replaces the shared arrayList and refreshes the adapter. The adapter reads that same
 * list for its page count, fragments and tab titles, so tabs appear only after the response
 * arrives.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.builder.GetBuilder;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.fragment.BaseDocumentFragment;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.BaseDocumentData;
import com.ralbedor.healthservicedoctor.vo.ContactData;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * @描述: 基础档案
 */
public class BaseDocumentActivity extends BaseNeedContactActivity {

    @BindView(R.id.sliding_tabs)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.view_divider)
    View viewDivider;
    private MyPagerAdapter pagerAdapter;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * Puts the contact under "extra_contactdata", the key initView reads back. SINGLE_TOP reuses
     * an instance already at the top of the task instead of stacking a second one.
     */
    public static void startActivity(Context context, ContactData contactData) {
        Intent intent = new Intent(context, BaseDocumentActivity.class);
        intent.putExtra("extra_contactdata", contactData);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Backing list for MyPagerAdapter, filled only in the request callback. It stays empty, which
     * means zero tabs, until a non-empty response arrives.
     */
    private ArrayList<BaseDocumentData> arrayList = new ArrayList<>();
    private ContactData contactData = null;
    /**
     * Stays empty when the launch intent carries no contact, so the request URL is then built with
     * an empty ID card number.
     */
    private String identityNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_document);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        // initView must run before the request: it sets identityNo, which goes into the URL, and
        // creates pagerAdapter, which the response callback notifies.
        initView();
        getTabTitleAndItems();
    }

    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            contactData = (ContactData) intent.getSerializableExtra("extra_contactdata");
            if (contactData != null) {
                identityNo = contactData.getIdCard();
                String message = getString(R.string.base_document) + "(" + contactData.getName() + ")";
                SpannableStringBuilder builder = new SpannableStringBuilder(message);
                // The span runs from the "(" to the end, so only the bracketed name is drawn at
                // 15dip. For a title such as "Records(Ann)", "(Ann)" is resized and "Records"
                // keeps its default size.
                AbsoluteSizeSpan abs = new AbsoluteSizeSpan(15, true);
                builder.setSpan(abs, message.indexOf("("), message.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                toolbarTitle.setText(builder);
            }
        }
        viewDivider.setVisibility(View.GONE);
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A null entry gets a fallback fragment titled "unknow" with an empty item list.
            BaseDocumentData data = arrayList.get(position);
            if (data != null) {
                return BaseDocumentFragment.newInstance(data.getTabTitle(), data.getChildItems());
            } else {
                return BaseDocumentFragment.newInstance("unknow", new ArrayList<>());
            }
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            BaseDocumentData data = arrayList.get(position);
            return data.getTabTitle();
        }
    }

    private void getTabTitleAndItems() {
        showProgressDialog("加载中", null, null);
        // Fills the {IdentityNo} placeholder in the endpoint template with the contact's ID card
        // number.
        String url = Contants.APIURL.GET_ARCHIVES_GETBASEDOSSIER.getUrl().replace("{IdentityNo}", identityNo);
        RequestEntity<String> entity = new RequestEntity<>();
        OkHttpUtils.get().url(url).headers(entity.getHeader()).build().execute(
                new JsonCallBack<ResponseEntity<ArrayList<BaseDocumentData>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("网络异常，请稍后尝试");
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<BaseDocumentData>> stringResponseEntity, RequestCall requestCall) {
                        dismissProgressDialog();
                        // Both callbacks dismiss the progress dialog. Only an OK response with at
                        // least one group replaces the list. An empty or null result shows a toast
                        // and leaves any existing tabs in place.
                        if (stringResponseEntity.isOK()) {
                            if (stringResponseEntity.getRstData() != null && stringResponseEntity.getRstData().size() > 0) {
                                arrayList.clear();
                                arrayList.addAll(stringResponseEntity.getRstData());
                                // Without this notify the ViewPager and TabLayout keep showing the
                                // old page count.
                                pagerAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.showLongToast("没有基础档案");
                            }
                        } else {
                            ToastUtil.showLongToast(stringResponseEntity.getErrorMsg());
                        }
                    }

                }
        );
    }

    @Override
    protected ContactData getCurrContactData() {
        return contactData;
    }

}

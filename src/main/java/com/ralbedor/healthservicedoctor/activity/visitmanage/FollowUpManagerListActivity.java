/*
 * Loads the list of follow-up type names from the server and shows one tab page per type, each
 * page a FollowUpFragment built for that type name. onCreate fires the request, and the success
 * callback fills an insertion-ordered title-to-fragment map, wraps it in a ViewpagerAdapter and
 * links the TabLayout to the ViewPager. The selected page index is tracked in currentItem. Each
 * later onResume asks the adapter to update, so pages refresh when the user comes back from
 * another screen.
 */
package com.ralbedor.healthservicedoctor.activity.visitmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.adapter.ViewpagerAdapter;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.fragment.FollowUpFragment;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

public class FollowUpManagerListActivity extends BaseCompatActivity {

    /**
     * Keyed by type name in server order; a duplicate name replaces the earlier fragment, so it
     * yields one page, not two.
     */
    private LinkedHashMap<String, Fragment> titleFragmentMap = new LinkedHashMap<>();
    private ViewpagerAdapter pagerAdapter;
    /**
     * Set again on every page selection, so it always holds the visible page; it is 0 when the
     * adapter is first attached.
     */
    private int currentItem = 0;
    private List<String> types = new ArrayList<>();
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.sliding_tabs)
    TabLayout slidingTabs;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * Tells the first onResume, which runs right after onCreate while the request is still
     * pending, apart from later resumes.
     */
    private boolean isFirstLoadDatas = true;

    /**
     * SINGLE_TOP reuses the instance if this activity is already on top, instead of stacking a
     * second copy.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FollowUpManagerListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_up_manager_list);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText(R.string.follow_up);
        // Pages are built only in the asynchronous callback, so the pager stays empty until the
        // server answers.
        GET_FOLLOW_UP_TYPES();
    }

    private void GET_FOLLOW_UP_TYPES() {
        RequestEntity<String> entity = new RequestEntity<>();
        String url = Contants.APIURL.GET_FOLLOW_UP_TYPES.getUrl();
        OkHttpUtils.get().url(url)
                .headers(entity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<String>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        ToastUtil.showToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<String>> data, RequestCall requestCall) {
                        // Three outcomes: a non-empty list builds the pages; an empty or null list
                        // shows a "no follow-up form types" toast; a failed response shows the
                        // server's error message.
                        if (data.isOK()) {
                            if (data.getRstData() != null && data.getRstData().size() > 0) {
                                types.addAll(data.getRstData());
                                for (int i = 0; i < types.size(); i++) {
                                    titleFragmentMap.put(types.get(i), FollowUpFragment.newInstance(types.get(i)));
                                }
                                // The adapter receives the finished map, so every fragment must be
                                // in place before this line.
                                pagerAdapter = new ViewpagerAdapter(getSupportFragmentManager(), titleFragmentMap);
                                viewpager.setAdapter(pagerAdapter);
                                viewpager.setCurrentItem(currentItem);
                                viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        currentItem = position;
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {

                                    }
                                });
                                // TabLayout builds its tabs from the pager's adapter, so this must
                                // run after setAdapter.
                                slidingTabs.setupWithViewPager(viewpager);
                            } else {
                                ToastUtil.showToast("没有随访表单类型");
                            }
                        } else {
                            ToastUtil.showToast(data.getErrorMsg());
                        }
                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Skipped on the first resume and whenever the adapter is still null, for example when the
        // type request failed or returned nothing.
        if (!isFirstLoadDatas && pagerAdapter != null) {
            pagerAdapter.update();
        }

        // Cleared once, so every later resume goes through the update branch above.
        if (isFirstLoadDatas) {
            isFirstLoadDatas = false;
        }
    }
}

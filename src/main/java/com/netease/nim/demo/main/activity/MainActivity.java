/*
 * Hosts the three main pages in a ViewPager with tabs, once a login session exists or has been
 * restarted from saved credentials. Otherwise it opens the login screen and finishes. A
 * notification intent opens the chat it points to, whether it arrives at first creation or later
 * through onNewIntent. Page changes and returns to the screen tell the "我的" page it is current
 * through notifyCurrent. Page changes also rebuild the options menu, so the create-tag action
 * appears only on the tags page.
 */
package com.netease.nim.demo.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.cq.mandala.healthservicedoctor.R;
import com.netease.nim.demo.config.preference.Preferences;
import com.netease.nim.demo.main.fragment.MainTabFragment;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nimlib.sdk.NimIntent;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.activity.LoginActivity;
import com.ralbedor.healthservicedoctor.activity.choose_contact.ChoosePeopleForTagActivity;
import com.ralbedor.healthservicedoctor.adapter.MyFragmentPageAdapter;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.fragment.ContactListFragment;
import com.ralbedor.healthservicedoctor.fragment.ContactWithTagFragment;
import com.ralbedor.healthservicedoctor.fragment.MergedMeFragment;
import com.ralbedor.healthservicedoctor.utils.LoginRedudanceManager;
import com.ralbedor.healthservicedoctor.utils.TinyDB;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 主界面：联系人、标签、我的 三个标签页
 */
public class MainActivity extends BaseCompatActivity implements ViewPager.OnPageChangeListener {
    /** "标签"页的位置 */
    private static final int TAB_TAGS = 1;
    /** "我的"页的位置 */
    private static final int TAB_ME = 2;

    private ViewPager viewPager;

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, a running MainActivity is brought back and gets the
        // intent in onNewIntent instead of a second copy being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set only when logged in or when auto-login has been started; otherwise
        // nothing below runs and viewPager stays null.
        if (!UserSession.getInstance().isLogin() && !autoLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        setToolBar(R.id.toolbar, false);
        initTabs();
        // After recreation the old intent still carries its notification extra; skipping it keeps
        // the chat from opening a second time.
        if (savedInstanceState == null) {
            openNotifiedSession(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent rather than the one that created the
        // activity.
        setIntent(intent);
        openNotifiedSession(intent);
    }

    /**
     * 点开了收到消息的通知栏提醒（云信 SDK 以 NimIntent.EXTRA_NOTIFY_CONTENT 带来消息）：打开该消息的会话
     */
    private void openNotifiedSession(Intent intent) {
        @SuppressWarnings("unchecked")
        ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent.getSerializableExtra(NimIntent.EXTRA_NOTIFY_CONTENT);
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // Only the first message's session is opened. Team sessions go to the group chat; every
        // other type goes to a one-to-one chat.
        IMMessage message = messages.get(0);
        if (message.getSessionType() == SessionTypeEnum.Team) {
            SessionHelper.startTeamSession(this, message.getSessionId(), null);
        } else {
            SessionHelper.startP2PSession(this, message.getSessionId(), null);
        }
    }

    /**
     * 三个标签页；"我的" 是 MainTabFragment，布局在这里指定。页面重建时 FragmentManager 会换回原来的页面。
     */
    private void initTabs() {
        MergedMeFragment meFragment = MergedMeFragment.newInstance(null, null);
        // The layout id goes into the fragment's arguments before the adapter adds the fragment.
        meFragment.attachContentLayout(R.layout.fragment_merged_me);

        LinkedHashMap<String, Fragment> titleFragmentMap = new LinkedHashMap<>();
        titleFragmentMap.put(getString(R.string.main_tab_contacts), ContactListFragment.newInstance(null, null));
        titleFragmentMap.put(getString(R.string.main_tab_tags), ContactWithTagFragment.newInstance(null, null));
        titleFragmentMap.put(getString(R.string.main_tab_me), meFragment);

        viewPager = (ViewPager) findViewById(R.id.main_viewpager);
        // A limit of two (three pages minus one) keeps every page alive while another is shown.
        viewPager.setOffscreenPageLimit(titleFragmentMap.size() - 1);
        viewPager.setAdapter(new MyFragmentPageAdapter(getSupportFragmentManager(), titleFragmentMap));
        viewPager.addOnPageChangeListener(this);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.main_tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从其他界面回来时当前页再次成为当前页（例如改名后"我的"页重新显示资料）
        if (viewPager != null) {
            // viewPager is null when onCreate sent the user to login.
            notifyCurrent(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        notifyCurrent(position);
        // Makes onCreateOptionsMenu run again, so the menu matches the new page.
        invalidateOptionsMenu();
    }

    /**
     * "标签"页的标题栏有"新建标签"：先选人（选人界面不带 resultCall 时保存即进入新建标签界面）
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Checked on every rebuild; viewPager is null if onCreate returned early.
        if (viewPager != null && viewPager.getCurrentItem() == TAB_TAGS) {
            menu.add(Menu.NONE, R.id.menu_create_tag, Menu.NONE, R.string.create_tag).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_create_tag) {
            startActivity(new Intent(this, ChoosePeopleForTagActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 告诉 position 处的页面它成为了当前页（只有 MainTabFragment，即"我的"页，需要知道）
     */
    private void notifyCurrent(int position) {
        if (position != TAB_ME) {
            return;
        }
        // Walks every fragment the manager holds and calls onCurrent only on MainTabFragment pages
        // whose view exists.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainTabFragment && fragment.getView() != null) {
                ((MainTabFragment) fragment).onCurrent();
            }
        }
    }

    /**
     * 进程重建后没有登录会话时，用保存的账号自动重新登录；没有保存的密码时返回 false
     */
    private boolean autoLogin() {
        TinyDB tinyDB = new TinyDB(this);
        String password = tinyDB.getString("password");
        String account = Preferences.getUserAccount();
        // Both a saved password and a saved account are needed; missing either sends the user to
        // login.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(account)) {
            return false;
        }
        // Returns true right after starting the login, without looking at its outcome.
        LoginRedudanceManager.getInstance().autoLogin(tinyDB.getString("userName"), password,
                tinyDB.getString("orgName"), account, null);
        return true;
    }
}

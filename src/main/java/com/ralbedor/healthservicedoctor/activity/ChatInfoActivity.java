/*
 * Chat settings screen for one peer-to-peer account, taken from the EXTRA_ACCOUNT extra. It shows
 * the peer's avatar and name, and toggles pin-to-top through the NIM UI kit's recent-contact
 * operator and do-not-disturb through FriendService. A per-account chat background path is kept in
 * Preferences: the image picker sets it and a clear option removes it. Rows open record search or
 * delete the conversation and return to MainActivity. parseIntent must run before initView because
 * every setting is keyed by the account.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.netease.nim.demo.config.preference.Preferences;
import com.netease.nim.demo.main.activity.MainActivity;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.media.picker.PickImageHelper;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.session.IRecentContactOperator;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class ChatInfoActivity extends BaseCompatActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Request code passed to PickImageHelper and checked in onActivityResult, so that results from
     * other requests are ignored.
     */
    public static final int PICK_BACKGROUD_REQUEST = 0xA10;

    private static final String EXTRA_ACCOUNT = "EXTRA_ACCOUNT";
    private static final String EXTRA_RECENT = "EXTRA_RECENT";

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    private CheckBox ch_switch_open_top;
    private CheckBox ch_switch_open_no_disturb;
    private RelativeLayout rlty_chat_photo;
    private RelativeLayout rlty_set_background;
    private RelativeLayout rlty_find_record;
    private RelativeLayout rlty_clear_record;
    private RelativeLayout rlty_complain;

    private HeadImageView headImageView = null;
    private TextView nameTv = null;

    private String account = null;

    public static void startActivity(Context context, String account) {
        Intent intent = new Intent();
        intent.setClass(context, ChatInfoActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chat_setting);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText(R.string.chat_setting);
        parseIntent();
        initView();
    }


    private void parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        account = intent.getStringExtra(EXTRA_ACCOUNT);
    }

    private void initView() {
        ch_switch_open_top = (CheckBox) findViewById(R.id.ch_switch_open_top);
        ch_switch_open_no_disturb = (CheckBox) findViewById(R.id.ch_switch_open_no_disturb);
        rlty_chat_photo = (RelativeLayout) findViewById(R.id.rlty_chat_photo);
        rlty_set_background = (RelativeLayout) findViewById(R.id.rlty_set_background);
        rlty_find_record = (RelativeLayout) findViewById(R.id.rlty_find_record);
        rlty_clear_record = (RelativeLayout) findViewById(R.id.rlty_clear_record);
        rlty_complain = (RelativeLayout) findViewById(R.id.rlty_complain);
        headImageView = (HeadImageView) findViewById(R.id.head_iamge_iv);
        nameTv = (TextView) findViewById(R.id.tv_people_name);

        // The listeners are attached before initTopUpView and initNotifyView call setChecked.
        // Whenever the stored state differs from the unchecked default, onCheckedChanged therefore
        // fires and writes the same value back.
        ch_switch_open_top.setOnCheckedChangeListener(this);
        ch_switch_open_no_disturb.setOnCheckedChangeListener(this);
        rlty_chat_photo.setOnClickListener(this);
        rlty_set_background.setOnClickListener(this);
        rlty_find_record.setOnClickListener(this);
        rlty_clear_record.setOnClickListener(this);
        rlty_complain.setOnClickListener(this);

        initHeader();
        initTopUpView();
        initNotifyView();
    }

    private void initHeader() {
        // With no account, the avatar and name views keep their layout defaults.
        if (!TextUtils.isEmpty(account)) {
            headImageView.loadBuddyAvatar(account);
            nameTv.setText(UserInfoHelper.getUserTitleName(account, SessionTypeEnum.P2P));
        }
    }

    private void initTopUpView() {
        IRecentContactOperator contactListener = NimUIKit.getRecentContactListener();
        boolean isContactTopUp = false;
        // When no recent-contact operator is registered, the pin-to-top box is shown unchecked.
        if (contactListener != null) {
            isContactTopUp = contactListener.isContactTopUp(account);
            ch_switch_open_top.setChecked(isContactTopUp);
        } else {
            ch_switch_open_top.setChecked(isContactTopUp);
        }
    }

    private void initNotifyView() {
        boolean isNotify = NIMClient.getService(FriendService.class).isNeedMessageNotify(account);
        // The box shows "do not disturb", the inverse of FriendService's notify flag, so it is
        // checked when notifications are off.
        ch_switch_open_no_disturb.setChecked(!isNotify);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful background pick is handled. The chosen path comes back in the
        // "file_path" extra.
        if (resultCode != RESULT_OK || requestCode != PICK_BACKGROUD_REQUEST) {
            return;
        }

        String path = data.getStringExtra("file_path");
        // Stored under the account's own namespace with key "key_contact_backgroud", so each
        // contact has its own background.
        Preferences.saveString(account, "key_contact_backgroud", path);
        ToastUtil.showLongToast("设置成功");
    }

    private void showBackgroudDialog() {
        PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
        option.titleResId = R.string.dialog_titil_backgroud;
        option.crop = false;
        option.multiSelect = false;
        // The picker offers a "clear background" item only when this account already has a stored
        // background.
        String backgroud = Preferences.getString(account, "key_contact_backgroud");
        if (TextUtils.isEmpty(backgroud)) {
            PickImageHelper.pickImage(this, PICK_BACKGROUD_REQUEST, option);
        } else {
            PickImageHelper.pickImageWithClear(this, PICK_BACKGROUD_REQUEST, option, "清除背景", clearBackgroudListener);
        }
    }

    /**
     * Removes the account's stored background path, the same key that onActivityResult writes.
     */
    private CustomAlertDialog.OnSeparateItemClickListener clearBackgroudListener = new CustomAlertDialog.OnSeparateItemClickListener() {
        @Override
        public void onClick() {
            Preferences.clearString(account, "key_contact_backgroud");
            ToastUtil.showLongToast("设置成功");
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlty_set_background:// 设置聊天背景
                showBackgroudDialog();
                break;
            case R.id.rlty_find_record:// 查找聊天记录
                Intent intent = new Intent(ChatInfoActivity.this, RecentContactSearchActivity.class);
                intent.putExtra("account", account);
                startActivity(intent);

                break;
            case R.id.rlty_clear_record:// 清除聊天记录
                if (account != null) {
                    IRecentContactOperator contactListener = NimUIKit.getRecentContactListener();
                    if (contactListener != null) {
                        // Only a successful delete leaves this screen. CLEAR_TOP brings the
                        // existing MainActivity forward and closes the activities above it. On
                        // failure the user stays here.
                        boolean result = contactListener.deleteContact(account);
                        if (result == true) {
                            Intent intent1 = new Intent(ChatInfoActivity.this, MainActivity.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent1);
                            finish();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.ch_switch_open_top: {
                IRecentContactOperator contactListener = NimUIKit.getRecentContactListener();
                if (contactListener != null) {
                    contactListener.setContactTopUp(account, b);
                }
                break;
            }
            case R.id.ch_switch_open_no_disturb:
                // When offline, the box is flipped back so it still matches the unchanged server
                // setting, and no request is sent.
                if (!NetworkUtil.isNetAvailable(ChatInfoActivity.this)) {
                    Toast.makeText(ChatInfoActivity.this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
                    ch_switch_open_no_disturb.setChecked(!b);
                    return;
                }
                // Inverted because a checked do-not-disturb box means message notification is off.
                NIMClient.getService(FriendService.class).setMessageNotify(account, !b);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}

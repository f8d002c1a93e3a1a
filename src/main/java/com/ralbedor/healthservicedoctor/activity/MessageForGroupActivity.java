/*
 * Hosts MessageForGroupFragment to send one message to several contacts. start() puts the contact
 * list, session type and customization into the intent, and onCreate passes those extras unchanged
 * as the fragment's arguments. On first creation the fragment is added. After recreation the
 * existing instance is looked up in the container instead, so it is never added twice. Back
 * presses and activity results go to the fragment first.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.fragment.MessageForGroupFragment;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;

/**
 * 群发消息：承载 MessageForGroupFragment（接收人、输入框与动作）
 */
public class MessageForGroupActivity extends BaseCompatActivity {
    private static final String EXTRA_ACCOUNTS = "accounts";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_CUSTOMIZATION = "customization";

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    private MessageForGroupFragment fragment;

    public static void start(Context context, ArrayList<ContactData> contacts, SessionTypeEnum sessionType,
                             SessionCustomization customization) {
        Intent intent = new Intent(context, MessageForGroupActivity.class);
        // The ArrayList is stored as a Serializable extra, so ContactData must be serializable for
        // the intent to be delivered.
        intent.putExtra(EXTRA_ACCOUNTS, contacts);
        intent.putExtra(EXTRA_TYPE, sessionType);
        intent.putExtra(EXTRA_CUSTOMIZATION, customization);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_for_group);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText(R.string.message_group_send);
        if (savedInstanceState == null) {
            fragment = new MessageForGroupFragment();
            // 界面的参数原样交给 fragment：accounts、type、customization
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.message_for_group_container, fragment).commit();
        } else {
            fragment = (MessageForGroupFragment) getSupportFragmentManager().findFragmentById(R.id.message_for_group_container);
        }
    }

    /**
     * 输入框的动作从本界面发起请求（请求码不带 fragment 标记），结果交给 fragment，由它交给输入框；
     * fragment 自己发起的请求由 super 送回 fragment
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The support FragmentActivity puts a fragment marker in the upper 16 bits of requests
        // started from a fragment, and super has already delivered those. Code 5 >> 16 is 0, so it
        // came from the activity and is forwarded here. Code 0x10005 >> 16 is 1, so it is not
        // forwarded again.
        if ((requestCode >> 16) == 0 && fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // When the fragment returns true it has consumed the press, and the activity stays open.
        if (fragment != null && fragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}

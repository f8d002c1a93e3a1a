/*
 * Stand-in for the NetEase IM UI kit (never published): the plain chat screen of one session
 * (P2P or Team). The title bar shows the session's name and the customization's option buttons;
 * the list shows the session's messages, each through the view holder registered for its
 * attachment (text and the rest as plain text); the input panel below sends text and offers the
 * customization's actions. Messages from others arrive through MsgServiceObserve.
 */
package com.netease.nim.uikit.session.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nim.uikit.session.module.ModuleProxy;
import com.netease.nim.uikit.session.module.input.InputPanel;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderFactory;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends AppCompatActivity implements ModuleProxy {
    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_CUSTOMIZATION = "customization";
    private static final String EXTRA_ANCHOR = "anchor";

    private String sessionId;
    private SessionTypeEnum sessionType;
    private SessionCustomization customization;

    private RecyclerView messageListView;
    private final List<IMMessage> messages = new ArrayList<>();
    private MsgAdapter adapter;
    private InputPanel inputPanel;

    public static void start(Context context, String sessionId, SessionTypeEnum sessionType,
                             SessionCustomization customization, IMMessage anchor) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, sessionId);
        intent.putExtra(EXTRA_TYPE, sessionType);
        intent.putExtra(EXTRA_CUSTOMIZATION, customization);
        intent.putExtra(EXTRA_ANCHOR, anchor);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_message_activity);
        sessionId = getIntent().getStringExtra(EXTRA_ACCOUNT);
        sessionType = (SessionTypeEnum) getIntent().getSerializableExtra(EXTRA_TYPE);
        if (sessionType == null) {
            sessionType = SessionTypeEnum.P2P;
        }
        customization = (SessionCustomization) getIntent().getSerializableExtra(EXTRA_CUSTOMIZATION);

        initToolbar();

        messageListView = (RecyclerView) findViewById(R.id.messageListView);
        messageListView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MsgAdapter();
        messageListView.setAdapter(adapter);
        messages.addAll(NIMClient.getService(MsgService.class).queryMessageList(sessionId, sessionType));
        adapter.notifyDataSetChanged();
        scrollTo((IMMessage) getIntent().getSerializableExtra(EXTRA_ANCHOR));

        List<BaseAction> actions = new ArrayList<>();
        if (customization != null && customization.actions != null) {
            actions.addAll(customization.actions);
        }
        Container container = new Container(this, sessionId, sessionType, this);
        inputPanel = new InputPanel(container, findViewById(R.id.messageActivityLayout), actions);
        inputPanel.setCustomization(customization);

        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationIcon(R.mipmap.ic_navigation);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        title.setText(sessionType == SessionTypeEnum.Team
                ? TeamDataCache.getInstance().getTeamName(sessionId)
                : UserInfoHelper.getUserTitleName(sessionId, sessionType));
        LinearLayout options = (LinearLayout) findViewById(R.id.messageOptionsLayout);
        if (customization != null && customization.buttons != null) {
            for (final SessionCustomization.OptionsButton button : customization.buttons) {
                Button view = new Button(this);
                view.setText(button.title);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        button.onClick(MessageActivity.this, v, sessionId);
                    }
                });
                options.addView(view);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
        setChatBackground();
    }

    @Override
    protected void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        inputPanel.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
    }

    /** The contact's chosen background picture, else the customization's, else none. */
    private void setChatBackground() {
        String path = null;
        if (customization != null && customization.contactInfoColleter != null) {
            path = customization.contactInfoColleter.getContactBackgroudUrl(sessionId);
        }
        if (path == null && customization != null) {
            path = customization.backgroundUri;
        }
        Drawable background = path != null && new File(path).isFile() ? Drawable.createFromPath(path) : null;
        messageListView.setBackground(background);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        inputPanel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (inputPanel.collapse(true)) {
            return;
        }
        super.onBackPressed();
    }

    private final Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> incoming) {
            boolean added = false;
            for (IMMessage message : incoming) {
                if (message.getSessionType() == sessionType && sessionId.equals(message.getSessionId())) {
                    messages.add(message);
                    added = true;
                }
            }
            if (added) {
                adapter.notifyDataSetChanged();
                messageListView.scrollToPosition(messages.size() - 1);
            }
        }
    };

    private void scrollTo(IMMessage anchor) {
        int position = messages.size() - 1;
        if (anchor != null) {
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getUuid().equals(anchor.getUuid())) {
                    position = i;
                }
            }
        }
        if (position >= 0) {
            messageListView.scrollToPosition(position);
        }
    }

    @Override
    public boolean sendMessage(IMMessage message) {
        // In this stub, every message is sent and true is returned. The kit's chat screen can
        // refuse a message and return false, which stops the rest of a group send.
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        messages.add(message);
        adapter.notifyDataSetChanged();
        messageListView.scrollToPosition(messages.size() - 1);
        return true;
    }

    @Override
    public void onInputPanelExpand() {
        if (!messages.isEmpty()) {
            messageListView.scrollToPosition(messages.size() - 1);
        }
    }

    @Override
    public void shouldCollapseInputPanel() {
        inputPanel.collapse(false);
    }

    @Override
    public boolean isLongClickEnabled() {
        return !inputPanel.isRecording();
    }

    private class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.Holder> {
        class Holder extends RecyclerView.ViewHolder {
            final MsgViewHolderBase msgHolder;

            Holder(View itemView, MsgViewHolderBase msgHolder) {
                super(itemView);
                this.msgHolder = msgHolder;
            }
        }

        @Override
        public int getItemViewType(int position) {
            return MsgViewHolderFactory.getViewType(messages.get(position));
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            MsgViewHolderBase msgHolder = MsgViewHolderFactory.create(viewType);
            return new Holder(msgHolder.createView(MessageActivity.this, parent), msgHolder);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            holder.msgHolder.bind(messages.get(position));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}

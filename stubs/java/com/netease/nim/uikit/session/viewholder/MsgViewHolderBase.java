/*
 * Stand-in for the NetEase IM UI kit (never published): one row of the chat screen. The row
 * (layout nim_message_item) holds the avatars, the sender's name and the content, which a subclass
 * inflates (getContentResId), looks up (inflateContentView) and fills (bindContentView). Received
 * messages sit on the left, sent ones on the right, middle items in the centre; a tap on the
 * content calls onItemClick.
 */
package com.netease.nim.uikit.session.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.standin.ImServer;

public abstract class MsgViewHolderBase {
    protected Context context;
    /** the whole row */
    protected View view;
    protected IMMessage message;

    private LinearLayout bodyLayout;
    private HeadImageView leftHead;
    private HeadImageView rightHead;
    private TextView nameText;
    private FrameLayout contentContainer;

    /** Makes the row's view; called once per holder. */
    public final View createView(Context context, ViewGroup parent) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.nim_message_item, parent, false);
        bodyLayout = (LinearLayout) view.findViewById(R.id.message_item_body);
        leftHead = (HeadImageView) view.findViewById(R.id.message_item_portrait_left);
        rightHead = (HeadImageView) view.findViewById(R.id.message_item_portrait_right);
        nameText = (TextView) view.findViewById(R.id.message_item_nickname);
        contentContainer = (FrameLayout) view.findViewById(R.id.message_item_content);
        LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
        inflateContentView();
        return view;
    }

    /** Shows message in the row. */
    public final void bind(IMMessage message) {
        this.message = message;
        boolean received = isReceivedMessage();
        boolean middle = isMiddleItem();
        bodyLayout.setGravity(middle ? Gravity.CENTER_HORIZONTAL : (received ? Gravity.START : Gravity.END));
        boolean showHead = !middle && isShowHeadImage();
        leftHead.setVisibility(showHead && received ? View.VISIBLE : View.GONE);
        rightHead.setVisibility(showHead && !received ? View.VISIBLE : View.GONE);
        if (showHead) {
            (received ? leftHead : rightHead).loadBuddyAvatar(message.getFromAccount());
        }
        if (received && !middle && message.getSessionType() == SessionTypeEnum.Team) {
            String name = ImServer.getName(message.getFromAccount());
            nameText.setText(name == null ? message.getFromAccount() : name);
            nameText.setVisibility(View.VISIBLE);
        } else {
            nameText.setVisibility(View.GONE);
        }
        int background = received ? leftBackground() : rightBackground();
        contentContainer.setBackgroundResource(background);
        bindContentView();
    }

    protected boolean isReceivedMessage() {
        return message.getFromAccount() == null || !message.getFromAccount().equals(NimUIKit.getAccount());
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected void onItemClick() {
    }

    /** Whether the row sits in the middle (no side, no avatar). */
    protected boolean isMiddleItem() {
        return false;
    }

    protected boolean isShowHeadImage() {
        return true;
    }

    /** The content's background when received (0: none). */
    protected int leftBackground() {
        return R.drawable.nim_message_left_bg;
    }

    /** The content's background when sent (0: none). */
    protected int rightBackground() {
        return R.drawable.nim_message_right_bg;
    }
}

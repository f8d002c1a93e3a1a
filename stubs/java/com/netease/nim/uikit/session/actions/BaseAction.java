/*
 * Stand-in for the NetEase IM UI kit (never published): an input-panel action (a button under
 * "更多"). A request code made with makeRequestCode carries the action's place in the panel, so the
 * panel hands the result back to this action's onActivityResult with the action's own code.
 * sendMessages sends one message per recipient of the container (sendSingleMessage) and tells the
 * panel when all have gone.
 */
package com.netease.nim.uikit.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.netease.nim.uikit.session.module.Container;
import com.netease.nim.uikit.session.module.input.InputPanel;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.io.Serializable;

public abstract class BaseAction implements Serializable {
    private final int iconResId;
    private final int titleId;
    private transient Container container;
    private transient InputPanel inputPanel;
    private transient int index;
    private transient boolean refused;

    protected BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    public abstract void onClick();

    /** The result of a request started with makeRequestCode(requestCode), with requestCode as given. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    public Container getContainer() {
        return container;
    }

    public void setInputPanel(InputPanel inputPanel, int index) {
        this.inputPanel = inputPanel;
        this.index = index;
    }

    public Activity getActivity() {
        return container.activity;
    }

    public String getAccount() {
        return container.account;
    }

    public SessionTypeEnum getSessionType() {
        return container.sessionType;
    }

    /** requestCode (0..255) marked with this action's place, for startActivityForResult. */
    protected int makeRequestCode(int requestCode) {
        if ((requestCode & ~0xff) != 0) {
            throw new IllegalArgumentException("an action's request code must fit in 8 bits: " + requestCode);
        }
        return ((index + 1) << 8) + requestCode;
    }

    /** Sends message through the screen; a refusal stops sendMessages. */
    protected void sendMessage(IMMessage message) {
        if (!container.proxy.sendMessage(message)) {
            refused = true;
        }
    }

    /** Sends to every recipient of the container, then tells the input panel that sending ended. */
    protected void sendMessages(Intent data, File file) {
        refused = false;
        for (String account : container.getAccounts()) {
            sendSingleMessage(account, data, file);
            if (refused) {
                return;
            }
        }
        if (inputPanel != null) {
            inputPanel.notifySendMessageEnd();
        }
    }

    /** Builds and sends (sendMessage) the message for one recipient. */
    protected void sendSingleMessage(String account, Intent data, File file) {
    }
}

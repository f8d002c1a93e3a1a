/*
 * Stand-in for the NetEase IM UI kit (never published): the chat screen's input panel, found in
 * the screen's view (layout nim_message_input_panel): a text box with a send button, and a
 * "更多" button that shows the actions as buttons. A text goes to every recipient of the
 * container; when all have gone the panel's interface hears sendMessageEnd.
 */
package com.netease.nim.uikit.session.module.input;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.netease.nim.uikit.UserPreferences;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class InputPanel {
    public interface InputPanelInterface {
        /** Every recipient has been sent the message. */
        void sendMessageEnd();
    }

    private Container container;
    private final View view;
    private final List<BaseAction> actions;
    private SessionCustomization customization;
    private InputPanelInterface inputPanelInterface;

    private final EditText messageEditText;
    private final LinearLayout actionsLayout;

    public InputPanel(Container container, View view, List<BaseAction> actions) {
        this.container = container;
        this.view = view;
        this.actions = actions == null ? new ArrayList<BaseAction>() : actions;
        messageEditText = (EditText) view.findViewById(R.id.editTextMessage);
        actionsLayout = (LinearLayout) view.findViewById(R.id.actionsLayout);
        Button sendButton = (Button) view.findViewById(R.id.buttonSendMessage);
        Button moreButton = (Button) view.findViewById(R.id.buttonMoreFuntion);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTextMessageSendButtonPressed();
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleActionPanel();
            }
        });
        messageEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean enter = actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN);
                if (enter && UserPreferences.getEnterSendMsg()) {
                    onTextMessageSendButtonPressed();
                    return true;
                }
                return false;
            }
        });
        messageEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && UserPreferences.getEnterSendMsg()) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        onTextMessageSendButtonPressed();
                    }
                    return true;
                }
                return false;
            }
        });
        initActions();
    }

    private void initActions() {
        actionsLayout.removeAllViews();
        for (int i = 0; i < actions.size(); i++) {
            final BaseAction action = actions.get(i);
            action.setContainer(container);
            action.setInputPanel(this, i);
            Button button = new Button(view.getContext());
            button.setText(action.getTitleId());
            button.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.onClick();
                }
            });
            actionsLayout.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        actionsLayout.setVisibility(View.GONE);
    }

    public void setInputPanelInterface(InputPanelInterface inputPanelInterface) {
        this.inputPanelInterface = inputPanelInterface;
    }

    public void setCustomization(SessionCustomization customization) {
        this.customization = customization;
    }

    /** Works on a new container (e.g. after the recipients changed). */
    public void reload(Container container, SessionCustomization customization) {
        this.container = container;
        this.customization = customization;
        for (BaseAction action : actions) {
            action.setContainer(container);
        }
    }

    private void toggleActionPanel() {
        if (actionsLayout.getVisibility() == View.VISIBLE) {
            actionsLayout.setVisibility(View.GONE);
        } else {
            actionsLayout.setVisibility(View.VISIBLE);
            container.proxy.onInputPanelExpand();
        }
    }

    /** Hides the actions; true when they were shown. */
    public boolean collapse(boolean immediately) {
        // The immediately flag is ignored in this stub, which hides only the action buttons; the
        // kit's panel also hides the soft keyboard and the emoji panel.
        if (actionsLayout.getVisibility() == View.VISIBLE) {
            actionsLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * This does nothing in this stub; the kit's panel ends any voice recording here.
     */
    public void onPause() {
    }

    /** The stand-in records no voice. */
    public boolean isRecording() {
        return false;
    }

    /** Hands a result started by an action (see BaseAction.makeRequestCode) to that action. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 8) - 1;
        if (index < 0 || index >= actions.size()) {
            return;
        }
        actions.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
    }

    public void notifySendMessageEnd() {
        if (inputPanelInterface != null) {
            inputPanelInterface.sendMessageEnd();
        }
    }

    private void onTextMessageSendButtonPressed() {
        String text = messageEditText.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        for (String account : container.getAccounts()) {
            IMMessage message = MessageBuilder.createTextMessage(account, container.sessionType, text);
            if (!container.proxy.sendMessage(message)) {
                return;
            }
        }
        messageEditText.setText("");
        notifySendMessageEnd();
    }
}

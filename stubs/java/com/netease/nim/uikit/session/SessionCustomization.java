/*
 * Stand-in for the NetEase IM UI kit (never published): what an app adds to a chat screen: its
 * input-panel actions, option buttons on the title bar, and where the chat background comes from.
 * Travels in intents and fragment arguments, so everything in it is Serializable.
 */
package com.netease.nim.uikit.session;

import android.content.Context;
import android.view.View;

import com.netease.nim.uikit.session.actions.BaseAction;

import java.io.Serializable;
import java.util.ArrayList;

public class SessionCustomization implements Serializable {
    /** Gives the chat background (a picture file) chosen for a contact. */
    public interface ContactInfoColleter extends Serializable {
        /** The background picture's path for account, or null. */
        String getContactBackgroudUrl(String account);

        void clearContactBackgroudUrl(String account);
    }

    /** A button on the chat screen's title bar. */
    public static abstract class OptionsButton implements Serializable {
        public String title;

        public abstract void onClick(Context context, View view, String sessionId);
    }

    /** A default background picture's path, used when the contact has none. */
    public String backgroundUri;

    /** The actions of the input panel, shown as buttons under "更多". */
    public ArrayList<BaseAction> actions;

    public ArrayList<OptionsButton> buttons;

    public ContactInfoColleter contactInfoColleter;
}

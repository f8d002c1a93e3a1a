/*
 * Stand-in for the NetEase IM UI kit (never published): what the input panel and its actions
 * work in: the screen, the session and the screen's proxy. A group send adds every recipient with
 * setAccounts; a message then goes to each of them.
 */
package com.netease.nim.uikit.session.module;

import android.app.Activity;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Container {
    public final Activity activity;
    public final String account;
    public final SessionTypeEnum sessionType;
    public final ModuleProxy proxy;
    private List<String> accounts;

    public Container(Activity activity, String account, SessionTypeEnum sessionType, ModuleProxy proxy) {
        this.activity = activity;
        this.account = account;
        this.sessionType = sessionType;
        this.proxy = proxy;
    }

    public void setAccounts(List<String> accounts) {
        this.accounts = accounts == null ? null : new ArrayList<>(accounts);
    }

    /** The sessions a message goes to: the accounts set, or else the container's own account. */
    public List<String> getAccounts() {
        if (accounts == null || accounts.isEmpty()) {
            return Collections.singletonList(account);
        }
        return Collections.unmodifiableList(accounts);
    }
}

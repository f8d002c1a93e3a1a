/*
 * Stand-in for the NetEase IM UI kit (never published): its entry point. Holds the app context,
 * the registry of message view holders, the recent-contact operator (pinning and deleting chats)
 * and opens the plain chat screen (session.activity.MessageActivity).
 */
package com.netease.nim.uikit;

import android.content.Context;

import com.netease.nim.uikit.session.IRecentContactOperator;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.activity.MessageActivity;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderFactory;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.standin.ImServer;

import java.util.HashSet;
import java.util.Set;

public class NimUIKit {
    private static Context context;
    private static IRecentContactOperator recentContactListener = new RecentContacts();

    public static void init(Context context) {
        NimUIKit.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** The logged-in IM account. */
    public static String getAccount() {
        return ImServer.getLoggedInAccount();
    }

    public static IRecentContactOperator getRecentContactListener() {
        return recentContactListener;
    }

    public static void setRecentContactListener(IRecentContactOperator listener) {
        recentContactListener = listener;
    }

    /** Messages whose attachment is of attachment's class are shown by viewHolder in the chat screen. */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attachment,
                                                 Class<? extends MsgViewHolderBase> viewHolder) {
        MsgViewHolderFactory.register(attachment, viewHolder);
    }

    /** Opens the chat screen of the session id (an account for P2P, a team id for Team). */
    public static void startChatting(Context context, String id, SessionTypeEnum sessionType,
                                     SessionCustomization customization, IMMessage anchor) {
        MessageActivity.start(context, id, sessionType, customization, anchor);
    }

    /** The recent one-to-one chats' operator: pinned accounts in memory; deleting clears the chat. */
    private static class RecentContacts implements IRecentContactOperator {
        private final Set<String> topAccounts = new HashSet<>();

        @Override
        public synchronized boolean isContactTopUp(String account) {
            return topAccounts.contains(account);
        }

        @Override
        public synchronized void setContactTopUp(String account, boolean topUp) {
            if (topUp) {
                topAccounts.add(account);
            } else {
                topAccounts.remove(account);
            }
        }

        @Override
        public synchronized boolean deleteContact(String account) {
            if (account == null) {
                return false;
            }
            topAccounts.remove(account);
            NIMClient.getService(MsgService.class).clearChattingHistory(account, SessionTypeEnum.P2P);
            return true;
        }
    }
}

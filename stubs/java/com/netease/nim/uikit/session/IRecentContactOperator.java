/* Stand-in for the NetEase IM UI kit (never published): what the app may do to a recent chat. */
package com.netease.nim.uikit.session;

public interface IRecentContactOperator {
    /** Whether the chat with account is pinned to the top of the recent chats. */
    boolean isContactTopUp(String account);

    void setContactTopUp(String account, boolean topUp);

    /** Removes the chat with account and its messages; true when done. */
    boolean deleteContact(String account);
}

/*
 * Part of the NetEase IM SDK stand-in (see com.netease.nimlib.sdk.NIMClient): the IM server's
 * side, in memory. The app's backend registers the IM accounts it hands out; a login succeeds
 * only with a registered account and its token.
 */
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ImServer {
    /** The IM server's code for a wrong account or token. */
    public static final int CODE_UNAUTHORIZED = 302;

    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, String> names = new HashMap<>();
    private static String loggedInAccount;

    public static synchronized void registerAccount(String account, String token, String name) {
        tokens.put(account, token);
        names.put(account, name);
    }

    static synchronized boolean login(String account, String token) {
        if (account == null || token == null || !token.equals(tokens.get(account))) {
            return false;
        }
        loggedInAccount = account;
        return true;
    }

    static synchronized void logout() {
        loggedInAccount = null;
    }

    /** Forgets what the server has taken (messages, mutes, teams, who is logged in), for a fresh start. */
    public static synchronized void reset() {
        loggedInAccount = null;
        messages.clear();
        muted.clear();
        TeamStore.reset();
        ((MsgServiceImpl) ServiceRegistry.get(MsgService.class)).reset();
    }

    public static synchronized String getLoggedInAccount() {
        return loggedInAccount;
    }

    public static synchronized String getName(String account) {
        return names.get(account);
    }

    static synchronized void setName(String account, String name) {
        names.put(account, name);
    }

    /**
     * Pushes a custom notification from fromAccount (e.g. the backend's system account) to the
     * logged-in account. Observers hear it on the main thread; while nobody observes it is kept
     * for that account. Returns false when no account is logged in.
     */
    public static boolean deliverCustomNotification(String fromAccount, String content) {
        String account = getLoggedInAccount();
        if (account == null) {
            return false;
        }
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(fromAccount);
        notification.setFromAccount(fromAccount);
        notification.setContent(content);
        notification.setTime(System.currentTimeMillis());
        ((MsgServiceObserveImpl) ServiceRegistry.get(MsgServiceObserve.class)).dispatchCustomNotification(account, notification);
        return true;
    }

    // ---- chat messages ----

    /** Every chat message the server has taken, oldest first. */
    private static final List<Message> messages = new ArrayList<>();
    /** owner account -> the accounts whose messages raise no notification for owner */
    private static final Map<String, Set<String>> muted = new HashMap<>();

    /** A chat message as the IM server keeps it: from an account to an account (P2P) or a team. */
    public static class Message {
        private final String uuid;
        private final String from;
        private final String to;
        private final SessionTypeEnum sessionType;
        private final MsgTypeEnum msgType;
        private final String content;
        private final String attachmentJson;
        private final long time;

        public Message(String uuid, String from, String to, SessionTypeEnum sessionType, MsgTypeEnum msgType,
                       String content, String attachmentJson, long time) {
            this.uuid = uuid;
            this.from = from;
            this.to = to;
            this.sessionType = sessionType;
            this.msgType = msgType;
            this.content = content;
            this.attachmentJson = attachmentJson;
            this.time = time;
        }

        public String getUuid() {
            return uuid;
        }

        public String getFrom() {
            return from;
        }

        /** the receiving account (P2P) or team id (Team) */
        public String getTo() {
            return to;
        }

        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        public MsgTypeEnum getMsgType() {
            return msgType;
        }

        public String getContent() {
            return content;
        }

        /** a custom message's attachment JSON, a picture's or video's path, null for text */
        public String getAttachmentJson() {
            return attachmentJson;
        }

        public long getTime() {
            return time;
        }
    }

    static synchronized void store(Message message) {
        messages.add(message);
    }

    /** The messages sent by or to account (P2P) or to team id account (Team), oldest first. */
    public static synchronized List<Message> getMessages(String account) {
        List<Message> result = new ArrayList<>();
        for (Message message : messages) {
            if (account.equals(message.getFrom()) || account.equals(message.getTo())) {
                result.add(message);
            }
        }
        return result;
    }

    /**
     * A one-to-one message that fromAccount (e.g. a resident's app) sends to toAccount (e.g. the
     * doctor): text when attachmentJson is null, else a custom message whose attachment the app's
     * registered parser reads back from attachmentJson. toAccount's client keeps it; when toAccount
     * is logged in its observers hear it.
     */
    public static void deliverMessage(String fromAccount, String toAccount, String content, String attachmentJson) {
        deliver(toAccount, new Message(UUID.randomUUID().toString(), fromAccount, toAccount, SessionTypeEnum.P2P,
                attachmentJson == null ? MsgTypeEnum.text : MsgTypeEnum.custom, content, attachmentJson,
                System.currentTimeMillis()));
    }

    /**
     * A message that fromAccount sends in the team teamId (text or custom as in deliverMessage):
     * every other member's client gets it. Returns false when there is no such team.
     */
    public static boolean deliverTeamMessage(String fromAccount, String teamId, String content, String attachmentJson) {
        if (TeamStore.getTeam(teamId) == null) {
            return false;
        }
        Message message = new Message(UUID.randomUUID().toString(), fromAccount, teamId, SessionTypeEnum.Team,
                attachmentJson == null ? MsgTypeEnum.text : MsgTypeEnum.custom, content, attachmentJson,
                System.currentTimeMillis());
        store(message);
        for (TeamMember member : TeamStore.members(teamId)) {
            if (!member.getAccount().equals(fromAccount)) {
                ((MsgServiceImpl) ServiceRegistry.get(MsgService.class)).receive(member.getAccount(), message);
            }
        }
        return true;
    }

    private static void deliver(String account, Message message) {
        store(message);
        ((MsgServiceImpl) ServiceRegistry.get(MsgService.class)).receive(account, message);
    }

    static synchronized boolean isMuted(String owner, String account) {
        Set<String> set = muted.get(owner);
        return set != null && set.contains(account);
    }

    static synchronized void setMuted(String owner, String account, boolean mute) {
        Set<String> set = muted.get(owner);
        if (set == null) {
            set = new HashSet<>();
            muted.put(owner, set);
        }
        if (mute) {
            set.add(account);
        } else {
            set.remove(account);
        }
    }
}

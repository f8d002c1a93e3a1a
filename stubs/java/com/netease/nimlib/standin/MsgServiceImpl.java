/*
 * Part of the NetEase IM SDK stand-in (see com.netease.nimlib.sdk.NIMClient): the client's message
 * side. Sent messages go to ImServer, which keeps them for their recipients; messages that
 * ImServer delivers are kept in the recipient's client history (per account, in memory); for the
 * logged-in account they are handed to the receive observers on the main thread and, unless their
 * chat is open, raise a tray notification (MessageNotifier). Custom attachments travel as
 * JSON and are read back with the registered MsgAttachmentParser.
 */
package com.netease.nimlib.standin;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class MsgServiceImpl implements MsgService {
    private static final Handler main = new Handler(Looper.getMainLooper());

    /** owner account -> that client's message history, oldest first */
    private final Map<String, List<IMMessage>> history = new HashMap<>();
    private final List<Observer<List<IMMessage>>> receiveObservers = new ArrayList<>();
    private MsgAttachmentParser parser;
    private String chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
    private SessionTypeEnum chattingType = SessionTypeEnum.None;

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        String owner = ImServer.getLoggedInAccount();
        if (owner == null || message == null || message.getSessionId() == null || message.getSessionId().isEmpty()) {
            return Futures.of(null, ImServer.CODE_UNAUTHORIZED);
        }
        MsgAttachment attachment = message.getAttachment();
        ImServer.store(new ImServer.Message(message.getUuid(), owner, message.getSessionId(), message.getSessionType(),
                message.getMsgType(), message.getContent(), attachment == null ? null : attachment.toJson(true),
                message.getTime()));
        synchronized (this) {
            List<IMMessage> list = historyOf(owner);
            if (!resend || !list.contains(message)) {
                list.add(message);
            }
        }
        return Futures.of(null, 0);
    }

    @Override
    public synchronized void setChattingAccount(String account, SessionTypeEnum sessionType) {
        chattingAccount = account;
        chattingType = sessionType;
    }

    synchronized String getChattingAccount() {
        return chattingAccount;
    }

    synchronized SessionTypeEnum getChattingType() {
        return chattingType;
    }

    @Override
    public synchronized void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    @Override
    public synchronized List<IMMessage> queryMessageList(String sessionId, SessionTypeEnum sessionType) {
        List<IMMessage> result = new ArrayList<>();
        String owner = ImServer.getLoggedInAccount();
        if (owner == null) {
            return result;
        }
        for (IMMessage message : historyOf(owner)) {
            if (message.getSessionType() == sessionType && message.getSessionId().equals(sessionId)) {
                result.add(message);
            }
        }
        return result;
    }

    @Override
    public synchronized void clearChattingHistory(String sessionId, SessionTypeEnum sessionType) {
        String owner = ImServer.getLoggedInAccount();
        if (owner == null) {
            return;
        }
        Iterator<IMMessage> it = historyOf(owner).iterator();
        while (it.hasNext()) {
            IMMessage message = it.next();
            if (message.getSessionType() == sessionType && message.getSessionId().equals(sessionId)) {
                it.remove();
            }
        }
    }

    /**
     * The clearRecent argument is ignored in this stub, which only drops the logged-in account's
     * message history; in the NetEase SDK, passing true also clears the recent-contacts list.
     */
    @Override
    public synchronized void clearMsgDatabase(boolean clearRecent) {
        String owner = ImServer.getLoggedInAccount();
        if (owner != null) {
            history.remove(owner);
        }
    }

    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        synchronized (this) {
            if (!register) {
                receiveObservers.remove(observer);
            } else if (!receiveObservers.contains(observer)) {
                receiveObservers.add(observer);
            }
        }
    }

    /**
     * A message the IM server delivers to owner: kept in owner's history and handed to the
     * observers when owner is the logged-in account.
     */
    void receive(String owner, ImServer.Message stored) {
        String sessionId = stored.getSessionType() == SessionTypeEnum.P2P ? stored.getFrom() : stored.getTo();
        final IMMessage message = new ImMessage(stored.getUuid(), stored.getFrom(), sessionId, stored.getSessionType(),
                stored.getMsgType(), stored.getContent(), readAttachment(stored), stored.getTime());
        final List<Observer<List<IMMessage>>> observers;
        final boolean chatting;
        synchronized (this) {
            historyOf(owner).add(message);
            if (!owner.equals(ImServer.getLoggedInAccount())) {
                return;
            }
            observers = new ArrayList<>(receiveObservers);
            chatting = chattingType == message.getSessionType() && sessionId.equals(chattingAccount);
        }
        if (!chatting) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    MessageNotifier.notify(message);
                }
            });
        }
        for (final Observer<List<IMMessage>> observer : observers) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    boolean registered;
                    synchronized (MsgServiceImpl.this) {
                        registered = receiveObservers.contains(observer);
                    }
                    if (registered) {
                        observer.onEvent(Collections.singletonList(message));
                    }
                }
            });
        }
    }

    private MsgAttachment readAttachment(ImServer.Message stored) {
        String json = stored.getAttachmentJson();
        if (json == null) {
            return null;
        }
        if (stored.getMsgType() == MsgTypeEnum.image || stored.getMsgType() == MsgTypeEnum.video) {
            return new FileAttachment(json);
        }
        MsgAttachmentParser p;
        synchronized (this) {
            p = parser;
        }
        return p == null ? null : p.parse(json);
    }

    /** Forgets every client's history and the open chat (see ImServer.reset). */
    synchronized void reset() {
        history.clear();
        chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
        chattingType = SessionTypeEnum.None;
    }

    private List<IMMessage> historyOf(String owner) {
        List<IMMessage> list = history.get(owner);
        if (list == null) {
            list = new ArrayList<>();
            history.put(owner, list);
        }
        return list;
    }
}

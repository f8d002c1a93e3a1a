/*
 * Stand-in for the NetEase IM SDK (see NIMClient): registration of observers for what the IM
 * server pushes to this client. Implemented by com.netease.nimlib.standin.MsgServiceObserveImpl.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public interface MsgServiceObserve {
    /** Custom (system) notifications sent to the logged-in account; delivered on the main thread. */
    void observeCustomNotification(Observer<CustomNotification> observer, boolean register);

    /** Chat messages that other accounts send to the logged-in account; delivered on the main thread. */
    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);
}

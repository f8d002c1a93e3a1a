/* Stand-in for the NetEase IM UI kit (never published): the chat screen as its input panel sees it. */
package com.netease.nim.uikit.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface ModuleProxy {
    /** Sends message; false when the screen refuses to send it. */
    boolean sendMessage(IMMessage message);

    void onInputPanelExpand();

    void shouldCollapseInputPanel();

    boolean isLongClickEnabled();
}

/* Stand-in for the NetEase IM SDK (see NIMClient): what an observer registered with the SDK hears. */
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}

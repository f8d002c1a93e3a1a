/* Stand-in for the NetEase IM SDK (see NIMClient). */
package com.netease.nimlib.sdk.uinfo.constant;

public enum UserInfoFieldEnum {
    Name
}

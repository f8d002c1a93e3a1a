/* Part of the NetEase IM SDK stand-in (see com.netease.nimlib.sdk.NIMClient). */
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.Map;

class UserServiceImpl implements UserService {
    @Override
    public InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        String account = ImServer.getLoggedInAccount();
        if (account == null) {
            return Futures.of(null, ImServer.CODE_UNAUTHORIZED);
        }
        Object name = fields.get(UserInfoFieldEnum.Name);
        if (name != null) {
            ImServer.setName(account, name.toString());
        }
        return Futures.of(null, 0);
    }
}

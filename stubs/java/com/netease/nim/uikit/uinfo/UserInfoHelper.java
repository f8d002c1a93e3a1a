/* Stand-in for the NetEase IM UI kit (never published): display names and user-info observers. */
package com.netease.nim.uikit.uinfo;

import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.List;

public class UserInfoHelper {
    private static final UserInfoObservable observable = new UserInfoObservable();

    /**
     * The title of a chat with sessionId: the other account's alias or name, or a team's name for
     * a team session.
     */
    public static String getUserTitleName(String sessionId, SessionTypeEnum sessionType) {
        if (sessionType == SessionTypeEnum.Team) {
            return TeamDataCache.getInstance().getTeamName(sessionId);
        }
        String alias = NimUserInfoCache.getInstance().getAlias(sessionId);
        return alias != null ? alias : NimUserInfoCache.getInstance().getUserName(sessionId);
    }

    public static void registerObserver(UserInfoObservable.UserInfoObserver observer) {
        observable.registerObserver(observer);
    }

    public static void unregisterObserver(UserInfoObservable.UserInfoObserver observer) {
        observable.unregisterObserver(observer);
    }

    /** Tells the registered observers that these accounts' user info changed. */
    public static void notifyChanged(List<String> accounts) {
        observable.notifyObservers(accounts);
    }
}

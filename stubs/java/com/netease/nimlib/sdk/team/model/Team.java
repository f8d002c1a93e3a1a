/* Stand-in for the NetEase IM SDK (see NIMClient): a team as the IM server describes it. */
package com.netease.nimlib.sdk.team.model;

public interface Team {
    String getId();

    String getName();

    /** the account that created the team (its owner) */
    String getCreator();

    int getMemberCount();
}

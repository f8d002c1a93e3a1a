/* Stand-in for the NetEase IM SDK (see NIMClient): one member of a team. */
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;

public interface TeamMember {
    String getTid();

    String getAccount();

    TeamMemberType getType();

    /** the member's nickname inside the team; null when none was set */
    String getTeamNick();
}

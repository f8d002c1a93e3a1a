/* Stand-in for the NetEase IM UI kit (never published): team helpers. */
package com.netease.nim.uikit.team.helper;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.Comparator;

public class TeamHelper {
    /** Orders members by role: the owner first, then managers, then ordinary members. */
    public static final Comparator<TeamMember> teamMemberComparator = new Comparator<TeamMember>() {
        @Override
        public int compare(TeamMember o1, TeamMember o2) {
            return rank(o1.getType()) - rank(o2.getType());
        }
    };

    private static int rank(TeamMemberType type) {
        if (type == TeamMemberType.Owner) {
            return 0;
        }
        if (type == TeamMemberType.Manager) {
            return 1;
        }
        return 2;
    }
}

/* Stand-in for the NetEase IM SDK (see NIMClient): a team member's role. */
package com.netease.nimlib.sdk.team.constant;

public enum TeamMemberType {
    /** an ordinary member */
    Normal,
    /** the team's owner (its creator) */
    Owner,
    /** a manager appointed by the owner */
    Manager
}

/*
 * Stand-in for the NetEase IM SDK (see NIMClient): teams (group chats). The server's side is
 * com.netease.nimlib.standin.TeamStore; every call acts as the logged-in account.
 */
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

public interface TeamService {
    /** Creates a team owned by the logged-in account, with the given accounts as members. */
    InvocationFuture<Team> createTeam(String name, List<String> members);

    /** The teams the logged-in account belongs to, oldest first. */
    InvocationFuture<List<Team>> queryTeamList();

    InvocationFuture<List<TeamMember>> queryMemberList(String teamId);

    InvocationFuture<TeamMember> queryTeamMember(String teamId, String account);

    /** Adds accounts to a team; only its owner or a manager may. */
    InvocationFuture<Void> addMembers(String teamId, List<String> accounts);

    /**
     * Removes a member: the owner may remove anyone but himself, a manager only ordinary
     * members.
     */
    InvocationFuture<Void> removeMember(String teamId, String account);
}

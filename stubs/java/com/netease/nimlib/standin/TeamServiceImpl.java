/* Part of the NetEase IM SDK stand-in (see com.netease.nimlib.sdk.NIMClient): teams, on TeamStore. */
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

class TeamServiceImpl implements TeamService {
    @Override
    public InvocationFuture<Team> createTeam(String name, List<String> members) {
        String account = ImServer.getLoggedInAccount();
        if (account == null) {
            return Futures.of(null, ImServer.CODE_UNAUTHORIZED);
        }
        return Futures.of(TeamStore.createTeam(account, name, members), 0);
    }

    @Override
    public InvocationFuture<List<Team>> queryTeamList() {
        String account = ImServer.getLoggedInAccount();
        if (account == null) {
            return Futures.of(null, ImServer.CODE_UNAUTHORIZED);
        }
        return Futures.of(TeamStore.teamsOf(account), 0);
    }

    @Override
    public InvocationFuture<List<TeamMember>> queryMemberList(String teamId) {
        if (ImServer.getLoggedInAccount() == null) {
            return Futures.of(null, ImServer.CODE_UNAUTHORIZED);
        }
        List<TeamMember> members = TeamStore.members(teamId);
        return Futures.of(members, members == null ? TeamStore.CODE_NOT_FOUND : 0);
    }

    @Override
    public InvocationFuture<TeamMember> queryTeamMember(String teamId, String account) {
        if (ImServer.getLoggedInAccount() == null) {
            return Futures.of(null, ImServer.CODE_UNAUTHORIZED);
        }
        TeamMember member = TeamStore.member(teamId, account);
        return Futures.of(member, member == null ? TeamStore.CODE_NOT_FOUND : 0);
    }

    @Override
    public InvocationFuture<Void> addMembers(String teamId, List<String> accounts) {
        String account = ImServer.getLoggedInAccount();
        if (account == null) {
            return Futures.of(null, ImServer.CODE_UNAUTHORIZED);
        }
        return Futures.of(null, TeamStore.addMembers(account, teamId, accounts));
    }

    @Override
    public InvocationFuture<Void> removeMember(String teamId, String account) {
        String operator = ImServer.getLoggedInAccount();
        if (operator == null) {
            return Futures.of(null, ImServer.CODE_UNAUTHORIZED);
        }
        return Futures.of(null, TeamStore.removeMember(operator, teamId, account));
    }
}

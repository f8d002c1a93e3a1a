/*
 * Stand-in for the NetEase IM UI kit (never published): teams and team members. Like the kit's
 * other caches here it reads the IM stand-in directly (see DataCacheManager): the get* calls
 * answer at once, the fetch* calls ask the IM SDK stand-in's TeamService and answer on the main
 * thread.
 */
package com.netease.nim.uikit.cache;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.standin.TeamStore;

import java.util.List;

public class TeamDataCache {
    private static final TeamDataCache instance = new TeamDataCache();

    public static TeamDataCache getInstance() {
        return instance;
    }

    /** The team, or null when there is none with that id. */
    public Team getTeamById(String teamId) {
        return TeamStore.getTeam(teamId);
    }

    /** The team's name; the id itself when the team is unknown. */
    public String getTeamName(String teamId) {
        Team team = getTeamById(teamId);
        return team == null ? teamId : team.getName();
    }

    /** The member, or null when the team or the member is unknown. */
    public TeamMember getTeamMember(String teamId, String account) {
        return TeamStore.member(teamId, account);
    }

    /** The teams of the logged-in account. */
    public void fetchTeamList(final SimpleCallback<List<Team>> callback) {
        NIMClient.getService(TeamService.class).queryTeamList().setCallback(new Answer<List<Team>>(callback));
    }

    public void fetchTeamMemberList(String teamId, final SimpleCallback<List<TeamMember>> callback) {
        NIMClient.getService(TeamService.class).queryMemberList(teamId).setCallback(new Answer<List<TeamMember>>(callback));
    }

    public void fetchTeamMember(String teamId, String account, final SimpleCallback<TeamMember> callback) {
        NIMClient.getService(TeamService.class).queryTeamMember(teamId, account).setCallback(new Answer<TeamMember>(callback));
    }

    /** Hands an IM result on to a SimpleCallback. */
    private static class Answer<T> implements RequestCallback<T> {
        private final SimpleCallback<T> callback;

        Answer(SimpleCallback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(T param) {
            if (callback != null) {
                callback.onResult(true, param);
            }
        }

        @Override
        public void onFailed(int code) {
            if (callback != null) {
                callback.onResult(false, null);
            }
        }

        @Override
        public void onException(Throwable exception) {
            if (callback != null) {
                callback.onResult(false, null);
            }
        }
    }
}

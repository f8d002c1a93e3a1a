/*
 * Part of the NetEase IM SDK stand-in (see com.netease.nimlib.sdk.NIMClient): the IM server's
 * side of teams (group chats), in memory. A team has an id, a name, an owner (its creator) and
 * members with their roles; the rules for who may add or remove members are checked here.
 */
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TeamStore {
    /** No such team, or the account is not in it. */
    public static final int CODE_NOT_FOUND = 404;
    /** The operator's role does not allow the operation. */
    public static final int CODE_NO_PERMISSION = 802;

    private static final Map<String, TeamRecord> teams = new LinkedHashMap<>();
    private static long nextId = 1001;

    private static class TeamRecord {
        final String id;
        final String name;
        final String creator;
        final Map<String, TeamMemberType> members = new LinkedHashMap<>();

        TeamRecord(String id, String name, String creator) {
            this.id = id;
            this.name = name;
            this.creator = creator;
        }
    }

    /** Creates a team owned by creator; members (without the creator, without repeats) join as Normal. */
    public static synchronized Team createTeam(String creator, String name, List<String> members) {
        String id = String.valueOf(nextId++);
        TeamRecord record = new TeamRecord(id, name, creator);
        record.members.put(creator, TeamMemberType.Owner);
        if (members != null) {
            for (String account : members) {
                if (account != null && !record.members.containsKey(account)) {
                    record.members.put(account, TeamMemberType.Normal);
                }
            }
        }
        teams.put(id, record);
        return snapshot(record);
    }

    /** The teams account belongs to, in creation order. */
    public static synchronized List<Team> teamsOf(String account) {
        List<Team> result = new ArrayList<>();
        for (TeamRecord record : teams.values()) {
            if (record.members.containsKey(account)) {
                result.add(snapshot(record));
            }
        }
        return result;
    }

    /** The team, or null when there is none with that id. */
    public static synchronized Team getTeam(String teamId) {
        TeamRecord record = teams.get(teamId);
        return record == null ? null : snapshot(record);
    }

    /** The members in joining order, or null when there is no such team. */
    public static synchronized List<TeamMember> members(String teamId) {
        TeamRecord record = teams.get(teamId);
        if (record == null) {
            return null;
        }
        List<TeamMember> result = new ArrayList<>();
        for (Map.Entry<String, TeamMemberType> e : record.members.entrySet()) {
            result.add(new MemberInfo(teamId, e.getKey(), e.getValue()));
        }
        return result;
    }

    /** The member, or null when the team or the member does not exist. */
    public static synchronized TeamMember member(String teamId, String account) {
        TeamRecord record = teams.get(teamId);
        if (record == null || !record.members.containsKey(account)) {
            return null;
        }
        return new MemberInfo(teamId, account, record.members.get(account));
    }

    /** Adds accounts as Normal members; returns 0 or an error code. */
    public static synchronized int addMembers(String operator, String teamId, List<String> accounts) {
        TeamRecord record = teams.get(teamId);
        if (record == null || !record.members.containsKey(operator)) {
            return CODE_NOT_FOUND;
        }
        if (record.members.get(operator) == TeamMemberType.Normal) {
            return CODE_NO_PERMISSION;
        }
        for (String account : accounts) {
            if (account != null && !record.members.containsKey(account)) {
                record.members.put(account, TeamMemberType.Normal);
            }
        }
        return 0;
    }

    /**
     * Removes account from the team; returns 0 or an error code. The owner may remove anyone but
     * himself, a manager only Normal members, a Normal member nobody.
     */
    public static synchronized int removeMember(String operator, String teamId, String account) {
        TeamRecord record = teams.get(teamId);
        if (record == null || !record.members.containsKey(operator)
                || !record.members.containsKey(account)) {
            return CODE_NOT_FOUND;
        }
        TeamMemberType operatorType = record.members.get(operator);
        TeamMemberType targetType = record.members.get(account);
        boolean allowed = !operator.equals(account)
                && (operatorType == TeamMemberType.Owner
                || (operatorType == TeamMemberType.Manager && targetType == TeamMemberType.Normal));
        if (!allowed) {
            return CODE_NO_PERMISSION;
        }
        record.members.remove(account);
        return 0;
    }

    /** Forgets every team (a fresh server). */
    public static synchronized void reset() {
        teams.clear();
        nextId = 1001;
    }

    private static Team snapshot(TeamRecord record) {
        return new TeamInfo(record.id, record.name, record.creator, record.members.size());
    }

    private static class TeamInfo implements Team {
        private final String id;
        private final String name;
        private final String creator;
        private final int memberCount;

        TeamInfo(String id, String name, String creator, int memberCount) {
            this.id = id;
            this.name = name;
            this.creator = creator;
            this.memberCount = memberCount;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getCreator() {
            return creator;
        }

        @Override
        public int getMemberCount() {
            return memberCount;
        }
    }

    private static class MemberInfo implements TeamMember {
        private final String tid;
        private final String account;
        private final TeamMemberType type;

        MemberInfo(String tid, String account, TeamMemberType type) {
            this.tid = tid;
            this.account = account;
            this.type = type;
        }

        @Override
        public String getTid() {
            return tid;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public TeamMemberType getType() {
            return type;
        }

        @Override
        public String getTeamNick() {
            return null;
        }
    }
}

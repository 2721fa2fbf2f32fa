/*
 * Keeps the current team in a static map shared by every TeamOperate instance. addTeam drops any
 * other team before storing, so the map holds at most one entry. Map reads and writes lock on the
 * map itself. The user-level methods look the team up under that lock, then change the Team object
 * outside it.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team;

import com.belronex.hmteamservice.entity.TeamUser;
import com.belronex.niushoushan.Niushoushan.Model.Team.Team;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 内存中的团队数据（所有实例共用一份）：用户同一时间只在一个团队里，以团队ID为键保存。
 */
public class TeamOperate {
	/**
	 * LinkedHashMap keeps insertion order, so getOneTeam's first value is the stored team; being
	 * static, the map is the same for every instance.
	 */
	private static final Map<String, Team> teams = new LinkedHashMap<String, Team>();

	/** 保存团队；用户只在一个团队中，所以先清掉别的团队 */
	public void addTeam(Team team) {
		if (team == null) {
			return;
		}
		synchronized (teams) {
			// Re-adding a stored ID only replaces the Team object; a new ID clears the map first,
			// so holding A and then adding B leaves only B.
			if (!teams.containsKey(team.getTeamID())) {
				teams.clear();
			}
			teams.put(team.getTeamID(), team);
		}
	}

	/** 当前团队，没有时为null */
	public Team getOneTeam() {
		synchronized (teams) {
			return teams.isEmpty() ? null : teams.values().iterator().next();
		}
	}

	public Team getTeamById(String teamId) {
		synchronized (teams) {
			// A null ID returns null without a lookup.
			return teamId == null ? null : teams.get(teamId);
		}
	}

	public int getTeamCount() {
		synchronized (teams) {
			return teams.size();
		}
	}

	public void removeAllTeam() {
		synchronized (teams) {
			teams.clear();
		}
	}

	public void setAllUsersOffline(String teamId) {
		Team team = getTeamById(teamId);
		if (team != null && team.getpUsers() != null) {
			for (TeamUser user : team.getpUsers().values()) {
				// Writes state 0 on every member of the team; this loop runs without holding the
				// map lock.
				user.setState(0);
			}
		}
	}

	public void addOneUserByTeamId(TeamUser user, String teamId) {
		Team team = getTeamById(teamId);
		if (team != null && user != null) {
			team.addUser(user);
		}
	}

	public void removeOneUserByTeamId(String userId, String teamId) {
		Team team = getTeamById(teamId);
		if (team != null) {
			team.removeOneUserById(userId);
		}
	}

	public TeamUser getOneUserByUserId(String teamId, String userId) {
		Team team = getTeamById(teamId);
		return team == null ? null : team.getOneUserByUserId(userId);
	}

	public void updateOneUser(TeamUser user, String teamId) {
		Team team = getTeamById(teamId);
		if (team != null) {
			team.updateOneUser(user);
		}
	}

	public List<TeamUser> hmUserToList(Map<String, TeamUser> users) {
		return users == null ? null : new ArrayList<TeamUser>(users.values());
	}

	/** 团队的全部队员，可按昵称排序；团队不存在时为null */
	public List<TeamUser> getAllUserByTeamIdWithType(String teamId, TeamDefine.TeamSortType sortType) {
		Team team = getTeamById(teamId);
		if (team == null) {
			return null;
		}
		// A team without a user map gives an empty list, not null; the list is a new ArrayList, so
		// sorting it leaves the team's map order untouched.
		List<TeamUser> list = team.getpUsers() == null ? new ArrayList<TeamUser>() : hmUserToList(team.getpUsers());
		if (sortType == TeamDefine.TeamSortType.TeamSortTypeByNickName) {
			Collections.sort(list, new Comparator<TeamUser>() {
				@Override
				public int compare(TeamUser a, TeamUser b) {
					// String.compareTo orders by UTF-16 code units and is case-sensitive; a null
					// nickname throws NullPointerException.
					return a.getNickName().compareTo(b.getNickName());
				}
			});
		}
		return list;
	}

	/** 有没有未读的团队消息或队员消息 */
	public boolean checkUnreadMessage() {
		synchronized (teams) {
			for (Team team : teams.values()) {
				// Returns at the first unread team or member message; false only when everything
				// is read or no team is stored.
				if (!team.getIsTeamMsgRead()) {
					return true;
				}
				if (team.getpUsers() != null) {
					for (TeamUser user : team.getpUsers().values()) {
						if (!user.getIsMessageRead()) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
}

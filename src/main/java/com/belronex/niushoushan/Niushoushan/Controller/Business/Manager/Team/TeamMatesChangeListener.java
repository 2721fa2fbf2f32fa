/*
 * Notifications about other team members joining, quitting, updating their profile or moving, each
 * tagged with the team ID.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team;

import com.belronex.hmteamservice.entity.TeamUser;

public interface TeamMatesChangeListener {
	void notifyNewUserJoined(TeamUser userJoined,String teamID);
	void notifyUserQuited(String quitUserID,String teamID);
	void notifyTeamUserUpdate(TeamUser userChange,String teamID);
	void notifyTeamUserLocation(TeamUser localChangeUser,String teamID);
}

/*
 * Callbacks reporting whether creating, joining or connecting to a team worked; create and join
 * also carry an error code and message.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team;

public interface TeamLoginListener {
	void callBackCreateTeamResult(boolean isCreateTeamSuccess,int errorCode,String errorMessage);
	void callBackJoinTeamResult(boolean isJoinTeamSuccess,int errorCode,String errorMessage);
	void callBackConnectTeamResult(boolean isConnectedSuccess); 
}

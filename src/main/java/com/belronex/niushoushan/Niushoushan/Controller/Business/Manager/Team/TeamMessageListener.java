/*
 * Callbacks for team text messaging: send status, with a state and reason, for personal and team
 * messages, and notice of received personal and team messages.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team;

import com.belronex.hmteamservice.entity.TeamTextMessage;

public interface TeamMessageListener {
	void callBackSendPersonalMessageStatus(TeamTextMessage message,TeamDefine.TEAM_MESSAGE_STATE state,String reasonDesc);
	void callBackSendTeamMessageStatus(TeamTextMessage message,TeamDefine.TEAM_MESSAGE_STATE state,String reasonDesc);
	void notifyReceivedPersonalMessage(TeamTextMessage messageReceived);
	void notifyReceivedTeamMessage(TeamTextMessage messageReceived);
}

/*
 * Callback that delivers the latest full list of team members.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team;

import java.util.List;

public interface TeamGetAllTeamMatesListener {
	void callBackNewestTeamMates(List allTeamMate);
}

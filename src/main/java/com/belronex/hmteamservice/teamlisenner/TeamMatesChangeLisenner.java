/*
 * Callback interface whose two methods each receive a list of strings about teammates from the
 * server.
 */
package com.belronex.hmteamservice.teamlisenner;

import java.util.List;

public interface TeamMatesChangeLisenner {
	/*
	 * 队员修改自身通知从服务器
	 */
	public void teamMateModifySelfInfoFromServer(List<String> results);
	/*
	 * 队员退出团队通知从服务器
	 */
	public void teamMatesExitTeamFromServer(List<String> results);
}

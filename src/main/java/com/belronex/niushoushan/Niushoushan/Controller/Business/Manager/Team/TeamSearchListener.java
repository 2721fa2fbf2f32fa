/*
 * One callback carries success, an error text, the teams found, and whether the request was a
 * refresh or a load-more.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team;

import com.belronex.niushoushan.Niushoushan.Model.Team.Team;

import java.util.List;

/**
 * 团队列表（搜索）结果回调。
 */
public interface TeamSearchListener {
	void callBackOnlineTeams(boolean successed, String sErrorMessage, List<Team> teams,
			TeamDefine.REQUEST_TEAMLIST_TYPE type);
}

package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team;

/**
 * Each result comes with a success flag and an error message.
 */
public interface TeamMySelfChangeListener {
	void callBackUpdateMyselfInfo(boolean isUpdateSuccess,String errorMsg);
	void callBackQuitTeam(boolean isQuitSuccess,String errorMsg);
}

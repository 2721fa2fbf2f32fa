/*
 * A single callback that passes the index of the tab to switch to.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team;

/**
 * 队友列表界面要求切换主界面的Tab时回调。
 */
public interface TeamShowFriendListListener {
	void callBackFriendListOnCreate(int index);
}

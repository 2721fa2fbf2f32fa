/*
 * A single callback with no arguments and no return value.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team;

/**
 * 与团队服务器的连接断开时回调。
 */
public interface TeamSocketDisconnectedListener {
	void notifySocketDisconnected();
}

package com.belronex.hmteamservice.teamlisenner;

import java.util.List;

/**
 * @ClassName: 团队登陆 创建 加入 回调接口回复
 * */
public interface TeamLoginLisenner {
	/*
	 * 团队创建回复
	 */
	public void teamCreatingResult(List<String> results);
	/**
	 * 团队加入回复
	 * @param results
	 */
	public void teamJoiningResult(List<String> results);  //加入团队
	/**
	 * 团队登陆回复
	 * @param results
	 */
	public void teamLoginResult(List<String> results);
}

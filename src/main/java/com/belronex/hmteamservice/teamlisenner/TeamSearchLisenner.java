/*
 * Callback interface with two methods that receive team search results as lists of strings.
 */
package com.belronex.hmteamservice.teamlisenner;

import java.util.List;

public interface TeamSearchLisenner {  //团队搜索接口
	public void teamSearchByNameFromServer(List<String> results);
	public void teamSearchByConditionFromServer(List<String> results);
}

package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.WelcomePage;

import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.niushoushan.Niushoushan.Model.WelcomePage.AppVersionEntity;
import com.belronex.niushoushan.Niushoushan.Model.WelcomePage.DatabaseVersionEntity;

/**
 * 欢迎页
 */
public interface WelcomePageListener extends BaseManager.RequestListener {
	/**
	 * 请求数据表版本返回
	 * @param dbVersionEntity
	 */
	public void callBackRequestDb(DatabaseVersionEntity dbVersionEntity);
	/**
	 * 获取本地数据表版本
	 * @param dbVersionEntity
	 */
	public void callBackTreatDb(DatabaseVersionEntity dbVersionEntity);
	/**
	 * 请求app版本
	 * @param appversionEntity
	 */
	public void callBackAppVerison(AppVersionEntity appversionEntity);
	/**
	 * 请求app版本失败
	 */
	public void callBackAppVersionError();
}

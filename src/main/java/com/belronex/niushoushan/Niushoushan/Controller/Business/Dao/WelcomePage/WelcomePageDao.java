/*
 * Reads and writes the database version string kept in TB_DataTbVersion. getDbVersion wraps the
 * first row's value in an entity. updateDbVersion overwrites the stored value and, if the update
 * succeeds, reads it back through getDbVersion only to write a debug log.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.WelcomePage;

import android.content.Context;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Dao.Base.BaseDao;
import com.belronex.niushoushan.Niushoushan.Model.DB.Helper.DBHelper;
import com.belronex.niushoushan.Niushoushan.Model.WelcomePage.DatabaseVersionEntity;

import java.util.List;
import java.util.Map;

/**
 * WelcomePage的DAO
 * 
 */
public class WelcomePageDao extends BaseDao {

	/**
	 * logger日志
	 */
	private static final HMLoggerUtil logger = HMLoggerUtil
			.getLog(WelcomePageDao.class);

	/**
	 * WelcomePage的DAO
	 * 
	 * @param context
	 */
	public WelcomePageDao(Context context) {
		super(context);
	}
	
	/**
	 * 查询数据库版本号
	 * 
	 * @return DatabaseVersionEntity
	 */
	public DatabaseVersionEntity getDbVersion() {
		String sSql = "select DataTbVersion_TbVersion from TB_DataTbVersion";
		List<Map<String, String>> list = DBHelper.getInstance(context)
				.rawQuery(sSql);
		// The entity is created before the row check, so the caller always receives an object.
		// With no rows, its version simply stays unset.
		DatabaseVersionEntity pDatabaseVersionEntity = new DatabaseVersionEntity();
		if (list.size() > 0) {

			Map<String, String> map = list.get(0);
			pDatabaseVersionEntity.setsDatabaseVersion(map
					.get("DataTbVersion_TbVersion"));

		}
		return pDatabaseVersionEntity;
	}
	
	/**
	 * 更新用户sqllite中的数据库版本
	 * 
	 * @param pDatabaseVersionEntity
	 */
	public void updateDbVersion(DatabaseVersionEntity pDatabaseVersionEntity) {
		String sVersion = pDatabaseVersionEntity.getsDatabaseVersion();
		// 转义单引号，避免拼接SQL出错
		String sSql = "update TB_DataTbVersion set DataTbVersion_TbVersion= "
				+ (sVersion == null ? "NULL" : "'" + sVersion.replace("'", "''") + "'");

		logger.debug("", "更新数据库sqllite中的版本信息sql=" + sSql);

		boolean bResult = DBHelper.getInstance(context).rawUpdate(sSql);

		if (!bResult) {

			logger.debug("", "更新数据库sqllite中的版本信息失败!");

		} else {

			// Reassigning the parameter changes only this local reference. The caller's entity is
			// not replaced, and the re-read value is used only in the debug log.
			pDatabaseVersionEntity = getDbVersion();
			logger.debug("", "调试version="
					+ pDatabaseVersionEntity.getsDatabaseVersion());

		}

	}
}

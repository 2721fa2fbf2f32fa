/*
 * Bare data-access class: its constructor passes the context on to BaseDao, and a class-scoped
 * logger is its only field; no queries exist yet.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.Buddha;

import android.content.Context;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Dao.Base.BaseDao;

/**
 *
 * 朝拜——禅修服务Dao<br>
 *      处理禅修服务的与数据库的操作
 */
public class BuddhaMeditationServiceDao extends BaseDao {
	private static final HMLoggerUtil logger = HMLoggerUtil.getLog(BuddhaMeditationServiceDao.class);

	public BuddhaMeditationServiceDao(Context context) {
		super(context);
	}

}

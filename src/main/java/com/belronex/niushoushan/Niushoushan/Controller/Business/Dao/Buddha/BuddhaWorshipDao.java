/*
 * Only forwards the context to BaseDao and defines a logger keyed to this class; no database
 * operations are implemented here.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.Buddha;

import android.content.Context;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Dao.Base.BaseDao;

/**
 *
 * 朝拜Dao<br>
 *      处理朝拜的与数据库的操作
 */
public class BuddhaWorshipDao extends BaseDao {
	private static final HMLoggerUtil logger = HMLoggerUtil.getLog(BuddhaWorshipDao.class);

	public BuddhaWorshipDao(Context context) {
		super(context);
	}

}

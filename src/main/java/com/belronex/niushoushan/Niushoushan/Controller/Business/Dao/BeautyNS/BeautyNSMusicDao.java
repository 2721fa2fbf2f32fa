/*
 * Adds no database operations yet: the constructor hands the context to BaseDao, and the static
 * logger is bound to this class.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.BeautyNS;

import android.content.Context;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Dao.Base.BaseDao;

/**
 *
 * 发现美牛山——录播Dao<br>
 *      处理发现美牛山——录播的与数据库的操作
 */
public class BeautyNSMusicDao extends BaseDao {
	private static final HMLoggerUtil logger = HMLoggerUtil.getLog(BeautyNSMusicDao.class);

	public BeautyNSMusicDao(Context context) {
		super(context);
	}

}

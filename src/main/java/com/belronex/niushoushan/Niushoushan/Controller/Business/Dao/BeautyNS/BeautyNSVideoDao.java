/*
 * Holds no queries of its own; it only forwards the Android context to BaseDao and keeps a logger
 * created for this class.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.BeautyNS;

import android.content.Context;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Dao.Base.BaseDao;

/**
 *
 * 发现美牛山——视频Dao<br>
 *      处理发现美牛山——视频的与数据库的操作
 */
public class BeautyNSVideoDao extends BaseDao {
	private static final HMLoggerUtil logger = HMLoggerUtil.getLog(BeautyNSVideoDao.class);

	public BeautyNSVideoDao(Context context) {
		super(context);
	}

}

/*
 * Contains no queries so far; the constructor passes the Android context to BaseDao, and a static
 * logger is set up for this class.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.CarLocating;

import android.content.Context;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Dao.Base.BaseDao;

/**
 *
 * 车辆定位Dao<br>
 *      处理车辆查找的与数据库的操作
 */
public class CarLocatingDao extends BaseDao {
	private static final HMLoggerUtil logger = HMLoggerUtil.getLog(CarLocatingDao.class);

	public CarLocatingDao(Context context) {
		super(context);
	}

}

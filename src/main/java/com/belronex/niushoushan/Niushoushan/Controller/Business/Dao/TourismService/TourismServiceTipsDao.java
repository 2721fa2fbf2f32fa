/*
 * Data-access class for tourism service tips. It declares only a class logger and a constructor
 * that passes the context on to BaseDao, and runs no queries of its own.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.TourismService;

import android.content.Context;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Dao.Base.BaseDao;

/**
 * 旅游服务提示的DAO
 * 
 */
public class TourismServiceTipsDao extends BaseDao {

	private static final HMLoggerUtil logger = HMLoggerUtil
			.getLog(TourismServiceTipsDao.class);

	public TourismServiceTipsDao(Context context) {
		super(context);
	}
	
	
}

/*
 * Extends BaseDao with nothing but a constructor that forwards the Android Context and a logger
 * tagged with this class; no queries are defined here.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.Information;

import android.content.Context;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Dao.Base.BaseDao;

/**
* 资讯Dao
*
*/
public class InformationDao extends BaseDao{

	private static final HMLoggerUtil logger = HMLoggerUtil.getLog(InformationDao.class);

	public InformationDao(Context context) {
		super(context);
	}

}

/*
 * Subclasses BaseDao, passing an Android Context to its constructor, and adds only a class-tagged
 * logger; it defines no queries of its own.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.Inbox;

import android.content.Context;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Dao.Base.BaseDao;

/**
* 收件箱Dao
*
*/
public class InboxDao extends BaseDao{

	private static final HMLoggerUtil logger = HMLoggerUtil.getLog(InboxDao.class);

	public InboxDao(Context context) {
		super(context);
	}

}

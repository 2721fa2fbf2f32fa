/*
 * Looks up a string value for a given type by passing the caller's context and type to a fresh
 * SurroundingDao on each call, keeping no state of its own.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Surrounding;

import android.content.Context;

import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.Surrounding.SurroundingDao;

public class SurroundingKeyValueManager extends BaseManager {
	
	public String getKeyValue(Context context, String type) {
		SurroundingDao dao = new SurroundingDao();
		return dao.getKeyValue(context, type);
	}

	@Override
	public void requestNewDataAsync() {
		
	}

	@Override
	public void requestMoreDataAsync() {
		
	}

}

/*
 * Reads and writes settings keyed by a string ID with integer values. Every call builds a fresh
 * SettingDao from the stored context and forwards to it, so this class holds nothing beyond the
 * context and caches no values.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.SettingManager;

import android.content.Context;

import com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.SettingDao.SettingDao;
import com.belronex.niushoushan.Niushoushan.Model.Setting.SettingEntity;

import java.util.List;

public class SettingManager {
	private Context context;
	
	public SettingManager(Context context) {
		super();
		this.context = context;
	}

	public List<SettingEntity> getSettingValueFromDB(){
		SettingDao dao=new SettingDao(context);
		return dao.getSettingValueFromDB();
	}
	
	public void setSettingValueToDB(String settingId,int value){
		SettingDao dao=new SettingDao(context);
		dao.setSettingValueToDB(settingId,value);
	}
	
	public int getValueFromDBWithSettingId(String settingId){
		SettingDao dao=new SettingDao(context);
		return dao.getValueFromDBWithSettingId(settingId);
	}
}

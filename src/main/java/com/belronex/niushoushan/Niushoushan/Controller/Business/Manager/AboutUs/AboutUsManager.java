/*
 * Builds an AboutUsEntity for display, taking the version from a database query and every other
 * field from LanguageManager lookups by key. The two async request hooks are empty, so this
 * manager makes no network requests.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.AboutUs;

import android.content.Context;

import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.AboutUs.AboutUsDao;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Model.AboutUs.AboutUsEntity;

public class AboutUsManager extends BaseManager {

	/**
	 * Kept for the DAO and language lookups made on each getAboutUsEntity call.
	 */
	private Context context;
	public AboutUsManager(Context context){
		this.context = context;
	}
	
	public AboutUsEntity getAboutUsEntity(){
		AboutUsEntity entity = new AboutUsEntity();
		
		AboutUsDao dao = new AboutUsDao(context);
		
		// A new DAO is made on each call, so the version is re-queried every time.
		entity.setVersion(dao.quaryAboutUs());
		
		//初始化字符串
		entity.setAboutUsName(LanguageManager.getInstance(context).stringWithName("L_ABOUT_US"));
		entity.setCompanyName(LanguageManager.getInstance(context).stringWithName("L_ABOUT_US_APP_ALL_NAME"));
		entity.setHelper(LanguageManager.getInstance(context).stringWithName("L_ABOUT_US_TOURIST_HELPER"));
		entity.setService(LanguageManager.getInstance(context).stringWithName("L_ABOUT_US_HELP"));
		entity.setsPhoneNumber(LanguageManager.getInstance(context).stringWithName("L_ABOUT_US_PHONE_NUMBER"));
		// Joins two localized strings with a full-width colon: if the keys resolve to A and B, the
		// result is "A：B".
		entity.setCopyright(LanguageManager.getInstance(context).stringWithName("L_ABOUT_US_COPYRIGHT")+"："+LanguageManager.getInstance(context).stringWithName("L_ABOUT_US_COMPANY_NAME"));

		return entity;
	}
	
	@Override
	public void requestNewDataAsync() {
		
	}

	@Override
	public void requestMoreDataAsync() {
		
	}

}

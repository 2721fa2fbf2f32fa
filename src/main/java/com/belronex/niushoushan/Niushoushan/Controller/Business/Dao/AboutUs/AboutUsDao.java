/*
 * Reads the app's current version string from the first row of TB_Appversion through the shared
 * DBHelper, and falls back to a fixed default when the table is empty.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.AboutUs;

import android.content.Context;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Dao.Base.BaseDao;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Dao.Language.LanguageDao;
import com.belronex.niushoushan.Niushoushan.Model.DB.Helper.DBHelper;

import java.util.List;
import java.util.Map;

/**
 *
 * 关于我们控制层<br>
 */
public class AboutUsDao extends BaseDao{
	private static final HMLoggerUtil logger = HMLoggerUtil.getLog(LanguageDao.class);
     public AboutUsDao(Context context){
    	 super(context);
     }

     /**
      * 关于我们
      * @return String
      */

     public String quaryAboutUs(){
    	 String sSql = "SELECT AppVersion_CurrentVersion FROM TB_Appversion";
 	     List<Map<String, String>> list = DBHelper.getInstance(context).rawQuery(sSql);
         String version;
  	      // Only the first row is used and any further rows are ignored; an empty result gives the
  	      // default "1.0".
  	      if(list.size() !=0){
  	     	Map<String, String> map = list.get(0);
  	     	// The map key must match the column name selected above exactly.
  	     	version = map.get("AppVersion_CurrentVersion");
  	      }else{
		    version="1.0";
  	      }
  	      return version;
     }

}

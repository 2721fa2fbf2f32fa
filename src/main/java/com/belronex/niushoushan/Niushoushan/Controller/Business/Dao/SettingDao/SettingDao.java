/*
 * Reads and writes integer switches kept in TB_Setting of the main database, reached through
 * DBHelper.getInstance(). Each row has a setting_id, a description and an int setting_value. One
 * method loads every row into SettingEntity objects. One overwrites the value for a given id. One
 * reads a single value and returns 1 when no row matches.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.SettingDao;

import android.content.ContentValues;
import android.content.Context;

import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Dao.Base.BaseDao;
import com.belronex.niushoushan.Niushoushan.Model.DB.Helper.DBHelper;
import com.belronex.niushoushan.Niushoushan.Model.Setting.SettingEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SettingDao extends BaseDao {
    
    public SettingDao(Context context) {
        super(context);
    }
    
    /**
     * 功能：获取系统配置信息
     * 入参：无
     * 出参：配置列表
     * */
    public List<SettingEntity> getSettingValueFromDB()
    {
        String sqlStr = "select * from TB_Setting";
        List<Map<String, String>> list = DBHelper.getInstance().rawQuery(sqlStr);
        List<SettingEntity> returnList = new ArrayList<SettingEntity>();
        for (int i = 0; i < list.size(); i++)
        {
            Map<String, String> map = list.get(i);
            SettingEntity entity = new SettingEntity();
            entity.setSetting_id(map.get("setting_id"));
            entity.setSetting_desc(map.get("setting_desc"));
            // Integer.parseInt throws NumberFormatException if a row's setting_value is null or
            // not a whole number, so one bad row makes the whole load fail.
            entity.setSetting_value(Integer.parseInt(map.get("setting_value")));
            returnList.add(entity);
        }
        return returnList;
    }
    
    /**功能：设置系统配置值
     * 入参：id--配置id，value--配置值
     * 出参：无
     * */
    public void setSettingValueToDB(String id, int value)
    {
        ContentValues cv = new ContentValues();
        cv.put("setting_value", value);
        // Writes setting_value into every row whose setting_id equals id, and leaves setting_desc
        // as it was.
        DBHelper.getInstance().rawUpdate("TB_Setting", cv , "setting_id='" + id + "'");
    }
    
    /**
     * 功能：查询tb_setting表判断该权限是否开启
     * 入参：setting_id
     * 出参：是否开启
     * */
    public int getValueFromDBWithSettingId(String settingId){
        String sqlStr = "select * from TB_Setting where setting_id='" + settingId + "'";
        List<Map<String, String>> list = DBHelper.getInstance().rawQuery(sqlStr);
        //默认开启
        int isOpen = 1;
        if (list.size() > 0)
        {
            // If several rows share the id, only the first row returned is read.
            Map<String, String> map = list.get(0);
            isOpen = Integer.parseInt(map.get("setting_value"));
        }
        return isOpen;
    }
    
}

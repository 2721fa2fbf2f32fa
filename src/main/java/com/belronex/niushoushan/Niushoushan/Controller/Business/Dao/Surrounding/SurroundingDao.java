/*
 * Looks up one Surrounding_SearchValue by its Surrounding_SearchKey in TB_SurroundingSearch. It
 * returns the value from the first matching row, or null when the key has no row.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.Surrounding;

import android.content.Context;

import com.belronex.niushoushan.Niushoushan.Model.DB.Helper.DBHelper;

import java.util.List;
import java.util.Map;

public class SurroundingDao {
    
    public String getKeyValue(Context context, String keyName)
    {
        String ssql = "SELECT Surrounding_SearchValue FROM TB_SurroundingSearch " + " where Surrounding_SearchKey = '" + keyName + "'";
        List<Map<String, String>> list = DBHelper.getInstance(context).rawQuery(ssql);
        if (list.size() == 0)
        {
            return null;
        }
        else
        {
            // If a key appears more than once, only the first row is used.
            Map<String, String> map = list.get(0);
            String value = map.get("Surrounding_SearchValue");
            return value;
        }
    }
}

/*
 * Loads the one-button call entries, each with a description in the requested language and a
 * telephone number. All rows come from a single raw SQL join that DBHelper returns as
 * column-name-to-string maps. Each map is then copied into a new entity, in the order the database
 * returns the rows.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.OneButtonCall;

import android.content.Context;

import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Dao.Base.BaseDao;
import com.belronex.niushoushan.Niushoushan.Model.DB.Helper.DBHelper;
import com.belronex.niushoushan.Niushoushan.Model.Language.LanguageEntity;
import com.belronex.niushoushan.Niushoushan.Model.OneButtonCall.OneButtonCallEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OneButtonCallDao extends BaseDao {

    public OneButtonCallDao(Context pContext) {
        super(pContext);
    }

    /**
     * Returns one entity per row of TB_OneKeyToAlarm, and an empty list when the table has none;
     * the language's short name picks the description column.
     */
    public List<OneButtonCallEntity> getOneButtonCallListWithLanguage(LanguageEntity pLangugae) {
        String sLang = pLangugae.getShortName();
        // The left join keeps alarm rows that have no matching text key; their language columns
        // come back absent, so the description is null.
        String sSql = "SELECT TB_OneKeyToAlarm.*, TB_Language_Text_Sync.* FROM TB_OneKeyToAlarm left join TB_Language_Text_Sync on TB_Language_Text_Sync.Text_Key == TB_OneKeyToAlarm.OneKeyToAlarm_description";

        List<Map<String, String>> data = DBHelper.getInstance(this.context).rawQuery(sSql);
        List<OneButtonCallEntity> resultList = new ArrayList<>();
        for (int index = 0; index < data.size(); index++) {
            Map<String, String> map = data.get(index);
            OneButtonCallEntity oneButtonCallEntity = new OneButtonCallEntity();
            // For short name "en" the description is read from column Text_Language_en.
            String colomnnDesc = "Text_Language_" + sLang;
            oneButtonCallEntity.setOneKeyToAlarm_description(map.get(colomnnDesc));
            String clomunnPhone = "OneKeyToAlarm_TelNumber";
            oneButtonCallEntity.setOneKeyToAlarm_telNumber(map.get(clomunnPhone));
            resultList.add(oneButtonCallEntity);
        }
        return resultList;
    }
}

/*
 * Builds a map from UI key to display text for one language by reading TB_UI_Language from the
 * business database. The language's short name selects which value_ column is queried.
 */
package com.belronex.niushoushan.Niushoushan.Controller.CoreController.Dao.Language;

import android.content.Context;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Dao.Base.BaseDao;
import com.belronex.niushoushan.Niushoushan.Model.DB.Helper.DBHelper;
import com.belronex.niushoushan.Niushoushan.Model.Language.LanguageEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LanguageDao extends BaseDao {

    private static final HMLoggerUtil logger = HMLoggerUtil.getLog(LanguageDao.class);

    public LanguageDao(Context context) {
        super(context);
    }

    /**
     * 获取所有UI字典表中的内容，
     *
     * @param languageEntity 语言，为null时使用中文
     * @return UI键与对应语言文本的映射
     */
    public HashMap<String, String> getAllUITitleWithLanguage(LanguageEntity languageEntity) {
        // A null language falls back to the cn column.
        String shortName = null == languageEntity ? "cn" : languageEntity.getShortName();
        // The column name is built from the short name; for example, en gives select
        // ui_key,value_en from TB_UI_Language.
        String sql = "select ui_key,value_" + shortName + " from TB_UI_Language";
        List<Map<String, String>> list = DBHelper.getInstance(context).rawQuery(sql);
        HashMap<String, String> hmReuslt = new HashMap<>();
        for (Map<String, String> mapTemp : list) {
            // Rows are read back under UI_Key and Value_ plus the short name. A duplicate ui_key
            // lets the later row overwrite the earlier one.
            hmReuslt.put(mapTemp.get("UI_Key"), mapTemp.get("Value_" + shortName));
        }
        return hmReuslt;
    }

}

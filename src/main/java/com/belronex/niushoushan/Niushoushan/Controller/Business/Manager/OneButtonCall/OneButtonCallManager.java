/*
 * Builds a new DAO on each call from the stored context and returns its language-specific alarm
 * list unchanged.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.OneButtonCall;

import android.content.Context;

import com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.OneButtonCall.OneButtonCallDao;
import com.belronex.niushoushan.Niushoushan.Model.Language.LanguageEntity;
import com.belronex.niushoushan.Niushoushan.Model.OneButtonCall.OneButtonCallEntity;

import java.util.List;

/**
 * 一键报警业务处理类: the alarm entries come from the local database only.
 */
public class OneButtonCallManager {

    private Context context;

    public OneButtonCallManager(Context context) {
        this.context = context;
    }

    /**
     * 获取一键报警列表(描述为当前语言)
     */
    public List<OneButtonCallEntity> getOneButtonList(LanguageEntity pLanguage) {
        // No result is cached here, so every call reads the database again.
        return new OneButtonCallDao(context).getOneButtonCallListWithLanguage(pLanguage);
    }
}

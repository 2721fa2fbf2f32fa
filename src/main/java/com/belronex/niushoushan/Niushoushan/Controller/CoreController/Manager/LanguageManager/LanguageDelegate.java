/*
 * Callback for objects that LanguageManager tells when the current language is replaced by
 * another.
 */
package com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager;

import com.belronex.niushoushan.Niushoushan.Model.Language.LanguageEntity;

/**
 * 语言变化监听接口
 * 
 */
public interface LanguageDelegate {
	public void didUpdateLanguage(LanguageEntity pLanguage);
}

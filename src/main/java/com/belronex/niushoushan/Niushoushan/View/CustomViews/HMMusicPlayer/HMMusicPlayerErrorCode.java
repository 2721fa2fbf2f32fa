/*
 * A single error value a player reports when it has no usable data source.
 */
package com.belronex.niushoushan.Niushoushan.View.CustomViews.HMMusicPlayer;

/**
 * 播放器错误码：没有可用的数据源(地址无效或无法加载)
 */
public enum HMMusicPlayerErrorCode {
	AS_ERROR_NO_DATASOURCE
}

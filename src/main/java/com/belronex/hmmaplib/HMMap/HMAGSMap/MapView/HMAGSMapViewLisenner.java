package com.belronex.hmmaplib.HMMap.HMAGSMap.MapView;

import com.esri.core.geometry.Point;

/**
 * 文件名：HMAGSMapViewLisenner
 * 文件描述：AGS地图公共处理事件
 */
public interface HMAGSMapViewLisenner {

    //地图初始化回调
    public void mapInitSuccessDone();

    //地图单击回调
    public void mapSingleClickEnvent(Point point);

    //地图长按回调
    public void mapLongPressEnvent(Point point);

    //地图加载提示回调
    public void mapToast(String msg, boolean islong);

    //地图比例变化回调
    public void mapScaleChange();

    //地图拖拽事件
    public void mapTouchTapEnvent();
}

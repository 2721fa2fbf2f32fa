/*
 * Holds the map's starting view settings as plain private fields with getters and setters: four
 * coordinates of the initial envelope and four integer scale values. Nothing checks the values,
 * and each starts at 0 until its setter is called.
 */
package com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean;

/**
 * 功    能：地图中心区域模型
 */

public class MapCenterAreaEntity {
    /**
     * The four envelope bounds are independent doubles, and nothing keeps XMin below XMax or YMin
     * below YMax, so callers must supply them in the right order.
     */
    private double dInitEnvXMin; // 地图初始化范围
    private double dInitEnvYMin;
    private double dInitEnvXMax;
    private double dInitEnvYMax;

    /**
     * The maximum and minimum scale are stored separately, and no relation between them is
     * enforced.
     */
    private int iMap_MaxScale; //地图出图范围内部比例尺
    private int iMap_MinScale;
    private int iNav_Scale; //地图导航模式下缩放比例尺
    private int iLoc_Scale; //地图我的位置缩放大小

    public int getiMap_MinScale() {
        return iMap_MinScale;
    }

    public void setiMap_MinScale(int iMap_MinScale) {
        this.iMap_MinScale = iMap_MinScale;
    }

    public double getdInitEnvXMin() {
        return dInitEnvXMin;
    }

    public void setdInitEnvXMin(double dInitEnvXMin) {
        this.dInitEnvXMin = dInitEnvXMin;
    }

    public double getdInitEnvYMin() {
        return dInitEnvYMin;
    }

    public void setdInitEnvYMin(double dInitEnvYMin) {
        this.dInitEnvYMin = dInitEnvYMin;
    }

    public double getdInitEnvXMax() {
        return dInitEnvXMax;
    }

    public void setdInitEnvXMax(double dInitEnvXMax) {
        this.dInitEnvXMax = dInitEnvXMax;
    }

    public double getdInitEnvYMax() {
        return dInitEnvYMax;
    }

    public void setdInitEnvYMax(double dInitEnvYMax) {
        this.dInitEnvYMax = dInitEnvYMax;
    }

    public int getiNav_Scale() {
        return iNav_Scale;
    }

    public void setiNav_Scale(int iNav_Scale) {
        this.iNav_Scale = iNav_Scale;
    }

    public int getiLoc_Scale() {
        return iLoc_Scale;
    }

    public void setiLoc_Scale(int iLoc_Scale) {
        this.iLoc_Scale = iLoc_Scale;
    }

    public int getiMap_MaxScale() {
        return iMap_MaxScale;
    }

    public void setiMap_MaxScale(int iMap_MaxScale) {
        this.iMap_MaxScale = iMap_MaxScale;
    }
}

/*
 * Carries a map's initial extent as minimum and maximum X and Y values, plus four scale levels,
 * read from JSON with Gson. Each @SerializedName ties a field to the JSON key written in it.
 * Renaming a Java field or its accessors therefore does not affect parsing, but changing a key
 * string does.
 */
package com.belronex.niushoushan.Niushoushan.Model.TourismService;

import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so the implicit no-argument one is used. A key missing from the JSON
 * leaves its double at 0.0 or its int at 0. The fields are package-private, so classes in this
 * package can read and write them without going through the accessors.
 */
public class MapCenterAreaEntity {

    /***
     *最小X坐标
     ***/
    @SerializedName("InitEnvXMin")
    double dInitEnvXMin;
    /***
     *最小Y坐标
     ***/
    @SerializedName("InitEnvYMin")
    double dInitEnvYMin;
    /***
     *最大X坐标
     ***/
    @SerializedName("InitEnvXMax")
    double dInitEnvXMax;
    /***
     *最大Y坐标
     ***/
    @SerializedName("InitEnvYMax")
     double dInitEnvYMax;
     /***
     *导航显示级别
     ***/
    @SerializedName("Nav_Scale")
     int iNav_Scale;
    /***
     *默认显示级别
     ***/
     @SerializedName("Loc_Scale")
     int iLoc_Scale;
    /***
     *地图最大级别
     ***/
    @SerializedName("Map_MaxScale")
     int iMap_MaxScale;
    /***
     *地图最小级别
     ***/
    @SerializedName("Map_MinScale")
     int iMap_MinScale;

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

    public int getiMap_MinScale() {
        return iMap_MinScale;
    }

    public void setiMap_MinScale(int iMap_MinScale) {
        this.iMap_MinScale = iMap_MinScale;
    }
}

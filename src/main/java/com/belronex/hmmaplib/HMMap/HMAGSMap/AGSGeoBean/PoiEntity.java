/*
 * Carries one point of interest as a Serializable record: identity and name, a display position
 * and a separate navigation position, display and scale settings, icon names, a distance, and
 * links to a view and a menu. Every field is public and also has a matching getter and setter, so
 * writing through either one has the same effect. An object comes either from the no-argument
 * constructor, which leaves every field null or 0, or from the 17-argument constructor, which
 * fills the first group of fields and leaves activityName, iTag, iToIndex and sMenuName unset.
 */
package com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean;

import java.io.Serializable;

/**
 * 功    能：地图poi实体对象
 */

public class PoiEntity implements Serializable {

    //POI ID
    public String sID;
    //POI名称
    public String sPoiName;
    //POI纬度
    public double dPoiLat;
    //POI经度
    public double dPoiLng;
    //POI导航点纬度
    public double dPoiNavLat;
    //POI导航点经度
    public double dPoiNavLng;
    //是否显示POI
    public int iPoiDisplay;
    //POI显示的最大比例尺
    public int iPoiScaleMax;
    //POI显示的最小比例尺
    public int iPoiScaleMin;
    //POI类型ID，即设施类型ID
    public String sPoiType;
    //POI小图标名称
    public String sIconUrl;
    //POI大图标名称
    public String sImageUrl;
    //POI距离当前位置的距离
    public double dPoiDistance;
    //关联的视图名称
    public String sStorybordName;
    //关联的视图控制器ID
    public String sControllerId;

    /**
     * Stored as an int rather than a boolean, so any number can be kept here.
     */
    public int iOutStanding;// 是否突出显示

    public String sDefaultIconName;// 当前类型的默认图标名称

    /**
     * The full constructor does not assign activityName, iTag, iToIndex or sMenuName. They stay
     * null or 0 until a setter or a direct field write fills them.
     */
    public String activityName;

    public int iTag;

    public int iToIndex;

    public String sMenuName;

    /**
     * Strings start as null and numbers as 0, so callers must assign every field they later read.
     */
    public PoiEntity(){}

    /**
     * The order of arguments matters because neighbouring parameters share a type: four doubles
     * give display latitude and longitude, then navigation latitude and longitude, and the scale
     * ints come max first, then min. Swapping any of these still compiles. The first parameter,
     * named value, becomes sID.
     */
    public PoiEntity(String value, String sPoiName, double dPoiLat, double dPoiLng, double dPoiNavLat,
                     double dPoiNavLng, int iPoiDisplay, int iPoiScaleMax, int iPoiScaleMin,
                     String sPoiType, String sIconUrl, String sImageUrl, double dPoiDistance,
                     String sStorybordName, String sControllerId, int iOutStanding, String sDefaultIconName) {
        this.sID = value;
        this.sPoiName = sPoiName;
        this.dPoiLat = dPoiLat;
        this.dPoiLng = dPoiLng;
        this.dPoiNavLat = dPoiNavLat;
        this.dPoiNavLng = dPoiNavLng;
        this.iPoiDisplay = iPoiDisplay;
        this.iPoiScaleMax = iPoiScaleMax;
        this.iPoiScaleMin = iPoiScaleMin;
        this.sPoiType = sPoiType;
        this.sIconUrl = sIconUrl;
        this.sImageUrl = sImageUrl;
        this.dPoiDistance = dPoiDistance;
        this.sStorybordName = sStorybordName;
        this.sControllerId = sControllerId;
        this.iOutStanding = iOutStanding;
        this.sDefaultIconName = sDefaultIconName;
    }


    /**
     * Each accessor reads or writes its public field directly, with no check or conversion. A
     * getter returns exactly what was last assigned, whether through the setter or through the
     * field.
     */
    public String getsID() {
        return sID;
    }

    /**
     * Stores the argument unchanged, including null or an empty string.
     */
    public void setsID(String value) {
        this.sID = value;
    }

    public String getsPoiName() {
        return sPoiName;
    }

    public void setsPoiName(String value) {
        this.sPoiName = value;
    }

    public double getdPoiLat() {
        return dPoiLat;
    }

    public void setdPoiLat(double dPoiLat) {
        this.dPoiLat = dPoiLat;
    }

    public double getdPoiLng() {
        return dPoiLng;
    }

    public void setdPoiLng(double dPoiLng) {
        this.dPoiLng = dPoiLng;
    }

    public double getdPoiNavLat() {
        return dPoiNavLat;
    }

    public void setdPoiNavLat(double dPoiNavLat) {
        this.dPoiNavLat = dPoiNavLat;
    }

    public double getdPoiNavLng() {
        return dPoiNavLng;
    }

    public void setdPoiNavLng(double dPoiNavLng) {
        this.dPoiNavLng = dPoiNavLng;
    }

    public int getiPoiDisplay() {
        return iPoiDisplay;
    }

    public void setiPoiDisplay(int iPoiDisplay) {
        this.iPoiDisplay = iPoiDisplay;
    }

    /**
     * iPoiScaleMax and iPoiScaleMin are set independently, and nothing ensures that one is larger
     * than the other.
     */
    public int getiPoiScaleMax() {
        return iPoiScaleMax;
    }

    public void setiPoiScaleMax(int iPoiScaleMax) {
        this.iPoiScaleMax = iPoiScaleMax;
    }

    public int getiPoiScaleMin() {
        return iPoiScaleMin;
    }

    public void setiPoiScaleMin(int iPoiScaleMin) {
        this.iPoiScaleMin = iPoiScaleMin;
    }

    public String getsPoiType() {
        return sPoiType;
    }

    public void setsPoiType(String value) {
        this.sPoiType = value;
    }

    public String getsIconUrl() {
        return sIconUrl;
    }

    public void setsIconUrl(String value) {
        this.sIconUrl = value;
    }

    public String getsImageUrl() {
        return sImageUrl;
    }

    public void setsImageUrl(String value) {
        this.sImageUrl = value;
    }

    /**
     * This class only stores the distance and never computes it from the coordinates. It keeps
     * whatever value was last assigned, even after dPoiLat or dPoiLng change.
     */
    public double getdPoiDistance() {
        return dPoiDistance;
    }

    public void setdPoiDistance(double dPoiDistance) {
        this.dPoiDistance = dPoiDistance;
    }

    public String getsStorybordName() {
        return sStorybordName;
    }

    public void setsStorybordName(String value) {
        this.sStorybordName = value;
    }

    public String getsControllerId() {
        return sControllerId;
    }

    public void setsControllerId(String value) {
        this.sControllerId = value;
    }

    public int getiOutStanding() {
        return iOutStanding;
    }

    public void setiOutStanding(int iOutStanding) {
        this.iOutStanding = iOutStanding;
    }

    public String getsDefaultIconName() {
        return sDefaultIconName;
    }

    public void setsDefaultIconName(String value) {
        this.sDefaultIconName = value;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String value) {
        this.activityName = value;
    }

    public int getiTag() {
        return iTag;
    }

    public void setiTag(int iTag) {
        this.iTag = iTag;
    }

    public int getiToIndex() {
        return iToIndex;
    }

    public void setiToIndex(int iToIndex) {
        this.iToIndex = iToIndex;
    }

    public String getsMenuName() {
        return sMenuName;
    }

    public void setsMenuName(String value) {
        this.sMenuName = value;
    }
}

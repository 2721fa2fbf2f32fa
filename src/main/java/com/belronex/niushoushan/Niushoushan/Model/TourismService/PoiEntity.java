/*
 * Holds one point of interest: ID and name, a display position, a separate navigation entry
 * position, a scale range, type, icon and image references, distance from the user, view target
 * names and two int flags. Every field is public and also has a getter and setter, so direct
 * access and the accessors read and write the same storage. Nothing here computes or checks
 * values, and dPoiDistance in particular is stored, not calculated. CaterEntity and HotelEntity do
 * not extend this class.
 */
package com.belronex.niushoushan.Niushoushan.Model.TourismService;

/***
* Function   : poi实体类
***/

public class PoiEntity {

    /**
     * Because the fields are public, any code can change them without calling the setters, so the
     * setters cannot act as the single place where changes are caught.
     */
    public String sID;//poi编号
    public String sPoiName;//poi名称
    /**
     * The display position is kept apart from dPoiNavLat and dPoiNavLng, which may differ, and
     * nothing fills one pair from the other.
     */
    public double dPoiLat;//纬度
    public double dPoiLng;//经度
    public double dPoiNavLat;//进入导航纬度
    public double dPoiNavLng;//进入导航经度
    /**
     * iPoiDisplay and iOutStanding are plain ints, and this class enforces no range on them.
     */
    public int iPoiDisplay;//是否显示
    /**
     * iPoiScaleMax and iPoiScaleMin are set independently, and nothing checks that the maximum is
     * not below the minimum.
     */
    public int iPoiScaleMax;//最大显示比例尺(地图比例尺)
    public int iPoiScaleMin;//最小显示比例尺(地图比例尺)
    public String sPoiType;//类型
    public String sIconUrl;//未选中图标
    public String sImageUrl;//服务图片
    public double dPoiDistance;//poi距离自身位置的距离
    public String sStorybordName;//点击进入的视图
    public String sControllerId;
    public int iOutStanding;//是否是重要景区
    public String sDefaultIconName;//默认显示图标

    /**
     * Leaves every String null and every number at 0 until fields or setters are assigned.
     */
    public PoiEntity(){

    }

    /**
     * Parameters follow the field order: latitude comes before longitude, and iPoiScaleMax comes
     * before iPoiScaleMin. Four doubles are adjacent and so are three ints, so swapping two of
     * them in a call compiles silently and stores the wrong values.
     */
    public PoiEntity(String sID, String sPoiName, double dPoiLat, double dPoiLng, double dPoiNavLat, double dPoiNavLng, int iPoiDisplay, int iPoiScaleMax, int iPoiScaleMin, String sPoiType, String sIconUrl, String sImageUrl, double dPoiDistance, String sStorybordName, String sControllerId, int iOutStanding, String sDefaultIconName) {
        this.sID = sID;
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

    public String getsID() {
        return sID;
    }

    public void setsID(String sID) {
        this.sID = sID;
    }

    public String getsPoiName() {
        return sPoiName;
    }

    public void setsPoiName(String sPoiName) {
        this.sPoiName = sPoiName;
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

    public void setsPoiType(String sPoiType) {
        this.sPoiType = sPoiType;
    }

    public String getsIconUrl() {
        return sIconUrl;
    }

    public void setsIconUrl(String sIconUrl) {
        this.sIconUrl = sIconUrl;
    }

    public String getsImageUrl() {
        return sImageUrl;
    }

    public void setsImageUrl(String sImageUrl) {
        this.sImageUrl = sImageUrl;
    }

    public double getdPoiDistance() {
        return dPoiDistance;
    }

    public void setdPoiDistance(double dPoiDistance) {
        this.dPoiDistance = dPoiDistance;
    }

    public String getsStorybordName() {
        return sStorybordName;
    }

    public void setsStorybordName(String sStorybordName) {
        this.sStorybordName = sStorybordName;
    }

    public String getsControllerId() {
        return sControllerId;
    }

    public void setsControllerId(String sControllerId) {
        this.sControllerId = sControllerId;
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

    public void setsDefaultIconName(String sDefaultIconName) {
        this.sDefaultIconName = sDefaultIconName;
    }
}

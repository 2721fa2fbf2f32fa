/*
 * Holds a map center as a latitude and longitude, plus two scale values: one for the entry view
 * and one for navigation. No constructor is declared, so a new instance starts at 0 and 0.0 until
 * each setter is called. Nothing here checks the ranges of these values.
 */
package com.belronex.niushoushan.Niushoushan.Model.TourismService;

/***
* Function   : poi地图中心区域实体类
***/

public class PoiMapCenterAreaEntity {

    private int iMapScale;//进入界面比例尺
    private double dCenterLat;//纬度
    private double dCenterLng;//经度
    private int iNavigationScale;//导航界面比例尺

    public int getiMapScale() {
        return iMapScale;
    }

    public void setiMapScale(int iMapScale) {
        this.iMapScale = iMapScale;
    }

    public double getdCenterLat() {
        return dCenterLat;
    }

    public void setdCenterLat(double dCenterLat) {
        this.dCenterLat = dCenterLat;
    }

    public double getdCenterLng() {
        return dCenterLng;
    }

    public void setdCenterLng(double dCenterLng) {
        this.dCenterLng = dCenterLng;
    }

    public int getiNavigationScale() {
        return iNavigationScale;
    }

    public void setiNavigationScale(int iNavigationScale) {
        this.iNavigationScale = iNavigationScale;
    }
}

package com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean;

/**
 * One crowd area of the live visitor data: its name, visitor count, crowd level and the circle
 * (centre and radius in metres) drawn for it on the map.
 */
public class RealPassengerEntity {

    /** Crowd levels 1 to 4 of the server data, from comfortable to congested. */
    public enum PassengerLevel {
        Level_Comfortable, Level_SubComfortable, Level_Crowd, Level_Congestion
    }

    private String sAreaName;//区域名称
    private int iAreaCount;//区域人数
    private PassengerLevel eLevel;//拥挤等级
    private int iRadius;//半径（米）
    private double dLatitude;
    private double dLongitude;
    private String sColor;
    private String sTime;

    public RealPassengerEntity(String sAreaName, int iAreaCount, PassengerLevel eLevel, int iRadius) {
        this.sAreaName = sAreaName;
        this.iAreaCount = iAreaCount;
        this.eLevel = eLevel;
        this.iRadius = iRadius;
    }

    public String getsAreaName() {
        return sAreaName;
    }

    public void setsAreaName(String sAreaName) {
        this.sAreaName = sAreaName;
    }

    public void setiAreaCount(int iAreaCount) {
        this.iAreaCount = iAreaCount;
    }

    public PassengerLevel geteLevel() {
        return eLevel;
    }

    public void seteLevel(PassengerLevel eLevel) {
        this.eLevel = eLevel;
    }

    public int getiRadius() {
        return iRadius;
    }

    public void setiRadius(int iRadius) {
        this.iRadius = iRadius;
    }

    public double getdLatitude() {
        return dLatitude;
    }

    public void setdLatitude(double dLatitude) {
        this.dLatitude = dLatitude;
    }

    public double getdLongitude() {
        return dLongitude;
    }

    public void setdLongitude(double dLongitude) {
        this.dLongitude = dLongitude;
    }

    public void setsColor(String sColor) {
        this.sColor = sColor;
    }

    public void setsTime(String sTime) {
        this.sTime = sTime;
    }
}

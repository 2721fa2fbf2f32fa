/*
 * Holds one parking lot's position, name, current and total space counts, and the time its live
 * count was last saved, as private fields behind getters and setters. No value is validated: the
 * current count may exceed the total, and the time string keeps whatever format the caller gives
 * it.
 */
package com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean;

public class RealParkingEntity {
    private double dLongitude;
    private double dLatitude;
    /**
     * Both counts start at 0, so any ratio computed from them must allow for a zero total.
     */
    private int iCurParkingCount;
    private int iAllParkingCount;
    private String sParkingName;//停车场名称
    private String sTime;//上一次保存实时车位的时间

    public String getsTime() {
        return sTime;
    }

    public void setsTime(String value) {
        this.sTime = value;
    }

    public String getsParkingName() {
        return sParkingName;
    }

    public void setsParkingName(String value) {
        this.sParkingName = value;
    }

    public int getiAllParkingCount() {
        return iAllParkingCount;
    }

    public void setiAllParkingCount(int iAllParkingCount) {
        this.iAllParkingCount = iAllParkingCount;
    }

    public int getiCurParkingCount() {
        return iCurParkingCount;
    }

    public void setiCurParkingCount(int iCurParkingCount) {
        this.iCurParkingCount = iCurParkingCount;
    }

    public double getdLongitude() {
        return dLongitude;
    }

    public void setdLongitude(double dLongitude) {
        this.dLongitude = dLongitude;
    }

    public double getdLatitude() {
        return dLatitude;
    }

    public void setdLatitude(double dLatitude) {
        this.dLatitude = dLatitude;
    }
}

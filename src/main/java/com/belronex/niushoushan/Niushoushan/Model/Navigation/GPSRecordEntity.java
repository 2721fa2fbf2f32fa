/*
 * Holds one GPS record: an int id, a date string and a longitude/latitude pair stored as doubles.
 */
package com.belronex.niushoushan.Niushoushan.Model.Navigation;

public class GPSRecordEntity {

    private int iGpsID;
    /**
     * The date is kept as text, so its format is left to whoever writes and reads it.
     */
    private String gpsDate;
    /**
     * The setters accept any double without a range check, and both coordinates start at 0.0 until
     * set.
     */
    private double dGpsLongitude;
    private double dGpsLatitude;

    public String getGpsDate() {
        return gpsDate;
    }
    public void setGpsDate(String gpsDate) {
        this.gpsDate = gpsDate;
    }

    public int getiGpsID() {
        return iGpsID;
    }
    public void setiGpsID(int iGpsID) {
        this.iGpsID = iGpsID;
    }

    public double getdGpsLongitude() {
        return dGpsLongitude;
    }
    public void setdGpsLongitude(double dGpsLongitude) {
        this.dGpsLongitude = dGpsLongitude;
    }

    public double getdGpsLatitude() {
        return dGpsLatitude;
    }
    public void setdGpsLatitude(double dGpsLatitude) {
        this.dGpsLatitude = dGpsLatitude;
    }
}

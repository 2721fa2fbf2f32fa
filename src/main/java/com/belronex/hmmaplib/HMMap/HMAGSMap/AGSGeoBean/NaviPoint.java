package com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean;

import java.io.Serializable;

/**
 * A named point of a navigation request or of a solved route (WGS84 degrees).
 */
public class NaviPoint implements Serializable {

    /** routing mode; the index is the mode the route engine takes (0 drive, 1 walk) */
    public enum NAV_TYPE {
        NAV_WALK(1), NAV_DRIVE(0);

        private final int index;

        NAV_TYPE(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    private String sName;
    private double dLon;
    private double dLat;

    public NaviPoint(String sName, double dLon, double dLat) {
        this.sName = sName;
        this.dLon = dLon;
        this.dLat = dLat;
    }

    public String getsName() {
        return sName;
    }

    public double getdLon() {
        return dLon;
    }

    public double getdLat() {
        return dLat;
    }
}

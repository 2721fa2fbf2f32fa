/*
 * Pairs a hotel type's ID with its name, and HotelEntity refers to one through pHotelType,
 * separately from its own sHotelType String. The no-argument constructor leaves both fields null.
 */
package com.belronex.niushoushan.Niushoushan.Model.TourismService;

public class HotelTypeEntity {

    private String sHotelTypeID;
    private String sHotelTypeName;

    public HotelTypeEntity(){

    }

    public HotelTypeEntity(String sHotelTypeID, String sHotelTypeName) {
        this.sHotelTypeID = sHotelTypeID;
        this.sHotelTypeName = sHotelTypeName;
    }

    public String getsHotelTypeID() {
        return sHotelTypeID;
    }

    public void setsHotelTypeID(String sHotelTypeID) {
        this.sHotelTypeID = sHotelTypeID;
    }

    public String getsHotelTypeName() {
        return sHotelTypeName;
    }

    public void setsHotelTypeName(String sHotelTypeName) {
        this.sHotelTypeName = sHotelTypeName;
    }
}

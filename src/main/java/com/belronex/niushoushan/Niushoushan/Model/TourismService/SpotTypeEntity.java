/*
 * Pairs a spot type identifier with its name for SpotEntity's pSpotType. The no-argument
 * constructor leaves both fields null, and the two-argument constructor, declared last, fills both
 * without checks.
 */
package com.belronex.niushoushan.Niushoushan.Model.TourismService;

public class SpotTypeEntity {
    private String sSpotTypeID;//景点类型ID
    private String sSpotTypeName;//景点类型名称

    public SpotTypeEntity() {
    }

    public String getsSpotTypeID() {
        return sSpotTypeID;
    }

    public void setsSpotTypeID(String sSpotTypeID) {
        this.sSpotTypeID = sSpotTypeID;
    }

    public String getsSpotTypeName() {
        return sSpotTypeName;
    }

    public void setsSpotTypeName(String sSpotTypeName) {
        this.sSpotTypeName = sSpotTypeName;
    }

    public SpotTypeEntity(String sSpotTypeID, String sSpotTypeName) {
        this.sSpotTypeID = sSpotTypeID;
        this.sSpotTypeName = sSpotTypeName;
    }
}

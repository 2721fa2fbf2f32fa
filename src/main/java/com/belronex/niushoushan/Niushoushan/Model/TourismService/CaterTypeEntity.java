/*
 * Pairs a dining type's ID with its display name as mutable data, and CaterEntity holds one of
 * these through pCaterType. The no-argument constructor leaves both Strings null until they are
 * set.
 */
package com.belronex.niushoushan.Niushoushan.Model.TourismService;

public class CaterTypeEntity {

    private String sCaterTypeID;
    private String sCaterTypeName;
    public CaterTypeEntity(){

    }

    public CaterTypeEntity(String sCaterTypeID, String sCaterTypeName) {
        this.sCaterTypeID = sCaterTypeID;
        this.sCaterTypeName = sCaterTypeName;
    }

    public String getsCaterTypeID() {
        return sCaterTypeID;
    }

    public void setsCaterTypeID(String sCaterTypeID) {
        this.sCaterTypeID = sCaterTypeID;
    }

    public String getsCaterTypeName() {
        return sCaterTypeName;
    }

    public void setsCaterTypeName(String sCaterTypeName) {
        this.sCaterTypeName = sCaterTypeName;
    }
}

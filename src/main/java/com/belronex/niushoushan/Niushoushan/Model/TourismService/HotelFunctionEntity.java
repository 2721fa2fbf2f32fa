/*
 * Describes one hotel facility as three plain Strings: an ID, a name and a picture name.
 * HotelEntity keeps a list of these in pArrayHotelFunction.
 */
package com.belronex.niushoushan.Niushoushan.Model.TourismService;

public class HotelFunctionEntity {

    private String sHotelFunctionID;
    private String sHotelFuncitonName;
    private String sHotelFuncitonPictureName;

    public HotelFunctionEntity(){

    }

    /**
     * Stores the three Strings exactly as given. The picture name is held only as text, and
     * nothing here loads or checks an image.
     */
    public HotelFunctionEntity(String sHotelFunctionID, String sHotelFuncitonName, String sHotelFuncitonPictureName) {
        this.sHotelFunctionID = sHotelFunctionID;
        this.sHotelFuncitonName = sHotelFuncitonName;
        this.sHotelFuncitonPictureName = sHotelFuncitonPictureName;
    }

    public String getsHotelFunctionID() {
        return sHotelFunctionID;
    }

    public void setsHotelFunctionID(String sHotelFunctionID) {
        this.sHotelFunctionID = sHotelFunctionID;
    }

    public String getsHotelFuncitonName() {
        return sHotelFuncitonName;
    }

    public void setsHotelFuncitonName(String sHotelFuncitonName) {
        this.sHotelFuncitonName = sHotelFuncitonName;
    }

    public String getsHotelFuncitonPictureName() {
        return sHotelFuncitonPictureName;
    }

    public void setsHotelFuncitonPictureName(String sHotelFuncitonPictureName) {
        this.sHotelFuncitonPictureName = sHotelFuncitonPictureName;
    }
}

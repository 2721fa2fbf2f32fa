/*
 * Carries one located car as Gson maps it from JSON keys. Getters expose every field, but only the
 * plate number has a setter, so callers can fill in or overwrite the plate while the other fields
 * come only from deserialization.
 */
package com.belronex.niushoushan.Niushoushan.Model.CarLocating;

import com.google.gson.annotations.SerializedName;

/**
 * 寻车结果实体: one row of searchCar/GetCarLocInfo; also the cached plate history (ORM table of
 * this class, through BaseDao).
 */
public class CarLocatingEntity {

    @SerializedName("plateNo")
    private String plateNo;
    @SerializedName("area")
    private String area;
    @SerializedName("spaceNo")
    private String spaceNo;
    @SerializedName("carImage")
    private String carImage;
    @SerializedName("inTime")
    private String inTime;
    /** 停车时长（分钟） */
    @SerializedName("parkTime")
    private String parkTime;

    public String getPlateNo() {
        return plateNo;
    }
    /**
     * The only setter; the other fields can change only through deserialization.
     */
    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }
    public String getArea() {
        return area;
    }
    public String getSpaceNo() {
        return spaceNo;
    }
    public String getCarImage() {
        return carImage;
    }
    public String getInTime() {
        return inTime;
    }
    public String getParkTime() {
        return parkTime;
    }
}

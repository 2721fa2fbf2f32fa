/*
 * Holds just the plate number, which Gson fills from JSON or callers set directly; there is no
 * getter.
 */
package com.belronex.niushoushan.Niushoushan.Model.CarLocating;

import com.google.gson.annotations.SerializedName;

/**
 * 车辆进出场实体: one row of searchCar/GetCarInOutInfoByPlate.
 */
public class CarLocatingParkEntity {

    @SerializedName("plateNo")
    private String plateNo;

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }
}

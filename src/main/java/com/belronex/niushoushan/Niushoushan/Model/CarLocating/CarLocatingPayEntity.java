package com.belronex.niushoushan.Niushoushan.Model.CarLocating;

import com.google.gson.annotations.SerializedName;

/**
 * 停车缴费实体: one row of searchCar/GetParkingPaymentInfo or searchCar/GetPaymentStatus.
 * status 0 is unpaid, anything else paid (see CarLocatingManager).
 */
public class CarLocatingPayEntity {

    @SerializedName("plateNo")
    private String plateNo;
    @SerializedName("status")
    private int status;
    private transient PAY_STATE payState;

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }
    public int getStatus() {
        return status;
    }
    public void setPayState(PAY_STATE payState) {
        this.payState = payState;
    }
}

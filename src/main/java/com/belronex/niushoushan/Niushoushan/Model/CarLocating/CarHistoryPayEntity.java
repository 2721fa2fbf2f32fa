/*
 * Holds one paid parking record as Gson fills it from JSON, matching each field to its
 * SerializedName key. Every value, including the stay duration and the amount paid, stays a
 * string, so callers parse any numbers themselves.
 */
package com.belronex.niushoushan.Niushoushan.Model.CarLocating;

import com.google.gson.annotations.SerializedName;

/**
 * 缴费记录实体: one paid parking stay, as the pay history list shows it.
 */
public class CarHistoryPayEntity {

    @SerializedName("plateNo")
    private String plateNo;
    @SerializedName("inAndOutTime")
    private String inAndOutTime;
    /** 停车时长（分钟） */
    @SerializedName("parkTime")
    private String parkTime;
    @SerializedName("payMoney")
    private String payMoney;

    public String getPlateNo() {
        return plateNo;
    }
    public String getInAndOutTime() {
        return inAndOutTime;
    }
    public String getParkTime() {
        return parkTime;
    }
    public String getPayMoney() {
        return payMoney;
    }
}

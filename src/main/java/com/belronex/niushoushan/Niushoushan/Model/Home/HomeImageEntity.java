/*
 * Holds one home-screen image record read from JSON by Gson. Each @SerializedName maps a JSON key
 * onto a differently named field, and the accessors only read or replace fields without checks.
 */
package com.belronex.niushoushan.Niushoushan.Model.Home;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class HomeImageEntity {

    @SerializedName("name")
    String sImageName;

    String sImageState;

    @SerializedName("imageUrl")
    String sDownloadUrl;

    /**
     * Gson turns the effectiveTime value into a Date using the date format its Gson instance is
     * configured with.
     */
    @SerializedName("effectiveTime")
    Date pValidateDate;

    @SerializedName("orderNo")
    int iPicOrder;

    public String getsImageName() {
        return sImageName;
    }

    public void setsImageName(String sImageName) {
        this.sImageName = sImageName;
    }

    public String getsImageState() {
        return sImageState;
    }

    public void setsImageState(String sImageState) {
        this.sImageState = sImageState;
    }

    public String getsDownloadUrl() {
        return sDownloadUrl;
    }

    public void setsDownloadUrl(String sDownloadUrl) {
        this.sDownloadUrl = sDownloadUrl;
    }

    public Date getpValidateDate() {
        return pValidateDate;
    }

    public void setpValidateDate(Date pValidateDate) {
        this.pValidateDate = pValidateDate;
    }

    public int getiPicOrder() {
        return iPicOrder;
    }

    public void setiPicOrder(int iPicOrder) {
        this.iPicOrder = iPicOrder;
    }
}

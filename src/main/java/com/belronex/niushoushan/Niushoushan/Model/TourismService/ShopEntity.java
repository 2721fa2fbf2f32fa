/*
 * Holds the details of one shop as a map point of interest. It extends PoiEntity, so a shop can be
 * passed wherever that type is expected, and adds shop fields reached through plain getters and
 * setters. Values are stored exactly as given, with no checks or copying, so null and empty
 * strings are kept and returned unchanged. The shop type appears twice, as the string sShopType
 * and as the ShopTypeEntity pShopType, and nothing here keeps the two in agreement.
 */
package com.belronex.niushoushan.Niushoushan.Model.TourismService;

import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;

public class ShopEntity extends PoiEntity {
    private String sShopID;//店铺ID
    private String sShopName;//店铺名称
    private String sShopSummary;//店铺简介
    private String sShopIntroduction;//店铺介绍
    private String sShopTel;//店铺电话
    private String sShopAddress;//店铺地址
    /**
     * Kept as a raw string beside pShopType; setting one leaves the other unchanged.
     */
    private String sShopType;
    /**
     * Product identifiers are held together in one string, and this class never splits it into
     * separate IDs.
     */
    private String sShopProductIDs;
    /**
     * An int, so it cannot mark "unset": a new shop holds 0 here, which reads the same as a real
     * FID of 0.
     */
    private int iShopFID;//FID
    private String sShopOpenTime;//店铺服务时间
    private ShopTypeEntity pShopType;

    /**
     * Leaves every reference field null and iShopFID at 0 until the setters run.
     */
    public ShopEntity() {
    }

    /**
     * Assigns all eleven values in order. Because most parameters are String, swapping two of them
     * still compiles and silently stores each in the wrong field.
     */
    public ShopEntity(String sShopID, String sShopName, String sShopSummary, String sShopIntroduction,
                      String sShopTel, String sShopAddress, String sShopType, String sShopProductIDs,
                      int iShopFID, String sShopOpenTime, ShopTypeEntity pShopType) {
        this.sShopID = sShopID;
        this.sShopName = sShopName;
        this.sShopSummary = sShopSummary;
        this.sShopIntroduction = sShopIntroduction;
        this.sShopTel = sShopTel;
        this.sShopAddress = sShopAddress;
        this.sShopType = sShopType;
        this.sShopProductIDs = sShopProductIDs;
        this.iShopFID = iShopFID;
        this.sShopOpenTime = sShopOpenTime;
        this.pShopType = pShopType;
    }

    public String getsShopID() {
        return sShopID;
    }

    public void setsShopID(String sShopID) {
        this.sShopID = sShopID;
    }

    public String getsShopName() {
        return sShopName;
    }

    public void setsShopName(String sShopName) {
        this.sShopName = sShopName;
    }

    public String getsShopSummary() {
        return sShopSummary;
    }

    public void setsShopSummary(String sShopSummary) {
        this.sShopSummary = sShopSummary;
    }

    public String getsShopIntroduction() {
        return sShopIntroduction;
    }

    public void setsShopIntroduction(String sShopIntroduction) {
        this.sShopIntroduction = sShopIntroduction;
    }

    public String getsShopTel() {
        return sShopTel;
    }

    public void setsShopTel(String sShopTel) {
        this.sShopTel = sShopTel;
    }

    public String getsShopAddress() {
        return sShopAddress;
    }

    public void setsShopAddress(String sShopAddress) {
        this.sShopAddress = sShopAddress;
    }

    public String getsShopType() {
        return sShopType;
    }

    public void setsShopType(String sShopType) {
        this.sShopType = sShopType;
    }

    public String getsShopProductIDs() {
        return sShopProductIDs;
    }

    public void setsShopProductIDs(String sShopProductIDs) {
        this.sShopProductIDs = sShopProductIDs;
    }

    public int getiShopFID() {
        return iShopFID;
    }

    public void setiShopFID(int iShopFID) {
        this.iShopFID = iShopFID;
    }

    public String getsShopOpenTime() {
        return sShopOpenTime;
    }

    public void setsShopOpenTime(String sShopOpenTime) {
        this.sShopOpenTime = sShopOpenTime;
    }

    public ShopTypeEntity getpShopType() {
        return pShopType;
    }

    public void setpShopType(ShopTypeEntity pShopType) {
        // Replaces only the type object; sShopType keeps its old value unless setsShopType is also
        // called.
        this.pShopType = pShopType;
    }
}

/*
 * Holds the details of one dining place as plain mutable data. It builds on the map library's POI
 * base type, so it can be passed wherever that base type is expected. Values come in through the
 * full constructor or one setter at a time and come back unchanged through the getters. Nothing
 * here validates, converts or links the fields to one another.
 */
package com.belronex.niushoushan.Niushoushan.Model.TourismService;

/**
 * The superclass is the map library's PoiEntity, not the PoiEntity class in this package. The
 * fields declared in this package's PoiEntity are therefore not part of this class.
 */
public class CaterEntity extends com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity {

    private String sCaterID;//poi编号,serviceId
    private String sCaterName;//poi名称
    private String sCaterSummary;//概述
    private String sCaterIntroduction;//介绍
    private String sCaterTel;//电话
    private String sCaterAddress;//地址
    /**
     * The type is held twice: as this String and as pCaterType below. Each setter changes only its
     * own field, so code that updates one must also update the other wherever both are read.
     */
    private String sCaterType;//类型
    /**
     * All product IDs are kept in one String, and this class does no splitting or parsing of it.
     */
    private String sCaterProductIDs;//菜编号
    private int iCaterFID;//编号
    private int iCaterSeats;//座位数
    private int iCaterStar;//星级
    private String sCaterOpenTime;//营业时间
    private CaterTypeEntity pCaterType;//类型

    /**
     * Every String and pCaterType stay null, and the three int fields stay at 0, until their
     * setters are called.
     */
    public CaterEntity(){

    }

    /**
     * Each argument goes straight into its field with no copy and no check, so a null argument
     * stays null. iCaterFID, iCaterSeats and iCaterStar are adjacent ints, so swapping two of them
     * in a call still compiles without any warning.
     */
    public CaterEntity(String sCaterID, String sCaterName, String sCaterSummary, String sCaterIntroduction, String sCaterTel, String sCaterAddress, String sCaterType, String sCaterProductIDs, int iCaterFID, int iCaterSeats, int iCaterStar, String sCaterOpenTime, CaterTypeEntity pCaterType) {
        this.sCaterID = sCaterID;
        this.sCaterName = sCaterName;
        this.sCaterSummary = sCaterSummary;
        this.sCaterIntroduction = sCaterIntroduction;
        this.sCaterTel = sCaterTel;
        this.sCaterAddress = sCaterAddress;
        this.sCaterType = sCaterType;
        this.sCaterProductIDs = sCaterProductIDs;
        this.iCaterFID = iCaterFID;
        this.iCaterSeats = iCaterSeats;
        this.iCaterStar = iCaterStar;
        this.sCaterOpenTime = sCaterOpenTime;
        this.pCaterType = pCaterType;
    }

    public String getsCaterID() {
        return sCaterID;
    }

    public void setsCaterID(String sCaterID) {
        this.sCaterID = sCaterID;
    }

    public String getsCaterName() {
        return sCaterName;
    }

    public void setsCaterName(String sCaterName) {
        this.sCaterName = sCaterName;
    }

    public String getsCaterSummary() {
        return sCaterSummary;
    }

    public void setsCaterSummary(String sCaterSummary) {
        this.sCaterSummary = sCaterSummary;
    }

    public String getsCaterIntroduction() {
        return sCaterIntroduction;
    }

    public void setsCaterIntroduction(String sCaterIntroduction) {
        this.sCaterIntroduction = sCaterIntroduction;
    }

    public String getsCaterTel() {
        return sCaterTel;
    }

    public void setsCaterTel(String sCaterTel) {
        this.sCaterTel = sCaterTel;
    }

    public String getsCaterAddress() {
        return sCaterAddress;
    }

    public void setsCaterAddress(String sCaterAddress) {
        this.sCaterAddress = sCaterAddress;
    }

    public String getsCaterType() {
        return sCaterType;
    }

    public void setsCaterType(String sCaterType) {
        this.sCaterType = sCaterType;
    }

    public String getsCaterProductIDs() {
        return sCaterProductIDs;
    }

    public void setsCaterProductIDs(String sCaterProductIDs) {
        this.sCaterProductIDs = sCaterProductIDs;
    }

    public int getiCaterFID() {
        return iCaterFID;
    }

    public void setiCaterFID(int iCaterFID) {
        this.iCaterFID = iCaterFID;
    }

    public int getiCaterSeats() {
        return iCaterSeats;
    }

    public void setiCaterSeats(int iCaterSeats) {
        this.iCaterSeats = iCaterSeats;
    }

    public int getiCaterStar() {
        return iCaterStar;
    }

    public void setiCaterStar(int iCaterStar) {
        this.iCaterStar = iCaterStar;
    }

    public String getsCaterOpenTime() {
        return sCaterOpenTime;
    }

    public void setsCaterOpenTime(String sCaterOpenTime) {
        this.sCaterOpenTime = sCaterOpenTime;
    }

    public CaterTypeEntity getpCaterType() {
        return pCaterType;
    }

    public void setpCaterType(CaterTypeEntity pCaterType) {
        this.pCaterType = pCaterType;
    }
}

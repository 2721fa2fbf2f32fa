/*
 * Holds the details of one hotel as plain mutable data, built on the map library's POI base type.
 * Besides its own Strings and ints, it refers to a HotelTypeEntity for its type and to a list of
 * HotelFunctionEntity objects for its facilities. Values come in through the full constructor or
 * the setters and go out unchanged through the getters, with no checks and no copying anywhere.
 */
package com.belronex.niushoushan.Niushoushan.Model.TourismService;

import java.util.List;

/**
 * Like CaterEntity, this extends the map library's PoiEntity, not the PoiEntity class declared in
 * this package.
 */
public class HotelEntity extends com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity {

    private String sHotelID;//服务id
    private String sHotelName;//服务名称
    private String sHotelSummary;
    private String sHotelIntroduction;//宾馆介绍
    private String sHotelTel;//宾馆电话
    private String sHotelAddress;//宾馆地址
    /**
     * The type is also held as a HotelTypeEntity in pHotelType. The two fields are set on their
     * own and nothing here keeps them matching, so whoever changes one must update the other.
     */
    private String sHotelType;//宾馆类型
    /**
     * All product IDs share one String, and nothing in this class parses it.
     */
    private String sHotelProductIDs;//产品id
    private int iHotelFID;//编号
    private int iHotelRooms;//可入住房间数
    private int iHotelStar;//几星级
    private String sHotelOpenTime;//营业时间
    /**
     * sHotelOpenTime and sHotelStartTime are separate free-form Strings, and neither is parsed or
     * compared here.
     */
    private String sHotelStartTime;//开始时间
    private HotelTypeEntity pHotelType;//类型
    /**
     * Holds the list reference itself, which stays null unless the constructor or the setter
     * supplies a list.
     */
    private List<HotelFunctionEntity> pArrayHotelFunction;//功能

    /**
     * Leaves every reference null, including the facility list, and the three ints at 0, so
     * callers must null-check before using the list.
     */
    public HotelEntity(){

    }

    /**
     * Stores the given list reference rather than a copy. Any later change the caller makes to
     * that list therefore shows up in this entity, and a null argument leaves the field null.
     */
    public HotelEntity(String sHotelID, String sHotelName, String sHotelSummary, String sHotelIntroduction, String sHotelTel, String sHotelAddress, String sHotelType, String sHotelProductIDs, int iHotelFID, int iHotelRooms, int iHotelStar, String sHotelOpenTime, String sHotelStartTime, HotelTypeEntity pHotelType, List<HotelFunctionEntity> pArrayHotelFunction) {
        this.sHotelID = sHotelID;
        this.sHotelName = sHotelName;
        this.sHotelSummary = sHotelSummary;
        this.sHotelIntroduction = sHotelIntroduction;
        this.sHotelTel = sHotelTel;
        this.sHotelAddress = sHotelAddress;
        this.sHotelType = sHotelType;
        this.sHotelProductIDs = sHotelProductIDs;
        this.iHotelFID = iHotelFID;
        this.iHotelRooms = iHotelRooms;
        this.iHotelStar = iHotelStar;
        this.sHotelOpenTime = sHotelOpenTime;
        this.sHotelStartTime = sHotelStartTime;
        this.pHotelType = pHotelType;
        this.pArrayHotelFunction = pArrayHotelFunction;
    }

    public String getsHotelID() {
        return sHotelID;
    }

    public void setsHotelID(String sHotelID) {
        this.sHotelID = sHotelID;
    }

    public String getsHotelName() {
        return sHotelName;
    }

    public void setsHotelName(String sHotelName) {
        this.sHotelName = sHotelName;
    }

    public String getsHotelSummary() {
        return sHotelSummary;
    }

    public void setsHotelSummary(String sHotelSummary) {
        this.sHotelSummary = sHotelSummary;
    }

    public String getsHotelIntroduction() {
        return sHotelIntroduction;
    }

    public void setsHotelIntroduction(String sHotelIntroduction) {
        this.sHotelIntroduction = sHotelIntroduction;
    }

    public String getsHotelTel() {
        return sHotelTel;
    }

    public void setsHotelTel(String sHotelTel) {
        this.sHotelTel = sHotelTel;
    }

    public String getsHotelAddress() {
        return sHotelAddress;
    }

    public void setsHotelAddress(String sHotelAddress) {
        this.sHotelAddress = sHotelAddress;
    }

    public String getsHotelType() {
        return sHotelType;
    }

    public void setsHotelType(String sHotelType) {
        this.sHotelType = sHotelType;
    }

    public String getsHotelProductIDs() {
        return sHotelProductIDs;
    }

    public void setsHotelProductIDs(String sHotelProductIDs) {
        this.sHotelProductIDs = sHotelProductIDs;
    }

    public int getiHotelFID() {
        return iHotelFID;
    }

    public void setiHotelFID(int iHotelFID) {
        this.iHotelFID = iHotelFID;
    }

    public int getiHotelRooms() {
        return iHotelRooms;
    }

    public void setiHotelRooms(int iHotelRooms) {
        this.iHotelRooms = iHotelRooms;
    }

    public int getiHotelStar() {
        return iHotelStar;
    }

    public void setiHotelStar(int iHotelStar) {
        this.iHotelStar = iHotelStar;
    }

    public String getsHotelOpenTime() {
        return sHotelOpenTime;
    }

    public void setsHotelOpenTime(String sHotelOpenTime) {
        this.sHotelOpenTime = sHotelOpenTime;
    }

    public String getsHotelStartTime() {
        return sHotelStartTime;
    }

    public void setsHotelStartTime(String sHotelStartTime) {
        this.sHotelStartTime = sHotelStartTime;
    }

    public HotelTypeEntity getpHotelType() {
        return pHotelType;
    }

    public void setpHotelType(HotelTypeEntity pHotelType) {
        this.pHotelType = pHotelType;
    }

    /**
     * Returns the stored list itself, so adding to it or removing from it changes this hotel's
     * facilities directly.
     */
    public List<HotelFunctionEntity> getpArrayHotelFunction() {
        return pArrayHotelFunction;
    }

    public void setpArrayHotelFunction(List<HotelFunctionEntity> pArrayHotelFunction) {
        this.pArrayHotelFunction = pArrayHotelFunction;
    }
}

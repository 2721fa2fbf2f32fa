/*
 * Holds one scenic spot as a map point of interest. It extends PoiEntity and adds the spot's text,
 * price, rating, timing and audio fields behind plain getters and setters. Values are stored
 * exactly as passed, with no range checks or copying. Like ShopEntity, it keeps the spot type both
 * as the string sSpotType and as the SpotTypeEntity pSpotType, with nothing linking the two.
 */
package com.belronex.niushoushan.Niushoushan.Model.TourismService;

import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;

public class SpotEntity extends PoiEntity {
    private String sSpotID;//景点ID
    private String sSpotName;//景点名称
    private String sSpotSummary;//景点简介
    private String sSpotIntroduction;//景点介绍
    private String sSpotAddress;//景点地址
    /**
     * Independent of pSpotType; changing either one leaves the other as it was.
     */
    private String sSpotType;//景点的类型
    private int iSpotFID;//景点FID
    /**
     * An int with no bounds check, so the constructor and setter accept any value, including
     * negatives.
     */
    private int iSpotStar;//景点等级
    /**
     * A double kept next to sSpotPriceDesc. Nothing derives the text from the number or the number
     * from the text, so the two can disagree.
     */
    private double dSpotPrice;//景点的价格
    private String sSpotPriceDesc;//景点的价格描述
    /**
     * Stored as a bare int; this class records no unit for it.
     */
    private int iSpotPlayTime;//游玩时间
    /**
     * Opening and closing times are plain strings, not time types, so this class neither parses
     * them nor checks that opening comes before closing.
     */
    private String pSpotOpenTime;//开门时间
    private String pSpotCloseTime;//关门时间
    /**
     * Only a string; this class does not load or play anything from it.
     */
    private String sSpotIntroduceVoice;//景点语音介绍
    private SpotTypeEntity pSpotType;//景点类型实体类


    /**
     * Leaves the references null and the numbers at 0 or 0.0 until the setters run, so an unset
     * price reads as 0.0 and an unset star level as 0.
     */
    public SpotEntity() {
    }

    /**
     * Takes fifteen arguments in order. Several neighbours share a type: the six leading strings,
     * the two ints for FID and star level, and the opening and closing time strings. A swapped
     * pair therefore compiles and lands in the wrong fields.
     */
    public SpotEntity(String sSpotID, String sSpotName, String sSpotSummary, String sSpotIntroduction,
                      String sSpotAddress, String sSpotType, int iSpotFID, int iSpotStar, double dSpotPrice,
                      String sSpotPriceDesc, int iSpotPlayTime, String pSpotOpenTime, String pSpotCloseTime,
                      String sSpotIntroduceVoice, SpotTypeEntity pSpotType) {
        this.sSpotID = sSpotID;
        this.sSpotName = sSpotName;
        this.sSpotSummary = sSpotSummary;
        this.sSpotIntroduction = sSpotIntroduction;
        this.sSpotAddress = sSpotAddress;
        this.sSpotType = sSpotType;
        this.iSpotFID = iSpotFID;
        this.iSpotStar = iSpotStar;
        this.dSpotPrice = dSpotPrice;
        this.sSpotPriceDesc = sSpotPriceDesc;
        this.iSpotPlayTime = iSpotPlayTime;
        this.pSpotOpenTime = pSpotOpenTime;
        this.pSpotCloseTime = pSpotCloseTime;
        this.sSpotIntroduceVoice = sSpotIntroduceVoice;
        this.pSpotType = pSpotType;
    }

    public String getsSpotIntroduceVoice() {
        return sSpotIntroduceVoice;
    }

    public void setsSpotIntroduceVoice(String sSpotIntroduceVoice) {
        this.sSpotIntroduceVoice = sSpotIntroduceVoice;
    }

    public String getsSpotID() {
        return sSpotID;
    }

    public void setsSpotID(String sSpotID) {
        this.sSpotID = sSpotID;
    }

    public String getsSpotName() {
        return sSpotName;
    }

    public void setsSpotName(String sSpotName) {
        this.sSpotName = sSpotName;
    }

    public String getsSpotSummary() {
        return sSpotSummary;
    }

    public void setsSpotSummary(String sSpotSummary) {
        this.sSpotSummary = sSpotSummary;
    }

    public String getsSpotIntroduction() {
        return sSpotIntroduction;
    }

    public void setsSpotIntroduction(String sSpotIntroduction) {
        this.sSpotIntroduction = sSpotIntroduction;
    }

    public String getsSpotAddress() {
        return sSpotAddress;
    }

    public void setsSpotAddress(String sSpotAddress) {
        this.sSpotAddress = sSpotAddress;
    }

    public String getsSpotType() {
        return sSpotType;
    }

    public void setsSpotType(String sSpotType) {
        this.sSpotType = sSpotType;
    }

    public int getiSpotFID() {
        return iSpotFID;
    }

    public void setiSpotFID(int iSpotFID) {
        this.iSpotFID = iSpotFID;
    }

    public int getiSpotStar() {
        return iSpotStar;
    }

    public void setiSpotStar(int iSpotStar) {
        this.iSpotStar = iSpotStar;
    }

    public double getdSpotPrice() {
        return dSpotPrice;
    }

    public void setdSpotPrice(double dSpotPrice) {
        this.dSpotPrice = dSpotPrice;
    }

    public String getsSpotPriceDesc() {
        return sSpotPriceDesc;
    }

    public void setsSpotPriceDesc(String sSpotPriceDesc) {
        this.sSpotPriceDesc = sSpotPriceDesc;
    }

    public int getiSpotPlayTime() {
        return iSpotPlayTime;
    }

    public void setiSpotPlayTime(int iSpotPlayTime) {
        this.iSpotPlayTime = iSpotPlayTime;
    }

    public String getpSpotOpenTime() {
        return pSpotOpenTime;
    }

    public void setpSpotOpenTime(String pSpotOpenTime) {
        this.pSpotOpenTime = pSpotOpenTime;
    }

    public String getpSpotCloseTime() {
        return pSpotCloseTime;
    }

    public void setpSpotCloseTime(String pSpotCloseTime) {
        this.pSpotCloseTime = pSpotCloseTime;
    }

    public SpotTypeEntity getpSpotType() {
        return pSpotType;
    }

    public void setpSpotType(SpotTypeEntity pSpotType) {
        // Replaces only the type object; sSpotType is not updated with it.
        this.pSpotType = pSpotType;
    }
}

/*
 * Carries one route's descriptive data: identifier, name, type, summary and introduction text,
 * walking and driving durations, icon and image addresses, an integer recommendation value, and
 * the list of SpotEntity stops. Every field is private with a plain getter and setter and no
 * validation, so values reach an object through the setters one by one.
 */
package com.belronex.niushoushan.Niushoushan.Model.Route;

import com.belronex.niushoushan.Niushoushan.Model.TourismService.SpotEntity;

import java.util.List;

public class RouteEntity {

    private String sRouteID;

    public String getsRouteID() {
        return sRouteID;
    }

    public void setsRouteID(String sRouteID) {
        this.sRouteID = sRouteID;
    }

    private String sRouteName;

    public String getsRouteName() {
        return sRouteName;
    }

    public void setsRouteName(String sRouteName) {
        this.sRouteName = sRouteName;
    }

    /**
     * The type is a String, matching the String identifier held by the route type entity.
     */
    private String sRouteType;

    public String getsRouteType() {
        return sRouteType;
    }

    public void setsRouteType(String sRouteType) {
        this.sRouteType = sRouteType;
    }

    private String sRouteSummary;

    public String getsRouteSummary() {
        return sRouteSummary;
    }

    public void setsRouteSummary(String sRouteSummary) {
        this.sRouteSummary = sRouteSummary;
    }

    private String sRouteIntroduction;

    public String getsRouteIntroduction() {
        return sRouteIntroduction;
    }

    public void setsRouteIntroduction(String sRouteIntroduction) {
        this.sRouteIntroduction = sRouteIntroduction;
    }

    /**
     * Both durations are kept as text, so any arithmetic or sorting by travel time needs parsing
     * first.
     */
    private String sWalkingDuration;

    public String getsWalkingDuration() {
        return sWalkingDuration;
    }

    public void setsWalkingDuration(String sWalkingDuration) {
        this.sWalkingDuration = sWalkingDuration;
    }

    private String sDrivingDuration;

    public String getsDrivingDuration() {
        return sDrivingDuration;
    }

    public void setsDrivingDuration(String sDrivingDuration) {
        this.sDrivingDuration = sDrivingDuration;
    }

    /**
     * The setter stores the caller's list itself, not a copy, so later changes to that list show
     * through this route and the other way round; it stays null until set.
     */
    private List<SpotEntity> pSpotListArray;

    public List<SpotEntity> getpSpotListArray() {
        return pSpotListArray;
    }

    public void setpSpotListArray(List<SpotEntity> pSpotListArray) {
        this.pSpotListArray = pSpotListArray;
    }

    private String sIconUrl;

    public String getsIconUrl() {
        return sIconUrl;
    }

    public void setsIconUrl(String sIconUrl) {
        this.sIconUrl = sIconUrl;
    }

    private String sImageUrl;

    public String getsImageUrl() {
        return sImageUrl;
    }

    public void setsImageUrl(String sImageUrl) {
        this.sImageUrl = sImageUrl;
    }

    /**
     * Starts at zero when never set, unlike the String fields, which start as null.
     */
    private int iRecommendation;

    public int getiRecommendation() {
        return iRecommendation;
    }

    public void setiRecommendation(int iRecommendation) {
        this.iRecommendation = iRecommendation;
    }

    /**
     * Leaves every reference field null and the recommendation at zero.
     */
    public RouteEntity() {
    }

    public RouteEntity(String sRouteID,
                       String sRouteName,
                       String sRouteType, 
                       String sRouteSummary,
                       String sRouteIntroduction,
                       String sWalkingDuration, 
                       String sDrivingDuration, 
                       List<SpotEntity> spotEntityList, 
                       String sIconUrl,
                       String sImageUrl,
                       int iRecommendation){
    }



}

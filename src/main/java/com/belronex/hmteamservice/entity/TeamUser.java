/*
 * User record with profile fields, team id, state, role, location strings and a distance value.
 * Several getters return a default instead of null, so callers reading nickName, headImage,
 * teamID, latitude or longitude never get null from them. getLatitudeValue and getLongitudeValue
 * parse the raw stored strings into doubles. Team.copyUserToTargetUser copies most of these fields
 * between two instances.
 */
package com.belronex.hmteamservice.entity;

import java.io.Serializable;

public class TeamUser implements Serializable {
    private String userID;

    private String nickName;
    private String headImage;
    private int age;
    private int gender;

    private String teamID;

    private int state;

    /**
     * New users start with role 1 unless setRole changes it.
     */
    private int role = 1;

    private String where;  //所在地

    /**
     * Coordinates are stored as strings; getLatitude and getLongitude return "0.0" while they are
     * unset.
     */
    private String latitude;
    private String longitude;

    public String getLatitude() {
        return null == latitude ? "0.0" : latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return null == longitude ? "0.0" : longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getNickName() {
        return null == nickName ? "" : nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImage() {
        // A missing head image comes back as the four-letter string "null", not an empty string.
        return null == headImage ? "null" : headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getTeamID() {
        return null == teamID ? "" : teamID;
    }

    public void setTeamID(String teamID) {
        this.teamID = teamID;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getWhere() {
        return where;
    }

    public void setWhere(String where) {
        this.where = where;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    /**
     * Reads the isMessageRead field declared below, which defaults to false.
     */
    public boolean getIsMessageRead() {
        return isMessageRead;
    }

    public void setIsMessageRead(boolean isMessageRead) {
        this.isMessageRead = isMessageRead;
    }

    private boolean isMessageRead;


    /**
     * Parses the raw field, not the getter's default. For example, "12.5" gives 12.5, and null
     * gives 0. An unparseable value such as "abc" also gives 0, after its stack trace is printed.
     */
    public double getLongitudeValue() {
        double dLongitudeValue = 0;
        try {
            if (null != longitude) {
                dLongitudeValue = Double.parseDouble(longitude);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dLongitudeValue;
    }




    /**
     * Behaves like getLongitudeValue: null or unparseable input yields 0.
     */
    public double getLatitudeValue() {
        double dLatitudeValue = 0;
        try {
            if (null != latitude) {
                dLatitudeValue = Double.parseDouble(latitude);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dLatitudeValue;
    }

    /**
     * Nothing in this class computes the distance; it holds whatever setDistance last stored and
     * is 0 until then.
     */
    private double distance;

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}

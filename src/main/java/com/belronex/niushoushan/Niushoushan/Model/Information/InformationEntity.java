/*
 * Holds one information item as eleven String fields, mapped through @Table to a table named
 * Information, with ID as the @Id key column. Each accessor pair reads or replaces one field
 * without conversion or checks, so values such as time and place keep whatever text was stored.
 */
package com.belronex.niushoushan.Niushoushan.Model.Information;

import com.belronex.hmdatabase.annotation.sqlite.Id;
import com.belronex.hmdatabase.annotation.sqlite.Table;

@Table(name = "Information")
public class InformationEntity {

    @Id(column = "ID")
    private String ID;
    private String iconUrl;
    private String infoType;
    private String extra;
    private String title;
    private String summary;
    private String detail;
    /**
     * Time is plain text rather than a date type, so any ordering or parsing is left to the code
     * that reads it.
     */
    private String time;
    private String place;

    /**
     * Like the other fields, infoHotType and detailUrl start as null, so callers of getInfoHotType
     * or getDetailUrl must handle null on an item where these were never set.
     */
    private String infoHotType;
    private String detailUrl;

    public String getSummary() {
        return summary;
    }
    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getInfoHotType() {
        return infoHotType;
    }
    public void setInfoHotType(String infoHotType) {
        this.infoHotType = infoHotType;
    }

    public String getDetailUrl() {
        return detailUrl;
    }
    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }

    public String getDetail() {
        return detail;
    }
    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public String getExtra() {
        return extra;
    }
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getInfoType() {
        return infoType;
    }
    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public String getIconUrl() {
        return iconUrl;
    }
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getID() {
        return ID;
    }
    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPlace() {
        return place;
    }
    public void setPlace(String place) {
        this.place = place;
    }
}

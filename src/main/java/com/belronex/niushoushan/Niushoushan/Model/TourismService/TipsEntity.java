/*
 * Describes one tip placed as a map point of interest, with a title, summary, introduction text
 * and two image URLs. Gson's SerializedName annotations map JSON keys such as "ID" and "title"
 * onto the fields. Renaming a field therefore keeps its JSON name, while changing an annotation
 * value changes which key is read or written.
 */
package com.belronex.niushoushan.Niushoushan.Model.TourismService;

import com.google.gson.annotations.SerializedName;
import com.belronex.hmdatabase.annotation.sqlite.Id;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;

/**
 * Tips实体类
 */

public class TipsEntity extends PoiEntity {
    /**
     * The same "ID" name serves as the JSON key and, through the Id annotation, as the column name
     * for this identifier.
     */
    @SerializedName("ID")
    @Id(column = "ID")
    private String sTipsID;//Tips ID
    @SerializedName("summary")
    private String sSummary;//简介
    @SerializedName("title")
    private String sTitle;//标题
    @SerializedName("iconUrl")
    private String sIconUrl;//小图标Url
    @SerializedName("imageUrl")
    private String sImageURL;//大图标Url
    @SerializedName("introduction")
    private String sIntroduction;//提示信息


    /**
     * Gson uses this no-argument constructor when it builds instances from JSON, then fills the
     * fields directly instead of going through the setters.
     */
    public TipsEntity() {
    }

    /**
     * Assigns six strings in order. Since they all share one type, a swapped argument compiles
     * without any warning.
     */
    public TipsEntity(String sTipsID, String sSummary, String sTitle, String sIconUrl, String sImageURL, String sIntroduction) {
        this.sTipsID = sTipsID;
        this.sSummary = sSummary;
        this.sTitle = sTitle;
        this.sIconUrl = sIconUrl;
        this.sImageURL = sImageURL;
        this.sIntroduction = sIntroduction;
    }

    public String getSTipsID() {
        return sTipsID;
    }

    public void setSTipsID(String sTipsID) {
        this.sTipsID = sTipsID;
    }

    public String getSSummary() {
        return sSummary;
    }

    public void setSSummary(String sSummary) {
        this.sSummary = sSummary;
    }

    public String getSTitle() {
        return sTitle;
    }

    public void setsTitle(String sTitle) {
        this.sTitle = sTitle;
    }

    public String getSIconUrl() {
        return sIconUrl;
    }

    public void setSIconUrl(String sIconUrl) {
        this.sIconUrl = sIconUrl;
    }

    public String getSImageURL() {
        return sImageURL;
    }

    public void setSImageURL(String sImageURL) {
        this.sImageURL = sImageURL;
    }

    public String getSIntroduction() {
        return sIntroduction;
    }

    public void setSIntroduction(String sIntroduction) {
        this.sIntroduction = sIntroduction;
    }
}

package com.belronex.niushoushan.Niushoushan.Model.Buddha;

import com.google.gson.annotations.SerializedName;
import com.belronex.hmdatabase.annotation.sqlite.Id;

/**
 * 祈福实体: one row of the list answer, cached in the ORM table of this class.
 * largeImg holds the detail pictures separated by ";".
 */
public class BuddhaWorshipEntity {

    @SerializedName("ID")
    @Id(column = "ID")
    private String ID;
    @SerializedName("title")
    private String title;
    @SerializedName("introduction")
    private String introduction;
    @SerializedName("imageUrl")
    private String imageURL;
    @SerializedName("largeImg")
    private String largeImg;
    @SerializedName("detail")
    private String detail;

    public String getTitle() {
        return title;
    }
    public String getIntroduction() {
        return introduction;
    }
    public String getImageURL() {
        return imageURL;
    }
    public String getLargeImg() {
        return largeImg;
    }
    public String getDetail() {
        return detail;
    }
}

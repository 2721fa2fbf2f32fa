/*
 * Data holder for one article that Gson fills from JSON and that the hmdatabase annotations map to
 * the BeautyNSEssay table. Each @SerializedName gives the JSON key for a field, so the key
 * contentUrl fills sImageUrl and the key content fills sContent. sID, read from key ID, is also
 * marked as the ID column. Keys absent from the JSON leave their fields null.
 */
package com.belronex.niushoushan.Niushoushan.Model.BeautyNS;

import com.google.gson.annotations.SerializedName;
import com.belronex.hmdatabase.annotation.sqlite.Id;
import com.belronex.hmdatabase.annotation.sqlite.Table;

@Table(name = "BeautyNSEssay")
public class BeautyNSEssayEntity {
    @SerializedName("ID")
    @Id(column = "ID")
    private String sID;//耕读文章ID
    @SerializedName("name")
    private String sBookName;//耕读文章标题
    @SerializedName("iconUrl")
    private String sBookCoverUrl;//耕读文章封面URL
    @SerializedName("contentUrl")
    private String sImageUrl;//耕读文章内容URL
    @SerializedName("content")
    private String sContent;//耕读文章简介

    //获取耕读文章ID
    public String getSID() {
        return sID;
    }

    //获取耕读文章标题
    public String getSBookName() {
        return sBookName;
    }

    //获取耕读文章封面URL
    public String getSBookCoverUrl() {
        return sBookCoverUrl;
    }

    //获取耕读文章内容URL
    public String getSImageUrl() {
        return sImageUrl;
    }

    /**
     * Returns the summary text read from JSON key content.
     */
    public String getSContent() {
        return sContent;
    }

    //设置耕读文章ID
    public void setSID(String value) {
        this.sID = value;
    }

    //设置耕读文章标题
    public void setSBookName(String value) {
        this.sBookName = value;
    }

    //设置耕读文章封面URL
    public void setSBookCoverUrl(String value) {
        this.sBookCoverUrl = value;
    }

    //设置耕读文章内容URL
    public void setSImageUrl(String value) {
        this.sImageUrl = value;
    }

    /**
     * Sets the summary, the same field Gson fills from key content.
     */
    public void setSContent(String value) {
        this.sContent = value;
    }

}

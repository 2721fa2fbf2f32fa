/*
 * Data holder for one musician entry, filled by Gson from JSON and mapped by the hmdatabase
 * annotations to the BeautyNSMusic table, with sID as the ID column. Some @SerializedName keys
 * differ from the field names: imageUrl fills sDetailIconURL, introduction fills sDetail and
 * audioUrl fills sAudioURL. Fields hold strings exactly as received, and any key absent from the
 * JSON leaves its field null.
 */
package com.belronex.niushoushan.Niushoushan.Model.BeautyNS;

import com.google.gson.annotations.SerializedName;
import com.belronex.hmdatabase.annotation.sqlite.Id;
import com.belronex.hmdatabase.annotation.sqlite.Table;

@Table(name = "BeautyNSMusic")
public class BeautyNSMusicEntity {
    @SerializedName("ID")
    @Id(column = "ID")
    private String sID;//音乐人ID
    @SerializedName("iconUrl")
    private String sIconURL;//音乐人图标URL
    @SerializedName("imageUrl")
    private String sDetailIconURL;//音乐人详情图片URL
    @SerializedName("title")
    private String sTitle;//音乐人名称
    @SerializedName("subTitle")
    private String sSubTitle;//音乐人介绍
    @SerializedName("introduction")
    private String sDetail;//音乐人详情
    @SerializedName("audioUrl")
    private String sAudioURL;//音频URL

    //获取音乐人ID
    public String getSID() {
        return sID;
    }

    //获取音乐人图标URL
    public String getSIconURL() {
        return sIconURL;
    }

    /**
     * Returns the detail image URL read from JSON key imageUrl.
     */
    public String getSDetailIconURL() {
        return sDetailIconURL;
    }

    //获取音乐人名称
    public String getSTitle() {
        return sTitle;
    }

    //获取音乐人介绍
    public String getSSubTitle() {
        return sSubTitle;
    }

    //获取音乐人详情
    public String getSDetail() {
        return sDetail;
    }

    //获取音频URL
    public String getSAudioURL() {
        return sAudioURL;
    }

    //设置音乐人ID
    public void setSID(String value) {
        this.sID = value;
    }

    //设置音乐人图标URL
    public void setSIconURL(String value) {
        this.sIconURL = value;
    }

    /**
     * Sets the detail image URL, the same field Gson fills from key imageUrl.
     */
    public void setSDetailIconURL(String value) {
        this.sDetailIconURL = value;
    }

    //设置音乐人名称
    public void setSTitle(String value) {
        this.sTitle = value;
    }

    //设置音乐人介绍
    public void setSSubTitle(String value) {
        this.sSubTitle = value;
    }

    //设置音乐人详情
    public void setSDetail(String value) {
        this.sDetail = value;
    }

    //设置音频URL
    public void setSAudioURL(String value) {
        this.sAudioURL = value;
    }

}

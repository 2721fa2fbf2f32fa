/*
 * Data holder for one video, filled by Gson from JSON and mapped to the BeautyNSVideo table
 * through the hmdatabase annotations, with sID as the ID column. Six fields are strings and two
 * are ints: the play count comes from JSON key hits and the type from key type. A missing key
 * leaves an int at 0 and a string at null. Getters and setters pass values through without checks.
 */
package com.belronex.niushoushan.Niushoushan.Model.BeautyNS;

import com.google.gson.annotations.SerializedName;
import com.belronex.hmdatabase.annotation.sqlite.Id;
import com.belronex.hmdatabase.annotation.sqlite.Table;

@Table(name = "BeautyNSVideo")
public class BeautyNSVideoEntity {
    @SerializedName("ID")
    @Id(column = "ID")
    private String sID;//视频ID
    @SerializedName("title")
    private String sVideoName;//视频标题
    @SerializedName("videoImageName")
    private String sVideoImageName;//视频图片名称
    /**
     * Cover image URL read from JSON key iconUrl, the same key the essay and music entities use
     * for their icons.
     */
    @SerializedName("iconUrl")
    private String sVideoCoverUrl;//视频封面URL
    @SerializedName("videoUrl")
    private String sVideoUrl;//视频访问URL
    @SerializedName("introduction")
    private String sVideoIntroduction;//视频简介
    /**
     * A hits value that Gson cannot read as a number makes parsing of the whole object fail.
     */
    @SerializedName("hits")
    private int iVideoNumOfPlay;//视频播放次数
    @SerializedName("type")
    private int itype;//视频类型

    //获取视频id
    public String getSID() {
        return sID;
    }

    //获取视频标题
    public String getSVideoName() {
        return sVideoName;
    }

    //获取视频图片名称
    public String getSVideoImageName() {
        return sVideoImageName;
    }

    //获取视频封面url
    public String getSVideoCoverUrl() {
        return sVideoCoverUrl;
    }

    //获取视频访问URL
    public String getSVideoUrl() {
        return sVideoUrl;
    }

    //获取视频简介
    public String getSVideoIntroduction() {
        return sVideoIntroduction;
    }

    //获取视频播放次数
    public int getIVideoNumOfPlay() {
        return iVideoNumOfPlay;
    }

    //获取视频类型
    public int getItype() {
        return itype;
    }

    //设置视频id
    public void setSID(String value) {
        this.sID = value;
    }

    //设置视频标题
    public void setSVideoName(String value) {
        this.sVideoName = value;
    }

    //设置视频图片名称
    public void setSVideoImageName(String value) {
        this.sVideoImageName = value;
    }

    //设置视频封面url
    public void setSVideoCoverUrl(String value) {
        this.sVideoCoverUrl = value;
    }

    //设置视频访问URL
    public void setSVideoUrl(String value) {
        this.sVideoUrl = value;
    }

    //设置视频简介
    public void setSVideoIntroduction(String value) {
        this.sVideoIntroduction = value;
    }

    //设置视频播放次数
    public void setIVideoNumOfPlay(int iVideoNumOfPlay) {
        this.iVideoNumOfPlay = iVideoNumOfPlay;
    }

    //设置视频类型
    public void setItype(int itype) {
        this.itype = itype;
    }

}

/*
 * Describes one menu button and where it leads, as a subclass of PoiEntity that declares its own
 * public fields and overrides their getters and setters. The seven-argument constructor fills
 * every field at once, while the empty one leaves the ints at 0 and the Strings null for later
 * setters.
 */
package com.belronex.niushoushan.Niushoushan.Model.MenuFunction;

import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;

public class MenuFunctionEntity extends PoiEntity {

    public MenuFunctionEntity(){}

    /**
     * MenuFunctionEntity（菜单功能块信息）构造函数
     * @param iTag                          标签
     * @param iToIndex                      跳转标签
     * @param sStorybordName                跳转界面归属的StoryBoard名字
     * @param sControllerId                 跳转界面controllerId
     * @param sMenuName                     菜单功能名字（跳转按钮名称）
     * @param sIconUrl                      跳转按钮Url
     * @param activityName                  跳转用的Activity名称
     */
    public MenuFunctionEntity(int iTag, int iToIndex, String sStorybordName, String sControllerId,
                              String sMenuName, String sIconUrl, String activityName) {
        // The five String parameters share one type, so swapping two of them in a call still
        // compiles. Keep the argument order sStorybordName, sControllerId, sMenuName, sIconUrl,
        // activityName.
        this.iTag = iTag;
        this.iToIndex = iToIndex;
        this.sStorybordName = sStorybordName;
        this.sControllerId = sControllerId;
        this.sMenuName = sMenuName;
        this.sIconUrl = sIconUrl;
        this.activityName = activityName;
    }

    //标签
    public int iTag;
    @Override
    public int getiTag() {
        return iTag;
    }
    @Override
    public void setiTag(int iTag) {
        this.iTag = iTag;
    }

    //跳转标签
    public int iToIndex;
    @Override
    public int getiToIndex() {
        return iToIndex;
    }
    @Override
    public void setiToIndex(int iToIndex) {
        this.iToIndex = iToIndex;
    }

    //跳转界面归属的StoryBoard名字
    public String sStorybordName;
    @Override
    public String getsStorybordName() {
        return sStorybordName;
    }
    @Override
    public void setsStorybordName(String sStorybordName) {
        this.sStorybordName = sStorybordName;
    }

    //跳转界面controllerId
    public String sControllerId;
    @Override
    public String getsControllerId() {
        return sControllerId;
    }
    @Override
    public void setsControllerId(String sControllerId) {
        this.sControllerId = sControllerId;
    }

    //菜单功能名字（跳转按钮名称）
    public String sMenuName;
    @Override
    public String getsMenuName() {
        return sMenuName;
    }
    @Override
    public void setsMenuName(String sMenuName) {
        this.sMenuName = sMenuName;
    }

    //跳转按钮Url
    public String sIconUrl;
    @Override
    public String getsIconUrl() {
        return sIconUrl;
    }
    @Override
    public void setsIconUrl(String sIconUrl) {
        this.sIconUrl = sIconUrl;
    }

    //跳转用的Activity名称
    public String activityName;
    @Override
    public String getActivityName() {
        return activityName;
    }
    @Override
    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }
}

/* Stand-in for a class of the Umeng social SDK 4.x (sign-in and sharing service), which can't be had: only what the app calls. */
package com.umeng.socialize.bean;

/** The platforms, each with the package of the platform app that receives its shares. */
public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"), WEIXIN_CIRCLE("com.tencent.mm"), TENCENT("com.tencent.WBlog"),
    SINA("com.sina.weibo"), QQ("com.tencent.mobileqq"), QZONE("com.tencent.mobileqq");

    private final String appPackage;

    SHARE_MEDIA(String appPackage) { this.appPackage = appPackage; }

    public String getAppPackage() { return appPackage; }
}

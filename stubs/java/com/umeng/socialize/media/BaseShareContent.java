/* Stand-in for a class of the Umeng social SDK 4.x (sign-in and sharing service), which can't be had: only what the app calls. */
package com.umeng.socialize.media;

/** Platform-specific share content: its own text, title, site, target URL and image. */
public abstract class BaseShareContent implements UMediaObject {
    private String shareContent, title, appWebSite, targetUrl;
    private UMImage image;

    public void setShareContent(String text) { shareContent = text; }
    public String getShareContent() { return shareContent; }
    public void setTitle(String title) { this.title = title; }
    public String getTitle() { return title; }
    public void setAppWebSite(String url) { appWebSite = url; }
    public void setTargetUrl(String url) { targetUrl = url; }
    public String getTargetUrl() { return targetUrl != null ? targetUrl : appWebSite; }
    public void setShareMedia(UMImage image) { this.image = image; }
    public void setShareImage(UMImage image) { this.image = image; }
    public UMImage getShareImage() { return image; }
}

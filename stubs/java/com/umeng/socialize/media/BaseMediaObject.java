/* Stand-in for a class of the Umeng social SDK 4.x (sign-in and sharing service), which can't be had: only what the app calls. */
package com.umeng.socialize.media;

/** Media found at a location (URL or path) with a title and an optional thumbnail. */
public abstract class BaseMediaObject implements UMediaObject {
    protected final String location;
    private String title;
    private String thumb;

    protected BaseMediaObject(String location) { this.location = location; }

    public void setTitle(String title) { this.title = title; }
    public String getTitle() { return title; }
    public void setThumb(String thumb) { this.thumb = thumb; }
}

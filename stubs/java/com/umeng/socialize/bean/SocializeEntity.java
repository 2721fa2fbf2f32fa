/* Stand-in for a class of the Umeng social SDK 4.x (sign-in and sharing service), which can't be had: only what the app calls. */
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMediaObject;

/** What one service shares: its descriptor, text and media as they were when the share was sent. */
public class SocializeEntity {
    public final String descriptor;
    public final String shareContent;
    public final UMediaObject shareMedia;

    public SocializeEntity(String descriptor, String shareContent, UMediaObject shareMedia) {
        this.descriptor = descriptor;
        this.shareContent = shareContent;
        this.shareMedia = shareMedia;
    }
}

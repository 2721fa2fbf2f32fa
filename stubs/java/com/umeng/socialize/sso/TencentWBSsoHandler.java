/* Stand-in for a class of the Umeng social SDK 4.x (sign-in and sharing service), which can't be had: only what the app calls. */
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class TencentWBSsoHandler extends UMSsoHandler {
    public SHARE_MEDIA getPlatform() { return SHARE_MEDIA.TENCENT; }
    public int getRequestCode() { return 5669; }
}

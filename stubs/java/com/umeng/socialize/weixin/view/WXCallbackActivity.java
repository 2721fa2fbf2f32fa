/* Stand-in for a class of the Umeng social SDK 4.x (sign-in and sharing service), which can't be had: only what the app calls. */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.controller.UMSocialService;

/**
 * Where WeChat answers a share: extra "errCode" 0 = sent, -2 = cancelled, else the error code.
 * The answer goes to the waiting share listener, then the screen closes.
 */
public class WXCallbackActivity extends Activity {
    public static final String EXTRA_ERR_CODE = "errCode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int err = getIntent().getIntExtra(EXTRA_ERR_CODE, -1);
        UMSocialService.answerWx(err == 0 ? UMSocialService.ST_CODE_SUCCESSED : err == -2 ? UMSocialService.ST_CODE_CANCELED : err);
        finish();
    }
}

package com.belronex.niushoushan.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信 出现 分享或回调时 调用的 Activity
 */
public class WXEntryActivity extends WXCallbackActivity {

}

/*
 * Shows a full-window sharing panel for one travel-note image, whose file name comes from the
 * launching Intent. Each share button loads that image through RouteTools and passes it to
 * HMAppShareManager. The WeChat button hands the bitmap over directly. The other platforms first
 * store the image as share content and then start the platform share. The activity registers with
 * the CatchExcep application while its views are built, unregisters on destroy, and forwards
 * activity results to the share controller's SSO handler.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Route;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Route.RouteTools;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMAppShareManager.HMAppShareManager;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.R;
import com.umeng.socialize.sso.UMSsoHandler;

public class RouteTravelNoteShareActivity extends BaseActivity
        implements View.OnClickListener {

    //图片名称
    private String shareBitmapName;
    // 分享
    private HMAppShareManager shareManager;
    private View view;
    private ImageView btn_wechat;
    private ImageView btn_sina;
    private ImageView btn_tencent;
    private ImageView btn_qzone;
    private ImageView btn_cancel;
    // 异常捕获
    private CatchExcep application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 用于去掉信息栏 并让该Activity为一个窗口
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The root view is kept so it can be recolored here and passed to the init methods.
        view = View.inflate(this, R.layout.beautyns_essay_shareview_activity, null);
        setContentView(view);
        super.onCreate(savedInstanceState);
        /** 设置 布局背景透明 */
        view.setBackgroundColor(0000000000);
        // Forces the window to fill the screen in both directions instead of wrapping its content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        initViews(view);

        initParams(savedInstanceState);

        initListeners(view);

        // Must exist before any click is handled, since every share case in onClick uses it.
        shareManager = new HMAppShareManager(this);

        Intent intent = this.getIntent();
        initShareData(intent);

    }

    /**
     * 获取到数据
     *
     * @param intent
     */

    private void initShareData(Intent intent) {
        // Without this extra the name stays null, and initShareImageFile then sets no image.
        if (intent.hasExtra("ShareImageName")) {
            shareBitmapName = intent.getStringExtra("ShareImageName");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the application reference obtained in initViews, so initViews must have run during
        // onCreate.
        application.setCurrentActivity(null);
        application.removeActivity(this);
    }

    @Override
    public void initViews(View view) {
        application = (CatchExcep) getApplication();
        application.addActivity(this);
        btn_wechat = (ImageView) findViewById(R.id.imageB_WeiXin);
        btn_sina = (ImageView) findViewById(R.id.imageB_SinaWeiBo);
        // Sina and QZone buttons are hidden, but they still get click listeners below.
        btn_sina.setVisibility(View.GONE);
        btn_tencent = (ImageView) findViewById(R.id.imageB_TengXunWeiBo);
        btn_qzone = (ImageView) findViewById(R.id.imageB_QqKongJian);
        btn_qzone.setVisibility(View.GONE);
        btn_cancel = (ImageView) findViewById(R.id.imageB_quit);
        btn_wechat.setOnClickListener(this);
        btn_sina.setOnClickListener(this);
        btn_tencent.setOnClickListener(this);
        btn_qzone.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void initListeners(View view) {

    }


    @Override
    public void initParams(Bundle params) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageB_WeiXin:

                // The image is reloaded from storage on every click rather than cached.
                Bitmap shareImage = RouteTools.loadImageFromDocumentsWithoutDecoding(shareBitmapName);

                // A missing or unreadable image produces a failure toast instead of a share.
                if (null != shareImage) {
                    shareManager.weixinShareTravelNote("我的游记", shareImage);
                } else {
                    Toast.makeText(this, "分享游记到微信失败", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.imageB_SinaWeiBo:
                // If no image could be loaded, no share content is set, but the platform share on
                // the next line still runs.
                initShareImageFile();
                shareManager.sinaShare();
                break;
            case R.id.imageB_TengXunWeiBo:
                initShareImageFile();
                shareManager.tencentShare();
                break;
            case R.id.imageB_QqKongJian:
                initShareImageFile();
                shareManager.qqZoneShare("我在牛首山风景文化旅游区的游记");
                break;
            case R.id.imageB_quit:
                this.finish();
                break;
            default:
                break;
        }
    }

    private void initShareImageFile() {

        if (null != shareBitmapName) {

            // 分享图片的Bitmap
            Bitmap shareImage = RouteTools.loadImageFromDocumentsWithoutDecoding(shareBitmapName);

            // 分享
            if (shareImage != null) {
                shareManager.setShareContentImage("我在牛首山风景文化旅游区的游记", "我的游记", shareImage);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /** 使用SSO授权必须添加如下代码 */
        super.onActivityResult(requestCode, resultCode, data);
        // The request code selects the handler; a null result means the code is not an SSO
        // authorization, so the result is not forwarded.
        UMSsoHandler ssoHandler = shareManager.getmController().getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}

/*
 * Presents a transparent full-screen panel of share buttons for an essay, with the text and an
 * image path passed in as Intent extras. onCreate sets up the window and views, registers the
 * activity with the application object, creates the share manager and then feeds it the extras
 * through initShareData. Each button in onClick triggers one platform's share through the manager;
 * some reuse the content set up front, while WeChat and QQ Zone read the extras again.
 * onActivityResult forwards results to the share library's SSO handler so platform logins can
 * complete.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.BeautyNS;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.hmandlib.util.Common.HMToastUtil;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMAppShareManager.HMAppShareManager;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.R;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;

public class BeautyNSEssayShareViewActivity extends BaseActivity implements View.OnClickListener {

    private ImageView btn_qzone;
    private ImageView btn_tencent;
    private ImageView btn_sina;
    private ImageView btn_wechat;
    private ImageView btn_cancel;

    private HMAppShareManager shareManager;

    //异常捕获
    private CatchExcep application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //去除标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //加载布局文件
        View view = View.inflate(this, R.layout.beautyns_essay_shareview_activity, null);
        this.setContentView(view);

        super.onCreate(savedInstanceState);

        //使背景透明
        view.setBackgroundColor(0);
        // 设置窗口宽，高
        this.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        //初始化view
        initViews(view);
        initParams(savedInstanceState);
        initListeners(view);

        //初始化分享
        shareManager = new HMAppShareManager(this);

        //调用分享数据
        initShareData(getIntent());
    }

    /**
     * 分享数据
     *
     * @param intent
     */
    private void initShareData(Intent intent) {

        // Stays null when the ShareContent extra is absent, and then neither branch below
        // configures the manager.
        String ShareContent = null;

        if (intent.hasExtra("ShareContent")) {

            ShareContent = intent.getStringExtra("ShareContent");
            // Long text is cut to 135 characters and marked with an ellipsis, so a 200-character
            // text becomes 135 + 3 = 138 characters.
            if (ShareContent.length() > 135) {
                ShareContent = ShareContent.substring(0, 135);
                ShareContent = new StringBuilder().append(ShareContent)
                        .append("...").toString();
            }
        }

        //调用分享清单
        if (null != ShareContent && intent.hasExtra("ShareImagePath")) {
            // If the image file does not exist, only the text is set as share content.
            String ShareImageUrl = intent.getStringExtra("ShareImagePath");
            File file = new File(ShareImageUrl);
            // A path that points to no file falls back to text-only sharing instead of attaching
            // an image.
            if (file.exists() == true) {
                //调用分享内容
                shareManager
                        .setShareContentImage(ShareContent, ShareContent, file);
            } else {
                shareManager.setShareOnlyContent(ShareContent);
            }
        }
        //调用纯文字分享
        else if (null != ShareContent) {
            shareManager.setShareOnlyContent(ShareContent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Undoes the registration made in initViews so the application no longer holds this
        // activity.
        application.setCurrentActivity(null);
        application.removeActivity(this);
    }

    /**
     * 初始化view
     *
     * @param view
     */
    @Override
    public void initViews(View view) {

        // The cast assumes the app's Application class is CatchExcep; the activity adds itself
        // here and is removed again in onDestroy.
        application = (CatchExcep) this.getApplication();
        application.addActivity(this);

        //分享控件
        btn_wechat = (ImageView) findViewById(R.id.imageB_WeiXin);
        btn_sina = (ImageView) findViewById(R.id.imageB_SinaWeiBo);
        btn_tencent = (ImageView) findViewById(R.id.imageB_TengXunWeiBo);
        btn_qzone = (ImageView) findViewById(R.id.imageB_QqKongJian);
        btn_cancel = (ImageView) findViewById(R.id.imageB_quit);


        //分享控件监听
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
    public void initParams(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {

        Intent i = new Intent();

        switch (view.getId()) {

            //退出
            case R.id.imageB_quit: {
                finish();
            }
            break;
            //微信分享
            case R.id.imageB_WeiXin: {
                // Unlike initShareData, this path sends the untruncated text and does not check
                // that the image file exists.
                if (getIntent().hasExtra("ShareContent") && getIntent().hasExtra("ShareImagePath")) {
                    String ShareContent = getIntent().getStringExtra("ShareContent");

                    String ShareImageUrl = getIntent().getStringExtra("ShareImagePath");
                    File file = new File(ShareImageUrl);

                    shareManager.weixinShare(ShareContent, ShareContent, file);
                } else {
                    HMToastUtil.showShortToast(this, "分享失败");
                }
            }

            break;

            //新浪微博分享
            case R.id.imageB_SinaWeiBo: {
                // Sina and Tencent take no arguments and rely on the content set by initShareData.
                shareManager.sinaShare();
            }

            break;

            //腾讯微博分享
            case R.id.imageB_TengXunWeiBo: {
                shareManager.tencentShare();
            }
            break;

            //QQ空间分享
            case R.id.imageB_QqKongJian: {
                // Passes the raw extra, without the 135-character cut applied in initShareData.
                shareManager.qqZoneShare(getIntent().getStringExtra("ShareContent"));
            }
            break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /**使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = shareManager.getmController().getConfig()
                .getSsoHandler(requestCode);
        // A null handler means the request code belongs to no SSO platform, so the result is left
        // alone.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

    }

}

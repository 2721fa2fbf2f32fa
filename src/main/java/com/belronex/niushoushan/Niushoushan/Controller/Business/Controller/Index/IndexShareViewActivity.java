/*
 * Offers a full-screen panel of share targets and hands the chosen one to HMAppShareManager.
 * onCreate sets the layout and registers the activity with the CatchExcep application in
 * initViews. It then attaches this activity as the buttons' click listener, and finally creates
 * the share manager and loads the share text and logo into it; onClick calls that manager
 * directly. Picking QQ Zone first checks that the QQ package is installed. onActivityResult
 * forwards results to the share SDK's SSO handler so authorization can complete, and onDestroy
 * removes the activity from the application again.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Index;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.hmandlib.util.Common.HMToastUtil;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMAppShareManager.HMAppShareManager;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.R;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 首页分享列表页面 
 */
public class IndexShareViewActivity extends BaseActivity implements View.OnClickListener{
	private Button btn_wechat;
	private Button btn_sina;
	private Button btn_tencent;
	private Button btn_renren;
	private Button btn_qzone;
	private Button btn_cancel;
	private HMAppShareManager shareManager;
	// Application
	private CatchExcep application;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		View layout = View.inflate(this, R.layout.index_shareview_activity, null);
		setContentView(layout);
		// Stretches the window to the full screen width and height once the content view has been
		// set.
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		initViews(layout);
		initParams(savedInstanceState);
		initListeners(layout);
    	
		// Created at the end of onCreate, before any click can reach onClick, which uses it
		// without a null check.
		shareManager = new HMAppShareManager(this);
		initShareData();
	}
	
    private void initShareData(){
    	// The share text comes from a string resource; when it is found, the app name becomes the
    	// image title and the about-us logo the image.
    	String ShareContent = PublicUtil.getResString(R.string.AppShareContent, this);
		if (null != ShareContent) {
			String ShareImageTitle = PublicUtil.getResString(R.string.public_appname, this);
			shareManager.setShareContentImage(ShareContent, ShareImageTitle, R.drawable.aboutus_logo);
		}else if(null != ShareContent){
			shareManager.setShareOnlyContent(ShareContent);
		}
	}
    
	@Override
	public void initViews(View view) {
		// application
		application = (CatchExcep) getApplication();
		application.init();
		application.addActivity(this);
		
		btn_wechat=(Button) findViewById(R.id.index_share_wechat_btn);
		btn_sina=(Button) findViewById(R.id.index_share_sina_btn);
		// The button is hidden but still receives the shared click listener below, which routes
		// its id to sinaShare.
		btn_sina.setVisibility(View.GONE);
		btn_tencent=(Button) findViewById(R.id.index_share_tencent_btn);
		btn_renren=(Button) findViewById(R.id.index_share_renren_btn);
		btn_qzone=(Button) findViewById(R.id.index_share_qzone_btn);
		btn_cancel=(Button) findViewById(R.id.index_cancel);
	}

	@Override
	public void initListeners(View view) {
		btn_wechat.setOnClickListener(this);
		btn_sina.setOnClickListener(this);
		btn_tencent.setOnClickListener(this);
		btn_qzone.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	@Override
	public void initParams(Bundle savedInstanceState) {

	}
	
	protected void onDestroy() {
		super.onDestroy();
		// Clears the application's current activity and drops this one from its list, undoing
		// addActivity in initViews.
		application.setCurrentActivity(null);
		application.removeActivity(this);
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.index_share_tencent_btn:{
			shareManager.tencentShare();
			break;
		}
		case R.id.index_share_sina_btn:{
			shareManager.sinaShare();
			break;
		}
		case R.id.index_share_wechat_btn:{
			// The share text is read again from the same resource and passed straight to the call,
			// independent of what initShareData configured.
			shareManager.weixinShare(PublicUtil.getResString(R.string.AppShareContent, this));
			break;
		}
		case R.id.index_share_qzone_btn:{
			// Looks up the QQ package first; if it is missing, a short toast asks the user to
			// install QQ instead of sharing.
			if (isApkInstalled(this, "com.tencent.mobileqq")) {
				
				shareManager.qqZoneShare(PublicUtil.getResString(R.string.AppShareContent, this));
				
			}else {
				HMToastUtil.showShortToast(IndexShareViewActivity.this, "您还未安装QQ，请安装后重试");
			}
			break;
		}
		case R.id.index_cancel:{
			finish();
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Returns true when the package manager can resolve the package, with GET_UNINSTALLED_PACKAGES
	 * widening the lookup, and false when it throws NameNotFoundException.
	 */
	private boolean isApkInstalled(Context mContext, String packageName) {
        PackageManager pm = mContext.getPackageManager();
        try {
            pm.getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    
    /**调用SDK的onActivityResult
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The handler is looked up by request code; a null result means no SSO handler matches, so
		// only the base class sees the result.
		UMSsoHandler ssoHandler = shareManager.getmController().getConfig().getSsoHandler(requestCode);
		/**使用SSO授权必须添加如下代码 */
		if (ssoHandler != null) {
	         ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}

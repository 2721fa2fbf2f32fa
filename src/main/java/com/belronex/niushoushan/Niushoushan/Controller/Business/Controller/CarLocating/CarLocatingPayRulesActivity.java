/*
 * Pay-rules screen for vehicle locating. It loads the PUBLIC_PAYRULES_URL string resource into a
 * WebView in a window that fills the screen. The title comes from LanguageManager, the back button
 * is hidden, and the right-hand icon button leaves through back(). CarLocatingFragment opens it
 * with request code 1002, but no result is set here. initViews registers the activity with the
 * application object and builds the WebView, and onDestroy unregisters it and destroys the
 * WebView.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.CarLocating;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.R;

/**车辆找寻缴费规则
 * 
 *
 */
public class CarLocatingPayRulesActivity extends BaseActivity {

	private View view;
	private CatchExcep application;
	private WebView pWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		view = View.inflate(CarLocatingPayRulesActivity.this,
				R.layout.carlocating_payrules_activity, null);
		setContentView(view);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		// The window is stretched to the full parent size so that the web content fills the
		// display.
		getWindow().setLayout(lp.width, lp.height);
		initViews(view);
		initParams(savedInstanceState);
		initListeners(view);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		application.setCurrentActivity(null);
		application.removeActivity(this);
		// The WebView is emptied and destroyed after the activity is unregistered, and the field
		// is nulled so it is not used again.
		if (null != pWebView) {
			pWebView.removeAllViews();
			pWebView.destroy();
			pWebView = null;
		}
	}

	@Override
	public void initViews(View container) {
		application = (CatchExcep) getApplication();
		application.addActivity(this);
		((TextView) container.findViewById(R.id.navigationbar_title_tv)).setText(
				LanguageManager.getInstance(this).
				stringWithName("L_CARLOCATING_TITLE"));
		((Button) container.findViewById(R.id.navigationbar_back_btn))
				.setVisibility(View.INVISIBLE);
		((ImageView) container
				.findViewById(R.id.navigationbar_right_img_btn))
				.setVisibility(View.VISIBLE);
		((ImageView) container
				.findViewById(R.id.navigationbar_right_img_btn))
				.setBackgroundResource(R.drawable.carlocating_righttopcorner_payruleicon);

		pWebView = (WebView) container.findViewById(R.id.payrules_webview);
		// A link loads in this same WebView, because loadUrl is called again and true is returned.
		pWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// JavaScript is enabled and may open windows. Pages are fit to the screen width without a
		// wide viewport.
		WebSettings pSetting = pWebView.getSettings();
		pSetting.setJavaScriptEnabled(true);
		pSetting.setLoadWithOverviewMode(true);
		pSetting.setUseWideViewPort(false);
		pSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		pSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		final String sUrl = PublicUtil.getResString(R.string.PUBLIC_PAYRULES_URL, this);
		pWebView.loadUrl(sUrl);
		pWebView.requestFocus();

	}

	@Override
	public void initListeners(View container) {
		((ImageView) findViewById(R.id.navigationbar_right_img_btn))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The right-hand icon, rather than the hidden back button, is the way out
						// of this screen.
						back();

					}
				});
	}

	@Override
	public void initParams(Bundle savedInstanceState) {

	}

}

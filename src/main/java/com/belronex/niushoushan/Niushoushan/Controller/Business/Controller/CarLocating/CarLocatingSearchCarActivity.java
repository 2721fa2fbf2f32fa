/*
 * Takes an area code and a plate or space entry, builds a search code from them, asks
 * CarLocatingManager for a route, and loads the returned URL into a WebView. The target space
 * number comes from the launching intent's "spaceNo" extra and is sent with every request. The
 * manager answers through the CarLocatingPathListener callbacks. The activity registers itself as
 * that listener in onResume and unregisters in onPause.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.CarLocating;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.hmandlib.util.Common.HMToastUtil;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.CarLocating.CarLocatingManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.CarLocating.CarLocatingPathListener;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.R;

/**
 * 车场找车主要逻辑
 */
public class CarLocatingSearchCarActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, CarLocatingPathListener{
	private TextView tv_naviTiltle;								// 导航条标题
	private Button btn_naviBack;								// 导航条返回按钮
	private TextView tv_title;									// 标题
	private EditText et_quCode;									// 区域编号
	private EditText et_carPlate;								// 车牌号码
	private Button btn_showDetail;								// 显示位置按钮
	private WebView pWebView;									// 位置信息
	private TextView tv_carPosition;							// 车位号
	private CarLocatingManager manager;							// 车位管理器
	/**
	 * Holds the "spaceNo" extra. It stays null when the intent lacks that extra, and the null is
	 * still passed to requestCarPathWithPeopleStart.
	 */
	private String endNo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView adds content to the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		View root = View.inflate(this, R.layout.carlocating_searchcar_activity, null);
		setContentView(root);
		super.onCreate(savedInstanceState);
		
		// initViews must run first, because initParams writes to tv_carPosition and initListeners
		// uses the buttons it looks up.
		this.initViews(root);
		this.initParams(savedInstanceState);
		this.initListeners(root);
	}

	@Override
	public void initViews(View root) {
		btn_naviBack = (Button )root.findViewById(R.id.navigationbar_back_btn);
		tv_naviTiltle = (TextView) root.findViewById(R.id.navigationbar_title_tv);
		tv_title = (TextView) root.findViewById(R.id.carlocating_searchcar_title);
		et_quCode = (EditText) root.findViewById(R.id.carlocating_searchcar_where_tv);
		et_carPlate = (EditText) root.findViewById(R.id.carlocating_searchcar_edit);
		btn_showDetail = (Button) root.findViewById(R.id.carlocating_searchcar_showposition_btn);
		pWebView = (WebView) root.findViewById(R.id.carlocating_searchcar_carposition_iv);
		tv_carPosition = (TextView) root.findViewById(R.id.carlocating_searchcar_positionnum_tv);
		
		tv_naviTiltle.setText(LanguageManager.getInstance(this).stringWithName("L_CARLOCATING_TITLE"));
		
		// Links followed inside the page load in this same WebView, and returning true marks the
		// navigation as handled.
		pWebView.setWebViewClient(new WebViewClient() {  
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
	            view.loadUrl(url);  
	            return true;  
	        }  
	    });  
	    
	    WebSettings webSetting = pWebView.getSettings();  
	    webSetting.setJavaScriptEnabled(true);  
	    // Overview mode together with a wide viewport scales the page to fit the view width when
	    // it first loads.
	    webSetting.setLoadWithOverviewMode(true);  
	    webSetting.setUseWideViewPort(true);  
	    webSetting.setSupportZoom(true);
	    webSetting.setBuiltInZoomControls(true);
	    webSetting.setJavaScriptCanOpenWindowsAutomatically(true);  
	    webSetting.setJavaScriptCanOpenWindowsAutomatically(true);  
	}

	@Override
	public void initListeners(View root) {
		// Touches that reach the root layout hide the soft keyboard through onTouch.
		root.setOnTouchListener(this);
		btn_showDetail.setOnClickListener(this);
		btn_naviBack.setOnClickListener(this);
	}

	@Override
	public void initParams(Bundle savedInstanceState) {
		manager = new CarLocatingManager(this);
		
		Intent intent = getIntent();
        
        if(intent.getStringExtra("spaceNo") != null){
        	tv_carPosition.setText("车位为 " + intent.getStringExtra("spaceNo"));
        	endNo = intent.getStringExtra("spaceNo");
        }
		
		showCarInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.carlocating_searchcar_showposition_btn:
		{
			// Builds the search code. With an area and a 3-character entry, the two are joined,
			// e.g. "B2" + "015" gives "B2015". With an area and any other length, the entry is
			// used as is. With no area, a 3-character entry is rejected. Otherwise the first four
			// characters are used, e.g. "B201567" gives "B201", and 1–2 characters give an empty
			// code, which is rejected.
			if(et_carPlate.getText().toString().length() > 0)
			{
				String code = "";
				
				// 是否输入区域
				if(et_quCode.getText().toString().length() != 0)
				{
					if (et_carPlate.getText().toString().length() == 3)
					{
						code = et_quCode.getText().toString() + et_carPlate.getText().toString().toString();
					}
					else
					{
						code = et_carPlate.getText().toString();
					}
				}
				else
				{
					if(et_carPlate.getText().toString().length() == 3)
					{
						HMToastUtil.showShortToast(this, "您输入的信息不完整，请重新输入");
						return ;
					}
					else
					{
						code = getCarPlaceCode();
						if (code.length() == 0)
						{
							HMToastUtil.showShortToast(this, "您输入的信息不完整，请重新输入");
							return ;
						}
					}
				}

				// The result arrives later through requestPathSuccess or requestPathFail, not as a
				// return value.
				manager.requestCarPathWithPeopleStart(code, endNo);
				hideIme();
			}
			else
			{
				HMToastUtil.showShortToast(this, "您输入的信息不完整，请重新输入");
			}
			break;
		}
		case R.id.navigationbar_back_btn:
		{
			back();
			break;
		}
		default:
		{
			break;
		}
		}
	}
	
	/**
	 * Returns the first four characters, or an empty string for shorter input, which onClick
	 * reports as incomplete.
	 */
	private String getCarPlaceCode() {
		String code = "";
		
		// 截取前四位作为区域编号
		if (et_carPlate.getText().toString().length() >= 4) {
			code = et_carPlate.getText().toString().substring(0,4);
		}
		
		return code;
	}

	/** 请求路线成功 **/
	@Override
	public void requestPathSuccess(String path) {
		// The path is loaded as a URL, and focus moves to the WebView.
		pWebView.loadUrl(path);
		pWebView.requestFocus(); 
	}
	

	/** 请求路线失败 **/
	@Override
	public void requestPathFail() {
		HMToastUtil.showShortToast(this, "查询路线失败");
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        // isActive() with no argument checks whether any view is currently served by the input
        // method.
        InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    
        final boolean isOpen = m.isActive();
        
        if (isOpen) {
        	
            m.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        
        // Returning false leaves the touch unconsumed, so normal handling continues.
        return false;
	}
	
	/**
	 * Works like onTouch but hides using the plate field's window token, and it always returns
	 * false.
	 */
	public boolean hideIme() {
        InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        
        final boolean isOpen = m.isActive();
        
        if (isOpen) {
            m.hideSoftInputFromWindow(et_carPlate.getWindowToken(), 0);
        }
        
        return false;
	}

	// 显示车辆信息控件
	private void showCarInfo()
	{
		// Called from initParams whether or not a spaceNo was supplied, so without one the label
		// keeps its layout text.
		tv_carPosition.setVisibility(View.VISIBLE);
	}
	
	// 隐藏车辆信息控件
	private void hideCarInfo()
	{
		tv_carPosition.setVisibility(View.GONE);
	}
	
	/** 注册监听器 **/
	@Override
	protected void onResume() {
		super.onResume();
		
		manager.regisCarLocatingPathListener(this);
	}

	/** 注销监听器 **/
	@Override
	protected void onPause() {
		super.onPause();
		
		manager.unRegisCarLocatingPathListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The null check and the nulling let this block run only once, and child views are removed
		// before destroy.
		if (null != pWebView)  
        {  
            pWebView.removeAllViews();  
            pWebView.destroy();  
            pWebView = null;
        }
	}
}

/*
 * Hosts three tabbed fragments (tips, menu and real-time info) in a ViewPager driven by
 * SlidingTab, with localized tab and title-bar text. The launching Intent's "iTag" picks the tab
 * shown first. Touches on the pager are swallowed while the third page is showing, and destroying
 * the activity also releases that fragment's map resources through a static call.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.TourismService;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseFragmentActivity;
import com.belronex.hmandlib.ui.SlidingTab;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.R;

/**
 * 功能描述：导览服务主界面 父容器
 */
public class TourismServiceActivity extends BaseFragmentActivity implements View.OnTouchListener {


	private ViewPager viewPager_TourismService;//页面
	private Fragment[] fragments;//fragments array
	private SlidingTab slidingTab;//sliding tab
	private CatchExcep application;
	private int tempUn = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The window feature is requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//trun off the title of this activity

		View vi = View.inflate(this, R.layout.tourismservice_activity, null);//fragment layout
		setContentView(vi);

		super.onCreate(savedInstanceState);

		initViews(null);
		initListeners(vi);
		initParams(savedInstanceState);
	}

	/**
	 * 初始化导览服务界面元素
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void initViews(View view) {
		
		application = (CatchExcep) getApplication();
		//addActivity
		application.addActivity(this);
		
		// A missing extra defaults to 1, which opens the second (menu) tab; 0 and 2 select the
		// tips and real-info tabs.
		int iTag = getIntent().getIntExtra("iTag", 1);

		//instance fragments
		Fragment[] fragments = new Fragment[3];
		fragments[0] = new TourismServiceTipsFragemnt();
		fragments[1] = new TourismServiceMenuFragemnt();
		fragments[2] = new TourismServiceRealInfoFragment();
		
		//初始化名称数组（标题）
		String[] names = {
				LanguageManager.getInstance(this).stringWithName("L_SERVICE_LABEL_TIPS"),
				LanguageManager.getInstance(this).stringWithName("L_SERVICE_LABEL_SUPPORT"),
				LanguageManager.getInstance(this).stringWithName("L_SERVICE_LABEL_INFO")
		};

		// Tab names and fragments are given in the same order (tips, menu, real info), and the
		// default index refers to that order.
		SlidingTab.TabParam _tabParam = new SlidingTab.TabParam();
		_tabParam.setTabWidgetId(R.id.tabWidget_TourismService);
		_tabParam.setViewPageId(R.id.viewPager_TourismService);
		_tabParam.setmBackgroundImageId(R.drawable.public_segmentedcontrol_bg);
		_tabParam.setSelectedImageId(R.drawable.public_segmentedcontrol_selected);
		_tabParam.setmButtonNameArray(names);
		_tabParam.setFragments(fragments);
		_tabParam.setTextColorId(R.color.color_236_194_156);
		_tabParam.setTextColorId(getResources().getColor(R.color.color_236_194_156));
		_tabParam.setTextSelectedColorId(getResources().getColor(R.color.white));
		_tabParam.setDefaultIndex(iTag);
		_tabParam.setTextSize(getResources().getDimension(R.dimen.y25));
		_tabParam.setItemSpace(10);
		//fragmentsize = 3
		slidingTab = new SlidingTab(this, _tabParam);
		
		TextView mapTitle =(TextView)findViewById(R.id.navigationbar_title_tv);
		mapTitle.setText(LanguageManager.getInstance(this).stringWithName("L_MAIN_HOME_TRAVELSERVICE"));

		Button btn_menu = (Button)findViewById(R.id.navigationbar_back_btn);
		btn_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TourismServiceActivity.this.back();
			}
		});

		// Fetched after SlidingTab is built. With only three pages, the offscreen limit of 2 set
		// below keeps every page alive whichever page is current.
		viewPager_TourismService = (ViewPager) findViewById(R.id.viewPager_TourismService);
		
		//保留当前页两侧的页面，不随切换销毁
		viewPager_TourismService.setOffscreenPageLimit(2);
		

	}

	/**
	 * 绑定导览服务界面的各个部分事件
	 */
	@Override
	public void initListeners(View view) {
		
		viewPager_TourismService.setOnTouchListener(this);

	}

	@Override
	public void initParams(Bundle params) {
		// tempUn is only read here. When it is 1 the third tab is selected; otherwise the iTag
		// default stands.
		if(tempUn == 1){
			slidingTab.setCurrent(2);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	     // The back key goes through back() and returns true, so the default handling does not
	     // also run.
	     if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
		    	back();
	    	    return true;
	     }else{
		     return super.onKeyDown(keyCode, event);
	     } 
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		application.setCurrentActivity(null);
		application.removeActivity(this);
		// A static call that releases the real-info fragment's map resources when the host
		// activity goes away.
		TourismServiceRealInfoFragment.destroyMapResources();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes the touch, so the pager's own swiping is cut off while the third
		// page (index 2) is shown. On the other pages the pager handles touches as usual.
		return viewPager_TourismService.getCurrentItem() == 2;
	}

}

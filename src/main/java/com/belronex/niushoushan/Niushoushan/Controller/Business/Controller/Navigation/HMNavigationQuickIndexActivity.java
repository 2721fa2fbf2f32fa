/*
 * Lets the user pick one of the navigation POIs loaded for the current language, choose a travel
 * mode, and hand off to external route guidance from the current location. onCreate runs
 * initParams first, which loads poiEntities. It then runs initViews, which reads that list and
 * preselects its first entry, and then initListeners. The mode buttons set navi_type, swap the
 * three icons and move the triangle marker, while the destination button opens an action sheet
 * whose 1-based picks update currentIndex. Starting navigation reads navi_type and currentIndex
 * together, and the screen closes itself on resume once the device is reported inside the scenic
 * area.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Navigation;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.hmandlib.util.Common.HMToastUtil;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.HMDrawableUtil;
import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.hmmaplib.HMMap.HMSpotBroadcast.HMSpotBroadcastManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Navigation.AMapActivity.AMapBusRouteListActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation.HMMapEnumEntity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation.HMMapManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.TourismService.PoiManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMActionSheetDialog;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一键导航快捷主界面
 */
public class HMNavigationQuickIndexActivity extends BaseActivity implements
		View.OnClickListener, HMActionSheetDialog.OnSheetItemClickListener {
	/**
	 * Application object that keeps the list of open activities; this activity adds itself in
	 * initParams and removes itself in onDestroy.
	 */
	private CatchExcep application;

	private Button btn_choose_car, btn_choose_bus, btn_choose_walk,
			btn_choose_position, btn_startnavi, btn_navibar_back;
	private ImageView iv_triangel;
	private int positions[] = new int[2];
	// 导航标题
	private TextView tv_navititle;
	// 数据集
	private List<PoiEntity> poiEntities;
	/**
	 * Index into poiEntities; -1 means nothing is chosen, which startOneKeyNavi rejects through
	 * its range check.
	 */
	private int currentIndex = -1; // 当前选择的是第几个POI

	private ImageView imgV_QuickBg;

	/**
	 * Mode read by startOneKeyNavi; it is set to drive in initParams and changed only by the three
	 * mode buttons.
	 */
	private HMMapEnumEntity.NAVI_TYPE navi_type;

	// 是否已暂停过
	private boolean isOnPause = false;

	// 提示对话框
	private HMActionSheetDialog actionSheetDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		View view = View.inflate(this, R.layout.navigation_quickindex_activity,
				null);

		setContentView(view);

		initParams(savedInstanceState);

		initViews(view);

		initListeners(view);

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the application's current-activity reference and drops this activity from its
		// list, undoing the addActivity call in initParams.
		application.setCurrentActivity(null);
		application.removeActivity(this);

		// The quickbg image must be a BitmapDrawable or absent, or this cast throws. It is
		// detached from the view before its bitmap is recycled, so the view never draws a recycled
		// bitmap.
		BitmapDrawable bd = (BitmapDrawable) imgV_QuickBg.getDrawable();
		imgV_QuickBg.setImageDrawable(null);

		if (null != bd) {
			bd.getBitmap().recycle();
		}
		imgV_QuickBg = null;
	}

	protected void onResume() {
		super.onResume();

		// The flag skips the first onResume that follows onCreate, so the check runs only after
		// returning from another screen, such as the external navigation.
		if (isOnPause) {
			if (HMSpotBroadcastManager.sharedInstance()
					.isCurrentLocInSenic()) {
				finish();
			}
		}
	};

	protected void onPause() {
		super.onPause();
		isOnPause = true;
	};

	@Override
	public void initViews(View view) {
		// 入口汽车View
		btn_choose_car = (Button) view
				.findViewById(R.id.navigation_quickindex_car_btn);
		// 入口公交View
		btn_choose_bus = (Button) view
				.findViewById(R.id.navigation_quickindex_bus_btn);
		// 入口步行View
		btn_choose_walk = (Button) view
				.findViewById(R.id.navigation_quickindex_walk_btn);
		// 终点View
		btn_choose_position = (Button) view
				.findViewById(R.id.navigation_quickindex_end_btn);
		// 开始导航View
		btn_startnavi = (Button) view
				.findViewById(R.id.navigation_quickindex_startnavi_btn);
		// 返回View
		btn_navibar_back = (Button) view.findViewById(R.id.navigationbar_back_btn);
		// 标题View
		tv_navititle = (TextView) view.findViewById(R.id.navigationbar_title_tv);

		imgV_QuickBg = (ImageView) view.findViewById(R.id.quickbg);

		// setImageBitmap wraps the bitmap in a BitmapDrawable, which is what onDestroy casts back
		// and recycles.
		imgV_QuickBg
				.setImageBitmap(HMDrawableUtil.drawableToBitmap(getResources()
						.getDrawable(R.drawable.navigation_quickindex_bg)));

		tv_navititle.setText("一键导航");

		// 入口路线提示View
		iv_triangel = (ImageView) view
				.findViewById(R.id.navigation_quickindex_triangle_iv);
		iv_triangel.setVisibility(View.VISIBLE);

		iv_triangel.getLocationOnScreen(positions);
		// Preselects the first destination so navigation can start without opening the chooser;
		// with an empty list currentIndex stays -1 and the start button does nothing.
		if (poiEntities.size() > 0) {
			btn_choose_position.setText(poiEntities.get(0).getsPoiName());
			currentIndex = 0;
		}
	}

	@Override
	public void initListeners(View view) {
		btn_choose_car.setOnClickListener(this);
		btn_choose_bus.setOnClickListener(this);
		btn_choose_walk.setOnClickListener(this);
		btn_choose_position.setOnClickListener(this);
		btn_startnavi.setOnClickListener(this);
		btn_navibar_back.setOnClickListener(this);

	}

	@Override
	public void initParams(Bundle savedInstanceState) {

		// 应用注册Activity
		application = (CatchExcep) getApplication();
		application.addActivity(this);

		// 加载一键导航的导航点
		PoiManager poimanager = new PoiManager(this);
		// A failed load only prints the trace; the null check below then leaves an empty list, so
		// later size() calls never see null.
		try {
			poiEntities = poimanager
					.getNavPoiListwithLaguage(LanguageManager.getInstance(this)
							.getCurrentLnaguage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null == poiEntities) {
			poiEntities = new ArrayList<>();
		}

		// Drive is the starting mode until the user taps another mode button.
		navi_type = HMMapEnumEntity.NAVI_TYPE.NAVI_DRIVE;
	}

	/**
	 * 点击事件
	 */
	public void onClick(View v) {
		// Each mode case sets navi_type, marks only its own icon as selected and moves the
		// triangle; the translate flags are 1 for walk, 2 for car and 3 for bus.
		switch (v.getId()) {

		// 选择车的点击方式
		case R.id.navigation_quickindex_car_btn:
			navi_type = HMMapEnumEntity.NAVI_TYPE.NAVI_DRIVE;

			btn_choose_car
					.setBackgroundResource(R.drawable.navigation_quickindex_icon_car_select);
			btn_choose_bus
					.setBackgroundResource(R.drawable.navigation_quickindex_icon_bus_default);
			btn_choose_walk
					.setBackgroundResource(R.drawable.navigation_quickindex_icon_walk_default);
			translate(2);
			break;
		case R.id.navigation_quickindex_walk_btn:
			navi_type = HMMapEnumEntity.NAVI_TYPE.NAVI_WALK;

			btn_choose_car
					.setBackgroundResource(R.drawable.navigation_quickindex_icon_car_default);
			btn_choose_bus
					.setBackgroundResource(R.drawable.navigation_quickindex_icon_bus_default);
			btn_choose_walk
					.setBackgroundResource(R.drawable.navigation_quickindex_icon_walk_select);
			translate(1);
			break;
		case R.id.navigation_quickindex_bus_btn:
			navi_type = HMMapEnumEntity.NAVI_TYPE.NAVI_BUS;

			btn_choose_car
					.setBackgroundResource(R.drawable.navigation_quickindex_icon_car_default);
			btn_choose_bus
					.setBackgroundResource(R.drawable.navigation_quickindex_icon_bus_select);
			btn_choose_walk
					.setBackgroundResource(R.drawable.navigation_quickindex_icon_walk_default);
			translate(3);
			break;
		// 开始导航
		case R.id.navigation_quickindex_startnavi_btn:
			startOneKeyNavi(currentIndex);
			break;
		// 终点选择框
		case R.id.navigation_quickindex_end_btn:
			alertOneKeyNav();
			break;
		case R.id.navigationbar_back_btn:
			back();
			break;

		default:
			break;
		}

	}

	/**
	 * 三角形箭头移动动画实现-入口路线提示View
	 */
	public void translate(int flag) {
		// The screen x of the triangle and of the walk, car and bus buttons are read fresh on
		// every call, and the offsets below are relative to the triangle's read position.
		int positions[] = new int[2];
		// 获取三角形坐标
		iv_triangel.getLocationOnScreen(positions);
		Log.i("zliu", "三角形X->" + positions[0] + "");
		Log.i("zliu", "三角形Y->" + positions[1] + "");

		// 获取步行的地方的坐标
		int[] positions2 = new int[2];
		btn_choose_walk.getLocationOnScreen(positions2);

		// 获取车的地方的坐标
		int[] positions3 = new int[2];
		btn_choose_car.getLocationOnScreen(positions3);

		// 获取公交车的地方的坐标
		int[] positions4 = new int[2];
		btn_choose_bus.getLocationOnScreen(positions4);

		TranslateAnimation transAnimation = null;

		switch (flag) {
		// 步行
		case 1:
			iv_triangel.clearAnimation();
			// Example: a triangle at x 300 and a walk button at x 100 that is 90 wide give -(300 -
			// 100 - 30) = -170, so the triangle shifts left 170 px to x 130, a third of the way
			// into the walk button.
			transAnimation = new TranslateAnimation(0.0f,
					-(positions[0] - positions2[0] - btn_choose_walk.getWidth() / 3), 0.0f, 0.0f);
			// Zero duration with fillAfter makes the move an instant jump that stays after the
			// animation ends, until the next clearAnimation.
			transAnimation.setDuration(0);
			transAnimation.setFillAfter(true);
			iv_triangel.startAnimation(transAnimation);
			iv_triangel.setVisibility(View.VISIBLE);
			break;
		// 汽车
		case 2:
			iv_triangel.clearAnimation();
			// A zero translation returns the triangle to its laid-out position.
			transAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, 0.0f);
			transAnimation.setDuration(0);
			transAnimation.setFillAfter(true);
			iv_triangel.startAnimation(transAnimation);
			iv_triangel.setVisibility(View.VISIBLE);
			break;
		// 公交车
		case 3:
			iv_triangel.clearAnimation();
			// Example: a bus button at x 500 that is 90 wide, with the triangle at x 300, gives
			// (500 - 300) + 30 = 230, so the triangle moves right to x 530.
			transAnimation = new TranslateAnimation(0.0f,
					(positions4[0] - positions[0]) + btn_choose_bus.getWidth() / 3 ,
					0.0f, 0.0f);
			transAnimation.setDuration(0);
			transAnimation.setFillAfter(true);
			iv_triangel.startAnimation(transAnimation);
			iv_triangel.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	/**
	 * 启动一键导航，起点为我的位置，终点为所选POI的dPoiNavLat，dPoiNavLng。
	 * 
	 * @param curIndex
	 *            所选目的地在列表中的索引
	 */
	private void startOneKeyNavi(int curIndex) {

		// Guards both the -1 "nothing chosen" value and any index past the end of the list.
		if (curIndex < 0 || curIndex >= poiEntities.size()) {
			return;
		}

		// 获取我的位置
		Location currentLoc = HMLocationManager.sharedInstance(this)
				.getCurrentLocation();

		// 是否成功的获取到了我的位置
		if (null == currentLoc || currentLoc.getLongitude() == 0) {
			// Reached when no location is known or its longitude is exactly 0, which is treated as
			// no fix.
			HMToastUtil.showShortToast(this, "未能获取您的位置，不能导航");
			return;
		}

		// Navigation is refused when the spot manager already reports the current location inside
		// the scenic area, the same test onResume uses to close this screen.
		if (HMSpotBroadcastManager.sharedInstance()
				.isCurrentLocInSenic()) {
			// 您在景区内，无需一键导航到景区。
			HMToastUtil.showShortToast(this, "您在景区内，无需一键导航到景区");
			return;
		}

		// 初始化地图导航管理器
		HMMapManager mapNaviManager = new HMMapManager(this);

		// 判断导航类型
		if (navi_type == HMMapEnumEntity.NAVI_TYPE.NAVI_DRIVE) {
			// 启动三方导航
			mapNaviManager.transToGDMapNavigation(this, 0,
					poiEntities.get(curIndex).getdPoiNavLng(),
					poiEntities.get(curIndex).getdPoiNavLat(),
					poiEntities.get(curIndex).getsPoiType());
		} else if (navi_type == HMMapEnumEntity.NAVI_TYPE.NAVI_WALK) {
			// 启动三方导航
			mapNaviManager.transToGDMapNavigation(this, 1,
					poiEntities.get(curIndex).getdPoiNavLng(),
					poiEntities.get(curIndex).getdPoiNavLat(),
					poiEntities.get(curIndex).getsPoiType());
		} else {

			// Drive and walk differ only in the second argument, 0 or 1, passed to
			// transToGDMapNavigation with longitude before latitude; bus mode instead opens
			// AMapBusRouteListActivity with the destination as endLat and endLon extras.
			Intent mmIntents = new Intent();
			mmIntents.setClass(this, AMapBusRouteListActivity.class);
			mmIntents.putExtra("endLat", poiEntities.get(curIndex)
					.getdPoiNavLat());
			mmIntents.putExtra("endLon", poiEntities.get(curIndex)
					.getdPoiNavLng());
			startActivity(mmIntents);
		}

	}

	/**
	 * 弹出提示框
	 */
	public void alertOneKeyNav() {

		// Without destinations no dialog is shown, so currentIndex stays -1.
		if (null == poiEntities || poiEntities.size() == 0) {
			return;
		}

		// A new non-cancelable sheet is built on every tap, and items are added in list order so a
		// sheet position maps straight to a poiEntities index in onClick(int).
		actionSheetDialog = new HMActionSheetDialog(this).builder()
				.setTitle("请选择一键导航目的地").setCancelable(false)
				.setCanceledOnTouchOutside(false);

		// 添加点击项
		for (PoiEntity poiEntity : poiEntities) {
			actionSheetDialog.addSheetItem(poiEntity.getsPoiName(),
					HMActionSheetDialog.SheetItemColor.Blue, this);
		}

		actionSheetDialog.show();
	}

	/**
	 * 终点导航选择项
	 */
	@Override
	public void onClick(int which) {
		// Sheet items are numbered from 1, so which - 1 is the list index; with 3 POIs, which 1 to
		// 3 selects indexes 0 to 2, while 0 or 4 only drops the dialog reference and keeps the
		// previous choice.
		if (which < 1 || which >= poiEntities.size() + 1) {
			actionSheetDialog = null;
		} else {
			currentIndex = which - 1;
			btn_choose_position.setText(poiEntities.get(currentIndex)
					.getsPoiName());
		}
	}

}

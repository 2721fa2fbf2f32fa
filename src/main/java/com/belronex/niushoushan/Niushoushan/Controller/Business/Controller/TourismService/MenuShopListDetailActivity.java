/*
 * Shows one shop's details. onCreate reads the shop id and an optional from-map flag from the
 * launching Intent, loads the shop through ShopManager in the current language, then fills the
 * text views and an image carousel from that entity. Clicks on the back button, the locate row,
 * the route row and the phone row all go through the single onClick switch. The locate and route
 * actions copy the shop's position into a PoiEntity and hand it to HMMapManager, using the FromMap
 * variant when the screen was opened from the map.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.TourismService;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation.HMMapManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.TourismService.ShopManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.ShopEntity;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMAlignTextView;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMCallDialog;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMScrollPicture.HMScrollPicture;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMScrollPicture.HMScrollPictureImage;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：商铺详情界面
 */
public class MenuShopListDetailActivity extends BaseActivity implements
        View.OnClickListener {

	//标题栏控件
	private Button btn_back;
	//内容布局控件
	private TextView tv_shopAdress;
	private TextView tv_shopOpenTime;
	private TextView tv_shopType;
	private HMAlignTextView tv_shopIntr;
	private TextView tv_shopTel;
	private RelativeLayout Rela_Shoproute;
	private RelativeLayout Rela_Shoptel;
	private TextView tv_ShopIntroduceTitletv;
	private ShopEntity _pShopEntity;  
	private HMScrollPicture _pHMScrollPicture;//滚动视图
	private CatchExcep application;
	private RelativeLayout iBtn_moreInto;

	/**
	 * Set from the Intent's "HMMapActivity" extra; when true, the locate and route actions call
	 * the HMMapManager variants that also take this activity.
	 */
	private boolean isComingFromMap = false;//表示是否来自地图界面
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must run before setContentView, because Android rejects window features requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		View vi = View.inflate(this, R.layout.tourismservice_menu_shop_list_detail_activity, null);
		setContentView(vi);
		// initDate has to run before initViews below, because initViews reads the _pShopEntity
		// that initDate loads.
		application = (CatchExcep) getApplication();
		//add activity
		application.addActivity(this);
		//业务初始化
		initDate();
		//界面初始化
		initViews(vi);
		//绑定事件
		initListeners(vi);
		//参数设置
		initParams(savedInstanceState);
	}
	/**
	 * 业务初始化
	 * 1.初始化业务数据
	 * 2.业务实体对象
	 */
	private void initDate() {
		
		// Without the extra the flag keeps its false default, so the screen behaves as if it was
		// opened from outside the map.
		if(getIntent().hasExtra("HMMapActivity")){
			isComingFromMap = getIntent().getBooleanExtra("HMMapActivity", false);
		}
		
		ShopManager pShopManager = new ShopManager(this);
		String pShipId = getIntent().getStringExtra("pShopId");
		// Looks the shop up by the "pShopId" extra in the current language. The result may be
		// null, and initViews and initScrollPicture both check for that.
		_pShopEntity = pShopManager.getShopDetail(pShipId, LanguageManager.getInstance(this).getCurrentLnaguage());
		
	}

	//初始化界面元素
	@Override
	public void initViews(View view) {
		//顶部标题栏组建
		btn_back = (Button)findViewById(R.id.navigationbar_back_btn);
		//初始化内容区布局组件
		//地址
		tv_shopAdress = (TextView)findViewById(R.id.ShopAdresstv);
		//开放时间
		tv_shopOpenTime = (TextView)findViewById(R.id.ShopOpenTimetv);
		//商铺类型
		tv_shopType = (TextView)findViewById(R.id.ShopTypetv);
		//商铺简介
		tv_shopIntr = (HMAlignTextView)findViewById(R.id.ShopIntroduceContenttv);
		//商铺电话
		tv_shopTel = (TextView)findViewById(R.id.ShopTeltv);
		//商铺简介标题
		tv_ShopIntroduceTitletv = (TextView)findViewById(R.id.ShopIntroduceTitletv);
		//更多导览
		iBtn_moreInto = (RelativeLayout)findViewById(R.id.BtnmoreInto);
		//电话
		Rela_Shoptel= (RelativeLayout)findViewById(R.id.ShoptelRela);
		//导航
		Rela_Shoproute= (RelativeLayout)findViewById(R.id.ShoprouteRela);		
		// With no entity, the text views keep whatever the layout sets, and only the carousel is
		// built.
		if(_pShopEntity!=null){
			tv_ShopIntroduceTitletv.setText(LanguageManager.getInstance(this).stringWithName("L_SERVICE_SHOP_DETAIL"));
			
			((TextView)findViewById(R.id.navigationbar_title_tv)).setText(_pShopEntity.getsShopName());
			tv_shopAdress.setText(_pShopEntity.getsShopAddress());
			// The localized label is joined directly to the value with no separator, so the view
			// shows the label followed by the stored open time.
			tv_shopOpenTime.setText(LanguageManager.getInstance(this).stringWithName("L_SERVICE_OPEN_TIME")+_pShopEntity.getsShopOpenTime());
			tv_shopType.setText(LanguageManager.getInstance(this).stringWithName("L_SERVICE_SHOP_TYPE")+_pShopEntity.getpShopType().getsShopTypeName());
			tv_shopIntr.setText(_pShopEntity.getsShopIntroduction(),true,true);
			tv_shopTel.setText(LanguageManager.getInstance(this).stringWithName("L_CALL_ENSURE"));
		}
		
		//添加轮播图
		RelativeLayout pImageRelativeLayout = (RelativeLayout)findViewById(R.id.ShopTopRelativeLayout);
		initScrollPicture(pImageRelativeLayout);
		
	}
	
	/**
	 * 初始化顶部滚动视图
	 */
	private void initScrollPicture(RelativeLayout pImageRelativeLayout){
		
		ArrayList<HMScrollPictureImage> arrayImageList = new ArrayList<HMScrollPictureImage>();//图片数据
		// Builds one network image per part of the shop's semicolon-separated URL string. For
		// example, "a.jpg;b.jpg" gives two pages, while "a.jpg;" gives one, since String.split
		// drops trailing empty parts. A null entity or an empty string falls back to a single
		// local tmp_default.png page.
		String sImageUrl = _pShopEntity != null ? _pShopEntity.sImageUrl : null;
		if (sImageUrl != null && !sImageUrl.equals("")) {
			//网络图片
			String[] arrayImageUrl = sImageUrl.split(";");
			for(int i=0;i<arrayImageUrl.length;i++){
				HMScrollPictureImage pHMScrollPictureImage = new HMScrollPictureImage();
				pHMScrollPictureImage.setiImageType(HMScrollPictureImage.ImageResourceType.ScrollPictureImageTypeNetwork);
				pHMScrollPictureImage.setsImageUrl(arrayImageUrl[i]);
				arrayImageList.add(pHMScrollPictureImage);
			}
		} else {
			//本地图片
			HMScrollPictureImage pHMScrollPictureImage = new HMScrollPictureImage();
			pHMScrollPictureImage.setiImageType(HMScrollPictureImage.ImageResourceType.ScrollPictureImageTypeLocal);
			pHMScrollPictureImage.setsImageUrl("tmp_default.png");
			arrayImageList.add(pHMScrollPictureImage);
		}
		
		// The carousel is attached to the top layout before its images are set, and auto-scroll is
		// stopped at once. This class calls only stopAutoScroll: here, on tap, on resume, on pause
		// and on destroy.
		_pHMScrollPicture = new HMScrollPicture(this, null);
		pImageRelativeLayout.addView(_pHMScrollPicture);
		_pHMScrollPicture.setImageResources(arrayImageList,pHMScrollPictureListener);
		_pHMScrollPicture.stopAutoScroll();
		
	}
	
	/**
	 * 滚动视图事件
	 */
	private HMScrollPicture.HMScrollPictureListener pHMScrollPictureListener = new HMScrollPicture.HMScrollPictureListener() {
		
		// Tapping a picture also stops auto-scroll; the index is not used.
		@Override
		public void onImageClick(int index, View view) {
			_pHMScrollPicture.stopAutoScroll();
		}
		
	};
	
	@Override
	public void initListeners(View view) {
		
		//绑定标题栏的返回按钮事件
		btn_back.setOnClickListener(this);
		//路线
		Rela_Shoproute.setOnClickListener(this);
		//电话
		Rela_Shoptel.setOnClickListener(this);
		//详情
		iBtn_moreInto.setOnClickListener(this);
		
	}

	@Override
	public void initParams(Bundle params) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navigationbar_back_btn://返回按钮
			this.back();
			break;
			//定位
		case R.id.BtnmoreInto:
			locationToThere();
			break;
			//导航
		case R.id.ShoprouteRela:
			naviToThere();
			break;			
			//电话
		case R.id.ShoptelRela:
			// Numbers that are null or shorter than six characters count as missing. For example,
			// "12345" shows the no-phone toast and no dialog opens.
			if(_pShopEntity.getsShopTel() == null || _pShopEntity.getsShopTel().length()<6){
				Toast.makeText(this, "暂无电话", Toast.LENGTH_SHORT).show();
				break;
			}
			// Otherwise the number is passed to HMCallDialog, which is built and shown at once.
			HMCallDialog.Builder pBuilder = new HMCallDialog.Builder(this);
			pBuilder.setTelNum(_pShopEntity.getsShopTel());
			HMCallDialog pHMCallDialog = pBuilder.create();
			pHMCallDialog.show();
			break;
		default:
			break;
		}
	}
	
	//开启导航
	private void naviToThere() {

		// 导航
		HMMapManager mapManager = new HMMapManager(this);
		// Copies the shop's id, distance, display and navigation coordinates, POI name and type,
		// and scale range into a fresh PoiEntity for the map manager.
		PoiEntity poiEntity = new PoiEntity();
		poiEntity.setsID(this._pShopEntity.getsShopID());
		poiEntity.setdPoiDistance(this._pShopEntity.getdPoiDistance());
		poiEntity.setdPoiLat(this._pShopEntity.getdPoiLat());
		poiEntity.setdPoiLng(this._pShopEntity.getdPoiLng());
		poiEntity.setdPoiNavLat(this._pShopEntity.getdPoiNavLat());
		poiEntity.setdPoiNavLng(this._pShopEntity.getdPoiNavLng());
		poiEntity.setsPoiName(this._pShopEntity.getsPoiName());
		poiEntity.setsPoiType(this._pShopEntity.getsPoiType());
		poiEntity.setiPoiDisplay(this._pShopEntity.getiPoiDisplay());
		poiEntity.setiPoiScaleMax(this._pShopEntity.getiPoiScaleMax());
		poiEntity.setiPoiScaleMin(this._pShopEntity.getiPoiScaleMin());
		// When the screen came from the map, this activity is passed along to mapNaviPoiFromMap;
		// otherwise mapNaviPoi gets only the POI.
		if (!isComingFromMap) {
			mapManager.mapNaviPoi(poiEntity);
		}else {
			mapManager.mapNaviPoiFromMap(poiEntity, this);
		}

	}	
	
	//定位到该位置
	private void locationToThere() {
		// 定位
		HMMapManager qmapManager = new HMMapManager(this);
		// Builds the same kind of PoiEntity as naviToThere, but takes its name from the shop name
		// rather than the POI name.
		PoiEntity qpoiEntity = new PoiEntity();
		qpoiEntity.setdPoiDistance(this._pShopEntity.getdPoiDistance());
		qpoiEntity.setdPoiLat(this._pShopEntity.getdPoiLat());
		qpoiEntity.setsID(this._pShopEntity.getsShopID());
		qpoiEntity.setdPoiLng(this._pShopEntity.getdPoiLng());
		qpoiEntity.setdPoiNavLat(this._pShopEntity.getdPoiNavLat());
		qpoiEntity.setdPoiNavLng(this._pShopEntity.getdPoiNavLng());
		qpoiEntity.setsPoiName(this._pShopEntity.getsShopName());
		qpoiEntity.setsPoiType(this._pShopEntity.getsPoiType());
		qpoiEntity.setiPoiDisplay(this._pShopEntity.getiPoiDisplay());
		qpoiEntity.setiPoiScaleMax(this._pShopEntity.getiPoiScaleMax());
		qpoiEntity.setiPoiScaleMin(this._pShopEntity.getiPoiScaleMin());
		// mapLocationPois takes a list, so the single shop is wrapped in a one-element list.
		List<PoiEntity> listPoiEntity = new ArrayList<PoiEntity>();
		listPoiEntity.add(qpoiEntity);
		if (!isComingFromMap) {
			qmapManager.mapLocationPois(listPoiEntity);
		}else {
			qmapManager.mapLocationPoisFromMap(listPoiEntity, this);
		}
	}
	


	

	/********************************** 生命周期 *********************************/


	@Override
	protected void onResume() {
		super.onResume();
		// Auto-scroll is stopped again on every resume, so the carousel stays still here, unlike
		// the tips screen, which starts it.
		_pHMScrollPicture.stopAutoScroll();
	}

	@Override
	protected void onPause() {
		super.onPause();
		_pHMScrollPicture.stopAutoScroll();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the application's current-activity reference and removes this activity from the
		// list it was added to in onCreate.
		application.setCurrentActivity(null);
		application.removeActivity(this);
		_pHMScrollPicture.stopAutoScroll();
	}
	
	

	
}

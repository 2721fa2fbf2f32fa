/*
 * Shows the details of one scenic spot on a recommended route. The spot is loaded by the id in the
 * launching intent, in the current language, and its name, introduction text and an image carousel
 * fill the layout. The navigation-bar image button toggles playback of the spot's introduction
 * audio through the shared media manager, and hand-spot callbacks keep the icon and the play flag
 * in step. Two panels copy the spot into a map POI, to show it on the map or to navigate to it,
 * and choose the map-launched variant when the intent says the screen came from the map. Audio is
 * stopped and the callback cleared on pause and destroy, then registered again on resume.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Route;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.hmbusinessplayerlib.HMBusinessPlayerManager;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.hmmaplib.HMMap.HMSpotBroadcast.HMSpotBroadcastManager;
import com.belronex.hmmaplib.HMMap.HMSpotBroadcast.SpotBroadcastEntity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.Map.SpotBroadcastDao;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation.HMMapManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.TourismService.PoiManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.TourismService.SpotManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayManagerHandSpotListenner;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayerContentEntity;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayerContentType;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Model.Language.LanguageEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.SpotEntity;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMAlignTextView;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMMusicPlayer.HMMusicPlayerState;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMScrollPicture.HMScrollPicture;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMScrollPicture.HMScrollPictureImage;
import com.belronex.niushoushan.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 路线推荐，景点详情界面
 * 
 */
public class RouteSpotDetailActivity extends BaseActivity implements
		View.OnClickListener {
	// &&&&&&&&&&&&&&&&&&&&&&&&&&&&Button类变量&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&
	/**
	 * 返回按钮
	 */
	private Button btn_back;
	/**
	 * 收听按钮
	 */
	private ImageView btn_play;

	// &&&&&&&&&&&&&&&&&&&&&&&&&&&&Relativelayout类变量&&&&&&&&&&&&&&&&&&&&&&&&&&&&&
	/**
	 * 轮播图片的布局
	 */
	private RelativeLayout RelascrlooPic;
	/**
	 * 展示地图
	 */
	private RelativeLayout Rela_Spot;
	/**
	 * 开始导航
	 */
	private RelativeLayout Rela_Lead;

	/**
	 * 图片的描述信息
	 */
	private TextView introduceWord;
	/**
	 * 标题
	 */
	private TextView barTitle;

	/**
	 * Filled by initData before any view is built; initViews, the carousel, the audio toggle and
	 * both map actions all read it.
	 */
	public SpotEntity spotEntity;
	private SpotManager manager;
	/**
	 * Taken from the "sSpotId" extra that the route list fragment puts on the intent.
	 */
	private String sSpotId;
	/** 播放/停止/按钮 */
	private int flag = 1;
	/**
	 * 文本描述
	 */
	private HMAlignTextView introduceSummary;
	// &&&&&&&&&&&&&&&&&&&&&&&轮播的相关类&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&
	private HMScrollPicture _pHMScrollPicture;
	/**
	 * The application object cast to CatchExcep; the activity registers itself with it in
	 * initViews and unregisters in onDestroy.
	 */
	private CatchExcep application;
	/**
	 * Stays false unless the intent carries a true "HMMapActivity" extra; it picks the FromMap
	 * variants of the map manager calls.
	 */
	private boolean isComingFromMap = false;

	/**
	 * Tapping any carousel image halts automatic scrolling; the index and the image view are not
	 * used.
	 */
	private HMScrollPicture.HMScrollPictureListener pHMScrollPictureListener = new HMScrollPicture.HMScrollPictureListener() {

		@Override
		public void onImageClick(int index, View image) {
			_pHMScrollPicture.stopAutoScroll();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Inflated without a parent so the same root view can be handed to initViews and
		// initListeners for lookups.
		View pLayout = View.inflate(RouteSpotDetailActivity.this,
				R.layout.route_spot_detail_activity, null);
		setContentView(pLayout);
		super.onCreate(savedInstanceState);
		// initData must run first, because initViews and initScrollPicture read spotEntity and
		// would otherwise find the field still null.
		initData();
		initViews(pLayout);
		initParams(savedInstanceState);
		// Listeners are attached last because they need the buttons and panels that initViews
		// looks up.
		initListeners(pLayout);
	}

	@Override
	public void initViews(View parentView) {
		// 注册到对异常监听
		application = (CatchExcep) getApplication();
		application.addActivity(this);
		btn_back = (Button) parentView.findViewById(R.id.navigationbar_back_btn);
		btn_play = (ImageView) parentView
				.findViewById(R.id.navigationbar_right_img_btn);
		// The stop icon matches the starting flag value of 1, which means nothing is playing.
		btn_play.setBackgroundResource(R.drawable.public_icon_speech_stop);

		btn_play.setVisibility(View.VISIBLE);
		barTitle = (TextView) parentView
				.findViewById(R.id.navigationbar_title_tv);
		RelascrlooPic = (RelativeLayout) parentView
				.findViewById(R.id.route_imgs_relativelayout);
		Rela_Spot = (RelativeLayout) parentView.findViewById(R.id.Rela_Spot);
		Rela_Lead = (RelativeLayout) parentView.findViewById(R.id.Rela_Lead);

		introduceWord = (TextView) parentView
				.findViewById(R.id.SpotIntroducetWord);
		introduceSummary = (HMAlignTextView) parentView
				.findViewById(R.id.SpotIntroducetTextView);

		// The name and introduction are filled only when a spot entity is present; otherwise the
		// title and text keep their layout defaults.
		if (spotEntity != null) {
			introduceSummary.setText(spotEntity.getsSpotIntroduction(), true, true);
			barTitle.setText(spotEntity.getsSpotName());
		}
		// 融合图片轮播控件 开始
		RelativeLayout pImageRelativeLayout = (RelativeLayout) findViewById(R.id.route_imgs_relativelayout);
		initScrollPicture(pImageRelativeLayout);
		// 融合图片轮播控件 结束
	}

	@Override
	public void initParams(Bundle savedInstanceState) {
		// The hasExtra check keeps the default false when the launcher, such as the route list
		// fragment, sends no such flag.
		if (this.getIntent().hasExtra("HMMapActivity")) {
			isComingFromMap = this.getIntent().getBooleanExtra("HMMapActivity",
					false);
		}
	}

	@Override
	public void initListeners(View parentView) {
		btn_back.setOnClickListener(this);
		Rela_Spot.setOnClickListener(this);
		Rela_Lead.setOnClickListener(this);
		btn_play.setOnClickListener(this);
		// 手动收听景点播放
		HMMediaPlayManager.getInstance(this).setHandSpotListenner(
				new HMMediaPlayManagerHandSpotListenner() {
					@Override
					public void HMMediaPlayManagerPlayHandSpotComplete() {
						btn_play.setBackgroundResource(R.drawable.public_icon_speech_stop);
						flag = 1;
					}

					@Override
					public void HMMediaPlayManagerPlayHandSpotState(
							HMMusicPlayerState pLocationPlayerState) {
						if (pLocationPlayerState == HMMusicPlayerState.AS_STATE_PLAYING) {
							btn_play.setBackgroundResource(R.drawable.public_icon_speech_play);
							flag = 2;
						} else {
							btn_play.setBackgroundResource(R.drawable.public_icon_speech_stop);
							flag = 1;
						}
					}
				});
	}

	/***
	 * 初始化数据
	 */
	private void initData() {
		sSpotId = getIntent().getStringExtra("sSpotId");
		manager = new SpotManager(this);
		spotEntity = new SpotEntity();
		SpotManager manager = new SpotManager(this);
		// On ParseException the error is only printed and spotEntity stays the empty SpotEntity
		// created above, so later getters read its defaults.
		try {
			spotEntity = manager.getSpotDetail(sSpotId,
					LanguageManager.getInstance(this).getCurrentLnaguage());
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id: the two panels open the map, the back button
		// leaves, and the right image button toggles audio.
		switch (v.getId()) {
		case R.id.Rela_Lead:
			naviToThere();
			break;
		case R.id.Rela_Spot:
			locationToThere();
			break;
		case R.id.navigationbar_back_btn:
			back();
			break;
		case R.id.navigationbar_right_img_btn:
			// Flag 1 means idle: the play icon is shown, flag becomes 2, and the spot's
			// introduce-voice URL starts as a hand-spot item. Any other value pauses the same URL
			// and returns flag to 1.
			if (flag == 1) {
				btn_play.setBackgroundResource(R.drawable.public_icon_speech_play);
				flag = 2;
				HMMediaPlayerContentEntity entity = new HMMediaPlayerContentEntity();
				entity.setUrlStr(spotEntity.getsSpotIntroduceVoice());
				entity.setType(HMMediaPlayerContentType.MEDIA_TYPE_HANDSPOT);
				HMMediaPlayManager.getInstance(this).playWithPlayerContentEntity(
						entity);
			} else {
				btn_play.setBackgroundResource(R.drawable.public_icon_speech_stop);
				flag = 1;
				HMMediaPlayerContentEntity entity = new HMMediaPlayerContentEntity();
				entity.setUrlStr(spotEntity.getsSpotIntroduceVoice());
				entity.setType(HMMediaPlayerContentType.MEDIA_TYPE_HANDSPOT);
				HMMediaPlayManager.getInstance(this).pauseByHand(entity);
			}
			break;
		}
	}

	/**
	 * Copies the spot's id, distance, coordinates, navigation coordinates, name, type and display
	 * and scale values into a PoiEntity, then asks the map manager to navigate to it.
	 */
	private void naviToThere() {
		HMMapManager qmapManager = new HMMapManager(RouteSpotDetailActivity.this);
		PoiEntity qpoiEntity = new PoiEntity();// 获取每个实体
		qpoiEntity.setsID(spotEntity.getsSpotID());
		qpoiEntity.setdPoiDistance(spotEntity.getdPoiDistance());
		qpoiEntity.setdPoiLat(spotEntity.getdPoiLat());
		qpoiEntity.setdPoiLng(spotEntity.getdPoiLng());
		qpoiEntity.setdPoiNavLat(spotEntity.getdPoiNavLat());
		qpoiEntity.setdPoiNavLng(spotEntity.getdPoiNavLng());
		qpoiEntity.setsPoiName(spotEntity.getsSpotName());
		qpoiEntity.setsPoiType(spotEntity.getsPoiType());
		qpoiEntity.setiPoiDisplay(spotEntity.getiPoiDisplay());
		qpoiEntity.setiPoiScaleMax(spotEntity.getiPoiScaleMax());
		qpoiEntity.setiPoiScaleMin(spotEntity.getiPoiScaleMin());
		// When the screen was opened from the map, the FromMap call also receives this activity;
		// otherwise the plain navigation call is used.
		if (!isComingFromMap) {
			qmapManager.mapNaviPoi(qpoiEntity);
		} else {
			qmapManager.mapNaviPoiFromMap(qpoiEntity,
					RouteSpotDetailActivity.this);
		}
	}

	/**
	 * Builds the same PoiEntity as naviToThere but wraps it in a one-element list, so the map
	 * shows its location instead of starting navigation.
	 */
	private void locationToThere() {
		HMMapManager qmapManager = new HMMapManager(RouteSpotDetailActivity.this);
		PoiEntity qpoiEntity = new PoiEntity();// 获取每个实体
		qpoiEntity.setsID(spotEntity.getsSpotID());
		qpoiEntity.setdPoiDistance(spotEntity.getdPoiDistance());
		qpoiEntity.setdPoiLat(spotEntity.getdPoiLat());
		qpoiEntity.setdPoiLng(spotEntity.getdPoiLng());
		qpoiEntity.setdPoiNavLat(spotEntity.getdPoiNavLat());
		qpoiEntity.setdPoiNavLng(spotEntity.getdPoiNavLng());
		qpoiEntity.setsPoiName(spotEntity.getsSpotName());
		qpoiEntity.setsPoiType(spotEntity.getsPoiType());
		qpoiEntity.setiPoiDisplay(spotEntity.getiPoiDisplay());
		qpoiEntity.setiPoiScaleMax(spotEntity.getiPoiScaleMax());
		qpoiEntity.setiPoiScaleMin(spotEntity.getiPoiScaleMin());
		List<PoiEntity> listPoiEntity = new ArrayList<PoiEntity>();
		listPoiEntity.add(qpoiEntity);
		if (!isComingFromMap) {
			qmapManager.mapLocationPois(listPoiEntity);
		} else {
			qmapManager.mapLocationPoisFromMap(listPoiEntity,
					RouteSpotDetailActivity.this);
		}
	}

	/**
	 * Looks up the stored broadcast record for the spot id and hands it to the spot broadcast
	 * manager; when no record exists, nothing is played.
	 */
	private void playSpotByHand(String spotID) {
		SpotBroadcastDao qspotBroadcastDao = new SpotBroadcastDao(
				RouteSpotDetailActivity.this);
		SpotBroadcastEntity qspotBroadcastEntity = qspotBroadcastDao
				.querySpotBroadcastEntityByPoiId(spotID);
		// 重新播报用户点击的景点
		if (null != qspotBroadcastEntity) {
			HMSpotBroadcastManager.sharedInstance().autoSpotCastingSpot(
					qspotBroadcastEntity);
		}
	}

	/**
	 * Stops the shared business player's speaker without changing this screen's flag or icon.
	 */
	private void stopSpotPlayByHand() {
		HMBusinessPlayerManager.sharedInstance().stopSpeaker();
	}

	/**
	 * 融合图片轮播控件 设置轮播图片
	 */
	private void initScrollPicture(RelativeLayout imageLayout) {
		// A non-empty sImageUrl is split on semicolons and each piece becomes a network image, so
		// "a.jpg;b.jpg" gives two entries; null or empty gives one local "tmp_default.png".
		// String.split drops trailing empty strings, so "a.jpg;" yields one entry.
		ArrayList<HMScrollPictureImage> arrayImageList = new ArrayList<HMScrollPictureImage>();
		String sImageUrl = spotEntity.sImageUrl;
		HMScrollPictureImage pHMScrollPictureImage = null;
		if (sImageUrl != null && !sImageUrl.equals("")) {
			String[] arrayImageUrl = sImageUrl.split(";");
			for (int i = 0; i < arrayImageUrl.length; i++) {
				pHMScrollPictureImage = new HMScrollPictureImage();
				pHMScrollPictureImage
						.setiImageType(HMScrollPictureImage.ImageResourceType.ScrollPictureImageTypeNetwork);
				pHMScrollPictureImage.setsImageUrl(arrayImageUrl[i]);
				arrayImageList.add(pHMScrollPictureImage);
			}
		} else {
			pHMScrollPictureImage = new HMScrollPictureImage();
			pHMScrollPictureImage
					.setiImageType(HMScrollPictureImage.ImageResourceType.ScrollPictureImageTypeLocal);
			pHMScrollPictureImage.setsImageUrl("tmp_default.png");
			arrayImageList.add(pHMScrollPictureImage);
		}

		// Created in code with no attributes and added to the image layout before its images are
		// set; auto-scroll is switched off right after, so the carousel starts still.
		_pHMScrollPicture = new HMScrollPicture(this, null);
		imageLayout.addView(_pHMScrollPicture);
		_pHMScrollPicture.setImageResources(arrayImageList,
				pHMScrollPictureListener);
		_pHMScrollPicture.stopAutoScroll();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after onCreate, so this callback replaces the one from initListeners;
		// after a pause it restores the callback that onPause cleared.
		_pHMScrollPicture.stopAutoScroll();
		HMMediaPlayManager.getInstance(this).setHandSpotListenner(
				new HMMediaPlayManagerHandSpotListenner() {
					@Override
					public void HMMediaPlayManagerPlayHandSpotComplete() {
						btn_play.setBackgroundResource(R.drawable.public_icon_speech_stop);
						flag = 1;
					}

					@Override
					public void HMMediaPlayManagerPlayHandSpotState(
							HMMusicPlayerState pLocationPlayerState) {
						if (pLocationPlayerState == HMMusicPlayerState.AS_STATE_PLAYING) {
							btn_play.setBackgroundResource(R.drawable.public_icon_speech_play);
							flag = 2;
						} else {
							btn_play.setBackgroundResource(R.drawable.public_icon_speech_stop);
							flag = 1;
						}
					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 页面似乎完全不可见时停止播放
		HMMediaPlayerContentEntity entity = new HMMediaPlayerContentEntity();
		entity.setUrlStr(spotEntity.getsSpotIntroduceVoice());
		entity.setType(HMMediaPlayerContentType.MEDIA_TYPE_HANDSPOT);
		HMMediaPlayManager.getInstance(this).stop(entity);
		// 销毁对外的代理
		HMMediaPlayManager.getInstance(this).setHandSpotListenner(null);
		_pHMScrollPicture.stopAutoScroll();
	}

	@Override
	protected void onDestroy() {
		// 清除当前Activity参考
		application.setCurrentActivity(null);
		// 销毁对Activity监听
		application.removeActivity(this);
		super.onDestroy();
		// 页面似乎完全不可见时停止播放
		HMMediaPlayerContentEntity entity = new HMMediaPlayerContentEntity();
		entity.setUrlStr(spotEntity.getsSpotIntroduceVoice());
		entity.setType(HMMediaPlayerContentType.MEDIA_TYPE_HANDSPOT);
		HMMediaPlayManager.getInstance(this).stop(entity);
		// 销毁对外的代理
		HMMediaPlayManager.getInstance(this).setHandSpotListenner(null);
		_pHMScrollPicture.stopAutoScroll();
	}

	/**
	 * Converts the integer type to its string form, loads the matching POIs and shows them on the
	 * map only when at least one is found.
	 */
	private void toMapOtherPoi(int sPoiType) {
		String poiType = String.valueOf(sPoiType);
		List<PoiEntity> pArrayOtherPoi = getPoiByPoiType(poiType);
		if (pArrayOtherPoi.size() > 0) {
			HMMapManager qmapManager = new HMMapManager(
					RouteSpotDetailActivity.this);
			qmapManager.mapLocationPois(pArrayOtherPoi);
		}
	}

	private List<PoiEntity> getPoiByPoiType(String sPoiType) {
		PoiManager pPoiManager = new PoiManager(RouteSpotDetailActivity.this);
		// The query uses the current language and the device's current location from the shared
		// location manager.
		LanguageEntity languageEntity = LanguageManager.getInstance(
				RouteSpotDetailActivity.this).getCurrentLnaguage();
		Location location = HMLocationManager.sharedInstance(
				RouteSpotDetailActivity.this).getCurrentLocation();

		return pPoiManager.getPoiByPoiType(sPoiType, languageEntity, location);
	}
}

/*
 * Shows the detail page for one catering place. initData loads the entity named by the "sCaterId"
 * extra in the current language, and initViews then fills the text fields and builds a picture
 * strip from the entity's image URLs. Clicks go to onClick, which leads back, opens a map location
 * or navigation view built from the entity's POI fields, or opens a call dialog. The
 * isComingFromMap flag, read from the "HMMapActivity" extra, picks which map manager method runs.
 * The activity registers with the application object on creation and removes itself on destroy;
 * picture auto-scroll is stopped on resume, pause and destroy.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.TourismService;

import android.content.Context;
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
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.TourismService.CaterManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.CaterEntity;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMAlignTextView;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMCallDialog;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMScrollPicture.HMScrollPicture;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMScrollPicture.HMScrollPictureImage;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;

public class MenuCaterListDetailActivity extends BaseActivity implements View.OnClickListener {
	private CatchExcep application;
	private CaterEntity _pCaterEntity;
	private Button btn_back;
	private TextView tv_caterAdress;
	private TextView tv_caterOpenTime;
	private TextView tv_caterType;
	private TextView tv_caterAllSeat;
	private TextView tv_caterTel;
	private HMAlignTextView tv_caterIntroduce;
	private TextView tv_caterIntroduceTitle;
	private RelativeLayout Rela_caterTel;
	private RelativeLayout Rela_CaterRoute;
	private RelativeLayout iBtn_moreInto;
	private Context context;
	private HMScrollPicture _pHMScrollPicture;
	private boolean isComingFromMap = false;
	
	String tel;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		View view = View.inflate(this,R.layout.tourismservice_menu_cater_list_detail_activity, null);
		setContentView(view);
		
		
		// initData must run before initViews, because initViews and initScrollPicture read
		// _pCaterEntity.
		initData();
		initViews(view);
		initListeners(view);
		initParams(savedInstanceState);
	}

	private void initData() {
		this.application = (CatchExcep)getApplication();  
		application.addActivity(this);
		
		// The flag keeps its false default unless the extra is present.
		if (getIntent().hasExtra("HMMapActivity")) {
			this.isComingFromMap = getIntent().getBooleanExtra("HMMapActivity", false);
		}
		
		CaterManager pCaterManager = new CaterManager(this);
		String sCaterId =  getIntent().getStringExtra("sCaterId");
		// The result may be null; view filling and the picture strip check for that.
		this._pCaterEntity = pCaterManager.getCaterDetail(sCaterId, LanguageManager.getInstance(this).getCurrentLnaguage());
	}

	@Override
	public void initViews(View view) {
		btn_back = (Button)findViewById(R.id.navigationbar_back_btn);
		tv_caterAdress = (TextView)findViewById(R.id.CaterAdresstv);
		tv_caterTel = (TextView)findViewById(R.id.CaterTeltv);
		tv_caterOpenTime = (TextView)findViewById(R.id.CaterOpenTimetv);
		tv_caterType = (TextView)findViewById(R.id.CaterTypetv);
		tv_caterAllSeat = (TextView)findViewById(R.id.CaterSeatstv);
		tv_caterIntroduce = (HMAlignTextView)findViewById(R.id.CaterIntroduceContenttv);
		Rela_caterTel = (RelativeLayout)findViewById(R.id.CatertelRela);
		Rela_CaterRoute = (RelativeLayout)findViewById(R.id.CaterRouteRela);
		iBtn_moreInto = (RelativeLayout)findViewById(R.id.ibtnInto);
		tv_caterIntroduceTitle = (TextView)findViewById(R.id.CaterIntroduceTitletv);
		tv_caterIntroduceTitle.setText(LanguageManager.getInstance(this).stringWithName("L_SERVICE_CATER_DESC"));

		// With no entity, the fields keep their layout text and tel stays unset.
		if (_pCaterEntity != null) {
		((TextView)findViewById(R.id.navigationbar_title_tv)).setText(_pCaterEntity.getsCaterName());
		tv_caterAdress.setText(_pCaterEntity.getsCaterAddress());
		// Each line is a localized label with the raw value appended, e.g. the seat label followed
		// by the seat count.
		tv_caterOpenTime.setText(LanguageManager.getInstance(this).stringWithName("L_SERVICE_OPEN_TIME") + _pCaterEntity.getsCaterOpenTime());
		tv_caterType.setText(LanguageManager.getInstance(this).stringWithName("L_SERVICE_CATER_TYPE") + _pCaterEntity.getpCaterType().getsCaterTypeName());
		tv_caterAllSeat.setText(LanguageManager.getInstance(this).stringWithName("L_SERVICE_CATER_SITE") + _pCaterEntity.getiCaterSeats());
		tv_caterIntroduce.setText(_pCaterEntity.getsCaterIntroduction(), true, true);
		tel = _pCaterEntity.getsCaterTel();
		// The phone row shows a localized prompt rather than the number; the number is kept in tel
		// for the click handler.
		tv_caterTel.setText(LanguageManager.getInstance(this).stringWithName("L_CALL_ENSURE"));
		}
		RelativeLayout pImageRelativeLayout = (RelativeLayout) findViewById(R.id.TopRelativeLayout);
		
		initScrollPicture(pImageRelativeLayout);
	}
	
	/**
	 * Init Scroll Pictrue
	 */
	private void initScrollPicture(RelativeLayout layout){
		ArrayList<HMScrollPictureImage> arrayImageList = new ArrayList<HMScrollPictureImage>();
		//网络访问图片		
		String sImageUrl = _pCaterEntity != null ? _pCaterEntity.sImageUrl : null;
		// A null or empty URL string falls back to one local image, "tmp_default". Otherwise each
		// semicolon-separated part becomes a network image: "a.jpg;b.jpg" gives two pictures in
		// that order.
		if (sImageUrl != null && !sImageUrl.equals("")) {
			String[] arrayImageUrl = sImageUrl.split(";");
			for (int i = 0; i < arrayImageUrl.length; i++) {
				HMScrollPictureImage pHMScrollPictureImage = new HMScrollPictureImage();
				pHMScrollPictureImage.setiImageType(HMScrollPictureImage.ImageResourceType.ScrollPictureImageTypeNetwork);
				pHMScrollPictureImage.setsImageUrl(arrayImageUrl[i]);
				arrayImageList.add(pHMScrollPictureImage);
			}
		} else {
			HMScrollPictureImage pHMScrollPictureImage = new HMScrollPictureImage();
			pHMScrollPictureImage.setiImageType(HMScrollPictureImage.ImageResourceType.ScrollPictureImageTypeLocal);
			pHMScrollPictureImage.setsImageUrl("tmp_default");
			arrayImageList.add(pHMScrollPictureImage);
		}
		
		//滑动图片，监听对象
		_pHMScrollPicture = new HMScrollPicture(this, null);
		// The strip is added to the layout before its images are set.
		layout.addView(_pHMScrollPicture);
		_pHMScrollPicture.setImageResources(arrayImageList, pHMScrollPictureListener);
		//默认Stop滑动
		_pHMScrollPicture.stopAutoScroll();
	}
	
	// HMScrollPicture Listener
	private HMScrollPicture.HMScrollPictureListener pHMScrollPictureListener = new HMScrollPicture.HMScrollPictureListener() {
		
		@Override
		public void onImageClick(int index, View view) {
			// Tapping any picture halts auto-scroll.
			_pHMScrollPicture.stopAutoScroll();
		}
	};
	

	@Override
	public void initListeners(View view) {
		// All four views share this activity as listener, so onClick dispatches on view id.
		Rela_caterTel.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		Rela_CaterRoute.setOnClickListener(this);
		iBtn_moreInto.setOnClickListener(this);
	}

	@Override
	public void initParams(Bundle savedInstanceState) {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.navigationbar_back_btn:
			back();
			break;
		case R.id.ibtnInto:
			locationToThere();
			break;
		case R.id.CaterRouteRela:
			naviToThere();
			break;
		case R.id.CatertelRela:
			// Numbers shorter than 6 characters count as absent and show a short toast instead of
			// the dialog. For example, "12345" gets the toast and "1234567" opens the call dialog.
			if(tel.length() < 6)
			{
				Toast.makeText(this, "暂无电话", Toast.LENGTH_SHORT).show();
			}
			else {
			HMCallDialog.Builder builder = new HMCallDialog.Builder(this);
			builder.setTelNum(tel);
			builder.create().show();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Copies the entity's position, navigation point, type, display and scale fields into a fresh
	 * PoiEntity, then starts navigation. When opened from the map, the FromMap variant also
	 * receives this activity.
	 */
	private void naviToThere() {
		HMMapManager mapManager = new HMMapManager(this);
		PoiEntity poiEntity = new PoiEntity();
		poiEntity.setdPoiDistance(this._pCaterEntity.getdPoiDistance());
		poiEntity.setsID(this._pCaterEntity.getsCaterID());
		poiEntity.setdPoiLat(this._pCaterEntity.getdPoiLat());
		poiEntity.setdPoiLng(this._pCaterEntity.getdPoiLng());
		poiEntity.setdPoiNavLat(this._pCaterEntity.getdPoiNavLat());
		poiEntity.setdPoiNavLng(this._pCaterEntity.getdPoiNavLng());
		poiEntity.setsPoiName(this._pCaterEntity.getsPoiName());
		poiEntity.setsPoiType(this._pCaterEntity.getsPoiType());
		poiEntity.setiPoiDisplay(this._pCaterEntity.getiPoiDisplay());
		poiEntity.setiPoiScaleMax(this._pCaterEntity.getiPoiScaleMax());
		poiEntity.setiPoiScaleMin(this._pCaterEntity.getiPoiScaleMin());
		
		if (!isComingFromMap) {
			mapManager.mapNaviPoi(poiEntity);
		} else {
			mapManager.mapNaviPoiFromMap(poiEntity, this);
		}
	}

	/**
	 * Builds the same POI as naviToThere, but takes its name from the restaurant name rather than
	 * the POI name. It is wrapped in a one-element list for the multi-POI location call.
	 */
	private void locationToThere() {
		HMMapManager mapManager = new HMMapManager(this);
		PoiEntity poiEntity = new PoiEntity();
		poiEntity.setdPoiDistance(this._pCaterEntity.getdPoiDistance());
		poiEntity.setsID(this._pCaterEntity.getsCaterID());
		poiEntity.setdPoiLat(this._pCaterEntity.getdPoiLat());
		poiEntity.setdPoiLng(this._pCaterEntity.getdPoiLng());
		poiEntity.setdPoiNavLat(this._pCaterEntity.getdPoiNavLat());
		poiEntity.setdPoiNavLng(this._pCaterEntity.getdPoiNavLng());
		poiEntity.setsPoiName(this._pCaterEntity.getsCaterName());
		poiEntity.setsPoiType(this._pCaterEntity.getsPoiType());
		poiEntity.setiPoiDisplay(this._pCaterEntity.getiPoiDisplay());
		poiEntity.setiPoiScaleMax(this._pCaterEntity.getiPoiScaleMax());
		poiEntity.setiPoiScaleMin(this._pCaterEntity.getiPoiScaleMin());
		
		List<PoiEntity> listPoiEntity = new ArrayList<PoiEntity>();
		listPoiEntity.add(poiEntity);
		if (!isComingFromMap) {
			mapManager.mapLocationPois(listPoiEntity);
		} else {
			mapManager.mapLocationPoisFromMap(listPoiEntity, this);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Auto-scroll is stopped again on each return to the foreground and on each pause, so the
		// strip stays still.
		this._pHMScrollPicture.stopAutoScroll();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		this._pHMScrollPicture.stopAutoScroll();
	}
	
	@Override
    protected void onDestroy()
    {
        super.onDestroy();
		// These calls undo the addActivity registration done in initData.
		application.setCurrentActivity(null);
		application.removeActivity(this);
		_pHMScrollPicture.stopAutoScroll();
		
    }
	
	
}

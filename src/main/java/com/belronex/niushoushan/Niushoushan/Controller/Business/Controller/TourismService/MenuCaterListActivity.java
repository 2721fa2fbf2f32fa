/*
 * Lists catering entries for the current language and location, narrowed by a type chosen on a
 * separate filter screen. The list loads once in initViews with an empty type. The filter button
 * starts TourismServiceFilterListActivity for request 1002, and a returned "result" becomes
 * _sDefaultFilterId, which is posted to mHandler so that refreshAdapter reloads the list.
 * listCaters holds the entries last loaded, so row clicks open the detail screen by that entry's
 * id, and the location button plots every listed entry on the map.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.TourismService;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation.HMMapManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.TourismService.CaterManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.TourismService.PoiManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Model.Language.LanguageEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.CaterEntity;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.Niushoushan.View.Adapters.TourismService.TourismServiceMenuCaterAdapter;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;

public class MenuCaterListActivity extends BaseActivity {
	private CatchExcep application;
	private static final HMLoggerUtil logger = HMLoggerUtil
			.getLog(MenuCaterListActivity.class);
	private Button btn_back; // 返回按钮
	public ImageButton iBtnCater;// 筛选界面
	private android.widget.ImageView navigationbar_right_img_btn;
	public List<CaterEntity> listCaters;
	private ListView lvCater;
	private Activity mAc = this;
	/**
	 * Current filter id: it is sent to the filter screen as the preselected value and used as the
	 * type on each reload; it starts empty.
	 */
	private String _sDefaultFilterId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any content view is set, so it comes ahead of
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		View contentView = View.inflate(this,
				R.layout.tourismservice_menu_cater_list_activity, null);
		setContentView(contentView);
		application = (CatchExcep) getApplication();
		application.addActivity(this);
		// initViews ignores its argument and finds views on the activity, so null is passed; it
		// must run before initListeners, which attaches listeners to the views it found.
		initViews(null);
		initListeners(contentView);
		initParams(savedInstanceState);
	}

	/**
	 * Builds a new manager and a new adapter on every call and replaces listCaters with the query
	 * result, so click positions and the map button follow the latest load.
	 */
	private void refreshAdapter(String sType) {
		CaterManager pCaterManager = new CaterManager(MenuCaterListActivity.this);
		listCaters = pCaterManager.getCaterListByType(sType, LanguageManager
				.getInstance(MenuCaterListActivity.this).getCurrentLnaguage(),
				HMLocationManager.sharedInstance(MenuCaterListActivity.this)
						.getCurrentLocation());
		TourismServiceMenuCaterAdapter caterlistAdapter = new TourismServiceMenuCaterAdapter(
				MenuCaterListActivity.this, listCaters);
		lvCater.setAdapter(caterlistAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		application.setCurrentActivity(null);
		application.removeActivity(this);
	}

	@Override
	public void initViews(View view) {
		navigationbar_right_img_btn = (android.widget.ImageView) findViewById(R.id.navigationbar_right_img_btn);
		navigationbar_right_img_btn.setVisibility(View.VISIBLE);
		navigationbar_right_img_btn
				.setBackgroundResource(PublicUtil
						.getImageResourceId("tourismservice_btn_location"));
		btn_back = (Button) findViewById(R.id.navigationbar_back_btn);
		lvCater = (ListView) findViewById(R.id.lvCater);
		iBtnCater = (ImageButton) findViewById(R.id.iBtnCater);
		TextView titleTV = (TextView) findViewById(R.id.navigationbar_title_tv);
		titleTV.setText(LanguageManager.getInstance(MenuCaterListActivity.this)
				.stringWithName("L_SUPPORT_SERVICE_CATER"));
		refreshAdapter("");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the filter request, with returned data and a non-null "result", changes the filter;
		// coming back without data keeps the previous filter.
		if (requestCode == 1002 && data != null) {
			if (data.getStringExtra("result") != null) {
				_sDefaultFilterId = data.getStringExtra("result");
				// The reload is posted as message 1 to mHandler rather than run inline, so it
				// happens on a later pass of the main loop.
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
			}
		}

	}

	/**
	 * Created with the no-argument Handler constructor while the activity is constructed, so it is
	 * bound to the main thread's looper and refreshAdapter runs there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				refreshAdapter(_sDefaultFilterId);
			}
		}
	};

	@Override
	public void initListeners(View view) {
		// listview 点击事件监听
		lvCater.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent mIntent = new Intent(MenuCaterListActivity.this,
						MenuCaterListDetailActivity.class);
				// position indexes listCaters directly, which holds because the adapter was given
				// that same list.
				mIntent.putExtra("sCaterId", listCaters.get(position)
						.getsCaterID());
				MenuCaterListActivity.this.startActivity(mIntent);
			}
		});

		// iBtnCater 点击事件监听
		iBtnCater.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(MenuCaterListActivity.this,
						TourismServiceFilterListActivity.class);
				// Passes the catering POI type and the current filter id, so the filter screen
				// knows the category and which entry is selected.
				mIntent.putExtra("sFilterType", mAc.getResources().getString(R.string.POI_TYPE_CATER));
				mIntent.putExtra("sDefaultFilterId", _sDefaultFilterId);
				MenuCaterListActivity.this.startActivityForResult(mIntent, 1002);
				RelativeLayout rlcaterMain = (RelativeLayout) findViewById(R.id.rlcaterMain);
			}
		});

		// 返回按钮点击事件监听
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});

		navigationbar_right_img_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toMapOtherPoi();
			}
		});
	}

	@Override
	public void initParams(Bundle data) {

	}

	/**
	 * 将列表中的poi点定位到地图上面
	 */
	private void toMapOtherPoi() {

		// Does nothing when no entries are loaded. Otherwise it copies the position, navigation
		// point, name, type and scale range of each entry into a PoiEntity, keeps the list order,
		// and hands all of them to the map in one call.
		if (listCaters.size() > 0) {
			List<PoiEntity> pArrayOtherPoi = new ArrayList<PoiEntity>();
			HMMapManager mapManager = new HMMapManager(MenuCaterListActivity.this);
			for (CaterEntity pCaterEntity : listCaters) {
				PoiEntity poiEntity = new PoiEntity();
				poiEntity.setsID(pCaterEntity.getsCaterID());
				poiEntity.setdPoiDistance(pCaterEntity.getdPoiDistance());
				poiEntity.setdPoiLat(pCaterEntity.getdPoiLat());
				poiEntity.setdPoiLng(pCaterEntity.getdPoiLng());
				poiEntity.setdPoiNavLat(pCaterEntity.getdPoiNavLat());
				poiEntity.setsPoiName(pCaterEntity.getsPoiName());
				poiEntity.setdPoiNavLng(pCaterEntity.getdPoiNavLng());
				poiEntity.setsPoiType(pCaterEntity.getsPoiType());
				poiEntity.setiPoiScaleMax(pCaterEntity.getiPoiScaleMax());
				poiEntity.setiPoiScaleMin(pCaterEntity.getiPoiScaleMin());
				pArrayOtherPoi.add(poiEntity);
			}

			mapManager.mapLocationPois(pArrayOtherPoi);
		}
	}

	/**
	 * 获取poi点
	 */
	private List<PoiEntity> getPoiByPoiType(String sPoiType) {
		// Queries points of the given type for the current language and location, the same way
		// refreshAdapter queries catering entries.
		PoiManager pPoiManager = new PoiManager(MenuCaterListActivity.this);
		LanguageEntity pCurrentLanguage = LanguageManager.getInstance(
				MenuCaterListActivity.this).getCurrentLnaguage();
		Location pLocation = HMLocationManager.sharedInstance(MenuCaterListActivity.this).getCurrentLocation();
		List<PoiEntity> listPoiEntity = pPoiManager.getPoiByPoiType(sPoiType,
				pCurrentLanguage, pLocation);
		return listPoiEntity;
	}

}

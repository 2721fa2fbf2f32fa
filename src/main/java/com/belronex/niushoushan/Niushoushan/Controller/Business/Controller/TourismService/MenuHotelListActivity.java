/*
 * Lists hotels of a selectable type and lets the user open one or show all of them on the map.
 * initViews registers with the application and fills the list through refreshAdapter, which
 * queries HotelManager with the current filter id, language and device location. The filter button
 * starts a filter activity for a result with request code 1002. A returned "result" id becomes the
 * new filter, and a handler message triggers the reload. Row taps open the detail activity with
 * the hotel id, and the navigation-bar image button shows every listed hotel as a POI on the map.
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
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation.HMMapManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.TourismService.HotelManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.TourismService.PoiManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Model.Language.LanguageEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.HotelEntity;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.Niushoushan.View.Adapters.TourismService.TourismServiceMenuHotelAdapter;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;

public class MenuHotelListActivity extends BaseActivity implements View.OnClickListener {

	private CatchExcep application;
	private Button btn_back;
	public List<HotelEntity> listHotels;
	private ListView lvHotel;
	private ImageButton iBtnFilter;
	private ImageView navigationbar_right_img_btn;
	
	/**
	 * Lets the anonymous listener below reach this activity's resources.
	 */
	private Activity mAc = this;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		View view = View.inflate(this,R.layout.tourismservice_menu_hotel_list_activity, null);
		setContentView(view);
		// initViews both looks up lvHotel and calls refreshAdapter, so the list is filled before
		// the listeners are attached.
		initViews(view);
		initListeners(view);
		initParams(savedInstanceState);
	}
	
	private void refreshAdapter(String sType){
		
		HotelManager pHotelManager = new HotelManager(this);
		// Replaces listHotels on each call; the row-click handler and map button read this list,
		// so positions match the adapter set just below.
		listHotels = pHotelManager.getHotelListByType(sType, LanguageManager.getInstance(this).getCurrentLnaguage(), HMLocationManager.sharedInstance(this).getCurrentLocation());
		
		//适配器
		TourismServiceMenuHotelAdapter hotellistAdapter = new TourismServiceMenuHotelAdapter(this, listHotels);
		// A new adapter is built on each refresh rather than the old one being updated.
		lvHotel.setAdapter(hotellistAdapter);
	}
	
	@Override
    protected void onDestroy()
    {
        super.onDestroy();
		// Undoes the registration made in initViews.
		application.setCurrentActivity(null);
		application.removeActivity(this);
    }
	
	@Override
	public void initViews(View view) {
		this.application = (CatchExcep) getApplication();
		// Registration here pairs with removeActivity in onDestroy.
		application.addActivity(this);
		
		navigationbar_right_img_btn = (ImageView)findViewById(R.id.navigationbar_right_img_btn);
		navigationbar_right_img_btn.setVisibility(View.VISIBLE);
		navigationbar_right_img_btn.setOnClickListener(this);
		// The background is looked up by resource name at runtime.
		navigationbar_right_img_btn.setBackgroundResource(PublicUtil.getImageResourceId("tourismservice_btn_location"));
		btn_back = (Button)findViewById(R.id.navigationbar_back_btn);
		iBtnFilter = (ImageButton)findViewById(R.id.iBtnFilter);
		lvHotel = (ListView)findViewById(R.id.lvHotel);
		((TextView)findViewById(R.id.navigationbar_title_tv)).setText(LanguageManager.getInstance(this).stringWithName("L_SUPPORT_SERVICE_HOTEL"));
		
		// 刷新适配器
		refreshAdapter(_sDefaultFilterId);

	}
	
	/**
	 * Field initializers run at construction, before onCreate, so the first refreshAdapter call in
	 * initViews already sees this empty filter id despite its later position in the source.
	 */
	private String _sDefaultFilterId = "";
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message code 1 triggers a reload; other codes are ignored.
			if (msg.what == 1) {
				refreshAdapter(_sDefaultFilterId);
			}
		}
	};

	
	// filter
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 返回数据
		if (requestCode == 1002) {
			// A request without data or without a "result" extra leaves the current filter and
			// list unchanged.
			if (data == null || data.getStringExtra("result") == null)
				return;
			// sResult: sDefaultFilterId
			_sDefaultFilterId = data.getStringExtra("result");
			// The reload is posted through mHandler, so it runs on a later pass of the message
			// loop rather than inside onActivityResult.
			Message message = new Message();
			message.what = 1;
			mHandler.sendMessage(message);
		}
	}
	
	@Override
	public void initListeners(View view) {
		btn_back.setOnClickListener(this);
		
		iBtnFilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MenuHotelListActivity.this, TourismServiceFilterListActivity.class);
				// The filter screen receives the hotel POI type from resources and the current
				// filter id, so it can mark the active choice.
				intent.putExtra("sFilterType", mAc.getResources().getString(R.string.POI_TYPE_HOTEL));
				intent.putExtra("sDefaultFilterId", _sDefaultFilterId);
				startActivityForResult(intent, 1002);
				RelativeLayout baseMain = (RelativeLayout)findViewById(R.id.rlHotelMain);
				
			}
		});
		
		lvHotel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				Intent intent = new Intent(MenuHotelListActivity.this, MenuHotelListDetailActivity.class);
				// position indexes listHotels, the same list the adapter was built from.
				intent.putExtra("sHotelId", listHotels.get(position).getsHotelID());
				startActivity(intent);
			}
		});
	}

	@Override
	public void initParams(Bundle savedInstanceState) {
	}
	
	// 地图显示
	private void toMapOtherPoi(int poiType) {

		// With no hotels, nothing is sent to the map. Otherwise each hotel's id, distance,
		// coordinates, navigation point, name, type and scale range are copied into a PoiEntity.
		if(listHotels.size() > 0) {
			List<PoiEntity> pArrayOtherPoi = new ArrayList<PoiEntity>();
			HMMapManager pHMMapManager = new HMMapManager(this);
			for (HotelEntity pHotelEntity : listHotels) {
				PoiEntity poiItem = new PoiEntity();
				poiItem.setsID(pHotelEntity.getsHotelID());
				poiItem.setdPoiDistance(pHotelEntity.getdPoiDistance());
				poiItem.setdPoiLat(pHotelEntity.getdPoiLat());
				poiItem.setdPoiLng(pHotelEntity.getdPoiLng());
				poiItem.setdPoiNavLat(pHotelEntity.getdPoiNavLat());
				poiItem.setsPoiName(pHotelEntity.getsPoiName());
				poiItem.setdPoiNavLng(pHotelEntity.getdPoiNavLng());
				poiItem.setsPoiType(pHotelEntity.getsPoiType());
				poiItem.setiPoiScaleMax(pHotelEntity.getiPoiScaleMax());
				poiItem.setiPoiScaleMin(pHotelEntity.getiPoiScaleMin());
				pArrayOtherPoi.add(poiItem);
			}
			
			pHMMapManager.mapLocationPois(pArrayOtherPoi);
		}
		
	}
	
	/**
	 * Queries POIs of the given type in the current language, using the current device location.
	 */
	private List<PoiEntity> getPoiByPoiType(String sPoiType) {
		PoiManager pPoiManager = new PoiManager(this);	
		LanguageEntity pLanguageEntity = LanguageManager.getInstance(this).getCurrentLnaguage();
		Location pCurrentLocation = HMLocationManager.sharedInstance(this).getCurrentLocation();
		return pPoiManager.getPoiByPoiType(sPoiType, pLanguageEntity, pCurrentLocation);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.navigationbar_right_img_btn:
			// The hotel type string resource must parse as an integer here, or Integer.parseInt
			// throws NumberFormatException.
			toMapOtherPoi(Integer.parseInt(getResources().getString(R.string.POI_TYPE_HOTEL)));
			break;
		case R.id.navigationbar_back_btn:
			back();
			break;
		default:
			break;
		}
	}
	
}

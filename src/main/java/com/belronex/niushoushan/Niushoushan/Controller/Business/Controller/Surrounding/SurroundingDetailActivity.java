/*
 * Shows points of interest around the user's current position for one category, which the starting
 * intent passes in as a title and a type name. After the views are bound, the shared search
 * manager gets this screen as its listener, and a first radius search runs right away from the
 * position reported by the location manager. Tapping one of five distance rows marks that row and
 * runs the search again with a matching radius, except that three keyed titles use 50000 for every
 * search. Results come back through the listener callbacks, which fill the list or show a no-data
 * toast. For the train-station title, the returned results are replaced by four fixed stations
 * sorted by distance.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Surrounding;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Surrounding.HMAMapPoiSearchManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Surrounding.HMAMapPoiSearchManagerLisenner;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.Niushoushan.View.Adapters.Surrounding.SurroundingResultListAdapter;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 周边Activty
 */
public class SurroundingDetailActivity extends BaseActivity implements View.OnClickListener,
		HMAMapPoiSearchManagerLisenner,Comparator {
	// log打印工具类
	private HMLoggerUtil loggerUtil = HMLoggerUtil
			.getLog(HMAMapPoiSearchManager.class);
	private Button btn_back;
	private TextView navigationbar_title_tv;
	private ListView result_listView;
	/**
	 * Shared search manager. This activity registers as its listener in initParams and unregisters
	 * in finish, so search callbacks reach this screen between those two calls.
	 */
	private HMAMapPoiSearchManager manager;
	/**
	 * Category sent with every search, read from the intent extra "typeName".
	 */
	private String typeName;
	/**
	 * Results of the last normal search. It stays null until searchSeccess stores a list, and the
	 * three error callbacks empty it in place.
	 */
	private List<PoiItem> poiEntityList;
	private SurroundingResultListAdapter adapter;
	/**
	 * Holds the intent title, which is compared against localized keys to choose the search radius
	 * and the fixed-station branch in searchSeccess.
	 */
	private String title= "";
	// 选择框
	private RelativeLayout Rela_point_1, Rela_point_2, Rela_point_3,
			Rela_point_5, Rela_point_10;
	/**
	 * Check marks for the five distance rows. setOnselect hides all of them before one is shown
	 * again.
	 */
	private ImageView point_a, point_b, point_c, point_d, point_e;
	/**
	 * Application object that keeps a list of open activities. This screen is added in initViews
	 * and removed in onDestroy.
	 */
	private CatchExcep application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, so this order must be kept.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.surrounding_detail_activity);
		super.onCreate(savedInstanceState);
		// The order matters: initParams writes into the title view found by initViews, and
		// initListeners uses the title and manager that initParams sets.
		initViews(null);
		initParams(null);
		initListeners(null);
	}

	@Override
	public void initViews(View view) {
        application = (CatchExcep)getApplication();
        application.addActivity(this);
		btn_back = (Button) findViewById(R.id.navigationbar_back_btn);
		navigationbar_title_tv = (TextView) findViewById(R.id.navigationbar_title_tv);
		result_listView = (ListView) findViewById(R.id.surrounding_result_listView);
		Rela_point_1 = (RelativeLayout) findViewById(R.id.Rela_point_a);
		Rela_point_2 = (RelativeLayout) findViewById(R.id.Rela_point_b);
		Rela_point_3 = (RelativeLayout) findViewById(R.id.Rela_point_c);
		Rela_point_5 = (RelativeLayout) findViewById(R.id.Rela_point_d);
		Rela_point_10 = (RelativeLayout) findViewById(R.id.Rela_point_e);
		point_a = (ImageView) findViewById(R.id.iv_select_point_a);
		point_b = (ImageView) findViewById(R.id.iv_select_point_b);
		point_c = (ImageView) findViewById(R.id.iv_select_point_c);
		point_d = (ImageView) findViewById(R.id.iv_select_point_d);
		point_e = (ImageView) findViewById(R.id.iv_select_point_e);
	}

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Clears the application's current-activity reference before this screen is taken off its
        // list.
        application.setCurrentActivity(null);
        application.removeActivity(this);
    }

	@Override
	public void initParams(Bundle bundle) {
		title = getIntent().getStringExtra("title");
		navigationbar_title_tv.setText(getIntent().getStringExtra("title"));
		// The manager must be set here because the first search in initListeners and the
		// unregister call in finish both use it.
		manager = HMAMapPoiSearchManager
				.getInstance(SurroundingDetailActivity.this);
		// 注册manager监听服务
		manager.regisSearchManagerLisenner(this);
		typeName = getIntent().getStringExtra("typeName");
		loggerUtil.debug("devuser", typeName);
		loggerUtil.debug("devuser", getIntent().getStringExtra("title"));
	}

	@Override
	public void finish() {
		// Undoes the registration made in initParams once the screen finishes.
		super.finish();
		// 注销manager监听服务
		manager.unRegisSearchManagerLisenner();
	}

	@Override
	public void initListeners(View view) {
		btn_back.setOnClickListener(this);
		Rela_point_1.setOnClickListener(this);
		Rela_point_2.setOnClickListener(this);
		Rela_point_3.setOnClickListener(this);
		Rela_point_5.setOnClickListener(this);
		Rela_point_10.setOnClickListener(this);

		// Reads the position from the shared location manager at the time of the call. The boxed
		// Double is unboxed for the comparison with zero below.
		Double lat = HMLocationManager.sharedInstance(
				SurroundingDetailActivity.this).getCurrentLocation()
				.getLatitude();
		Double lon = HMLocationManager.sharedInstance(
				SurroundingDetailActivity.this).getCurrentLocation()
				.getLongitude();

		// 判断定位成功与否
		if (lat == 0) {
			// A latitude of exactly zero is treated as no fix, so only a toast is shown and no
			// search is started.
			Toast.makeText(this, "位置获取不成功", Toast.LENGTH_SHORT).show();
		} else {
			LatLonPoint latLonPoint = new LatLonPoint(lat, lon);
			// For the three keyed titles the first search uses a radius of 50000, and for any
			// other title it uses 40000. For example, a title equal to the
			// SURROUNDING_SEARCH_KEY_FJC string takes the 50000 branch.
			if(title.equals( LanguageManager.getInstance(this).stringWithName("SURROUNDING_SEARCH_KEY_FJC"))
					||title.equals( LanguageManager.getInstance(this).stringWithName("SURROUNDING_SEARCH_KEY_HCZ"))
					||title.equals( LanguageManager.getInstance(this).stringWithName("SURROUNDING_SEARCH_KEY_CTCZ"))){
				manager.searchAroundPoiByName(typeName, latLonPoint, 50000);
			}else{
				manager.searchAroundPoiByName(typeName, latLonPoint, 40000);
	        }
			// poiEntityList is set only in searchSeccess, so this adapter is built only if results
			// were already stored. It is not attached to the list view here; the callbacks attach
			// it.
			if (poiEntityList != null) {
				adapter = new SurroundingResultListAdapter(this, poiEntityList);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// The position is read again on every click, so a repeated search starts from the newest
		// location the manager holds.
		Double lat = HMLocationManager.sharedInstance(
				SurroundingDetailActivity.this).getCurrentLocation()
				.getLatitude();
		Double lon = HMLocationManager.sharedInstance(
				SurroundingDetailActivity.this).getCurrentLocation()
				.getLongitude();
		LatLonPoint latLonPoint = new LatLonPoint(lat, lon);
		// Each distance row hides all marks, shows its own mark, and searches again. Rows a to e
		// map to radii 5000, 10000, 15000, 20000 and 30000, but the three keyed titles search with
		// 50000 from any row. The back button only calls back().
		switch (view.getId()) {
		case R.id.navigationbar_back_btn:
			back();
			break;
		case R.id.Rela_point_a:
			this.setOnselect();
			point_a.setVisibility(View.VISIBLE);
			if(title.equals( LanguageManager.getInstance(this).stringWithName("SURROUNDING_SEARCH_KEY_FJC"))
					||title.equals( LanguageManager.getInstance(this).stringWithName("SURROUNDING_SEARCH_KEY_HCZ"))
					||title.equals( LanguageManager.getInstance(this).stringWithName("SURROUNDING_SEARCH_KEY_CTCZ"))){
				manager.searchAroundPoiByName(typeName, latLonPoint, 50000);
			}else{
				manager.searchAroundPoiByName(typeName, latLonPoint, 5000);
	        }
			break;
		case R.id.Rela_point_b:
			this.setOnselect();
			point_b.setVisibility(View.VISIBLE);
			if(title.equals( LanguageManager.getInstance(this).stringWithName("SURROUNDING_SEARCH_KEY_FJC"))
					||title.equals( LanguageManager.getInstance(this).stringWithName("SURROUNDING_SEARCH_KEY_HCZ"))
					||title.equals( LanguageManager.getInstance(this).stringWithName("SURROUNDING_SEARCH_KEY_CTCZ"))){
				manager.searchAroundPoiByName(typeName, latLonPoint, 50000);
			}else{
				manager.searchAroundPoiByName(typeName, latLonPoint, 10000);
	        }
			break;
		case R.id.Rela_point_c:
			this.setOnselect();
			point_c.setVisibility(View.VISIBLE);
			if(title.equals( LanguageManager.getInstance(this).stringWithName("SURROUNDING_SEARCH_KEY_FJC"))
					||title.equals( LanguageManager.getInstance(this).stringWithName("SURROUNDING_SEARCH_KEY_HCZ"))
					||title.equals( LanguageManager.getInstance(this).stringWithName("SURROUNDING_SEARCH_KEY_CTCZ"))){
				manager.searchAroundPoiByName(typeName, latLonPoint, 50000);
			}else{
				manager.searchAroundPoiByName(typeName, latLonPoint, 15000);
	        }
			break;
		case R.id.Rela_point_d:
			this.setOnselect();
			point_d.setVisibility(View.VISIBLE);
			if(title.equals( LanguageManager.getInstance(this).stringWithName("SURROUNDING_SEARCH_KEY_FJC"))
					||title.equals( LanguageManager.getInstance(this).stringWithName("SURROUNDING_SEARCH_KEY_HCZ"))
					||title.equals( LanguageManager.getInstance(this).stringWithName("SURROUNDING_SEARCH_KEY_CTCZ"))){
				manager.searchAroundPoiByName(typeName, latLonPoint, 50000);
			}else{
				manager.searchAroundPoiByName(typeName, latLonPoint, 20000);
	        }
			break;
		case R.id.Rela_point_e:
			this.setOnselect();
			point_e.setVisibility(View.VISIBLE);
			if(title.equals( LanguageManager.getInstance(this).stringWithName("SURROUNDING_SEARCH_KEY_FJC"))
					||title.equals( LanguageManager.getInstance(this).stringWithName("SURROUNDING_SEARCH_KEY_HCZ"))
					||title.equals( LanguageManager.getInstance(this).stringWithName("SURROUNDING_SEARCH_KEY_CTCZ"))){
				manager.searchAroundPoiByName(typeName, latLonPoint, 50000);
			}else{
				manager.searchAroundPoiByName(typeName, latLonPoint, 30000);
	        }
			break;
		}
	}

	// 位置标记
	private void setOnselect(){
		// Hides all five marks so that the caller can then show exactly one of them.
		point_a.setVisibility(View.INVISIBLE);
		point_b.setVisibility(View.INVISIBLE);
		point_c.setVisibility(View.INVISIBLE);
		point_d.setVisibility(View.INVISIBLE);
		point_e.setVisibility(View.INVISIBLE);
	}

	@Override
	public void searchParasError() {
		// Shows the localized no-data text. If earlier results exist, that list is emptied in
		// place and the current adapter is attached again; in the normal branch, that adapter was
		// built from this same list.
		Toast.makeText(SurroundingDetailActivity.this,
				LanguageManager.getInstance(this).stringWithName("L_HAS_NO_DATA"), Toast.LENGTH_SHORT)
				.show();
		if (poiEntityList != null) {
			poiEntityList.clear();
			result_listView.setAdapter(adapter);
		}

	}

	@Override
	public void searchWithOutCurrentLocation() {
		// Handled the same way as searchParasError, for a search attempted without a current
		// location.
		Toast.makeText(SurroundingDetailActivity.this,
                LanguageManager.getInstance(this).stringWithName("L_HAS_NO_DATA"), Toast.LENGTH_SHORT)
				.show();
		if (poiEntityList != null) {
			poiEntityList.clear();
			result_listView.setAdapter(adapter);
		}

	}

	@Override
	public void searchWithOutNoResults() {
		// Handled the same way as searchParasError, for a search that found nothing.
		Toast.makeText(SurroundingDetailActivity.this,
				LanguageManager.getInstance(this).stringWithName("L_HAS_NO_DATA"), Toast.LENGTH_SHORT)
				.show();
		if (poiEntityList != null) {
			poiEntityList.clear();
			result_listView.setAdapter(adapter);
		}
	}

	@Override
	public int compare(Object o, Object o2) {
		return 0;
	}

	@Override
	public void searchSeccess(List<PoiItem> poiEntities) {
		// For the train-station title, the incoming results are set aside and four fixed stations
		// are listed instead. poiEntityList is not updated in this branch, so the error callbacks
		// leave the shown list alone.
		if (title.equals( LanguageManager.getInstance(this).stringWithName("SURROUNDING_SEARCH_KEY_HCZ"))) {
			//火车站的特殊处理：使用固定的站点列表
			List<PoiItem> tempList = new ArrayList<PoiItem>() ;
			// Each station's coordinates are copied into a PoiEntity because the distance helper
			// takes the current location and a PoiEntity. The returned value is cast to int before
			// it is stored, so 1234.9 becomes 1234.
			LatLonPoint   xianlingPoint = new LatLonPoint(32.122743, 118.912736);
			PoiItem       xianlingItem = new PoiItem(null, xianlingPoint, "仙林站", "火车站");
			xianlingItem.setTel("");
			PoiEntity poiEntity = new PoiEntity();
			poiEntity.setdPoiLat(xianlingItem.getLatLonPoint().getLatitude());
			poiEntity.setdPoiLng(xianlingItem.getLatLonPoint().getLongitude());
			int xianlingDistence = (int)PublicUtil.GetDistanceWithCurrentLocation(HMLocationManager.sharedInstance(SurroundingDetailActivity.this).getCurrentLocation(),poiEntity);
			PublicUtil.GetDistanceWithCurrentLocation(HMLocationManager.sharedInstance(SurroundingDetailActivity.this).getCurrentLocation(),poiEntity);
			xianlingItem.setDistance(xianlingDistence);
			xianlingItem.setAdName("江苏省南京市栖霞区宁镇公路");

			LatLonPoint   nanjingPoint = new LatLonPoint(32.090229, 118.796383);
			PoiItem       nanjingzhan = new PoiItem(null, nanjingPoint, "南京站", "火车站");
			nanjingzhan.setAdName("龙蟠路111号");
			nanjingzhan.setTel("");
			PoiEntity poiEntitya = new PoiEntity();
			poiEntitya.setdPoiLat(nanjingzhan.getLatLonPoint().getLatitude());
			poiEntitya.setdPoiLng(nanjingzhan.getLatLonPoint().getLongitude());
			int xianlingDistencea = (int)PublicUtil.GetDistanceWithCurrentLocation(HMLocationManager.sharedInstance(SurroundingDetailActivity.this).getCurrentLocation(),poiEntitya);
			PublicUtil.GetDistanceWithCurrentLocation(HMLocationManager.sharedInstance(SurroundingDetailActivity.this).getCurrentLocation(),poiEntitya);
			nanjingzhan.setDistance(xianlingDistencea);


			LatLonPoint   nanjingnanPoint = new LatLonPoint(31.967865, 118.797302);
			PoiItem       nanjingnanzhan = new PoiItem(null, nanjingnanPoint, "南京南站", "火车站");
			nanjingnanzhan.setAdName("江南路附近");
			nanjingnanzhan.setTel("");
			PoiEntity poiEntityb = new PoiEntity();
			poiEntityb.setdPoiLat(nanjingnanzhan.getLatLonPoint().getLatitude());
			poiEntityb.setdPoiLng(nanjingnanzhan.getLatLonPoint().getLongitude());
			int xianlingDistenceb = (int)PublicUtil.GetDistanceWithCurrentLocation(HMLocationManager.sharedInstance(SurroundingDetailActivity.this).getCurrentLocation(),poiEntityb);
			PublicUtil.GetDistanceWithCurrentLocation(HMLocationManager.sharedInstance(SurroundingDetailActivity.this).getCurrentLocation(),poiEntityb);
			nanjingnanzhan.setDistance(xianlingDistenceb);


			LatLonPoint   jiangningPoint = new LatLonPoint(31.9365219852, 118.8992288363);
			PoiItem       jiangningItem = new PoiItem(null, jiangningPoint, "江宁站", "火车站");
			jiangningItem.setAdName("G25长深高速附近");
			jiangningItem.setTel("");
			PoiEntity poiEntityd = new PoiEntity();
			poiEntityd.setdPoiLat(jiangningItem.getLatLonPoint().getLatitude());
			poiEntityd.setdPoiLng(jiangningItem.getLatLonPoint().getLongitude());
			int xianlingDistenced = (int)PublicUtil.GetDistanceWithCurrentLocation(HMLocationManager.sharedInstance(SurroundingDetailActivity.this).getCurrentLocation(),poiEntityd);
			PublicUtil.GetDistanceWithCurrentLocation(HMLocationManager.sharedInstance(SurroundingDetailActivity.this).getCurrentLocation(),poiEntityd);
			jiangningItem.setDistance(xianlingDistenced);

			// Insertion order only affects ties, because the list is sorted by distance next and
			// Collections.sort keeps equal items in their insertion order.
			tempList.add(jiangningItem);

			tempList.add(nanjingnanzhan);
			tempList.add(nanjingzhan);
			tempList.add(xianlingItem);
			// If the four items are added with distances 8000, 3000, 12000 and 5000, the sorted
			// order is 3000, 5000, 8000, 12000.
			Collections.sort(tempList,new SortByDist());

			// The adapter wraps the sorted fixed list. The manager's poiEntities are not used in
			// this branch.
			adapter = new SurroundingResultListAdapter(this,tempList);
		
			result_listView.setAdapter(adapter);
		}else{
			// In the normal branch, a reference to the returned list is kept so that the error
			// callbacks can clear it later.
			poiEntityList = poiEntities;
			adapter = new SurroundingResultListAdapter(this,
					poiEntities);
			result_listView.setAdapter(adapter);

		}
	}
	// 根据距离排序（从小到大排序）   1,2,3,... (升序)
	@SuppressWarnings("rawtypes")
	class SortByDist implements Comparator {

		/**
		 * Orders PoiItem objects by getDistance, nearest first: it returns -1 when the first is
		 * nearer, 1 when it is farther, and 0 on a tie. Using < and > instead of subtraction keeps
		 * large distances from overflowing. Any argument that is not a PoiItem throws
		 * ClassCastException at the cast.
		 */
		public int compare(Object poiItem_1, Object poiItem_2) {
			PoiItem s1 = (PoiItem) poiItem_1;
			PoiItem s2 = (PoiItem) poiItem_2;
			if (s1.getDistance() < s2.getDistance())
				return -1;
			else if (s1.getDistance() > s2.getDistance())
				return 1;
			else
				return 0;
		}
	}

}

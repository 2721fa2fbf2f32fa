/*
 * Offers hot search keywords and a free-text box for finding map POIs, and returns the hits to the
 * map screen. initViews registers the activity and finds the views, initParams loads the hot
 * keywords into the list, and initListeners wires the back button, list taps and the keyboard
 * search action. Either search path runs searchPoiByHotKeywords and sorts the results by distance
 * when a current location is known. It then puts them in the "initByLocationPois" extra and
 * finishes with the MapRelative_SEARCH result code; back finishes with the same code and no data.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Navigation;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.esri.core.geometry.Point;
import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.hmandlib.util.Common.HMToastUtil;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.hmmaplib.HMMap.HMSpotBroadcast.HMSpotBroadcastManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation.HMMapCommonUtil;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation.HMMapEnumEntity;
import com.belronex.niushoushan.Niushoushan.Model.Search.SearchHotEntity;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.View.Adapters.Navigation.NavigationSearchAdapter;
import com.belronex.niushoushan.R;

import java.io.Serializable;
import java.util.List;

/**
 * 导航搜索界面
 */
public class HMNavigationSearchActivity extends BaseActivity implements
		View.OnClickListener {

	private CatchExcep application;

	private ListView lv_search;
	// 热搜点
	List<SearchHotEntity> searchHotEntities;
	// 搜索框
	private EditText et_search;
	// 返回
	private Button btn_navi_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(this, R.layout.navigation_search_activity,
				null);
		setContentView(view);
		super.onCreate(savedInstanceState);

		// initViews must come before initParams, which sets the adapter on the lv_search view that
		// initViews looks up.
		initViews(view);
		initParams(savedInstanceState);
		initListeners(view);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		application.setCurrentActivity(null);
		application.removeActivity(this);
	}

	@Override
	public void initViews(View view) {

		// 应用注册Activity
		application = (CatchExcep) getApplication();
		application.addActivity(this);

		lv_search = (ListView) view.findViewById(R.id.navigation_search_list);
		et_search = (EditText) view
				.findViewById(R.id.navigation_search_edittext);
		btn_navi_back = (Button) view
				.findViewById(R.id.navigation_search_bar_back_btn);

	}

	@Override
	public void initListeners(View view) {

		btn_navi_back.setOnClickListener(this);

		// 热搜点的点击事件
		lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int index,
					long id) {
				// Taps do nothing when the hot list is null or empty, or when the index is out of
				// range.
				if (null == searchHotEntities || searchHotEntities.size() == 0) {
					// 为空
				} else {
					if (index < 0 || index >= searchHotEntities.size()) {
						// 索引越界
					} else {
						// 开始根据选中的关键字进行搜索
						HMMapCommonUtil mapCommonUtil = new HMMapCommonUtil(
								HMNavigationSearchActivity.this);
						List<PoiEntity> SearchResults = mapCommonUtil
								.searchPoiByHotKeywords(searchHotEntities.get(
										index).getsHotSearchKey());

						// A null or empty result shows a toast and keeps the screen open so the
						// user can try another keyword.
						if (null == SearchResults || SearchResults.size() == 0) {
							// 没有搜索到内容
							HMToastUtil.showShortToast(
									HMNavigationSearchActivity.this, "未能搜索到结果");
						} else {
							// 有当前位置时按距离排序结果
							Location currentLoc = HMLocationManager
									.sharedInstance(
											HMNavigationSearchActivity.this)
									.getCurrentLocation();

							List<PoiEntity> tempList = SearchResults;
							// Without a location the results keep the order searchPoiByHotKeywords
							// returned; the Point is built with longitude as x and latitude as y.
							if (null != currentLoc) {
								tempList = HMSpotBroadcastManager.sharedInstance()
										.sortPoisByCurrentLocationDis(
												new Point(currentLoc
														.getLongitude(),
														currentLoc.getLatitude()),
												SearchResults);
							}

							// 将结果返回给地图Activity
							Intent returnTo = new Intent(
									HMNavigationSearchActivity.this,
									HMMapActivity.class);
							// The list object must be Serializable for this cast and putExtra to
							// succeed.
							returnTo.putExtra("initByLocationPois",
									(Serializable) tempList);
							// Results and the back button use the same result code; only this path
							// attaches data.
							setResult(
									HMMapEnumEntity.MapRelativeActivity.MapRelative_SEARCH
											.getIndex(), returnTo);
							finish();
						}
					}
				}
			}
		});

		et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// 获得焦点时暂存并清空提示文字，失去焦点时恢复
				EditText text = (EditText) v;
				// While the box is focused its hint is kept in the tag, and on focus loss the hint
				// is restored from the tag that was set at the earlier focus gain.
				if (!hasFocus) {
					text.setHint(text.getTag().toString());
				} else {
					String str = text.getHint().toString();
					text.setTag(str);
					text.setHint("");
				}
			}
		});

		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Either the keyboard's search action or an Enter key event starts a search; any
				// other action returns false so default handling runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					String sSearchKey = et_search.getText().toString();
					// An empty box only shows a toast, but the action is still consumed by the
					// return true below.
					if (null == sSearchKey || sSearchKey.equals("")) {
						HMToastUtil.showShortToast(
								HMNavigationSearchActivity.this, "请填写搜索关键词");
					} else {
						HMMapCommonUtil mapCommonUtil = new HMMapCommonUtil(
								HMNavigationSearchActivity.this);
						List<PoiEntity> SearchResults = mapCommonUtil
								.searchPoiByHotKeywords(sSearchKey);

						if (null == SearchResults || SearchResults.size() == 0) {
							// 没有搜索到内容
							HMToastUtil.showShortToast(
									HMNavigationSearchActivity.this, "未能搜索到结果");
						} else {
							// 有当前位置时按距离排序结果
							Location currentLoc = HMLocationManager
									.sharedInstance(
											HMNavigationSearchActivity.this)
									.getCurrentLocation();

							// Same sorting and result handoff as a hot-keyword tap, here using the
							// typed text as the keyword.
							List<PoiEntity> tempList = SearchResults;
							if (null != currentLoc) {
								tempList = HMSpotBroadcastManager.sharedInstance()
										.sortPoisByCurrentLocationDis(
												new Point(currentLoc
														.getLongitude(),
														currentLoc.getLatitude()),
												SearchResults);
							}

							// 将结果返回给地图Activity
							Intent returnTo = new Intent(
									HMNavigationSearchActivity.this,
									HMMapActivity.class);
							returnTo.putExtra("initByLocationPois",
									(Serializable) tempList);
							setResult(
									HMMapEnumEntity.MapRelativeActivity.MapRelative_SEARCH
											.getIndex(), returnTo);
							finish();
						}
					}
					return true;
				} else {
					return false;
				}

			}
		});

	}

	@Override
	public void initParams(Bundle savedInstanceState) {

		HMMapCommonUtil mapCommonUtil = new HMMapCommonUtil(this);
		// The adapter receives whatever searchHotMapPois returns; the item-click listener checks
		// that list for null before using it.
		searchHotEntities = mapCommonUtil.searchHotMapPois();

		NavigationSearchAdapter searchAdapter = new NavigationSearchAdapter(
				this, searchHotEntities);
		lv_search.setAdapter(searchAdapter);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.navigation_search_bar_back_btn:
			// Sets the search result code with no intent, so no POIs are returned to the caller.
			setResult(HMMapEnumEntity.MapRelativeActivity.MapRelative_SEARCH.getIndex());
			finish();
			break;
		default:
			break;
		}
	}
}

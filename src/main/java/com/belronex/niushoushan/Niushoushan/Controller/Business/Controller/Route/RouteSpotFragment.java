/*
 * Lists scenic spots from nearest to farthest and opens RouteSpotDetailActivity for a tapped row.
 * Each onCreateView starts a background thread that loads spots of type "" for the current
 * language and location, sorts them with SortByDistence, and posts the list or an error code to a
 * Handler. The Handler's callback runs on the thread that created it, stores the list in listSpots
 * and binds it to the adapter, so item clicks index the same list the rows show.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Route;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belronex.hmandlib.util.Common.HMToastUtil;
import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.TourismService.SpotManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.SpotEntity;
import com.belronex.niushoushan.Niushoushan.View.Adapters.Route.RouteSpotListAdapter;
import com.belronex.niushoushan.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 景点Fragment,规则是,距离由近到远
 * 
 */
public class RouteSpotFragment extends Fragment implements Comparator {

	/** 日志 */
	private static final HMLoggerUtil logger = HMLoggerUtil
			.getLog(RouteSpotFragment.class);

	/**
	 * Kept across onCreateView calls so the layout is inflated only once.
	 */
	private View view;// 声明一个View，用来加载布局文件
	private ListView listView;
	private List<SpotEntity> listSpots;
	private Handler mHandler;
	/**
	 * Message codes that the background load posts to mHandler: success carries the sorted list in
	 * obj, and error carries no payload.
	 */
	private static final int RouteSpotDataSuccess = 10001;// 景点展示成功
	private static final int RouteSpotDataError = 10002;// 景点展示失败

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 这里的逻辑是，第一次加载根据View是否为null，如果为null，就初始化View，如果不为null就不需要初始化
		if (null == view) {
			view = inflater.inflate(R.layout.route_spot_fragment, container,
					false);
			initView();// 初始化本地视图,寻找控件
		}
		// Both calls run on every onCreateView, so each new view creation reloads the spot list.
		initListeners();
		initParams();
		// A View can have only one parent, so the cached view is removed from its old container
		// before the framework attaches it again.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	/**
	 * 初始化本地视图,寻找控件
	 */
	private void initView() {
		listView = (ListView) view.findViewById(R.id.Spot_listView);
	}

	/**
	 * 注册监听器
	 */
	private void initListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intentSpot = new Intent(getActivity(),// 使用getActivity()获得传递上下文
						RouteSpotDetailActivity.class);
				// position indexes listSpots, the same list given to the adapter, so the tapped
				// row and the id passed on match.
				String itemId = listSpots.get(position).getsSpotID();
				intentSpot.putExtra("sSpotId", itemId);
				startActivity(intentSpot);
			}
		});
	}

	/**
	 * 初始化参数
	 */
	private void initParams() {
		Handler.Callback callBack = new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// Messages that arrive after the fragment is detached are dropped, since
				// getActivity() is needed for the adapter and the toast.
				if (null == getActivity()) {
					return false;
				}

				switch (msg.what) {

				case RouteSpotDataSuccess: {
					listSpots = (List<SpotEntity>) msg.obj;
					// A null result becomes an empty list, so the adapter and later clicks never
					// see null.
					if (null == listSpots) {
						listSpots = new ArrayList<SpotEntity>();
					}
					RouteSpotListAdapter adapter = new RouteSpotListAdapter(
							getActivity(), listSpots);
					listView.setAdapter(adapter);
					break;

				}

				case RouteSpotDataError: {
					HMToastUtil.showShortToast(getActivity(), "请求牛首景点失败");
					break;
				}

				default:
					break;
				}
				return false;
			}
		};
		// Created on the thread running onCreateView, so handleMessage runs there. It must exist
		// before the worker starts, because refreshAdapter posts to it.
		mHandler = new Handler(callBack);
		Runnable eatLeftThread = new Runnable() {
			public void run() {
				refreshAdapter("");
			}
		};
		new Thread(eatLeftThread).start();
	}

	/**
	 * 刷新数据,耗时操作
	 */
	private void refreshAdapter(String sType) {
		List<SpotEntity> spots = new ArrayList<SpotEntity>();
		FragmentActivity activity = getActivity();
		// If the fragment is already detached, the load stops without posting any message.
		if (null == activity) {
			return;
		}
		SpotManager pManager = new SpotManager(activity);
		Location location = HMLocationManager.sharedInstance(activity)
				.getCurrentLocation();
		try {
			spots = pManager.getSpotListByType(sType,
					LanguageManager.getInstance(activity)
							.getCurrentLnaguage(), location);
			// Sorted on the worker thread before posting; for example, distances 120, 35, 80
			// become 35, 80, 120.
			Collections.sort(spots, new SortByDistence());
			mHandler.obtainMessage(RouteSpotDataSuccess, spots).sendToTarget();

		} catch (ParseException e) {
			e.printStackTrace();
			// A parse failure posts RouteSpotDataError, which shows a short toast.
			sendMsgToUI(RouteSpotDataError);
		}
	}

	/**
	 * 发送handler的msg的封装
	 */
	private void sendMsgToUI(int mStatu) {
		Message msg = new Message();
		msg.what = mStatu;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * 不参与排序，始终视为相等
	 */
	public int compare(Object object1, Object object2) {
		return 0;
	}

	/**
	 * 为ArrayList 按距离由近到远排序
	 * 
	 */
	class SortByDistence implements Comparator {
		/**
		 * Casts both arguments to SpotEntity and compares dPoiDistance: -1 when the first is
		 * nearer, 1 when it is farther, 0 when equal, giving ascending order.
		 */
		public int compare(Object lbs1, Object lbs2) {
			SpotEntity s1 = (SpotEntity) lbs1;
			SpotEntity s2 = (SpotEntity) lbs2;
			return s1.getdPoiDistance() < s2.getdPoiDistance() ? -1 :

			s1.getdPoiDistance() > s2.getdPoiDistance() ? 1 : 0;
		}
	}
}

/*
 * Shows a list of route steps passed in through the intent, under a title that is also passed in,
 * with a back button. The list arrives as the serialized "Navigation_RouteDetail" extra and the
 * title as "Navigation_RouteTitle"; each falls back to an empty list or a default title when
 * absent. onCreate must run initTransData first, then initParams, which builds the adapter from
 * that list, then initViews, which attaches it.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Navigation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.niushoushan.Niushoushan.Model.Navigation.NavRouteInfo;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.View.Adapters.Navigation.NavigationRouteDetailAdapter;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航路线详情列表
 */
public class HMNavigationRouteDetailActivity extends BaseActivity {

	private CatchExcep application;

	// 传入的描述信息
	private List<NavRouteInfo> naviRouteDescriptions;
	// 传入的标题
	private String naviTitle;
	//返回按钮
	private Button btn_back;
	// 导航标题
	private TextView tv_naviTitle;
	// 导航描述列表
	private ListView listV_naviRoute;
	// 导航路线适配器
	private NavigationRouteDetailAdapter routeDetailAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		View view = View.inflate(this, R.layout.navigation_route_detail_activity, null);
		setContentView(view);
		super.onCreate(savedInstanceState);
		initTransData(getIntent());
		initParams(savedInstanceState);
		initViews(view);
		initListeners(view);
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        application.setCurrentActivity(null);
        application.removeActivity(this);
    }

	/**
	 * 初始化传入参数方法
	 * 
	 * @param intent
	 */
	@SuppressWarnings("unchecked")
	private void initTransData(Intent intent) {

		application = (CatchExcep) getApplication();
		application.addActivity(this);

		// The extra must hold a List of NavRouteInfo; the cast does not check the element types.
		if (intent.hasExtra("Navigation_RouteDetail")) {
			naviRouteDescriptions = (List<NavRouteInfo>) intent
					.getSerializableExtra("Navigation_RouteDetail");
		} else {
			naviRouteDescriptions = new ArrayList<NavRouteInfo>();
		}

		if (intent.hasExtra("Navigation_RouteTitle")) {
			naviTitle = (String) intent
					.getSerializableExtra("Navigation_RouteTitle");
		} else {
			naviTitle = "导航线路详情";
		}
	}

	@Override
	public void initViews(View view) {
		
		tv_naviTitle = (TextView) view.findViewById(R.id.navigationbar_title_tv);
		tv_naviTitle.setText(naviTitle);

		
		btn_back = (Button) view.findViewById(R.id.navigationbar_back_btn);
		
		listV_naviRoute = (ListView) view.findViewById(R.id.lv_navroute);
		// routeDetailAdapter is created in initParams, which onCreate calls before this method; in
		// the other order the list would be given a null adapter.
		listV_naviRoute.setAdapter(routeDetailAdapter);

	}

	@Override
	public void initListeners(View view) {
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				back();
			}
		});

	}

	@Override
	public void initParams(Bundle savedInstanceState) {
		routeDetailAdapter = new NavigationRouteDetailAdapter(
				HMNavigationRouteDetailActivity.this, naviRouteDescriptions);
	}
}

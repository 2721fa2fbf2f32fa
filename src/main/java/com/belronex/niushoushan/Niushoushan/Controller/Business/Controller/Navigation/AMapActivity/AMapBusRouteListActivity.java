/*
 * Looks up bus routes from the device's current location to a destination given in the launching
 * Intent, and lists them. Tapping a route opens AMBusNaviMapActivity with that path and the
 * destination coordinates. onCreate must call initListeners before initData, because initListeners
 * creates the RouteSearch and registers this activity as its listener, while initData starts the
 * asynchronous query on it. The query shows a progress dialog, and onBusRouteSearched dismisses it
 * and then either fills the list with the returned paths or shows a toast chosen by the result
 * code. The drive and walk callbacks do nothing.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Navigation.AMapActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.Public.ToastUtil;
import com.belronex.niushoushan.Niushoushan.View.Adapters.Navigation.AMapBusRouteListAdapter;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德公交线路列表
 */
public class AMapBusRouteListActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {
    /*params*/
    private ProgressDialog progDialog = null;// 显示进度框
    private CatchExcep application;
    /*存储数据*/
    private List<BusPath> listPath;

    /*显示列表*/
    private ListView lv;
    /*搜索类*/
    private RouteSearch routeSearch;
    /* 路线规划类*/
    private BusRouteResult busRouteResult;// 公交模式查询结果

    /*当前公交模式*/
    private int busMode = RouteSearch.BusDefault;// 公交默认模式

    /*起点和终点*/
    private LatLonPoint startPoint = null;
    private LatLonPoint endPoint = null;

    /*终点经纬度*/
    private Double endLat;
    /**
     * These stay null unless the Intent carries "endLat", and are forwarded unchanged to the
     * navigation screen.
     */
    private Double endLon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(this, R.layout.amap_busroutelist_acitivity, null);
        this.setContentView(view);
        super.onCreate(savedInstanceState);
        // Replaces a null state with an empty Bundle, but only after super.onCreate has already
        // received the original value.
        savedInstanceState = (savedInstanceState == null) ? new Bundle() : savedInstanceState;

        /* 初始参数*/
        initParams(savedInstanceState);
        /* 初始化View*/
        initViews(view);

        initListeners(view);

        initData();
    }

    private void initData() {
        // Both points start at (0, 0). Without the "endLat" extra the destination stays there.
        startPoint = new LatLonPoint(0, 0);
        endPoint = new LatLonPoint(0, 0);
        /*获取当前定位信息*/
        Double currentLat = HMLocationManager.sharedInstance(this).getCurrentLocation().getLatitude();
        Double currentLon = HMLocationManager.sharedInstance(this).getCurrentLocation().getLongitude();
        startPoint.setLatitude(currentLat);
        startPoint.setLongitude(currentLon);

        /*获取目的地位置的经纬度*/
        if (getIntent().hasExtra("endLat")) {
            endLat = getIntent().getDoubleExtra("endLat", 0);
            // endLon is read only when endLat is present, and falls back to 0 if its own extra is
            // missing.
            endLon = getIntent().getDoubleExtra("endLon", 0);
            endPoint.setLatitude(endLat);
            endPoint.setLongitude(endLon);
        }

        if (endLat != null && endLon != null) {
            endPoint.setLatitude(endLat);
            endPoint.setLongitude(endLon);
        }
        // The result arrives later in onBusRouteSearched, not as a return value.
        searchRouteResult(startPoint, endPoint);
    }

    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
        showProgressDialog();
        //构建起点和终点
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, busMode, "025", 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
        // Returns at once and delivers the result to the listener set in initListeners, so
        // routeSearch must already exist when this is called.
        routeSearch.calculateBusRouteAsyn(query);
    }

    @Override
    public void initViews(View view) {
        lv = (ListView) findViewById(R.id.amap_busroutelist_lv);
        listPath = new ArrayList<BusPath>();
    }

    @Override
    public void initListeners(View view) {
        /*返回按钮点击事件*/
        ((Button) findViewById(R.id.navigationbar_back_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        /*点击查看公交路径*/
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                intent.setClass(AMapBusRouteListActivity.this, AMBusNaviMapActivity.class);
                // A null entry at the tapped position opens nothing.
                if (listPath.get(position) != null) {
                    intent.putExtra("busPath", (Parcelable) listPath.get(position));
                    intent.putExtra("endLat", endLat);
                    intent.putExtra("endLon", endLon);
                    startActivity(intent);
                }
            }
        });

        /*初始化routeSearch*/
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);

        /*设置titlebar标题*/
        TextView amap_busroutelist_Title = (TextView) findViewById(R.id.navigationbar_title_tv);
        amap_busroutelist_Title.setText("公交线路列表");
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        application = (CatchExcep) getApplication();
        application.addActivity(this);
    }

    /**
     * 显示进度框
     */
    private void showProgressDialog() {
        // One dialog is created on first use and reused across searches. Its style, cancelability
        // and message are set again on every call.
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索");
        progDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        application.setCurrentActivity(null);
        application.removeActivity(this);
    }

    /**
     * 公交路线查询回调
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
        // Dismissed first, so the spinner closes whatever the outcome.
        dissmissProgressDialog();
        // Only code 0 counts as success. Codes 27 and 32 each map to their own string resource,
        // and any other code is shown with its number appended to a generic message.
        if (rCode == 0) {
            // A successful code with a null or empty path list still shows the no-result message.
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                busRouteResult = result;
                // The adapter gets the same list the click handler reads, so a tapped position
                // maps to the path shown there.
                listPath = busRouteResult.getPaths();
                AMapBusRouteListAdapter adapter = new AMapBusRouteListAdapter(AMapBusRouteListActivity.this, listPath);
                lv.setAdapter(adapter);
            } else {
                ToastUtil.show(AMapBusRouteListActivity.this, R.string.no_result);
            }
        } else if (rCode == 27) {
            ToastUtil.show(AMapBusRouteListActivity.this, R.string.error_network);
        } else if (rCode == 32) {
            ToastUtil.show(AMapBusRouteListActivity.this, R.string.error_key);
        } else {
            // For code 1000 the toast shows the error_other text immediately followed by "1000".
            ToastUtil.show(AMapBusRouteListActivity.this,
                    getString(R.string.error_other) + rCode);
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    /**
     * 隐藏进度框
     */
    private void dissmissProgressDialog() {
        // Does nothing if no search has run yet and the dialog was never created.
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }
}

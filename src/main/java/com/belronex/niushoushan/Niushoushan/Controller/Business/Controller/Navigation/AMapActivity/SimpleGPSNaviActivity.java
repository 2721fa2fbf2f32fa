/*
 * Plans a route with AMapNavi from the device's current location to the destination in the intent
 * and shows it. calculateRoute starts a walking or driving calculation, and this activity, set as
 * the navigation listener in initListeners, gets the outcome in onCalculateRouteSuccess or
 * onCalculateRouteFailure. On success it marks the path's start and end, frames them and shows
 * distance and time; on failure it shows the error code. initListeners runs before calculateRoute
 * so the callbacks reach this activity, and onDestroy removes the listener.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Navigation.AMapActivity;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德导航：从当前位置到目的地（extras Latitude/Longitude）规划驾车（navi_type 0）或步行（navi_type 1）路线并显示.
 */
public class SimpleGPSNaviActivity extends BaseActivity implements AMapNaviListener {

    private CatchExcep application;
    private MapView mapView;
    private AMap aMap;
    private TextView infoTv;
    /*导航方式 0 驾车 1 步行*/
    private int naviType;
    private NaviLatLng endPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(this, R.layout.amap_gpsnavi_activity, null);
        setContentView(view);
        super.onCreate(savedInstanceState);
        mapView = (MapView) findViewById(R.id.amap_gpsnavi_map);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        initParams(getIntent().getExtras());
        initViews(view);
        initListeners(view);
        calculateRoute();
    }

    @Override
    public void initParams(Bundle data) {
        application = (CatchExcep) getApplication();
        application.addActivity(this);
        // Any value but 1, including a missing extra, means driving, because initViews and
        // calculateRoute only test for 1.
        naviType = getIntent().getIntExtra("navi_type", 0);
        // Missing extras give a destination of 0, 0.
        endPoint = new NaviLatLng(getIntent().getDoubleExtra("Latitude", 0), getIntent().getDoubleExtra("Longitude", 0));
    }

    @Override
    public void initViews(View view) {
        ((TextView) findViewById(R.id.navigationbar_title_tv)).setText(naviType == 1 ? "步行导航" : "驾车导航");
        infoTv = (TextView) findViewById(R.id.amap_gpsnavi_info_tv);
    }

    @Override
    public void initListeners(View view) {
        ((Button) findViewById(R.id.navigationbar_back_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        AMapNavi.getInstance(this).setAMapNaviListener(this);
    }

    /**
     * 从当前定位点规划到终点的路线，结果在回调中显示
     */
    private void calculateRoute() {
        Location location = HMLocationManager.sharedInstance(this).getCurrentLocation();
        // With no known location nothing is requested, so no callback follows and this message
        // stays.
        if (location == null) {
            infoTv.setText("无法获取当前位置，不能规划路线");
            return;
        }
        NaviLatLng start = new NaviLatLng(location.getLatitude(), location.getLongitude());
        infoTv.setText("正在规划路线");
        if (naviType == 1) {
            AMapNavi.getInstance(this).calculateWalkRoute(start, endPoint);
        } else {
            List<NaviLatLng> from = new ArrayList<NaviLatLng>();
            List<NaviLatLng> to = new ArrayList<NaviLatLng>();
            from.add(start);
            to.add(endPoint);
            // Driving takes lists of start and end points; null passes no waypoints, and
            // DrivingDefault picks the SDK's default driving strategy.
            AMapNavi.getInstance(this).calculateDriveRoute(from, to, null, AMapNavi.DrivingDefault);
        }
    }

    @Override
    public void onCalculateRouteSuccess() {
        AMapNaviPath path = AMapNavi.getInstance(this).getNaviPath();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // A point is labelled start, with the blue dot, only when it is the same object
        // getStartPoint returns; otherwise it gets the end title and the gather icon.
        for (NaviLatLng p : new NaviLatLng[]{path.getStartPoint(), path.getEndPoint()}) {
            LatLng latLng = new LatLng(p.getLatitude(), p.getLongitude());
            aMap.addMarker(new MarkerOptions().position(latLng).title(p == path.getStartPoint() ? "起点" : "终点")
                    .icon(BitmapDescriptorFactory.fromResource(p == path.getStartPoint() ? R.drawable.location_blue_point : R.drawable.map_teamgather)));
            builder.include(latLng);
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
        // Length is divided by 1000 with one decimal and time rounded up to whole minutes: 12345
        // and 601 give "全程12.3公里，约11分钟", since (601 + 59) / 60 = 11.
        infoTv.setText(String.format("全程%.1f公里，约%d分钟", path.getAllLength() / 1000f, (path.getAllTime() + 59) / 60));
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
        infoTv.setText("路线规划失败：" + errorCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is detached before the map is destroyed, so no route callback reaches a
        // finished activity.
        AMapNavi.getInstance(this).setAMapNaviListener(null);
        mapView.onDestroy();
        application.setCurrentActivity(null);
        application.removeActivity(this);
    }
}

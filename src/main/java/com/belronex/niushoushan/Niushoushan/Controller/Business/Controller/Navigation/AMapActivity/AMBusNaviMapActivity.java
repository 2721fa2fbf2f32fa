/*
 * Shows one AMap bus route. onCreate reads the route and the destination from the intent, then
 * showBusPath marks each ride's boarding and alighting stop and the destination, fits the camera
 * around them and lists the line names joined by arrows. The MapView is forwarded each lifecycle
 * call, and the detail button hands the same route to AMapBusDetailActivity. The activity
 * registers with the application object in initParams and unregisters in onDestroy.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Navigation.AMapActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStationItem;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.R;

/**
 * 高德公交线路地图：在地图上标出公交方案（extra busPath）的上下车站点和终点（endLat/endLon），详情按钮打开换乘步骤.
 */
public class AMBusNaviMapActivity extends BaseActivity {

    private CatchExcep application;
    private MapView mapView;
    private AMap aMap;
    private BusPath busPath;
    private double endLat;
    private double endLon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android refuses window features that are
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(this, R.layout.amap_busnavi_map_activity, null);
        setContentView(view);
        super.onCreate(savedInstanceState);
        mapView = (MapView) findViewById(R.id.amap_busnavi_map);
        // The MapView needs onCreate with the saved state before getMap is used; the lifecycle
        // methods below forward to it in the same way.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        initParams(getIntent().getExtras());
        initViews(view);
        initListeners(view);
        showBusPath();
    }

    @Override
    public void initParams(Bundle data) {
        application = (CatchExcep) getApplication();
        application.addActivity(this);
        // initParams ignores its Bundle and reads the intent directly; busPath must be present,
        // since showBusPath iterates its steps with no null check.
        busPath = getIntent().getParcelableExtra("busPath");
        // Missing coordinates default to 0, which puts the end marker at latitude 0, longitude 0.
        endLat = getIntent().getDoubleExtra("endLat", 0);
        endLon = getIntent().getDoubleExtra("endLon", 0);
    }

    @Override
    public void initViews(View view) {
        ((TextView) findViewById(R.id.navigationbar_title_tv)).setText("公交线路");
        ((Button) findViewById(R.id.amap_busnavi_detail_btn)).setText("详情");
    }

    @Override
    public void initListeners(View view) {
        ((Button) findViewById(R.id.navigationbar_back_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        findViewById(R.id.amap_busnavi_detail_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AMBusNaviMapActivity.this, AMapBusDetailActivity.class);
                intent.putExtra("busPath", (Parcelable) busPath);
                startActivity(intent);
            }
        });
    }

    /**
     * 每段公交的上车站和下车站各加一个标记，再加终点，并把视野移到这些点的范围
     */
    private void showBusPath() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        StringBuilder lines = new StringBuilder();
        for (BusStep step : busPath.getSteps()) {
            RouteBusLineItem line = step.getBusLine();
            // A step with no bus line adds no markers and no line name.
            if (line == null) continue;
            BusStationItem on = line.getDepartureBusStation();
            BusStationItem off = line.getArrivalBusStation();
            addStation(builder, on.getLatLonPoint(), on.getBusStationName() + "上车");
            addStation(builder, off.getLatLonPoint(), off.getBusStationName() + "下车");
            // An arrow is placed only before the second and later names: lines A then B give
            // "A→B", and a route without bus lines leaves the text empty.
            lines.append(lines.length() > 0 ? "→" : "").append(line.getBusLineName());
        }
        LatLng end = new LatLng(endLat, endLon);
        aMap.addMarker(new MarkerOptions().position(end).title("终点").icon(BitmapDescriptorFactory.fromResource(R.drawable.map_teamgather)));
        builder.include(end);
        // Padding is 100 pixels around the bounds, and the bounds always hold at least the end
        // point.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
        ((TextView) findViewById(R.id.amap_busnavi_route_tv)).setText(lines.toString());
    }

    private void addStation(LatLngBounds.Builder builder, LatLonPoint point, String title) {
        LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
        // Hue 210 gives a blue default marker, so stations differ from the end point's drawable.
        aMap.addMarker(new MarkerOptions().position(latLng).title(title).icon(BitmapDescriptorFactory.defaultMarker(210f)));
        builder.include(latLng);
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
        mapView.onDestroy();
        // Clears the application's current-activity reference and undoes the addActivity from
        // initParams.
        application.setCurrentActivity(null);
        application.removeActivity(this);
    }
}

/*
 * Shows a map in one of two modes, chosen by the "isGather" intent extra. In list mode it reads a
 * serialized POI list, draws one draggable marker per POI labelled with its name, and fits the
 * camera to all of them once the map loads. A swipeable bottom carousel highlights and zooms to
 * the matching POI on each user switch, and its menu buttons either start GPS navigation or send
 * the POI to the team as a gathering point. In gather mode the camera centres on the current
 * location, and each map tap drops a gather marker and asks for confirmation before sending the
 * tapped coordinates to the team. While the activity is resumed it listens for team messages, and
 * a system message (sender ID "-1") closes it.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Navigation.AMapActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.PoiOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.hmteamservice.entity.TeamTextMessage;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Team.TeamAllChatViewActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation.HMMapCommonUtil;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation.HMMapEnumEntity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamDefine;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamMessageListener;
import com.belronex.niushoushan.Niushoushan.View.Adapters.Navigation.NavigationMapScrollViewAdapter;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMAlertDialog;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget.ViewFlow;

/**
 * 在地图上显示POI标记，并支持选择组队集合点.
 */
public class MarkerActivity extends BaseActivity implements AMap.OnMarkerClickListener,
        AMap.OnInfoWindowClickListener, AMap.OnMarkerDragListener,AMap.OnMapLoadedListener, View.OnClickListener ,AMap.InfoWindowAdapter
        ,NavigationMapScrollViewAdapter.MapMenuBtnEnventLisenner,AMap.OnMapClickListener, TeamMessageListener {

    //-------------------------------------------------------------------
    //设置log文件

    private static final HMLoggerUtil logger = HMLoggerUtil.getLog(MarkerActivity.class);

    //--------------------------------------------------------------------
    private boolean viewFlowTouch=false;

    private AMap aMap;
    private MapView mapView;
    private Marker marker2;
    private MarkerOptions markerOption;
    private ViewFlow viewFlow;
    private NavigationMapScrollViewAdapter bottomScrollAdapter;
    /**
     * Filled in order by addMarkersToMap, so index i holds the marker for poiEntityList index i;
     * the carousel later searches it by title to raise the selected POI's marker.
     */
    private List<Marker> markerList=new ArrayList<Marker>();
    /**
     * Starts empty and is replaced by the intent's list only in list mode, so in gather mode it
     * stays an empty list rather than null.
     */
    private List<PoiEntity> poiEntityList=new ArrayList<PoiEntity>();
    ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
    /**
     * Zero-based index of the POI to show first; the carousel is opened at defaultPosition+1
     * because its position 0 is a wrap-around slot.
     */
    private int defaultPosition=0;
    /**
     * Selects gather mode (tap to pick a meeting point) instead of list mode (show the passed
     * POIs); it is read once in onCreate.
     */
    private boolean isGather=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.marker_activity);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView must receive every activity lifecycle call; passing the saved state here
        // lets it restore its own map state.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        viewFlow= (ViewFlow) findViewById(R.id.marker_map_scrollview);
        // Stays hidden unless list mode builds the carousel in initBottomScrollView.
        viewFlow.setVisibility(View.GONE);

        // Without the extra, isGather keeps its false default, so the activity runs in list mode.
        if(getIntent().hasExtra("isGather")){
            isGather=getIntent().getBooleanExtra("isGather",false);
        }
        if(!isGather){
            if(getIntent().hasExtra("poiEntityList")){
                poiEntityList= (List<PoiEntity>) getIntent().getSerializableExtra("poiEntityList");
            }
        }
        // Falls back to 0, the first POI, when no "position" extra is given.
        defaultPosition=getIntent().getIntExtra("position",0);
        // Must run after mapView and viewFlow are looked up above, because init reads the map and
        // may fill and show the carousel.
        init();
        initViews(null);
    }
    /**
     * 初始化AMap对象
     */
    private void init() {
        giflist.add(BitmapDescriptorFactory.defaultMarker(0.0F));
        // Only the first call fetches the map and wires it up; a later call with aMap already set
        // changes nothing except adding to giflist.
        if (aMap == null) {
            aMap = mapView.getMap();
            // Gather mode needs no POI list. List mode needs a non-null list, but an empty list
            // still passes and gets an empty carousel.
            if(isGather || null!=poiEntityList){
                HMMapCommonUtil mapCommonUtil = new HMMapCommonUtil(this);
                if(!isGather){
                    // The carousel is built before setUpMap, so its adapter exists before any
                    // markers or map callbacks.
                    initBottomScrollView(poiEntityList,mapCommonUtil);
                }
                setUpMap();
            }
        }
    }
    /**
     * 设置amap属性
     */
    private void setUpMap() {
        aMap.setOnMarkerDragListener(this);// 设置marker可拖拽事件监听器
        aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
        aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
        aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
        // Map taps are only handled in gather mode; list mode draws the POI markers instead.
        if(isGather){
            aMap.setOnMapClickListener(this);// 设置地图点击事件监听器
        }else{
            addMarkersToMap();// 往地图上添加marker
        }

    }


    @Override
    public void initViews(View convertView) {
        // 设置返回按钮
        Button btn_back=(Button)findViewById(R.id.navigationbar_back_btn);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        TextView tv_center=(TextView)findViewById(R.id.navigationbar_title_tv);
        tv_center.setText("地图");
    }

    @Override
    public void initListeners(View convertView) {

    }

    @Override
    public void initParams(Bundle data) {

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 注册组队消息
        TeamManager.shareInstance(this).regisMessageListener(this);
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        // 注销组队消息
        TeamManager.shareInstance(this).unRegisMessageListener();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * 在地图上添加marker
     */

    private void addMarkersToMap() {
        // Each POI gets its own inflated amap_infowindow view showing its name, and the view is
        // turned into a bitmap icon, so the label is drawn as part of the marker itself.
        for(int i=0;i<poiEntityList.size();i++){
            LatLng tempLatLng=new LatLng(poiEntityList.get(i).getdPoiNavLat(), poiEntityList.get(i).getdPoiNavLng());
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(
                    R.layout.amap_infowindow, null);
            TextView textView=(TextView)view.findViewById(R.id.tv_team_infowindow);
            textView.setText(poiEntityList.get(i).getsPoiName());

                    Marker marker = aMap.addMarker(new MarkerOptions()
                    .position(tempLatLng)
                    .icon(BitmapDescriptorFactory.fromView(view))
                    .perspective(true)
                    .draggable(true));
            // The title is set to the POI name so that render can show it and the carousel can
            // find this marker by name.
            marker.setTitle(poiEntityList.get(i).getsPoiName());

            // The list is empty before the loop and grows by one per pass, so index i always
            // equals the current size; this appends and keeps marker and POI indexes aligned.
            markerList.add(i,marker);
        }
    }

    /**
     * 监听amap地图加载成功事件回调
     */
    @Override
    public void onMapLoaded() {
        // In list mode an empty list skips the camera move, which also avoids get(0) below on an
        // empty list.
        if(null!=poiEntityList && (isGather || !poiEntityList.isEmpty())){
            if(!isGather){
                // 设置所有maker显示在当前可视区域地图中
                LatLng latlngA = new LatLng(poiEntityList.get(0).getdPoiNavLat(), poiEntityList.get(0).getdPoiNavLng());
                LatLng latlngB =new LatLng(poiEntityList.get(poiEntityList.size()-1).getdPoiNavLat(), poiEntityList.get(poiEntityList.size()-1).getdPoiNavLng());
                LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder().include(latlngA).include(latlngB);
                for (PoiEntity poi : poiEntityList) {
                    boundsBuilder.include(new LatLng(poi.getdPoiNavLat(), poi.getdPoiNavLng()));
                }
                LatLngBounds bounds = boundsBuilder.build();
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,150));
            }else{
                // Gather mode centres on the device's current location, read twice from the shared
                // location manager.
                double mlat = HMLocationManager.sharedInstance(this).getCurrentLocation()
                        .getLatitude();
                double mlon = HMLocationManager.sharedInstance(this).getCurrentLocation()
                        .getLongitude();
                LatLng latlngA=new LatLng(mlat,mlon);
                // The bounds hold a single point, so the camera move centres on the current
                // location, with 1500 px padding.
                LatLngBounds bounds = new LatLngBounds.Builder().include(latlngA).build();
                CircleOptions circleOptions=new CircleOptions();
                circleOptions.center(latlngA);
                circleOptions.radius(10);
                circleOptions.strokeColor(Color.BLUE);
                circleOptions.strokeWidth(3) ;
                circleOptions.fillColor(getResources().getColor(R.color.color_232_224_216));
                // The current-location dot is the first marker added in gather mode; onMapClick
                // counts it when deciding whether to remove an earlier gather marker.
                aMap.addMarker(new MarkerOptions()
                        .position(latlngA)
                        //不跳的
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_blue_point))
                        .perspective(true)
                        .draggable(true));
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 1500));
            }
        }

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.equals(marker)) {
            if (aMap != null) {
            }
            return false;
        }

        return false;
    }

    /**
     * 实现跳动效果
     * @param marker
     * @param target
     */
    public void jumpPoint(final Marker marker, final LatLng target) {
        // The marker drops from 100 px above the target to the target with a bounce. The Runnable
        // reposts itself about every 16 ms until the interpolated value reaches 1.0, roughly 1500
        // ms after start.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        // The start point is worked out in screen pixels with the projection current at call time,
        // then turned back into a LatLng.
        Projection proj = aMap.getProjection();
        Point startPoint = proj.toScreenLocation(target);
        // Screen y grows downward, so a negative offset moves the start point up.
        startPoint.offset(0, -100);
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                final long duration = 1500;
                float t = interpolator.getInterpolation((float) elapsed / duration);
                // At t=0 the marker sits at startLatLng and at t=1 at target; BounceInterpolator
                // makes t overshoot back down several times before it settles.
                double lng = t * target.longitude + (1 - t) * startLatLng.longitude;
                double lat = t * target.latitude + (1 - t) * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                }
            }
        });
    }


    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    /**
     * 监听marker拖拽事件回调
     */

    @Override
    public void onMarkerDrag(Marker marker) {

        String curDes = marker.getTitle() + "拖动时当前位置:(lat,lng)\n("
                + marker.getPosition().latitude + ","
                + marker.getPosition().longitude + ")";
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {

    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    /*
	* 自定义信息窗体
	*/
    @Override
    public View getInfoContents(Marker marker) {
        // Each call inflates a fresh layout, so no view is shared between markers.
        View infoContent = getLayoutInflater().inflate(
                R.layout.custom_info_contents, null);
        render(marker, infoContent);
        return infoContent;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A non-null return supplies the whole info window, not only its inner contents.
        View infoWindow = getLayoutInflater().inflate(
                R.layout.custom_info_window, null);

        render(marker, infoWindow);
        return infoWindow;
    }

    /**
     * 自定义infowinfow窗口
     */
    public void render(Marker marker, View view) {
        //如果想修改自定义Infow中内容，请通过view找到它并修改
        String title = marker.getTitle();
        // The title is shown in red at size 15. A null title leaves the layout's default text in
        // place.
        TextView titleUi = ((TextView) view.findViewById(R.id.title));
        if (title != null) {
            SpannableString titleText = new SpannableString(title);
            titleText.setSpan(new ForegroundColorSpan(Color.RED), 0,
                    titleText.length(), 0);
            titleUi.setTextSize(15);
            titleUi.setText(titleText);

        }
        // None of the markers created in this class set a snippet, so for them the else branch
        // clears the field.
        String snippet = marker.getSnippet();
        TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
        if (snippet != null) {
            SpannableString snippetText = new SpannableString(snippet);
            snippetText.setSpan(new ForegroundColorSpan(Color.GREEN), 0,
                    snippetText.length(), 0);
            snippetUi.setTextSize(20);
            snippetUi.setText(snippetText);
        } else {
            snippetUi.setText("");
        }

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void addMark(LatLng latLng) {
        LatLng tempLatLng=latLng;

        // Gather markers use the team-gather icon to set them apart from the blue current-location
        // dot.
        aMap.addMarker(new MarkerOptions()
                .position(tempLatLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_teamgather))
                .perspective(true)
                .draggable(true));

    }

    /**
     * 关注地点前往的功能
     * @param poiEntity
     */
    public void navi(PoiEntity poiEntity){
        // Navigation goes to the POI's nav coordinates, the same ones used to place its marker.
        Intent result = new Intent(this, SimpleGPSNaviActivity.class);
        result.putExtra("navi_type", 0);
        result.putExtra("Latitude", poiEntity.getdPoiNavLat());
        result.putExtra("Longitude",poiEntity.getdPoiNavLng());
        // REORDER_TO_FRONT brings an existing SimpleGPSNaviActivity forward instead of stacking a
        // new one.
        result.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle=new Bundle();
        bundle.putInt("activityindex",2);
        bundle.putBoolean("isemulator",false);
        result.putExtras(bundle);
        startActivity(result);
    }

    /**
     * 初始化地图下方scrollview
     * @param list
     */
    private void initBottomScrollView(List<PoiEntity> list,HMMapCommonUtil hmMapCommonUtil) {
        // The adapter's position 0 and last position act as wrap-around slots, so the real POIs
        // start at position 1. With defaultPosition 0, selection 1 shows the first POI.
        viewFlow.setVisibility(View.VISIBLE);
        bottomScrollAdapter = new NavigationMapScrollViewAdapter(this,list,hmMapCommonUtil);
        bottomScrollAdapter.regisMapMenuBtnEnventLisenner(this);
        viewFlow.setAdapter(bottomScrollAdapter);
        viewFlow.setSelection(defaultPosition+1);
        // With a single POI there is nothing to swipe to, so both arrows are hidden.
        if(list.size()==1){
            findViewById(R.id.marker_map_scrollview_left_iv).setVisibility(View.GONE);
            findViewById(R.id.marker_map_scrollview_right_iv).setVisibility(View.GONE);
        }else {
            findViewById(R.id.marker_map_scrollview_left_iv).setVisibility(View.VISIBLE);
            findViewById(R.id.marker_map_scrollview_right_iv).setVisibility(View.VISIBLE);
        }
        // 如果Touch到ViewFlow，始终为true
        viewFlow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Marks that the next switch came from the user. Returning false leaves the event
                // for ViewFlow to scroll.
                viewFlowTouch=true;
                return false;
            }
        });

        // Only switches that follow a touch are handled. The flag is cleared at the end, so
        // switches with no touch before them, like the initial setSelection, change nothing here.
        viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
            @Override
            public void onSwitched(View view, int position) {
                if(viewFlowTouch){
                    logger.info("jjz", "发送：前" + position);
                    // The wrap slots jump to the real item on the other end. With 3 POIs and an
                    // adapter count of 5, landing on 0 jumps to 3 (last POI) and landing on 4
                    // jumps to 1 (first POI).
                    if (bottomScrollAdapter.getDataListCount() >= 2) {
                        if (position == 0) {
                            viewFlow.setSelection(bottomScrollAdapter.getDataListCount()-2);
                        }
                        if (position == bottomScrollAdapter.getDataListCount() - 1) {
                            viewFlow.setSelection(1);
                        }
                        // Position 0 is read as the last POI, then decremented to a zero-based
                        // index. Position 2 gives index 1; position 0 with 3 POIs gives 3, then 2.
                        // A position above the POI count fails the range check, and that switch
                        // highlights nothing.
                        int scrollIndex=position;
                        if(scrollIndex==0){
                            scrollIndex=poiEntityList.size();
                        }
                        if(scrollIndex>=0 && scrollIndex<=poiEntityList.size()){

                            PoiEntity outStandingPoi=null;
                            //将所有的poi设置成不放大，然后将对应的缩进后的poi设置成放大

                            scrollIndex--;
                            // The adapter receives the one-based carousel position again, so
                            // position 0 is passed on as the last real slot.
                            bottomScrollAdapter.setSelectedEntity(scrollIndex+1);

                            // Exactly one POI ends with iOutStanding=1; every other POI is reset
                            // to 0.
                            for(int j=0;j<poiEntityList.size();j++){
                                if(j==scrollIndex){
                                    poiEntityList.get(j).iOutStanding=1;
                                    outStandingPoi=poiEntityList.get(j);
                                }else{
                                    poiEntityList.get(j).iOutStanding=0;
                                }
                            }

                            if(null!=outStandingPoi){
                                if (aMap == null) {
                                    aMap = mapView.getMap();
                                }
                                List<PoiItem> poiItemList = new ArrayList<PoiItem>();
                                //将经纬度点转换成POIItem类型的集合
                                LatLonPoint latLonPoint = new LatLonPoint(outStandingPoi.getdPoiNavLat(),outStandingPoi.getdPoiNavLng());
                                // A one-item PoiOverlay is built only to move the camera; addToMap
                                // is not called, so the overlay adds no markers of its own.
                                PoiItem poiItem = new PoiItem("1", latLonPoint, outStandingPoi.getsPoiName(), "1500");
                                poiItemList.add(poiItem);
                                //第一个参数为地图控制器，第二个参数为需要标识在地图上的poi点
                                PoiOverlay poiOverlay = new PoiOverlay(aMap,poiItemList);
                                poiOverlay.zoomToSpan();//将地图移动到poi点所占的范围
                                // 将与选中poi同名的marker置顶
                                int size=markerList.size();
                                // Markers are matched by title against the POI name, so if two
                                // POIs share a name, each of their markers is raised.
                                for(int j=0;j<size;j++){
                                    if(markerList.get(j).getTitle().equals(outStandingPoi.getsPoiName())){
                                        Marker mark=markerList.get(j);
                                        mark.setToTop();
                                    }
                                }
                                logger.info("jjz", "发送：position:" + position + outStandingPoi.getsPoiName()
                                        + "size:" + aMap.getMapScreenMarkers().size());
                            }
                        }
                        logger.info("jjz", "发送：后" + position);
                        viewFlowTouch=false;
                    }
                }
            }
        });
    }

    /**
     * 隐藏地图下方浮动栏
     */
    private void hideMapBottomView(){
        // Hides the carousel together with its two arrow views so no arrows remain on screen
        // without it.
        viewFlow.setVisibility(View.GONE);
        findViewById(R.id.marker_map_scrollview_left_iv).setVisibility(View.GONE);
        findViewById(R.id.marker_map_scrollview_right_iv).setVisibility(View.GONE);
    }
    /**
     * 前往这里
     * @param poiEntity
     */
    private void menuTransGotoThere(PoiEntity poiEntity) {
        if (null != poiEntity) {
            navi(poiEntity);
        }
    }
    @Override
    public void mapScenicInforSubMenuBtnClick(HMMapEnumEntity.NavMenuType navMenuType, PoiEntity poiEntity) {
        // A null POI is ignored. "Go there" starts navigation, and "gather" sends the POI to the
        // team as the meeting point.
        if (null != poiEntity) {
            switch (navMenuType) {
                //事件通知,详情中按钮被点击事件如：前往查看
                case goThereBtn:
                    // 前往这里
                    menuTransGotoThere(poiEntity);
                    break;
                case gatherBtn:
                    // 组队集合
                    menuTransTeamGather(poiEntity);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * 将该地点作为集合点发送给队员
     * @param poiEntity
     */
    private void menuTransTeamGather(PoiEntity poiEntity){
        if(null!=poiEntity){
            // Longitude is passed before latitude, the same order as getgatherLatLng. This uses
            // the POI's dPoiLng/dPoiLat fields, not the nav coordinates used for markers and
            // navigation.
            TeamManager.shareInstance(this)
                    .teamRequestSendGatherLocation(
                            poiEntity.dPoiLng,poiEntity.dPoiLat,TeamDefine.TEAM_MESSAGE_TYPE.TEAM_MESSAGE_TYPE_SELF_TEAM,null);
        }
    }
    @Override
    public void onMapClick(final LatLng latLng) {
        // With the location dot and an earlier gather marker on screen, the count exceeds 1, and
        // the marker at index 1 of the on-screen list is removed before the new one is added.
        if(aMap.getMapScreenMarkers().size()>1){
            aMap.getMapScreenMarkers().get(1).remove();
        }

        addMark(latLng);
        // The marker is placed before the dialog opens. Cancelling does nothing, so the tapped
        // marker stays on the map.
        HMAlertDialog alertDialog=new HMAlertDialog(this).builder();
        alertDialog.setTitle("集合");
        alertDialog.setMsg("是否选择当前点为集合点");
        alertDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (aMap!=null){
                }
            }
        });
        alertDialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only confirming sends the tapped point to the team.
                getgatherLatLng(latLng);
            }
        });
        alertDialog.show();
    }

    /**
     * 发送集合点位置
     * @param latLng
     */
    public void getgatherLatLng(LatLng latLng) {
        // Sends the point to the user's own team as longitude, latitude; the last argument is
        // null.
        TeamManager.shareInstance(this).teamRequestSendGatherLocation(latLng.longitude, latLng.latitude, TeamDefine.TEAM_MESSAGE_TYPE.TEAM_MESSAGE_TYPE_SELF_TEAM, null);

    }
    @Override
    public void callBackSendPersonalMessageStatus(TeamTextMessage teamTextMessage, TeamDefine.TEAM_MESSAGE_STATE team_message_state, String s) {

    }

    @Override
    public void callBackSendTeamMessageStatus(TeamTextMessage teamTextMessage, TeamDefine.TEAM_MESSAGE_STATE team_message_state, String s) {
        //判断发来的组信息是否是系统信息
        if(teamTextMessage.getSender().getUserID().equals("-1")){
            if(getIntent().hasExtra("ACTIVITY_NAME_KEY")){
                // When opened from the team chat screen, finishing is enough to return to it.
                // Otherwise a chat screen is started with the "MarkerActivity" flag before this
                // one finishes.
                if(getIntent().getStringExtra("ACTIVITY_NAME_KEY").equals("TeamAllChatViewActivity")){
                    finish();
                }
            }else{
                Intent teamIntent=new Intent(this, TeamAllChatViewActivity.class);
                teamIntent.putExtra("MarkerActivity",true);
                startActivityForResult(teamIntent, HMMapEnumEntity.MapRelativeActivity.MapRelative_TEAMGROUP.getIndex());
                finish();
            }
        }
    }

    @Override
    public void notifyReceivedPersonalMessage(TeamTextMessage teamTextMessage) {

    }

    @Override
    public void notifyReceivedTeamMessage(TeamTextMessage teamTextMessage) {

    }
}

/*
 * Runs the scenic-area map screen. It draws an ArcGIS-backed map, highlights points of interest in
 * a swipeable bottom card strip, lets the user pick a team gathering point, and requests walking
 * or driving routes. Intent extras read in onCreate set the starting eMapStatus, and the work for
 * that status waits until the map calls mapInitSuccessDone. Map taps, card swipes, card menu
 * buttons and results from child screens all rewrite the shared pLocPOIs, pLinePOIs and pNaviPOI,
 * flag one entry through iOutStanding and redraw the POI layer. Route requests go to a
 * ProgressBarAsyncTask, whose result returns through handler_searchNavigating to the navigation
 * manager, which calls back into the drawing methods here.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Navigation;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.esri.android.map.Grid.GridType;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Point;
import com.belronex.hmandlib.app.BaseFragmentActivity;
import com.belronex.hmandlib.ui.SimplePrompt;
import com.belronex.hmandlib.util.Common.HMToastUtil;
import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmgeoengine.bean.HmGeoRoute;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.MapCenterAreaEntity;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.NaviPoint;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.NaviPoint.NAV_TYPE;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.hmmaplib.HMMap.HMAGSMap.MapView.HMAGSMapView;
import com.belronex.hmmaplib.HMMap.HMAGSMap.MapView.HMAGSMapViewLisenner;
import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.hmmaplib.HMMap.HMPublicUtil;
import com.belronex.hmmaplib.HMMap.HMSpotBroadcast.HMSpotBroadcastLisenner;
import com.belronex.hmmaplib.HMMap.HMSpotBroadcast.HMSpotBroadcastManager;
import com.belronex.hmmaplib.HMMap.HMSpotBroadcast.SpotBroadcastEntity;
import com.belronex.hmroutinglib.hmdev.navi.HmLocalNavAudio;
import com.belronex.hmroutinglib.hmdev.navi.HmLocalNavLisenner;
import com.belronex.hmroutinglib.hmdev.navi.HmLocalNaviManager;
import com.belronex.hmroutinglib.hmdev.navi.HmLocalNaviManager.NAV_ERROR_CODE;
import com.belronex.hmroutinglib.hmdev.navi.HmRouteSolveManager;
import com.belronex.hmroutinglib.hmdev.navi.ProgressBarAsyncTask;
import com.belronex.hmroutinglib.hmdev.navibean.LocalNavRouteSolveRequest;
import com.belronex.hmroutinglib.hmdev.navibean.LocalNavRouteSolveResponse;
import com.belronex.hmteamservice.entity.TeamTextMessage;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Route.RouteTravelNoteAddEditActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Team.TeamAllChatViewActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Team.TeamFriendsChatActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation.HMMapCommonUtil;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation.HMMapEnumEntity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation.HMMapEnumEntity.MYLOCATION_STATUS;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation.HMMapEnumEntity.MapStatus;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation.HMMapEnumEntity.NavMenuType;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation.HMMapManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamDefine.TEAM_MESSAGE_STATE;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamDefine.TEAM_MESSAGE_TYPE;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamMessageListener;
import com.belronex.niushoushan.Niushoushan.Model.Team.Team;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.Niushoushan.View.Adapters.Navigation.NavigationMapScrollViewAdapter;
import com.belronex.niushoushan.Niushoushan.View.Adapters.Navigation.NavigationMapScrollViewAdapter.MapMenuBtnEnventLisenner;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMCallDialog;
import com.belronex.niushoushan.Niushoushan.View.MapThematicLayers.HMTextMarkerSymbolLayer;
import com.belronex.niushoushan.R;
import com.zf.iosdialog.widget.AlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget.ViewFlow;

/**
 * 地图对象
 */
public class HMMapActivity extends BaseFragmentActivity implements OnClickListener, HMAGSMapViewLisenner, HmLocalNavLisenner, MapMenuBtnEnventLisenner, TeamMessageListener, HMSpotBroadcastLisenner {

    //ArcGIS内部地图对象
    private HMAGSMapView pAgsMapView;
    //ArcGIS地图文字图层
    private HMTextMarkerSymbolLayer textMarkerSymbolLayer;

    //ArcGIS地图功能菜单
    private ImageButton imgBtn_Menu;
    //ArcGIS地图定位
    private ImageButton imgBtn_Location;
    //ArcGIS地图放大
    private ImageButton imgBtn_ZoomIn;
    //ArcGIS地图缩小
    private ImageButton imgBtn_ZoomOut;
    //ArcGIS地图底部滚动视图
    private ViewFlow viewFlow;
    //ArcGIS地图底部滚动视图适配器
    private NavigationMapScrollViewAdapter bottomScrollAdapter;
    /**
     * Set by any touch on the card strip. onSwitched moves the highlight only while this is true
     * and clears it after handling a strip of two or more cards, so a later switch needs a fresh
     * touch to take effect.
     */
    private boolean viewFlowTouch = false;

    //当前地图界面说明标记
    HMMapEnumEntity.MapTipType eTipType;
    //当前地图状态，系统初始化的时候需要设置
    HMMapEnumEntity.MapStatus eMapStatus;
    //当前地图导航方式
    HMMapEnumEntity.NAVI_TYPE eNavType;


    /**
     * The search title bar and rv_NavStyle below are swapped: drawing a route hides this bar and
     * shows the route bar, and backToNomalMap swaps them back.
     */
    private RelativeLayout rv_TopTitle;
    /**
     * The search box does not take typing here; its focus listener opens the search screen
     * instead.
     */
    private EditText editText_Search;
    private Button btn_back;
    /**
     * The one-key navigation button starts hidden. The location status check shows it when the
     * user is outside the scenic area and the strip is hidden, and initBottomScrollView hides it
     * again.
     */
    private RelativeLayout rv_OneKeyNav;
    private RelativeLayout rv_NavStyle;
    private Button btn_NavStyleBack;

    //地图操作 manager
    private HMMapCommonUtil mapCommonUtil;
    /**
     * Checks location status, supplies the navigation audio path and hands targets outside the
     * scenic area to the external navigation.
     */
    private HMMapManager mapManager;

    //初始化底部Scrollview 异步回调
    private Handler mHandler;
    /**
     * The what code for messages posted to mHandler. Such a message must carry a List<PoiEntity>
     * in obj, which the callback turns into the card strip.
     */
    private static final int InitBottomScrollView = 10001;

    /**
     * The application object keeps an activity list. initTransData adds this activity to it and
     * onDestroy removes it.
     */
    private CatchExcep application;


    //地图页面中采用的数据源
    private List<PoiEntity> pLocPOIs;
    /**
     * Ordered stops of a multi-point route. While it is non-empty, preview, drawing and navigation
     * hand-off use multi-point mode; clearing it, as menuTransGotoThere does, falls back to the
     * single target in pNaviPOI.
     */
    private List<PoiEntity> pLinePOIs;
    /**
     * Single route target. It comes from the intent, from a detail-screen result or from a card's
     * go-there button.
     */
    PoiEntity pNaviPOI;
    /**
     * Gathering point. It comes from the intent extra or is overwritten by responseTeamGatherPoint
     * as soon as its dialog is built, before the user confirms.
     */
    Point pTeamGatherPt;
    /**
     * Assigned only from the "team" extra; that extra is also what switches the start status to
     * team gathering.
     */
    private Team myPTeam;
    /**
     * Set before the search screen is started so the focus listener does not start it a second
     * time; the search result handler clears it.
     */
    private boolean searchPoiIntent = false;
    /**
     * Whether the map follows the current location. The location button toggles it and any map
     * touch clears it.
     */
    private boolean isCenterOnMap = false;

    //路径规划异步对象
    private ProgressBarAsyncTask routeAsyncTask;

    //Log 打印对象
    private HMLoggerUtil loggerUtil = HMLoggerUtil.getLog(HMMapActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The inflated view is set as content before super.onCreate, and the init calls then run
        // in a fixed order. Data extras first, so eMapStatus and the lists exist; then helpers and
        // handlers; then views; then listeners, which need the buttons found in initViews.
        View pView = View.inflate(this, R.layout.navigation_hmmap_activity, null);
        setContentView(pView);
        super.onCreate(savedInstanceState);
        //传递参数初始化
        initTransData(getIntent());
        //变量定义初始化
        initParams(savedInstanceState);
        //Views初始化
        initViews(pView);
        //监听器初始化
        initListeners(pView);
    }

    //透传参数数据
    @SuppressWarnings("unchecked")
    private void initTransData(Intent intent) {
        // Registers with the application's activity list; onDestroy undoes both this and the
        // current-activity entry.
        application = (CatchExcep) getApplication();
        application.addActivity(this);
        // Default status. Each extra checked below may override it, so with several extras the
        // last match wins: "team" beats a line preview, which beats a navigation preview, which
        // beats located POIs.
        eMapStatus = HMMapEnumEntity.MapStatus.MAPSTATUS_MAP;
        // The status becomes SHOWPOIS whenever the extra exists, but only a non-empty list gets
        // its first entry pre-highlighted.
        if (intent.hasExtra("initByLocationPois")) {
            pLocPOIs = (List<PoiEntity>) intent.getSerializableExtra("initByLocationPois");
            eMapStatus = HMMapEnumEntity.MapStatus.MAPSTATUS_SHOWPOIS;
            if (null != pLocPOIs && pLocPOIs.size() > 0) {
                initLocatingPois();
            }
        }

        if (intent.hasExtra("initByNavgationPreview")) {
            pNaviPOI = (PoiEntity) intent.getSerializableExtra("initByNavgationPreview");
            eMapStatus = HMMapEnumEntity.MapStatus.MAPSTATUS_NAV_PRIVIEW;
        }

        if (intent.hasExtra("NAV_TYPE")) {
            // Any index other than the drive or bus index, including the walk default, becomes
            // NAVI_WALK. Without the extra, eNavType stays null, which the route builders treat as
            // walking.
            int iNavType = intent.getIntExtra("NAV_TYPE", HMMapEnumEntity.NAVI_TYPE.NAVI_WALK.getIndex());
            if (iNavType == HMMapEnumEntity.NAVI_TYPE.NAVI_DRIVE.getIndex()) {
                eNavType = HMMapEnumEntity.NAVI_TYPE.NAVI_DRIVE;
            } else if (iNavType == HMMapEnumEntity.NAVI_TYPE.NAVI_BUS.getIndex()) {
                eNavType = HMMapEnumEntity.NAVI_TYPE.NAVI_BUS;
            } else {
                eNavType = HMMapEnumEntity.NAVI_TYPE.NAVI_WALK;
            }

        }

        if (intent.hasExtra("initByNaviLinePreview")) {
            // Shares NAV_PRIVIEW with the single-target preview; startTaskByMapStatus uses this
            // list instead of pNaviPOI when it is non-empty.
            pLinePOIs = (List<PoiEntity>) intent.getSerializableExtra("initByNaviLinePreview");
            eMapStatus = HMMapEnumEntity.MapStatus.MAPSTATUS_NAV_PRIVIEW;
        }

        if (intent.hasExtra("initByTeamGatherPoi")) {
            // Only stores the point. The status changes to TEAMGATHER only with the "team" extra,
            // so a gathering point alone is not drawn at start.
            pTeamGatherPt = (Point) intent.getSerializableExtra("initByTeamGatherPoi");
        }
        if (intent.hasExtra("team")) {
            this.myPTeam = (Team) intent.getSerializableExtra("team");
            eMapStatus = HMMapEnumEntity.MapStatus.MAPSTATUS_TEAMGATHER;
        }
    }

    private void initLocatingPois() {
        // Sets iOutStanding to 1 on the first entry and 0 on all others, so three POIs start as 1,
        // 0, 0. Every later selection change repeats this one-flag pattern.
        for (int i = 0; i < pLocPOIs.size(); i++) {
            if (i == 0) {
                pLocPOIs.get(i).iOutStanding = 1;
            } else {
                pLocPOIs.get(i).iOutStanding = 0;
            }
        }
    }

    @Override
    public void initViews(View pView) {
        // Builds the map wrapper with a label text size one below the app setting and hands it
        // marker drawables for the user location, the POI states and the spot player states. It
        // then bounds the scale and loads local layers.
        MapView mMapView = (MapView) pView.findViewById(R.id.map_mapview);
        // Passing this as the listener routes map events back to mapSingleClickEnvent,
        // mapScaleChange, mapTouchTapEnvent and mapInitSuccessDone.
        pAgsMapView = new HMAGSMapView(this, mMapView, this, PublicUtil.getMapTextSize(this) - 1);
        Drawable locatingDrawable = getResources().getDrawable(R.drawable.map_mylocation);
        pAgsMapView.initLocatingLayerDrawable(locatingDrawable);
        Drawable mPoiNomal = getResources().getDrawable(R.drawable.map_poinomal);
        Drawable mPoiSelect = getResources().getDrawable(R.drawable.map_poiselect);
        Drawable mPoiCheck = getResources().getDrawable(R.drawable.map_otherpoi);
        pAgsMapView.initPoiLocatingLayerDrawable(mPoiNomal, mPoiSelect, mPoiCheck);
        Drawable mSpotNomal = getResources().getDrawable(R.drawable.map_spotnomal);
        Drawable mSpotDone = getResources().getDrawable(R.drawable.map_spotdone);
        pAgsMapView.initSpotPlayerStatusLayerDrawable(mSpotNomal, mSpotDone);

        // Local map layers are read as a file URL from nss/MapData/Layers under the storage root.
        String mFilesDir = "file:///" + HMPublicUtil.getSDRootPath() + "nss/MapData/Layers";
        // The scale limits 500 and 25000 are written onto the centre area entity taken from the
        // broadcast manager before it is passed to initMap.
        MapCenterAreaEntity mMapCenterAreaEntity = HMSpotBroadcastManager.sharedInstance().getpCenterAreaEntity();
        mMapCenterAreaEntity.setiMap_MaxScale(500);
        mMapCenterAreaEntity.setiMap_MinScale(25000);
        // The text label layer is created on the map view before initMap. Tap selection later
        // queries it for the nearest label, and scale changes redraw it.
        textMarkerSymbolLayer = new HMTextMarkerSymbolLayer(pAgsMapView.getCurrentMapView());
        pAgsMapView.initMap(mMapCenterAreaEntity, mFilesDir);


        // Sets background colour -1 (opaque white) with zero grid size and line width, then turns
        // the grid off.
        pAgsMapView.getCurrentMapView().setMapBackground(-1, -1, 0, 0);
        pAgsMapView.getCurrentMapView().getGrid().setType(GridType.NONE);
        rv_TopTitle = (RelativeLayout) pView.findViewById(R.id.navigation_map_top);
        rv_NavStyle = (RelativeLayout) pView.findViewById(R.id.navigation_map_topnavistyle);
        btn_NavStyleBack = (Button) pView.findViewById(R.id.map_navback);
        imgBtn_Menu = (ImageButton) pView.findViewById(R.id.map_menu);
        imgBtn_Location = (ImageButton) pView.findViewById(R.id.map_location);
        imgBtn_ZoomIn = (ImageButton) pView.findViewById(R.id.map_zoomin);
        imgBtn_ZoomOut = (ImageButton) pView.findViewById(R.id.map_zoomout);
        viewFlow = (ViewFlow) pView.findViewById(R.id.navigation_map_scrollview);
        // The card strip starts hidden; initBottomScrollView reveals it.
        viewFlow.setVisibility(View.GONE);

        // These lookups go through the activity rather than pView; they work because pView was
        // already set as the content view.
        btn_back = (Button) findViewById(R.id.map_searchcancel);
        editText_Search = (EditText) findViewById(R.id.map_searchedit);
        rv_OneKeyNav = (RelativeLayout) findViewById(R.id.rv_navigation_onekey);
        rv_OneKeyNav.setVisibility(View.GONE);
        RelativeLayout Rela_map_searchedit = (RelativeLayout) pView.findViewById(R.id.Rela_map_searchedit);
        // Tapping the search container opens the search screen directly.
        Rela_map_searchedit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Set first so that the edit text's focus listener, which may fire from the same
                // tap, does not open the search screen again.
                searchPoiIntent = true;

                Intent searchIntent = new Intent(HMMapActivity.this, HMNavigationSearchActivity.class);
                startActivityForResult(searchIntent, HMMapEnumEntity.MapRelativeActivity.MapRelative_SEARCH.getIndex());
            }
        });
    }


    private void initBottomScrollView(List<PoiEntity> mLocPOIs, HMMapCommonUtil mManager) {
        // Replaces the adapter on each call and registers this activity for the card menu buttons;
        // mLocPOIs must be non-null because its size is read.
        rv_OneKeyNav.setVisibility(View.GONE);
        viewFlow.setVisibility(View.VISIBLE);
        bottomScrollAdapter = new NavigationMapScrollViewAdapter(this, mLocPOIs, mManager);
        bottomScrollAdapter.regisMapMenuBtnEnventLisenner(this);
        viewFlow.setAdapter(bottomScrollAdapter);
        // Strip position 1 shows the first POI: onSwitched and the tap handlers treat strip
        // position p as list index p-1.
        viewFlow.setSelection(1);
        // With a single card there is nothing to swipe to, so the side arrows are hidden.
        if (mLocPOIs.size() == 1) {
            findViewById(R.id.navigation_map_scrollview_left_iv).setVisibility(View.GONE);
            findViewById(R.id.navigation_map_scrollview_right_iv).setVisibility(View.GONE);
        } else {
            findViewById(R.id.navigation_map_scrollview_left_iv).setVisibility(View.VISIBLE);
            findViewById(R.id.navigation_map_scrollview_right_iv).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the strip and both arrows but keeps the adapter and leaves the one-key button
     * untouched.
     */
    private void hideMapBottomView() {
        viewFlow.setVisibility(View.GONE);
        findViewById(R.id.navigation_map_scrollview_left_iv).setVisibility(View.GONE);
        findViewById(R.id.navigation_map_scrollview_right_iv).setVisibility(View.GONE);
    }


    @Override
    public void initListeners(View pView) {
        // Wires the buttons found in initViews, so it must run after that method.
        imgBtn_Menu.setOnClickListener(this);
        imgBtn_Location.setOnClickListener(this);
        imgBtn_ZoomIn.setOnClickListener(this);
        imgBtn_ZoomOut.setOnClickListener(this);

        btn_back.setOnClickListener(this);
        rv_OneKeyNav.setOnClickListener(this);
        btn_NavStyleBack.setOnClickListener(this);


        editText_Search.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the hint moves into the view's tag, and on blur it is restored from the
                // tag. Restoring relies on the tag stored when focus was gained.
                EditText _edit = (EditText) v;
                if (!hasFocus) {
                    _edit.setHint(_edit.getTag().toString());
                } else {
                    String _tag = _edit.getHint().toString();
                    _edit.setTag(_tag);
                    _edit.setHint("");
                }
                // Any focus change opens the search screen unless the guard is already set; the
                // guard is raised first so this happens once until the result comes back.
                if (!searchPoiIntent) {
                    searchPoiIntent = true;
                    loggerUtil.info("mapdev", "点击地图搜索....");
                    Intent searchIntent = new Intent(HMMapActivity.this, HMNavigationSearchActivity.class);
                    startActivityForResult(searchIntent, HMMapEnumEntity.MapRelativeActivity.MapRelative_SEARCH.getIndex());

                }
            }
        });

        viewFlow.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the ViewFlow still handles the touch for swiping; the listener
                // only records that a user touch happened.
                viewFlowTouch = true;
                return false;
            }
        });

        viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {

            @Override
            public void onSwitched(View view, int position) {
                // Switches caused by setSelection calls without a preceding touch are ignored
                // here.
                if (viewFlowTouch) {
                    if (bottomScrollAdapter.getDataListCount() < 2) {
                        // 如果需要改变状态改在这儿
                    } else {
                        loggerUtil.info("flowdev", "第一次位置：" + position);

                        // Landing on either end position jumps to the inner position at the other
                        // end (count minus 2, or 1), so the strip appears to loop. The code below
                        // still uses the original position value.
                        if (position == 0) {
                            viewFlow.setSelection(bottomScrollAdapter.getDataListCount() - 2);
                        }
                        if (position == bottomScrollAdapter.getDataListCount() - 1) {
                            viewFlow.setSelection(1);
                        }

                        loggerUtil.info("flowdev", "第二次位置：" + position);
                        // Worked example with three POIs: position 1 selects index 0 and position
                        // 2 selects index 1. Position 0 is replaced by the size 3 and then
                        // decremented to index 2, the last POI. A position above the size fails
                        // the range check and changes nothing.
                        int scrollIndex = position;
                        if (scrollIndex == 0) {
                            scrollIndex = pLocPOIs.size();
                        }

                        if (scrollIndex >= 0 && scrollIndex <= pLocPOIs.size()) {
                            PoiEntity pPoi = null;
                            scrollIndex--;
                            // The adapter's selection uses the strip position (list index plus
                            // one), the same offset as setSelection.
                            bottomScrollAdapter.setSelectedEntity(scrollIndex + 1);
                            for (int i = 0; i < pLocPOIs.size(); i++) {
                                if (i == scrollIndex) {
                                    pLocPOIs.get(i).iOutStanding = 1;
                                    pPoi = pLocPOIs.get(i);
                                } else {
                                    pLocPOIs.get(i).iOutStanding = 0;
                                }
                            }
                            loggerUtil.debug("mapdev:", "地图poi绘制," + position);

                            // The selected entry's type decides how the whole list is drawn: "-1"
                            // or "-3" uses the teammate icons, and any other type uses the plain
                            // locating markers.
                            if (pPoi.getsPoiType().equals("-1") || pPoi.getsPoiType().equals("-3")) {
                                pAgsMapView.getPoiLocatingLayer().addTeamMatePOIs(pLocPOIs, getResources().getDrawable(R.drawable.map_teammate),
                                        getResources().getDrawable(R.drawable.map_teammate_top));
                            } else {
                                pAgsMapView.getPoiLocatingLayer().addLocatingPOIs(pLocPOIs);
                            }
                            if (null != pPoi) {
                                // Animated re-centre on the selected entry's display coordinates,
                                // not on its navigation pair.
                                pAgsMapView.getCurrentMapView().centerAt(new Point(pPoi.dPoiLng, pPoi.dPoiLat), true);
                            }
                        }
                        viewFlowTouch = false;
                    }
                }

            }
        });
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        // Creates the map helpers, registers for spot broadcasts and loads the local route data,
        // which every later route request solves against.
        mapCommonUtil = new HMMapCommonUtil(this);
        mapManager = new HMMapManager(this);
        HMSpotBroadcastManager.sharedInstance().regisBroadcastMapLisenner(this);
        // The three route data files nss.pois, nss.rute and nss.vtxe sit in the navigation data
        // folder named by a string resource under the storage root.
        String mPOIsFilePath = PublicUtil.getSDRootPath() + PublicUtil.getResString(R.string.PUBLIC_SDCARD_NAVIDATA_FILE_PATH, this) + "/nss.pois";
        String mRuteFilePath = PublicUtil.getSDRootPath() + PublicUtil.getResString(R.string.PUBLIC_SDCARD_NAVIDATA_FILE_PATH, this) + "/nss.rute";
        String mVTxeFilePath = PublicUtil.getSDRootPath() + PublicUtil.getResString(R.string.PUBLIC_SDCARD_NAVIDATA_FILE_PATH, this) + "/nss.vtxe";
        HmRouteSolveManager.sharedInstance().initMapRouteData(mPOIsFilePath, mRuteFilePath, mVTxeFilePath);
        Handler.Callback mCallback = new Handler.Callback() {
            //  当前Handler被绑定到哪个线程中，handleMessage方法就在哪个线程中被执行
            @Override
            public boolean handleMessage(Message msg) {
                // Returns false in every case, so the Handler's own handleMessage also runs. Only
                // an InitBottomScrollView message with a non-null list builds the strip and
                // re-enables both zoom buttons.
                if (null == msg) {
                    return false;
                }
                if (msg.what == InitBottomScrollView) {
                    if (null != msg.obj) {
                        @SuppressWarnings("unchecked")
                        List<PoiEntity> m_Rntitys = (List<PoiEntity>) msg.obj;
                        initBottomScrollView(m_Rntitys, mapCommonUtil);
                        imgBtn_ZoomOut.setEnabled(true);
                        imgBtn_ZoomIn.setEnabled(true);
                    }
                }
                return false;
            }
        };
        // Handler(Callback) binds to the looper of the thread running initParams, the main thread
        // here, so the callback may touch views.
        mHandler = new Handler(mCallback);
    }


    @Override
    protected void onDestroy() {
        // Tears down in order: clears the application's current-activity entry, drops the
        // adapter's listener, releases route solver and map resources, and unregisters from
        // broadcasts.
        super.onDestroy();
        application.setCurrentActivity(null);
        application.removeActivity(this);
        if (null != bottomScrollAdapter) {
            bottomScrollAdapter.unRegisMapMenuBtnEnventLisenner();
            bottomScrollAdapter = null;
        }
        HmRouteSolveManager.sharedInstance().destroyResources();
        if (null != pAgsMapView) {
            pAgsMapView.destroyAllMapResources();
        }
        HMSpotBroadcastManager.sharedInstance().unRegisBroadcastMapLisenner();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the map view and unregisters the broadcast and team listeners; onResume reverses
        // each step.
        pAgsMapView.getCurrentMapView().pause();
        HMSpotBroadcastManager.sharedInstance().unRegisBroadcastMapLisenner();
        TeamManager.shareInstance(this).unRegisMessageListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers again on every resume, including the first one right after initParams
        // registered.
        HMSpotBroadcastManager.sharedInstance().regisBroadcastMapLisenner(this);
        pAgsMapView.getCurrentMapView().unpause();
        TeamManager.shareInstance(this).regisMessageListener(this);
    }


    @Override
    public void mapSingleClickEnvent(Point pTouchPoint) {
        // MAP and SHOWPOIS pick the nearest POI, and TEAMGATHER offers the tapped point as a
        // gathering point. Taps in the preview and navigation statuses do nothing.
        System.out.println("mapdev当前地图比例尺：" + pAgsMapView.getCurrentMapView().getScale());
        switch (eMapStatus) {
            case MAPSTATUS_MAP:
                doSelectClosestPoiwithTouchPoint(pTouchPoint);
                break;
            case MAPSTATUS_SHOWPOIS:
                doSelectClosestPoiwithTouchPoint(pTouchPoint);
                break;
            case MAPSTATUS_TEAMGATHER:
                responseTeamGatherPoint(pTouchPoint, "地图选点");
                break;
            default:
                break;
        }
    }

    // 响应队伍集合点
    private void responseTeamGatherPoint(Point gatherPoint, String poiName) {
        // Stores the point at once, then asks for confirmation. Confirming checks team membership,
        // draws the marker and sends the location through TeamManager; cancelling leaves the
        // stored point changed.
        pTeamGatherPt = gatherPoint;
        // Display and navigation coordinates are both set to the tapped point.
        final PoiEntity teamGather = new PoiEntity();
        teamGather.dPoiLng = gatherPoint.getX();
        teamGather.dPoiLat = gatherPoint.getY();
        teamGather.dPoiNavLng = gatherPoint.getX();
        teamGather.dPoiNavLat = gatherPoint.getY();
        teamGather.sPoiName = poiName;
        new AlertDialog(HMMapActivity.this).builder().setMsg(
                "是否选为团队集合点?\n" + teamGather.getsPoiName()).setPositiveButton(
                "确定", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Team membership is checked when the user confirms, not when the dialog
                        // opens.
                        boolean isTeam = TeamManager.shareInstance(HMMapActivity.this).checkIsInTeam();
                        if (!isTeam) {
                            HMToastUtil.showShortToast(HMMapActivity.this, "您还未登录团队");
                        } else {
                            pAgsMapView.getPoiLocatingLayer().addTeamGatherPOI(teamGather, getResources().getDrawable(R.drawable.map_teamgather));
                            // Sends the pTeamGatherPt field rather than the teamGather copy, so a
                            // tap made while the dialog is open changes what is sent.
                            TeamManager.shareInstance(HMMapActivity.this).teamRequestSendGatherLocation(pTeamGatherPt.getX(), pTeamGatherPt.getY(),
                                    TEAM_MESSAGE_TYPE.TEAM_MESSAGE_TYPE_SELF_TEAM, null);

                            HMToastUtil.showShortToast(HMMapActivity.this, "集合信号已发出");
                        }

                    }
                }).setNegativeButton("取消",
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    /**
     * Long presses are ignored.
     */
    @Override
    public void mapLongPressEnvent(Point pTouchPoint) {
    }


    private void doSelectClosestPoiwithTouchPoint(Point pTouchPoint) {
        // With no located list, the nearest visible text label is offered instead. Any index
        // outside the list, such as a negative one, counts as nothing found.
        if (null == pLocPOIs || pLocPOIs.size() == 0) {
            // 在文字图层中查找最近的POI
            List<PoiEntity> pPOILists = textMarkerSymbolLayer.queryAllGraphicFeatures();
            int ClosePOIIndex = mapCommonUtil.calTheClosestPoiByLocation(pPOILists, pTouchPoint);
            if (ClosePOIIndex >= 0 && ClosePOIIndex < pPOILists.size()) {
                PoiEntity tempPoi = pPOILists.get(ClosePOIIndex);
                // The chosen label is retyped "10", gets iPoiDisplay -1 and is shown as a single
                // card. The status moves to SHOWPOIS so later taps keep selecting.
                tempPoi.setsPoiType("10");
                tempPoi.iPoiDisplay = -1;
                List<PoiEntity> singlePoiCol = new ArrayList<PoiEntity>();
                singlePoiCol.add(tempPoi);
                eMapStatus = HMMapEnumEntity.MapStatus.MAPSTATUS_SHOWPOIS;
                initBottomScrollView(singlePoiCol, mapCommonUtil);
                pAgsMapView.getPoiLocatingLayer().addTapLocatingPOIs(tempPoi);
            } else {
                // Nothing near the tap: the strip is hidden and the POI layer cleared; the side
                // arrows are left as they are.
                viewFlow.setVisibility(View.GONE);
                pAgsMapView.getPoiLocatingLayer().removeAll();
            }
        } else {
            // With a located list, the nearest list entry is rebuilt into the strip, flagged,
            // redrawn and centred.
            int ClosePOIIndex = mapCommonUtil.calTheClosestPoiByLocation(pLocPOIs, pTouchPoint);
            if (ClosePOIIndex >= 0 && ClosePOIIndex < pLocPOIs.size()) {
                initBottomScrollView(pLocPOIs, mapCommonUtil);
                PoiEntity pPoi = null;
                for (int i = 0; i < pLocPOIs.size(); i++) {
                    if (i == ClosePOIIndex) {
                        pLocPOIs.get(i).iOutStanding = 1;
                        pPoi = pLocPOIs.get(i);
                    } else {
                        pLocPOIs.get(i).iOutStanding = 0;
                    }
                }
                pAgsMapView.getPoiLocatingLayer().addLocatingPOIs(pLocPOIs);
                if (null != pPoi) {
                    pAgsMapView.getCurrentMapView().centerAt(new Point(pPoi.dPoiLng, pPoi.dPoiLat), true);
                }
                // The strip is moved only for more than one card, since initBottomScrollView
                // already shows position 1. Example: nearest index 2 selects strip position 3.
                if (pLocPOIs.size() > 1) {
                    viewFlow.setSelection(ClosePOIIndex + 1);
                    bottomScrollAdapter.setSelectedEntity(ClosePOIIndex + 1);
                }
            } else {
                // 在文字图层中查找最近的POI
                List<PoiEntity> pPOILists = textMarkerSymbolLayer.queryAllGraphicFeatures();
                int SpotClosePOIIndex = mapCommonUtil.calTheClosestPoiByLocation(pPOILists, pTouchPoint);
                if (SpotClosePOIIndex >= 0 && SpotClosePOIIndex < pPOILists.size()) {
                    PoiEntity tempPoi = pPOILists.get(SpotClosePOIIndex);
                    tempPoi.setsPoiType("10");
                    tempPoi.iPoiDisplay = -1;
                    List<PoiEntity> singlePoiCol = new ArrayList<PoiEntity>();
                    singlePoiCol.add(tempPoi);
                    eMapStatus = HMMapEnumEntity.MapStatus.MAPSTATUS_SHOWPOIS;
                    initBottomScrollView(singlePoiCol, mapCommonUtil);
                    pAgsMapView.getPoiLocatingLayer().addTapLocatingPOIs(tempPoi);
                }
            }
        }
    }

    @Override
    public void mapInitSuccessDone() {
        // Status work runs only after the map reports that it is ready, and the location check
        // follows. That check may open the one-key dialog, which tipForOneKeyNav suppresses during
        // previews.
        startTaskByMapStatus(eMapStatus);
        startTaskByMyLocStatus();
    }

    @Override
    public void mapToast(String showText, boolean isLongToast) {
    }


    @Override
    public void mapTouchTapEnvent() {
        // Any touch releases the location lock, resets the button icon and refreshes the zoom
        // buttons.
        isCenterOnMap = false;
        imgBtn_Location.setBackgroundResource(R.drawable.navigation_map_locate);
        pAgsMapView.mapviewLocation(isCenterOnMap);
        responseForZoom();
    }

    @Override
    public void mapScaleChange() {
        // Refreshes the zoom buttons, then redraws the text labels for the new scale on a
        // background thread.
        responseForZoom();
        responseToMapScaleChange();

    }

    private void responseForZoom() {

        // Enables the zoom buttons from the current resolution with small tolerances. For example,
        // with a minimum resolution of 0.5, anything up to 0.5000002 counts as fully zoomed in and
        // disables zoom-in. The zoom-out tolerance is ten times larger, at 0.000002.
        double dCurResolution = pAgsMapView.getCurrentMapView().getResolution();
        if (dCurResolution <= pAgsMapView.getCurrentMapView().getMinResolution() + 0.0000002) {
            imgBtn_ZoomIn.setEnabled(false);
            imgBtn_ZoomOut.setEnabled(true);
            System.out.println("地图放大到最大");

        } else if (dCurResolution >= pAgsMapView.getCurrentMapView().getMaxResolution() - 0.000002) {
            imgBtn_ZoomIn.setEnabled(true);
            imgBtn_ZoomOut.setEnabled(false);
            System.out.println("地图缩小到最小");
        } else {
            imgBtn_ZoomIn.setEnabled(true);
            imgBtn_ZoomOut.setEnabled(true);
        }

    }

    @Override
    public void onClick(View v) {
        // Returns early for a null view. Both back buttons finish the activity.
        if (null == v) {
            return;
        }

        switch (v.getId()) {
            case R.id.map_searchcancel:
                finish();
                break;
            case R.id.map_navback:
                finish();
                break;
            case R.id.map_zoomin:
                mapZoomIn();
                break;
            case R.id.map_zoomout:
                mapZoomOut();
                break;
            case R.id.map_location:
                mapLocation();
                break;
            case R.id.map_menu:
                mapNote();
                break;
            case R.id.rv_navigation_onekey:
                mapOneKeyNav();
                break;
            default:
                break;
        }

    }

    private void mapNote() {
        // Travel notes can be added only while the broadcast manager reports the current location
        // inside the scenic area.
        if (HMSpotBroadcastManager.sharedInstance().isCurrentLocInSenic()) {
            Intent intent = new Intent();
            intent.setClass(HMMapActivity.this, RouteTravelNoteAddEditActivity.class);
            startActivity(intent);
        } else {
            HMToastUtil.showShortToast(this, "您当前不在景区，不能随手记");
        }

    }



    private void backToNomalMap() {
        // Clears both POI lists in place, restores the title bar and empties the POI and route
        // layers; it does not reset eMapStatus, so callers set it themselves.
        hideMapBottomView();
        rv_NavStyle.setVisibility(View.GONE);
        rv_TopTitle.setVisibility(View.VISIBLE);
        if (null != pLinePOIs) {
            pLinePOIs.clear();
        }
        if (null != pLocPOIs) {
            pLocPOIs.clear();
        }
        pAgsMapView.getPoiLocatingLayer().removeAll();
        pAgsMapView.getNaviRoutingLayer().removeAll();
    }

    private void mapOneKeyNav() {
        // Opens the quick-index screen used for one-key navigation.
        Intent intent = new Intent(HMMapActivity.this, HMNavigationQuickIndexActivity.class);
        startActivity(intent);
    }

    private void mapZoomOut() {
        pAgsMapView.mapviewZoomOut();
    }

    private void mapZoomIn() {
        pAgsMapView.mapviewZoomIn();
    }

    private void mapLocation() {
        // Inside the scenic area, each press flips the lock and its icon, pushes the latest fix if
        // there is one, and applies the lock. Outside, only a status toast is shown, and the
        // in-area status has no toast here.
        if (HMSpotBroadcastManager.sharedInstance().isCurrentLocInSenic()) {
            imgBtn_ZoomOut.setEnabled(true);
            imgBtn_ZoomIn.setEnabled(true);
            if (isCenterOnMap) {
                isCenterOnMap = false;
                imgBtn_Location.setBackgroundResource(R.drawable.navigation_map_locate);
            } else {
                isCenterOnMap = true;
                imgBtn_Location.setBackgroundResource(R.drawable.map_location_lock);
            }
            Location mLocation = HMLocationManager.sharedInstance(this).getCurrentLocation();
            if (null != mLocation) {
                pAgsMapView.updateLocation(mLocation);
            }
            // Applied even when no fix was available, using the lock state just chosen.
            pAgsMapView.mapviewLocation(isCenterOnMap);
        } else {
            MYLOCATION_STATUS iStatus = mapManager.checkMyLocationStatus(this);
            switch (iStatus) {
                case LOCSTATUS_LOCATING:
                    HMToastUtil.showLongToast(this, "正在获取您的位置");
                    break;
                case LOCSTATUS_OUTSENIC:
                    HMToastUtil.showLongToast(this, "您当前位于景区外");
                    break;
                case LOCSTATUS_NOTLOCATION:
                    HMToastUtil.showLongToast(this, "您未开启定位服务");
                    break;
                default:
                    break;
            }
            return;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the request code only; resultCode is not checked.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == HMMapEnumEntity.MapRelativeActivity.MapRelative_NAVIGATION.getIndex()) {
            // Returning from the navigation screen resets everything to the plain map.
            pAgsMapView.getNaviRoutingLayer().removeAll();
            backToNomalMap();
            pAgsMapView.getPoiLocatingLayer().removeAll();
            eMapStatus = HMMapEnumEntity.MapStatus.MAPSTATUS_MAP;
        } else if (requestCode == HMMapEnumEntity.MapRelativeActivity.MapRelative_SEARCH.getIndex()) {
            // Focus is cleared before the guard is reset. clearFocus may fire the focus listener,
            // which would otherwise open the search screen again.
            editText_Search.clearFocus();
            searchPoiIntent = false;
            // 在搜索页面 调用了详情 详情中又调用了定位点 这个流程
            if (null != data && data.hasExtra("initByLocationPois")) {
                @SuppressWarnings("unchecked")
                List<PoiEntity> listPois = (List<PoiEntity>) data.getSerializableExtra("initByLocationPois");
                pAgsMapView.getNaviRoutingLayer().refreshAllNaviGraphics();
                eMapStatus = HMMapEnumEntity.MapStatus.MAPSTATUS_SHOWPOIS;
                // The returned list replaces pLocPOIs without pre-flagging an entry, unlike
                // initTransData.
                pLocPOIs = listPois;
                initBottomScrollView(pLocPOIs, mapCommonUtil);
                pAgsMapView.getPoiLocatingLayer().addLocatingPOIs(pLocPOIs);
            }
        } else if (requestCode == HMMapEnumEntity.MapRelativeActivity.MapRelative_POI_Detail.getIndex()) {
            // 在详情页面 调用了详情 详情中又调用了定位点 这个流程
            if (null != data && data.hasExtra("initByLocationPois")) {
                @SuppressWarnings("unchecked")
                List<PoiEntity> listPois = (List<PoiEntity>) data.getSerializableExtra("initByLocationPois");
                // The first returned POI is matched against the current list by location, then
                // highlighted and centred the same way as a tap. The strip moves only when more
                // than one card exists.
                if (listPois.size() > 0 && (null != pLocPOIs && pLocPOIs.size() > 0)) {
                    int closePoiIndex = mapCommonUtil.calTheTargetPoiByLocation(pLocPOIs, listPois.get(0));
                    if (closePoiIndex >= 0 && closePoiIndex < pLocPOIs.size()) {
                        PoiEntity pPoi = null;
                        for (int i = 0; i < pLocPOIs.size(); i++) {
                            if (i == closePoiIndex) {
                                pLocPOIs.get(i).iOutStanding = 1;
                                pPoi = pLocPOIs.get(i);
                            } else {
                                pLocPOIs.get(i).iOutStanding = 0;
                            }
                        }

                        pAgsMapView.getPoiLocatingLayer().addLocatingPOIs(pLocPOIs);
                        if (null != pPoi) {
                            pAgsMapView.getCurrentMapView().centerAt(new Point(pPoi.dPoiLng, pPoi.dPoiLat), true);
                        }
                        if (pLocPOIs.size() > 1) {
                            viewFlow.setSelection(closePoiIndex + 1);
                            bottomScrollAdapter.setSelectedEntity(closePoiIndex + 1);
                        }
                    }
                }
            } else if (null != data && data.hasExtra("initByNavgationPreview")) {
                // The detail screen asked for a route, so the status becomes a single-target
                // preview and a route is requested at once.
                pNaviPOI = (PoiEntity) data.getSerializableExtra("initByNavgationPreview");
                eMapStatus = HMMapEnumEntity.MapStatus.MAPSTATUS_NAV_PRIVIEW;
                if (null != pNaviPOI) {
                    makeNavRequests(pNaviPOI, true);
                }
            }
        } else if (requestCode == HMMapEnumEntity.MapRelativeActivity.MapRelative_TEAMGROUP.getIndex()) {
            // A team chat result draws its list with the type-based marker choice.
            if (null != data && data.hasExtra("initByLocationPois")) {
                @SuppressWarnings("unchecked")
                List<PoiEntity> listPois = (List<PoiEntity>) data.getSerializableExtra("initByLocationPois");
                if (null != listPois && listPois.size() > 0) {
                    drawAllKindsPois(listPois);
                }
            }

        }


    }


    public void startTaskByMyLocStatus() {

        // Acts on the location status. Outside the area it offers one-key navigation, showing the
        // button only when the strip is hidden. Inside it pushes the fix, hides the button and
        // calls mapLocation, which flips isCenterOnMap from its initial false to true and so
        // starts with the map locked on the user.
        MYLOCATION_STATUS iStatus = mapManager.checkMyLocationStatus(this);
        switch (iStatus) {
            case LOCSTATUS_LOCATING:
                HMToastUtil.showLongToast(this, "正在获取您的位置");
                break;
            case LOCSTATUS_OUTSENIC:
                HMToastUtil.showLongToast(this, "您当前位于景区外");
                if (viewFlow.getVisibility() != View.VISIBLE) {
                    rv_OneKeyNav.setVisibility(View.VISIBLE);
                }
                tipForOneKeyNav();
                break;
            case LOCSTATUS_NOTLOCATION:
                HMToastUtil.showLongToast(this, "您未开启定位服务");
                break;
            case LOCSTATUS_INSENIC:
                HMToastUtil.showLongToast(this, "您当前位于景区内");
                Location mLocation = HMLocationManager.sharedInstance(this).getCurrentLocation();
                if (null != mLocation) {
                    pAgsMapView.updateLocation(mLocation);
                }
                rv_OneKeyNav.setVisibility(View.GONE);
                mapLocation();
                break;
            default:
                break;
        }
    }

    private void tipForOneKeyNav() {
        // The one-key navigation prompt is skipped while previewing or navigating a route.
        if (eMapStatus != HMMapEnumEntity.MapStatus.MAPSTATUS_NAV_PRIVIEW && eMapStatus != HMMapEnumEntity.MapStatus.MAPSTATUS_NAVGATION) {
            new AlertDialog(HMMapActivity.this).builder().setMsg(
                    "您当前位于景区外，是否开启一键导航？").setPositiveButton(
                    "确定", new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mapOneKeyNav();
                        }
                    }).setNegativeButton("取消",
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        }

    }

    public void startTaskByMapStatus(MapStatus eStatus) {
        // NAV_PRIVIEW prefers the multi-point list, previewed and not starting from the current
        // location; otherwise it uses the single target. SHOWPOIS builds the strip and draws the
        // list. TEAMGATHER draws the stored point under a fixed name. MAP needs no start-up work.
        switch (eStatus) {
            case MAPSTATUS_NAV_PRIVIEW:
                if (null != pLinePOIs && pLinePOIs.size() > 0) {
                    makeNavRequestsByMultiPoints(pLinePOIs, true, false);
                } else if (null != pNaviPOI) {
                    makeNavRequests(pNaviPOI, true);
                }
                break;
            case MAPSTATUS_SHOWPOIS:
                // pLocPOIs must be non-null here; initTransData sets SHOWPOIS only when the extra
                // exists.
                initBottomScrollView(pLocPOIs, mapCommonUtil);
                drawAllKindsPois(pLocPOIs);
                break;
            case MAPSTATUS_TEAMGATHER:
                if (null != pTeamGatherPt) {
                    PoiEntity teamGather = new PoiEntity();
                    teamGather.dPoiLng = pTeamGatherPt.getX();
                    teamGather.dPoiLat = pTeamGatherPt.getY();
                    teamGather.dPoiNavLng = pTeamGatherPt.getX();
                    teamGather.dPoiNavLat = pTeamGatherPt.getY();
                    teamGather.sPoiName = "团队集合点";
                    pAgsMapView.getPoiLocatingLayer().addTeamGatherPOI(teamGather, getResources().getDrawable(R.drawable.map_teamgather));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 根据poi的类型画poi
     * @param locList
     */
    private void drawAllKindsPois(List<PoiEntity> locList) {
        // The first entry's type decides the markers for the whole list. An empty list returns
        // early, and a null type draws nothing.
        if (null == locList || locList.size() == 0) {
            return;
        }
        PoiEntity poi = locList.get(0);
        if (null != poi.getsPoiType()) {
            if (poi.getsPoiType().equals("-3") || poi.getsPoiType().equals("-1")) {
                pAgsMapView.getPoiLocatingLayer().addTeamMatePOIs(locList, getResources().getDrawable(R.drawable.map_teammate),
                        getResources().getDrawable(R.drawable.map_teammate_top));
            } else {
                pAgsMapView.getPoiLocatingLayer().addLocatingPOIs(locList);
            }
        }
    }

    /**
     * 从定位点请求导航
     *
     * @param naviPoi -- 终点
     * @param isShow  -- 判断用来设置导航模式
     */
    public void makeNavRequests(PoiEntity naviPoi, boolean isShow) {
        // Four outcomes. With no fix, a toast. Outside the scenic area, a hand-off to external
        // navigation. Near the target, a toast. Otherwise a one-leg local route from the current
        // location is solved in the background.
        List<LocalNavRouteSolveRequest> localNavRequestsList = new ArrayList<LocalNavRouteSolveRequest>();
        String sRouteSoleveStartName = "起点";
        Location mLocation = HMLocationManager.sharedInstance(this).getCurrentLocation();
        // A longitude of exactly 0.0 is treated as having no position fix.
        if (mLocation.getLongitude() == 0.0) {
            SimplePrompt.getIntance().dismiss();
            HMToastUtil.showLongToast(this, "未能获取您当前位置，不能导航");
        } else if (!HMSpotBroadcastManager.sharedInstance().isCurrentLocInSenic()) {
            // No local route is solved outside the scenic area; the target's navigation
            // coordinates and type go to mapManager.transToGDMapNavigation.
            SimplePrompt.getIntance().dismiss();
            // 景区外进行在线导航
            mapManager.transToGDMapNavigation(this, 0, naviPoi.dPoiNavLng, naviPoi.dPoiNavLat, naviPoi.getsPoiType());
        } else if (PublicUtil.GetDistanceWithCurrentLocation(mLocation, naviPoi) < 60) {
            // A distance below 60, as returned by PublicUtil.GetDistanceWithCurrentLocation, ends
            // here without a route.
            HMToastUtil.showLongToast(this, "目的地在附近，无需导航");
        } else {
            SimplePrompt.getIntance().showLoadingMessage(this, "正在规划路径", true);
            NaviPoint pointA = new NaviPoint(sRouteSoleveStartName, mLocation.getLongitude(), mLocation.getLatitude());
            NaviPoint pointB = new NaviPoint(naviPoi.getsPoiName(), naviPoi.dPoiNavLng, naviPoi.dPoiNavLat);
            // Only NAVI_DRIVE gives a driving request; bus, walk and a null type all give walking.
            NAV_TYPE iType = NAV_TYPE.NAV_WALK;

            if (eNavType == HMMapEnumEntity.NAVI_TYPE.NAVI_DRIVE) {
                iType = NAV_TYPE.NAV_DRIVE;
            } else if (eNavType == HMMapEnumEntity.NAVI_TYPE.NAVI_BUS) {
                iType = NAV_TYPE.NAV_WALK;
            } else {
                iType = NAV_TYPE.NAV_WALK;
            }
            // The -1 argument is passed through unchanged, and the preview flag is set both in the
            // constructor and through the setter.
            LocalNavRouteSolveRequest vRequest = new LocalNavRouteSolveRequest(pointA, pointB, -1, iType, isShow);
            vRequest.setbIsShowPreview(isShow);
            localNavRequestsList.add(vRequest);
            // Registers this activity with the navigation manager before the task starts, so the
            // manager's callbacks such as localNavDrawNavRouteLineWithPts and localNavFailed can
            // reach it.
            HmLocalNaviManager.sharedInstance(this).regisLocalNaviLisenner(this, mapManager.getLocalNaviAudioPath());
            // The task receives handler_searchNavigating and posts its result there.
            routeAsyncTask = new ProgressBarAsyncTask(handler_searchNavigating, localNavRequestsList);
            routeAsyncTask.execute(100, 100);
        }
    }

    /**
     * 多点导航
     *
     * @param locPoiList 多点集合
     * @param isShow     是否预览
     * @param isLineNav  判断是否从当前位置导航
     */
    public void makeNavRequestsByMultiPoints(List<PoiEntity> locPoiList, boolean isShow, boolean isLineNav) {
        // Outside the scenic area this shows a toast rather than handing off to external
        // navigation, unlike makeNavRequests.
        List<LocalNavRouteSolveRequest> localNavRequestsList = new ArrayList<LocalNavRouteSolveRequest>();
        Location mLocation = HMLocationManager.sharedInstance(this).getCurrentLocation();
        if (mLocation.getLongitude() == 0.0) {
            HMToastUtil.showLongToast(this, "未能获取您当前位置，不能导航");
        } else if (!HMSpotBroadcastManager.sharedInstance().isCurrentLocInSenic()) {
            HMToastUtil.showLongToast(this, "您当前不在景区内，不能导航");
        } else {
            SimplePrompt.getIntance().showLoadingMessage(this, "正在规划路径", false);
            // One request per leg; see structureNavRequests for how legs are formed.
            localNavRequestsList = structureNavRequests(locPoiList, isShow, isLineNav);
            HmLocalNaviManager.sharedInstance(this).regisLocalNaviLisenner(this, mapManager.getLocalNaviAudioPath());
            routeAsyncTask = new ProgressBarAsyncTask(handler_searchNavigating, localNavRequestsList);
            routeAsyncTask.execute(100, 100);
        }
    }

    /**
     * 组装路径点
     *
     * @param locPoiList
     * @param isShow     是否预览
     * @param isLineNav  判断是否从当前位置导航
     * @return
     */
    public List<LocalNavRouteSolveRequest> structureNavRequests(List<PoiEntity> locPoiList, boolean isShow, boolean isLineNav) {
        // Example with stops A, B and C inside the scenic area. With isLineNav false the legs are
        // A to B and B to C; with true, a leg from the current location to A comes first. An empty
        // list yields no requests.
        List<LocalNavRouteSolveRequest> localNavRequestsList = new ArrayList<LocalNavRouteSolveRequest>();
        for (int i = 0; i < locPoiList.size(); i++) {
            System.out.println(locPoiList.get(i).getsPoiName());
            NaviPoint startNaviPoint = null;
            // The first stop gets a leg from the current location only when the user is inside the
            // area and isLineNav is set; otherwise it only serves as the next leg's start.
            if (i == 0) {
                if (HMSpotBroadcastManager.sharedInstance().isCurrentLocInSenic()) {
                    if (isLineNav) {
                        String sRouteSoleveStartName = "起点";
                        startNaviPoint = new NaviPoint(sRouteSoleveStartName,
                                HMLocationManager.sharedInstance(this).getCurrentLocation().getLongitude(),
                                HMLocationManager.sharedInstance(this).getCurrentLocation().getLatitude());
                    } else {
                        continue;
                    }
                } else {
                    //当起点在景区外时，跳过当前点
                    continue;
                }
            } else {
                // Every later leg starts at the previous stop's navigation coordinates.
                PoiEntity fromPoiEntity = locPoiList.get(i - 1);
                startNaviPoint = new NaviPoint(fromPoiEntity.getsPoiName(),
                        fromPoiEntity.getdPoiNavLng(),
                        fromPoiEntity.getdPoiNavLat());
            }
            PoiEntity toPoiEntity = locPoiList.get(i);
            NaviPoint endNaviPoint = new NaviPoint(toPoiEntity.getsPoiName(), toPoiEntity.getdPoiNavLng(), toPoiEntity.getdPoiNavLat());
            NAV_TYPE iType = NAV_TYPE.NAV_WALK;
            if (eNavType == HMMapEnumEntity.NAVI_TYPE.NAVI_DRIVE) {
                iType = NAV_TYPE.NAV_DRIVE;
            } else if (eNavType == HMMapEnumEntity.NAVI_TYPE.NAVI_BUS) {
                iType = NAV_TYPE.NAV_WALK;
            } else {
                iType = NAV_TYPE.NAV_WALK;
            }
            LocalNavRouteSolveRequest vRequest = new LocalNavRouteSolveRequest(startNaviPoint, endNaviPoint, -1, iType, isShow);
            vRequest.setbIsShowPreview(isShow);
            localNavRequestsList.add(vRequest);
        }
        return localNavRequestsList;
    }


    @Override
    public void localNavStop() {

    }

    /**
     * Failure clears the loading prompt and any route drawn, leaves navigation style and stops the
     * manager before telling the user.
     */
    @Override
    public void localNavFailed(NAV_ERROR_CODE code) {
        SimplePrompt.getIntance().dismiss();
        pAgsMapView.getNaviRoutingLayer().removeAll();
        pAgsMapView.stopNavStyle();
        HmLocalNaviManager.sharedInstance(this).stopNav();
        HMToastUtil.showShortToast(this, "未能生成路径");
    }

    @Override
    public void localNavDrawNavRouteLineWithPts(List<Point> listPoint, NAV_TYPE iType, List<NaviPoint> listNaviWithPts, double fTotalDis) {
        SimplePrompt.getIntance().dismiss();
        // A route is drawn when there is no single target, when located POIs exist, or when the
        // route has two points or fewer. With a single target, no located POIs and more than two
        // points, only the prompt is dismissed.
        if (null == pNaviPOI || (null != pLocPOIs && pLocPOIs.size() != 0) || listNaviWithPts.size() <= 2) {
            // 设置预览界面不显示
            rv_TopTitle.setVisibility(View.GONE);
            rv_NavStyle.setVisibility(View.VISIBLE);

            if (null != pAgsMapView.getPoiLocatingLayer()) {
                pAgsMapView.getPoiLocatingLayer().removeAll();
            }
            if (null != pAgsMapView.getNaviRoutingLayer()) {
                pAgsMapView.getNaviRoutingLayer().removeAll();
            }
            // The solved route is drawn in blue (alpha 204) at width 5.
            pAgsMapView.getNaviRoutingLayer().drawRouteSolvingLines(listPoint, Color.argb(204, 0, 118, 255), 5, true);


            // A multi-point route gets ordered stop markers; a single target gets start and end
            // markers plus a red straight line between the first and last navigation points.
            if (null != pLinePOIs && pLinePOIs.size() != 0) {
                pAgsMapView.getNaviRoutingLayer().drawAllNaviPoiWithOrder(listNaviWithPts,
                        getResources().getDrawable(R.drawable.map_poinomal),
                        getResources().getDrawable(R.drawable.map_team_sel),
                        PublicUtil.getMapTextSize(HMMapActivity.this));
            } else {
                pAgsMapView.getNaviRoutingLayer().drawAllNaviPoi(listNaviWithPts, getResources().getDrawable(R.drawable.map_navi_route_start),
                        getResources().getDrawable(R.drawable.map_poinomal), getResources().getDrawable(R.drawable.map_navi_route_end));
                NaviPoint tempA = listNaviWithPts.get(0);
                NaviPoint tempB = listNaviWithPts.get(listNaviWithPts.size() - 1);
                pAgsMapView.getNaviRoutingLayer().drawNaviRedLine(tempA, tempB, Color.RED, 2);
            }
            // The summary title is the time string followed by the distance string, each with a
            // leading space.
            String sLeftDis = PublicUtil.stringFromDitance(fTotalDis, this);
            int iLeftTime = (int) (fTotalDis / 1);
            String sLeftTime = PublicUtil.stringFromTime(iLeftTime, this);
            String sTitle = " " + sLeftTime + " " + sLeftDis;
            // The summary card's sDefaultIconName holds the title, its name is the final
            // navigation point's name, and it carries the tour-line POI type.
            PoiEntity pRouteEntity = new PoiEntity();
            pRouteEntity.sDefaultIconName = sTitle;
            NaviPoint pTempPoint = listNaviWithPts.get(listNaviWithPts.size() - 1);
            pRouteEntity.setsPoiName(pTempPoint.getsName());
            pRouteEntity.sPoiType = PublicUtil.getResString(R.string.POI_TYPE_TOURLINE, this);
            List<PoiEntity> poiList = new ArrayList<PoiEntity>();
            poiList.add(pRouteEntity);
            // The strip is built through mHandler, whose callback also re-enables the zoom
            // buttons, rather than by calling initBottomScrollView directly.
            Message msg = new Message();
            msg.obj = poiList;
            msg.what = InitBottomScrollView;
            mHandler.sendMessage(msg);
        }
    }


    @Override
    public void localNavUpdateUIWithNextRoute(HmGeoRoute pRouteInst, String sDirection) {

    }

    @Override
    public void localNavPathRemainLength(double fTotalDis, double fTotalTime) {

    }

    @Override
    public void localNavUpdateMapWithCurPoint(NaviPoint pLocPoint, final NaviPoint pGoalPoint) {

    }

    @Override
    public void localNavShowIsTurn(double fDis, double fDistanceDis) {
    }

    @Override
    public void responseToSearchParasError() {
    }

    @Override
    public void mapScenicInforSubMenuBtnClick(NavMenuType eType, PoiEntity pPoi) {
        // A null POI is ignored; each button type maps to one helper below.
        if (null == pPoi) {
            return;
        }
        switch (eType) {
            case detailBtn:
                menuTransToDetailActivities(pPoi);
                break;
            case goThereBtn:
                menuTransGotoThere(pPoi);
                break;
            case callBtn:
                menuTransCall(pPoi);
                break;
            case chatBtn:
                menuTransChat(pPoi);
                break;
            case noteBtn:
                menuTransTravelNote(pPoi);
                break;
            case startNaviBtn:
                menuTransStartNavi();
                break;
            case gatherBtn:
                menuTransTeamGather(pPoi);
                break;
            default:
                break;
        }
    }


    private void menuTransToDetailActivities(PoiEntity pPoi) {
        // The helper picks the detail screen for this POI.
        mapCommonUtil.gotoMapRelatedDetailController(pPoi, this);
    }

    private void menuTransGotoThere(PoiEntity pPoi) {
        // Clearing the multi-point list makes the request, the drawing and the later hand-off
        // treat this POI as a single target.
        pNaviPOI = pPoi;
        if (null != pLinePOIs) {
            pLinePOIs.clear();
        }
        makeNavRequests(pNaviPOI, true);
    }

    private void menuTransCall(PoiEntity pPoi) {
        HMCallDialog.Builder builder = new HMCallDialog.Builder(HMMapActivity.this);
        // The call dialog opens only for a non-empty number.
        String mTelNum = mapCommonUtil.getPhoneNumByPoiIDAndType(pPoi);
        if (null != mTelNum && !mTelNum.equals("")) {
            builder.setTelNum(mTelNum);
            builder.create().show();
        } else {
            HMToastUtil.showShortToast(this, "暂无电话");
        }

    }

    private void menuTransChat(PoiEntity pPoi) {
        // The chat screen receives the POI's sID as the user id and its name as the nickname.
        Intent intent = new Intent(this, TeamFriendsChatActivity.class);
        intent.putExtra("userId", pPoi.getsID());
        intent.putExtra("userNickName", pPoi.getsPoiName());
        startActivity(intent);
    }

    private void menuTransTravelNote(PoiEntity pPoi) {
        HMToastUtil.showShortToast(this, "游记模块正在测试中");
    }

    private void menuTransStartNavi() {
        // Passes the stops when a multi-point route exists, and the single target when set. The
        // request code makes onActivityResult reset the map when the navigation screen returns.
        Intent mTIntent = new Intent(this, HMNavigationMapActivity.class);
        if (null != pLinePOIs && pLinePOIs.size() > 0) {
            mTIntent.putExtra("isMultiNaviMode", true);
            mTIntent.putExtra("initByNaviLinePreview", (Serializable) pLinePOIs);
        } else {
            mTIntent.putExtra("isMultiNaviMode", false);
        }
        // The receiver reads NAV_TYPE as an int; without a type no extra is sent and it keeps its eNavType null.
        if (null != eNavType) mTIntent.putExtra("NAV_TYPE", eNavType.getIndex());
        if (null != pNaviPOI) {
            mTIntent.putExtra("initByNavgationPreview", pNaviPOI);
        }
        startActivityForResult(mTIntent, HMMapEnumEntity.MapRelativeActivity.MapRelative_NAVIGATION.getIndex());
    }


    private void menuTransTeamGather(PoiEntity pPoi) {
        // Uses the card's display coordinates and name as the proposed gathering point.
        if (null != pPoi) {
            responseTeamGatherPoint(new Point(pPoi.getdPoiLng(), pPoi.getdPoiLat()), pPoi.getsPoiName());
        }
    }

    @Override
    public void callBackSendPersonalMessageStatus(TeamTextMessage textMessage,
                                                  TEAM_MESSAGE_STATE stateFlag, String uid) {

    }

    @Override
    public void callBackSendTeamMessageStatus(TeamTextMessage textMessage,
                                              TEAM_MESSAGE_STATE stateFlag, String themeId) {
        // Only a sender id of "-1" is handled. If this screen was opened with ACTIVITY_NAME_KEY
        // set to "TeamAllChatViewActivity", it just finishes. With the key absent it opens that
        // chat screen and finishes, and with any other key value it does nothing.
        if (textMessage.getSender().getUserID().equals("-1")) {
            // 表示在全体聊天页面点的空间地图
            if (getIntent().hasExtra("ACTIVITY_NAME_KEY")) {
                if (getIntent().getStringExtra("ACTIVITY_NAME_KEY").equals("TeamAllChatViewActivity")) {
                    finish();
                }
            } else {
                Intent intent = new Intent(this, TeamAllChatViewActivity.class);
                intent.putExtra("HMMapActivity", true);
                startActivityForResult(intent, HMMapEnumEntity.MapRelativeActivity.MapRelative_TEAMGROUP.getIndex());
                finish();
            }
        }
    }

    @Override
    public void notifyReceivedPersonalMessage(TeamTextMessage textMessage) {
        // Any incoming personal or team message plays the team alert sound.
        TeamManager.shareInstance(this).playAudio();
    }

    @Override
    public void notifyReceivedTeamMessage(TeamTextMessage textMessage) {
        TeamManager.shareInstance(this).playAudio();
    }


    private Runnable runnable_DrawSpotText = new Runnable() {
        @Override
        public void run() {
            // Redraws the text labels for the current map scale.
            textMarkerSymbolLayer.drawTextMakerSymbols(pAgsMapView.getCurrentMapView().getScale(), PublicUtil.getMapTextSize(HMMapActivity.this), HMMapActivity.this);
        }

    };


    private void responseToMapScaleChange() {
        // Each scale change starts a new thread that runs the label redraw.
        new Thread(runnable_DrawSpotText).start();
    }

    //路径规划的异步Handler
    private Handler handler_searchNavigating = new Handler() {
        // Created during construction on the main thread, so messages arrive there. Only
        // SEARCH_ROUTE_SUCCESS is forwarded; the manager then drives the route callbacks above.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HmLocalNavAudio.SEARCH_ROUTE_SUCCESS:
                    @SuppressWarnings("unchecked")
                    List<LocalNavRouteSolveResponse> responseList = (List<LocalNavRouteSolveResponse>) msg.obj;
                    HmLocalNaviManager.sharedInstance(HMMapActivity.this).responseToRouteResult(responseList);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void spotBroadcastChange() {
        // Spot broadcast changes are passed straight to the map wrapper.
        pAgsMapView.spotBroadcastChange();
    }

    @Override
    public void OutSpotToEnterSpot() {
        // Hides the one-key button if it is showing.
        if (rv_OneKeyNav.getVisibility() == View.VISIBLE) {
            rv_OneKeyNav.setVisibility(View.GONE);
        }
    }

    @Override
    public void InSpotToEnterSpot() {
        // Shows the one-key button if it is hidden.
        if (rv_OneKeyNav.getVisibility() == View.GONE) {
            rv_OneKeyNav.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void spotWelcomecast() {

    }

    @Override
    public void spotPlayStopByOutOfSpot(SpotBroadcastEntity broadcastEntity) {

    }

    @Override
    public void spotPlayByLocationChange(SpotBroadcastEntity broadcastEntity) {

    }

    @Override
    public void gpsRecordUpdate(Location currentLocation) {

    }
}

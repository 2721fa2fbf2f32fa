/*
 * Runs on-map, turn-by-turn navigation to one destination or to a queue of destinations taken from
 * the launching intent. onCreate reads the extras, builds the map and widgets, registers this
 * activity with the local navigation manager, and creates the handler the navigation callbacks
 * post to. Each navigation callback stores its values in fields and posts a message code; the
 * handler's callback then reads those fields and updates the turn panel, the distances or the red
 * line. Route requests run in a ProgressBarAsyncTask whose results go to handler_searchNavigating,
 * which hands them to the navigation manager and resumes guidance. The screen finishes with a
 * result code when navigation ends, fails, the user exits, or InSpotToEnterSpot fires.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Navigation;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.esri.android.map.MapView;
import com.esri.core.geometry.Point;
import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.hmandlib.ui.SimplePrompt;
import com.belronex.hmandlib.util.Common.HMToastUtil;
import com.belronex.hmgeoengine.bean.HmGeoRoute;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.MapCenterAreaEntity;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.NaviPoint;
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
import com.belronex.hmroutinglib.hmdev.navi.ProgressBarAsyncTask;
import com.belronex.hmroutinglib.hmdev.navibean.LocalNavRouteSolveRequest;
import com.belronex.hmroutinglib.hmdev.navibean.LocalNavRouteSolveResponse;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Route.RouteTravelNoteAddEditActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation.HMMapEnumEntity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation.HMMapManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation.HMNaviMapCommonUtil;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMActionSheetDialog;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMImageButton;
import com.belronex.niushoushan.R;
import com.zf.iosdialog.widget.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图导航
 *
 */
public class HMNavigationMapActivity extends BaseActivity
        implements View.OnClickListener, HMAGSMapViewLisenner, HmLocalNavLisenner, HMActionSheetDialog.OnSheetItemClickListener, HMSpotBroadcastLisenner {
    /**
     * The application object cast to CatchExcep; this activity is added to its list in
     * initTransData and removed again in onDestroy.
     */
    private CatchExcep application;

    /**
     * The bottom bar and service panel are toggled by the function and cancel buttons in onClick
     * and after a destination is picked.
     */
    private RelativeLayout view_bottom, view_service, view_service_surrouding;
    // 目的地变更 途记
    private HMImageButton imgBtn_TransDestination, imgBtn_TravelNote;
    private Button btn_quit, btn_detail;
    private Button btn_bottomfunc, btn_service_cancel;
    private TextView tv_naviTitle, tv_naviTurnDis, tv_naviTurninfo, tv_naviTurnRouteName, tv_naviTargetName;
    private ImageView imgV_naviTurn;
    private Handler mHandler;
    /**
     * Written by localNavUpdateUIWithNextRoute and read when the handler processes the message, so
     * if two updates arrive before the first is handled, the handler shows only the latest values.
     */
    private HmGeoRoute nextRute;
    private String pAction;
    private NaviPoint startP, targetP;
    /**
     * remainLength takes the callback's first argument (curLength) and curRouteRemainLength its
     * second (ePexLength); the handler passes curRouteRemainLength first to setNaviDis.
     */
    private double remainLength;
    private double curRouteRemainLength;
    /**
     * Wrapper around the layout's MapView, created in initViews and released in onDestroy through
     * destroyAllMapResources.
     */
    private HMAGSMapView pNaviMapView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView or Android throws; the
        // keep-screen-on flag stops the display sleeping during guidance.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        View view = View.inflate(this, R.layout.navigation_navimap_activity, null);
        setContentView(view);
        super.onCreate(savedInstanceState);
        // Order matters: initListeners needs the buttons found by initViews, and initParams
        // creates mHandler and naviMapCommonUtil, which every navigation callback uses.
        initTransData(getIntent());
        initViews(view);
        initListeners(view);
        initParams(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so spot callbacks such as InSpotToEnterSpot
        // only reach this screen while it is in the foreground.
        HMSpotBroadcastManager.sharedInstance().regisBroadcastMapLisenner(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HMSpotBroadcastManager.sharedInstance().unRegisBroadcastMapLisenner();
    }

    /**
     * Stays false when the intent has no "isMultiNaviMode" extra, which makes mapInitSuccessDone
     * try single-destination mode first.
     */
    boolean isMultiNaviMode = false; // 多地与单地

    /**
     * Stays null when the intent lacks "NAV_TYPE"; makeNavRequests then falls through to walking.
     */
    HMMapEnumEntity.NAVI_TYPE eNavType;

    /**
     * 初始化从地图以及景区进入传递过的数据
     */
    PoiEntity pNaviPOI;
    /**
     * Queue of remaining destinations: whenever the head becomes the current target it is taken
     * out, so the list only holds places not yet started.
     */
    private List<PoiEntity> pLinePOIs;

    /**
     * Reads the launch extras; each field is set only if its extra is present, otherwise it keeps
     * its default.
     */
    private void initTransData(Intent intent) {
        application = (CatchExcep) getApplication();
        application.addActivity(this);
        if (intent.hasExtra("isMultiNaviMode")) {
            isMultiNaviMode = intent.getBooleanExtra("isMultiNaviMode", false);
        }
        if (intent.hasExtra("initByNavgationPreview")) {
            pNaviPOI = (PoiEntity) intent.getSerializableExtra("initByNavgationPreview");
        }

        if (intent.hasExtra("NAV_TYPE")) {
            // Maps the int to the enum: the NAVI_DRIVE index gives NAVI_DRIVE, the NAVI_BUS index
            // gives NAVI_BUS, and any other value, including unknown ones, gives NAVI_WALK.
            int nNavType = intent.getIntExtra("NAV_TYPE", HMMapEnumEntity.NAVI_TYPE.NAVI_WALK.getIndex());
            if (nNavType == HMMapEnumEntity.NAVI_TYPE.NAVI_DRIVE.getIndex()) {
                eNavType = HMMapEnumEntity.NAVI_TYPE.NAVI_DRIVE;
            } else if (nNavType == HMMapEnumEntity.NAVI_TYPE.NAVI_BUS.getIndex()) {
                eNavType = HMMapEnumEntity.NAVI_TYPE.NAVI_BUS;
            } else {
                eNavType = HMMapEnumEntity.NAVI_TYPE.NAVI_WALK;
            }
        }

        if (intent.hasExtra("initByNaviLinePreview")) {
            // Unchecked cast of the serialized list; the list is later shortened with remove(0) as
            // destinations are consumed.
            pLinePOIs = (List<PoiEntity>) intent.getSerializableExtra("initByNaviLinePreview");
        }
    }

    @Override
    public void initViews(View view) {
        // Passing this as the listener is what later triggers mapInitSuccessDone, where navigation
        // actually starts.
        pNaviMapView = new HMAGSMapView(this, (MapView) view.findViewById(R.id.navimap_mapview), this,
                PublicUtil.getMapTextSize(this));
        pNaviMapView.initLocatingLayerDrawable(getResources().getDrawable(R.drawable.map_mylocation));
        pNaviMapView.initPoiLocatingLayerDrawable(getResources().getDrawable(R.drawable.map_poinomal),
                getResources().getDrawable(R.drawable.map_poiselect), getResources().getDrawable(R.drawable.map_otherpoi));
        pNaviMapView.initSpotPlayerStatusLayerDrawable(getResources().getDrawable(R.drawable.map_spotnomal),
                getResources().getDrawable(R.drawable.map_spotdone));

        // Map layers are loaded from a file URI under the SD root returned by HMPublicUtil.
        String mapPath = "file:///" + HMPublicUtil.getSDRootPath() + "nss/MapData/Layers";
        MapCenterAreaEntity pCurrentCenterAreaEntity = HMSpotBroadcastManager.sharedInstance().getpCenterAreaEntity();
        // Scale limits are written into the center-area entity before initMap so the map is built
        // with them.
        pCurrentCenterAreaEntity.setiMap_MaxScale(500);
        pCurrentCenterAreaEntity.setiMap_MinScale(25000);
        pNaviMapView.initMap(pCurrentCenterAreaEntity, mapPath);
        // White background with the grid hidden, so areas without map data show blank instead of
        // the default grid.
        pNaviMapView.getCurrentMapView().setMapBackground(Color.WHITE, Color.WHITE, (float) 0.0, (float) 0.0);
        pNaviMapView.getCurrentMapView().getGrid().setVisibility(false);

        view_bottom = (RelativeLayout) view.findViewById(R.id.navigation_navimap_activity_bottonfunc_view);
        view_service = (RelativeLayout) view.findViewById(R.id.navigation_navimap_service_view);
        view_service_surrouding = (RelativeLayout) view.findViewById(R.id.navigation_navimap_service_surrouding_view);

        imgBtn_TransDestination = (HMImageButton) view.findViewById(R.id.navigation_navimap_changedes_btn);
        imgBtn_TravelNote = (HMImageButton) view.findViewById(R.id.navigation_navimap_note_btn);

        btn_quit = (Button) view.findViewById(R.id.navigation_navimap_exit_btn);
        btn_detail = (Button) view.findViewById(R.id.navigation_navi_detail);

        btn_bottomfunc = (Button) view.findViewById(R.id.navigation_navimap_func_btn);
        btn_service_cancel = (Button) view.findViewById(R.id.navigation_navimap_cancel_btn);

        tv_naviTitle = (TextView) view.findViewById(R.id.navigation_navimap_distance_text);
        imgV_naviTurn = (ImageView) view.findViewById(R.id.navigation_navimap_direction_image);
        tv_naviTurnDis = (TextView) view.findViewById(R.id.navigation_navimap_goway_text);
        tv_naviTurninfo = (TextView) view.findViewById(R.id.navigation_navimap_direction_text);
        tv_naviTurnRouteName = (TextView) view.findViewById(R.id.navigation_navimap_position_text);
        tv_naviTargetName = (TextView) view.findViewById(R.id.navigation_navima_destination_text);

    }

    @Override
    public void initListeners(View view) {
        // Six buttons share this activity as their click listener; onClick dispatches on the view
        // id.
        btn_bottomfunc.setOnClickListener(this);
        btn_service_cancel.setOnClickListener(this);
        btn_quit.setOnClickListener(this);
        btn_detail.setOnClickListener(this);
        imgBtn_TransDestination.setOnClickListener(this);
        imgBtn_TravelNote.setOnClickListener(this);
    }

    private HMNaviMapCommonUtil naviMapCommonUtil;
    private HMMapManager mapManager;

    @Override
    public void initParams(Bundle instance) {

        mapManager = new HMMapManager(this);
        // Subscribes this activity to the manager's HmLocalNavLisenner callbacks, using the audio
        // path supplied by mapManager.
        HmLocalNaviManager.sharedInstance(this).regisLocalNaviLisenner(this, mapManager.getLocalNaviAudioPath());

        naviMapCommonUtil = new HMNaviMapCommonUtil(this);
        // naviMapCommonUtil writes turn images, distances and the destination name into these
        // views from then on.
        naviMapCommonUtil.setNaviViews(tv_naviTitle, imgV_naviTurn, tv_naviTurnDis, tv_naviTurninfo, tv_naviTurnRouteName,
                tv_naviTargetName);

        // Turns the field snapshots left by the navigation callbacks into widget updates;
        // returning false lets the Handler's own handleMessage run too, which here does nothing
        // extra.
        Handler.Callback callback = new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (null == msg) {
                    return false;
                }

                switch (msg.what) {
                    case localNavUpdateUIWithNextRoute:

                        // Needs nextRute, which is set before the message is posted.
                        naviMapCommonUtil.setTurnImgByAction(pAction, nextRute.getSzRouteName());

                        break;
                    case localNavPathRemainLength:

                        // Always passes the walking type, whatever eNavType holds.
                        naviMapCommonUtil.setNaviDis(curRouteRemainLength, remainLength, NaviPoint.NAV_TYPE.NAV_WALK);

                        break;
                    case localNavUpdateMapWithCurPoint:

                        // The live red line is only redrawn once both points and the routing layer
                        // exist.
                        if (null != startP && null != targetP && null != pNaviMapView.getNaviRoutingLayer()) {
                            pNaviMapView.getNaviRoutingLayer().updateRedLine(startP, targetP, Color.RED, 2.0F);
                        }

                        break;

                    default:
                        break;
                }

                return false;
            }
        };

        // A Handler built without a Looper binds to the calling thread's looper, which is the main
        // thread because initParams runs inside onCreate.
        mHandler = new Handler(callback);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.navigation_navimap_exit_btn:

                // The exit button stops at once, whereas the back key asks first through
                // alertToStopNav.
                localNavViewStopBtnClick(false);

                break;
            case R.id.navigation_navimap_func_btn:

                view_bottom.setVisibility(View.VISIBLE);
                view_service.setVisibility(View.VISIBLE);

                break;
            case R.id.navigation_navimap_changedes_btn:

                alertNavPois();

                break;
            case R.id.navigation_navimap_note_btn:

                mapNote();

                break;
            case R.id.navigation_navimap_cancel_btn:
                view_service.setVisibility(View.GONE);
                view_bottom.setVisibility(View.VISIBLE);

                break;
            case R.id.navigation_navimap_service_cancel_btn:
                view_service_surrouding.setVisibility(View.GONE);
                view_service.setVisibility(View.VISIBLE);
                break;


            default:
                break;
        }

    }

    /*
     * 随手记，仅在景区内可用
     */
    private void mapNote() {
        // The note screen opens only when the spot manager reports the current location inside the
        // scenic area; otherwise a toast explains why.
        if (HMSpotBroadcastManager.sharedInstance().isCurrentLocInSenic()) {
            Intent intent = new Intent();
            intent.setClass(this, RouteTravelNoteAddEditActivity.class);
            startActivity(intent);
        } else {
            HMToastUtil.showShortToast(HMNavigationMapActivity.this, "您当前不在景区，不能随手记");
        }

    }


    /**
     * Confirmation shown for the back key; the positive button stops as a manual exit, so the stop
     * prompt plays, and the negative button just closes the dialog.
     */
    private void alertToStopNav() {
        new AlertDialog(this).builder()
                .setMsg("确定将退出当前导航？")
                .setPositiveButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        localNavViewStopBtnClick(false);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        }).show();
    }


    // ---------------------------------------------------------------------------------------------
    @Override
    protected void onDestroy() {
        // Teardown: cancelling the route task makes a late SEARCH_ROUTE_SUCCESS be ignored,
        // pending route messages are dropped, the navigation listener is removed before stopNav,
        // then spot listening and map resources are released.
        super.onDestroy();
        application.setCurrentActivity(null);
        application.removeActivity(this);
        if (null != routeAsyncTask) {
            routeAsyncTask.cancel(true);
        }
        handler_searchNavigating.removeCallbacksAndMessages(null);
        HmLocalNaviManager.sharedInstance(HMNavigationMapActivity.this).unRegisLocalNaviLisenner();
        HmLocalNaviManager.sharedInstance(HMNavigationMapActivity.this).stopNav();
        HMSpotBroadcastManager.sharedInstance().unRegisBroadcastMapLisenner();
        pNaviMapView.destroyAllMapResources();
    }


    /**
     * Called when the current leg ends. Example: with current target A and queue [B, C], the first
     * call targets B leaving [C], the next targets C leaving [], and the call after that plays the
     * end prompt and finishes.
     */
    @Override
    public void localNavStop() {

        if (null != pLinePOIs && pLinePOIs.size() > 0 && null != pNaviPOI) {

            pNaviPOI = pLinePOIs.get(0);
            pLinePOIs.remove(0);
            makeNavRequests(pNaviPOI);

        } else {

            HmLocalNaviManager.sharedInstance(this).naviInfoPlay("123");
            localNavViewStopBtnClick(true);
        }

    }

    /**
     * Shared exit path: a manual exit plays the navigation stop prompt first, an automatic one
     * does not; either way the result code is the MapRelative_NAVIGATION index and finish() leads
     * to onDestroy's cleanup.
     */
    public void localNavViewStopBtnClick(boolean isAutoFinish) {
        // 点击结束按钮，告诉view结束可以退出
        if (!isAutoFinish) {
            HmLocalNaviManager.sharedInstance(this).naviInfoPlay("124");
        }

        setResult(HMMapEnumEntity.MapRelativeActivity.MapRelative_NAVIGATION.getIndex());
        finish();
    }

    @Override
    public void localNavFailed(HmLocalNaviManager.NAV_ERROR_CODE errorCode) {
        // Any error code ends navigation the same way as a manual exit, including the prompt.
        localNavViewStopBtnClick(false);
    }

    @Override
    public void localNavShowIsTurn(double CurDeslenth, double FerrDeslenth) {
    }

    /**
     * Only the most recent route request is kept, so onDestroy can cancel just that one.
     */
    private ProgressBarAsyncTask routeAsyncTask;

    /**
     * HmLocalNavLisenner 本地导航相关回调
     */

    private static final int localNavUpdateUIWithNextRoute = 10001;
    /**
     * Message codes posted to mHandler; each callback posts its own code so the switch in
     * initParams knows which fields to read.
     */
    private static final int localNavPathRemainLength = 10002;
    private static final int localNavUpdateMapWithCurPoint = 10003;
    private static final int localNavDrawNavRouteLineWithPts = 10004;

    /**
     * 绘制导航线路，pts
     *
     * @param naviType   导航类型
     */
    @Override
    public void localNavDrawNavRouteLineWithPts(List<Point> naviPts, NaviPoint.NAV_TYPE naviType, List<NaviPoint> routePts,
                                                double routeCount) {
        // Replaces everything on the routing layer: dismisses the loading prompt, draws the solved
        // route in blue at alpha 204 of 255, puts start, middle and end markers on routePts, and
        // draws a red line from the first to the last point; routePts must not be empty or get(0)
        // throws.
        SimplePrompt.getIntance().dismiss();
        pNaviMapView.getNaviRoutingLayer().removeAll();

        System.err.println("开始绘制导航线路");
        pNaviMapView.getNaviRoutingLayer().drawRouteSolvingLines(naviPts, Color.argb(204, 0, 118, 255), 5.0F, false);
        pNaviMapView.getNaviRoutingLayer().drawAllNaviPoi(routePts,
                getResources().getDrawable(R.drawable.map_navi_route_start),
                getResources().getDrawable(R.drawable.map_poinomal),
                getResources().getDrawable(R.drawable.map_navi_route_end));

        NaviPoint startP = routePts.get(0);
        NaviPoint endP = routePts.get(routePts.size() - 1);
        pNaviMapView.getNaviRoutingLayer().drawNaviRedLine(startP, endP, Color.RED, 2.0F);

        // postInvalidate can be called from any thread; it schedules a redraw after the layer
        // changes.
        pNaviMapView.getCurrentMapView().postInvalidate();
    }

    /**
     * 更新下一段路线的转向信息
     */
    @Override
    public void localNavUpdateUIWithNextRoute(HmGeoRoute nextRoute, String pAction) {
        // Stores the values before posting, because the handler reads them from these fields and
        // not from the message.
        this.nextRute = nextRoute;
        this.pAction = pAction;

        Message mMessage = new Message();
        mMessage.what = localNavUpdateUIWithNextRoute;
        mHandler.sendMessage(mMessage);
    }

    /**
     * 返回剩余距离
     */
    @Override
    public void localNavPathRemainLength(double curLength, double ePexLength) {
        // Same pattern: fields first, then the message that makes the handler show them.
        remainLength = curLength;
        curRouteRemainLength = ePexLength;

        Message mMessage = new Message();
        mMessage.what = localNavPathRemainLength;
        mHandler.sendMessage(mMessage);
    }

    /**
     * 绘制实时红线
     */
    @Override
    public void localNavUpdateMapWithCurPoint(NaviPoint startP, NaviPoint targetP) {
        // Keeps the latest pair of points for the red-line update in the handler.
        this.startP = startP;
        this.targetP = targetP;

        Message mMessage = new Message();
        mMessage.what = localNavUpdateMapWithCurPoint;
        mHandler.sendMessage(mMessage);
    }

    /**
     * Receives ProgressBarAsyncTask results. On success the sub-routes go to the navigation
     * manager and guidance resumes; when data is missing or an error occurs only the loading
     * prompt is closed, so navigation keeps its previous state.
     */
    private Handler handler_searchNavigating = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case HmLocalNavAudio.SEARCH_ROUTE_SUCCESS: {
                    SimplePrompt.getIntance().dismiss();
                    // A task cancelled when the screen was destroyed must not restart navigation.
                    if (null != routeAsyncTask && routeAsyncTask.isCancelled()) {
                        break;
                    }
                    List<LocalNavRouteSolveResponse> ptrSubRoutes = (List<LocalNavRouteSolveResponse>) msg.obj;
                    HmLocalNaviManager.sharedInstance(HMNavigationMapActivity.this).responseToRouteResult(ptrSubRoutes);
                    HmLocalNaviManager.sharedInstance(HMNavigationMapActivity.this).resumeNav();
                    break;
                }
                case HmLocalNavAudio.SEARCH_ROUTE_DATAMISSING:
                    SimplePrompt.getIntance().dismiss();
                    break;
                case HmLocalNavAudio.SEARCH_ROUTE_ERROR:
                    SimplePrompt.getIntance().dismiss();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Starts a route request from the current fix to pPoi. A null location or a longitude of
     * exactly 0 counts as no fix, and a distance under 60 from GetDistanceWithCurrentLocation
     * counts as already there; both cases close the loading prompt and return without a request.
     */
    public void makeNavRequests(PoiEntity pPoi) {
        SimplePrompt.getIntance().showLoadingMessage(this, "正在规划路径", true);

        List<LocalNavRouteSolveRequest> pSolveRequest = new ArrayList<LocalNavRouteSolveRequest>();

        Location pCurrentLocation = HMLocationManager.sharedInstance(this).getCurrentLocation();
        if (null != pCurrentLocation && pCurrentLocation.getLongitude() != 0) {
            double distance = PublicUtil.GetDistanceWithCurrentLocation(pCurrentLocation, pPoi);
            if (distance < 60) {
                SimplePrompt.getIntance().dismiss();
                HMToastUtil.showLongToast(HMNavigationMapActivity.this, "目的地在附近，无需导航");
                return;
            }
        } else {
            SimplePrompt.getIntance().dismiss();
            HMToastUtil.showLongToast(HMNavigationMapActivity.this, "未能获取位置，无法导航");
            return;
        }

        // The start point takes longitude, then latitude, from the live location.
        NaviPoint pStartPoint = new NaviPoint("起点",
                pCurrentLocation.getLongitude(),
                pCurrentLocation.getLatitude());
        // The end point uses the POI's navigation coordinates, not its display position.
        NaviPoint pEndPoint = new NaviPoint(pPoi.getsPoiName(), pPoi.dPoiNavLng, pPoi.dPoiNavLat);

        naviMapCommonUtil.setTargetPoiDestination(pPoi.getsPoiName());

        // NAVI_DRIVE maps to NAV_DRIVE; bus, walk and a null eNavType all map to NAV_WALK.
        NaviPoint.NAV_TYPE eNavType1 = NaviPoint.NAV_TYPE.NAV_WALK;
        if (eNavType == HMMapEnumEntity.NAVI_TYPE.NAVI_DRIVE) {
            eNavType1 = NaviPoint.NAV_TYPE.NAV_DRIVE;
        } else if (eNavType == HMMapEnumEntity.NAVI_TYPE.NAVI_BUS) {
            eNavType1 = NaviPoint.NAV_TYPE.NAV_WALK;
        } else {
            eNavType1 = NaviPoint.NAV_TYPE.NAV_WALK;
        }

        // A single request with preview turned off; the result arrives in
        // handler_searchNavigating.
        LocalNavRouteSolveRequest request = new LocalNavRouteSolveRequest(pStartPoint, pEndPoint, -1, eNavType1, false);
        request.setbIsShowPreview(false);
        pSolveRequest.add(request);

        // 请求路径规划
        routeAsyncTask = new ProgressBarAsyncTask(handler_searchNavigating, pSolveRequest);
        // Overwrites routeAsyncTask, so only this latest task is cancelled in onDestroy.
        routeAsyncTask.execute(100, 100);

    }

    /** HMSpotBroadcastLisenner */
    @Override
    public void spotBroadcastChange() {
    }

    @Override
    public void OutSpotToEnterSpot() {
    }

    /**
     * Ends navigation as an automatic finish, so no stop prompt plays.
     */
    @Override
    public void InSpotToEnterSpot() {
        localNavViewStopBtnClick(true);
    }

    /**
     * The other spot broadcast callbacks are ignored on this screen.
     */
    @Override
    public void spotPlayByLocationChange(SpotBroadcastEntity mSpotBroadcastEntity) {
    }

    @Override
    public void spotPlayStopByOutOfSpot(SpotBroadcastEntity mSpotBroadcastEntity) {
    }

    @Override
    public void spotWelcomecast() {

    }

    // ---------------------------------------------------------------------------------------------
    private HMActionSheetDialog actionSheetDialog;

    /**
     * Lists each queued destination in queue order; the chosen row comes back through onClick(int
     * which).
     */
    public void alertNavPois() {

        if (null == pLinePOIs || pLinePOIs.size() == 0) {
            HMToastUtil.showShortToast(HMNavigationMapActivity.this, "没有下一个目的地");
            return;
        }

        actionSheetDialog = new HMActionSheetDialog(HMNavigationMapActivity.this).builder().setTitle("请选择下一个目的地")
                .setCancelable(false).setCanceledOnTouchOutside(false);

        for (PoiEntity pPoi : pLinePOIs) {
            // 名称
            actionSheetDialog.addSheetItem(pPoi.getsPoiName(), HMActionSheetDialog.SheetItemColor.Blue, HMNavigationMapActivity.this);
        }

        actionSheetDialog.show();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            alertToStopNav();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles the destination sheet. The panels reset first. A value of 0 or one above the queue
     * size only closes the dialog, so valid choices count from 1. Example: queue [B, C, D] and
     * which = 2 removes B, then C becomes the target, leaving [D], and a route to C is requested.
     */
    @Override
    public void onClick(int which) {

        view_service.setVisibility(View.GONE);
        view_bottom.setVisibility(View.VISIBLE);

        if (which == 0 || which > pLinePOIs.size()) {

            actionSheetDialog.dismiss();
            return;
        }
        if (null != pLinePOIs && pLinePOIs.size() > 0 && null != pNaviPOI) {

            // 去掉所选目的地之前的各点
            for (int i = 0; i < which - 1; i++) {
                pLinePOIs.remove(0);
            }
            if (pLinePOIs.size() > 0) {
                pNaviPOI = pLinePOIs.get(0);
                pLinePOIs.remove(0);
                makeNavRequests(pNaviPOI);
            }

            actionSheetDialog.dismiss();
        }

    }

    @Override
    public void gpsRecordUpdate(Location mLocation) {
    }

    /** HMAGSMapViewLisenner */
    @Override
    public void mapInitSuccessDone() {

        // In single mode with a destination, guidance resumes from the navigation manager's
        // existing result without a new request; otherwise the first queued destination is taken
        // and requested. The navigation style and blue location dot are set in both cases.
        if (!isMultiNaviMode && null != pNaviPOI) {
            // 单地
            // 设置导航终点名称
            naviMapCommonUtil.setTargetPoiDestination(pNaviPOI.getsPoiName());

            HmLocalNaviManager.sharedInstance(HMNavigationMapActivity.this).getNaviDataFromResult();
            HmLocalNaviManager.sharedInstance(HMNavigationMapActivity.this).resumeNav();
        } else if (null != pLinePOIs && pLinePOIs.size() != 0 && null != pLinePOIs && pLinePOIs.size() > 0) {
            pNaviPOI = pLinePOIs.get(0);
            pLinePOIs.remove(0);
            makeNavRequests(pNaviPOI);
        }

        pNaviMapView.setNavStyle();
        // 设置小蓝点
        Location pCurrentLocation = HMLocationManager.sharedInstance(this).getCurrentLocation();
        // A longitude of exactly 0 is treated as no fix, as in makeNavRequests.
        if (null != pCurrentLocation && pCurrentLocation.getLongitude() != 0) {
            pNaviMapView.updateLocation(pCurrentLocation);
        }
    }

    /**
     * Map taps, long presses, scale changes and map toasts are ignored, so the map does not
     * respond to these gestures during navigation.
     */
    @Override
    public void mapSingleClickEnvent(Point point) {
    }

    @Override
    public void mapLongPressEnvent(Point point) {
    }

    @Override
    public void mapScaleChange() {
    }

    @Override
    public void mapTouchTapEnvent() {
    }

    @Override
    public void mapToast(String sMessage, boolean isW) {
    }

    @Override
    public void responseToSearchParasError() {
    }
}

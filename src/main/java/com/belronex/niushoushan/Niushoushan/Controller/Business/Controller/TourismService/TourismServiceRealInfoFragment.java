/*
 * Shows live scenic-area information on a map page: a passenger-flow panel and a parking panel,
 * switched by two image buttons. onCreateView builds the root view and the thematic map only once
 * and reuses them on later calls, then wires widgets and listeners and calls initParam. One data
 * request is sent per instance, from initParam or from setUserVisibleHint, whichever runs first.
 * The manager's callback stores the parking list, curve values, spot passenger list and counts in
 * fields and posts a message to mHandler, whose success case runs flowSelect. flowSelect and
 * parkSelect then redraw the panel widgets and the map layers from those stored fields.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.TourismService;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.esri.android.map.MapView;
import com.esri.core.geometry.Point;
import com.belronex.hmandlib.util.Common.HMToastUtil;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.MapCenterAreaEntity;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.RealParkingEntity;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.RealPassengerEntity;
import com.belronex.hmmaplib.HMMap.HMAGSMap.MapView.HMAGSMapViewLisenner;
import com.belronex.hmmaplib.HMMap.HMAGSMap.MapView.HMThematicMapView;
import com.belronex.hmmaplib.HMMap.HMPublicUtil;
import com.belronex.hmmaplib.HMMap.HMSpotBroadcast.HMSpotBroadcastManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.TourismService.TourismServiceRealInfoListener;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.TourismService.TourismServiceRealInfoManager;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMColorfulBezierView.ColorfulBesselCurveView;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMParkingView.PerParkingView;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;

public class TourismServiceRealInfoFragment extends Fragment implements View.OnClickListener,HMAGSMapViewLisenner {

    private View mRootView;
    /**
     * Static, so one map view is shared by every instance of this fragment; destroyMapResources
     * releases it and sets it to null, after which the null checks in setParkingValues,
     * setPassengersValues and setUserVisibleHint skip all map work.
     */
    private static HMThematicMapView thematicMapView;


    /**
     * Message codes posted to mHandler by the request callback: success here, failure on the next
     * constant.
     */
    private static final int RealInfoRequestDataSuccess = 10001;

    private static final int RealInfoRequestDataError = 10002;

    /**
     * Set true by the map's init-done callback, mapInitSuccessDone.
     */
    private boolean isMapInitSuccess = false;


    private ImageButton imgBtn_Folw;
    private ImageButton imgBtn_Park;
    ImageView imgV_Flow;

    ColorfulBesselCurveView bCurveV_Flow;
    TextView tv_CurrentCount_Flow, tv_MaxCount_Flow;

    /**
     * Values for the colour curve view; null until the first successful response, so initView
     * skips drawing on a rebuild before data has arrived.
     */
    float[] pArrayPassenger;

    /**
     * 实时信息实体类
     */
    List<RealParkingEntity> parkLists;
    List<RealPassengerEntity> passengerEntities;
    private RelativeLayout Rela_tuli;
    private LinearLayout Linear_ParkingView;
    PerParkingView parkingView1;
    PerParkingView parkingView2;

    /**
     * Counts from the last successful response; a currentCount of 0 leaves the text view's
     * existing text in flowSelect.
     */
    int currentCount;
    int maxCount;

    LinearLayout lv_FlowContent;

    /**
     * Set true the first time the page becomes visible and never cleared; it only gates the
     * no-data and failure toasts.
     */
    private boolean isShow = false;

    private Handler mHandler;



    /**
     * Shared by initParam and setUserVisibleHint so that only the first of them sends the request.
     */
    private boolean isFirstLoad = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built only on the first call; later calls reuse the same view tree, so the map, its
        // layers and the widget references survive a rebuilt view.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.tourismservice_realinfo_fragment, container, false);

            thematicMapView = new HMThematicMapView(getActivity(), (MapView) mRootView.findViewById(R.id.realinfo_mapview), this);
            thematicMapView.initLocatingLayerDrawable(getResources().getDrawable(R.drawable.map_mylocation));
            // Local map layers are read from the nss/MapData/Layers folder under the SD root path.
            String sLayerUrl = "file:///" + HMPublicUtil.getSDRootPath() + "nss/MapData/Layers";
            MapCenterAreaEntity pCenterAreaEntity = HMSpotBroadcastManager.sharedInstance().getpCenterAreaEntity();
            // The scale limits are written into the shared centre-area entity before initMap, so
            // the map is created with them.
            pCenterAreaEntity.setiMap_MaxScale(500);
            pCenterAreaEntity.setiMap_MinScale(30000);
            thematicMapView.initMap(pCenterAreaEntity, sLayerUrl);
            thematicMapView.getCurrentMapView().setMapBackground(-1, -1, 0, 0);
            thematicMapView.getCurrentMapView().getGrid().setVisibility(false);


            imgBtn_Folw = (ImageButton) mRootView.findViewById(R.id.real_flow);
            imgBtn_Park = (ImageButton) mRootView.findViewById(R.id.real_park);
            imgV_Flow = (ImageView) mRootView.findViewById(R.id.tourismservice_realinfo_passenger_mask);
            bCurveV_Flow = (ColorfulBesselCurveView) mRootView.findViewById(R.id.tourismservice_realinfo_passenger_besselview);
            tv_MaxCount_Flow = (TextView) mRootView.findViewById(R.id.tourismservice_realinfo_passenger_max_tv);
            tv_MaxCount_Flow.setVisibility(View.GONE);
            tv_CurrentCount_Flow = (TextView) mRootView.findViewById(R.id.realinfo_passenger_maxcount);
            Rela_tuli = (RelativeLayout) mRootView.findViewById(R.id.Rela_tuli);
            Linear_ParkingView = (LinearLayout) mRootView.findViewById(R.id.Linear_ParkingView);
        }
        // A reused root view can still be attached to the previous container; Android throws if a
        // view that already has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        initView(mRootView);
        initListener(mRootView);
        initParam(savedInstanceState);

        return mRootView;

    }
    /**
     * Runs on every onCreateView: the lists start empty only on the first call, so data loaded
     * before the view is rebuilt stays, and a new handler is created; the data request fires only
     * once per instance.
     */
    private void initParam(final Bundle savedInstanceState) {

        if (parkLists == null) {
            parkLists = new ArrayList<RealParkingEntity>();
            passengerEntities = new ArrayList<>();
        }

        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case RealInfoRequestDataSuccess:

                        // A successful load switches to the passenger-flow view, unless the answer
                        // came after the user left and the fragment is no longer attached.
                        if (isAdded()) {
                            flowSelect();
                        }
                        break;
                    case RealInfoRequestDataError:

                        if (isShow) {
                            HMToastUtil.showShortToast(getActivity(), "请求景区实时资讯失败");
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        if (!isFirstLoad) {
            isFirstLoad = true;
            requestForRealInfoData();
        }
    }

    /**
     * Clears only the polygon layer, then either hides the parking panel (with a toast once the
     * page has been shown) or adds one map POI per parking entry to the real-parking layer.
     */
    public void setParkingValues() {
        if (null != thematicMapView && null != thematicMapView.getCurrentMapView()) {
            thematicMapView.getPolygonLayer().removeAll();

            if (null == parkLists || parkLists.size() == 0) {
                if (isShow) {
                    HMToastUtil.showShortToast(getActivity(), "没有实时停车位数据");
                }
                Linear_ParkingView.setVisibility(View.INVISIBLE);
            } else {

                thematicMapView.getRealParkingLayer().addRealParingLocatingPOIs(parkLists, true, getResources().getDrawable(R.drawable.tourismservice_real_park), getResources().getDrawable(R.drawable.tourismservice_real_park_icon), PublicUtil.getMapTextSize(getActivity()));
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (null != thematicMapView && null != thematicMapView.getCurrentMapView()) {

                thematicMapView.getCurrentMapView().unpause();
            }
            isShow = true;
            if (!isFirstLoad && getActivity() != null) {
                isFirstLoad = true;
                requestForRealInfoData();
            }

        } else {
            if (null != thematicMapView && null != thematicMapView.getCurrentMapView()) {
                thematicMapView.getCurrentMapView().pause();
            }
        }
    }

    /**
     * Clears both the parking and polygon layers so parking POIs disappear, then either hides the
     * curve view or draws one passenger-flow polygon set from passengerEntities.
     */
    public void setPassengersValues() {
        if (null != thematicMapView && null != thematicMapView.getCurrentMapView()) {
            thematicMapView.getRealParkingLayer().removeAll();
            thematicMapView.getPolygonLayer().removeAll();
            if (null == passengerEntities || passengerEntities.size() == 0) {
                bCurveV_Flow.setVisibility(View.INVISIBLE);
                if (isShow) {
                    HMToastUtil.showShortToast(getActivity(), "没有实时客流数据");
                }
            } else {

                thematicMapView.getPolygonLayer().drawPassengerFlow(passengerEntities, getResources().getDrawable(R.drawable.tourismservice_realflow_spot), PublicUtil.getMapTextSize(getActivity()));

            }
        }
    }

    /**
     * On a rebuilt view, redraws the curve from values that arrived earlier; skipped when none
     * have arrived yet.
     */
    private void initView(View mRootView) {
        if (null != pArrayPassenger && pArrayPassenger.length != 0) {
            initColorfulBesselCurveView(pArrayPassenger);
        }
        initPerParkView();
    }

    private void initPerParkView(){
        lv_FlowContent = (LinearLayout)mRootView.findViewById(R.id.parking_totle_lv);
        parkingView1 = (PerParkingView)mRootView.findViewById(R.id.test_perParkingView1);
        parkingView2 = (PerParkingView)mRootView.findViewById(R.id.test_perParkingView2);

    }

    private void initColorfulBesselCurveView(float[] fColors) {

        bCurveV_Flow.setValues(fColors);



    }

    private void initListener(View mRootView) {

        imgBtn_Folw.setOnClickListener(this);
        imgBtn_Park.setOnClickListener(this);
    }

    @Override
    public void mapSingleClickEnvent(Point point) {

    }

    @Override
    public void mapLongPressEnvent(Point point) {

    }

    @Override
    public void mapInitSuccessDone() {
        isMapInitSuccess = true;
    }

    @Override
    public void mapToast(String s, boolean b) {

    }

    @Override
    public void mapScaleChange() {

    }

    @Override
    public void mapTouchTapEnvent() {

    }

    /**
     * The parking button hides the legend Rela_tuli and the flow button shows it again.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.real_park:

                parkSelect();

                Rela_tuli.setVisibility(View.INVISIBLE);

                break;

            case R.id.real_flow:

                flowSelect();
                Rela_tuli.setVisibility(View.VISIBLE);

                break;

            default:
                break;
        }

    }

    /**
     * Hides the flow panel and fills the two fixed parking widgets only when there are at least
     * two entries; with three entries, entries 0 and 1 go into the widgets and all three are
     * placed on the map by setParkingValues.
     */
    private void parkSelect() {

        lv_FlowContent.setVisibility(View.GONE);
        if (parkLists.size() >= 2) {
            parkingView1.setVisibility(View.VISIBLE);
            parkingView2.setVisibility(View.VISIBLE);

            parkingView1.setName(parkLists.get(0).getsParkingName());
            parkingView1.setMaxValue(parkLists.get(0).getiAllParkingCount());
            parkingView1.setCurrentValue(parkLists.get(0).getiCurParkingCount());

            parkingView2.setName(parkLists.get(1).getsParkingName());
            parkingView2.setMaxValue(parkLists.get(1).getiAllParkingCount());
            parkingView2.setCurrentValue(parkLists.get(1).getiCurParkingCount());
        }

        imgBtn_Park.setBackgroundResource(R.drawable.tourismservice_real_parknumsel);
        imgBtn_Folw.setBackgroundResource(R.drawable.tourismservice_real_flow);

        setParkingValues();

    }

    private void flowSelect() {

        lv_FlowContent.setVisibility(View.VISIBLE);

        if (currentCount!=0) {
            tv_CurrentCount_Flow.setText(String.valueOf(currentCount));
        }
        tv_MaxCount_Flow.setText("上限：" + String.valueOf(maxCount) +"人");
        imgBtn_Park.setBackgroundResource(R.drawable.tourismservice_real_parknum);
        imgBtn_Folw.setBackgroundResource(R.drawable.tourismservice_real_flowsel);

        // pArrayPassenger is null until the first successful response; any exception from the
        // curve view is caught and printed so the button states and map layers are still updated.
        try {
            bCurveV_Flow.setValues(pArrayPassenger);
        } catch (Exception e) {
            e.printStackTrace();
        }

        imgV_Flow.setVisibility(View.INVISIBLE);

        setPassengersValues();

    }

    /**
     * A new manager is made per request; its callbacks only store fields and post messages, so all
     * UI work runs on the thread of whichever mHandler is current when the answer comes.
     */
    private void requestForRealInfoData() {

        TourismServiceRealInfoManager manager = new TourismServiceRealInfoManager(getActivity());

        manager.setListener(new TourismServiceRealInfoListener() {
            @Override
            public void callBackRequestRealInfoParkSuccess(List<RealParkingEntity> pArrayRealPark, float[] parrayPassenger, List<RealPassengerEntity> pArrayRealSpotPassenger, int iCurrentCount, int iMaxCount) {

                parkLists = pArrayRealPark;
                pArrayPassenger = parrayPassenger;
                passengerEntities = pArrayRealSpotPassenger;
                currentCount = iCurrentCount;
                maxCount = iMaxCount;

                Message msg = new Message();
                msg.what = RealInfoRequestDataSuccess;
                mHandler.sendMessage(msg);
            }

            @Override
            public void callBackRequestRealInfoParkFailure() {

                Message msg = new Message();
                msg.what = RealInfoRequestDataError;
                mHandler.sendMessage(msg);
            }
        });

        manager.requestRealInfo();

    }

    /**
     * Static so it can be called without an instance; it acts on the one shared map view.
     */
    public static void destroyMapResources() {

        if (null != thematicMapView) {
            thematicMapView.destroyAllMapResources();
            thematicMapView = null;
        }
    }

}

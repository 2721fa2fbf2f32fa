/*
 * Sends map and navigation requests to a screen chosen by whether the user, or a list of points,
 * is inside the scenic area. Location comes from HMLocationManager and the in-area test from
 * HMSpotBroadcastManager. Inside the area, requests go to HMMapActivity with an extra key that
 * names the mode: location points, single-point preview or route preview. Outside the area, they
 * go to SimpleGPSNaviActivity through transToGDMapNavigation, or to MarkerActivity. The FromMap
 * methods, and mapLocationTeamMates for all-inside or mixed lists, return the intent as the
 * caller's result and finish the caller instead of starting a new screen.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.esri.core.geometry.Point;
import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.NaviPoint;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.hmmaplib.HMMap.HMSpotBroadcast.HMSpotBroadcastManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Navigation.AMapActivity.MarkerActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Navigation.AMapActivity.SimpleGPSNaviActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Navigation.HMMapActivity;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图导航管理类，此处可扩展为所有地图相关操作的扩展类
 */
public class HMMapManager {
    private HMLoggerUtil loggerUtil = HMLoggerUtil.getLog(HMMapManager.class);

    /**
     * Context kept from the constructor; activities are started from it and the audio path
     * resource is resolved with it.
     */
    private Context pContext;

    // 本地导航语音包地址
    private String localNaviAudioPath = "";

    /**
     * Returns the SD-card navigation audio path fixed once in the constructor.
     */
    public String getLocalNaviAudioPath() {
        return localNaviAudioPath;
    }


    // 判断我的位置是否已定位，在景区内 范围内
    public HMMapEnumEntity.MYLOCATION_STATUS checkMyLocationStatus(Context context) {
        // Four outcomes: GPS provider off gives NOTLOCATION; GPS on but no fix, or a longitude of
        // exactly 0, gives LOCATING; otherwise HMSpotBroadcastManager decides between INSENIC and
        // OUTSENIC.
        HMMapEnumEntity.MYLOCATION_STATUS status;
        if (isGPSOpen(context)) {
            HMLocationManager locationManager = HMLocationManager.sharedInstance(context);
            Location myLoc = locationManager.getCurrentLocation();
            // A longitude of exactly 0 is treated the same as having no fix, so the status stays
            // LOCATING.
            if (null != myLoc && myLoc.getLongitude() != 0)
            {
                // This form of the in-area test takes no argument, so myLoc is not passed to it;
                // it only gates whether the test runs.
                if (HMSpotBroadcastManager.sharedInstance().isCurrentLocInSenic())
                    status = HMMapEnumEntity.MYLOCATION_STATUS.LOCSTATUS_INSENIC;
                else
                    status = HMMapEnumEntity.MYLOCATION_STATUS.LOCSTATUS_OUTSENIC;
            }
            else
                status = HMMapEnumEntity.MYLOCATION_STATUS.LOCSTATUS_LOCATING; //未定位到
        }
        else{
            status = HMMapEnumEntity.MYLOCATION_STATUS.LOCSTATUS_NOTLOCATION;
        }
        return status;
    }

    /**
     * Only the GPS provider is checked, so with GPS off but network location on,
     * checkMyLocationStatus still reports NOTLOCATION.
     */
    private boolean isGPSOpen(Context context) {
        LocationManager alm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER))
            return true;
        return false;
    }


    /**
     * The audio path is the SD root joined directly to the string resource, with no separator
     * added between them.
     */
    public HMMapManager(Context context) {
        pContext = context;
        localNaviAudioPath = PublicUtil.getSDRootPath() + PublicUtil.getResString(R.string.PUBLIC_SDCARD_NAVIDATA_FILE_PATH,pContext);
    }


    /**
     * Builds three sample POIs in a local list but sends only the third to mapNaviPoi, so the
     * result follows the in-area test: an in-app preview or external navigation to that point.
     */
    public void testMap()
    {
        // 测试地图页面显示定位POI
        List<PoiEntity> locationPoiList = new ArrayList<PoiEntity>();  /// 测试定位POI点集合
        PoiEntity poi0 =  new PoiEntity();
        poi0.setdPoiLng(118.720073517);
        poi0.setdPoiLat(31.9106107935);
        poi0.setdPoiNavLng(118.720073517);
        poi0.setdPoiNavLat(31.9106107935);
        poi0.setsPoiName("佛顶宫");
        poi0.setsPoiType("1");
        PoiEntity poi1 =  new PoiEntity();
        poi1.setdPoiLng(118.722666141);
        poi1.setdPoiLat(31.912716582);
        poi1.setdPoiNavLng(118.722666141);
        poi1.setdPoiNavLat(31.912716582);
        poi1.setsPoiName("抗金故垒");
        poi1.setsPoiType("1");
        PoiEntity poi2 =  new PoiEntity();
        poi2.setdPoiLng(118.729967035);
        poi2.setdPoiLat(31.9113188785);
        poi2.setdPoiNavLng(118.729967035);
        poi2.setdPoiNavLat(31.9113188785);
        poi2.setsPoiName("西宏苑");
        poi2.setsPoiType("1");
        locationPoiList.add(poi0);
        locationPoiList.add(poi1);
        locationPoiList.add(poi2);
        mapNaviPoi(poi2);
    }


    /**
     * 地图显示定位POI点集合
     */

    public void mapLocationPois(List<PoiEntity> locationPoiList) {
        // The list is cast to Serializable for the extra, so a list type that does not implement
        // it fails here with ClassCastException.
        Intent locationIntent = new Intent(pContext, HMMapActivity.class);
        locationIntent.putExtra("initByLocationPois", (Serializable) locationPoiList);
        if (null != pContext)
            pContext.startActivity(locationIntent);
    }

    /**
     * 地图显示定位POI点集合
     */

    public void mapLocationPoisFromMap(List<PoiEntity> locationPoiList, Activity myActivity) {

        Intent locationIntent = new Intent(myActivity, HMMapActivity.class);
        locationIntent.putExtra("initByLocationPois", (Serializable) locationPoiList);
        if (null != myActivity) {
            // Instead of opening a new screen, the intent goes back as this activity's result with
            // the POI-detail index as result code, and finish returns control to the activity that
            // started it for a result.
            myActivity.setResult(HMMapEnumEntity.MapRelativeActivity.MapRelative_POI_Detail.getIndex(), locationIntent);
            myActivity.finish();
        }
    }

    /**
     * 地图导航POI点
     */

    public void mapNaviPoi(PoiEntity naviPoi) {
        // Inside the area the point opens in HMMapActivity's preview mode; outside, traffic type 0
        // and the POI's navigation coordinates, not its display coordinates, go to
        // transToGDMapNavigation.
        if (HMSpotBroadcastManager.sharedInstance().isCurrentLocInSenic()) {
            Intent naviIntent = new Intent(pContext, HMMapActivity.class);
            naviIntent.putExtra("initByNavgationPreview", naviPoi);
            if (null != pContext)
                pContext.startActivity(naviIntent);
        } else transToGDMapNavigation(pContext, 0, naviPoi.getdPoiNavLng(), naviPoi.getdPoiNavLat(), naviPoi.getsPoiType());
    }

    /**
     * 地图导航POI点
     */

    public void mapNaviPoiFromMap(PoiEntity naviPoi, Activity myActivity) {
        Intent naviIntent = new Intent(myActivity, HMMapActivity.class);
        naviIntent.putExtra("initByNavgationPreview", naviPoi);
        if (null != myActivity) {
            // Same result-and-finish handoff as mapLocationPoisFromMap, but it carries a single
            // POI under the preview key.
            myActivity.setResult(HMMapEnumEntity.MapRelativeActivity.MapRelative_POI_Detail.getIndex(), naviIntent);
            myActivity.finish();
        }
    }

    // 地图导航多个POI点线路预览
    public void mapNaviRouteMultiPoi(List<PoiEntity> naviPoiList) {
        Location myLocation = HMLocationManager.sharedInstance(pContext).getCurrentLocation(); // 当前位置
        List<PoiEntity> needNaviChioceArrayList = naviPoiList; // 队伍最终选择的线路集 默认为队伍传入的线路集
        if (null != myLocation) {  // 当前位置信息存在 将传入的队伍路径集按距离当前位置的远近进行排序
            Point centerPoint = new Point(myLocation.getLongitude(), myLocation.getLatitude());
            // Without a current fix the caller's order is kept unchanged.
            needNaviChioceArrayList = HMSpotBroadcastManager.sharedInstance().sortPoisByCurrentLocationDis(centerPoint, naviPoiList);
        }
        if (!HMSpotBroadcastManager.sharedInstance().isCurrentLocInSenic()) {   /// 不在景区内 开启高德Gps导航 以队伍路径集的首个POI点为终点
            // Only the first POI of the ordered list becomes the drive destination and the rest
            // are dropped; an empty list makes get(0) throw IndexOutOfBoundsException.
            PoiEntity poiEntity = needNaviChioceArrayList.get(0);
            transToGDMapNavigation(pContext, NaviPoint.NAV_TYPE.NAV_DRIVE.getIndex(), poiEntity.getdPoiNavLng(), poiEntity.getdPoiNavLat(), poiEntity.getsPoiType());
        } else {    // 在景区内  开启路径规划模式 开始路径规划
            Intent naviLineIntent = new Intent(pContext, HMMapActivity.class);
            // Inside the area the whole ordered list goes to HMMapActivity for route preview,
            // under the same Serializable cast rule as mapLocationPois.
            naviLineIntent.putExtra("initByNaviLinePreview", (Serializable) needNaviChioceArrayList);
            if (null != pContext)
                pContext.startActivity(naviLineIntent);
        }
    }

    /**
     * 进入导航页
     */
    public void transToGDMapNavigation(Context myContext, int TrafficType, double locPoiLongitude,
                                       double locPoiLatitude, String sPoiType) {
        // The parameters arrive as longitude then latitude, and each is written to its own named
        // extra, so the order at the call site matters.
        Intent naviIntent = new Intent(myContext,SimpleGPSNaviActivity.class);
        naviIntent.putExtra("navi_type", TrafficType);
        naviIntent.putExtra("Latitude", locPoiLatitude);
        naviIntent.putExtra("Longitude", locPoiLongitude);
        // The null test runs first, so a null type simply leaves the PoiType extra out.
        if (null != sPoiType && sPoiType.equals("-4")) // 仅 "-4" 类型时传入POI类型
        {
            naviIntent.putExtra("PoiType", sPoiType);
        }
        // REORDER_TO_FRONT brings an existing SimpleGPSNaviActivity in the task to the front
        // instead of stacking a second one; it then gets these extras through onNewIntent.
        naviIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle activityIndexBundle = new Bundle();
        activityIndexBundle.putInt("activityindex", 2);
        activityIndexBundle.putBoolean("isemulator", false);
        // putExtras merges activityindex and isemulator into the same extras that already hold
        // navi_type and the coordinates.
        naviIntent.putExtras(activityIndexBundle);
        myContext.startActivity(naviIntent);
    }

    /**
     * 跳转导航线路位置选择 ( 队员位置集合地图显示 )
     */
    public void mapLocationTeamMates(List teamMates, Activity myActivity) {
        // An empty list returns without navigating; a null list throws NullPointerException on
        // size().
        if (teamMates.size() == 0) return;
        // The type is always 0, 1 or 2, so every non-empty list takes one of the two branches
        // below.
        int type = getAllTeamMatePositionType(teamMates);
        if (type == 0 || type == 2)     // 先暂时回到地图定位模式
        {
            Intent locationIntent = new Intent(myActivity, HMMapActivity.class);
            locationIntent.putExtra("initByLocationPois", (Serializable) teamMates);
            if (null != myActivity) {
                myActivity.setResult(HMMapEnumEntity.MapRelativeActivity.MapRelative_POI_Detail.getIndex(), locationIntent);
                myActivity.finish();
            }
        } else if (type == 1)  // 全部都在景区外，则跳转到高德地图标注页
        {
            // The all-outside case starts MarkerActivity from pContext and leaves myActivity open,
            // unlike the branch above, which finishes it.
            Intent teammateIntent = new Intent();
            teammateIntent.setClass(pContext, MarkerActivity.class);
            teammateIntent.putExtra("poiEntityList", (Serializable) teamMates);

            if (null != pContext)
                pContext.startActivity(teammateIntent);
        }
    }


    /**
     * 跳转导航线路位置选择 ( 队员位置集合地图显示 )
     */
    public void mapLocationMates(List teamMates) {
        if (teamMates.size() == 0) return;
        // Unlike mapLocationTeamMates, both branches here start a new activity from pContext and
        // tag it with ACTIVITY_NAME_KEY.
        int type = getAllTeamMatePositionType(teamMates);
        if (teamMates.size() != 0)
        {
            if (type == 0 || type == 2)     // 先暂时回到地图定位模式
            {
                Intent locationIntent = new Intent(pContext, HMMapActivity.class);
                locationIntent.putExtra("initByLocationPois", (Serializable) teamMates);
                locationIntent.putExtra("ACTIVITY_NAME_KEY", "TeamAllChatViewActivity");  //  队聊的打开界面标识
                if (null != pContext)
                    pContext.startActivity(locationIntent);
            }
            else if (type == 1)  // 全部都在景区外，则跳转到高德地图标注页
            {
                Intent teammateIntent = new Intent();
                teammateIntent.setClass(pContext, MarkerActivity.class);
                teammateIntent.putExtra("poiEntityList", (Serializable) teamMates);
                teammateIntent.putExtra("ACTIVITY_NAME_KEY", "TeamAllChatViewActivity");  //  队聊的打开界面标识
                if (null != pContext)
                    pContext.startActivity(teammateIntent);
            }


        }
    }

    /*
    *
    *  判断自己队伍成员中的坐标是否都在景区内标识   0表示全部景区内    1表示全部景区外   2表示有部分景区内
    *
    * **/
    public int getAllTeamMatePositionType(List teamMates) {
        // Each mate is counted with the coordinate form of isCurrentLocInSenic. Example: three
        // mates with two inside gives inCount 2 and outCount 1; neither equals 3, so the type is
        // 2. An empty list gives inCount 0, which equals size 0, so the type is 0.
        int type = 0;
        int inCount = 0;
        int outCount = 0;
        for (int i = 0; i < teamMates.size(); i++) {
            // Every element must be a PoiEntity or the cast throws ClassCastException; the display
            // coordinates dPoiLng and dPoiLat are tested, not the navigation ones.
            PoiEntity myPoiPos = (PoiEntity) teamMates.get(i);
            if (HMSpotBroadcastManager.sharedInstance().isCurrentLocInSenic(myPoiPos.dPoiLng, myPoiPos.dPoiLat))   // 在景区内
            {
                inCount++;
            } else outCount++;
        }
        if (inCount == teamMates.size()) type = 0;   /// 都在景区内
        else if (outCount == teamMates.size()) type = 1;  ///    都在景区外
        else type = 2;    ///   有部分队员在景区内

        return type;
    }
}

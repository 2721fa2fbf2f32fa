/*
 * Gives a map screen its helper logic, tied to one Context that is used for string resources, the
 * local search DAO and PoiManager. Its methods map POI type strings to view types and find the POI
 * within 80 m of a location or by ID. They also query local hot searches and keyword results in
 * the current language, open the detail activity that fits a POI's type, turn route segments into
 * start/middle/end display rows, and look up a POI's phone number. The only state is the context,
 * so calls can come in any order.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.esri.core.geometry.Point;
import com.belronex.hmgeoengine.bean.HmGeoRoute;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.hmroutinglib.hmdev.navi.HmLocalNaviManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Navigation.HMNavigationRouteDetailActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Route.RouteSpotDetailActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.TourismService.MenuCaterListDetailActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.TourismService.MenuHotelListDetailActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.TourismService.MenuShopListDetailActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.Search.SearchDao;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.TourismService.PoiManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Model.Navigation.NavRouteInfo;
import com.belronex.niushoushan.Niushoushan.Model.Search.SearchHotEntity;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HMMapCommonUtil {

    // 当前context
    private Context pContext;

    /**
     * The context is kept for resource lookups and for building the DAO and manager in each query.
     */
    public HMMapCommonUtil(Context context) {

        pContext = context;

    }

    // -------方法-------//

    /*
        介绍：根据模型中定义POI类型判断view的类型
     */
    public HMMapEnumEntity.ViewType poiTypeToViewType(String pPoiType) {

        // A null type falls back to the plain service view without detail.
        if(null == pPoiType) {
            return HMMapEnumEntity.ViewType.type_ServicePoiWithoutDetail;
        }

        // Types are compared against string resources on each call. For example, cater, hotel and
        // shop all give type_ServicePoiWithDetail.
        if(pPoiType.equals(pContext.getResources().getString(R.string.POI_TYPE_TEAMMATE))) {
            return HMMapEnumEntity.ViewType.type_team;
        }else if(pPoiType.equals(pContext.getResources().getString(R.string.POI_TYPE_TOURLINE))) {
            return HMMapEnumEntity.ViewType.type_line;
        }else if(pPoiType.equals(pContext.getResources().getString(R.string.POI_TYPE_SPOT))) {
            return HMMapEnumEntity.ViewType.type_SpotPoi;
        }else if(pPoiType.equals(pContext.getResources().getString(R.string.POI_TYPE_CATER))) {
            return HMMapEnumEntity.ViewType.type_ServicePoiWithDetail;
        }else if(pPoiType.equals(pContext.getResources().getString(R.string.POI_TYPE_HOTEL))) {
            return HMMapEnumEntity.ViewType.type_ServicePoiWithDetail;
        }else if(pPoiType.equals(pContext.getResources().getString(R.string.POI_TYPE_SHOP))) {
            return HMMapEnumEntity.ViewType.type_ServicePoiWithDetail;
        }else if(pPoiType.equals("-3")) {
            return HMMapEnumEntity.ViewType.type_team_single;
        }

        // Any unmatched type gets the same fallback as null.
        return HMMapEnumEntity.ViewType.type_ServicePoiWithoutDetail;

    }

    /***********************计算距当前位置最近的POI（80米内）*************************/
    public int calTheClosestPoiByLocation(List<PoiEntity> pDetailPoiList, Point currentLocation) {

        // -1 is returned when no POI is close enough or the input is unusable.
        int iIndex = -1;

        if(null == pDetailPoiList){
            return iIndex;
        }

        //判断当前位置是否存在
        if(null == currentLocation || 0 == currentLocation.getX()){
            return iIndex;
        }

        //当前位置，POI化
        PoiEntity pLocPoi = new PoiEntity();
        pLocPoi.dPoiLng = currentLocation.getX();
        pLocPoi.dPoiLat = currentLocation.getY();
        pLocPoi.dPoiNavLng = currentLocation.getX();
        pLocPoi.dPoiNavLat = currentLocation.getY();

        // 判断当前位置是否位于POI的80米距离
        double dTheClosetDis = 9999999;
        for (int i = 0; i < pDetailPoiList.size(); i++) {

            //两点之间距离(米)
            double dDis =  PublicUtil.GetDistanceWithTwoLocationPoints(pDetailPoiList.get(i), pLocPoi);        //当前点与目标点距离
            if(dDis < dTheClosetDis && dDis < 80){

                dTheClosetDis = dDis;
                iIndex = i;

            }
        }

        return iIndex;
    }

    /*
        判断点是否在列表中
     */
    public int calTheTargetPoiByLocation(List<PoiEntity> pDetailPoiList, PoiEntity targetPoi){

        // -1 means the target is absent or has no ID.
        int iIndex = -1;

        if(null == pDetailPoiList){
            return iIndex;
        }

        //判断当前位置是否存在
        if(null == targetPoi || null == targetPoi.getsID()){
            return iIndex;
        }

        for (int i = 0; i < pDetailPoiList.size(); i++) {

            // Returns the first index with an equal ID; later duplicates are never seen.
            if(pDetailPoiList.get(i).getsID().equals(targetPoi.getsID())){

                iIndex = i;

                return iIndex;
            }
        }

        return iIndex;
    }


    /*****************热点搜索查询********************/
    public List<SearchHotEntity> searchHotMapPois(){

        //本地热门数组
        SearchDao pSearchDao = new SearchDao(pContext);
        // Hot searches are filtered by the language LanguageManager reports as current.
        List<SearchHotEntity> pLocalHotList = pSearchDao.getMapHotSearchWithLanguage(LanguageManager.getInstance(pContext).getCurrentLnaguage());

        return pLocalHotList;
    }

    /*****************Keywords查询********************/
    public List<PoiEntity> searchPoiByHotKeywords(String pKeywords){

        //本地数据库查询
        SearchDao pSearchDao = new SearchDao(pContext);

        // 当前位置
        Location pCurrentLocation = (HMLocationManager.sharedInstance(pContext)).getCurrentLocation();
        // The current location from HMLocationManager is passed to the DAO with the keywords and
        // language.
        List<PoiEntity> pLocalPoiList = pSearchDao.searchPoi(pKeywords, LanguageManager.getInstance(pContext).getCurrentLnaguage(), pCurrentLocation);

        return pLocalPoiList;
    }

    /***********************根据POI类型跳转到对应的细节页面******************/
    public boolean gotoMapRelatedDetailController(PoiEntity pPoi, Activity pFromContext) {

        // Returns true once a screen is opened or the activity is finished, and false for a null
        // or unknown type or a missing ID.
        boolean iPoiStatus = false;

        if(null == pPoi || null == pPoi.sPoiType){
            return iPoiStatus;
        }

        // 1.餐饮（跳转）
        if(pPoi.getsPoiType().equals(pContext.getResources().getString(R.string.POI_TYPE_CATER))) {

            // 1.1 判断是否拥有ID
            if(null == pPoi.sID){
                return false;
            }

            Intent intent = new Intent();
            intent.setClass(pFromContext, MenuCaterListDetailActivity.class);
            intent.putExtra("sCaterId", pPoi.getsID());
            intent.putExtra("HMMapActivity", true);
            pFromContext.startActivityForResult(intent, HMMapEnumEntity.MapRelativeActivity.MapRelative_POI_Detail.getIndex());

        }else if(pPoi.getsPoiType().equals(pContext.getResources().getString(R.string.POI_TYPE_SPOT))) {

            // 2.1 判断是否拥有ID
            if(null == pPoi.sID){
                return false;
            }

            // 2.跳转到分享点
            Intent intent = new Intent();
            intent.setClass(pFromContext, RouteSpotDetailActivity.class);
            intent.putExtra("sSpotId", pPoi.getsID());
            intent.putExtra("HMMapActivity", true);
            pFromContext.startActivityForResult(intent, HMMapEnumEntity.MapRelativeActivity.MapRelative_POI_Detail.getIndex());

        }else if(pPoi.getsPoiType().equals(pContext.getResources().getString(R.string.POI_TYPE_HOTEL))) {

            // 3.1 判断是否拥有ID
            if(null == pPoi.sID){
                return false;
            }

            // 3.跳转到酒店
            Intent intent = new Intent();
            intent.setClass(pFromContext, MenuHotelListDetailActivity.class);
            intent.putExtra("sHotelId", pPoi.getsID());
            intent.putExtra("HMMapActivity", true);
            pFromContext.startActivityForResult(intent, HMMapEnumEntity.MapRelativeActivity.MapRelative_POI_Detail.getIndex());

        }else if(pPoi.getsPoiType().equals(pContext.getResources().getString(R.string.POI_TYPE_SHOP))) {

            // 4.1 判断是否拥有ID
            if(null == pPoi.sID){
                return false;
            }

            // 4.跳转到购物
            Intent intent = new Intent();
            intent.setClass(pFromContext, MenuShopListDetailActivity.class);
            intent.putExtra("pShopId", pPoi.getsID());
            intent.putExtra("HMMapActivity", true);
            pFromContext.startActivityForResult(intent, HMMapEnumEntity.MapRelativeActivity.MapRelative_POI_Detail.getIndex());

        }else if(pPoi.getsPoiType().equals(pContext.getResources().getString(R.string.POI_TYPE_TEAMMATE))) {

            // 5.目前不针对队员展示细节页面
            pFromContext.finish();

        }else if(pPoi.getsPoiType().equals(pContext.getResources().getString(R.string.POI_TYPE_TOURLINE))) {

            // Takes the current navigation route segments and converts them to rows. If there are
            // no segments, the rows are null, and that is what is put in the extra.
            List<HmGeoRoute> resultRoutes = HmLocalNaviManager.sharedInstance(pFromContext).naviRouteCollection();

            List<NavRouteInfo> resultRouteInfos = getNavRouteDetailInfos(resultRoutes, pPoi, pFromContext);

            Intent naviRouteIntent = new Intent(pFromContext, HMNavigationRouteDetailActivity.class);

            // 1. 路线名称
            naviRouteIntent.putExtra("Navigation_RouteTitle", pPoi.getsDefaultIconName());

            // 2. 导航路线
            naviRouteIntent.putExtra("Navigation_RouteDetail",  (Serializable)resultRouteInfos);

            // Started without a request code, so no result comes back to the caller.
            pFromContext.startActivity(naviRouteIntent);
        }else{
            return false;
        }

        return true;
    }

    /*****************导航信息转换************************/
    public List<NavRouteInfo> getNavRouteDetailInfos(List<HmGeoRoute> resultRoutes, PoiEntity pPoi, Context pContext) {

        // Null is returned for no segments or no POI, not an empty list.
        if(null == resultRoutes || 0 == resultRoutes.size() || null == pPoi){
            return null;
        }

        List<NavRouteInfo> resultRouteInfos = new ArrayList<>();

        // 只有一段路线时，仅显示起点和终点
        if(resultRoutes.size() == 1){

            NavRouteInfo pStartRoute = new NavRouteInfo();
            pStartRoute.setNavDistance("起点");
            pStartRoute.setNavDescription("我的位置");
            resultRouteInfos.add(pStartRoute);

            NavRouteInfo pEndRoute = new NavRouteInfo();
            pEndRoute.setNavDistance("终点");
            pEndRoute.setNavDescription(pPoi.getsPoiName());
            resultRouteInfos.add(pEndRoute);

        }else{

            // Index 0 becomes the start row and the last index the end row, so the first and last
            // segments give no turn data. For example, 4 segments give start, rows for segments 1
            // and 2, then end, and 2 segments give only start and end.
            for(int i = 0; i < resultRoutes.size(); i++) {

                if(i == 0){

                    NavRouteInfo pStartRoute = new NavRouteInfo();
                    pStartRoute.setNavDistance("起点");
                    pStartRoute.setNavDescription("我的位置");
                    resultRouteInfos.add(pStartRoute);

                }else if(i == resultRoutes.size() - 1){

                    NavRouteInfo pEndRoute = new NavRouteInfo();
                    pEndRoute.setNavDistance("终点");
                    pEndRoute.setNavDescription(pPoi.getsPoiName());
                    resultRouteInfos.add(pEndRoute);

                }else{

                    NavRouteInfo pMidRoute = new NavRouteInfo();
                    pMidRoute.setNavTurn(resultRoutes.get(i).getAction());
                    // The segment length is formatted as display text by
                    // PublicUtil.stringFromDitance.
                    pMidRoute.setNavDistance(PublicUtil.stringFromDitance(resultRoutes.get(i).getfLength(), pContext));

                    String pAssation = resultRoutes.get(i).getAssation();

                    pMidRoute.setNavDescription(pAssation);
                    resultRouteInfos.add(pMidRoute);

                }

            }

        }

        return resultRouteInfos;

    }

    /*****************详细信息查询的手机(拨打)********************/
    public String getPhoneNumByPoiIDAndType(PoiEntity pPoi){

        String pTel = "";

        //本地数据库查询
        PoiManager pPoiManager = new PoiManager(pContext);

        // A non-numeric or null type leaves -1 after the stack trace is printed, and the lookup
        // below still runs with -1.
        int poiType = -1;
        try {
            poiType = Integer.parseInt(pPoi.sPoiType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The ID and numeric type together pick the phone number from local data.
        pTel  = pPoiManager.getPoiTelByPoiId(pPoi.sID, poiType);

        return  pTel;
    }



}

/*
 * Runs route searches on the HmGeoEngine singleton and returns the results through one registered
 * RouteSolveLisenner. Callers load base data with initMapRouteData, register a listener, then call
 * startRouteSolvingRequest. That method searches each requested section in order on the calling
 * thread and delivers all responses in one list. destroyResources drops the listener and tells the
 * engine to dispose of its search results and map data. The manager itself is a lazily created
 * singleton, so the listener field is shared by everyone who uses it.
 */
package com.belronex.hmroutinglib.hmdev.navi;

import com.belronex.hmgeoengine.bean.HmGeoRouteResult;
import com.belronex.hmgeoengine.jni.HmGeoEngine;
import com.belronex.hmroutinglib.hmdev.navibean.LocalNavRouteSolveRequest;
import com.belronex.hmroutinglib.hmdev.navibean.LocalNavRouteSolveResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 路径解算GeoEngin.jar操作
 */
public class HmRouteSolveManager {

    private static HmRouteSolveManager routeSolveManager;

    private RouteSolveLisenner routeLisenner;

    /**
     * Synchronized so that two first calls cannot create two instances.
     */
    public static synchronized HmRouteSolveManager sharedInstance() {
        if (routeSolveManager == null) {
            routeSolveManager = new HmRouteSolveManager();
        }
        return routeSolveManager;
    }

    public void regisRouteSolveLisenner(RouteSolveLisenner lisenner) {
        // Only one listener is kept; registering again replaces the previous one.
        routeLisenner = lisenner;
    }

    public void unRegisRouteSolveLisenner() {
        routeLisenner = null;
    }

    /**
     * 地图底图加载
     */
    public void initMapRouteData(String poiDataPath, String routeDataPath, String nodeDataPath) {

		/*底图数据加载*/
        if (!HmGeoEngine.getInstance().isDataSuccess()) {
            // Skipped when the engine already reports its data as loaded, so repeat calls do not
            // load it again.
            HmGeoEngine.getInstance().InitMapData(poiDataPath, routeDataPath, nodeDataPath);
        }
    }

    public void cancleRouteSolvingTask() {

    }

    /**
     * 开始规划请求；结果将回调；
     *
     * @param solveRequests 规划请求路段
     */
    public void startRouteSolvingRequest(List<LocalNavRouteSolveRequest> solveRequests) {
        // A null or empty list is reported as a parameter error without touching the engine.
        if (null == solveRequests || solveRequests.size() == 0) {
            if (null != routeLisenner) {
                routeLisenner.responseToSearchParasError();
            }
        } else {
            // With no listener registered, nothing is searched at all.
            if (null != routeLisenner) {
                try {
                    List<LocalNavRouteSolveResponse> totalRouteSolveResult = new ArrayList<>();
                    for (LocalNavRouteSolveRequest request : solveRequests) {

                        // Data loading is checked again before each section. If it fails partway
                        // through, the data-missing callback fires and the responses already built
                        // are discarded.
                        if (!HmGeoEngine.getInstance().isDataSuccess()) {
                            routeLisenner.responseToSearchDataMissing();
                            return;
                        }

                        // The int that SearchingRoutes returns is passed straight to
                        // getGeoRouteResult. The navigation type is sent as its index.
                        int iRet = HmGeoEngine.getInstance().SearchingRoutes(request.getStartPoint().getdLon(), request.getStartPoint().getdLat()
                                , request.getEndPoint().getdLon(), request.getEndPoint().getdLat(), request.getBarrierPoint(), request.getNavType().getIndex());
                        HmGeoRouteResult routeResult = HmGeoEngine.getInstance().getGeoRouteResult(iRet);
                        LocalNavRouteSolveResponse solveResponse = new LocalNavRouteSolveResponse();
                        // A null result still adds a response, so the list keeps one entry per
                        // request in request order. That entry has no request section set.
                        if (null != routeResult) {
                            solveResponse.setRequestSection(request);
                            solveResponse.setIsRemoveBarrier(routeResult.isRemoveBarrier());
                            solveResponse.setResponseRouteSolves(routeResult.getSolvedRoutes());
                        }
                        totalRouteSolveResult.add(solveResponse);
                    }
                    routeLisenner.responseToRouteResult(totalRouteSolveResult);

                } catch (Exception e) {
                    // An exception in any section aborts the whole batch and is reported as a
                    // search error; no partial list is delivered.
                    e.printStackTrace();
                    routeLisenner.responseToSearchError();
                }
            }
        }
    }

    /**
     * 路径规划用到的资源数据库、动态库等，使用完路径规划后，进行内存回收调用
     */
    public void destroyResources() {
        // The listener is cleared, so a new one has to be registered before the next search
        // reports anything.
        routeLisenner = null;
        HmGeoEngine.getInstance().DisposeSearchingResult();
        HmGeoEngine.getInstance().DisposeMapAllData();
    }

    /**
     * startRouteSolvingRequest reports through the result, parameter-error, data-missing and
     * search-error methods; nothing in this class calls responseToSearchCancled.
     */
    public interface RouteSolveLisenner {

        public void responseToRouteResult(List<LocalNavRouteSolveResponse> routeResults);

        public void responseToSearchCancled();

        public void responseToSearchParasError();

        public void responseToSearchDataMissing();

        public void responseToSearchError();
    }

}

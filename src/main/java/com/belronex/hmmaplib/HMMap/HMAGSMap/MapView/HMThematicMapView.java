/*
 * A lighter wrapper around an ArcGIS MapView for thematic maps: initMap sets the initial extent
 * and zoom limits, adds an offline tiled basemap, then real-time parking and polygon layers. It
 * registers no gesture listeners, so the listener passed in only ever gets mapInitSuccessDone,
 * sent after a background thread polls until the map has loaded. The polling thread is kept so
 * destroyAllMapResources can interrupt it before releasing the layers and the view.
 */
package com.belronex.hmmaplib.HMMap.HMAGSMap.MapView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISLocalTiledLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.MapCenterAreaEntity;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.BaseLayer.HMMultiPolygonLayer;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.ThematicLayer.HMLocationLayer;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.ThematicLayer.HMRealParkingLayer;
import com.belronex.hmmaplib.HMMap.HMAGSMap.HMAGSMapManager.HMGeoEngineManager;

/**
 * The listener callbacks it implements all have empty bodies.
 */
public class HMThematicMapView implements HMAGSMapViewLisenner {
    //MapView Context
    private Context pContext;
    //MapView
    private MapView pMapView;
    //地图业务回调
    private HMAGSMapViewLisenner mapLisenner;
    //本地地图对象
    private ArcGISLocalTiledLayer pLocalMapLayer;
    //定位图层
    private HMLocationLayer pLocationLayer;
    //实时停车图层
    private HMRealParkingLayer realParkingLayer;

    //获取实时停车图层
    public HMRealParkingLayer getRealParkingLayer() {
        // Null before initMap; destroyAllMapResources never nulls it.
        return realParkingLayer;
    }

    private HMMultiPolygonLayer polygonLayer;

    public HMMultiPolygonLayer getPolygonLayer() {
        // Null before initMap and after destroyAllMapResources.
        return polygonLayer;
    }

    //地图中间区域实体对象
    private MapCenterAreaEntity mapCenterEntity;
    //地图加载监听线程
    private Thread mapLoadThread;

    public HMThematicMapView(Context context, MapView mapView, HMAGSMapViewLisenner mapViewLisenner) {
        pContext = context;
        pMapView = mapView;
        mapLisenner = mapViewLisenner;
    }

    public void initLocatingLayerDrawable(Drawable locDrawable) {
        // Optional; destroyAllMapResources checks the location layer for null before releasing it.
        pLocationLayer = new HMLocationLayer(pMapView, locDrawable);
    }

    public void initMap(MapCenterAreaEntity mapEntity, String localMapUrl) {
        // With any null argument it returns at once, and no load callback is sent.
        if (null == pMapView || null == mapEntity || null == localMapUrl) return;
        //1、设置中心点所在区
        mapCenterEntity = mapEntity;
        Envelope initEnv = new Envelope(mapEntity.getdInitEnvXMin(), mapEntity.getdInitEnvYMin(),
                mapEntity.getdInitEnvXMax(), mapEntity.getdInitEnvYMax());
        pMapView.setExtent(initEnv);
        //2、加载离线地图
        pLocalMapLayer = new ArcGISLocalTiledLayer(localMapUrl);
        // Index 0 keeps the basemap beneath the parking and polygon layers added next.
        pMapView.addLayer(pLocalMapLayer, 0);
        //3、初始化标注及其他图层
        //real parking layer init
        realParkingLayer = new HMRealParkingLayer(pMapView);
        //polygon layer init
        polygonLayer = new HMMultiPolygonLayer(pMapView);
        //地图最大缩放级别
        pMapView.setMinResolution(HMGeoEngineManager.sharedInstance().scaleToResolution(mapEntity.getiMap_MaxScale()));
        //地图最小缩放级别
        pMapView.setMaxResolution(HMGeoEngineManager.sharedInstance().scaleToResolution(mapEntity.getiMap_MinScale()));
        //4、加载线程，监听初始化完成时间
        initMapLoadTimer();
    }

    /**
     * Method:initMapLoadTimer
     * Description:地图加载监听，地图加载完成后刷新UI
     */
    private void initMapLoadTimer() {
        // Binds to the calling thread's Looper, so initMap must run on a Looper thread such as the
        // UI thread.
        Handler refreshUIHannler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (null != mapLisenner) {
                    mapLisenner.mapInitSuccessDone();
                }
            }
        };

        Runnable loadChecker = new Runnable() {
            @Override
            public void run() {
                // Polls every 200 ms until the map loads. An interrupt ends the polling.
                MapView mapView = pMapView;
                // The field is read again after each sleep, so a view released during loading ends
                // the loop.
                while (null != mapView && !mapView.isLoaded()) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        return;
                    }
                    mapView = pMapView;
                }
                // A null view means it was released before loading finished, so no callback is
                // sent.
                if (null == mapView) return;
                refreshUIHannler.sendEmptyMessage(0);
            }
        };
        // Kept in a field so destroyAllMapResources can interrupt the poll.
        mapLoadThread = new Thread(loadChecker);
        mapLoadThread.start();
    }

    /**
     * Method:getCurrentMapView
     * Description:获取当前地图View
     */
    public MapView getCurrentMapView() {
        return pMapView;
    }

    @Override
    public void mapInitSuccessDone() {

    }

    @Override
    public void mapSingleClickEnvent(Point point) {

    }

    @Override
    public void mapLongPressEnvent(Point point) {

    }

    @Override
    public void mapToast(String msg, boolean islong) {

    }

    @Override
    public void mapScaleChange() {

    }

    @Override
    public void mapTouchTapEnvent() {

    }
    /**
     * Method:destroyAllMapResources
     * Description:销毁所有地图资源
     */
    public void destroyAllMapResources() {
        if (null != mapLoadThread) {
            // Interrupting first wakes the sleep, so the thread returns without posting a load
            // message.
            mapLoadThread.interrupt();
            mapLoadThread = null;
        }
        if (null != pMapView) {
            pMapView.removeAll();
        }
        //释放定位图层
        if (null != pLocationLayer) {
            pLocationLayer.removeAll();
            pLocationLayer.recycle();
            pLocationLayer = null;
        }
        //释放多边形图层
        if (null != polygonLayer) {
            polygonLayer.removeAll();
            polygonLayer.recycle();
            polygonLayer = null;
        }

        if (null != pLocalMapLayer) {
            // The basemap is recycled, but its field keeps the reference.
            pLocalMapLayer.recycle();
        }

        // The isRecycled check stops a second recycle of the view.
        if(null != pMapView && !pMapView.isRecycled()){
            pMapView.recycle();
            pMapView = null;
        }
    }
}

/*
 * Wraps an ArcGIS MapView so it shows an offline tiled basemap with graphics layers for routes,
 * polygons, POI markers, the user's own position and spot broadcast players, and forwards map
 * gestures to an HMAGSMapViewLisenner as map coordinates. Callers construct it, call the
 * init*Drawable methods for the layers they need, then initMap, which sets the extent and zoom
 * limits, adds the basemap and layers, registers gesture listeners and starts a thread that polls
 * until the map has loaded. Pinch, zoom and status events start a background thread that redraws
 * the spot layer only once the scale has moved more than 1000 from the last recorded value.
 * destroyAllMapResources releases every layer and nulls pMapView, which also ends any polling
 * thread still running.
 */
package com.belronex.hmmaplib.HMMap.HMAGSMap.MapView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISLocalTiledLayer;
import com.esri.android.map.event.OnLongPressListener;
import com.esri.android.map.event.OnPanListener;
import com.esri.android.map.event.OnPinchListener;
import com.esri.android.map.event.OnSingleTapListener;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.android.map.event.OnZoomListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.MapCenterAreaEntity;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.NaviPoint;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.BaseLayer.HMMultiPolygonLayer;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.ThematicLayer.HMLocationLayer;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.ThematicLayer.HMMapLayerScaleLisenner;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.ThematicLayer.HMNaviRoutingLayer;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.ThematicLayer.HMPoiLocatingLayer;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.ThematicLayer.HMSpotPlayerStatusLayer;
import com.belronex.hmmaplib.HMMap.HMAGSMap.HMAGSMapManager.HMGeoEngineManager;
import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.hmmaplib.HMMap.HMSpotBroadcast.HMSpotBroadcastManager;
import com.belronex.hmmaplib.HMMap.HMSpotBroadcast.SpotBroadcastEntity;

import java.util.List;

/**
 * 类名：HMAGSMapView
 * 类描述：AGS MapView 适配
 */
public class HMAGSMapView implements HMMapLayerScaleLisenner {

    //MapView Context
    private Context pContext;

    //MapView
    private volatile MapView pMapView;

    //地图业务回调
    private HMAGSMapViewLisenner pMapViewLisenner;

    //本地地图对象
    private ArcGISLocalTiledLayer pLocalMapLayer;
    //定位图层
    private HMLocationLayer pLocationLayer;
    //标点图层
    private HMPoiLocatingLayer poiLocatingLayer;
    //获取标点图层
    public HMPoiLocatingLayer getPoiLocatingLayer() {
        // Null until initPoiLocatingLayerDrawable has run.
        return poiLocatingLayer;
    }

    //导航图层
    private HMNaviRoutingLayer naviRoutingLayer;

    //获取导航图层
    public HMNaviRoutingLayer getNaviRoutingLayer() {
        // Null until initMap creates the routing layer, and null again after
        // destroyAllMapResources.
        return naviRoutingLayer;
    }

    private HMMultiPolygonLayer polygonLayer;

    /**
     * Null before initMap and after destroyAllMapResources.
     */
    public HMMultiPolygonLayer getPolygonLayer() {
        return polygonLayer;
    }

    //播报状态图层
    private HMSpotPlayerStatusLayer spotPlayerStatusLayer;

    //地图中间区域实体对象
    private MapCenterAreaEntity mapCenterEntity;

    //文字显示的poi
    private List<PoiEntity> textPoiEntities;

    //初始化文字poi
    public void setTextPoiEntities(List<PoiEntity> textPoiEntities) {
        this.textPoiEntities = textPoiEntities;
    }

    //初始化标注图层，初始化标注Drawable
    public void initPoiLocatingLayerDrawable(Drawable nomalDrawable, Drawable selDrawable, Drawable otherDraw) {
        // Passing this as the scale listener makes the layer call back into mapLayerScaleChange;
        // mapTextSize is read here, so the size given to the constructor applies.
        poiLocatingLayer = new HMPoiLocatingLayer(pMapView, nomalDrawable,
                selDrawable, otherDraw, this,mapTextSize);
    }

    //初始化自身位置
    public void initLocatingLayerDrawable(Drawable locDrawable) {
        // Must run before mapviewLocation, getLocationLayerLockStatus, setNavStyle, stopNavStyle
        // or updateLocation, which use this layer without a null check.
        pLocationLayer = new HMLocationLayer(pMapView, locDrawable);
    }

    //初始化播报状态图层
    public void initSpotPlayerStatusLayerDrawable(Drawable nomalDrawable, Drawable selDrawable) {
        // Must run before initMap finishes loading, because the load handler and
        // spotBroadcastChange draw into this layer without a null check.
        spotPlayerStatusLayer = new HMSpotPlayerStatusLayer(pMapView, nomalDrawable, selDrawable);
    }

    //MapView的scale
    private double lastMapScale = 0.0;
    //默认文字大小
    private int mapTextSize = 26;

    /**
     * Method:HMAGSMapView
     * Description:构造函数
     */
    public HMAGSMapView(Context context, MapView mapView, HMAGSMapViewLisenner mapViewLisenner, int textZise) {
        // Only stores its arguments; no layer exists until the init methods run.
        pContext = context;
        pMapView = mapView;
        mapTextSize = textZise;
        pMapViewLisenner = mapViewLisenner;
    }

    /**
     * Method:initMap
     * Description:加载离线地图并初始化图层及事件
     */
    public void initMap(MapCenterAreaEntity mapEntity, String localMapUrl) {
        // If any argument is null it returns with nothing set up, and no load callback is ever
        // sent.
        if (null == pMapView || null == mapEntity || null == localMapUrl) return;
        //1、设置中心点所在区
        mapCenterEntity = mapEntity;
        Envelope initEnv = new Envelope(mapEntity.getdInitEnvXMin(), mapEntity.getdInitEnvYMin(),
                mapEntity.getdInitEnvXMax(), mapEntity.getdInitEnvYMax());
        // The envelope is built as (xmin, ymin, xmax, ymax) from the entity's initial bounds.
        pMapView.setExtent(initEnv);
        //2、加载离线地图
        pLocalMapLayer = new ArcGISLocalTiledLayer(localMapUrl);
        // Index 0 puts the basemap beneath every graphics layer added after it.
        pMapView.addLayer(pLocalMapLayer, 0);
        //3、初始化标注及其他图层
        //navi routing layer init
        naviRoutingLayer = new HMNaviRoutingLayer(pMapView, this);
        //polygon layer init
        polygonLayer = new HMMultiPolygonLayer(pMapView);
        //地图最大缩放级别
        pMapView.setMinResolution(HMGeoEngineManager.sharedInstance().scaleToResolution(mapEntity.getiMap_MaxScale()));
        //地图最小缩放级别
        pMapView.setMaxResolution(HMGeoEngineManager.sharedInstance().scaleToResolution(mapEntity.getiMap_MinScale()));
        //4、初始化事件
        initMapLisenners();
        //5、加载线程，监听初始化完成时间
        initMapLoadTimer();
    }

    /**
     * Method:exchangeMap
     * Description：在运行时显示其他地图
     */
    public void exchangeMap(MapCenterAreaEntity mapEntity, String localMapUrl) {
        // Swaps only the basemap and extent; the graphics layers, listeners, zoom limits and
        // mapCenterEntity kept from initMap stay as they were.
        if (null == pMapView || null == mapEntity || null == localMapUrl) return;
        //1、加载离线地图
        pMapView.removeLayer(pLocalMapLayer);
        pLocalMapLayer = new ArcGISLocalTiledLayer(localMapUrl);
        // The new basemap goes back to index 0 so it stays under the existing graphics layers.
        pMapView.addLayer(pLocalMapLayer, 0);
        //2、设置中心点所在区
        Envelope initEnv = new Envelope(mapEntity.getdInitEnvXMin(), mapEntity.getdInitEnvYMin(),
                mapEntity.getdInitEnvXMax(), mapEntity.getdInitEnvYMax());
        // A new poll thread starts below, so mapInitSuccessDone fires again once the new map has
        // loaded.
        pMapView.setExtent(initEnv);
        //3、加载线程，监听初始化完成时间
        initMapLoadTimer();
    }

    /**
     * Method:initMapLisenners
     * Description:注册地图事件监听
     */
    private void initMapLisenners() {
        //单击事件监听
        pMapView.setOnSingleTapListener(new OnSingleTapListener() {
            @Override
            public void onSingleTap(float x, float y) {
                if (null != pMapViewLisenner) {
                    // toMapPoint turns the screen pixel into map coordinates before the listener
                    // sees it.
                    pMapViewLisenner.mapSingleClickEnvent(pMapView.toMapPoint(x, y));
                }
            }
        });
        //拖拽事件监听
        pMapView.setOnPanListener(new OnPanListener() {
            //在地图滑动时调用
            @Override
            public void prePointerMove(float from_x, float from_y, float to_x, float to_y) {

            }

            //在地图滑动后调用
            @Override
            public void postPointerMove(float from_x, float from_y, float to_x, float to_y) {

            }

            //手指上移之前
            @Override
            public void prePointerUp(float from_x, float from_y, float to_x, float to_y) {

            }

            //手指上移之后
            @Override
            public void postPointerUp(float from_x, float from_y, float to_x, float to_y) {
                // Only pointer-up reports the touch, so the listener gets one call per pan
                // gesture, not one per move.
                mapPanTapTouch();
            }
        });

        //添加缩放地图的结束事件
        //矫正地图元素的比例
        pMapView.setOnPinchListener(new OnPinchListener() {

            @Override
            public void prePointersMove(float x, float y, float x2, float y2, double distance) {

            }

            @Override
            public void postPointersMove(float x, float y, float x2, float y2, double distance) {

            }

            @Override
            public void prePointersDown(float x, float y, float x2, float y2, double distance) {

            }

            @Override
            public void postPointersDown(float x, float y, float x2, float y2, double distance) {

            }

            @Override
            public void prePointersUp(float x, float y, float x2, float y2, double distance) {

            }

            @Override
            public void postPointersUp(float x, float y, float x2, float y2, double distance) {
                //矫正地图元素的比例
                responseToMapScaleChange();
                // The scale refresh starts first, then the touch callback follows.
                mapPanTapTouch();
            }
        });

        pMapView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Returning false leaves the click unconsumed; long presses reach the listener
                // through setOnLongPressListener below.
                return false;
            }
        });

        //单击放大地图级别
        pMapView.setOnZoomListener(new OnZoomListener() {
            //单击放大地图之前
            @Override
            public void preAction(float pivotX, float pivotY, double factor) {

            }

            //单击放大地图之后，放大级别的数据显示
            @Override
            public void postAction(float pivotX, float pivotY, double factor) {
                // Zoom-in taps follow the same path as a pinch: scale refresh, then touch
                // callback.
                responseToMapScaleChange();
                mapPanTapTouch();
            }
        });

        pMapView.setOnStatusChangedListener(new OnStatusChangedListener() {
            @Override
            public void onStatusChanged(Object o, STATUS status) {
                // Every status change goes through the same refresh; the runnable's 1000 threshold
                // drops those that leave the scale unchanged.
                responseToMapScaleChange();
            }
        });

        //长按事件，回调回去
        pMapView.setOnLongPressListener(new OnLongPressListener() {
            @Override
            public void onLongPress(float x, float y) {
                if (null != pMapViewLisenner) {
                    pMapViewLisenner.mapLongPressEnvent(pMapView.toMapPoint(x, y));
                }
            }
        });

    }

    /**
     * Method：mapPanTapTouch
     * Description:当地图触屏事件完成后
     */
    private void mapPanTapTouch() {
        if (null != pMapViewLisenner) {
            // Sent after pans, pinches and zoom taps, but not after single taps or long presses.
            pMapViewLisenner.mapTouchTapEnvent();
        }
    }

    /**
     * Method:responseToMapScaleChange
     * Description:地图级别变化的时候，刷新文字及播报层并回调
     */
    private void responseToMapScaleChange() {
        // Each call starts a new thread; the runnable locks this instance, so overlapping threads
        // run one at a time, and the listener below is told at once, without waiting for the
        // thread.
        new Thread(runnable_DrawSpotText).start();
        if (null != pMapViewLisenner) {
            pMapViewLisenner.mapScaleChange();
        }
    }

    /**
     * Method:initMapLoadTimer
     * Description:地图加载监听，地图加载完成后刷新UI
     */
    private void initMapLoadTimer() {
        // A Handler made without a Looper binds to the calling thread's Looper, so initMap and
        // exchangeMap must be called from a Looper thread such as the UI thread.
        Handler refreshUIHannler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Guards against a message that arrives after destroyAllMapResources has
                    // nulled the view.
                    if (null == pMapView) return;
                    if (null != pMapViewLisenner) {
                        pMapViewLisenner.mapInitSuccessDone();
                    }
                    //初始化的Scale
                    lastMapScale = pMapView.getScale();
                    //增加其他播报者
                    List<SpotBroadcastEntity> spotBroadcastEntities = HMSpotBroadcastManager.sharedInstance().getSpotBroadCasts();
                    // Fails if initSpotPlayerStatusLayerDrawable was not called before loading
                    // finished.
                    spotPlayerStatusLayer.addSpotPlayerPOIs(spotBroadcastEntities, pMapView.getScale());
                }
        };

        Runnable loadChecker = new Runnable() {
            @Override
            public void run() {
                // Polls isLoaded every 200 ms until the map reports loaded. The thread ends
                // without notifying if it is interrupted or the map view has been released.
                while (true) {
                    // A local copy keeps the null check and isLoaded on the same object even if
                    // destroyAllMapResources clears the field between them.
                    MapView mapView = pMapView;
                    if (null == mapView) return;
                    if (mapView.isLoaded()) break;
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                // Moves the result onto the Handler's thread, where the UI can be touched.
                refreshUIHannler.sendEmptyMessage(0);
            }
        };
        new Thread(loadChecker).start();
    }

    /**
     * Method:getCurrentMapView
     * Description:获取当前地图View
     */
    public MapView getCurrentMapView()
    {
        return pMapView;
    }

    /**
     * Method:mapviewZoomIn
     * Description:放大地图层级
     */
    public void mapviewZoomIn() {
        pMapView.zoomin();
        // postInvalidate asks for a redraw and may be called from threads other than the UI
        // thread.
        pMapView.postInvalidate();
    }

    /**
     * Method:mapviewZoomOut
     * Description:缩小地图层级
     */
    public void mapviewZoomOut() {
        pMapView.zoomout();
        pMapView.postInvalidate();
    }

    /**
     * Method:mapviewLocation
     * Description:定位当前位置，并切换至定位层级
     */
    public void mapviewLocation(boolean islock) {
        // The lock flag is always set; the map only recentres when locking and a location is
        // known.
        pLocationLayer.setLocation_Lock(islock);
        if (islock) {
            Location currentLocation = HMLocationManager.sharedInstance(pContext).getCurrentLocation();
            if (null != currentLocation) {
                // The point takes longitude as x and latitude as y.
                Point navPoint = new Point(currentLocation.getLongitude(), currentLocation.getLatitude());
                // Always zooms to a fixed 1:10000 scale, whatever the current scale.
                pMapView.zoomToScale(navPoint,10000);
                pMapView.postInvalidate();
            }
        }
    }

    /**
     * Method:centerMapAtPoint
     * Description:居中至某点
     */
    public void centerMapAtPoint(double dPointX, double dPointY) {
        Point navPoint = new Point(dPointX, dPointY);
        // Same fixed 1:10000 scale as mapviewLocation.
        pMapView.zoomToScale(navPoint, 10000);
        pMapView.postInvalidate();
    }

    /**
     * Method:showTargetLine
     * Description:绘制路径
     */
    public void showTargetLine(List<Point> ptList, int iLineColor, float fSize, boolean bShouldZoomToRealScale) {
        // Needs initMap to have created the routing layer; this overload draws the path as a line.
        naviRoutingLayer.drawRouteSolvingLines(ptList, iLineColor, fSize, bShouldZoomToRealScale);
    }

    /**
     * Method:showTargetLine
     * Description:绘制标点、选中点及起止点
     */
    public void showTargetLine(List<NaviPoint> midNavPois, Drawable startPointDraw, Drawable midDraw, Drawable endDraw) {
        // This overload draws only the start, middle and end markers, each with its own drawable.
        naviRoutingLayer.drawAllNaviPoi(midNavPois, startPointDraw, midDraw, endDraw);
    }

    /**
     * Method:clearAllPoiGraphics
     * Description:清除定位图层上所有标注点
     */
    public void clearAllPoiGraphics() {
        poiLocatingLayer.clearAllGraphics();
        // Unlike clearAllGraphics, which only posts an invalidate, this forces the layer to
        // redraw.
        poiLocatingLayer.refreshLayer();//强行刷新
    }

    /**
     * Method:clearAllRouteLineGraphics
     * Description:清除路线图层上所有标注点和路径
     */
    public void clearAllRouteLineGraphics() {
        naviRoutingLayer.clearAllGraphics();
        naviRoutingLayer.refreshLayer();
    }

    /**
     * Method:clearAllGraphics
     * Description:删除所有标注点和路线
     */
    public void clearAllGraphics() {
        poiLocatingLayer.clearAllGraphics();
        naviRoutingLayer.clearAllGraphics();
        pMapView.postInvalidate();
    }

    /**
     * Method:hideMapViewCallOut
     * Description:隐藏标点详细信息
     */
    public void hideMapViewCallOut() {
        // The callout is fetched again for each check and for the hide.
        if (null != pMapView.getCallout() && pMapView.getCallout().isShowing()) {
            pMapView.getCallout().hide();
        }
    }

    /**
     * Method:getLocationLayerLockStatus
     * Description:获取图层的锁定状态
     */
    public boolean getLocationLayerLockStatus() {
        return pLocationLayer.isLocation_Lock();
    }

    /**
     * Method:setNavStyle
     * Description:设置导航模式，锁定地图，并切换地图级别至指定级
     */
    public void setNavStyle() {
        // Nav mode starts on the location layer even when no usable position is known.
        pLocationLayer.startNaviMode();
        Location currentLocation = HMLocationManager.sharedInstance(pContext).getCurrentLocation();
        // A latitude of exactly 0.0 is taken as no fix, so the map then stays where it is.
        if (null != currentLocation && currentLocation.getLatitude() != 0.0) {
            Point navPoint = new Point(currentLocation.getLongitude(), currentLocation.getLatitude());
            // mapCenterEntity is set only in initMap, so that must have run before this.
            pMapView.zoomToScale(navPoint, mapCenterEntity.getiNav_Scale());
            pMapView.postInvalidate();
        }
    }

    /**
     * Method:stopNavStyle
     * Description:退出导航模式
     */
    public void stopNavStyle() {
        pLocationLayer.stopNavMode();
        // Resets the map to zero rotation on leaving nav mode.
        pMapView.setRotationAngle(0.0);
    }

    /**
     * Method:spotBroadcastChange
     * Description:播报POI发生变化,UI刷新
     */
    public void spotBroadcastChange() {
        final List<SpotBroadcastEntity> spotBroadcastEntities = HMSpotBroadcastManager.sharedInstance().getSpotBroadCasts();
        // Redraws all broadcast players from the manager's current list at the map's present
        // scale.
        spotPlayerStatusLayer.addSpotPlayerPOIs(spotBroadcastEntities, pMapView.getScale());
    }

    /**
     * Method:refreshDrawSpotAndTextLayer
     * Description:刷新文字（标注）层及其他监听圈（播报）层
     */
    public void refreshDrawSpotAndTextLayer() {
        // The cast layer refresh comes first, then the text refresh, which redraws the spot layer.
        refreshDrawSpotCastLayer();
        refreshDrawTextSymbolLayer();
    }

    /**
     * Method:refreshDrawSpotCastLayer
     * Description:更新覆盖物层
     */
    public void refreshDrawSpotCastLayer() {
        HMSpotBroadcastManager.sharedInstance().getSpotBroadCasts();
    }

    /**
     * Method:refreshDrawTextSymbolLayer
     * Description:更新文字显示层
     */
    public void refreshDrawTextSymbolLayer() {
        // The text refresh is routed through spotBroadcastChange.
        spotBroadcastChange();
    }

    /**
     * Method:destroyAllMapResources
     * Description:销毁所有地图资源
     */
    public void destroyAllMapResources() {
        if (null != pMapView) {
            // The map view drops its layers first; each layer is then released and nulled, so
            // later calls that use a layer hit null.
            pMapView.removeAll();
        }
        //释放定位图层
        if (null != pLocationLayer) {
            pLocationLayer.removeAll();
            pLocationLayer.recycle();
            pLocationLayer = null;
        }
        //释放播报状态图层
        if (null != spotPlayerStatusLayer) {
            spotPlayerStatusLayer.removeAll();
            spotPlayerStatusLayer.recycle();
            spotPlayerStatusLayer = null;
        }
        //释放导航图层
        if (null != naviRoutingLayer) {
            // The scale listener is cleared before release so the layer no longer calls back into
            // this object.
            naviRoutingLayer.clearMapScaleChangeLisenner();
            naviRoutingLayer.removeAll();
            naviRoutingLayer.recycle();
            naviRoutingLayer = null;
        }
        //释放标注层
        if (null != poiLocatingLayer) {
            poiLocatingLayer.clearMapScaleChangeLisenner();
            poiLocatingLayer.removeAll();
            poiLocatingLayer.recycle();
            poiLocatingLayer = null;
        }

        if (null != polygonLayer) {
            polygonLayer.removeAll();
            polygonLayer.recycle();
            polygonLayer = null;
        }

        if (null != pLocalMapLayer) {
            // The basemap is recycled, but its field is not nulled.
            pLocalMapLayer.recycle();
        }

        // The isRecycled check stops a second recycle; nulling pMapView also ends the load poll
        // loop at its next pass.
        if(null != pMapView && !pMapView.isRecycled()){
            pMapView.recycle();
            pMapView = null;
        }
        //反注册当前类
        HMSpotBroadcastManager.sharedInstance().unRegisBroadcastMapLisenner();
    }

    /**
     * Runs on the thread started by responseToMapScaleChange and locks this instance, so two of
     * these threads never run at once.
     */
    private Runnable runnable_DrawSpotText = new Runnable() {
        @Override
        public void run() {
            synchronized (HMAGSMapView.this) {
                // Example: with lastMapScale 5000, a scale of 5800 differs by 800 and nothing
                // happens; 6200 differs by 1200, so the baseline becomes 6200 and the layers
                // redraw.
                if(Math.abs(pMapView.getScale() - lastMapScale) > 1000){
                    lastMapScale = pMapView.getScale();
                    //刷新文字及播报层
                    refreshDrawSpotAndTextLayer();
                }
            }
        }
    };

    /**
     * mapLayerScaleChange
     * 矫正地图元素的绘制
     */
    @Override
    public void mapLayerScaleChange(Envelope scaleExtent) {
        //矫正地图元素的比例
        refreshDrawSpotAndTextLayer();
        // Layer-driven scale changes redraw at once on the caller's thread, with no 1000
        // threshold, then notify the listener.
        if (null != pMapViewLisenner) {
            pMapViewLisenner.mapScaleChange();
        }
    }
    @Override
    public void mapLayerScaleChange() {
        // Same path as the Envelope version.
        refreshDrawSpotAndTextLayer();
        if (null != pMapViewLisenner) {
            pMapViewLisenner.mapScaleChange();
        }
    }
    /**
     * updateLocation
     * 更新自身位置，并重新绘制
     */
    public void updateLocation(Location mapBeanLocation){
        // Needs initLocatingLayerDrawable to have run first.
        pLocationLayer.updateCurrentLocation(mapBeanLocation);
    }

}

/*
 * Sets up an ArcGIS MapView for the travel note screen. initMap bounds the extent and zoom range,
 * adds an offline tiled basemap and creates the POI and route layers. It also wires the view's
 * gesture and status listeners to the HMAGSMapViewLisenner callbacks and starts a background poll
 * that waits for the map to load. When loading finishes, a Handler on the calling thread notifies
 * the listener and draws any POIs that initTravelNotePois stored earlier, so those POIs must be
 * set before the load completes. destroyAllMapResources tears down the layers and the view, and
 * nulls the fields that the poll and callbacks read, which stops both.
 */
package com.belronex.niushoushan.Niushoushan.View.CustomViews.HMCustomMapView;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.ThematicLayer.HMLocationLayer;
import com.belronex.hmmaplib.HMMap.HMAGSMap.HMAGSMapManager.HMGeoEngineManager;
import com.belronex.hmmaplib.HMMap.HMAGSMap.MapView.HMAGSMapViewLisenner;
import com.belronex.niushoushan.Niushoushan.View.MapThematicLayers.HMTravelNotePoiLayer;
import com.belronex.niushoushan.Niushoushan.View.MapThematicLayers.HMTravelNoteRouteLayer;
import com.belronex.niushoushan.R;

import java.util.Date;
import java.util.List;

/**
 * 嗨游视图的mapview初始化类
 */
public class HMTravelNoteMapView
{
    private Context pContext;
    private MapView pMapView;

    private MapCenterAreaEntity mapCenterEntity;
    private HMLocationLayer pLocationLayer;
    private ArcGISLocalTiledLayer pLocalMapLayer;

    // 旅行详情图层
    private HMTravelNotePoiLayer  travelNotePoiLayer;
    private HMTravelNoteRouteLayer travelNoteRouteLayer;

    // 旅行详情需要的数据
    private List<PoiEntity> travelNotePois;
    private Date            currentDate;

    // 初始化地图的事件截取接口
    private HMAGSMapViewLisenner mapLisenner;

    /**
     * 构造器
     * 
     * @param context （Activity的context）
     * @param mapView （配置文件定义好的mapView）
     * @param lisenner （地图的事件截取器）
     */
    public HMTravelNoteMapView(Context context, MapView mapView, HMAGSMapViewLisenner lisenner)
    {
        // Only stores references; nothing on the map is set up until initLocatingLayerDrawable and
        // initMap are called.
        pContext = context;
        pMapView = mapView;
        mapLisenner = lisenner;
    }

    /**
     * 获取travelNotePoiLayer
     * 
     * @return （travelNotePoiLayer）
     */
    public HMTravelNotePoiLayer getTravelNotePoiLayer()
    {
        // Null until initMap has run with non-null arguments, and null again after
        // destroyAllMapResources.
        return travelNotePoiLayer;
    }

    /**
     * 创建定位的图层
     * 
     * @param d （定位图层的可画标记）
     */
    public void initLocatingLayerDrawable(Drawable d)
    {
        // The layer is built on pMapView, so a map view must have been passed in;
        // destroyAllMapResources later clears and recycles it.
        pLocationLayer = new HMLocationLayer(pMapView, d);
    }

    /**
     * 根据一个地图的空间范围对象对地图进行初始化
     * 
     * @param area （地图的空间范围对象）
     * @param pMapData （地图的文件路径）
     */
    public void initMap(MapCenterAreaEntity area, String pMapData)
    {
        // If the view, the area or the path is missing, nothing is set up and the layer fields
        // stay null, so the listeners, the load poll and the POI drawing never start.
        if (null != pMapView && null != area && null != pMapData)
        {
            // 设置地图真实的空间范围
            mapCenterEntity = area;
            // Envelope takes xmin, ymin, xmax, ymax in that order; applying it before any layer is
            // added sets the initial visible extent.
            Envelope pExtent = new Envelope(area.getdInitEnvXMin(), area.getdInitEnvYMin(), area.getdInitEnvXMax(),
                    area.getdInitEnvYMax());
            pMapView.setExtent(pExtent);

            // 地图数据加载
            pLocalMapLayer = new ArcGISLocalTiledLayer(pMapData);
            travelNotePoiLayer = new HMTravelNotePoiLayer(pMapView);
            travelNoteRouteLayer = new HMTravelNoteRouteLayer(pMapView);

            // Index 0 puts the basemap at the bottom of the layer stack, under any layer added
            // afterwards.
            pMapView.addLayer(pLocalMapLayer, 0);

            // 地图的缩放级别设定
            pMapView.setMinResolution(HMGeoEngineManager.sharedInstance().scaleToResolution(area.getiMap_MaxScale()));
            pMapView.setMaxResolution(HMGeoEngineManager.sharedInstance().scaleToResolution(area.getiMap_MinScale()));

            // 地图控件的几个事件捕捉接口
            initMapLisenners();
            // 初始化地图加载进度定时器（底层接口没有地图加载成功的接口，这里就监听它吧。。。）
            initMapLoadTimer();
        }
    }

    /**
     * 手动初始化地图的单击事件
     */
    private void initMapLisenners()
    {
        // 地图的单击点击事件捕捉
        pMapView.setOnSingleTapListener(new OnSingleTapListener()
        {
            // Screen pixels are converted to a map point before reaching the listener; with no
            // listener set, taps are ignored.
            @Override
            public void onSingleTap(float x, float y)
            {
                if (null != mapLisenner)
                {
                    mapLisenner.mapSingleClickEnvent(pMapView.toMapPoint(x, y));
                }
            }
        });

        // 地图的拖动事件（类似ios地图的touch_end）
        pMapView.setOnPanListener(new OnPanListener()
        {
            @Override
            public void prePointerMove(float fromX, float fromY, float toX, float toY)
            {
            }

            @Override
            public void postPointerMove(float fromX, float fromY, float toX, float toY)
            {
            }

            @Override
            public void prePointerUp(float fromX, float fromY, float toX, float toY)
            {
            }

            /**
             * 地图拖动结束后，（模拟ios地图的地图拖动并停止后事件）
             */
            @Override
            public void postPointerUp(float fromX, float fromY, float toX, float toY)
            {
                // Fires when the panning finger lifts, so the listener hears once per drag rather
                // than on every move.
                mapPanTapTouch();
            }
        });

        // 地图的缩放手势捕捉
        pMapView.setOnPinchListener(new OnPinchListener()
        {
            @Override
            public void prePointersMove(float x, float y, float x2, float y2, double distance)
            {
            }

            @Override
            public void postPointersMove(float x, float y, float x2, float y2, double distance)
            {
            }

            @Override
            public void prePointersDown(float x, float y, float x2, float y2, double distance)
            {
            }

            @Override
            public void postPointersDown(float x, float y, float x2, float y2, double distance)
            {
            }

            @Override
            public void prePointersUp(float x, float y, float x2, float y2, double distance)
            {
            }

            /**
             * 地图的缩放手势结束
             */
            @Override
            public void postPointersUp(float x, float y, float x2, float y2, double distance)
            {
                // ios地图响应地图缩放比例
                responseToMapScaleChange();
                // A pinch changes both zoom and position, so both callbacks fire, the scale change
                // first.
                mapPanTapTouch();
            }
        });

        pMapView.setOnLongClickListener(new View.OnLongClickListener()
        {

            @Override
            public boolean onLongClick(View v)
            {
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
        // 地图的缩放数字捕捉+加减
        pMapView.setOnZoomListener(new OnZoomListener()
        {
            @Override
            public void preAction(float pivotX, float pivotY, double factor)
            {
            }

            @Override
            public void postAction(float pivotX, float pivotY, double factor)
            {
                // Runs after each zoom step completes and sends the same two notifications, in the
                // same order, as a finished pinch.
                responseToMapScaleChange();
                mapPanTapTouch();
            }
        });

        // 地图的状态捕捉协议方法
        pMapView.setOnStatusChangedListener(new OnStatusChangedListener()
        {
            @Override
            public void onStatusChanged(Object source, STATUS status)
            {
                // The status value itself is ignored; any status change is passed on only as a
                // scale change.
                responseToMapScaleChange();
            }
        });
        // 地图的长按事件捕捉
        pMapView.setOnLongPressListener(new OnLongPressListener()
        {
            @Override
            public void onLongPress(float x, float y)
            {
                if (null != mapLisenner)
                {
                    // As with taps, the press position is handed over in map coordinates.
                    mapLisenner.mapLongPressEnvent(pMapView.toMapPoint(x, y));
                }
            }
        });
    }

    /**
     * 地图拖动或缩放操作
     */
    private void mapPanTapTouch()
    {
        // Shared by the end of a pan, a pinch and a zoom. The null check matters because
        // destroyAllMapResources clears the listener while gestures may still arrive.
        if (null != mapLisenner)
        {
            mapLisenner.mapTouchTapEnvent();
        }
    }

    /**
     * 地图的缩放级别响应方法
     */
    private void responseToMapScaleChange()
    {
        if (null != mapLisenner)
            mapLisenner.mapScaleChange();
    }

    /**
     * 使用子线程循环判断地图是否加载成功,并发送信息加载成功
     */
    private void initMapLoadTimer()
    {
        /**
         * 定时器加载完成后，刷新UI线程
         */
        final Handler refreshUIHannler = new Handler()
                                     {
                                         // Runs on the thread that created this Handler. The
                                         // no-argument constructor binds to that thread's Looper,
                                         // so initMap must be called on a Looper thread such as
                                         // the UI thread.
                                         @Override
                                         public void handleMessage(Message msg)
                                         {
                                             // 地图初始化完毕
                                             if (null != mapLisenner)
                                             {
                                                 mapLisenner.mapInitSuccessDone();
                                             }
                                             // POIs passed to initTravelNotePois before this
                                             // message arrives are drawn now with the spot icon;
                                             // POIs passed later are not drawn by this path.
                                             if (null != travelNotePois && travelNotePois.size() > 0)
                                                 travelNotePoiLayer.addTravelNotePOIs(travelNotePois, pContext
                                                         .getResources().getDrawable(R.drawable.mapicon_spot));
                                         }
                                     };

        // 子线程，定时器结束后发送显示地图的消息
        Runnable r = new Runnable()
        {
            @Override
            public void run()
            {
                // Polls every 200 ms and sends a single message on the first loaded check, then
                // exits. If the map never loads, the loop ends once the map is destroyed or the
                // thread is interrupted.
                while (true)
                {
                    // Reading the field once into a local keeps the null, recycled and loaded
                    // checks on the same object, even if destroyAllMapResources nulls the field
                    // mid-loop.
                    MapView mapView = pMapView;
                    if (null == mapView || mapView.isRecycled())
                    {
                        break;
                    }
                    if (mapView.isLoaded())
                    {
                        // The message carries no data; its arrival alone triggers the handler.
                        refreshUIHannler.sendEmptyMessage(0);
                        break;
                    }
                    try
                    {
                        Thread.sleep(200);
                    } catch (InterruptedException e)
                    {
                        // An interrupt is logged and ends the polling.
                        e.printStackTrace();
                        break;
                    }
                }
            }
        };
        // A new thread is started on each initMap call. No reference to it is kept, so it stops
        // only through the exits inside its loop.
        new Thread(r).start();
    }

    /**
     * 获取当前的MapView实例
     * 
     * @return （当前的MapView）
     */
    public MapView getCurrentMapView()
    {
        return pMapView;
    }

    /**
     * 初始化第一个旅行详情数据（fragment直接传过来的）
     * 
     * @param travelPoiList （第一个旅行详情的poi点）
     */
    public void initTravelNotePois(List<PoiEntity> travelPoiList)
    {
        // Stores the list by reference; destroyAllMapResources later clears this same list, which
        // also empties it for the caller.
        travelNotePois = travelPoiList;
    }

    /**
     * 初始化旅行详情的GPS轨迹数据
     * 
     * @param travleDate （当前旅行详情的GPS数据查询日期）
     */
    public void initTravelNoteGPSRecords(Date travleDate)
    {
        currentDate = travleDate;
    }

    /**
     * 定位到目标POI点
     */
    public void centerToTargetPoi(PoiEntity entity)
    {
        if (null != entity)
        {
            // Point takes x then y, so longitude goes first and latitude second; the view zooms to
            // scale 10000 centred on that point.
            pMapView.zoomToScale(new Point(entity.getdPoiLng(), entity.getdPoiLat()), 10000);
            // postInvalidate may be called from any thread to request a redraw.
            pMapView.postInvalidate();
        }
    }

    public void refreshMapPoiMarkersByCenterExtent()
    {
        // Requires initMap to have created the layer and destroyAllMapResources not to have run
        // yet, since that method nulls it.
        travelNotePoiLayer.refreshAllPOIMarker();
    }

    /**
     * 销毁mapview和其他的地图资源
     */
    public void destroyAllMapResources()
    {
        if (null != pMapView)
        {
            // Detaches all layers from the view before each one is cleared and recycled below.
            pMapView.removeAll();
        }
        if (null != pLocationLayer)
        {
            pLocationLayer.removeAll();
            pLocationLayer.recycle();
            pLocationLayer = null;
        }
        if (null != travelNotePoiLayer)
        {
            travelNotePoiLayer.removeAll();
            travelNotePoiLayer.recycle();
            travelNotePoiLayer = null;
        }
        if (null != travelNoteRouteLayer)
        {
            travelNoteRouteLayer.removeAll();
            travelNoteRouteLayer.recycle();
            travelNoteRouteLayer = null;
        }
        if (null != pLocalMapLayer)
        {
            pLocalMapLayer.recycle();
        }
        if (null != travelNotePois)
        {
            travelNotePois.clear();
            travelNotePois = null;
        }
        // With the listener gone, any late gesture or load callback does nothing.
        mapLisenner = null;
        if (null != pMapView && !pMapView.isRecycled())
        {
            // The recycled check prevents a second recycle on a repeat call, and nulling the field
            // makes a still-running load poll exit at its next check.
            pMapView.recycle();
            pMapView = null;
        }
    }
}

/*
 * Base graphics layer that keeps the MapView it draws on; every redraw posts an invalidate for the
 * whole map, and clearAllGraphics removes all graphics before asking for that redraw.
 */
package com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.BaseLayer;

import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;

public class HMBaseGraphicsLayer extends GraphicsLayer {
    public MapView pMapView;
    public HMBaseGraphicsLayer(MapView mapView) {
        super();
        pMapView = mapView;
    }

    /**
     * 强制更新图层 优化当前地图所有的图层Invalidate操作 以整个地图的刷新来操作
     */
    public void refreshLayer() {
        pMapView.postInvalidate();
    }

    /**
     * 旋转图层到某个角度
     */
    public void rotateLayer(double toAngle) {
    }

    /**
     * 清空所有的Graphic
     */
    public void clearAllGraphics() {
        this.removeAll();
        this.refreshLayer();
    }

    /**
     * 主动释放所有资源
     */
    public void destroy() {
        // After this, pMapView is null, so refreshLayer and clearAllGraphics must not be called on
        // this layer again.
        this.pMapView = null;
    }
}

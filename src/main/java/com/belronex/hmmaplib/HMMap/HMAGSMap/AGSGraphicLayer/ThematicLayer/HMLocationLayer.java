package com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.ThematicLayer;

import android.graphics.drawable.Drawable;
import android.location.Location;

import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.BaseLayer.HMBaseGraphicsLayer;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.HMDrawableUtil;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;

//HMLocationLayer 我的位置（小蓝点）
public class HMLocationLayer extends HMBaseGraphicsLayer {

    private Drawable locationDraw;
    /** the map follows the location */
    private boolean location_Lock;
    /** navigation: the map follows the location and turns with the heading */
    private boolean naviMode;

    /**
     * Building the layer adds it to the map view.
     */
    public HMLocationLayer(MapView view, Drawable locDrawable) {
        super(view);
        this.locationDraw = locDrawable;
        pMapView.addLayer(this);
    }

    public boolean isLocation_Lock() {
        return location_Lock;
    }

    public void setLocation_Lock(boolean location_Lock) {
        this.location_Lock = location_Lock;
    }

    public void startNaviMode() {
        naviMode = true;
        location_Lock = true;
    }

    public void stopNavMode() {
        naviMode = false;
        location_Lock = false;
    }

    /**
     * Draws the marker at the new position; a locked map is centred on it, and in navigation the
     * map turns so the heading points up.
     */
    public void updateCurrentLocation(Location location) {
        if (null == location || null == pMapView) {
            return;
        }
        this.removeAll();
        Point pt = new Point(location.getLongitude(), location.getLatitude());
        PictureMarkerSymbol pmarkSymbol = new PictureMarkerSymbol(HMDrawableUtil.getFixScaleDrawable(locationDraw));
        this.addGraphic(new Graphic(pt, pmarkSymbol));
        if (location_Lock) {
            pMapView.centerAt(pt, true);
        }
        if (naviMode && location.hasBearing()) {
            pMapView.setRotationAngle(-location.getBearing());
        }
        pMapView.postInvalidate();
    }
}

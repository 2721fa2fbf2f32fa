/*
 * Draws voice-guide spot markers. A marker is drawn only when the current map scale lies in the
 * entry's display range, and entries that are broadcasting get the selected image. Each marker
 * carries its scale range as attributes, and the map is redrawn without changing the view.
 */
package com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.ThematicLayer;

import android.graphics.drawable.Drawable;

import com.esri.android.map.MapView;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.BaseLayer.HMBaseGraphicsLayer;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.HMDrawableUtil;
import com.belronex.hmmaplib.HMMap.HMSpotBroadcast.SpotBroadcastEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//HMSpotPlayerStatusLayer spot语音导览
public class HMSpotPlayerStatusLayer extends HMBaseGraphicsLayer {

    /**
     * Image for spots that are not broadcasting.
     */
    private Drawable nomalSpotDraw;
    /**
     * Image for the spot whose broadcasting flag is set.
     */
    private Drawable selectSpotDraw;


    public HMSpotPlayerStatusLayer(MapView view, Drawable nomalDrawable, Drawable selectDrawable) {
        super(view);
        this.nomalSpotDraw = nomalDrawable;
        this.selectSpotDraw = selectDrawable;
        this.pMapView = view;
        pMapView.addLayer(this);
    }


    public void addSpotPlayerPOIs(List<SpotBroadcastEntity> data, double mapScale) {
        if (null == data || data.size() == 0) {
            return;
        }
        // Clears only when the input is not empty, so a null or empty list keeps the old markers.
        this.removeAll();
        int count = data.size();
        // Both images are scaled once, before the loop, and shared by all markers.
        Drawable select = HMDrawableUtil.getFixScaleDrawable(selectSpotDraw);
        Drawable nomal = HMDrawableUtil.getFixScaleDrawable(nomalSpotDraw);

        for (int i = 0; i < count; i++) {
            SpotBroadcastEntity tempPoi = data.get(i);
            // An entry is shown only when max <= mapScale <= min. For example, with max 1000 and
            // min 50000, a scale of 20000 is drawn and 60000 is skipped.
            if ((mapScale < tempPoi.getdMaxDisplayScale()) || ((mapScale > tempPoi.getdMinDisplayScale()))) {
                continue;
            }
            PictureMarkerSymbol pmarkSymbol;
            if (tempPoi.isBroadCastingFlag()) {
                pmarkSymbol = new PictureMarkerSymbol(select);
            } else {
                pmarkSymbol = new PictureMarkerSymbol(nomal);
            }

            // Every spot marker is shifted 8 along X from its point.
            pmarkSymbol.setOffsetX(8f);

            Point pt = new Point(tempPoi.getdPoiLongtitude(), tempPoi.getdPoiLatitude());
            Map<String, Object> attrs = new HashMap<>();
            // The entry's display range is stored on the graphic under Poi_ScaleMax and
            // Poi_ScaleMin.
            attrs.put("Poi_ScaleMax", tempPoi.getdMaxDisplayScale());
            attrs.put("Poi_ScaleMin", tempPoi.getdMinDisplayScale());
            Graphic graphic = new Graphic(pt, pmarkSymbol, attrs, 0);
            this.addGraphic(graphic);
        }
        // Only requests a redraw; the extent is left as it is.
        pMapView.postInvalidate();
    }

}

/*
 * Point layer that exposes a marker symbol and a graphic as public fields. Unlike the other layers
 * here, its constructor does not add itself to the map.
 */
package com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.BaseLayer;

import com.esri.android.map.MapView;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;

public class HMPointGraphicsLayer  extends HMBaseGraphicsLayer{
    public PictureMarkerSymbol pGeoSymbol;
    public Graphic               pGeoPointGraphic;

    public HMPointGraphicsLayer(MapView mapView) {
        super(mapView);

    }

    //TODO 这类图层需要添加基本的API操作接口.虽然现在用不到..

}

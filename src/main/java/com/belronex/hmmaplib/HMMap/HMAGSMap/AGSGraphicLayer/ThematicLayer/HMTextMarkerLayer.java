/*
 * Draws point-of-interest names as picture-marker graphics on an Esri map layer and reads them
 * back as PoiEntity objects. drawTextMakerSymbols writes the id, the name and the coordinates of
 * each entity into string attributes under fixed keys. queryAllGraphicFeatures looks up the same
 * keys and parses the coordinate strings back to doubles, so the two methods must keep the same
 * key names and the same string encoding.
 */
package com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.ThematicLayer;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.esri.android.map.MapView;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.BaseLayer.HMBaseGraphicsLayer;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.HMDrawableUtil;
import com.belronex.hmmaplib.HMMap.HMSpotBroadcast.SpotBroadcastEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HMTextMarkerLayer extends HMBaseGraphicsLayer {


    /**
     * 创建标注图层
     */
    public HMTextMarkerLayer(MapView mapView) {
        super(mapView);
        pMapView = mapView;
        // Each construction adds this layer to the given map, so a caller that builds a second
        // instance gets a second layer on the same map.
        pMapView.addLayer(this);
    }

    /**
     * 绘制文字标记
     *
     * @param poiData  兴趣点数据
     * @param fontSize 文字符号大小
     */
    public void drawTextMakerSymbols(List<SpotBroadcastEntity> poiData, double scale, int fontSize) {
        // A null or empty list returns before removeAll, so the graphics drawn last time stay on
        // the map.
        if (null == poiData || 0 == poiData.size()) {
            return;
        }

        //清空
        removeAll();

        // Each entity becomes one graphic. Duplicate entities are not merged, so two equal entries
        // draw two overlapping labels.
        int length = poiData.size();
        for (int i = 0; i < length; i++) {

            // The label is the name drawn in a fully opaque colour onto a new 200×200 ARGB bitmap,
            // and fontSize is passed through to the drawing helper.
            SpotBroadcastEntity poi = poiData.get(i);

            //生成文字图片符号
            PictureMarkerSymbol textSymbol = HMDrawableUtil.drawTextOnPic(Color.argb(255,76,121,58), fontSize,
                    poi.getpPoiName(), Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));

            //偏移
            textSymbol.setOffsetX(15.0f);
            // The offsets move the drawn image 15 and 10 units away from the anchor point; without
            // them the label would be centred on the coordinate.
            textSymbol.setOffsetY(10.0f);

            //点地理坐标
            Point textPoi = new Point(poi.getdPoiLongtitude(), poi.getdPoiLatitude());

            // Coordinates are stored as strings, and queryAllGraphicFeatures depends on that when
            // it casts to String and parses. A Double stored here would make that cast throw, and
            // the graphic would be skipped.
            Map<String, Object> attributesPoint = new TreeMap<String, Object>();
            attributesPoint.put("Poi_ID", poi.getpPoiID());
            attributesPoint.put("Poi_Name", poi.getpPoiName());
            attributesPoint.put("Poi_Lng", String.valueOf(poi.getdPoiLongtitude()));
            attributesPoint.put("Poi_Lat", String.valueOf(poi.getdPoiLatitude()));
            // The navigation coordinates are filled with the same longitude and latitude as the
            // display point.
            attributesPoint.put("Poi_NavLng", String.valueOf(poi.getdPoiLongtitude()));
            attributesPoint.put("Poi_NavLat", String.valueOf(poi.getdPoiLatitude()));

            Graphic textSymbolGra = new Graphic(textPoi, textSymbol, attributesPoint, 0);
            addGraphic(textSymbolGra);
        }
        // One repaint request is made after all graphics are added, not one per graphic.
        pMapView.postInvalidate();
    }

    /**
     * 查询所有兴趣实体
     */
    public List<PoiEntity> queryAllGraphicFeatures() {

        List<PoiEntity> list = new ArrayList<PoiEntity>();
        // An empty layer returns a new empty list without fetching graphic IDs.
        int count = this.getNumberOfGraphics();
        if (count == 0) {
            return list;
        }
        int[] graphicsID = this.getGraphicIDs();
        for (int id : graphicsID) {
            Graphic graphic = this.getGraphic(id);
            // Each graphic gets its own entity, which is only added to the list once every
            // attribute has been read and parsed.
            PoiEntity tempPoi = new PoiEntity();

            try {

                tempPoi.setsID((String) graphic.getAttributes().get("Poi_ID"));
                tempPoi.setsPoiName((String) graphic.getAttributes().get("Poi_Name"));
                // A missing key returns null, and Double.parseDouble(null) throws. That exception,
                // like a failed cast or a non-numeric string, is caught below.
                tempPoi.setdPoiNavLng(Double.parseDouble(((String) graphic.getAttributes().get("Poi_NavLng"))));
                tempPoi.setdPoiNavLat(Double.parseDouble((String) graphic.getAttributes().get("Poi_NavLat")));
                tempPoi.setdPoiLng(Double.parseDouble((String) graphic.getAttributes().get("Poi_Lng")));
                tempPoi.setdPoiLat(Double.parseDouble((String) graphic.getAttributes().get("Poi_Lat")));
                list.add(tempPoi);

            } catch (Exception ex) {
                // The failing graphic is only logged and left out of the list, so the result can
                // hold fewer entities than the layer has graphics.
                ex.printStackTrace();
            }
        }
        return list;
    }
}

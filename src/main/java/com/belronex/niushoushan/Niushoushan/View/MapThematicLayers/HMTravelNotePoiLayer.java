/*
 * Draws a set of POI entities as picture markers on the map, then moves the viewport to show them.
 * addTravelNotePOIs clears the layer, adds one Point graphic per entity through
 * drawTravelPoiPopOnMap, and finishes with refreshAllPOIMarker. Each entity's id, name and
 * coordinates are kept as graphic attributes, which queryAllTravelNoteGraphicFeatures reads back
 * to rebuild entities.
 */
package com.belronex.niushoushan.Niushoushan.View.MapThematicLayers;

import android.graphics.drawable.Drawable;

import com.esri.android.map.MapView;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.BaseLayer.HMBaseGraphicsLayer;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.HMDrawableUtil;
import com.belronex.hmmaplib.HMMap.HMAGSMap.HMAGSMapManager.HMGeoEngineManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行程游记 POI 图层
 */
public class HMTravelNotePoiLayer extends HMBaseGraphicsLayer {

	/**
	 * Registers the layer with the given map itself, so callers must not add it to the map again.
	 */
	public HMTravelNotePoiLayer(MapView pMap) {
		super(pMap);
		this.pMapView = pMap;
		this.pMapView.addLayer(this);

	}

	/**
	 * 添加旅行游记POI数据
	 *
	 * @param pPoiData
	 * @param pPoiMarkDrawable
	 */
	public void addTravelNotePOIs(List<PoiEntity> pPoiData,
			Drawable pPoiMarkDrawable) {
		// 预处理
		removeAll();
		// The layer has already been cleared at this point, so a null or empty list leaves it
		// empty without moving the viewport.
		if (null == pPoiData || pPoiData.size() == 0) {
			return;
		}

		// 绘制数据
		for (PoiEntity tempPoi : pPoiData) {
			drawTravelPoiPopOnMap(tempPoi, pPoiMarkDrawable);
		}

		// 刷新视口
		refreshAllPOIMarker();

	}

	/**
	 * 绘制单个POI
	 *
	 * @param tempPoi
	 * @param pPoiNoteDrawable
	 */
	private void drawTravelPoiPopOnMap(PoiEntity tempPoi,
			Drawable pPoiNoteDrawable) {
		// 获适合像素收缩后的图片
		Drawable pNewPoiMarkDrawable = HMDrawableUtil
				.getFixScaleDrawable(pPoiNoteDrawable);

		PictureMarkerSymbol pmarkSymbol = new PictureMarkerSymbol(
				pNewPoiMarkDrawable);
		Point pt = new Point(tempPoi.getdPoiLng(), tempPoi.getdPoiLat());
		Map<String, Object> attributes = new HashMap<String, Object>();
		attributes.put("Poi_ID",tempPoi.getsID());
		attributes.put("Poi_Name",tempPoi.getsPoiName());
		// Coordinates are stored as strings and parsed back with Double.parseDouble when queried,
		// so 118.79 is kept as "118.79" and returns as 118.79.
		attributes.put("Poi_Lng",String.valueOf(tempPoi.getdPoiLng()));
		attributes.put("Poi_Lat",String.valueOf(tempPoi.getdPoiLat()));
		Graphic graphic = new Graphic(pt, pmarkSymbol, attributes,0);
		addGraphic(graphic);
	}

	/**
	 *  刷新所有POI Marker 边界
	 */
	public void refreshAllPOIMarker() {
		if (getNumberOfGraphics() == 0) {
			return;
		}

		// 只有一个点时缩放到该点，多个点时调整视口
		if (getNumberOfGraphics() == 1) {

			int[] allGraphicsIDs = getGraphicIDs();
			for (int graphicID : allGraphicsIDs) {
				// Only the first ID is read, since the layer holds exactly one graphic here. The
				// cast relies on markers being Point geometries, as drawTravelPoiPopOnMap creates
				// them.
				Point graphicP = (Point) getGraphic(graphicID).getGeometry();
				pMapView.zoomToScale(graphicP,16000);
				break;
			}

		} else {

			// 得到所有的点数据
			List<Point> multiPoints = new ArrayList<Point>();
			int[] allGraphicsIDs = getGraphicIDs();
			for (int graphicID : allGraphicsIDs) {
				Point graphicP = (Point) getGraphic(graphicID).getGeometry();
				multiPoints.add(graphicP);
			}

			// Fits the viewport to an envelope around all markers, which the geo engine builds
			// with a buffer value of 300.
			Envelope pEnvelop = HMGeoEngineManager.sharedInstance()
					.calBufferEnvelopByMultiPoints(multiPoints, 300);
			pMapView.setExtent(pEnvelop);
		}

		pMapView.postInvalidate();

	}

	/**
	 * 获取所有热点标注数据
	 *
	 * @return
	 */
	public List<PoiEntity> queryAllTravelNoteGraphicFeatures() {
		// Returns an empty list, not null, when the layer has no graphics. Otherwise it holds one
		// new entity per graphic, in getGraphicIDs order, with only id, name, longitude and
		// latitude filled.
		List<PoiEntity> allPoiData = new ArrayList<PoiEntity>();

		if (getNumberOfGraphics() == 0) {
			return allPoiData;
		}

		// 读取数据
		int[] allGraphicIDs = getGraphicIDs();
		for (int graphID : allGraphicIDs) {

			PoiEntity poiEntity = new PoiEntity();
			poiEntity.sID = (String) getGraphic(graphID).getAttributes().get("Poi_ID");
			poiEntity.sPoiName = (String) getGraphic(graphID).getAttributes().get("Poi_Name");
			poiEntity.dPoiLng = Double.parseDouble((String)getGraphic(graphID).getAttributes().get("Poi_Lng"));
			poiEntity.dPoiLat = Double.parseDouble((String)(getGraphic(graphID).getAttributes().get("Poi_Lat")));
			allPoiData.add(poiEntity);
		}
		return allPoiData;
	}
}

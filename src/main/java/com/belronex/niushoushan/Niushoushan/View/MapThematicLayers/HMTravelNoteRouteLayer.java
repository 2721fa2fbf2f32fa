/*
 * Draws a travel track on the map: start and end markers for a list of navigation points, and
 * solid polylines for route coordinates. Graphics accumulate across calls until
 * clearAllNaviGraphics is called. Drawing a polyline can optionally fit the viewport to its
 * points, and drawing ends by requesting a map redraw.
 */
package com.belronex.niushoushan.Niushoushan.View.MapThematicLayers;

import android.graphics.drawable.Drawable;

import com.esri.android.map.MapView;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polyline;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.SimpleLineSymbol;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.NaviPoint;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.BaseLayer.HMBaseGraphicsLayer;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.HMDrawableUtil;
import com.belronex.hmmaplib.HMMap.HMAGSMap.HMAGSMapManager.HMGeoEngineManager;

import java.util.List;

/**
 * 旅行记录轨迹图层，包括旅行的序列以及路径
 */
public class HMTravelNoteRouteLayer extends HMBaseGraphicsLayer {

	public HMTravelNoteRouteLayer(MapView pMap) {
		super(pMap);
		this.pMapView = pMap;
		this.pMapView.addLayer(this);
	}

	/**
	 * 绘制所有的NaviPoi，用于地图显示
	 *
	 * @param points
	 */
	public void drawAllNaviPoi(List<NaviPoint> points, Drawable startPDraw,
			Drawable endPDraw) {
		if (null == points || points.size() == 0) {
			return;
		}

		// 遍历所有NaviPoi
		for (int i = 0; i < points.size(); i++) {

			// Only the first and last points get a marker; middle points keep a null symbol and
			// are skipped. With a single point the start branch wins, so only the start marker is
			// drawn.
			PictureMarkerSymbol pmarkSymbol = null;
			if (i == 0) {
				Drawable newPDraw = HMDrawableUtil
						.getFixScaleDrawable(startPDraw);
				pmarkSymbol = new PictureMarkerSymbol(newPDraw);// 开始点
			} else if (i == points.size() - 1) {
				Drawable newPDraw = HMDrawableUtil
						.getFixScaleDrawable(endPDraw);
				pmarkSymbol = new PictureMarkerSymbol(newPDraw);// 结束点
			}
			if (null == pmarkSymbol) {
				continue;
			}

			// 符号化
			Point targetP = naviPointToAgsPoint(points.get(i));
			// A null NaviPoint converts to a null Point and is skipped without a marker.
			if (null != targetP) {
				Graphic graphic = new Graphic(targetP, pmarkSymbol);
				addGraphic(graphic);
			}
		}

		pMapView.postInvalidate();
	}

	/**
	 * 绘制路径片段
	 *
	 * @param routeCollections
	 *            完成的路径线的坐标数据
	 * @param bCenter
	 *            是否描点路径前，调整视角
	 */
	public void drawRouteSolvingLines(List<Point> routeCollections,
			int lineColor, float lineSize, boolean bCenter) {
		// Thin public entry to addSinglePolyline; lineColor is passed straight to SimpleLineSymbol
		// as a color int.
		addSinglePolyline(routeCollections, lineColor, lineSize, bCenter);
	}

	/**
	 * 刷新
	 *
	 */
	public void refreshAllNaviGraphics() {
		refreshLayer();
	}

	/**
	 * 清除所有的导航模式下的绘制图形数据
	 *
	 */
	public void clearAllNaviGraphics() {
		clearAllGraphics();
	}

	/**
	 * 添加Polyline
	 *
	 * @param routeCollections
	 * @param lineColor
	 * @param lineSize
	 * @param bNeedCenterMapView
	 */
	private void addSinglePolyline(final List<Point> routeCollections,
			int lineColor, float lineSize, final boolean bNeedCenterMapView) {

		// A polyline needs at least two vertices, so shorter lists draw nothing and do not trigger
		// a redraw.
		if (null == routeCollections || routeCollections.size() < 2) {
			return;
		}

		Polyline pPolyline = HMGeoEngineManager.sharedInstance().makePolyline(
				routeCollections);
		SimpleLineSymbol pLineSymbol = new SimpleLineSymbol(lineColor,
				lineSize, SimpleLineSymbol.STYLE.SOLID);
		Graphic pLineGraphic = new Graphic(pPolyline, pLineSymbol);
		addGraphic(pLineGraphic);

		// centerMapByRouteCollections redraws after setting the extent, so only the other branch
		// needs its own postInvalidate.
		if (bNeedCenterMapView) {
			centerMapByRouteCollections(routeCollections);
		} else {

			pMapView.postInvalidate();
		}

	}

	/**
	 * 根据导航路径点调整视角
	 *
	 * @param pPathPointCollections
	 */
	public void centerMapByRouteCollections(List<Point> pPathPointCollections) {
		if (null == pPathPointCollections || pPathPointCollections.size() == 0) {
			return;
		}
		// Builds the view extent around the points with a buffer value of 200; a single point is
		// accepted here.
		Envelope pEnvelop = HMGeoEngineManager.sharedInstance()
				.calBufferEnvelopByMultiPoints(pPathPointCollections, 200);
		pMapView.setExtent(pEnvelop);

		pMapView.postInvalidate();
	}

	/**
	 * naviPoint 转化为agspoint
	 *
	 * @param pNaviPoint
	 * @return
	 */
	private Point naviPointToAgsPoint(NaviPoint pNaviPoint) {

		// Longitude becomes x and latitude becomes y; null input yields null.
		Point resultP = null;
		if (null != pNaviPoint) {
			resultP = new Point(pNaviPoint.getdLon(), pNaviPoint.getdLat());
		}
		return resultP;
	}

}

/*
 * Navigation layer that adds itself to the map on construction. It draws route stops as markers,
 * either start/middle/end icons or numbered labels, and draws route polylines. It also keeps one
 * line between two points that can be moved in place. The two kinds of shared state are the ID of
 * that line and an optional scale listener. Centering a route sets the map extent to a buffered
 * envelope of its points and then tells the listener.
 */
package com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.ThematicLayer;

import android.graphics.Bitmap;
import android.graphics.Color;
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

// 地图导航图层 可以添加、删除、更新规划的各类点的对象 重要节点红线绘制中心化操作
public class HMNaviRoutingLayer extends HMBaseGraphicsLayer {
    /**
     * Holds the ID that addGraphic returned for the latest line from drawNaviRedLine.
     * updateRedLine looks this ID up to move that line instead of adding another one.
     */
    private int _redLineGraphicID;
    /**
     * This listener may be null. It is cleared by clearMapScaleChangeLisenner and notified only
     * from centerMapByRouteCollections.
     */
    private HMMapLayerScaleLisenner scaleLisenner;

    public HMNaviRoutingLayer(MapView mapView, HMMapLayerScaleLisenner lisenner) {
        super(mapView);
        pMapView.addLayer(this);
        scaleLisenner = lisenner;
    }


    /**
     * The icon is chosen by index: the first point gets start, the last gets end, and the rest get
     * mid. With three points this gives start, mid, end. A single point gets start, because the i
     * == 0 test wins. Null entries are skipped but still count toward the index.
     */
    public void drawAllNaviPoi(List<NaviPoint> pois, Drawable pStartDrawable,
                               Drawable pMidDrawable,
                               Drawable pEndDrawable) {
        if (null == pois || pois.size() == 0) {
            return;
        }
        for (int i = 0; i < pois.size(); i++) {
            PictureMarkerSymbol pmarkSymbol;
            if (i == 0) {
                Drawable start = HMDrawableUtil.getFixScaleDrawable(pStartDrawable);
                pmarkSymbol = new PictureMarkerSymbol(start);
            } else if (i == pois.size() - 1) {
                Drawable end = HMDrawableUtil.getFixScaleDrawable(pEndDrawable);
                pmarkSymbol = new PictureMarkerSymbol(end);
            } else {
                Drawable mid = HMDrawableUtil.getFixScaleDrawable(pMidDrawable);
                pmarkSymbol = new PictureMarkerSymbol(mid);
            }
            Point targetP = naviPointToAgsPoint(pois.get(i));
            if (null != targetP) {
                Graphic graphic = new Graphic(targetP, pmarkSymbol);
                this.addGraphic(graphic);
            }
        }

        // A single invalidate is posted after all markers are added.
        pMapView.postInvalidate();
    }

    /**
     * 绘制有顺序的节点导航点
     *
     * @param pois           点集合
     * @param pNormalDrawble 正常的marker 导航点
     * @param pTopDrawable   文字上的标签
     * @param fontSize       文本大小
     */

    public void drawAllNaviPoiWithOrder(List<NaviPoint> pois, Drawable pNormalDrawble,
                                        Drawable pTopDrawable,
                                        int fontSize) {
        if (null == pois || pois.size() == 0) {
            return;
        }

        // Each point gets up to four graphics at the same location, kept apart only by Y offsets.
        // These are the marker, the top icon at 32, the name at 36 and the 1-based number at 7, so
        // i=0 shows "1". Unlike drawAllNaviPoi, this method posts no invalidate;
        // refreshAllNaviGraphics does that.
        for (int i = 0; i < pois.size(); i++) {
            NaviPoint tempPoi = pois.get(i);
            //正常的导航点绘制
            Drawable pTemDrawable = HMDrawableUtil.getFixScaleDrawable(pNormalDrawble);
            PictureMarkerSymbol pmarkSymbol = new PictureMarkerSymbol(pTemDrawable);
            String normalTitle = String.valueOf(i + 1);
            PictureMarkerSymbol pTmarkSymbol = HMDrawableUtil.drawTextOnPic(Color.WHITE, fontSize, normalTitle,
                    Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
            pTmarkSymbol.setOffsetY(7);

            //最上面的绘制和序列的绘制
            Drawable pTempTopDrawable = HMDrawableUtil.getFixScaleDrawable(pTopDrawable);
            PictureMarkerSymbol pmarkTopSymbol = new PictureMarkerSymbol(pTempTopDrawable);
            pmarkTopSymbol.setOffsetX(0);
            pmarkTopSymbol.setOffsetY(32);
            PictureMarkerSymbol pTextMpat = null;


            // Name length sets the font size: names under 4 characters use fontSize, and names of
            // 4 or more use fontSize - 4. For example, fontSize 16 with a 5-character name draws
            // the text at 12.
            if (tempPoi.getsName().length() < 4) {
                pTextMpat = HMDrawableUtil.drawTextOnPic(Color.WHITE, fontSize,
                        tempPoi.getsName(), Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
                pTextMpat.setOffsetY(36);
            } else if (tempPoi.getsName().length() == 4) {
                pTextMpat = HMDrawableUtil.drawTextOnPic(Color.WHITE, fontSize - 4,
                        tempPoi.getsName(), Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
                pTextMpat.setOffsetY(36);
            } else if (tempPoi.getsName().length() >= 5) {
                pTextMpat = HMDrawableUtil.drawTextOnPic(Color.WHITE, fontSize - 4,
                        tempPoi.getsName(), Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
                pTextMpat.setOffsetY(36);
            }
            //思路是通过偏移功能将一组点分离开来
            //逻辑上是一组点绘制一定的作用
            Point pt = new Point(tempPoi.getdLon(), tempPoi.getdLat());

            // Each graphic is created with no attributes and a draw order of 0.
            Graphic markgraphic = new Graphic(pt, pmarkSymbol, null, 0);
            this.addGraphic(markgraphic);
            Graphic topGraphic = new Graphic(pt, pmarkTopSymbol, null, 0);
            this.addGraphic(topGraphic);
            Graphic nameGraphic = new Graphic(pt, pTextMpat, null, 0);
            this.addGraphic(nameGraphic);
            // The number graphic is added last, after the marker, the top icon and the name.
            if (null != pTmarkSymbol) {
                Graphic textgraphic = new Graphic(pt, pTmarkSymbol, null, 0);
                this.addGraphic(textgraphic);
            }
        }
    }

    /**
     * 绘制规划的线路解析 规划中的解析很多都是这样来操作
     *
     * @param pointList 点集合
     * @param lineColor 线颜色
     * @param lineSize  线大小
     * @param isCenter  是否中心化
     */
    public void drawRouteSolvingLines(List<Point> pointList, int lineColor, float lineSize,
                                      boolean isCenter) {
        // Fewer than two points draws nothing. With isCenter set, the map is also moved to fit the
        // route.
        addSinglePolyline(pointList, lineColor, lineSize, isCenter);
    }

    /**
     * 导航中绘制红线
     *
     * @param startPoint 起点
     * @param targetPoint 目标点
     * @param lineColor   线颜色
     * @param lineSize    线大小
     */
    public void drawNaviRedLine(NaviPoint startPoint, NaviPoint targetPoint, int lineColor,
                                float lineSize) {
        // Each call adds a new line graphic and overwrites _redLineGraphicID, so updateRedLine can
        // move only the most recent line.
        Polyline pPolyline = new Polyline();
        pPolyline.startPath(new Point(startPoint.getdLon(), startPoint.getdLat()));
        pPolyline.lineTo(new Point(targetPoint.getdLon(), targetPoint.getdLat()));
        SimpleLineSymbol pLineSymbol = new SimpleLineSymbol(lineColor, lineSize, SimpleLineSymbol.STYLE.SOLID);
        Graphic _redLineGraphic = new Graphic(pPolyline, pLineSymbol);
        _redLineGraphicID = this.addGraphic(_redLineGraphic);
        this.refreshLayer();
    }

    /**
     * 更新红线
     *
     * @param startPoint 起点
     * @param targetPoint 目标点
     * @param lineColor   线颜色
     * @param lineSize    线大小
     */
    public void updateRedLine(NaviPoint startPoint, NaviPoint targetPoint, int lineColor, float
            lineSize) {
        // If the stored ID no longer finds a graphic, a new line is drawn with the given colour
        // and size. Otherwise only the geometry is replaced, so the line keeps its original symbol
        // and lineColor and lineSize have no effect.
        Graphic tempGraphic = getGraphic(_redLineGraphicID);
        if (null == tempGraphic) {
            drawNaviRedLine(startPoint, targetPoint, lineColor, lineSize);
        } else {
            Polyline pPolyline = new Polyline();
            pPolyline.startPath(new Point(startPoint.getdLon(), startPoint.getdLat()));
            pPolyline.lineTo(new Point(targetPoint.getdLon(), targetPoint.getdLat()));
            this.updateGraphic(_redLineGraphicID, pPolyline);
            this.refreshLayer();
        }

    }


    /**
     * 刷新导航图层
     */
    public void refreshAllNaviGraphics() {
        this.refreshLayer();
    }

    /**
     * 清楚导航图层中的Graphic
     */
    public void clearAllNaviGraphics() {
        this.clearAllGraphics();
    }


    //***************************内部方法**************************************

    private void addSinglePolyline(List<Point> pointCollections, int lineColor, float lineWidth,
                                   boolean bNeedCenter) {
        // With fewer than two points nothing is added and no refresh is posted.
        if (null == pointCollections || pointCollections.size() < 2)
            return;
        Polyline pPolyline = HMGeoEngineManager.sharedInstance().makePolyline(pointCollections);
        SimpleLineSymbol pLineSymbol = new SimpleLineSymbol(lineColor, lineWidth, SimpleLineSymbol.STYLE.SOLID);
        Graphic pLineGraphic = new Graphic(pPolyline, pLineSymbol);
        this.addGraphic(pLineGraphic);
        // When centering, centerMapByRouteCollections posts its own invalidate, so each branch
        // invalidates exactly once.
        if (bNeedCenter) {
            centerMapByRouteCollections(pointCollections);
        } else {
            pMapView.postInvalidate();
        }
    }

    public void centerMapByRouteCollections(List<Point> routePoints) {
        if (null == routePoints || routePoints.size() == 0) {
            return;
        }
        // The points' envelope is buffered by 200 before use. The extent is set before the
        // listener is called, so the listener sees the map already moved to pEnvelop.
        Envelope pEnvelop = HMGeoEngineManager.sharedInstance().calBufferEnvelopByMultiPoints(routePoints, 200);
        pMapView.setExtent(pEnvelop);
        pMapView.postInvalidate();
        if (null != scaleLisenner) {
            scaleLisenner.mapLayerScaleChange(pEnvelop);
        }
    }


    /**
     * A null NaviPoint gives a null Point, and drawAllNaviPoi skips drawing a marker for it.
     */
    private Point naviPointToAgsPoint(NaviPoint point) {
        Point agsPoint = null;
        if (null != point) {
            agsPoint = new Point(point.getdLon(), point.getdLat());
        }
        return agsPoint;
    }

    /**
     * After this, centerMapByRouteCollections still moves the map but reports the change to no
     * one.
     */
    public void clearMapScaleChangeLisenner() {
        scaleLisenner = null;
    }
}

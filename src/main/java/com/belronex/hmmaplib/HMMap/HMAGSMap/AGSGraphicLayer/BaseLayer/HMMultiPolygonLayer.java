/*
 * Graphics layer that adds itself to the map and draws filled areas. drawPassengerFlow replaces
 * the layer's contents with one shaded circle, one marker and an optional text label per entry.
 * The circle's fill colour comes from the entry's level. The drawSinglePolygon variants add one
 * polygon without clearing anything first. Every path ends in drawSingleGeometry, or in
 * drawPassengerFlow's own loop, and then posts a map invalidate.
 */
package com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.BaseLayer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.esri.android.map.MapView;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.SimpleFillSymbol;
import com.esri.core.symbol.SimpleLineSymbol;
import com.esri.core.symbol.Symbol;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.RealPassengerEntity;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.HMDrawableUtil;

import java.util.List;

public class HMMultiPolygonLayer extends HMBaseGraphicsLayer {
    public HMMultiPolygonLayer(MapView mapView) {
        super(mapView);
        // The layer registers itself with the map on construction, so callers must not add it
        // again.
        pMapView.addLayer(this);
    }

    /**
     * @param drawablePair 大屏客流数据
     */
    public void drawPassengerFlow(List<RealPassengerEntity> drawablePair,
                                  Drawable bMmarkerDrawable,
                                  int fontSize) {
        // A null or empty list returns without clearing, so the previous drawing stays visible.
        // Otherwise every graphic is removed first, so repeated calls replace the picture rather
        // than stacking on it.
        if (null == drawablePair || drawablePair.size() == 0) {
            return;
        } else {
            this.removeAll();
        }
        for (RealPassengerEntity item : drawablePair) {
            Point agsPoint = new Point(item.getdLongitude(), item.getdLatitude());
            Polygon circleHeap = getCircle(agsPoint, item.getiRadius());
            SimpleFillSymbol simFillSymbol = null;
            // All four levels use alpha 150 out of 255, so the circles stay semi-transparent over
            // the base map.
            switch (item.geteLevel()) {
                case Level_Comfortable://舒适
                    simFillSymbol = new SimpleFillSymbol(Color.argb(150, 126, 211, 33));
                    break;
                case Level_SubComfortable://较舒适
                    simFillSymbol = new SimpleFillSymbol(Color.argb(150, 255, 204, 51));
                    break;
                case Level_Crowd://拥挤
                    simFillSymbol = new SimpleFillSymbol(Color.argb(150, 245, 128, 99));
                    break;
                case Level_Congestion://饱和
                    simFillSymbol = new SimpleFillSymbol(Color.argb(150, 208, 2, 27));
                    break;
            }
            //建立绘制文本和图标的marker绘制
            Drawable pDrawable = HMDrawableUtil.getFixScaleDrawable(bMmarkerDrawable);

            PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(pDrawable);
            //绘制文本
            PictureMarkerSymbol pictureTextSymbol = HMDrawableUtil.drawTextOnPic(Color.argb(255, 76, 121, 58), fontSize,
                    item.getsAreaName(),
                    Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
            //文本向上偏移
            if (null != pictureTextSymbol) {
                pictureTextSymbol.setOffsetY(-20.0f);
            }
            // An outline width of 0 keeps the circle edge from adding a visible border.
            SimpleLineSymbol pLineSymbol = new SimpleLineSymbol(Color.WHITE, 0);

            simFillSymbol.setOutline(pLineSymbol);

            Graphic circleHeapGraphic = new Graphic(circleHeap, simFillSymbol);
            Graphic pictureTextGraphic = new Graphic(agsPoint, pictureTextSymbol);
            Graphic pictureMarkerGraphic = new Graphic(agsPoint, pictureMarkerSymbol);
            //首先添加数据点,之后添加markerd的GraphicID,最后添加文本的GraphicID
            this.addGraphic(circleHeapGraphic);
            this.addGraphic(pictureMarkerGraphic);
            if (null != pictureTextSymbol) {
                this.addGraphic(pictureTextGraphic);
            }
        }
        // A single invalidate is posted after the whole loop rather than one per item.
        pMapView.postInvalidate();
    }

    /**
     * Fewer than three points makes makePolygon return null, so nothing is added and no refresh is
     * posted.
     */
    public void drawSinglePolygon(List<Point> pointCollections, int polygonColor) {
        Polygon pPolygon = makePolygon(pointCollections);
        if (null != pPolygon) {
            SimpleFillSymbol pSymbol = new SimpleFillSymbol(polygonColor);
            drawSingleGeometry(pPolygon, pSymbol);
        }
    }

    public void drawSinglePolygon(Polygon pPolygon, int polygonColor) {
        if (null != pPolygon) {
            SimpleFillSymbol pSymbol = new SimpleFillSymbol(polygonColor);
            drawSingleGeometry(pPolygon, pSymbol);
        }
    }

    /**
     * The caller's symbol is used unchanged, so its fill and outline settings decide the look.
     */
    public void drawSinglePolygonOutLine(Polygon pPolygon, SimpleFillSymbol pSymbol) {
        if (null != pPolygon) {
            drawSingleGeometry(pPolygon, pSymbol);
        }
    }

    //=======================================================================
    private Polygon makePolygon(List<Point> pointCollections) {
        Polygon temPolygon = new Polygon();
        // Two points cannot enclose an area, so a null result tells callers to skip drawing.
        if (pointCollections == null || pointCollections.size() < 3)
            return null;
        for (int m = 0; m < pointCollections.size(); m++) {
            if (m == 0) {
                temPolygon.startPath(pointCollections.get(m));
            } else {
                temPolygon.lineTo(pointCollections.get(m));
            }
        }
        // Only path 0 is ever started here, so checking that path alone covers the whole polygon.
        if (!temPolygon.isClosedPath(0)) {
            temPolygon.closeAllPaths();
        }
        return temPolygon;
    }

    /**
     * Only Point, Polyline and Polygon geometries become graphics. Any other type adds nothing,
     * but the map is still invalidated.
     */
    private void drawSingleGeometry(Geometry pGeo, Symbol pSymbol) {//绘制单个图形
        if (pGeo.getType() == Geometry.Type.Point) {
            Graphic pointGraphic = new Graphic(pGeo, pSymbol);
            this.addGraphic(pointGraphic);
        }

        if (pGeo.getType() == Geometry.Type.Polyline) {
            Graphic lineGraphic = new Graphic(pGeo, pSymbol);
            this.addGraphic(lineGraphic);
        }

        if (pGeo.getType() == Geometry.Type.Polygon) {
            Graphic polygonGraphic = new Graphic(pGeo, pSymbol);
            this.addGraphic(polygonGraphic);
        }
        pMapView.postInvalidate();
    }

    /**
     * 求给出点的圆
     *
     * @param point  ,圆中心点
     * @param radius ，圆半径，单位米
     * @return 圆上的点集合
     */
    private Polygon getCircle(Point point, double radius) {
        Polygon circle = new Polygon();
        circle.setEmpty();
        // The radius is divided by 3600 and then by 30.87 before it is added to coordinates. For
        // example, 1000 becomes about 0.009 in the same units as the centre's X and Y.
        radius = radius / 3600 / 30.87;
        Point[] pointCollections = getPoints(point, radius);
        // The ring starts at pointCollections[0], the point directly above the centre, and then
        // joins the other 47 points in order.
        circle.startPath(pointCollections[0]);
        for (int i = 1; i < pointCollections.length; i++) {
            circle.lineTo(pointCollections[i]);
        }
        return circle;
    }

    private Point[] getPoints(Point Center, double Radius) {
        Point[] tempPoints;
        tempPoints = new Point[48];
        // The loop uses sin for X and cos for Y. So i=0 gives (X, Y+R), i=12 gives (X+R, Y) and
        // i=24 gives (X, Y−R). The 48 points therefore run clockwise from the top, 7.5 degrees
        // apart.
        for (double i = 0; i < 48; i++) {
            double tempX = Math.sin(2 * Math.PI * i / 48);
            double tempY = Math.cos(2 * Math.PI * i / 48);
            double resultX = Center.getX() + Radius * tempX;
            double resultY = Center.getY() + Radius * tempY;
            tempPoints[(int) i] = new Point(resultX, resultY);
        }
        return tempPoints;
    }
}

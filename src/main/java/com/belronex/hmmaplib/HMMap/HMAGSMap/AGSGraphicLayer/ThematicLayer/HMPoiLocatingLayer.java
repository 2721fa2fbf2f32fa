/*
 * Draws point-of-interest markers on an ArcGIS graphics layer, which adds itself to the map view
 * when it is built, and then moves the map to show what it drew. The public add methods (except
 * addTapLocatingPOIs) clear the layer and draw one or more picture-marker graphics per entity
 * through HMDrawableUtil. Each then calls refreshAllPOIMarker, which zooms to a lone graphic or
 * fits a buffered envelope around several, and tells the scale listener. In the list and team
 * methods, an entity flagged iOutStanding == 1 is held back and added after the others. Tap
 * markers carry a CLEAR attribute of 1, which lets checkAllPoiNeedRemove find them and wipe the
 * layer before the next tap marker is drawn.
 */
package com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.ThematicLayer;

import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.belronex.hmmaplib.HMMap.HMSpotBroadcast.HMSpotBroadcastManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HMPoiLocatingLayer extends HMBaseGraphicsLayer { //定位图层

    /**
     * Marker image for list entries that are not flagged outstanding.
     */
    private Drawable pNomalSymbol;

    /**
     * Marker image for list entries with iOutStanding == 1.
     */
    private Drawable pSelSymbol;

    /**
     * Marker image for the tap marker, which is drawn with clear == 1.
     */
    private Drawable pOtherSymbol;

    /**
     * Font size for the number labels on list markers and the name labels on team markers.
     */
    private int textSize;

    /**
     * Called after refreshAllPOIMarker changes the view; clearMapScaleChangeLisenner sets it to
     * null so later refreshes stop calling it.
     */
    private HMMapLayerScaleLisenner scaleLisenner;


    public HMPoiLocatingLayer(MapView view, Drawable normalDrawable, Drawable selDrawable, Drawable otherDrawable, HMMapLayerScaleLisenner lisenner, int textsize) {
        super(view);

        this.pMapView = view;

        this.pNomalSymbol = normalDrawable;
        this.pSelSymbol = selDrawable;
        this.pOtherSymbol = otherDrawable;
        // The layer registers itself with the map here, so callers do not add it themselves.
        pMapView.addLayer(this);
        this.textSize = textsize;
        this.scaleLisenner = lisenner;
    }


    // 根据poi信息 画出poi点位
    private void drawPoiPopOnMap(PoiEntity tempPoi, int i, int clear) {
        PictureMarkerSymbol pmarkSymbol;
        // clear == 1 always takes the tap image, whatever iOutStanding is; otherwise the image
        // depends on the outstanding flag.
        if (clear == 1) {
            Drawable other = HMDrawableUtil.getFixScaleDrawable(pOtherSymbol);
            pmarkSymbol = new PictureMarkerSymbol(other);
        }//单击显示
        else {
            if (tempPoi.getiOutStanding() == 1) {
                Drawable sel = HMDrawableUtil.getFixScaleDrawable(pSelSymbol);
                pmarkSymbol = new PictureMarkerSymbol(sel);
            } else {
                Drawable nomal = HMDrawableUtil.getFixScaleDrawable(pNomalSymbol);
                pmarkSymbol = new PictureMarkerSymbol(nomal);
            }
        }


        PictureMarkerSymbol numSymbol = null;


        // Only list markers get a number label. i is zero-based, so the entry at index 0 shows
        // "1".
        if (clear != 1) {
            String numStr = String.valueOf(i + 1);
            numSymbol = HMDrawableUtil.drawTextOnPic(Color.WHITE, this.textSize, numStr, Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));

            numSymbol.setOffsetY(7f);
        }

        // X is longitude and Y is latitude, passed to the map without projection.
        Point pt = new Point(tempPoi.getdPoiLng(), tempPoi.getdPoiLat());
        // The same attribute map, holding CLEAR, goes on both the marker and its label, so
        // checkAllPoiNeedRemove finds the flag on either graphic.
        Map<String, Object> attr = new TreeMap<>();
        attr.put("CLEAR", clear);
        Graphic markgraphic = new Graphic(pt, pmarkSymbol, attr, 0);
        this.addGraphic(markgraphic);


        if (null != numSymbol) {
            Graphic textgraphic = new Graphic(pt, numSymbol, attr, 0);
            this.addGraphic(textgraphic);
        }

    }

    //列表 搜索 加载poi数据
    public void addLocatingPOIs(List<PoiEntity> data) {
        // Empty or null input returns before the clear, so the markers already shown stay.
        if (null == data || data.size() == 0) {
            return;
        }
        this.clearAllGraphics();
        // At most 15 entries are drawn; for example, a list of 20 draws indexes 0 to 14 and
        // ignores the rest.
        int count = data.size() < 15 ? data.size() : 15;
        PoiEntity outStandPoi = null;
        int order = 0;
        for (int i = 0; i < count; i++) {
            PoiEntity tempPoi = data.get(i);
            // If several entries are flagged, each later one replaces the one held back before it.
            // Only the last flagged entry among the first 15 is drawn, after the loop.
            if (tempPoi.iOutStanding == 1) {
                outStandPoi = tempPoi;
                order = i;
                continue;// 跳过循环体内剩下还没有执行的语句，接着进行下一次条件的判断。
            } else {
                drawPoiPopOnMap(tempPoi, i, 0);
            }
        }
        if (null != outStandPoi) {
            // order keeps the entry's list index, so its number label still matches its place in
            // the list.
            drawPoiPopOnMap(outStandPoi, order, 0);
        }
        refreshAllPOIMarker();
    }


    //tap加载poi数据 添加点击展示的poi
    public void addTapLocatingPOIs(PoiEntity poi) {
        //          判断是否有多poi的数据，有继续进行清理数据
        checkAllPoiNeedRemove();
        // The index passed is never shown, because clear == 1 stops the number label from being
        // drawn.
        drawPoiPopOnMap(poi, 1, 1);
    }

    /**
     * Wipes the whole layer if any graphic has CLEAR == 1. List markers carry CLEAR 0 and survive.
     * Graphics with no CLEAR attribute make the int cast throw, and the catch swallows that.
     */
    public void checkAllPoiNeedRemove() {
        if (getNumberOfGraphics() != 0) {
            for (int id : getGraphicIDs()) {
                try {
                    Graphic g = getGraphic(id);
                    Object o = g.getAttributeValue("CLEAR");
                    int clear = (int) o;
                    if (clear == 1)
                        clearAllGraphics();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    //  团队地图 data队友位置列表
    public void addTeamMatePOIs(List<PoiEntity> data, Drawable bottomDrawable, Drawable topDrawable) {
        // Unlike addLocatingPOIs, the layer is cleared before the empty check, so an empty or null
        // list removes the current markers.
        removeAll();
        if (null == data || data.size() == 0) {
            return;
        }
        PoiEntity outStandPoi = null;
        for (int i = 0; i < data.size(); i++) {
            PoiEntity tempPoi = data.get(i);
            // As in addLocatingPOIs, the last flagged entry is held back and drawn after the loop.
            if (tempPoi.iOutStanding == 1) {
                outStandPoi = tempPoi;
                continue;
            } else {
                drawTeamPopOnMap(tempPoi, bottomDrawable, topDrawable);
            }
        }
        if (null != outStandPoi) {
            drawTeamPopOnMap(outStandPoi, bottomDrawable, topDrawable);
        }
        refreshAllPOIMarker();
    }


    /**
     * Chooses each entity's bottom image by getiPoiDisplay(): 1 takes the teacher image, any other
     * value the student image.
     */
    public void addTeamMatePOIs(List<PoiEntity> data, Drawable studentBottomDrawable, Drawable teacherBottomDrawable, Drawable topDrawable) {
        removeAll();
        if (null == data || data.size() == 0) {
            return;
        }
        PoiEntity outStandPoi = null;
        for (int i = 0; i < data.size(); i++) {
            PoiEntity tempPoi = data.get(i);
            if (tempPoi.iOutStanding == 1) {
                outStandPoi = tempPoi;
                continue;
            } else {
                if (tempPoi.getiPoiDisplay() == 1) {
                    drawTeamPopOnMap(tempPoi, teacherBottomDrawable, topDrawable);
                } else {
                    drawTeamPopOnMap(tempPoi, studentBottomDrawable, topDrawable);
                }
            }
        }
        if (null != outStandPoi) {
            if (outStandPoi.getiPoiDisplay() == 1) {
                drawTeamPopOnMap(outStandPoi, teacherBottomDrawable, topDrawable);
            } else {
                drawTeamPopOnMap(outStandPoi, studentBottomDrawable, topDrawable);
            }
        }
        refreshAllPOIMarker();
    }

    //添加队员汇聚点位
    public void addTeamGatherPOI(PoiEntity teamGatherPoi, Drawable gatherDrawable) {
        // The gather point replaces every other graphic. Being the only graphic, it makes
        // refreshAllPOIMarker zoom to it at scale 16000.
        removeAll();
        Drawable gather = HMDrawableUtil.getFixScaleDrawable(gatherDrawable);
        PictureMarkerSymbol pmarkSymbol = new PictureMarkerSymbol(gather);

        Point pt = new Point(teamGatherPoi.getdPoiLng(), teamGatherPoi.getdPoiLat());
        Graphic graphic = new Graphic(pt, pmarkSymbol);
        this.addGraphic(graphic);
        refreshAllPOIMarker();
    }


    //添加游记点位
    public void addTravelNotePOIs(List<PoiEntity> data, Drawable travelDrawable) {
        // The layer is cleared before the empty check, so an empty list leaves no markers.
        removeAll();
        if (null == data || data.size() == 0) {
            return;
        }

        for (PoiEntity poiEntity :
                data) {
            drawTravelPoiPopOnMap(poiEntity, travelDrawable);
        }
        refreshAllPOIMarker();
    }

    private void drawTravelPoiPopOnMap(PoiEntity tempPoi, Drawable travelnote) {
        Drawable fixedTravel = HMDrawableUtil.getFixScaleDrawable(travelnote);

        PictureMarkerSymbol pmarkSymbol = new PictureMarkerSymbol(fixedTravel);


        Point pt = new Point(tempPoi.getdPoiLng(), tempPoi.getdPoiLat());
        Graphic graphic = new Graphic(pt, pmarkSymbol);
        this.addGraphic(graphic);
    }


    //poi 团队数据绘制
    private void drawTeamPopOnMap(PoiEntity tempPoi, Drawable t_bottom, Drawable t_top) {
        // A team member becomes three graphics at one point: the top image offset 32 in Y, the
        // bottom image with no offset, and a name label offset 36 in Y.
        Drawable top = HMDrawableUtil.getFixScaleDrawable(t_top);
        PictureMarkerSymbol pmarkTopSymbol = new PictureMarkerSymbol(top);
        pmarkTopSymbol.setOffsetX(0);
        pmarkTopSymbol.setOffsetY(32f);

        Drawable bottom = HMDrawableUtil.getFixScaleDrawable(t_bottom);

        PictureMarkerSymbol pmarkBottomSymbol = new PictureMarkerSymbol(bottom);

        PictureMarkerSymbol nameSymbol = null;
        // All three length branches make the same call, so the label comes out the same for any
        // name length.
        if (tempPoi.getsPoiName().length() < 4) {
            nameSymbol = HMDrawableUtil.drawTextOnPic(Color.WHITE, this.textSize, tempPoi.getsPoiName(), Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        } else if (tempPoi.getsPoiName().length() == 4) {
            nameSymbol = HMDrawableUtil.drawTextOnPic(Color.WHITE, this.textSize, tempPoi.getsPoiName(), Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        } else if (tempPoi.getsPoiName().length() >= 5) {
            nameSymbol = HMDrawableUtil.drawTextOnPic(Color.WHITE, this.textSize, tempPoi.getsPoiName(), Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        }

        // nameSymbol is set by one of the three branches, since together they cover every name
        // length.
        nameSymbol.setOffsetY(36);
        Point pt = new Point(tempPoi.getdPoiLng(), tempPoi.getdPoiLat());
        Graphic topgraphic = new Graphic(pt, pmarkTopSymbol);
        Graphic bottomgraphic = new Graphic(pt, pmarkBottomSymbol);
        Graphic textgraphic = new Graphic(pt, nameSymbol);
        this.addGraphic(topgraphic);
        this.addGraphic(bottomgraphic);
        this.addGraphic(textgraphic);
    }

    public void drawThematicPOIs(List<PoiEntity> data, Drawable thematicDrawable) {
        if (null == data || data.size() == 0) {
            return;
        }
        // Clears only after the empty check. The drawable is scaled once, before the loop, and
        // reused for every entity.
        this.clearAllGraphics();
        Drawable thmatic = HMDrawableUtil.getFixScaleDrawable(thematicDrawable);
        for (int i = 0; i < data.size(); i++) {
            PoiEntity tempPoi = data.get(i);
            drawThematicPoi(tempPoi, thmatic);
        }
        refreshAllPOIMarker();
    }


    private void drawThematicPoi(PoiEntity poiEntity, Drawable thematicDrawable) {
        // A null entity or drawable is skipped without drawing anything.
        if (null == poiEntity || null == thematicDrawable) {
            return;
        }

        PictureMarkerSymbol pmarkSymbol = new PictureMarkerSymbol(thematicDrawable);


        Point pt = new Point(poiEntity.getdPoiLng(), poiEntity.getdPoiLat());
        Graphic graphic = new Graphic(pt, pmarkSymbol);
        this.addGraphic(graphic);
    }

    public void rotateGraphicAngel(double direction) {

    }


    //定位等情况下 刷新marker
    public void refreshAllPOIMarker() {
        // The test counts graphics, not entities. One list entry adds a marker and a number label,
        // so it gives 2 graphics and takes the envelope branch. A lone gather point or travel note
        // gives 1 and is zoomed to at scale 16000.
        if (getNumberOfGraphics() != 0) {
            if (getNumberOfGraphics() == 1) {
                for (int id : getGraphicIDs()) {
                    Point graphicP = (Point) getGraphic(id).getGeometry();
                    pMapView.zoomToScale(graphicP, 16000);
                    if (null != scaleLisenner) {
                        scaleLisenner.mapLayerScaleChange();
                    }
                    break;
                }
            } else {
                List<Point> multiPoints = new ArrayList<>();
                for (int id : getGraphicIDs()) {
                    Point graphicP = (Point) getGraphic(id).getGeometry();
                    // Points outside the scenic area stay on the map but are left out of the
                    // framing envelope.
                    if (!HMSpotBroadcastManager.sharedInstance().isCurrentLocInSenic(graphicP.getX(), graphicP.getY())) {
                        continue;
                    }
                    multiPoints.add(graphicP);
                }
                // Fits an envelope around the kept points, buffered by 300.
                Envelope pEnvelop = HMGeoEngineManager.sharedInstance().calBufferEnvelopByMultiPoints(multiPoints,
                        300);
                // A null envelope leaves the view unchanged and skips the listener and
                // postInvalidate.
                if (null == pEnvelop) {
                    return;
                }
                pMapView.setExtent(pEnvelop);

                if (null != scaleLisenner) {
                    scaleLisenner.mapLayerScaleChange(pEnvelop);
                }
            }
            pMapView.postInvalidate();
        }
    }

    public void clearAllPOIMarker() {
        this.clearAllGraphics();
    }

    public void clearMapScaleChangeLisenner() {
        this.scaleLisenner = null;
    }
}

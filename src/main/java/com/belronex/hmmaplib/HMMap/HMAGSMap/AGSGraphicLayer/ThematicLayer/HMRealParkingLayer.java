/*
 * Draws real-time parking lots as five graphics stacked at each lot's point: a top image with the
 * free-space count and the word "剩余" drawn over it, and a bottom image with the lot name under it.
 * It then fits the map view around all of them.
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
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.RealParkingEntity;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.BaseLayer.HMBaseGraphicsLayer;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.HMDrawableUtil;
import com.belronex.hmmaplib.HMMap.HMAGSMap.HMAGSMapManager.HMGeoEngineManager;

import java.util.ArrayList;
import java.util.List;

public class HMRealParkingLayer extends HMBaseGraphicsLayer {

    public HMRealParkingLayer(MapView view) {
        super(view);
        this.pMapView = view;
        pMapView.addLayer(this);
    }

    /**
     * With refresh true, existing graphics are removed first, even when the input is empty; with
     * refresh false, new lots are added to the ones already shown.
     */
    public void addRealParingLocatingPOIs(List<RealParkingEntity> parkingData,boolean refresh, Drawable prakdrawableTop, Drawable prakdrawableBottom, int
            textSize) {
        if (null == parkingData || parkingData.size() == 0) {
            if (refresh) {
                this.removeAll();
            }
            return;
        }
        if (refresh) {
            this.removeAll();
        }

        for (RealParkingEntity parkEntity :
                parkingData) {
            Drawable drawableTop = HMDrawableUtil.getFixScaleDrawable(prakdrawableTop);

            PictureMarkerSymbol pmarkSymbol = new PictureMarkerSymbol(drawableTop);
            // Free spaces are total minus current; for example, 120 spaces with 85 in use shows
            // "35".
            String numStr = String.valueOf(parkEntity.getiAllParkingCount() - parkEntity.getiCurParkingCount());
            String targetStr = "剩余";
            // The number (textSize + 2) is offset -18 in X and the word (textSize - 4) +12, both
            // at Y 15, so they sit side by side on the top image.
            PictureMarkerSymbol numSymbol = HMDrawableUtil.drawTextOnPic(Color.WHITE, textSize + 2, numStr,
                    Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
            numSymbol.setOffsetX(-18f);
            numSymbol.setOffsetY(15f);
            PictureMarkerSymbol leftSymbol = HMDrawableUtil.drawTextOnPic(Color.WHITE, textSize - 4, targetStr,
                    Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
            leftSymbol.setOffsetX(12f);
            leftSymbol.setOffsetY(15f);

            Point pt = new Point(parkEntity.getdLongitude(), parkEntity.getdLatitude());
            Graphic graphicmarkSymbol = new Graphic(pt, pmarkSymbol);
            Graphic graphicnumSymbol = new Graphic(pt, numSymbol);
            Graphic graphicleftSymbol = new Graphic(pt, leftSymbol);

            Drawable drawableBottom = HMDrawableUtil.getFixScaleDrawable(prakdrawableBottom);

            PictureMarkerSymbol pmark2Symbol = new PictureMarkerSymbol(drawableBottom);
            // The bottom image sits at Y -25 and the green name label (textSize - 2) at Y -35,
            // below the top image.
            pmark2Symbol.setOffsetY(-25);

            PictureMarkerSymbol textSymbol = HMDrawableUtil.drawTextOnPic(Color.argb(255, 0x4c, 0x79, 0x3a), textSize - 2,
                    parkEntity.getsParkingName(), Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
            textSymbol.setOffsetX(0f);
            textSymbol.setOffsetY(-35f);


            Graphic pmark2SymbolGra = new Graphic(pt, pmark2Symbol);
            Graphic textSymbolGra = new Graphic(pt, textSymbol);
            this.addGraphic(graphicmarkSymbol);
            this.addGraphic(graphicleftSymbol);
            this.addGraphic(graphicnumSymbol);
            this.addGraphic(pmark2SymbolGra);
            this.addGraphic(textSymbolGra);
        }


        // Fits the view once, after every lot has been added, rather than once per lot.
        refreshAllPOIMarker(pMapView.getScale());
    }

    /**
     * With more than one graphic, every graphic's point goes into a 300-buffered envelope that
     * becomes the map extent. A single lot already gives five graphics at the same point, so its
     * envelope is built from that one point repeated.
     */
    public void refreshAllPOIMarker(double mapScale) {
        if (getNumberOfGraphics() != 0) {
            if (getNumberOfGraphics() != 1) {
                List<Point> multiPoints = new ArrayList<>();
                for (int id : getGraphicIDs()) {
                    Point graphicP = (Point) getGraphic(id).getGeometry();
                    multiPoints.add(graphicP);
                }
                Envelope pEnvelop = HMGeoEngineManager.sharedInstance().calBufferEnvelopByMultiPoints(multiPoints,
                        300);
                pMapView.setExtent(pEnvelop);
            }
            // The layer is redrawn whether or not the extent changed.
            refreshLayer();
        }
    }

    public void clearAllPOIMarker() {
        this.removeAll();
    }
}

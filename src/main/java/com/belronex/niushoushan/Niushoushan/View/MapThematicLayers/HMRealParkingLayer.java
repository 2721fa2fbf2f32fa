/*
 * Shows live parking lots as stacks of picture symbols on an ArcGIS map layer and then fits the
 * map to them. addRealParingLocatingPOIs builds five point graphics per lot, clearing first when
 * asked. When the list has lots, it hands off to refreshAllPOIMarker, which sets the map extent
 * around every graphic on the layer and refreshes it. clearAllPOIMarker empties the layer without
 * moving the map.
 */
package com.belronex.niushoushan.Niushoushan.View.MapThematicLayers;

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

public class HMRealParkingLayer extends HMBaseGraphicsLayer
{
	public HMRealParkingLayer(MapView mapView)
	{
		super(mapView);
		pMapView = mapView;
		pMapView.addLayer(this);
	}
	
	/**
	 * A null or empty list clears the layer only when isRefresh is set. If isRefresh is false, new
	 * lots are added to the ones already shown. Each lot adds five graphics at the same point,
	 * separated only by pixel offsets.
	 */
	public void addRealParingLocatingPOIs(List<RealParkingEntity> parkingEntitys,boolean isRefresh,Drawable drawableTop,Drawable drawableBottom,int textSize)
	{
		if (null == parkingEntitys || 0 == parkingEntitys.size()) 
		{
			if (isRefresh)
			 removeAll();
			return;
		}
		if (isRefresh)
		 removeAll();
		for (RealParkingEntity parkEntity : parkingEntitys) 
		{
			// The two shared drawables are rescaled for each lot, and every lot gets its own
			// symbol objects.
			Drawable prakdrawableTop=drawableTop;
			prakdrawableTop=HMDrawableUtil.getFixScaleDrawable(prakdrawableTop);
			PictureMarkerSymbol pmarkSymbol=new PictureMarkerSymbol(prakdrawableTop);
			
			// Free spaces are the total count minus the current count: a total of 120 with 85
			// current shows 35.
			String numStr=String.valueOf(parkEntity.getiAllParkingCount()-parkEntity.getiCurParkingCount());
			String targetStr="剩余";
			// The number and the fixed label 剩余 share the point. Offsets of -23 and 8 set them
			// side by side.
			PictureMarkerSymbol numSymbol=HMDrawableUtil.drawTextOnPic(Color.WHITE, textSize, numStr, Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
			numSymbol.setOffsetX(-23);
			numSymbol.setOffsetY(0);
			
			PictureMarkerSymbol leftSymbol=HMDrawableUtil.drawTextOnPic(Color.WHITE, textSize-2, targetStr, Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
			leftSymbol.setOffsetX(8);
			leftSymbol.setOffsetY(0);
			
			Point pt = new Point(parkEntity.getdLongitude(), parkEntity.getdLatitude());
			Graphic graphicmarkSymbol= new Graphic(pt,pmarkSymbol);
			Graphic graphicnumSymbol= new Graphic(pt,numSymbol);
			Graphic graphicleftSymbol= new Graphic(pt,leftSymbol);
		
			Drawable drawableBottom2=drawableBottom;
			drawableBottom2=HMDrawableUtil.getFixScaleDrawable(drawableBottom2);
			PictureMarkerSymbol pmark2Symbol=new PictureMarkerSymbol(drawableBottom2);
			// The bottom marker and the lot name both take a Y offset of -35, and the marker is
			// also shifted 10 across.
			pmark2Symbol.setOffsetX(10);
			pmark2Symbol.setOffsetY(-35);
			
			PictureMarkerSymbol textSymbol=HMDrawableUtil.drawTextOnPic(Color.argb(255, 76, 121, 58), textSize-2, parkEntity.getsParkingName(), Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
			textSymbol.setOffsetX(0);
			textSymbol.setOffsetY(-35);
			
			Graphic pmark2SymbolGra= new Graphic(pt,pmark2Symbol);
			Graphic textSymbolGra= new Graphic(pt,textSymbol);
			addGraphic(graphicmarkSymbol);
			addGraphic(graphicleftSymbol);
			addGraphic(graphicnumSymbol);
			addGraphic(pmark2SymbolGra);
			addGraphic(textSymbolGra);
		}
		
		// The extent is recomputed after every add, including calls that append to earlier lots.
		double dLevel =pMapView.getScale();
		refreshAllPOIMarker(dLevel);
	}
	
	/*
	 * 聚焦所有的POI 标签
	 */
  public void refreshAllPOIMarker(double dScale)
  {
  	   int pGraphicCounts = getNumberOfGraphics();
  	   if (0==pGraphicCounts) 
  		return;
  	   // With exactly one graphic, the extent is left alone and only the layer refreshes. With
  	   // more, every graphic's point, including those from earlier calls, feeds an envelope
  	   // buffered by 300. A single lot already yields five copies of one point, so it takes this
  	   // branch.
  	   if (1!=pGraphicCounts)
  	   {
  		 List<Point> multiPoints = new ArrayList<Point>();
  	     for (int id :getGraphicIDs()) 
  	     {
  	    	Graphic g=getGraphic(id);
  	    	// The cast relies on each graphic on the layer being a point, which holds for every
  	    	// graphic this class adds.
  	    	Point graphicP=(Point) g.getGeometry();
  	    	multiPoints.add(graphicP);
  	     }
  	     Envelope pEnvelop = HMGeoEngineManager.sharedInstance().calBufferEnvelopByMultiPoints(multiPoints, 300);
		 pMapView.setExtent(pEnvelop);
  	   }
       refreshLayer();
  }
  
  public  void clearAllPOIMarker()
  {
	  // Unlike a refresh with an empty list, this leaves the map extent unchanged.
	  removeAll();
  }

}

/*
 * Draws filled polygons and passenger-flow circles as graphics on an ArcGIS map layer, which
 * registers itself with its map view when constructed. makePolygon turns a point list into a
 * single closed polygon. drawPassengerFlow turns each entity's centre and radius into a 48-vertex
 * ring through getCircle and getPoints, and colours it by crowd level. The polygon methods add to
 * whatever is already shown, while drawPassengerFlow replaces the whole layer. A redraw of the map
 * view is posted once graphics are added.
 */
package com.belronex.niushoushan.Niushoushan.View.MapThematicLayers;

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
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.BaseLayer.HMBaseGraphicsLayer;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.HMDrawableUtil;

import java.util.List;

public class HMMultiPolygonLayer extends HMBaseGraphicsLayer
{
	public HMMultiPolygonLayer(MapView mapView)
	{
		super(mapView);
		// Keeping the view lets the drawing methods post redraws, and adding the layer here makes
		// a new instance visible without a further call.
		pMapView = mapView;
		pMapView.addLayer(this);
	}

   public void drawSinglePolygon(List<Point> points,int simpleLineColor)
   {
	   Polygon zyPolygon = new Polygon();
	   // Fewer than three points gives null here, so nothing is drawn and no redraw is posted.
	   zyPolygon = makePolygon(points);
	   if (zyPolygon != null) 
	   {
		   // The one colour argument becomes the fill colour, and earlier graphics are kept, so
		   // repeated calls stack shapes on the layer.
		   SimpleFillSymbol polygonSymbol = new SimpleFillSymbol(simpleLineColor);
	       drawSingleGeometry(zyPolygon, polygonSymbol);
	   }
   }
   
   /**
    * A null or empty list returns before removeAll, so the previous graphics stay on the map. Any
    * other list replaces all graphics with three per entity: a fill circle, a marker and a name
    * label (left out when the entity has no name).
    */
   public void drawPassengerFlow(List<RealPassengerEntity> passEntities,Drawable richorMarker,int textSize)
   {
	   if (null == passEntities || 0 == passEntities.size()) 
  	  	return;
	   removeAll();
	   for (RealPassengerEntity passengerEntity : passEntities) 
	   {
		   SimpleFillSymbol psKbs = null;
		   // Longitude is used as X and latitude as Y, which matches how getPoints offsets the
		   // centre.
		   Point centerPoint = new Point(passengerEntity.getdLongitude(), passengerEntity.getdLatitude());
		   Polygon zyPolygon = new Polygon();
		   zyPolygon = getCircle(centerPoint, passengerEntity.getiRadius());
		   
		   RealPassengerEntity.PassengerLevel ePassLevel = passengerEntity.geteLevel();
		   // Every level uses alpha 125 of 255, so the map shows through about half, and the four
		   // levels differ only in RGB.
		   switch (ePassLevel) 
		   {
				case Level_Comfortable:
					psKbs = new SimpleFillSymbol(Color.argb(125, 126, 211, 33));
					break;
				case Level_SubComfortable:
					psKbs = new SimpleFillSymbol(Color.argb(125, 106, 180, 60));
					break;
				case Level_Crowd:
					psKbs = new SimpleFillSymbol(Color.argb(125, 245, 166, 35));
					break;
				case Level_Congestion:
					psKbs = new SimpleFillSymbol(Color.argb(125, 200, 2, 27));
					break;
		   	}
		   
		   Drawable pixmap = HMDrawableUtil.getFixScaleDrawable(richorMarker);
		   PictureMarkerSymbol pMarkSymbol = new PictureMarkerSymbol(pixmap);
		   
		   // The name is drawn onto a fresh 200 by 200 bitmap for each entity. When drawTextOnPic
		   // returns null, no label graphic is added, but the circle and marker still are.
		   Bitmap zbbTb = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		   PictureMarkerSymbol pZYAngleTextSymbol = HMDrawableUtil.drawTextOnPic(Color.argb(255, 76, 121, 58),textSize, passengerEntity.getsAreaName(), zbbTb);
		   if (null != pZYAngleTextSymbol)
			   pZYAngleTextSymbol.setOffsetY(-20.0F);
		   
		   // A zero-width white outline is set on the chosen fill before the circle graphic is
		   // built from it.
		   SimpleLineSymbol outlineSymbol = new SimpleLineSymbol(Color.WHITE,0);
		   psKbs.setOutline(outlineSymbol);
		   Graphic  zbGraphic = new Graphic(zyPolygon, psKbs);
		   
		   Graphic pZYAngleTextGraphic= new Graphic(centerPoint,pZYAngleTextSymbol);
		   Graphic MarkSymbolGraphic= new Graphic(centerPoint,pMarkSymbol);
	
		   addGraphic(zbGraphic);
		   addGraphic(MarkSymbolGraphic);
		   if (null != pZYAngleTextSymbol)
			   addGraphic(pZYAngleTextGraphic);
	}
     // A single redraw is posted after all entities are added, not one per entity.
     pMapView.postInvalidate();
   }
   
   public void drawSinglePolygon(Polygon zyPolygon,int simpleLineColor)
   {
	   if (zyPolygon != null) 
	   {
		   SimpleFillSymbol polygonSymbol = new SimpleFillSymbol(simpleLineColor);
	       drawSingleGeometry(zyPolygon, polygonSymbol);
	   }
   }

	private Polygon makePolygon(List<Point> points) 
	{
		Polygon temPolygon = new Polygon();
		// A ring needs at least three vertices, and null tells callers to draw nothing.
		if (points == null || points.size() < 3) 
		{
			temPolygon = null;
		} 
		else
		{
			for (int m = 0; m < points.size(); m++) 
			{
				if (m == 0)
					temPolygon.startPath(points.get(m));
				else
					temPolygon.lineTo(points.get(m));
			}
			// Only path 0 is checked because this method builds a single path.
			if (temPolygon.isClosedPath(0) == false) 
			{
				temPolygon.closeAllPaths();
			}
		}
		return temPolygon;
	}
	
	private void drawSingleGeometry(Geometry pGeo, Symbol pSymbol)
	{
    	// Point, polyline and polygon all get the same graphic. Any other geometry type adds
    	// nothing, yet a redraw is still posted.
    	if(pGeo.getType()==Geometry.Type.Point)
    	{
    		addGraphic(new Graphic(pGeo, pSymbol));
    	}
    	if(pGeo.getType()==Geometry.Type.Polyline)
    	{
    		addGraphic(new Graphic(pGeo, pSymbol));
    	}
    	if(pGeo.getType()==Geometry.Type.Polygon)
    	{
    		addGraphic(new Graphic(pGeo, pSymbol));
    	}
        pMapView.postInvalidate();
	}
	
	
	private Polygon getCircle(Point point,double radius)
	{
		Polygon polygon = new Polygon();   
		polygon.setEmpty();   
		// The radius is divided by 3600 and then by 30.87, which is a division by 111132. For
		// example, 1111.32 becomes 0.01 map units, so the ring spans 0.02 across.
		radius=radius/3600/30.87;
		Point[] points=getPoints(point, radius);  
   
		// The ring starts at vertex 0 and joins the other 47 in index order.
		polygon.startPath(points[0]);   
		for(int i=1;i<points.length;i++)
		{   
			polygon.lineTo(points[i]);   
		}  
		return polygon;   
	}
	  
	private Point[] getPoints(Point centerPoint , double radius)
	{
		Point[] points=new Point[48];   
		// Vertex i sits at angle 2πi/48, so neighbours are 7.5 degrees apart. Sin drives X and cos
		// drives Y: i=0 lies at Y plus radius, i=12 at X plus radius, and the walk runs clockwise.
		for(double i=0 ; i<48 ; i++)
		{   
			double pointX = centerPoint.getX() + radius * Math.sin(2*Math.PI * i / 48);   
			double pointY = centerPoint.getY() + radius * Math.cos(2*Math.PI * i / 48);   
			points[(int)i]=new Point(pointX,pointY);   
		}
		return points;   
	}
	
}

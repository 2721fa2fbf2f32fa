package com.esri.core.internal.util;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;

public class GeometryUtil {
	
	public static SpatialReference WGS84_REFERENCE = SpatialReference.create(4326);
	public static double HALF_WORLD_DEGREES = 180.0;
	public static double WEB_MERCATOR_HALF_WIDTH = 20037508.34;
	
	/**
	* Checks whether the x range lies outside the pannable extent of the spatial reference.
	* @param xMin
	* @param xMax
	* @param sr
	* @returns true or false
	*/
	public static boolean isOutsidePannableExtent(double xMin, double xMax, SpatialReference sr){
		boolean outsidePannableExtent = false;
		if(sr != null){
			Envelope pannableExtent = pannableExtent(sr);
			if (pannableExtent != null)
				outsidePannableExtent = xMin < pannableExtent.getXMin() || xMax > pannableExtent.getXMax();
		}
		return outsidePannableExtent;
	}

	public static void wrapEnvelope(Envelope env, double pannableXMin, double pannableXMax, SpatialReference sr){
		// shift the center back into the pannable range by whole multiples of twice pannableXMax
		if (getPannableWidth(sr) != 0){
			// Assumes a range centred on zero. With pannableXMax 180, width 360: a centre of 200
			// moves by ceil(20/360)=1 width to -160, and 560 moves by 2 widths to -160.
			double width = pannableXMax * 2.0;
			
			double centerX = env.getCenterX();
			double centerY = env.getCenterY();
			
			if (centerX > pannableXMax) {
			  centerX = centerX - Math.ceil(Math.abs(centerX - pannableXMax) / width) * width;
			  
			} else if (centerX < pannableXMin) {
			  centerX = centerX + Math.ceil(Math.abs(centerX - pannableXMin) / width) * width;
			}
			double newLeft = centerX - env.getWidth()/2.0;
			double newRight = centerX + env.getWidth()/2.0;

			double newBottom = centerY - env.getHeight()/2.0;
			double newTop = centerY + env.getHeight()/2.0;
			
			// Only the centre moves; the envelope's width and height are kept.
			env.setCoords(newLeft, newBottom, newRight, newTop);
		}
		
	}
	
	/**
	 * Web Mercator gives 40075016.68, WGS84 gives 360, otherwise the pannable extent's width. Zero
	 * makes wrapEnvelope do nothing.
	 */
	static double getPannableWidth(SpatialReference sr){
		double width = 0;
		if (isAnyWebMercator(sr)) {
		  width = 2.0 * WEB_MERCATOR_HALF_WIDTH; // approximates web mercator
		} else if (isWGS84(sr)) {
		  width =  2.0 * HALF_WORLD_DEGREES; // 360 degrees
		} else if (pannableExtent(sr) != null) {
		  width = pannableExtent(sr).getWidth();
		}
		return width;
	}

	// The spatial reference of esri-geometry-api has no isWGS84/isAnyWebMercator/getPannableExtent.
	public static boolean isWGS84(SpatialReference sr) { return sr.getID() == 4326; }

	public static boolean isAnyWebMercator(SpatialReference sr) { int id = sr.getID(); return id == 102100 || id == 102113 || id == 3857; }

	static Envelope pannableExtent(SpatialReference sr) {
		return isWGS84(sr) ? new Envelope(-HALF_WORLD_DEGREES, -90, HALF_WORLD_DEGREES, 90) : isAnyWebMercator(sr)
				? new Envelope(-WEB_MERCATOR_HALF_WIDTH, -WEB_MERCATOR_HALF_WIDTH, WEB_MERCATOR_HALF_WIDTH, WEB_MERCATOR_HALF_WIDTH) : null;
	}
}

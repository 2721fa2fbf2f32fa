/*
 * Draws scenic points of interest as icons and name labels on an ArcGIS map layer and reads their
 * details back from the graphics' attributes. drawTextMakerSymbols loads the POIs through
 * SpotBroadcastDao, replaces the layer's contents, and keeps only those whose scale range includes
 * the given scale. It then maps each type string to a 45 by 45 icon. Every graphic it adds carries
 * the POI's id, name, type and coordinates as attributes, with numbers stored as strings.
 * queryAllGraphicFeatures parses those attributes back into PoiEntity objects.
 */
package com.belronex.niushoushan.Niushoushan.View.MapThematicLayers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.esri.android.map.MapView;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.BaseLayer.HMBaseGraphicsLayer;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.HMDrawableUtil;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.Map.SpotBroadcastDao;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HMTextMarkerSymbolLayer extends HMBaseGraphicsLayer
{
	public HMTextMarkerSymbolLayer(MapView mapView)
	{
		super(mapView);
		pMapView = mapView;
		pMapView.addLayer(this);
	}
	
	public void drawTextMakerSymbols(double dLevel,int textSize,Context context)
  	{
		// Icons are scaled to these sizes before they become marker symbols.
		int drawIconW=45;
		int drawIconH=45;
		List<PoiEntity> poiData=queryAllTextSymbols(context);
		// A null or empty result returns before removeAll, so the previously drawn POIs stay
		// shown.
		if (null == poiData || 0 == poiData.size()) 
	  		return;
		// Clearing happens before the scale filter, so if no POI fits the scale the layer ends up
		// empty.
		removeAll();
		int iPoiCount = poiData.size();
		for (int i = 0; i < iPoiCount; i++) 
		{
			PoiEntity tempPoi = poiData.get(i);
			// A POI is kept only when getiPoiScaleMax() <= dLevel <= getiPoiScaleMin(). With max
			// 1000 and min 50000, a scale of 20000 draws it, while 60000 skips it.
			if (dLevel<tempPoi.getiPoiScaleMax()||dLevel>tempPoi.getiPoiScaleMin()) 
			{
				continue;
			}		
			Drawable drawable = null;
			// A null type gets no icon. Types are matched against string resources, so matching
			// follows the app's current resources.
			if(null!=tempPoi.getsPoiType())
			{
				// Only spots get a name label, offset by (15, 10) from the point, and they also
				// get an icon like the other types.
				if (tempPoi.getsPoiType().equals(context.getString(R.string.POI_TYPE_SPOT))) 
				{
					Bitmap zbbTb = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
					PictureMarkerSymbol pZYAngleTextSymbol = HMDrawableUtil.drawTextOnPic(Color.argb(255, 76, 121, 58),textSize, tempPoi.getsPoiName(), zbbTb);
					pZYAngleTextSymbol.setOffsetX(15.0F);
					pZYAngleTextSymbol.setOffsetY(10.0F);
					Point pt = new Point(tempPoi.getdPoiLng(),tempPoi.getdPoiLat());
					// The label carries the same attributes as the icon, so
					// queryAllGraphicFeatures returns each drawn spot twice, once per graphic.
					Map<String, Object> atts = new TreeMap<String, Object>();
					atts.put("Poi_ID", tempPoi.getsID());
					atts.put("Poi_Name",tempPoi.getsPoiName());
					atts.put("PoiType_ID", tempPoi.getsPoiType());
					atts.put("Poi_Lng", String.valueOf(tempPoi.getdPoiLng()));
					atts.put("Poi_Lat", String.valueOf(tempPoi.getdPoiLat()));
					atts.put("Poi_NavLng", String.valueOf(tempPoi.getdPoiNavLng()));
					atts.put("Poi_NavLat", String.valueOf(tempPoi.getdPoiNavLat()));
					Graphic pZYAngleTextGraphic= new Graphic(pt,pZYAngleTextSymbol,atts,0);
					addGraphic(pZYAngleTextGraphic);
					drawable = HMDrawableUtil.zoomDrawable(context.getResources().getDrawable(R.drawable.mapicon_spot), drawIconW, drawIconH);  //景区
				} 
				else if (tempPoi.getsPoiType().equals(context.getString(R.string.POI_TYPE_CATER))) 
				{
					drawable = HMDrawableUtil.zoomDrawable(context.getResources().getDrawable(R.drawable.mapicon_food),drawIconW, drawIconH);	// 餐饮
				}
				else if(tempPoi.getsPoiType().equals(context.getString(R.string.POI_TYPE_WC)))
				{
					drawable = HMDrawableUtil.zoomDrawable(context.getResources().getDrawable(R.drawable.mapicon_washroom),drawIconW, drawIconH);	// 卫生间
				}
				else if(tempPoi.getsPoiType().equals(context.getString(R.string.POI_TYPE_EMERGENCY))) 
				{
					drawable = HMDrawableUtil.zoomDrawable(context.getResources().getDrawable(R.drawable.mapicon_hospital),drawIconW, drawIconH);  // 医院
				}
				else if(tempPoi.getsPoiType().equals(context.getString(R.string.POI_TYPE_ENTRANCE))) 
				{
					drawable = HMDrawableUtil.zoomDrawable(context.getResources().getDrawable(R.drawable.mapicon_entrance),drawIconW, drawIconH);  // 景区入口
				}
				else if(tempPoi.getsPoiType().equals(context.getString(R.string.POI_TYPE_PARK))) 
				{
					drawable = HMDrawableUtil.zoomDrawable(context.getResources().getDrawable(R.drawable.mapicon_park),drawIconW, drawIconH); // 停车场
				}
				else if(tempPoi.getsPoiType().equals(context.getString(R.string.POI_TYPE_SHOP))) 
				{
					drawable = HMDrawableUtil.zoomDrawable(context.getResources().getDrawable(R.drawable.mapicon_shop),drawIconW, drawIconH);  // 商店
				}
				else if(tempPoi.getsPoiType().equals(context.getString(R.string.POI_TYPE_STATION))) 
				{
					drawable = HMDrawableUtil.zoomDrawable(context.getResources().getDrawable(R.drawable.mapicon_bus),drawIconW, drawIconH); //公交站
				}
				else if(tempPoi.getsPoiType().equals(context.getString(R.string.POI_TYPE_CENTER))) 
				{
					drawable = HMDrawableUtil.zoomDrawable(context.getResources().getDrawable(R.drawable.mapicon_tourcenter),drawIconW, drawIconH);  // 游客中心
				}
			}
        
            // These attributes are built for every kept POI, but they are attached only when an
            // icon exists. A type that matches no resource adds nothing to the layer.
            Point pt = new Point(tempPoi.getdPoiLng(),tempPoi.getdPoiLat());
    	    Map<String, Object> atts = new TreeMap<String,Object>();
    	    atts.put("Poi_ID", tempPoi.getsID());
    	    atts.put("PoiType_ID",tempPoi.getsPoiType());
    	    atts.put("Poi_Name",tempPoi.getsPoiName());
    	    atts.put("Poi_Lng",String.valueOf(tempPoi.getdPoiLng()));
    	    atts.put("Poi_Lat",String.valueOf(tempPoi.getdPoiLat()));
    	    atts.put("Poi_NavLng",String.valueOf(tempPoi.getdPoiNavLng()));
    	    atts.put("Poi_NavLat",String.valueOf(tempPoi.getdPoiNavLat()));
    	    if (null != drawable) 
    	    {
    	    	PictureMarkerSymbol pmarksymbol =new PictureMarkerSymbol(drawable);
    	        // The icon is offset by -10 on both axes, which places it apart from a spot's
    	        // label.
    	        pmarksymbol.setOffsetX(-10.0F);
     		    pmarksymbol.setOffsetY(-10.0F);
     		    Graphic pSymbolGraphic= new Graphic(pt,pmarksymbol,atts,0);
     		    addGraphic(pSymbolGraphic);
			}
		}
		// One redraw is posted after the loop, covering every graphic it added.
		pMapView.postInvalidate();
  	}
	
	
	private List<PoiEntity> queryAllTextSymbols(Context context)
	{
	   	  // A new DAO is built on every draw, so the POI data is read again on each call.
	   	  SpotBroadcastDao spotBroadcastDao=new SpotBroadcastDao(context);
	   	  List<PoiEntity> poiEntities=spotBroadcastDao.getAllSenicPoiWithLanguage();
	   	  return poiEntities;
	}
	
	public List<PoiEntity> queryAllGraphicFeatures()
	{
		List<PoiEntity> poiEntityList=new ArrayList<PoiEntity>();
		int iGraphicCounts = getNumberOfGraphics();
		// An empty layer yields an empty list rather than null.
		if (0==iGraphicCounts) 
			return poiEntityList;
		for (int iID:getGraphicIDs()) 
		{
			Graphic g=getGraphic(iID);
			// Graphics without attributes are skipped, so they never reach the parsing below.
			if (null==g||null==g.getAttributes()) 
				continue;
			PoiEntity poiEntity=new PoiEntity();
			try
			{
				poiEntity.setsID((String)g.getAttributes().get("Poi_ID"));
				poiEntity.setsPoiName((String)g.getAttributes().get("Poi_Name"));
				// Coordinates pass through String.valueOf before parsing, so a missing key becomes
				// "null" and throws NumberFormatException. The catch then drops that graphic and
				// the loop moves on to the next.
				poiEntity.setdPoiNavLng(Double.parseDouble(String.valueOf(g.getAttributes().get("Poi_NavLng"))));
				poiEntity.setdPoiNavLat(Double.parseDouble(String.valueOf(g.getAttributes().get("Poi_NavLat"))));
				poiEntity.setdPoiLng(Double.parseDouble(String.valueOf(g.getAttributes().get("Poi_Lng"))));
				poiEntity.setdPoiLat(Double.parseDouble(String.valueOf(g.getAttributes().get("Poi_Lat"))));
				poiEntity.setsPoiType((String) g.getAttributes().get("PoiType_ID"));
				poiEntityList.add(poiEntity);
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return poiEntityList;
	}
}

/*
 * Reads point-of-interest and map-setting rows from the local database through the shared DBHelper
 * instance, and writes the default map extent back. Each method builds a SQL string, runs it with
 * rawQuery or rawUpdate, and copies the string values of each row map into PoiEntity,
 * PoiMapCenterAreaEntity or MapScaleEntity objects, parsing numbers with Integer.parseInt and
 * Double.parseDouble. Localized text is read by adding the LanguageEntity short name to a column
 * prefix such as poi_name_. Apart from the context passed to BaseDao, nothing is kept between
 * calls, so the methods can be called in any order.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.TourismService;

import android.content.Context;
import android.location.Location;

import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Dao.Base.BaseDao;
import com.belronex.niushoushan.Niushoushan.Model.DB.Helper.DBHelper;
import com.belronex.niushoushan.Niushoushan.Model.Language.LanguageEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.MapCenterAreaEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.PoiMapCenterAreaEntity;
import com.belronex.niushoushan.Niushoushan.Model.map.MapScaleEntity;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PoiDao extends BaseDao{
	public PoiDao(Context context) {
		super(context);
	}
	//获取所有旅游景点
	public List getNavPoiListwithLaguage(LanguageEntity pLanguageEntity){
		List<PoiEntity> ScenicList=null;
		PoiEntity  mPoiEntity;
		String sLanguage=pLanguageEntity.getShortName();
		// The short name is used twice, here in ORDER BY and below as the map key, so both must
		// name the same column; for example, "cn" gives poi_name_cn.
		String sSql="select * from v_poi_all  where Poi_OneKeyNav = '"+context.getResources().getString(R.string.POI_TYPE_SPOT)+"' order by poi_name_"+sLanguage;
		List<Map<String, String>> data =  DBHelper.getInstance(context).rawQuery(sSql);
		ScenicList=new ArrayList<PoiEntity>();
		for(int i=0;i<data.size();i++){
			 Map<String, String> mapData=data.get(i);
			 mPoiEntity=new PoiEntity();
			 String sPoiName="poi_name_"+sLanguage;
			 mPoiEntity.setsPoiName(mapData.get(sPoiName));
			 mPoiEntity.setdPoiLat(Double.parseDouble(mapData.get("Poi_Lat")));
			 mPoiEntity.setdPoiLng(Double.parseDouble(mapData.get("Poi_Lng")));
			 mPoiEntity.setdPoiNavLat(Double.parseDouble(mapData.get("Poi_NavLat")));
			 mPoiEntity.setdPoiNavLng(Double.parseDouble(mapData.get("Poi_NavLng")));
			 mPoiEntity.setsPoiType(mapData.get("PoiType_ID"));
			 ScenicList.add(mPoiEntity);
		}
		return ScenicList;
	}
	/**
	 * Only the first row of TB_DefaultMapSacle is read. The result is null when the table is
	 * empty; otherwise it holds the map scale, centre and navigation scale parsed from that row.
	 */
	public PoiMapCenterAreaEntity getDefualtMapCenterArea(){
		List<Map<String, String>> data=null;
		PoiMapCenterAreaEntity mPoiMapCenterAreaEntity=null;
		String sSql="";
		sSql="select * from TB_DefaultMapSacle";
		data =  DBHelper.getInstance(context).rawQuery(sSql);
		// The entity is created before the row check and replaced by null when there are no rows.
		mPoiMapCenterAreaEntity = new PoiMapCenterAreaEntity();
		if(data.size()==0){
			mPoiMapCenterAreaEntity=null;
		}
		else{
			Map<String, String> mapData=data.get(0);
			mPoiMapCenterAreaEntity.setiMapScale(Integer.parseInt(mapData.get("Map_Scale")));
			mPoiMapCenterAreaEntity.setdCenterLat(Double.parseDouble(mapData.get("Center_Lat")));
			mPoiMapCenterAreaEntity.setdCenterLng(Double.parseDouble(mapData.get("Center_Lng")));
			mPoiMapCenterAreaEntity.setiNavigationScale(Integer.parseInt(mapData.get("Nav_Scale")));
		}
		return mPoiMapCenterAreaEntity;
	}
	/**
	 * Returns every row of the given PoiType_ID, with ID, localized name, coordinates and type.
	 * When a location is given, each entity also gets its distance from that location.
	 */
	public List<PoiEntity> getPoiByPoiType(String sPoiTypeId,LanguageEntity pLanguageEntity, Location pLocationPoint){
		List<PoiEntity> ScenicList=null;
		PoiEntity  mPoiEntity;

		String sLanguage=pLanguageEntity.getShortName();
		String sSql="select * from v_poi_all where PoiType_ID = "+ sPoiTypeId;
		List<Map<String, String>> data =  DBHelper.getInstance(context).rawQuery(sSql);
		ScenicList=new ArrayList<PoiEntity>();
		for(int i=0;i<data.size();i++){
			 Map<String, String> mapData=data.get(i);
			 mPoiEntity=new PoiEntity();
			 String sPoiName="poi_name_"+sLanguage;
			 mPoiEntity.setsPoiName(mapData.get(sPoiName));
			 mPoiEntity.setdPoiLat(Double.parseDouble(mapData.get("Poi_Lat")));
			 mPoiEntity.setdPoiLng(Double.parseDouble(mapData.get("Poi_Lng")));
			 mPoiEntity.setsID(mapData.get("Poi_ID"));
			 mPoiEntity.setdPoiNavLat(Double.parseDouble(mapData.get("Poi_NavLat")));
			 mPoiEntity.setdPoiNavLng(Double.parseDouble(mapData.get("Poi_NavLng")));
			 mPoiEntity.setsPoiType(mapData.get("PoiType_ID"));
			 // Without a location, every entity gets a distance of 0.0 rather than keeping an
			 // unset value.
			 if(pLocationPoint!=null){
			 	// The entity is passed only after its coordinates are set, so the distance call
			 	// must stay after those setters.
			 	Double dDistance=PublicUtil.GetDistanceWithCurrentLocation(pLocationPoint, mPoiEntity);
			 	mPoiEntity.dPoiDistance=dDistance;
			 }else{
				 mPoiEntity.dPoiDistance=0.0;
			 }
			 ScenicList.add(mPoiEntity);
		}
		return ScenicList;
	}
	/**
	 * The statement has no WHERE clause, so every row of TB_DefaultMapSacle receives the same
	 * extent and scales. Numbers are joined into the SQL text by Java's string conversion of the
	 * getter results.
	 */
	public void updateDefualtMapCenterArea(MapCenterAreaEntity pMapCenterAreaEntity){
		String sSql="";
		sSql="update  TB_DefaultMapSacle set InitEnvXMin = "+pMapCenterAreaEntity.getdInitEnvXMin()+",InitEnvYMin="+pMapCenterAreaEntity.getdInitEnvYMin()+",InitEnvXMax ="+pMapCenterAreaEntity.getdInitEnvXMax()+",InitEnvYMax="+pMapCenterAreaEntity.getdInitEnvYMax()+",Nav_Scale="+pMapCenterAreaEntity.getiNav_Scale()+",Loc_Scale="+pMapCenterAreaEntity.getiLoc_Scale()+",Map_MaxScale="+pMapCenterAreaEntity.getiMap_MaxScale()+",Map_MinScale="+pMapCenterAreaEntity.getiMap_MinScale();
		DBHelper.getInstance(context).rawUpdate(sSql);
	}
	//取得所有旅游景点
	public List<PoiEntity> getAllSenicPoiWithLanguage(){
		List<PoiEntity> ScenicList=null;
		PoiEntity  mPoiEntity;
		String sSql ="SELECT A.Poi_ID,B.Text_Language_cn AS Poi_Name,A.Poi_Lat,A.Poi_Lng,A.Poi_NavLat,A.Poi_NavLng,A.Poi_Display,A.Poi_ScaleMax,A.Poi_ScaleMin,C.PoiType_ID FROM TB_Poi A LEFT JOIN TB_Language_Text_Sync B ON B.Text_Key = A.Poi_Name LEFT JOIN TB_PoiTypeRelationship C ON C.Poi_ID = A.Poi_ID";
		List<Map<String, String>> data =  DBHelper.getInstance(context).rawQuery(sSql);
		ScenicList=new ArrayList<PoiEntity>();
		for(int i=0;i<data.size();i++){
			 Map<String, String> mapData=data.get(i);
			 mPoiEntity=new PoiEntity();
			 mPoiEntity.setsID(mapData.get("Poi_ID"));
			 mPoiEntity.setsPoiName(mapData.get("Poi_Name"));
			 mPoiEntity.setdPoiLat(Double.parseDouble(mapData.get("Poi_Lat")));
			 mPoiEntity.setdPoiLng(Double.parseDouble(mapData.get("Poi_Lng")));
			 mPoiEntity.setdPoiNavLat(Double.parseDouble(mapData.get("Poi_NavLat")));
			 mPoiEntity.setdPoiNavLng(Double.parseDouble(mapData.get("Poi_NavLng")));
			 mPoiEntity.setsPoiType(mapData.get("PoiType_ID"));
			 mPoiEntity.setiPoiDisplay(Integer.parseInt(mapData.get("Poi_Display")));
			 mPoiEntity.setiPoiScaleMax(Integer.parseInt(mapData.get("Poi_ScaleMax")));
			 mPoiEntity.setiPoiScaleMin(Integer.parseInt(mapData.get("Poi_ScaleMin")));
			 // The filter runs after every field is parsed, so a hidden row with a non-numeric
			 // value still throws.
			 if(mPoiEntity.iPoiDisplay==1){
				 ScenicList.add(mPoiEntity);
			 }

		}
		return ScenicList;
	}
	/**
	 * Scans every PoiLevel_Min value, then stores the smallest as the map's max scale and the
	 * largest as its min scale. For example, levels 500, 2000 and 10000 give a max scale of 500
	 * and a min scale of 10000. The scale array stays null.
	 */
	public MapScaleEntity getMapScale(){
		List<Map<String, String>> data=null;
		MapScaleEntity mMapScaleEntity = new MapScaleEntity();
		List pArrayOfScale = null;
		String sSql="select * from TB_PoiLevel order by PoiLevel_Min";

		int iMax,iMin;
		iMax=-999999;
		iMin=999999;
		data =  DBHelper.getInstance(context).rawQuery(sSql);
		// Every row is compared, so the result is the smallest and largest PoiLevel_Min whatever
		// the order (the column is TEXT, so the query sorts it as text). An empty table leaves the
		// starting values.
		for(int i=0;i<data.size();i++){
			Map<String, String> map = data.get(i);
			int iPoiLevel_Min = Integer.parseInt(map.get("PoiLevel_Min"));
			if(iPoiLevel_Min>iMax){
				iMax=iPoiLevel_Min;
			}
			if(iPoiLevel_Min<iMin){
				iMin=iPoiLevel_Min;
			}
		}

		mMapScaleEntity.setpMapScaleArray(pArrayOfScale);
		mMapScaleEntity.setiMapMaxScale(iMin);
		mMapScaleEntity.setiMapMinScale(iMax);

		return mMapScaleEntity;
	}

	/**
	 * 根据poi获取对应的电话
	 * @param sPoiId
	 * @param iPoiType
	 * @return
	 */
	public String getPoiTelByPoiId(String sPoiId, int iPoiType){
		String sPoiTel = null;
		// The int is compared as text with the resource strings, so a branch matches only when the
		// resource holds exactly that decimal text.
		String poiType = String.valueOf(iPoiType);

	 	// Single quotes in the ID are doubled so that the ID stays inside its SQL string literal.
	 	String sSql="select * from v_poi_all where poi_id ='"+String.valueOf(sPoiId).replace("'", "''")+"' and poitype_id ="+iPoiType;

		List<Map<String, String>> data =  DBHelper.getInstance(context).rawQuery(sSql);
		if(null == data || data.size() == 0){
			return sPoiTel;
		}
	  	// Only the first matching row is read; the type decides which telephone column of that row
	  	// is returned.
	  	Map<String, String> map = data.get(0);

		 PoiEntity  mPoiEntity = new PoiEntity();

		 // 住宿
		 if(poiType.equals(context.getResources().getString(R.string.POI_TYPE_HOTEL))){
			 sPoiTel  = map.get("Hotel_Tel");
			 // 购物
		 }else if(poiType.equals(context.getResources().getString(R.string.POI_TYPE_SHOP))){
			 sPoiTel  = map.get("Shop_Tel");
		 	// 美食
		 }else if(poiType.equals(context.getResources().getString(R.string.POI_TYPE_CATER))){
			 sPoiTel  = map.get("Cater_Tel");
		 }
		 return sPoiTel;

	}

}

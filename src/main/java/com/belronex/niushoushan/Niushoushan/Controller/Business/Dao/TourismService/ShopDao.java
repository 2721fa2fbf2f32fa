/*
 * Loads shop points of interest and shop types from the local database views and returns them as
 * ShopEntity and ShopTypeEntity objects, with text in the caller's language. Shop queries read
 * v_poi_all, limited to the POI_TYPE_SHOP resource value; type queries read v_Shoptype. Each row
 * map is copied field by field, and localized columns are picked by adding the LanguageEntity
 * short name to prefixes such as Shop_Summary_. getShopDetail and getShopListByType fill the same
 * fields from the same columns, so a column change must be made in both.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.TourismService;

import android.content.Context;
import android.location.Location;

import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Dao.Base.BaseDao;
import com.belronex.niushoushan.Niushoushan.Model.DB.Helper.DBHelper;
import com.belronex.niushoushan.Niushoushan.Model.Language.LanguageEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.ShopEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.ShopTypeEntity;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShopDao extends BaseDao{
	private List list;
	private List<ShopEntity> TSShopList;

	public ShopDao(Context context) {
		super(context);
	}

	/**
	 * 获取商店信息
	 * @param sShopID
	 * @return
	 */
	public ShopEntity getShopDetail(String sShopID,LanguageEntity pLanguageEntity){
		String sSql = "";
		ShopEntity mTSShopEntity;
		String sLanguage=pLanguageEntity.getShortName();
		sSql="select * from v_poi_all where poi_id ='"+String.valueOf(sShopID).replace("'", "''")+"' and poitype_id = "+context.getResources().getString(R.string.POI_TYPE_SHOP);
		List<Map<String, String>> data =  DBHelper.getInstance(context).rawQuery(sSql);
		if(data.size()==0){
			mTSShopEntity=null;
		}else{
			Map<String, String> map = data.get(0);
			mTSShopEntity = new ShopEntity();
			String sShopName="poi_name_"+sLanguage;
			mTSShopEntity.setsShopName(map.get(sShopName));
			mTSShopEntity.setsPoiName(map.get(sShopName));
			mTSShopEntity.setsID(map.get("Shop_ID"));
			mTSShopEntity.setsShopID(map.get("Shop_ID"));
			String sShopSummary="Shop_Summary_"+sLanguage;
			mTSShopEntity.setsShopSummary(map.get(sShopSummary));
			String sShopIntroduction="Shop_Introduction_"+sLanguage;
			mTSShopEntity.setsShopIntroduction(map.get(sShopIntroduction));
			String sShopAddress="Shop_Address_"+sLanguage;
			mTSShopEntity.setsShopAddress(map.get(sShopAddress));
			mTSShopEntity.setsImageUrl(map.get("Shop_ImgUrl"));
			mTSShopEntity.setsIconUrl(map.get("Shop_IconUrl"));
			// A missing or non-numeric scale or coordinate value makes the parse throw instead of
			// returning a partly filled entity.
			mTSShopEntity.setiPoiScaleMin(Integer.parseInt(map.get("Poi_ScaleMin")));
			mTSShopEntity.setiPoiScaleMax(Integer.parseInt(map.get("Poi_ScaleMax")));
			mTSShopEntity.setdPoiLat(Double.parseDouble(map.get("Poi_Lat")));
			mTSShopEntity.setdPoiLng(Double.parseDouble(map.get("Poi_Lng")));
			mTSShopEntity.setdPoiNavLat(Double.parseDouble(map.get("Poi_NavLat")));
			mTSShopEntity.setdPoiNavLng(Double.parseDouble(map.get("Poi_NavLng")));
			mTSShopEntity.setsPoiType(map.get("PoiType_ID"));
			mTSShopEntity.setsShopTel(map.get("Shop_Tel"));
			String sShopOpenTime="Shop_OpenTime_"+sLanguage;
			mTSShopEntity.setsShopOpenTime(map.get(sShopOpenTime));
			// The shop type is built from the same row: its localized name plus the Shop_Type
			// value as its ID.
			ShopTypeEntity mTSShopTypeEntity=new ShopTypeEntity();
			String sShopTypeName="ShopType_name_"+sLanguage;
			mTSShopTypeEntity.setsShopTypeName(map.get(sShopTypeName));
			mTSShopTypeEntity.setsShopTypeID(map.get("Shop_Type"));
			mTSShopEntity.setpShopType(mTSShopTypeEntity);
			mTSShopEntity.setsStorybordName(map.get("storybord_name"));
			mTSShopEntity.setsControllerId(map.get("controller_id"));
		}

		return mTSShopEntity;
	}

	/**
	 * 获取商店列表
	 * @return
	 */
	public List<ShopEntity> getShopListByType(String sTypeName, LanguageEntity pLanguageEntity, Location pLocationPoint){
		String sSql = "";
		List<ShopEntity> ShopList = null;
		ShopEntity mTSShopEntity;
		Map<String, String> map;
		String sLanguage=pLanguageEntity.getShortName();

		if(sTypeName.equals("")){
			sSql="select * from v_poi_all where poitype_id ="+context.getResources().getString(R.string.POI_TYPE_SHOP);
		}else{
			sSql="select * from v_poi_all where Shop_type = '"+sTypeName.replace("'", "''")+"' and poitype_id ="+context.getResources().getString(R.string.POI_TYPE_SHOP);
		}
		List<Map<String, String>> data =  DBHelper.getInstance(context).rawQuery(sSql);
		ShopList= new ArrayList<ShopEntity>();
		for(int i=0;i<data.size();i++){
			 map=data.get(i);
			 mTSShopEntity = new ShopEntity();
				String sShopName="poi_name_"+sLanguage;
				mTSShopEntity.setsShopName(map.get(sShopName));
				mTSShopEntity.setsPoiName(map.get(sShopName));
				String sShopSummary="Shop_Summary_"+sLanguage;
				mTSShopEntity.setsShopSummary(map.get(sShopSummary));
				String sShopIntroduction="Shop_Introduction_"+sLanguage;
				mTSShopEntity.setsShopIntroduction(map.get(sShopIntroduction));
				String sShopAddress="Shop_Address_"+sLanguage;
				mTSShopEntity.setsShopAddress(map.get(sShopAddress));
				mTSShopEntity.setsShopID(map.get("Shop_ID"));
				mTSShopEntity.setsID(map.get("Shop_ID"));
				mTSShopEntity.setsImageUrl(map.get("Shop_ImgUrl"));
				mTSShopEntity.setsIconUrl(map.get("Shop_IconUrl"));
				mTSShopEntity.setiPoiScaleMin(Integer.parseInt(map.get("Poi_ScaleMin")));
				mTSShopEntity.setiPoiScaleMax(Integer.parseInt(map.get("Poi_ScaleMax")));
				mTSShopEntity.setdPoiLat(Double.parseDouble(map.get("Poi_Lat")));
				mTSShopEntity.setdPoiLng(Double.parseDouble(map.get("Poi_Lng")));
				mTSShopEntity.setdPoiNavLat(Double.parseDouble(map.get("Poi_NavLat")));
				mTSShopEntity.setdPoiNavLng(Double.parseDouble(map.get("Poi_NavLng")));
				mTSShopEntity.setsPoiType(map.get("PoiType_ID"));
				mTSShopEntity.setsShopTel(map.get("Shop_Tel"));
				// The open-time key is built inline here but names the same localized column that
				// getShopDetail reads.
				mTSShopEntity.setsShopOpenTime(map.get("Shop_OpenTime_"+sLanguage));
				ShopTypeEntity mTSShopTypeEntity=new ShopTypeEntity();
				String sShopTypeName="ShopType_name_"+sLanguage;
				mTSShopTypeEntity.setsShopTypeName(map.get(sShopTypeName));
				mTSShopTypeEntity.setsShopTypeID(map.get("Shop_Type"));
				mTSShopEntity.setpShopType(mTSShopTypeEntity);
				mTSShopEntity.setsStorybordName(map.get("storybord_name"));
				mTSShopEntity.setsControllerId(map.get("controller_id"));

			 // The distance is computed after the coordinate setters above, because the entity's
			 // coordinates must already be filled.
			 if(pLocationPoint!=null){
			 	Double dDistance=PublicUtil.GetDistanceWithCurrentLocation(pLocationPoint, mTSShopEntity);
			 	mTSShopEntity.dPoiDistance=dDistance;
			 }else{
				 mTSShopEntity.dPoiDistance=0.0;
			 }
			 ShopList.add(mTSShopEntity);
		}
		return ShopList;
	}
	/**
	 * 获得所有商店类型
	 * @return 所有商店类型列表
	 */
	public List<ShopTypeEntity> getShopTypeList(LanguageEntity pLanguageEntity){
		String sSql = "",sLanguage;
		List<ShopTypeEntity> ShopList = null;
		ShopTypeEntity mTSShopTypeEntity;
		Map<String, String> map;
		sLanguage=pLanguageEntity.getShortName();
		sSql="select * from v_Shoptype order by ShopType_id";
		List<Map<String, String>> data =  DBHelper.getInstance(context).rawQuery(sSql);
		ShopList = new ArrayList<ShopTypeEntity>();
		for(int i=0;i<data.size();i++){
			 map=data.get(i);
			 mTSShopTypeEntity = new ShopTypeEntity();
			 String sShopTypeName="ShopType_name_"+sLanguage;
			 mTSShopTypeEntity.setsShopTypeName(map.get(sShopTypeName));
			 mTSShopTypeEntity.setsShopTypeID(map.get("ShopType_ID"));
			 ShopList.add(mTSShopTypeEntity);
		}
		return ShopList;
	}

}

/*
 * Reads tourist-spot data from the local database through DBHelper.rawQuery and maps each result
 * row, a map from column name to string, onto SpotEntity or SpotTypeEntity objects. Text that
 * depends on the language is read from columns whose names end in the LanguageEntity short name,
 * so one query serves every language. getSpotID turns an OtherPoi_ID from TB_SPOT_R_POI into a
 * Spot_ID. getSpotDetail builds one entity, while getSpotListByType and getSpotTypeList build
 * lists. Numeric columns are parsed as they are read, so one unparsable value ends the whole call
 * with an exception.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.TourismService;

import android.content.Context;
import android.location.Location;

import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Dao.Base.BaseDao;
import com.belronex.niushoushan.Niushoushan.Model.DB.Helper.DBHelper;
import com.belronex.niushoushan.Niushoushan.Model.Language.LanguageEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.SpotEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.SpotTypeEntity;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 体验点（景点）页面的DAO
 * 
 */
public class SpotDao extends BaseDao {

	/**
	 * 体验点DAO
	 * @param context
	 */
	public SpotDao(Context context) {
		super(context);
	}

	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubling each single quote keeps the value inside one SQL string literal, so O'Hara
		// becomes O''Hara. A null passes through unchanged, and string concatenation then writes
		// it as the four letters null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 获取体验点id
	 * @param poiId
	 * @return
	 */
	public String getSpotID(String poiId) {
		
		String sID;
		String sSql = "select * from TB_SPOT_R_POI where OtherPoi_ID = '"
				+ escapeSql(poiId) + "'";
		
		List<Map<String, String>> list = DBHelper.getInstance(context)
				.rawQuery(sSql);
				
		// A null or empty result gives null. When several rows match, only the first row's Spot_ID
		// is used.
		if (list == null || list.size() <= 0)
			sID = null;
		else {
			Map<String, String> map = list.get(0);
			sID = map.get("Spot_ID");
		}
			
		return sID;
	}
	
	/**
	 * 获取体验点详细信息
	 * 
	 * @param sID 体验点id
	 * @param pLanguageEntity 语言选项
	 * 			
	 * @return SpotEntity
	 * @throws ParseException 
	 */
	public SpotEntity getSpotDetail(String sID, LanguageEntity pLanguageEntity) throws ParseException
	{
		String sLanguage_type = pLanguageEntity.getShortName();
		// The id is matched against poi_id and limited to the spot POI type read from the string
		// resource, so an id belonging to another POI type finds no row and the method returns
		// null.
		String sSql = "select * from v_poi_all where poi_id ='" + escapeSql(sID) + "'"
				+ " and poitype_id = '"
				+ context.getResources().getString(R.string.POI_TYPE_SPOT)
				+ "'";

		List<Map<String, String>> list = DBHelper.getInstance(context)
				.rawQuery(sSql);
		if (list.size() == 0) {
			return null;

		} else {

			// Only the first matching row is mapped; any further rows are ignored.
			Map<String, String> map = list.get(0);
			SpotEntity pSpotEntity = new SpotEntity();
			
			/** 体验点id */
			pSpotEntity.setsSpotID(map.get("Spot_ID"));
			// Both the spot-specific id and the general id carry Spot_ID, so a caller reading
			// either field gets the same value.
			pSpotEntity.setsID(map.get("Spot_ID"));

			/** 体验点名称 */
			String sSpotName = "poi_name_" + sLanguage_type;
			// The column name is built from the language short name: a short name en reads
			// poi_name_en. A column missing from the row makes map.get return null instead of
			// failing.
			pSpotEntity.setsSpotName(map.get(sSpotName));
			
			/** 简介 */
			String sSpotSummary = "Spot_Summary_" + sLanguage_type;
			pSpotEntity.setsSpotSummary(map.get(sSpotSummary));
			
			/** 描述 */
			String sSpotIntroduction = "Spot_Introduction_" + sLanguage_type;			
			pSpotEntity.setsSpotIntroduction(map.get(sSpotIntroduction));
			
			/** 地址 */
			String sSpotAddress = "Spot_Address_" + sLanguage_type;			
			pSpotEntity.setsSpotAddress(map.get(sSpotAddress));
			
			// 价格描述
			String sSpotPriceDesc = "Spot_PriceDes_" + sLanguage_type;
			pSpotEntity.setsSpotPriceDesc(map.get(sSpotPriceDesc));
			
			// 体验点图片地址
			pSpotEntity.setsImageUrl(map.get("Spot_ImgUrl"));

			// 体验点图标地址
			pSpotEntity.setsIconUrl(map.get("Spot_IconUrl"));
			
			// 系统配置表维护的poi最小显示级别和最大显示级别
			pSpotEntity.setiPoiScaleMin(Integer.parseInt(map
					.get("Poi_ScaleMin")));

			// Integer.parseInt throws NumberFormatException when a scale column is null or not a
			// whole number. That exception leaves this method, so no half-filled entity is
			// returned.
			pSpotEntity.setiPoiScaleMax(Integer.parseInt(map
					.get("Poi_ScaleMax")));

			// poi的纬度
			pSpotEntity.setdPoiLat(Double.parseDouble(map.get("Poi_Lat")));

			// poi的经度
			pSpotEntity.setdPoiLng(Double.parseDouble(map.get("Poi_Lng")));

			// poi的NavLat
			pSpotEntity.setdPoiNavLat(Double.parseDouble(map.get("Poi_NavLat")));

			// poi的NavLng
			pSpotEntity.setdPoiNavLng(Double.parseDouble(map.get("Poi_NavLng")));
			
			// POI地点类型
			pSpotEntity.setsPoiType(map.get("PoiType_ID"));
			
			// 价格
			pSpotEntity.setdSpotPrice(Double.parseDouble(map.get("Spot_Price")));
			
			pSpotEntity.setsSpotPriceDesc(map.get(sSpotPriceDesc));
						
			// 开放时间
			String openTime = map.get("Spot_OpenTime");
			String CloseTime = map.get("Spot_CloseTime");
			// Open and close times are stored as the raw strings from the row; no time parsing
			// happens here.
			pSpotEntity.setpSpotOpenTime(openTime);
			pSpotEntity.setpSpotCloseTime(CloseTime);
			
			// 游览时长
			pSpotEntity.setiSpotPlayTime(Integer.parseInt(map.get("Spot_PlayTime")));
			
			pSpotEntity.setsStorybordName(map.get("storybord_name"));
			
			pSpotEntity.setsControllerId(map.get("controller_id"));
			
			/** 体验点介绍语音 */
			pSpotEntity.setsSpotIntroduceVoice(map.get("Spot_IntroductionVoice"));
			
			return pSpotEntity;
		}
	}
	
	/**
	 * 根据poi分类获取POI体验点列表
	 * 
	 * @param sTypeId 体验点分类id
	 * @param pLanguageEntity 语言选项
	 * @param pLocationPoint 用于计算距离
	 * 			
	 * @return List<SpotEntity>
	 * @throws ParseException 
	 */
	public List<SpotEntity> getSpotListByType(String sTypeId, LanguageEntity pLanguageEntity, Location pLocationPoint) throws ParseException {		
		String sLanguage_type = pLanguageEntity.getShortName();
		
		//*****当typeId为空字符串表示查询所有的景点*******
		String sSql;
		
		// An empty sTypeId selects every spot of the spot POI type, and any other value also
		// filters on Spot_type. A null sTypeId throws NullPointerException at this equals call.
		if(sTypeId.equals(""))
		{
			sSql = "select * from v_poi_all where poitype_id ="
				+ context.getResources().getString(
						R.string.POI_TYPE_SPOT);
		}
		else
		{
			// The type id goes through escapeSql because it is placed inside quotes. The POI type
			// from the resource is appended without quotes.
			sSql = "select * from v_poi_all where Spot_type ='" + escapeSql(sTypeId)
					+ "'" + " and poitype_id ="
					+ context.getResources().getString(
							R.string.POI_TYPE_SPOT);
		}

		List<Map<String, String>> list = DBHelper.getInstance(context)
				.rawQuery(sSql);
		// The list keeps the query's row order. An empty result gives an empty list, not null.
		List<SpotEntity> pListSpotObject = new ArrayList<SpotEntity>();
		
		for (int i = 0; i < list.size(); i++) {

			Map<String, String> map = list.get(i);

			SpotEntity pSpotEntity = new SpotEntity();

			/** 体验点名称 */
			String sSpotName = "poi_name_" + sLanguage_type;
			pSpotEntity.setsSpotName(map.get(sSpotName));
			
			/** 简介 */
			String sSpotSummary = "Spot_Summary_" + sLanguage_type;
			pSpotEntity.setsSpotSummary(map.get(sSpotSummary));
			
			/** 描述 */
			String sSpotIntroduction = "Spot_Introduction_" + sLanguage_type;			
			pSpotEntity.setsSpotIntroduction(map.get(sSpotIntroduction));
			
			/** 地址 */
			String sSpotAddress = "Spot_Address_" + sLanguage_type;			
			pSpotEntity.setsSpotAddress(map.get(sSpotAddress));
			
			// 价格描述
			String sSpotPriceDesc = "Spot_PriceDes_" + sLanguage_type;
			pSpotEntity.setsSpotPriceDesc(map.get(sSpotPriceDesc));
			
			// 游览时长
			pSpotEntity.setiSpotPlayTime(Integer.parseInt(map.get("Spot_PlayTime")));
			
			/** 体验点id */
			pSpotEntity.setsSpotID(map.get("Spot_ID"));
			pSpotEntity.setsID(map.get("Spot_ID"));

			// 体验点图片地址
			pSpotEntity.setsImageUrl(map.get("Spot_ImgUrl"));

			// 体验点图标地址
			pSpotEntity.setsIconUrl(map.get("Spot_IconUrl"));
			
			// 系统配置表维护的poi最小显示级别和最大显示级别
			pSpotEntity.setiPoiScaleMin(Integer.parseInt(map
					.get("Poi_ScaleMin")));

			pSpotEntity.setiPoiScaleMax(Integer.parseInt(map
					.get("Poi_ScaleMax")));

			// poi的纬度
			pSpotEntity.setdPoiLat(Double.parseDouble(map.get("Poi_Lat")));

			// poi的经度
			pSpotEntity.setdPoiLng(Double.parseDouble(map.get("Poi_Lng")));

			// poi的NavLat
			pSpotEntity.setdPoiNavLat(Double.parseDouble(map.get("Poi_NavLat")));

			// poi的NavLng
			pSpotEntity.setdPoiNavLng(Double.parseDouble(map.get("Poi_NavLng")));

			// POI地点类型
			pSpotEntity.setsPoiType(map.get("PoiType_ID"));
			
			// 价格
			pSpotEntity.setdSpotPrice(Double.parseDouble(map.get("Spot_Price")));
			
			pSpotEntity.setsSpotPriceDesc(map.get(sSpotPriceDesc));
						
			// 开放时间
			String openTime = map.get("Spot_OpenTime");
			String CloseTime = map.get("Spot_CloseTime");
			pSpotEntity.setpSpotOpenTime(openTime);
			pSpotEntity.setpSpotCloseTime(CloseTime);
			
			/** poi属性 景点分类 */
			SpotTypeEntity pSpotTypePoiEntity = new SpotTypeEntity();
			// Each spot gets its own SpotTypeEntity built from the same row, holding the localized
			// type name and the Spot_type id, so no extra query per spot is needed.
			String sSpotTypeName = "SpotType_name_" + sLanguage_type;
			pSpotTypePoiEntity.setsSpotTypeName(map.get(sSpotTypeName));
			pSpotTypePoiEntity.setsSpotTypeID(map.get("Spot_type"));
			pSpotEntity.setpSpotType(pSpotTypePoiEntity);
			pSpotEntity.setsStorybordName(map.get("storybord_name"));
			
			pSpotEntity.setsControllerId(map.get("controller_id"));
			
			// 根据定位点位置计算出poi和定位点距离
			if (pLocationPoint != null) {
				// The distance is computed only after every other field, coordinates included, has
				// been set, because the helper receives the whole entity. Without a location the
				// distance is set to 0.0 instead of being left unset.
				Double dDistance = PublicUtil
						.GetDistanceWithCurrentLocation(pLocationPoint,
								pSpotEntity);
				pSpotEntity.dPoiDistance = dDistance;
			} else {
				pSpotEntity.dPoiDistance = 0.0;
			}
			
			pListSpotObject.add(pSpotEntity);
		}

		return pListSpotObject;
	}
	
	/**
	 * 获取POI体验点分类列表
	 * @param pLanguageEntity 语言选项
	 * @return List<SpotTypeEntity>
	 */
	public List<SpotTypeEntity> getSpotTypeList(LanguageEntity pLanguageEntity)
	{
		String sLanguage_type = pLanguageEntity.getShortName();

		// Types are sorted by SpotType_id, so the list comes back in a fixed order. The language
		// only changes which name column is read.
		String sSql = "select * from v_Spottype order by SpotType_id";
		
		List<Map<String, String>> list = DBHelper.getInstance(context)
				.rawQuery(sSql);
		List<SpotTypeEntity> pListSpotTypeObject = new ArrayList<SpotTypeEntity>();
		
		for (int i = 0; i < list.size(); i++) {

			Map<String, String> map = list.get(i);

			SpotTypeEntity pSpotTypeEntity = new SpotTypeEntity();
			String sSpotTypeNmame = "SpotType_name_" + sLanguage_type;
			pSpotTypeEntity.setsSpotTypeName(map.get(sSpotTypeNmame));
			pSpotTypeEntity.setsSpotTypeID(map.get("SpotType_ID"));
			
			pListSpotTypeObject.add(pSpotTypeEntity);
		}

		return pListSpotTypeObject;
	}
	
}

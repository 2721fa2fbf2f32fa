/*
 * Reads restaurant points of interest from the v_poi_all database view and restaurant types from
 * v_catertype, and turns each result row into a CaterEntity or CaterTypeEntity. Each query is
 * built as SQL text. Caller strings go through escapeSqlValue, and the POI type number comes from
 * a string resource. The query then runs through DBHelper.getInstance(context), which returns rows
 * as maps from column name to string. Localized columns are picked by adding the language short
 * name to a column prefix, so every method needs a LanguageEntity whose short name matches the
 * view's column suffixes.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.TourismService;

import android.content.Context;
import android.location.Location;

import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Dao.Base.BaseDao;
import com.belronex.niushoushan.Niushoushan.Model.DB.Helper.DBHelper;
import com.belronex.niushoushan.Niushoushan.Model.Language.LanguageEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.CaterEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.CaterTypeEntity;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 餐饮
 * 
 */
public class CaterDao extends BaseDao {

	/**
	 * The context passed to BaseDao is what the methods later use to read resource strings and to
	 * reach DBHelper.
	 */
	public CaterDao(Context context) {
		super(context);
	}

	// 转义SQL字符串字面量中的单引号
	private static String escapeSqlValue(String value) {
		// For example, Tom's Grill becomes Tom''s Grill, which stays one quoted literal. A null
		// input returns null, and string concatenation in the callers then writes it as the text
		// null.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Returns null when no row matches the id and the restaurant POI type; otherwise only the
	 * first row is mapped. Integer.parseInt and Double.parseDouble throw on a null or empty
	 * numeric column here, so such a row fails the call.
	 */
	public CaterEntity getCaterDetail(String id, LanguageEntity pLanguageEntity) {
		String languageShortName = pLanguageEntity.getShortName();
		// The type value from R.string.POI_TYPE_CATER is appended without quotes, so the resource
		// must hold a bare SQL value; only the id is quoted.
		String sSql = "select * from v_poi_all where poi_id ='" + escapeSqlValue(id) + "' and poitype_id = " + context.getResources().getString(R.string.POI_TYPE_CATER);
		List<Map<String, String>> List = DBHelper.getInstance(context).rawQuery(sSql);
		if(List.size() == 0){
			return null;
		}else{
			Map<String, String> map = List.get(0);
			CaterEntity caterEntity = new CaterEntity();
			// The name column depends on the language: for example, the short name en gives
			// poi_name_en. The same value fills both the restaurant name and the generic POI name.
			String sCaterNameField = "poi_name_" + languageShortName;
			caterEntity.setsCaterName(map.get(sCaterNameField));			
			caterEntity.setsPoiName(map.get(sCaterNameField));
			caterEntity.setsCaterSummary(map.get("Cater_Summary_" + languageShortName));
			caterEntity.setsCaterIntroduction(map.get("Cater_Introduction_" + languageShortName));
			caterEntity.setsCaterAddress(map.get("Cater_Address_" + languageShortName));
			caterEntity.setsCaterID(map.get("Cater_ID"));
			caterEntity.setsID(map.get("Cater_ID"));
			caterEntity.setsImageUrl(map.get("Cater_ImgUrl"));
			caterEntity.setsIconUrl(map.get("Cater_IconUrl"));
			caterEntity.setiPoiScaleMin(Integer.parseInt(map.get("Poi_ScaleMin")));
			caterEntity.setiPoiScaleMax(Integer.parseInt(map.get("Poi_ScaleMax")));
			caterEntity.setiCaterSeats(Integer.parseInt(map.get("Cater_Seats")));
			caterEntity.setiCaterStar(Integer.parseInt(map.get("Cater_Star")));
			caterEntity.setdPoiLat(Double.parseDouble(map.get("Poi_Lat")));
			caterEntity.setdPoiLng(Double.parseDouble(map.get("Poi_Lng")));
			caterEntity.setsPoiType(map.get("PoiType_ID"));
			caterEntity.setdPoiNavLat(Double.parseDouble(map.get("Poi_NavLat")));
			caterEntity.setdPoiNavLng(Double.parseDouble(map.get("Poi_NavLng")));
			caterEntity.setsCaterTel(map.get("Cater_Tel"));
			caterEntity.setsCaterOpenTime(map.get("Cater_OpenTime_" + languageShortName));
			
			// The type entity is filled from the same row, with its name from CaterType_name_ plus
			// the short name and its id from Cater_Type, so no second query runs.
			CaterTypeEntity pCaterType = new CaterTypeEntity();
			pCaterType.setsCaterTypeName(map.get("CaterType_name_" + languageShortName));
			pCaterType.setsCaterTypeID(map.get("Cater_Type"));
			caterEntity.setpCaterType(pCaterType);
			caterEntity.setsStorybordName(map.get("storybord_name"));
			caterEntity.setsControllerId(map.get("controller_id"));
			return caterEntity;
		}
		
	}
	
	/**
	 * 根据餐饮类型获取餐饮列表
	 * @param pLanguageEntity 语言实体
	 * @param pLocationPoint 当前位置
	 */
	public List<CaterEntity> getCaterListByType(String caterType, LanguageEntity pLanguageEntity, Location pLocationPoint) {
		String languageShortName = pLanguageEntity.getShortName();

		String sSql = "";
		// An empty caterType means no type filter, so every restaurant POI is returned. caterType
		// must not be null, since equals is called on it.
		if (caterType.equals("")) {
			sSql = "select * from v_poi_all where poitype_id =" + context.getResources().getString(R.string.POI_TYPE_CATER);
		} else {
			sSql = "select * from v_poi_all where cater_type = '" + escapeSqlValue(caterType) + "' and poitype_id = " + context.getResources().getString(R.string.POI_TYPE_CATER);
		}
		List<Map<String, String>> List = DBHelper.getInstance(context).rawQuery(sSql);
		List<CaterEntity> caterEntityList = new ArrayList<CaterEntity>();

		for (int i = 0; i < List.size(); i++) {
			Map<String, String> map = List.get(i);
			CaterEntity caterEntity = new CaterEntity();
			String sCaterNameField = "poi_name_" + languageShortName;
			caterEntity.setsCaterName(map.get(sCaterNameField));
			caterEntity.setsPoiName(map.get(sCaterNameField));
			caterEntity.setsCaterSummary(map.get("Cater_Summary_" + languageShortName));
			caterEntity.setsCaterIntroduction(map.get("Cater_Introduction_" + languageShortName));
			caterEntity.setsCaterAddress(map.get("Cater_Address_" + languageShortName));
			caterEntity.setsCaterID(map.get("Cater_ID"));
			caterEntity.setsID(map.get("Cater_ID"));
			caterEntity.setsImageUrl(map.get("Cater_ImgUrl"));
			caterEntity.setsIconUrl(map.get("Cater_IconUrl"));
			caterEntity.setiPoiScaleMin(Integer.parseInt(map.get("Poi_ScaleMin")));
			caterEntity.setiPoiScaleMax(Integer.parseInt(map.get("Poi_ScaleMax")));
			String CaterSeats1 =map.get("Cater_Seats");
			String IconUrl1=map.get("Cater_IconUrl");
			System.out.print(CaterSeats1);
			System.out.print(CaterSeats1+"qwe");
			// An empty Cater_Seats maps to 0. A null value does not equal the empty string, so it
			// reaches Integer.parseInt and throws NumberFormatException.
			if("".equals(map.get("Cater_Seats")))
			{
				caterEntity.setiCaterSeats(0);
			
			}
			else
			{String sHotelRooms=(map.get("Cater_Seats"));
			Integer.parseInt(sHotelRooms);
				caterEntity.setiCaterSeats(Integer.parseInt(map.get("Cater_Seats")));
			}
			// Cater_Star follows the same rule: empty gives 0, and null or non-numeric text
			// throws.
			if("".equals(map.get("Cater_Star")))
			{
				caterEntity.setiCaterStar(0);
			
			}
			else
			{
				String sHotelRooms=(map.get("Cater_Star"));
				Integer.parseInt(sHotelRooms);
				caterEntity.setiCaterStar(Integer.parseInt(map.get("Cater_Star")));
			}
			caterEntity.setdPoiNavLat(Double.parseDouble(map.get("Poi_NavLat")));
			caterEntity.setdPoiLat(Double.parseDouble(map.get("Poi_Lat")));
			caterEntity.setdPoiLng(Double.parseDouble(map.get("Poi_Lng")));
			caterEntity.setdPoiNavLng(Double.parseDouble(map.get("Poi_NavLng")));
			caterEntity.setsPoiType(map.get("PoiType_ID"));
			caterEntity.setsCaterTel(map.get("Cater_Tel"));
			caterEntity.setsCaterOpenTime(map.get("Cater_OpenTime_" + languageShortName));
			

			CaterTypeEntity pCaterType = new CaterTypeEntity();
			pCaterType.setsCaterTypeName(map.get("CaterType_name_" + languageShortName));
			pCaterType.setsCaterTypeID(map.get("Cater_Type"));
			caterEntity.setpCaterType(pCaterType);
			caterEntity.setsStorybordName(map.get("storybord_name"));
			caterEntity.setsControllerId(map.get("controller_id"));
			// Distance stays 0.0 when no current location is given. Otherwise
			// GetDistanceWithCurrentLocation receives the entity only after its coordinates are
			// set above, so this step must stay after those setters.
			Double dDistance = 0.0;			
			if (pLocationPoint != null) {
				  dDistance = PublicUtil.GetDistanceWithCurrentLocation(pLocationPoint, caterEntity);
				  caterEntity.dPoiDistance = dDistance;
					
			} else {
				caterEntity.dPoiDistance = dDistance;
			}
		
			caterEntityList.add(caterEntity);
		}

		return caterEntityList;
	}
	
	/**
	 * 获取餐饮类型列表
	 */
	public List<CaterTypeEntity> getCaterTypeList(LanguageEntity pLanguageEntity) {
		String languageShortName = pLanguageEntity.getShortName();
		// The result keeps the view's caterType_id order, and an empty view gives an empty list
		// rather than null.
		String sSql = "select * from v_catertype order by caterType_id ";
		List<Map<String, String>> List = DBHelper.getInstance(context).rawQuery(sSql);
		List<CaterTypeEntity> caterList = new ArrayList<CaterTypeEntity>();
		for (int i = 0; i < List.size(); i++) {
			Map<String, String> map = List.get(i);
			CaterTypeEntity caterTypeEntity = new CaterTypeEntity();
			caterTypeEntity.setsCaterTypeName(map.get("CaterType_name_" + languageShortName));
			caterTypeEntity.setsCaterTypeID(map.get("CaterType_ID"));
			caterList.add(caterTypeEntity);
		}
		return caterList;
	}

	
}

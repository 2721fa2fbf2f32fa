/*
 * Reads hotel points of interest from the v_poi_all view and hotel types from v_Hoteltype, mapping
 * each row into HotelEntity or HotelTypeEntity objects. For a single hotel it also runs a second
 * query that joins TB_hotel_function with TB_All_Hotel_Funciton to list its facilities. Every
 * query is SQL text: caller strings pass through escapeSqlValue, and the POI type comes from
 * R.string.POI_TYPE_HOTEL. Rows come back from DBHelper.getInstance(context) as column-to-string
 * maps. Localized columns are chosen by adding the LanguageEntity short name to a column prefix.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.TourismService;

import android.content.Context;
import android.location.Location;

import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Dao.Base.BaseDao;
import com.belronex.niushoushan.Niushoushan.Model.DB.Helper.DBHelper;
import com.belronex.niushoushan.Niushoushan.Model.Language.LanguageEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.HotelEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.HotelFunctionEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.HotelTypeEntity;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 酒店
 * 
 */
public class HotelDao extends BaseDao {

	public HotelDao(Context context) {
		super(context);
	}

	// 转义SQL字符串字面量中的单引号
	private static String escapeSqlValue(String value) {
		// Each single quote is doubled, for example ' becomes '', so the value stays inside one
		// quoted SQL literal; null is passed through unchanged.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * 获取酒店明细
	 * 
	 * @param hotelId
	 * @param pLanguageEntity
	 * @return 酒店实体
	 */
	public HotelEntity getHotelDetail(String hotelId, LanguageEntity pLanguageEntity) {
		String languageShortName = pLanguageEntity.getShortName();
		// Matches on poi_id and the hotel POI type. No row leaves pHotel null, and that null is
		// returned; otherwise only the first row is used.
		String sSql = "select * from v_poi_all where poi_id ='" + escapeSqlValue(hotelId) + "' and poitype_id = "+ context.getResources().getString(R.string.POI_TYPE_HOTEL);
		List<Map<String, String>> list = DBHelper.getInstance(context).rawQuery(sSql);
		HotelEntity pHotel = null;

		
		if (list.size() == 0) {
			pHotel = null;
		} else {
			Map<String, String> map = list.get(0);
			pHotel = new HotelEntity();
			String sHotelNameField = "poi_name_" + languageShortName;
			pHotel.setsHotelName(map.get(sHotelNameField));		
			pHotel.setsPoiName(map.get(sHotelNameField));

			pHotel.setsHotelSummary(map.get("Hotel_Summary_" + languageShortName));
			pHotel.setsHotelIntroduction(map.get("Hotel_Introduction_" + languageShortName));
			pHotel.setsHotelAddress(map.get("Hotel_Address_" + languageShortName));
			pHotel.setsHotelOpenTime(map.get("Hotel_OpenTime_" + languageShortName));
			pHotel.setsHotelStartTime(map.get("Hotel_StartTime_" + languageShortName));
			// Both id fields take the caller's hotelId argument, not a column value from the row.
			pHotel.setsHotelID(hotelId);
			pHotel.setsID(hotelId);
			// Integer.parseInt and Double.parseDouble throw on a null or empty column, and that
			// includes Hotel_Rooms and Hotel_Star below, so one blank value fails the whole call.
			pHotel.setiPoiScaleMin(Integer.parseInt(map.get("Poi_ScaleMin")));
			pHotel.setiPoiScaleMax(Integer.parseInt(map.get("Poi_ScaleMax")));
			pHotel.setsImageUrl(map.get("Hotel_ImgUrl"));
			pHotel.setsIconUrl(map.get("Hotel_IconUrl"));
			pHotel.setdPoiLat(Double.parseDouble(map.get("Poi_Lat")));
			pHotel.setdPoiLng(Double.parseDouble(map.get("Poi_Lng")));
			pHotel.setdPoiNavLat(Double.parseDouble(map.get("Poi_NavLat")));
			pHotel.setdPoiNavLng(Double.parseDouble(map.get("Poi_NavLng")));
			pHotel.setsPoiType(map.get("PoiType_ID"));
			pHotel.setsHotelTel(map.get("Hotel_Tel"));
			pHotel.setiHotelRooms(Integer.parseInt(map.get("Hotel_Rooms")));
			pHotel.setiHotelStar(Integer.parseInt(map.get("Hotel_Star")));
						
			// Only the localized type name is filled from this row.
			HotelTypeEntity pHotelType = new HotelTypeEntity();
			pHotelType.setsHotelTypeName(map.get("HotelType_name_" + languageShortName));
			pHotel.setpHotelType(pHotelType);
			pHotel.setsStorybordName(map.get("storybord_name"));
			pHotel.setsControllerId(map.get("controller_id"));
			
			//酒店功能列表
			sSql = "select * from TB_hotel_function a " +
					"left join TB_All_Hotel_Funciton b on a.hotel_function_id= b.Hotel_function_id " +
					" where hotel_id ='" + escapeSqlValue(hotelId) + "' order by  b.hotel_function_order";
			List<Map<String, String>> listHotelFuncitonDb = DBHelper.getInstance(context).rawQuery(sSql);
			
			List<HotelFunctionEntity> listHotelFunction = new ArrayList<HotelFunctionEntity>();
			
			for (int i = 0; i < listHotelFuncitonDb.size(); i++) {
				HotelFunctionEntity hotelFunctionEntity = new HotelFunctionEntity();
				Map<String, String> mapFunction = listHotelFuncitonDb.get(i);
				hotelFunctionEntity.setsHotelFuncitonPictureName(mapFunction.get("hotel_function_pic_name"));
				listHotelFunction.add(hotelFunctionEntity);
			}
			// The list is set even when no facility rows match, so the hotel then carries an empty
			// list rather than null.
			pHotel.setpArrayHotelFunction(listHotelFunction);
			
		}
		
		return pHotel;
		
	}
	
	/**
	 * Returns every hotel POI, or only those whose Hotel_type equals hotelType. An empty hotelType
	 * means no filter, and a null hotelType throws, since equals is called on it. Each hotel also
	 * gets a distance from pLocation.
	 */
	public List<HotelEntity> getHotelListByType(String hotelType, LanguageEntity pLanguageEntity, Location pLocation) {
		String languageShortName = pLanguageEntity.getShortName();

		String sSql = "";
		if (hotelType.equals("")) {
			sSql = "select * from v_poi_all where poitype_id = " + context.getResources().getString(R.string.POI_TYPE_HOTEL);
		} else {
			sSql = "select * from v_poi_all where Hotel_type = '" + escapeSqlValue(hotelType) + "' and poitype_id =" +  context.getResources().getString(R.string.POI_TYPE_HOTEL);
		}
		List<Map<String, String>> List = DBHelper.getInstance(context).rawQuery(sSql);
		List<HotelEntity> hotelEntityList = new ArrayList<HotelEntity>();

		for (int i = 0; i < List.size(); i++) {
			Map<String, String> map = List.get(i);
			HotelEntity hotelEntity = new HotelEntity();
			String sHotelNameField = "poi_name_" + languageShortName;
			hotelEntity.setsHotelName(map.get(sHotelNameField));
			hotelEntity.setsPoiName(map.get(sHotelNameField));

			hotelEntity.setsHotelSummary(map.get("Hotel_Summary_" + languageShortName));
			hotelEntity.setsHotelIntroduction(map.get("Hotel_Introduction_" + languageShortName));
			hotelEntity.setsHotelAddress(map.get("Hotel_Address_" + languageShortName));
			hotelEntity.setsHotelID(map.get("Hotel_ID"));
			hotelEntity.setsID(map.get("Hotel_ID"));
			
			// Hotel_Rooms has no empty-string check here, so an empty or null value throws
			// NumberFormatException and aborts the whole list.
			hotelEntity.setiHotelRooms(Integer.parseInt(map.get("Hotel_Rooms")));

			hotelEntity.setsImageUrl(map.get("Hotel_ImgUrl"));
			hotelEntity.setsIconUrl(map.get("Hotel_IconUrl"));
			hotelEntity.setsHotelOpenTime(map.get("Hotel_OpenTime_" + languageShortName));
			hotelEntity.setsHotelStartTime(map.get("Hotel_StartTime_" + languageShortName));
			hotelEntity.setiPoiScaleMin(Integer.parseInt(map.get("Poi_ScaleMin")));
			hotelEntity.setiPoiScaleMax(Integer.parseInt(map.get("Poi_ScaleMax")));
			hotelEntity.setdPoiLat(Double.parseDouble(map.get("Poi_Lat")));
			hotelEntity.setdPoiLng(Double.parseDouble(map.get("Poi_Lng")));
			hotelEntity.setdPoiNavLat(Double.parseDouble(map.get("Poi_NavLat")));
			hotelEntity.setdPoiNavLng(Double.parseDouble(map.get("Poi_NavLng")));
			hotelEntity.setsPoiType(map.get("PoiType_ID"));
			hotelEntity.setsHotelTel(map.get("Hotel_Tel"));
			
			HotelTypeEntity pHotelType = new HotelTypeEntity();
			pHotelType.setsHotelTypeName(map.get("HotelType_name_" + languageShortName));
			pHotelType.setsHotelTypeID(map.get("Hotel_Type"));
			hotelEntity.setpHotelType(pHotelType);
			hotelEntity.setsStorybordName(map.get("storybord_name"));
			hotelEntity.setsControllerId(map.get("controller_id"));
			// Distance stays 0.0 without a location. With one,
			// PublicUtil.GetDistanceWithCurrentLocation is called only after the coordinates are
			// set above, so this block must stay after those setters.
			Double dDistance = 0.0;
			if (pLocation != null) {
				  dDistance = PublicUtil.GetDistanceWithCurrentLocation(pLocation, hotelEntity);
				// 设置酒店与当前位置的距离
				  hotelEntity.dPoiDistance = dDistance;
					
			} else {
				hotelEntity.dPoiDistance = dDistance;
			}

			hotelEntityList.add(hotelEntity);
		}

		return hotelEntityList;
	}
	
	/**
	 * 获取酒店类型列表
	 */
	public List<HotelTypeEntity> getHotelTypeList(LanguageEntity pLanguageEntity) {
		String languageShortName = pLanguageEntity.getShortName();
		// Rows keep the HotelType_id order of the query. An empty view yields an empty list, and
		// each entry holds only its localized name and HotelType_ID.
		String sSql = "select * from v_Hoteltype order by HotelType_id";

		List<Map<String, String>> List = DBHelper.getInstance(context).rawQuery(sSql);
		List<HotelTypeEntity> hotelTypeEntityList = new ArrayList<HotelTypeEntity>();
		for (int i = 0; i < List.size(); i++) {
			Map<String, String> map = List.get(i);
			HotelTypeEntity hotelTypeEntity = new HotelTypeEntity();
			hotelTypeEntity.setsHotelTypeName(map.get("HotelType_name_" + languageShortName));
			hotelTypeEntity.setsHotelTypeID(map.get("HotelType_ID"));
			hotelTypeEntityList.add(hotelTypeEntity);
		}
		return hotelTypeEntityList;
	}
	
}

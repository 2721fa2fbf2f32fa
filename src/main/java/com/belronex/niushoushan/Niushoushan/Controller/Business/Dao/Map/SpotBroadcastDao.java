/*
 * Reads scenic-spot broadcast, POI and default map-extent data from the local database and turns
 * each result row into map-library entities. Every method builds a SQL string and runs it through
 * DBHelper.getInstance(context).rawQuery, which returns rows as maps from column name or alias to
 * string. Numeric columns are then parsed with Double.parseDouble or Integer.parseInt. The methods
 * share no state besides the context inherited from BaseDao, so they can be called in any order.
 * The list-building methods skip rows that fail to parse, while the methods returning one entity
 * let parse errors reach the caller.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.Map;

import android.content.Context;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.MapCenterAreaEntity;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.hmmaplib.HMMap.HMSpotBroadcast.SpotBroadcastEntity;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Dao.Base.BaseDao;
import com.belronex.niushoushan.Niushoushan.Model.DB.Helper.DBHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
* 景点播报Dao
*
*/
public class SpotBroadcastDao extends BaseDao {

	private static final HMLoggerUtil logger = HMLoggerUtil.getLog(SpotBroadcastDao.class);

	public SpotBroadcastDao(Context context) {
		super(context);
	}

	/**
	 * 获取当前景区中景点播报数据
	 */
	public List<SpotBroadcastEntity> queryAllSpotBroadcast() {
		// The first branch yields one row per TB_Bound record, left-joined to its POI broadcast,
		// content, POI scales and Chinese name text. The two UNION ALL branches add, for each
		// TB_Scenic row, an entry row with Poi_ID '1001' and an exit row with '1002', using the
		// scenic in/out bound and broadcast fields and '' for coordinates and scales. Aliases give
		// all three branches the column names read below.
		String sSql = "SELECT * FROM("
				+ "SELECT b.Poi_ID,e.Text_Language_cn AS Poi_Name,d.Poi_ScaleMax,d.Poi_ScaleMin,a.Bound_Array,a.Bound_latitude,a.Bound_longitude,c.BroadcastContent_cn AS BroadcastContent,c.cn_URL AS BroadcastUrl FROM TB_Bound a LEFT JOIN TB_PoiBroadcast b ON b.BroadcastBoundID = a.Bound_ID LEFT JOIN TB_BroadcastContent c ON c.BroadcastContent_Key = b.BroadcastContent "
				+ "LEFT JOIN TB_Poi d ON d.Poi_ID = b.Poi_ID LEFT JOIN TB_Language_Text_Sync e ON e.Text_Key = d.Poi_Name UNION ALL "
				+ "SELECT '1001' AS Poi_ID,'进景区' AS Poi_Name,'' AS Poi_ScaleMax,'' AS Poi_ScaleMin,Scenic_InBoundID AS Bound_Array,'' AS Bound_latitude,'' AS Bound_longitude,Scenic_InBroadcastContent AS BroadcastContent,Scenic_InBroadcastUrl AS BroadcastUrl FROM TB_Scenic "
				+ "UNION ALL "
				+ "SELECT '1002' AS Poi_ID,'出景区' AS Poi_Name,'' AS Poi_ScaleMax,'' AS Poi_ScaleMin,Scenic_OutBoundID AS Bound_Array,'' AS Bound_latitude,'' AS Bound_longitude,Scenic_OutBroadcastContent AS BroadcastContent,Scenic_OutBroadcastUrl AS BroadcastUrl FROM TB_Scenic"
				+ ")";
		List<Map<String, String>> resultMapList = DBHelper.getInstance(context).rawQuery(sSql);
		List<SpotBroadcastEntity> resultEntityList = new ArrayList<SpotBroadcastEntity>();
		for (int i = 0; i < resultMapList.size(); i++) {
			Map<String, String> resultElementMap = resultMapList.get(i);
			try {
				SpotBroadcastEntity spotBEntity = new SpotBroadcastEntity();
				// The bound ID is the 1-based position in the result, not the database Bound_ID; a
				// row dropped by the catch below still uses up its number, so IDs can have gaps.
				spotBEntity.setiBroadcastBoundID(i + 1);
				spotBEntity.setpPoiID(resultElementMap.get("Poi_ID"));
				spotBEntity.setpBroadcastContent(resultElementMap.get("BroadcastContent"));
				spotBEntity.setpPoiName(resultElementMap.get("Poi_Name"));
				spotBEntity.setpBroadcastUrl(resultElementMap.get("BroadcastUrl"));
				spotBEntity.setpBoundArray(resultElementMap.get("Bound_Array"));
				// The spot ID keeps the unsuffixed Poi_ID, while pPoiID may gain a row suffix
				// further down.
				spotBEntity.setpSpotID(resultElementMap.get("Poi_ID"));
				//针对出进景区特殊处理
				if(spotBEntity.getpPoiID().equals("1001") || spotBEntity.getpPoiID().equals("1002")){
				}else{
					// Only ordinary bound rows reach here. The 1001 and 1002 rows hold '' in these
					// columns, which parseDouble and parseInt would reject, so they keep default
					// numbers and their plain IDs.
					spotBEntity.setdPoiLongtitude(Double.parseDouble(resultElementMap.get("Bound_longitude")));
					spotBEntity.setdPoiLatitude(Double.parseDouble(resultElementMap.get("Bound_latitude")));
					spotBEntity.setdMaxDisplayScale(Integer.parseInt(resultElementMap.get("Poi_ScaleMax")));
					spotBEntity.setdMinDisplayScale(Integer.parseInt(resultElementMap.get("Poi_ScaleMin")));
					// Adds the row index so one POI with several bounds gets a distinct ID per
					// bound. For example, POI "25" at row 3 becomes "25_3".
					spotBEntity.setpPoiID(spotBEntity.getpPoiID() + "_" + String.valueOf(i));
				}
				resultEntityList.add(spotBEntity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return resultEntityList;
	}

	/**
	 * Returns Scenic_InBoundID from the last TB_Scenic row read, because each loop pass overwrites
	 * bufferIn, or "" when the table has no rows.
	 */
	public String queryInSenicEnvelop(){
		String sSql = "SELECT senic.Scenic_InBoundID from TB_Scenic senic";
		List<Map<String, String>> sqlResultMapList = DBHelper.getInstance(context).rawQuery(sSql);
		String bufferIn = "";
		for (int i = 0; i < sqlResultMapList.size(); i++) {
			Map<String, String> sqlResultMap = sqlResultMapList.get(i);
			bufferIn=sqlResultMap.get("Scenic_InBoundID");
		}
		return bufferIn;
	}

	/**
	 * Same as queryInSenicEnvelop but for Scenic_OutBoundID: the last row wins, and "" is returned
	 * when the table is empty.
	 */
	public String queryOutSenicEnvelop(){
		String sSql = "SELECT senic.Scenic_OutBoundID from TB_Scenic senic";
		List<Map<String, String>> sqlResultMapList = DBHelper.getInstance(context).rawQuery(sSql);
		String bufferOut = "";
		for (int i = 0; i < sqlResultMapList.size(); i++) {
			Map<String, String> sqlResultMap = sqlResultMapList.get(i);
			bufferOut=sqlResultMap.get("Scenic_OutBoundID");
		}
		return bufferOut;
	}

	/**
	 * Looks up the broadcast entity for one raw POI ID, without the row suffix that
	 * queryAllSpotBroadcast adds. A null poiID becomes the text "null" through String.valueOf.
	 * Returns null when no row matches. Coordinates and scales are parsed without a catch, so a
	 * bad value throws to the caller.
	 */
	public SpotBroadcastEntity querySpotBroadcastEntityByPoiId(String poiID){
		// escape single quotes so the id stays inside the SQL literal
		String escapedPoiID = String.valueOf(poiID).replace("'", "''");
		// Uses the same joins as the first branch of queryAllSpotBroadcast but filters on
		// b.Poi_ID, so the synthetic entry and exit rows are never returned here.
		String sSql = "SELECT b.Poi_ID,e.Text_Language_cn AS Poi_Name,d.Poi_ScaleMax,d.Poi_ScaleMin,a.Bound_Array,a.Bound_latitude,a.Bound_longitude,c.BroadcastContent_cn AS BroadcastContent,c.cn_URL AS BroadcastUrl FROM TB_Bound a "
				+ "LEFT JOIN TB_PoiBroadcast b ON b.BroadcastBoundID = a.Bound_ID LEFT JOIN TB_BroadcastContent c ON c.BroadcastContent_Key = b.BroadcastContent "
				+ "LEFT JOIN TB_Poi d ON d.Poi_ID = b.Poi_ID LEFT JOIN TB_Language_Text_Sync e ON e.Text_Key = d.Poi_Name "
				+ "WHERE b.Poi_ID = " + "'" + escapedPoiID + "'";
		List<Map<String, String>> resultMapList = DBHelper.getInstance(context).rawQuery(sSql);
		SpotBroadcastEntity spotBEntity = null;
		// only the first matching row is used
		int i = 0;
		if (i < resultMapList.size()) {
			spotBEntity = new SpotBroadcastEntity();
			Map<String, String> resultElementMap = resultMapList.get(i);
			spotBEntity.setpPoiID(resultElementMap.get("Poi_ID"));
			spotBEntity.setpBroadcastContent(resultElementMap.get("BroadcastContent"));
			spotBEntity.setpPoiName(resultElementMap.get("Poi_Name"));
			spotBEntity.setpBroadcastUrl(resultElementMap.get("BroadcastUrl"));
			spotBEntity.setpBoundArray(resultElementMap.get("Bound_Array"));
			spotBEntity.setdPoiLongtitude(Double.parseDouble(resultElementMap.get("Bound_longitude")));
			spotBEntity.setdPoiLatitude(Double.parseDouble(resultElementMap.get("Bound_latitude")));
			spotBEntity.setdMaxDisplayScale(Integer.parseInt(resultElementMap.get("Poi_ScaleMax")));
			spotBEntity.setdMinDisplayScale(Integer.parseInt(resultElementMap.get("Poi_ScaleMin")));
		}
		return spotBEntity;
	}

	/**
	 * 获取所有景点Poi信息
	 */
	public List<PoiEntity> getAllSenicPoiWithLanguage() {
		// The left joins keep every TB_Poi row even without name text or type. A POI linked to
		// several types in TB_PoiTypeRelationship appears once per type, so the list can hold the
		// same Poi_ID more than once.
		String sSql = "SELECT A.Poi_ID,B.Text_Language_cn AS Poi_Name,A.Poi_Lat,A.Poi_Lng,A.Poi_NavLat,A.Poi_NavLng,A.Poi_Display,A.Poi_ScaleMax,A.Poi_ScaleMin,C.PoiType_ID FROM TB_Poi A LEFT JOIN TB_Language_Text_Sync B ON B.Text_Key = A.Poi_Name LEFT JOIN TB_PoiTypeRelationship C ON C.Poi_ID = A.Poi_ID";
		List<Map<String, String>> resultMapList = DBHelper.getInstance(context).rawQuery(sSql);
		List<PoiEntity> poiEntities = new ArrayList<PoiEntity>();
		for (int i = 0; i < resultMapList.size(); i++) {
			Map<String, String> resultElementMap = resultMapList.get(i);
			try {
				PoiEntity pPoiEntity = new PoiEntity();
				pPoiEntity.setsID(resultElementMap.get("Poi_ID"));
				pPoiEntity.setsPoiName(resultElementMap.get("Poi_Name"));
				pPoiEntity.setdPoiLng(Double.parseDouble(resultElementMap.get("Poi_Lng")));
				pPoiEntity.setdPoiLat(Double.parseDouble(resultElementMap.get("Poi_Lat")));
				pPoiEntity.setdPoiNavLng(Double.parseDouble(resultElementMap.get("Poi_NavLng")));
				pPoiEntity.setdPoiNavLat(Double.parseDouble(resultElementMap.get("Poi_NavLat")));
				pPoiEntity.setsPoiType(resultElementMap.get("PoiType_ID"));
				// The display flag and scales must be integer strings; any parse failure sends the
				// row to the catch below, which drops it.
				pPoiEntity.setiPoiDisplay(Integer.parseInt(resultElementMap.get("Poi_Display")));
				pPoiEntity.setiPoiScaleMax(Integer.parseInt(resultElementMap.get("Poi_ScaleMax")));
				pPoiEntity.setiPoiScaleMin(Integer.parseInt(resultElementMap.get("Poi_ScaleMin")));
				poiEntities.add(pPoiEntity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return poiEntities;
	}

	/**
	 * 获取地图默认中心区域存储的Extend
	 */
	public MapCenterAreaEntity getDefualtMapCenterArea() {
		List<Map<String, String>> resultMapList = DBHelper.getInstance(context).rawQuery("select * from TB_DefaultMapSacle");
		MapCenterAreaEntity pMapCenterAreaEntity = null;
		// A new entity is built for each row, so the last row wins, and with no rows the method
		// returns null. Parse errors are not caught here.
		for (int i = 0; i < resultMapList.size(); i++) {
			pMapCenterAreaEntity = new MapCenterAreaEntity();
			Map<String, String> resultElementMap = resultMapList.get(i);
			pMapCenterAreaEntity.setdInitEnvXMin(Double.parseDouble(resultElementMap.get("InitEnvXMin")));
			pMapCenterAreaEntity.setdInitEnvYMin(Double.parseDouble(resultElementMap.get("InitEnvYMin")));
			pMapCenterAreaEntity.setdInitEnvXMax(Double.parseDouble(resultElementMap.get("InitEnvXMax")));
			pMapCenterAreaEntity.setdInitEnvYMax(Double.parseDouble(resultElementMap.get("InitEnvYMax")));
			pMapCenterAreaEntity.setiLoc_Scale(Integer.parseInt(resultElementMap.get("Loc_Scale")));
			pMapCenterAreaEntity.setiNav_Scale(Integer.parseInt(resultElementMap.get("Nav_Scale")));
			pMapCenterAreaEntity.setiMap_MaxScale(Integer.parseInt(resultElementMap.get("Map_MaxScale")));
			pMapCenterAreaEntity.setiMap_MinScale(Integer.parseInt(resultElementMap.get("Map_MinScale")));
		}
		return pMapCenterAreaEntity;
	}

}

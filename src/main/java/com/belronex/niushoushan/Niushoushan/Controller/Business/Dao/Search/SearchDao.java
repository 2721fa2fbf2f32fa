/*
 * Serves the app's search features from the local database: matching menu functions, matching
 * points of interest, and the hot-search word lists, plus replacing those lists. Each read builds
 * raw SQL with values spliced into quoted literals through escapeSqlValue, runs it through
 * DBHelper, and copies the returned column-name-to-string maps into entities. Language-specific
 * columns are chosen by adding the language's short name as a suffix. POI rows are also given a
 * type-specific ID and icon, matched against POI type strings in the app's resources, and a
 * distance from the current location when one is supplied.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.Search;

import android.content.Context;
import android.location.Location;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Dao.Base.BaseDao;
import com.belronex.niushoushan.Niushoushan.Model.DB.Helper.DBHelper;
import com.belronex.niushoushan.Niushoushan.Model.Language.LanguageEntity;
import com.belronex.niushoushan.Niushoushan.Model.MenuFunction.MenuFunctionEntity;
import com.belronex.niushoushan.Niushoushan.Model.Search.SearchHotEntity;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchDao extends BaseDao {

    private static final HMLoggerUtil logger = HMLoggerUtil
            .getLog(SearchDao.class);

    public SearchDao(Context pContext) {
        super(pContext);
    }

    /**
     * Doubles single quotes so a value can sit inside a quoted SQL literal.
     */
    private static String escapeSqlValue(String sValue) {
        return sValue == null ? null : sValue.replace("'", "''");
    }

    /**
     * 搜索功能模块
     *
     * @param pKey
     * @param pLanguage
     * @return
     */
    public List<MenuFunctionEntity> searchMenu(String pKey, LanguageEntity pLanguage) {
        // The key is matched as a substring of either the function name or the search keys in that
        // language; key "map" yields like '%map%'. Any % or _ in the key still acts as a LIKE
        // wildcard.
        String sLang = pLanguage.getShortName();
        String sKey = escapeSqlValue(pKey);
        String sSql = "SELECT * FROM TB_AppFunction  where function_name_" + sLang + " like '%" + sKey + "%'" + " or " +
                "search_key_" + sLang + " like  '%" + sKey + "%'";
        List<Map<String, String>> data = DBHelper.getInstance(this.context).rawQuery(sSql);
        List<MenuFunctionEntity> result = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            Map<String, String> map = data.get(i);
            MenuFunctionEntity menuFunctionEntity = new MenuFunctionEntity();
            menuFunctionEntity.setsMenuName(map.get("function_name_" + sLang));
            menuFunctionEntity.setsStorybordName(map.get("storybord_name"));
            menuFunctionEntity.setsControllerId(map.get("controller_id"));
            menuFunctionEntity.setActivityName(map.get("activity_name"));
            // Integer.parseInt throws when tag or indexTo is missing or not numeric, and that
            // exception leaves the method with no result.
            menuFunctionEntity.setiTag(Integer.parseInt(map.get("tag")));
            menuFunctionEntity.setiToIndex(Integer.parseInt(map.get("indexTo")));
            menuFunctionEntity.setsIconUrl(map.get("iconUrl"));
            result.add(menuFunctionEntity);
        }
        return result;
    }


    /**
     * Returns the POIs whose name or search keys contain the key, excluding type 100, each with
     * its coordinates and, when a location is given, its distance.
     */
    public List<PoiEntity> searchPoi(String sKey, LanguageEntity pLanguage, Location currentLocation) {
        String sLang = pLanguage.getShortName();
        String sSafeKey = escapeSqlValue(sKey);
        String sSql = "select * from v_poi_all where poitype_id !=100 and  (poi_name_" + sLang + " like '%" + sSafeKey + "%'" + " or " +
                "poi_search_key_" + sLang + " like  '%" + sSafeKey + "%'" + ")";
        List<Map<String, String>> data = DBHelper.getInstance(this.context).rawQuery(sSql);
        List<PoiEntity> result = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            Map<String, String> map = data.get(i);
            PoiEntity poiEntity = new PoiEntity();
            String sPoiType = null;
            boolean bIsMapped = false;
            // Any exception while mapping a row is printed to stderr and mapping stops there. A row
            // that fails before its coordinates are read is left out of the result. A row that
            // fails later, for example on android_tag, which v_poi_all lacks, is still added.
            try {
                poiEntity.setsID(map.get("poi_id"));
                String sPoiName = "poi_name_" + sLang;
                poiEntity.setsPoiName(map.get(sPoiName));

                sPoiType = map.get("PoiType_ID");
                poiEntity.setsPoiType(sPoiType);

                // Spot, cater, shop and hotel rows replace poi_id with their own type-specific ID
                // column; any other type keeps poi_id.
                if (sPoiType.equals(this.context.getResources().getString(R.string.POI_TYPE_SPOT))) {
                    poiEntity.setsID(map.get("Spot_ID"));
                } else if (sPoiType.equals(this.context.getResources().getString(R.string.POI_TYPE_CATER))) {
                    poiEntity.setsID(map.get("Cater_ID"));
                } else if (sPoiType.equals(this.context.getResources().getString(R.string.POI_TYPE_SHOP))) {
                    poiEntity.setsID(map.get("Shop_ID"));
                } else if (sPoiType.equals(this.context.getResources().getString(R.string.POI_TYPE_HOTEL))) {
                    poiEntity.setsID(map.get("Hotel_ID"));
                }
                // This path leaves a row out of the result, because continue skips the add
                // below.
                if (sPoiType.equals("100")) {
                    continue;
                }

                // The icon column depends on the POI type; other types get an empty icon URL.
                String sIconUrl = "";
                String sIconFieldName = "";
                if (this.context.getResources().getString(R.string.POI_TYPE_SPOT).equals(sPoiType)) {
                    sIconFieldName = "Spot_IconUrl";
                } else if (this.context.getResources().getString(R.string.POI_TYPE_SHOP).equals(sPoiType)) {
                    sIconFieldName = "Shop_IconUrl";
                } else if (this.context.getResources().getString(R.string.POI_TYPE_HOTEL).equals(sPoiType)) {
                    sIconFieldName = "Hotel_IconUrl";
                } else if (this.context.getResources().getString(R.string.POI_TYPE_CATER).equals(sPoiType)) {
                    sIconFieldName = "Cater_IconUrl";
                }
                if (!sIconFieldName.equals("")) {
                    sIconUrl = map.get(sIconFieldName);

                    // The column may hold several URLs separated by semicolons; only the first is
                    // used, so "a.png;b.png" gives "a.png". A missing icon value makes split
                    // throw, which drops the row.
                    String[] arrayUrls = sIconUrl.split(";");
                    if (arrayUrls.length > 0) {
                        sIconUrl = arrayUrls[0];
                    }
                }
                poiEntity.setsIconUrl(sIconUrl);
                poiEntity.setsStorybordName(map.get("storybord_name"));
                poiEntity.setsControllerId(map.get("controller_id"));
                poiEntity.setdPoiLat(Double.parseDouble(map.get("Poi_Lat")));
                poiEntity.setdPoiLng(Double.parseDouble(map.get("Poi_Lng")));
                poiEntity.setdPoiNavLat(Double.parseDouble(map.get("Poi_NavLat")));
                poiEntity.setdPoiNavLng(Double.parseDouble(map.get("Poi_NavLng")));
                bIsMapped = true;
                poiEntity.setsDefaultIconName(map.get("poiType_iconName"));
                poiEntity.setActivityName(map.get("activity_name"));
                poiEntity.setiTag(Integer.parseInt(map.get("android_tag")));
                poiEntity.setiToIndex(Integer.parseInt(map.get("android_indexTo")));

            } catch (Exception e) {
                System.err.println("SearchDao:" + e.getMessage());
                if (!bIsMapped) {
                    continue;
                }
            }
            // Without a current location every distance is 0.0, so distance gives no ordering in
            // that case.
            if (currentLocation != null) {

                Double dDistance = PublicUtil.GetDistanceWithCurrentLocation(currentLocation, poiEntity);
                poiEntity.dPoiDistance = dDistance;
            } else {
                poiEntity.dPoiDistance = 0.0;
            }
            result.add(poiEntity);
        }
        return result;
    }

    /**
     * Reads every hot-search word, in hot_search_order, in the requested language's column.
     */
    public List<SearchHotEntity> getAllHotSearchWithLanguage(LanguageEntity pLanguage) {
        String sLang = pLanguage.getShortName();
        String sSql = "select * from TB_HotSearch order by hot_search_order";
        List<Map<String, String>> data = DBHelper.getInstance(this.context).rawQuery(sSql);
        List<SearchHotEntity> result = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            Map<String, String> map = data.get(i);
            SearchHotEntity searchHotEntity = new SearchHotEntity();
            String sHotSearchKey = "hot_search_" + sLang;
            searchHotEntity.setsHotSearchKey(map.get(sHotSearchKey));
            result.add(searchHotEntity);
        }
        return result;
    }

    /**
     * 热搜功能模块，获取当前语言的热搜词–地图页
     *
     * @param pLanguage
     * @return
     */
    public List<SearchHotEntity> getMapHotSearchWithLanguage(LanguageEntity pLanguage) {
        String sLang = pLanguage.getShortName();
        String sSql = "select * from TB_HotMapSearch order by hot_search_order";
        List<Map<String, String>> data = DBHelper.getInstance(this.context).rawQuery(sSql);
        List<SearchHotEntity> result = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            Map<String, String> map = data.get(i);
            SearchHotEntity searchHotEntity = new SearchHotEntity();
            String sHotSearchKey = "hot_search_" + sLang;
            searchHotEntity.setsHotSearchKey(map.get(sHotSearchKey));
            result.add(searchHotEntity);
        }
        return result;
    }

    /**
     * Replaces the stored hot-search lists by deleting all rows and inserting each entity's
     * Chinese, English and Korean words with its order; each statement runs on its own.
     */
    public void updateHotSearchHotSearch(List<SearchHotEntity> pArrayHotsearch, List<SearchHotEntity> pArrayHotMapSearch) {

        // An empty main list leaves both tables untouched, including the map list, because the map
        // update is nested inside this check.
        if (pArrayHotsearch.size() > 0) {
            String sSql = "delete from TB_HotSearch";
            DBHelper.getInstance().rawUpdate(sSql);

            for (SearchHotEntity searchHotEntity : pArrayHotsearch) {
                sSql = "insert into TB_HotSearch(hot_search_cn,hot_search_en,hot_search_kr,hot_search_order) values('" +
                        escapeSqlValue(searchHotEntity.getsHotSearchKey_cn()) + "','" +
                        escapeSqlValue(searchHotEntity.getsHotSearchKey_en()) + "','" +
                        escapeSqlValue(searchHotEntity.getsHotSearchKey_kr()) + "','" +
                        searchHotEntity.getiHotSearchOrder() + "')";
                logger.debug("", "插入热门搜索sql=" + sSql);
                DBHelper.getInstance().rawUpdate(sSql);
            }

            // The map hot-search table is cleared and refilled only when its own list is non-empty
            // as well.
            if (pArrayHotMapSearch.size() > 0) {
                sSql = "delete from TB_HotMapSearch ";
                DBHelper.getInstance().rawUpdate(sSql);
                for (SearchHotEntity searchHotEntity : pArrayHotMapSearch) {
                    sSql = "insert into TB_HotMapSearch(hot_search_cn,hot_search_en,hot_search_kr,hot_search_order) values('" +
                            escapeSqlValue(searchHotEntity.getsHotSearchKey_cn()) + "','" +
                            escapeSqlValue(searchHotEntity.getsHotSearchKey_en()) + "','" +
                            escapeSqlValue(searchHotEntity.getsHotSearchKey_kr()) + "','" +
                            searchHotEntity.getiHotSearchOrder() + "')";
                    DBHelper.getInstance().rawUpdate(sSql);
                }
            }
        }
    }
}

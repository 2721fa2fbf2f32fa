/*
 * Reads route ("line") data from the local database and maps it into route, route-type and spot
 * entities for one language. Each query is plain SQL with its values spliced into quoted literals
 * through escapeSqlValue, and DBHelper runs it and returns column-name-to-string maps.
 * Language-specific columns are chosen by adding the language's short name as a suffix. The full
 * route detail also asks SpotDao for each spot on the route. The list view uses a lighter mapping
 * that leaves out the spots but still runs one extra query per route for its type name.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.Route;

import android.content.Context;

import com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.TourismService.SpotDao;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Dao.Base.BaseDao;
import com.belronex.niushoushan.Niushoushan.Model.DB.Helper.DBHelper;
import com.belronex.niushoushan.Niushoushan.Model.Language.LanguageEntity;
import com.belronex.niushoushan.Niushoushan.Model.Route.RouteEntity;
import com.belronex.niushoushan.Niushoushan.Model.Route.RouteTypeEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.SpotEntity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RouteDao extends BaseDao {
    public RouteDao(Context context) {
        super(context);
    }

    /**
     * Doubles single quotes so a value can sit inside a quoted SQL literal.
     */
    private static String escapeSqlValue(String sValue) {
        // For example "it's" becomes "it''s"; a null input stays null, and string concatenation
        // then writes the four letters null inside the quotes.
        return sValue == null ? null : sValue.replace("'", "''");
    }

    /**
     * Maps only the first matching row, with its type name and ordered spot list, and returns null
     * when no route has the ID.
     */
    public RouteEntity getRouteDetail(String sID, LanguageEntity pLanguage) {
        String sLangTag = pLanguage.getShortName();
        String sSql = "select * from v_Line where Line_ID = '" + escapeSqlValue(sID) + "'";
        List<Map<String, String>> data = DBHelper.getInstance(this.context).rawQuery(sSql);
        RouteEntity pEntity = data.size() == 0 ? null : getRouteEntityFromFMResultSet(sLangTag, data.get(0));
        return pEntity;
    }

    /**
     * Returns null when no language is given, otherwise one simple entity (no spots) per row of
     * v_Line, possibly an empty list.
     */
    public List<RouteEntity> getRouteList(LanguageEntity pLanguage) {
        List<RouteEntity> pResultList = null;
        if (pLanguage != null) {
            String sLangTag = pLanguage.getShortName();
            String sSql = "select * from v_Line";
            List<Map<String, String>> data = DBHelper.getInstance(this.context).rawQuery(sSql);
            pResultList = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                RouteEntity pEntity = getSimpleRouteEntityFromFMResultSet(sLangTag, data.get(i));
                pResultList.add(pEntity);

            }

        }
        return pResultList;
    }

    /**
     * Returns null for a null language; otherwise each type's ID and its name in that language,
     * ordered by LineType_ID.
     */
    public List<RouteTypeEntity> getRouteTypeList(LanguageEntity pLanguage) {
        List<RouteTypeEntity> pResults = null;
        if (pLanguage != null) {
            String sLangTag = pLanguage.getShortName();
            String sSql = "select * from v_LineType order by LineType_ID";
            List<Map<String, String>> data = DBHelper.getInstance(this.context).rawQuery(sSql);
            pResults = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                RouteTypeEntity pEntity = new RouteTypeEntity();
                String sName = data.get(i).get("LineType_Name_" + sLangTag);
                pEntity.setsRouteTypeName(sName);
                pEntity.setsRouteTypeID(data.get(i).get("LineType_ID"));
                pResults.add(pEntity);
            }

        }
        return pResults;
    }

    /**
     * Builds a route without its spots; Integer.valueOf throws NumberFormatException when
     * Line_Remmand is missing or not an integer, which aborts the whole list.
     */
    private RouteEntity getSimpleRouteEntityFromFMResultSet(String sLangTag, Map<String, String> pRS) {
        RouteEntity pEntity = new RouteEntity();
        String sName = pRS.get("line_name_" + sLangTag);
        String sSumm = pRS.get("Line_Summary_" + sLangTag);
        String sIntr = pRS.get("Line_Introduction_" + sLangTag);
        String sWalD = pRS.get("Line_PlayTime_" + sLangTag);
        String sDrvD = pRS.get("Line_CarPlayTime_" + sLangTag);
        // A missing driving duration becomes an empty string, while a missing walking duration
        // stays null.
        sDrvD = sDrvD == null ? "" : sDrvD;

        pEntity.setsRouteName(sName);
        pEntity.setsRouteSummary(sSumm);
        pEntity.setsRouteIntroduction(sIntr);
        pEntity.setsWalkingDuration(sWalD);
        pEntity.setsDrivingDuration(sDrvD);
        pEntity.setsRouteID(pRS.get("Line_ID"));
        pEntity.setsIconUrl(pRS.get("LineIconUrl"));
        pEntity.setsImageUrl(pRS.get("Line_ImgUrl"));
        pEntity.setiRecommendation(Integer.valueOf(pRS.get("Line_Remmand")));
        String typeKey = pRS.get("Line_Type");
        // Runs a separate query against v_LineType, so a route whose type has no row gets a null
        // type name.
        pEntity.setsRouteType(getRouteTypeName(typeKey, sLangTag));
        return pEntity;
    }

    /**
     * Same field mapping as the simple version, followed by loading the route's spots.
     */
    private RouteEntity getRouteEntityFromFMResultSet(String sLangTag, Map<String, String> pRS) {
        RouteEntity pEntity = new RouteEntity();
        String sName = pRS.get("line_name_" + sLangTag);
        String sSumm = pRS.get("Line_Summary_" + sLangTag);
        String sIntr = pRS.get("Line_Introduction_" + sLangTag);
        String sWalD = pRS.get("Line_PlayTime_" + sLangTag);
        String sDrvD = pRS.get("Line_CarPlayTime_" + sLangTag);
        sDrvD = sDrvD == null ? "" : sDrvD;

        pEntity.setsRouteName(sName);
        pEntity.setsRouteSummary(sSumm);
        pEntity.setsRouteIntroduction(sIntr);
        pEntity.setsWalkingDuration(sWalD);
        pEntity.setsDrivingDuration(sDrvD);
        pEntity.setsRouteID(pRS.get("Line_ID"));
        pEntity.setsIconUrl(pRS.get("LineIconUrl"));
        pEntity.setsImageUrl(pRS.get("Line_ImgUrl"));
        pEntity.setiRecommendation(Integer.valueOf(pRS.get("Line_Remmand")));
        pEntity.setsRouteType(getRouteTypeName(pRS.get("Line_Type"), sLangTag));
        // If loading spots fails with ParseException, the stack trace is printed and the spot list
        // is left as the entity's default.
        try {
            pEntity.setpSpotListArray(getSpotArray(pEntity.getsRouteID(), sLangTag));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return pEntity;
    }

    /**
     * Looks up the spot IDs linked to the route in Spot_Order order, then fetches each spot's
     * detail through SpotDao in one query per spot.
     */
    private List<SpotEntity> getSpotArray(String sRouteID, String sLangTag) throws ParseException {
        List<SpotEntity> pResult = new ArrayList<>();
        SpotDao pSpotDao = new SpotDao(this.context);
        // SpotDao takes a LanguageEntity, so one is built that carries only the short name.
        LanguageEntity pLangEntity = new LanguageEntity();
        pLangEntity.setShortName(sLangTag);
        String sSql = "select Spot_ID from TB_LineSpotRelationship where Line_ID = '" + escapeSqlValue(sRouteID) + "' order by Spot_Order";
        List<Map<String, String>> datas = DBHelper.getInstance(this.context).rawQuery(sSql);
        // No linked spots yields null rather than an empty list, so callers of the route's spot
        // list must handle null.
        if (datas.size() == 0) {
            return null;
        }
        for (int i = 0; i < datas.size(); i++) {
            String sSpotID = datas.get(i).get("Spot_ID");
            // A spot whose detail throws ParseException is skipped, so the list can be shorter
            // than the number of linked IDs.
            try {
                SpotEntity pSpotEntity = pSpotDao.getSpotDetail(sSpotID, pLangEntity);
                pResult.add(pSpotEntity);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return pResult;
    }

    /**
     * Selects the single column for this language; returns null when the type ID has no row.
     */
    private String getRouteTypeName(String sID, String sLangTag) {
        String sColName = "LineType_Name_" + sLangTag;
        String sSql = "select " + sColName + " from v_LineType where LineType_ID = '" + escapeSqlValue(sID) + "'";
        List<Map<String, String>> data = DBHelper.getInstance(this.context).rawQuery(sSql);
        String typeName = data.size() == 0 ? null : data.get(0).get(sColName);
        return typeName;
    }
}

/*
 * Forwards both queries to one RouteDao that is built in the constructor and kept for the
 * manager's lifetime.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Route;

import android.content.Context;

import com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.Route.RouteDao;
import com.belronex.niushoushan.Niushoushan.Model.Language.LanguageEntity;
import com.belronex.niushoushan.Niushoushan.Model.Route.RouteEntity;

import java.util.List;

/**
 * 推荐线路：从本地库读取线路列表和线路详情（含按顺序的景点）。
 */
public class RouteManager {

    private RouteDao routeDao;

    public RouteManager(Context context) {
        routeDao = new RouteDao(context);
    }

    public List<RouteEntity> getRouteList(LanguageEntity pLanguage) {
        return routeDao.getRouteList(pLanguage);
    }

    /**
     * The route ID and the language go to the DAO as given, and its result is returned unchanged.
     */
    public RouteEntity getRouteDetail(String sRouteID, LanguageEntity pLanguage) {
        return routeDao.getRouteDetail(sRouteID, pLanguage);
    }
}

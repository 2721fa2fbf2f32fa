/*
 * Serves restaurant data to callers by building a CaterDao from the held Context on each call and
 * passing the request straight through, so no DAO or result is kept between calls. The detail and
 * type-list lookups return the DAO's result unchanged. The by-type list is sorted in place by
 * ascending POI distance with the inner SortByDistence comparator before it is returned. The async
 * request hooks from BaseManager do nothing, because every result here comes back directly from a
 * DAO call.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.TourismService;

import android.content.Context;
import android.location.Location;

import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.TourismService.CaterDao;
import com.belronex.niushoushan.Niushoushan.Model.Language.LanguageEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.CaterEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.CaterTypeEntity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CaterManager extends BaseManager implements Comparator {

    public CaterManager(Context context){
        this.context = context;
    }

    public Context getContext(){
        return  context;
    }

    public void setContext(Context context){
        this.context = context;
    }

    public CaterEntity getCaterDetail(String sID, LanguageEntity languageEntity){

        CaterEntity pCaterEntity = new CaterEntity();
        CaterDao pCaterDao = new CaterDao((context));
        // The entity built above is replaced by whatever the DAO returns, and that value reaches
        // the caller as it is.
        pCaterEntity = pCaterDao.getCaterDetail(sID,languageEntity);

        return pCaterEntity;
    }

    public List<CaterEntity> getCaterListByType(String sTypeId, LanguageEntity eLanguage, Location pLocationPoint){


        CaterDao pCaterDao = new CaterDao(context);

        List<CaterEntity> ListCaterEntity = pCaterDao.getCaterListByType(sTypeId,eLanguage,pLocationPoint);
        // Collections.sort reorders the DAO's own list, so that list must be mutable; the sort is
        // stable, so restaurants at equal distance keep the DAO's order.
        Collections.sort(ListCaterEntity,new SortByDistence());

        return ListCaterEntity;
    }

    public List<CaterTypeEntity> getCaterTypeList(LanguageEntity languageEntity){
        CaterDao pCaterDao = new CaterDao(context);

        List<CaterTypeEntity> ListCaterTypeEntity = pCaterDao.getCaterTypeList(languageEntity);

        return ListCaterTypeEntity;
    }

    ///////////////比较器////////////////
    @Override
    public int compare(Object lhs, Object rhs) {
        // Returns 0 for every pair, so all entries count as equal; list sorting uses
        // SortByDistence instead.
        return 0;
    }

    class SortByDistence implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            CaterEntity vehiCaterEntity_lhs = (CaterEntity) lhs;
            CaterEntity vehiCaterEntity_rhs = (CaterEntity) rhs;
            double l = vehiCaterEntity_lhs.getdPoiDistance();
            double r = vehiCaterEntity_rhs.getdPoiDistance();
            // Orders by ascending distance: 120.5 against 80.0 gives 1, which puts the 80.0 entry
            // first; a NaN distance compares equal to every value.
            int flag = l < r ? -1 : (l > r ? 1 : 0);
            return flag;


        }
    }


    @Override
    public void requestMoreDataAsync() {

    }

    @Override
    public void requestNewDataAsync() {

    }


}

/*
 * Gives callers hotel data by building a fresh HotelDao from the stored Context for each call and
 * returning the DAO's result. Hotel details and hotel types pass through unchanged. Hotels
 * filtered by type and location are first sorted in place by ascending distance, using the inner
 * SortByDistence comparator. The async hooks from BaseManager do nothing here.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.TourismService;

import android.content.Context;
import android.location.Location;

import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.TourismService.HotelDao;
import com.belronex.niushoushan.Niushoushan.Model.Language.LanguageEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.HotelEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.HotelTypeEntity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 酒店管理器
 */
public class HotelManager extends BaseManager implements Comparator {

    /**
     * Kept for the life of the manager and handed to every HotelDao it creates.
     */
    private Context context;

    public HotelManager(Context context){
        this.context = context;
    }

    /**
     * 根据酒店id获取酒店详情
     */
    public HotelEntity getHotelDetail(String sID, LanguageEntity languageEntity){
        HotelDao hotelDao = new HotelDao(context);
        HotelEntity pHotelEntity = hotelDao.getHotelDetail(sID,languageEntity);

        return pHotelEntity;
    }

    /**
     * 根据酒店类型和位置信息获取所有满足条件的酒店
     */
    public List<HotelEntity> getHotelListByType(String sTypeId, LanguageEntity eLanguage, Location pLocationPoint){

        HotelDao hotelDao = new HotelDao(context);
        List<HotelEntity> listHotel = hotelDao.getHotelListByType(sTypeId,eLanguage,pLocationPoint);
        // Sorts the list the DAO returned, which must be mutable and hold only HotelEntity
        // objects; any other type makes the cast in SortByDistence throw ClassCastException.
        Collections.sort(listHotel,new SortByDistence());

        return listHotel;
    }

    /**
     * 根据语言类型获取所有酒店类型列表
     */
    public List<HotelTypeEntity> getHotelTypeList(LanguageEntity languageEntity){
        HotelDao hotelDao = new HotelDao(context);
        List<HotelTypeEntity> listHotelType = hotelDao.getHotelTypeList(languageEntity);

        return listHotelType;
    }

    ///////////////比较器////////////////
    @Override
    public int compare(Object lhs, Object rhs) {
        // Always 0, so this comparator treats all hotels as equal; getHotelListByType sorts with
        // SortByDistence instead.
        return 0;
    }

    class SortByDistence implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            HotelEntity entity_lhs = (HotelEntity) lhs;
            HotelEntity entity_rhs = (HotelEntity) rhs;
            double l = entity_lhs.getdPoiDistance();
            double r = entity_rhs.getdPoiDistance();
            // Two distances of 40.0 give 0, and the stable sort keeps their DAO order; 40.0
            // against 15.0 gives 1, so the 15.0 hotel comes first.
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

/*
 * Provides shop details, shop type lists and the shops of a type near a location, each time by
 * building a ShopDao from the stored Context and forwarding the arguments. Only the by-type list
 * is altered: it is sorted in place by ascending distance with SortByDistence before it is
 * returned. The other results pass through untouched.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.TourismService;

import android.content.Context;
import android.location.Location;

import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.TourismService.ShopDao;
import com.belronex.niushoushan.Niushoushan.Model.Language.LanguageEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.ShopEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.ShopTypeEntity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShopManager extends BaseManager implements Comparator {

    /**
     * Supplied at construction and given to each ShopDao that is created per call.
     */
    private Context context;

    public ShopManager(Context context){
        this.context = context;

    }

    public ShopEntity getShopDetail(String sID ,LanguageEntity languageEntity){
        ShopDao pShopDao = new ShopDao(context);
        ShopEntity pShopEntity = pShopDao.getShopDetail(sID,languageEntity);

        return pShopEntity;
    }

    public List<ShopEntity> getShopListByType(String sTypeId, LanguageEntity languageEntity, Location locationPoint){
        ShopDao pShopDao = new ShopDao(context);

        List<ShopEntity> shoplist = pShopDao.getShopListByType(sTypeId,languageEntity,locationPoint);

        // Reorders the DAO's own list, which has to be mutable; equal distances keep their
        // incoming order because Collections.sort is stable.
        Collections.sort(shoplist,new SortByDistence());

        return shoplist;
    }

    public List<ShopTypeEntity> getShopTypeList(LanguageEntity languageEntity){
        ShopDao pShopDao = new ShopDao(context);

        List<ShopTypeEntity> listshopType = pShopDao.getShopTypeList(languageEntity);

        return listshopType;
    }

    ///////////////比较器////////////////
    @Override
    public int compare(Object lhs, Object rhs) {
        // Every pair compares as equal here; shop ordering comes from SortByDistence.
        return 0;
    }

    class SortByDistence implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            ShopEntity entity_lhs = (ShopEntity) lhs;
            ShopEntity entity_rhs = (ShopEntity) rhs;
            double l = entity_lhs.getdPoiDistance();
            double r = entity_rhs.getdPoiDistance();
            // For 250.0 and 90.0 the result is 1, so the 90.0 shop moves ahead; a NaN distance
            // compares equal to anything.
            int flag = l < r ? -1 : (l > r ? 1 : 0);
            return flag;
        }
    }

    /**
     * Does nothing; shop data comes from the direct DAO calls above.
     */
    @Override
    public void requestMoreDataAsync() {

    }

    @Override
    public void requestNewDataAsync() {

    }
}

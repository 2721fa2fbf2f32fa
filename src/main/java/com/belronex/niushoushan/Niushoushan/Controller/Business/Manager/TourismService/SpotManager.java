/*
 * Hands out scenic spot details, spot lists by type and location, and spot type lists, creating a
 * SpotDao from the stored Context on each call. Unlike the other tourism managers, it does not
 * extend BaseManager and applies no distance sort, so spot lists keep the order the DAO gives
 * them. A ParseException from the DAO's detail and list calls passes on to the caller.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.TourismService;

import android.content.Context;
import android.location.Location;

import com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.TourismService.SpotDao;
import com.belronex.niushoushan.Niushoushan.Model.Language.LanguageEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.SpotEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.SpotTypeEntity;

import java.text.ParseException;
import java.util.List;

/**
 *
 * 景点管理器
 */
public class SpotManager{

    private Context context;
    /**
     * Reachable only through its getter and setter; none of the lookup methods read it or fill it.
     */
    private List<SpotEntity> shop;

    public SpotManager(Context context){
        this.context = context;
    }

    public Context getContext(){
        return  context;
    }

    public void setContext(Context context){
        this.context = context;
    }

    public List<SpotEntity> getShop(){
        return shop;
    }

    public void setShop(List<SpotEntity> shop){
        this.shop = shop;
    }

    /**
     * 根据景点id及语言获取景点详情
     * @throws ParseException
     */
    public SpotEntity getSpotDetail(String sID, LanguageEntity languageEntity) throws ParseException {
        SpotEntity pSpotEntity = new SpotEntity();
        SpotDao pSpotDao = new SpotDao(context);
        // The DAO's result replaces the entity built above, so the caller gets exactly what the
        // DAO returns.
        pSpotEntity = pSpotDao.getSpotDetail(sID,languageEntity);

        return pSpotEntity;
    }

    /**
     * 根据景点类型、语言、位置信息获取所有满足条件的景点
     * @throws ParseException
     */
    public List<SpotEntity> getSpotListByType(String sTypeId, LanguageEntity languageEntity,Location pLoactionPoint) throws ParseException {
        SpotDao pSpotDao = new SpotDao(context);

        List<SpotEntity> spotEntityList = pSpotDao.getSpotListByType(sTypeId,languageEntity,pLoactionPoint);

        // Returned in DAO order, with no distance sorting.
        return spotEntityList;
    }

    /**
     * 根据语言获取景点类型
     */
    public List<SpotTypeEntity> getSpotTypeList(LanguageEntity languageEntity){
        SpotDao pSpotDao = new SpotDao(context);

        List<SpotTypeEntity> spotTypeEntityList = pSpotDao.getSpotTypeList(languageEntity);

        return spotTypeEntityList;
    }
}

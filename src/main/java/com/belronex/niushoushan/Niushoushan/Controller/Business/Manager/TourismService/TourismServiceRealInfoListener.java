package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.TourismService;

import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.RealParkingEntity;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.RealPassengerEntity;

import java.util.List;

/**
 * 智慧旅游服务处理类回调方法
 */
public interface TourismServiceRealInfoListener {

    /**
     * 实时信息（停车场信息，游客数量，拥挤程度等）网络请求成功回调方法
     *
     * @param listParking   停车场信息实体类集合
     * @param dPercent      游客数量百分比
     * @param listPassenger 拥挤程度列表
     * @param iPassengerNumber 当前游客数量
     * @param iPassengerMax    游客数量最大值
     */
    public void callBackRequestRealInfoParkSuccess(List<RealParkingEntity> listParking, float dPercent[], List<RealPassengerEntity> listPassenger, int iPassengerNumber, int iPassengerMax);

    /**
     * 实时信息（停车场信息，游客数量，拥挤程度等）网络请求失败回调方法
     */
    public void callBackRequestRealInfoParkFailure();


}

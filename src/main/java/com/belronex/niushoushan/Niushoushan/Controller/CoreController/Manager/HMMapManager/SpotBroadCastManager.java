/*
 * Connects the map library's spot-broadcast engine to the app's player, settings and travel notes.
 * initDataAndStartBroadcast loads the map area, fence strings and spot list from the DAO, hands
 * them to HMSpotBroadcastManager and registers this object as its listener. Later callbacks from
 * the engine drive playback: entering a spot sets modeOfSpotCast, notifies the optional app
 * listener and, if the broadcast setting is on, vibrates, plays the spot audio and records a
 * travel note. Leaving a spot clears the mode and stops that URL. currentSpotEntity is one mutable
 * play request shared by the enter, leave and welcome paths.
 */
package com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMapManager;

import android.content.Context;
import android.location.Location;
import android.os.Vibrator;

import com.esri.core.geometry.Point;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.MapCenterAreaEntity;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.hmmaplib.HMMap.HMAGSMap.HMAGSMapManager.HMGeoEngineManager;
import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.hmmaplib.HMMap.HMSpotBroadcast.HMSpotBroadcastLisenner;
import com.belronex.hmmaplib.HMMap.HMSpotBroadcast.HMSpotBroadcastManager;
import com.belronex.hmmaplib.HMMap.HMSpotBroadcast.SpotBroadcastEntity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.Map.SpotBroadcastDao;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.SettingDao.SettingDao;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Route.TravelNoteManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayerContentEntity;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayerContentType;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LocationManager.LocationGPSManager;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.R;

import java.util.HashMap;
import java.util.List;

/**
 * 景点播报、各项数据变量统一管理类
 */
public class SpotBroadCastManager implements HMSpotBroadcastLisenner {


    /**
     * Context from the first sharedInstance call, used later for settings, string resources, the
     * vibrator and the media manager.
     */
    private Context pContext;
    private boolean isOneKeyNav = false;
    private static SpotBroadCastManager broadcastManager;
    /**
     * True after an enter-spot callback and false after a leave-spot callback; it is read through
     * isModeOfSpotCast.
     */
    private boolean modeOfSpotCast = false;
    /**
     * Optional app-level listener; the only call forwarded to it is OutSpotToEnterSpot, from
     * spotPlayByLocationChange.
     */
    private HMSpotBroadcastLisenner spotCastLisenner;

    public boolean isModeOfSpotCast() {
        return modeOfSpotCast;
    }

    /**
     * 反注册景点播报的监听
     */

    public void unRegisSpotCastLisenner() {
        spotCastLisenner = null;
    }

    /**
     * 设置景点播报的监听
     */

    public void setSpotCastLisenner(HMSpotBroadcastLisenner _spotCastLisenner) {
        spotCastLisenner = _spotCastLisenner;
    }

    /**
     * 获取单例
     */
    synchronized public static SpotBroadCastManager sharedInstance(Context context) {
        // Synchronized lazy creation: only the first caller's context is stored, and later calls
        // ignore their argument.
        if (broadcastManager == null) {
            broadcastManager = new SpotBroadCastManager((context));
        }
        return broadcastManager;
    }


    private SpotBroadCastManager(Context context) {
        pContext = context;

        // Created here so that gpsRecordUpdate can forward locations without a null check.
        gpsManager = new LocationGPSManager();
    }

    /**
     * 初始化播报范围和数据并且开始播报
     */
    public void initDataAndStartBroadcast(Context _pContext)
    {
        SpotBroadcastDao spotBroadcastDao = new SpotBroadcastDao(_pContext);
        MapCenterAreaEntity pCenterAreaEntity = spotBroadcastDao.getDefualtMapCenterArea();
        // With no stored area, a fixed fallback envelope and fixed navigation, location and zoom
        // scales are used so the engine still gets an area.
        if(null==pCenterAreaEntity)
        {
            pCenterAreaEntity = new MapCenterAreaEntity();
            pCenterAreaEntity.setdInitEnvXMin(118.714389);
            pCenterAreaEntity.setdInitEnvYMin(31.877292);
            pCenterAreaEntity.setdInitEnvXMax(118.765250);
            pCenterAreaEntity.setdInitEnvYMax(31.933210);
            pCenterAreaEntity.setiNav_Scale(6000);
            pCenterAreaEntity.setiLoc_Scale(10000);
            pCenterAreaEntity.setiMap_MaxScale(3000);
            pCenterAreaEntity.setiMap_MinScale(120000);
        }
        HMSpotBroadcastManager.sharedInstance().setpCenterAreaEntity(pCenterAreaEntity);

        // The audio root is a plain string join, with no separator added between the SD root and
        // the folder.
        String spotAudioPath = PublicUtil.getSDRootPath()+"nss/Spot";//播报资源根目录

        String senicInEnvelop = spotBroadcastDao.queryInSenicEnvelop();//景区内围栏
        String senicOutEnvelop = spotBroadcastDao.queryOutSenicEnvelop();//景区播报范围

        List<SpotBroadcastEntity> pSpotBroadcastsList = spotBroadcastDao.queryAllSpotBroadcast();
        HashMap<String,SpotBroadcastEntity> pSpotBroadcastData  = new HashMap<>();
        // A null spot list means the engine is neither started nor given this listener, so none of
        // the callbacks below fire; an empty list still starts it.
        if(null!=pSpotBroadcastsList)
        {
            for(SpotBroadcastEntity pSpotEntity:pSpotBroadcastsList)
            {
                // Keyed by POI id as text; when two spots share an id, the later one overwrites
                // the earlier.
                pSpotBroadcastData.put(String.valueOf(pSpotEntity.getpPoiID()),pSpotEntity);
            }
            HMSpotBroadcastManager.sharedInstance().startSpotCastManager(pSpotBroadcastData,senicInEnvelop,senicOutEnvelop,spotAudioPath);
            HMSpotBroadcastManager.sharedInstance().regisBroadcastLisenner(this);
        }
    }

    /**
     * 获取一键导航标志
     */
    public boolean isOneKeyNav()
    {
        return isOneKeyNav;
    }

    /**
     * 设置一键导航标志
     */
    public void setIsOneKeyNav(boolean _isOneKeyNav)
    {
        isOneKeyNav = _isOneKeyNav;
    }

    /**
     * 获取所有文字串
     */
    private List<PoiEntity> queryAllTextSymbols(Context context)
    {
        SpotBroadcastDao spotBroadcastDao = new SpotBroadcastDao(context);
        List<PoiEntity> data = spotBroadcastDao.getAllSenicPoiWithLanguage();
        return data;
    }

    @Override
    public void spotBroadcastChange() {

    }

    @Override
    public void OutSpotToEnterSpot() {

    }

    @Override
    public void InSpotToEnterSpot() {

    }

    private HMMediaPlayerContentEntity currentSpotEntity;
    @Override
    public void spotPlayByLocationChange(SpotBroadcastEntity pNearestAutoPlayEntity) {
        // The mode and the listener call come before the setting check, so they happen even when
        // broadcasting is off or the entity is null.
        modeOfSpotCast = true;
        if(null != spotCastLisenner){
            spotCastLisenner.OutSpotToEnterSpot();
        }

        SettingDao settingDao= new SettingDao(pContext);
        // Setting value 0 turns auto broadcast off; any other value turns it on.
        int b=settingDao.getValueFromDBWithSettingId(pContext.getString(R.string.SETTING_JDBB));
        if(b!=0 && null!=pNearestAutoPlayEntity)
        {
            // One object is reused across plays; fields not set below (start time, file type) keep
            // whatever an earlier play or the welcome message left.
            if(null == currentSpotEntity)
            {
                currentSpotEntity = new  HMMediaPlayerContentEntity();
            }
            currentSpotEntity.setUrlStr(pNearestAutoPlayEntity.getpBroadcastUrl());
            currentSpotEntity.setContentStr(pNearestAutoPlayEntity.getpBroadcastContent());
            currentSpotEntity.setType(HMMediaPlayerContentType.MEDIA_TYPE_AUTOSPOT);
            System.out.println("devlog:自动播报景点"+pNearestAutoPlayEntity.getpPoiID()+";"+pNearestAutoPlayEntity.getpBroadcastUrl()+";"+pNearestAutoPlayEntity.getpSpotID());

            // A 2000 ms vibration comes before the play request, and the travel note comes after
            // it.
            Vibrate(2000);

            HMMediaPlayManager.getInstance(pContext).playWithPlayerContentEntity(currentSpotEntity);
            TravelNoteManager.sharedInstance(pContext).addNote(pNearestAutoPlayEntity.getpSpotID());
        }
    }


    private void Vibrate(long milliseconds) {
        // With no context nothing happens; any exception from the vibrator service is printed and
        // swallowed.
        if (null != pContext) {
            try {
                Vibrator vib = (Vibrator) pContext.getSystemService(Context.VIBRATOR_SERVICE);
                vib.vibrate(milliseconds);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void spotPlayStopByOutOfSpot(SpotBroadcastEntity entity) {
        // entity must not be null; only its URL and the type are copied, so the content text from
        // the last play stays on the shared object.
        modeOfSpotCast = false;

        if(null == currentSpotEntity)
        {
            currentSpotEntity = new  HMMediaPlayerContentEntity();
        }
        currentSpotEntity.setUrlStr(entity.getpBroadcastUrl());
        currentSpotEntity.setType(HMMediaPlayerContentType.MEDIA_TYPE_AUTOSPOT);
        System.out.println("devlog:关闭播报景点"+entity.getpPoiID()+";"+entity.getpBroadcastUrl());
        // The shared object is passed to stop, carrying the URL of the spot being left.
        HMMediaPlayManager.getInstance(pContext).stop(currentSpotEntity);
    }

    private LocationGPSManager gpsManager;
    @Override
    public void gpsRecordUpdate(Location currentLocation) {
        gpsManager.saveGPSRecordsToLocalFile(currentLocation);
    }

    @Override
    public void spotWelcomecast() {
        // A new object replaces currentSpotEntity, so later spot plays and stops mutate this
        // welcome request instead.
        HMMediaPlayerContentEntity speakContent = new HMMediaPlayerContentEntity();
        String sendWelcome = "各位游客吉祥，欢迎您来到牛首山文化旅游区，系统提供全程语音自动播报";
        //音频播报--牛首山欢迎信息
        speakContent.setType(HMMediaPlayerContentType.MEDIA_TYPE_AUTOSPOT);
        // Playback starts at 0.0, which also resets the start time that later reuse of this object
        // inherits.
        speakContent.setStartPlayTime(0.0);
        speakContent.setUrlStr(pContext.getString(R.string.PUBLIC_WELCOME_STREAM_URL));
        speakContent.setContentStr(sendWelcome);

        currentSpotEntity = speakContent;
        HMMediaPlayManager.getInstance(pContext).playWithPlayerContentEntity(currentSpotEntity);
    }

    /**
     * 获取当前位置的景点信息
     */
    public PoiEntity getCurrentLocWithAddr() {

        Location loc = HMLocationManager.sharedInstance(pContext).getCurrentLocation();

        // A fix with longitude or latitude exactly 0 counts as no location, and null is returned.
        if (null != loc && loc.getLongitude() != 0 && loc.getLatitude() != 0) {
            //首先计算距离最近的广播热点的信息
            double currentDistance = 9999999;
            List<SpotBroadcastEntity> pBCastAreas = HMSpotBroadcastManager.sharedInstance().getSpotBroadCasts();
            PoiEntity temp = null;
            SpotBroadcastEntity tempSpot = null;
            if (null != pBCastAreas && pBCastAreas.size() != 0) {
                for (int i = 0; i < pBCastAreas.size(); i++) {

                    Point start = new Point(loc.getLongitude(), loc.getLatitude());
                    SpotBroadcastEntity entity = pBCastAreas.get(i);
                    Point end = new Point(entity.getdPoiLongtitude(), entity.getdPoiLatitude());

                    double dis = HMGeoEngineManager.sharedInstance().calDistanceByTwoPoints(start, end);
                    // Strict less-than keeps the first of equal distances: for distances 120, 80,
                    // 80 the second spot is chosen.
                    if (dis < currentDistance) {
                        currentDistance = dis;
                        tempSpot = entity;
                    }
                }

                // A nearest spot with a null name still yields null; the result carries name,
                // distance and coordinates.
                if (null != tempSpot && null != tempSpot.getpPoiName()) {
                    temp = new PoiEntity();
                    temp.sPoiName = tempSpot.getpPoiName();
                    temp.dPoiDistance = currentDistance;
                    temp.setdPoiLng(tempSpot.getdPoiLongtitude());
                    temp.setdPoiLat(tempSpot.getdPoiLatitude());
                }
            }
            return temp;
        } else {
            return null;
        }
    }
}

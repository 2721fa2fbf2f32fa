/*
 * Plays spoken guide content as a tourist moves through a scenic area, driven by location updates
 * from the shared location manager. startSpotCastManager stores the broadcast table and parses the
 * inner and outer area strings into polygons, then registers for updates; stopSpotCastManager
 * undoes all of it. Each GPS fix, at most once per 3 seconds, can trigger a one-time welcome, an
 * enter or leave announcement, and the spot whose boundary contains the fix. The listeners receive
 * play and stop events and a location record at most every 5 seconds. State is held in one lazily
 * created shared instance.
 */
package com.belronex.hmmaplib.HMMap.HMSpotBroadcast;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.belronex.hmbusinessplayerlib.HMBusinessPlayerManager;
import com.belronex.hmbusinessplayerlib.HMSpeakContentEntity;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.MapCenterAreaEntity;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.hmmaplib.HMMap.HMAGSMap.HMAGSMapManager.HMGeoEngineManager;
import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationDelegate;
import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * @ClassName: HMSpotBroadcastManager
 * @Description: 单例，景点播报管理类
 * 
 */
public class HMSpotBroadcastManager implements HMLocationDelegate
{
	/**
	 * Keyed by each entry's POI ID, because the ID returned by getClosestSpotCast is looked up
	 * here; keys "1001" and "1002" hold the enter and leave announcements.
	 */
	private HashMap<String, SpotBroadcastEntity> pSpotBroadcastData = null;  //播报链表
	private Polygon pSenicInArea;  //景区内区域
	private Polygon pSenicOutArea;
	private String broadCastAudioPath;
	private static HMSpotBroadcastManager broadcastManager;
	private HMSpotBroadcastLisenner broadcastLisenner;
	private HMSpotBroadcastLisenner broadcastMapLisenner;
	/**
	 * Set true when a spot starts playing and cleared when a later fix falls in no spot boundary,
	 * so the stop event is sent once per exit.
	 */
	boolean InOutFlag = false;//是否处于播报区域内
	/**
	 * True while inside the inner area after the enter announcement, so "1001" and "1002"
	 * alternate instead of repeating on every fix.
	 */
	private boolean isFirstInSpotCast = false;
	/**
	 * Set only from outside through setIsWelcomecast; until it is true, enter, leave and per-spot
	 * broadcasts are all skipped.
	 */
	private boolean isWelcomecast = false;
	/**
	 * Guards spotWelcomecast so it fires at most once; nothing in this class resets it.
	 */
	private boolean isFirstWelcome = false;
	/**
	 * Time of the last processed fix in milliseconds; -1 means no fix has been processed yet.
	 */
	private long currentTime = -1;
	/**
	 * Time of the last gpsRecordUpdate call; -1 means none has been sent yet.
	 */
	private long currentGPSTime = -1;
	private MapCenterAreaEntity pCenterAreaEntity;
	/**
	 * Entry most recently started by spotBroadCasting, used later to tell the listener which entry
	 * to stop.
	 */
	private SpotBroadcastEntity spotBroadcastEntity;
	/**
	 * 1 by default; stopManagerBySetting with 0 stops the current entry.
	 */
	private int settingAutoPlay = 1;
	
	public boolean isWelcomecast() 
	{
		return isWelcomecast;
	}

	public void setIsWelcomecast(boolean isWelcomecast) 
	{
		this.isWelcomecast = isWelcomecast;
	}

	public int getSettingAutoPlay() 
	{
		return settingAutoPlay;
	}

	public void setSettingAutoPlay(int settingAutoPlay) 
	{
		this.settingAutoPlay = settingAutoPlay;
	}

	private HMSpotBroadcastManager()
	{
		
	}
	
	/**
	 * 
	 * @Title: sharedInstance
	 * @Description: 单例对象
	 * @return
	 */
	public synchronized static HMSpotBroadcastManager sharedInstance()
	{
		if (broadcastManager == null) 
		{
			broadcastManager = new HMSpotBroadcastManager();
		}
		
		return broadcastManager;
	}
	
	/**
	 * 
	 * @Title: startSpotCastManager
	 * @Description: 
	 *    参数说明：
	 *    1.任务列表，景点播报信息
	 *    2.景区内区域坐标串，格式 x;y;x;y
	 *    3.景区外区域坐标串，格式 x;y;x;y
	 *    4.播报内容文件地址String
	 * 
	 */
	public void startSpotCastManager(HashMap<String, SpotBroadcastEntity> spotBroadcastData,String inAreaStr,String outAreaStr,String broadCastAudioPath) 
	{
		// The caller's map is kept by reference, not copied, so stopSpotCastManager clearing it
		// also empties the caller's map.
		pSpotBroadcastData = spotBroadcastData;
		// Either polygon is null when its string has no ";" separator, which makes
		// isCurrentLocInSenic return false.
		pSenicInArea = createPolygon(inAreaStr);
		pSenicOutArea = createPolygon(outAreaStr);
		this.broadCastAudioPath = broadCastAudioPath;
		
		//注册 定位数据接受者
		HMLocationManager.sharedInstance(null).registerLocationObserver(this);
	}
	
	/**
	 * 
	 * @Title: stopSpotCastManager
	 * @Description: 停止景点播报管理，清空数据并取消定位注册
	 * 
	 */
	public void stopSpotCastManager()
	{
		if (null != pSpotBroadcastData) 
		{
			pSpotBroadcastData.clear();
			pSpotBroadcastData = null;
		}
		
		pSenicInArea = null;
		pSenicOutArea = null;
		
		HMLocationManager.sharedInstance(null).unRegisterLocationObserver(this);
	}
	
	/**
	 * 
	 * @Title: unRegisBroadcastMapLisenner
	 * @Description: 取消在地图内的代理注册
	 * 
	 */
	public void unRegisBroadcastMapLisenner()
	{
		broadcastMapLisenner = null;
	}
	
	/**
	 * 
	 * @Title: regisBroadcastMapLisenner
	 * @Description: 在地图内注册代理
	 * @param broadcastLisenner
	 * 
	 */
	public void regisBroadcastMapLisenner(HMSpotBroadcastLisenner broadcastLisenner)
	{
		this.broadcastMapLisenner = broadcastLisenner;
	}
	
	/**
	 * 
	 * @Title: unRegisgetBroadcastLisenner
	 * @Description: 没有景点播报，取消注册的代理。
	 * 
	 */
	public void unRegisgetBroadcastLisenner()
	{
		broadcastLisenner = null;
	}
	
	/**
	 * 
	 * @Title: regisBroadcastLisenner
	 * @Description: 注册监听者代理
	 * @param broadcastLisenner
	 * 
	 */
	public void regisBroadcastLisenner(HMSpotBroadcastLisenner broadcastLisenner)
	{
		this.broadcastLisenner = broadcastLisenner;
	}
	
	/**
	 * 
	 * @Title: getSpotBroadCasts
	 * @Description: 返回景点播报列表
	 * @return
	 * 
	 */
	public List<SpotBroadcastEntity> getSpotBroadCasts()
	{
		List<SpotBroadcastEntity> spotCastList = null;
		if (null != pSpotBroadcastData) 
		{
			// A fresh list each call, so callers may reorder it without touching the table; null
			// before start or after stop.
			spotCastList = new ArrayList<SpotBroadcastEntity>(pSpotBroadcastData.values());
		}
		
		return spotCastList;
	}
	
	/**
	 * 
	 * @Title: setpCenterAreaEntity
	 * @Description: 设置范围圈对象
	 * @param centerAreaEntity
	 * 
	 */
	public void setpCenterAreaEntity(MapCenterAreaEntity centerAreaEntity)
	{
		pCenterAreaEntity = centerAreaEntity;
	}
	
	public MapCenterAreaEntity getpCenterAreaEntity() 
	{
		return pCenterAreaEntity;
	}

	/**
	 * 
	 * @Title: stopManagerBySetting
	 * @Description: 更新自动播报设置，关闭时停止当前播报
	 * @param settingAutoPlay
	 * 
	 */
	public void stopManagerBySetting(int settingAutoPlay) 
	{
		this.settingAutoPlay = settingAutoPlay;
		if(settingAutoPlay == 0)
		{
			if(null != broadcastLisenner && null != spotBroadcastEntity)
			{	
				// Only the listener is told to stop; the entry's broadcasting flag stays set.
				broadcastLisenner.spotPlayStopByOutOfSpot(spotBroadcastEntity);
			}
		}
	}

	/**
	 * 
	 * @Title: isCurrentLocInSenic
	 * @Description: 给出的位置是否在景区内,返回是否在景区内，是true 否false.
	 * @return
	 * 
	 */
	public boolean isCurrentLocInSenic()
	{
		boolean isCurrentInSenic = false;
		if (null == pSenicInArea || pSenicInArea.isEmpty()) 
		{
			return isCurrentInSenic;
		}
		
		Location curLoc = HMLocationManager.sharedInstance(null).getCurrentLocation();
		// A longitude of exactly 0 is taken to mean no real fix yet.
		if (null == curLoc || curLoc.getLongitude() == 0) 
		{
			return isCurrentInSenic;
		}

		//是否在景区内
		isCurrentInSenic = HMGeoEngineManager.sharedInstance().pointIsInPolygon(new Point(curLoc.getLongitude(),curLoc.getLatitude()), pSenicInArea);
		return isCurrentInSenic;
	}
	
	public boolean isCurrentLocInSenic(double dLng,double dLat)
	{
		boolean isCurrentInSenic = false;
		if (null == pSenicInArea || pSenicInArea.isEmpty()) 
		{
			return isCurrentInSenic;
		}
		
		// Either coordinate at 0 is treated as no fix, so points on the equator or prime meridian
		// always count as outside.
		if (0 == dLng || 0 == dLat) 
		{
			return isCurrentInSenic;
		}

		//是否在景区内
		isCurrentInSenic = HMGeoEngineManager.sharedInstance().pointIsInPolygon(new Point(dLng,dLat), pSenicInArea);
		return isCurrentInSenic;
	}
	
	/**
	 * 
	 * @Title: didUpdateLSLocation
	 * @Description: 必须是GPS定位，才会做景点播报。景区内计算距离用GPS定位点！
	 * @param newLocation
	 * 
	 */
	@Override
	public void didUpdateLSLocation(Location newLocation, Location oldLocation,float angle)
	{
		long newTime = new Date().getTime();
		// Fixes less than 3000 ms after the last processed one skip the broadcast logic and go to
		// the else branch, which may only send the GPS record.
		if (currentTime == -1 || (newTime - currentTime) >= 3000) 
        {
			currentTime = newTime;
            
	        // Non-GPS providers are ignored; returning here also skips the GPS record update at
	        // the end of the method.
	        if(null == pSpotBroadcastData || pSpotBroadcastData.size() == 0 || null == newLocation || !newLocation.getProvider().equals("gps"))
	        {
	        	return;
	        }
	        //判断是否在景区内,做播报！
	        Point curPoint = new Point(newLocation.getLongitude(),newLocation.getLatitude());
	        
	        //判断是否在景区内
	        boolean isInSpotFlag = isCurrentLocInSenic(newLocation.getLongitude(), newLocation.getLatitude());
	        
	        //播报欢迎词
	        if(isCurrentLocInSenic() && !isWelcomecast && !isFirstWelcome)
	        {
	        	isFirstWelcome = true;
	        	if(null != broadcastLisenner)
	        	{	
	        		broadcastLisenner.spotWelcomecast();
	        	}
	        }
	        
	        //播报进入景区
	        if((isInSpotFlag && !isFirstInSpotCast && isWelcomecast))
	        {
	        	isFirstInSpotCast = true;
	        	
	        	// 播报欢迎语
	        	if(pSpotBroadcastData.containsKey("1001"))
	        	{
		        	spotBroadCasting("1001");
	        	}
	        	
	        	if(null != broadcastMapLisenner)
	        	{	
	        		broadcastMapLisenner.OutSpotToEnterSpot();
	        	}
	        }
	        //播报离开景区
	        else if(!isInSpotFlag && isFirstInSpotCast && isWelcomecast)
	        {
	        	isFirstInSpotCast = false;
	        	if(pSpotBroadcastData.containsKey("1002"))
	        	{
		        	spotBroadCasting("1002");
	        	}	
	        	
	        	if(null != broadcastMapLisenner)
	        	{	
	        		broadcastMapLisenner.InSpotToEnterSpot();
	        	}
	        }
	        
	        //播报景点区域,必须是已经播报过景区的欢迎语
	        if(!isInSpotFlag || !isWelcomecast)
	        {
	        	return;
	        }

	        List<SpotBroadcastEntity> sortListData = sortSpotsByCurrentLocationDis(curPoint);
	        // Returns "-1" when none of the three nearest spots contains the fix, which
	        // spotBroadCasting treats as leaving a spot.
	        String spotCastId = getClosestSpotCast(sortListData,curPoint);
	       
	        spotBroadCasting(spotCastId);
		}
		else
		{
			if(currentGPSTime == -1 || (newTime - currentGPSTime) >= 5000)
	        {
				currentGPSTime = newTime;
				
		        if(null != broadcastLisenner)
	        	{	
		        	broadcastLisenner.gpsRecordUpdate(newLocation);
	        	}
	        }
	        
			return;
		}
        
        // Reached only after a processed fix inside the area, so the record update is throttled to
        // 5000 ms independently of the 3000 ms broadcast check.
        if(currentGPSTime == -1 || (newTime - currentGPSTime) >= 5000)
        {
        	currentGPSTime = newTime;
        	
	        if(null != broadcastLisenner)
        	{	
	        	broadcastLisenner.gpsRecordUpdate(newLocation);
        	}
        }
        
	}

	/**
	 * 
	 * @Title: spotBroadCasting
	 * @Description: 可不在景区范围内播报
	 * 
	 */
	public void spotBroadCasting(String spotID)
	{
		  // "-1" means the fix is outside every nearby spot boundary; the enter and leave entries
		  // are never stopped this way.
		  if(spotID.equals("-1"))
		  {
			  if(InOutFlag)
			  {
				  if(null != broadcastLisenner && !spotBroadcastEntity.getpPoiID().equals("1001") && !spotBroadcastEntity.getpPoiID().equals("1002"))
				  {
				  	broadcastLisenner.spotPlayStopByOutOfSpot(spotBroadcastEntity);
				  }
				  System.out.println("刚出来播报区域，结束播报");
				  InOutFlag = false;
			  }

		  }
		  else
		  {
			  SpotBroadcastEntity targetSpotCast = null;
			  if(pSpotBroadcastData.containsKey(spotID)) // 如果map(hashMap)中存在对应景点播报，则取出来。
			  {
				  targetSpotCast = pSpotBroadcastData.get(spotID);
			  }

			  // An entry plays only while its flag is false; only this method sets it and nothing
			  // here clears it, so each entry starts once unless other code resets it.
			  if(null != targetSpotCast && !targetSpotCast.isBroadCastingFlag())
			  {
				  System.out.println("开始播报：" + targetSpotCast.getpPoiName());
				  
				  spotBroadcastEntity = targetSpotCast;
				  
				  targetSpotCast.setBroadCastingFlag(true);
				  InOutFlag = true;
				  if(null != broadcastLisenner)
				  {	
					  broadcastLisenner.spotPlayByLocationChange(spotBroadcastEntity);
				  }
				  
				  if(null != broadcastMapLisenner)
				  {	
					  broadcastMapLisenner.spotBroadcastChange();
				  }
			  }
		  }
	}
	
	/**
	 * 
	 * @Title: autoSpotCastingSpot
	 * @Description: 自动播报：有播报URL时在线播放，否则TTS播报内容
	 * 
	 */
	public void autoSpotCastingSpot(SpotBroadcastEntity spotCastEntity)
	{
		  if (null == spotCastEntity) 
		  {
			return;
		  }
		  
		  // The entity is built with the URL and an online type, then its wait-play file is
		  // replaced below depending on which route is chosen.
		  HMSpeakContentEntity sptContentEntity = 
				  new HMSpeakContentEntity(spotCastEntity.getpBroadcastUrl(),HMSpeakContentEntity.PlayerLevel.PlayerLevel_Nomal_Spot, HMSpeakContentEntity.PlayerType.PLAY_ONLINE);
		  // With no URL the text content is spoken by TTS instead; a URL, even an empty one, is
		  // played online.
		  if (null == spotCastEntity.getpBroadcastUrl()) 
		  {
			  sptContentEntity.setWaitPlayFile(spotCastEntity.getpBroadcastContent());
			  spotBroadCastingByTTS(sptContentEntity);
		  }
		  else
		  {
			 sptContentEntity.setWaitPlayFile(spotCastEntity.getpBroadcastUrl());
			  spotBroadCastingByOnLineSpot(sptContentEntity);
		  }
	}
	
	/**
	 * 
	 * @Title: spotBroadCastingByOnLineSpot
	 * @Description: 在线景点播报
	 * @param spotCastContent
	 * 
	 */
	public void spotBroadCastingByOnLineSpot(HMSpeakContentEntity spotCastContent)
	{
		if (null == spotCastContent) 
		{
			return;
		}

		HMBusinessPlayerManager.sharedInstance().playWithSpotTourInfo(spotCastContent,HMSpeakContentEntity.PlayerType.PLAY_ONLINE);
	}
	
	/**
	 * 
	 * @Title: spotBroadCastingByLocalSpot
	 * @Description: 本地景点播报
	 * @param spotCastContent
	 * 
	 */
	public void spotBroadCastingByLocalSpot(HMSpeakContentEntity spotCastContent)
	{
		if (null == spotCastContent) 
		{
			return;
		}

		HMBusinessPlayerManager.sharedInstance().playWithSpotTourInfo(spotCastContent,HMSpeakContentEntity.PlayerType.PLAY_LOCAL);
	}
	
	/**
	 * 
	 * @Title: spotBroadCastingByTTS
	 * @Description: TTS播报文本
	 * @param spotCastContent
	 * 
	 */
	public void spotBroadCastingByTTS(HMSpeakContentEntity spotCastContent)
	{
		if (null == spotCastContent) 
		{
			return;
		}

		HMBusinessPlayerManager.sharedInstance().playWithSpotTourInfo(spotCastContent,HMSpeakContentEntity.PlayerType.PLAY_TTS);
	}

	/**
	 * 
	 * @Title: getClosestSpotCast
	 * @Description: 根据排好序的景点列表和当前位置点，返回  景点list中最近、在区域内的  ID
	 * @return
	 * 
	 */
	private String getClosestSpotCast(List<SpotBroadcastEntity> spotListByDis,Point curLocation)
	{
		// "-1" doubles as the not-found value handed straight to spotBroadCasting.
		String targetSpotCast = "-1"; // -1 表示没有获取到景点播报信息,colosed!
		if (null == spotListByDis || spotListByDis.size() == 0) 
		{
			return targetSpotCast;
		}
		
		//最多只取3个对象进行循环
		List<SpotBroadcastEntity> theThreeCloseSpotCast = spotListByDis.subList(0, Math.min(3, spotListByDis.size()));
		for (int j = 0; j < theThreeCloseSpotCast.size(); j++) 
		{
			// The boundary string is reparsed on every fix; a null or empty result is skipped and
			// the next nearest entry is tried.
			Polygon spotCastPolygon = createPolygon(theThreeCloseSpotCast.get(j).getpBoundArray());
			if (null != spotCastPolygon && !spotCastPolygon.isEmpty() && HMGeoEngineManager.sharedInstance().pointIsInPolygon(curLocation, spotCastPolygon)) 
			{
				targetSpotCast = theThreeCloseSpotCast.get(j).getpPoiID();
				break;
			}
		}
		
		return targetSpotCast;
	}

	/**
	 * 
	 * @Title: sortSpotsByCurrentLocationDis
	 * @Description: 根据当前GPS坐标，对景点list进行排序
	 * @param curLocation
	 * @return
	 * 
	 */
	private List<SpotBroadcastEntity> sortSpotsByCurrentLocationDis(Point curLocation)
	{
		// Sorts a copy by distance from each entry's point to the fix, nearest first; distances
		// are recomputed on every comparison.
		List<SpotBroadcastEntity> spotListByDis = new ArrayList<SpotBroadcastEntity>(pSpotBroadcastData.values());
		// 循环计算距离,并对此数组进行排序
		for (int m = 0; m < spotListByDis.size(); m++) 
		{
			// Each pass moves the nearest remaining entry to index m; with distances 5, 2, 8 the
			// first pass swaps to 2, 5, 8 and later passes leave it unchanged.
			for (int n = m; n < spotListByDis.size(); n++) 
			{
				SpotBroadcastEntity bigSpotCast = spotListByDis.get(m);
				SpotBroadcastEntity smallSpotCast = spotListByDis.get(n);

				// 构造两个景点的地理坐标，用来算法内部计算！
				Point spotPtFir = new Point(bigSpotCast.getdPoiLongtitude(),bigSpotCast.getdPoiLatitude());
				Point spotPtSec = new Point(smallSpotCast.getdPoiLongtitude(),smallSpotCast.getdPoiLatitude());

				double disFir = HMGeoEngineManager.sharedInstance().calDistanceByTwoPoints(curLocation, spotPtFir);
				double disSec = HMGeoEngineManager.sharedInstance().calDistanceByTwoPoints(curLocation, spotPtSec);
				// 按距离由小到大排序
				if (disFir > disSec) 
				{
					SpotBroadcastEntity tempPoi = bigSpotCast;
					spotListByDis.set(m, smallSpotCast);
					spotListByDis.set(n, tempPoi);
				}
			}
		}
		return spotListByDis;
	}
	
	
	public List<PoiEntity> sortPoisByCurrentLocationDis(Point curLocation,List<PoiEntity> poiEntities)
	{
		List<PoiEntity> spotListByDis = new ArrayList<PoiEntity>(poiEntities);
		
		// With either coordinate at 0 the copy is returned in its original order.
		if(curLocation.getY() == 0 || curLocation.getX() == 0)
		{
			return spotListByDis; 
		}
		
		// 循环计算距离,并对此数组进行排序
		for (int m = 0; m < poiEntities.size(); m++) 
		{
			for (int n = m; n < poiEntities.size(); n++) 
			{
				PoiEntity bigSpotCast = spotListByDis.get(m);
				PoiEntity smallSpotCast = spotListByDis.get(n);

				// 构造两个景点的地理坐标，用来算法内部计算！
				Point spotPtFir = new Point(bigSpotCast.getdPoiLng(),bigSpotCast.getdPoiLat());
				Point spotPtSec = new Point(smallSpotCast.getdPoiLng(),smallSpotCast.getdPoiLat());

				double disFir = HMGeoEngineManager.sharedInstance().calDistanceByTwoPoints(curLocation, spotPtFir);
				double disSec = HMGeoEngineManager.sharedInstance().calDistanceByTwoPoints(curLocation, spotPtSec);
				// 按距离由小到大排序
				if (disFir > disSec) 
				{
					PoiEntity tempPoi = bigSpotCast;
					spotListByDis.set(m, smallSpotCast);
					spotListByDis.set(n, tempPoi);
				}
			}
		}
		return spotListByDis;
	}	

	/**
	 * 
	 * @Title: createPolygon
	 * @Description: 纯文本转换成象限面
	 * @param textBuffer 格式：x;y;x;y
	 * 
	 */
	public Polygon createPolygon(String textBuffer)
	{
		Polygon buildPolygon = null;
		
		// Returns null for null input or input without ";"; otherwise a polygon, which is empty if
		// no pair parses.
		if (null != textBuffer && textBuffer.contains(";")) 
		{
			buildPolygon = new Polygon();

			boolean bIsLineFirstIndex = false;
			String[] points = textBuffer.split(";");
			for (int i = 0; i < points.length;i++) 
			{
				// Tokens are read as x,y pairs: "1;2;3;4;5;6" starts the path at (1,2) and adds
				// lines to (3,4) and (5,6).
				if (i % 2 == 0) 
				{
					try 
					{
						double coorX = Double.parseDouble(points[i]);
						// An odd trailing token makes points[i+1] out of range, and a non-numeric
						// token fails to parse; either way only that pair is skipped.
						double coorY = Double.parseDouble(points[i+1]);
						
						if (!bIsLineFirstIndex) 
						{
							bIsLineFirstIndex = true;
							buildPolygon.startPath(new Point(coorX, coorY));
						}
						else 
						{
							buildPolygon.lineTo(new Point(coorX, coorY));
						}
					} catch (Exception e) 
					{
						System.out.println("播报区域数据错误：" + e.getMessage());
					}
				}
			}
		}
		
		return buildPolygon;
	}
	
	/**
	 * 
	 * @Title: checkSpotAudioLocalFile
	 * @Description: 判断此景点播报相对应的 资源是否存在，  true exist. false no exist!
	 * @param fileName
	 * @return
	 * 
	 */
	public boolean checkSpotAudioLocalFile(String fileName)
	{
		boolean isExist = false;
		
		if (null == broadCastAudioPath) 
		{
			return isExist;
		}

		//路径
		String pathFile = broadCastAudioPath + "/" + fileName;
		File fileHelp = new File(pathFile);
		isExist = fileHelp.exists();
		
		return isExist;
	}
	
	/**
	 * 
	 * @Title: checkNetValidOrNot
	 * @Description: 判断可用的网络是否存在
	 * @param context
	 * @return false means is no valid,true is valid!
	 * 
	 */
	private boolean checkNetValidOrNot(Context context)
	{
		boolean isValid = false;
		
	    ConnectivityManager connectivity = (ConnectivityManager) context
	            .getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (connectivity != null) 
	    {
	        NetworkInfo[] info = connectivity.getAllNetworkInfo();
	        if (info != null) 
	        {
	            for (int i = 0; i < info.length; i++) 
	            {
	                // True as soon as any network reports CONNECTED, regardless of type.
	                if (info[i].getState() == NetworkInfo.State.CONNECTED) 
	                {
	                    return true;
	                }
	            }
	        }
	    }
	     
	    return isValid;
	}
	
	/**
	 * 
	 * @Title: getLastNameFromURl
	 * @Description: 返回URL中最后一个/及其后的部分。
	 * @param fileUrl
	 * @return
	 * 
	 */
	private String getLastNameFromURl(String fileUrl)
	{
		String lastName = null;
		
		if (null == fileUrl || !fileUrl.contains("/")) 
		{
			return lastName;
		}
		
		int lastIndex = fileUrl.lastIndexOf("/");
		// Keeps the slash: "a/b/c.mp3" gives "/c.mp3"; a string without "/" gives null.
		lastName = fileUrl.substring(lastIndex, fileUrl.length());
		
		return lastName;
	}
	
}

/*
 * Holds one broadcast entry: its identifiers, map point, display scales, boundary string and the
 * audio URL or text to play, plus a flag the manager sets once the entry has started playing.
 */
package com.belronex.hmmaplib.HMMap.HMSpotBroadcast;

/**
 * 
 * @ClassName: SpotBroadcastEntity
 * @Description: 景点播报信息
 *
 */
public class SpotBroadcastEntity 
{
	private String pSpotID;//景点ID
	/**
	 * Must equal the entry's key in the manager's table, since the closest-spot search returns
	 * this ID and then looks it up there.
	 */
	private String pPoiID; //播报点ID
	private String pPoiName; //播报点名称
	private int iBroadcastBoundID;// 播报点区域ID
	/**
	 * Used with the latitude as the point for nearest-first sorting, not for the containment test.
	 */
	private double dPoiLongtitude; // 播报点经度
	private double dPoiLatitude; // 播报点纬度
	private int dMaxDisplayScale;//可以显示的最大比例尺
	private int dMinDisplayScale;//可以显示的最小比例尺
	
	/**
	 * Boundary as "x;y;x;y", parsed into a polygon on every fix to test whether the tourist is
	 * inside this spot.
	 */
	private String pBoundArray; //位置坐标
	
	private String pBroadcastContent;
	/**
	 * When null, the text content is spoken by TTS instead of playing this URL online.
	 */
	private String pBroadcastUrl;  //播报内容URL
	
	/**
	 * Once true, the manager will not start this entry again; it is set when playback starts.
	 */
	private boolean broadCastingFlag;//正在播报标志

	public String getpSpotID() 
	{
		return pSpotID;
	}

	public void setpSpotID(String pSpotID) 
	{
		this.pSpotID = pSpotID;
	}
	
	public String getpPoiID() 
	{
		return pPoiID;
	}

	public void setpPoiID(String pPoiID) 
	{
		this.pPoiID = pPoiID;
	}
	
	public String getpBroadcastContent() {
		return pBroadcastContent;
	}

	public void setpBroadcastContent(String pBroadcastContent) {
		this.pBroadcastContent = pBroadcastContent;
	}

	public String getpPoiName() 
	{
		return pPoiName;
	}

	public void setpPoiName(String pPoiName) 
	{
		this.pPoiName = pPoiName;
	}

	public int getiBroadcastBoundID() 
	{
		return iBroadcastBoundID;
	}

	public void setiBroadcastBoundID(int iBroadcastBoundID) 
	{
		this.iBroadcastBoundID = iBroadcastBoundID;
	}

	public double getdPoiLongtitude() 
	{
		return dPoiLongtitude;
	}

	public void setdPoiLongtitude(double dPoiLongtitude) 
	{
		this.dPoiLongtitude = dPoiLongtitude;
	}

	public double getdPoiLatitude() 
	{
		return dPoiLatitude;
	}

	public void setdPoiLatitude(double dPoiLatitude) 
	{
		this.dPoiLatitude = dPoiLatitude;
	}

	public int getdMaxDisplayScale() 
	{
		return dMaxDisplayScale;
	}

	public void setdMaxDisplayScale(int dMaxDisplayScale) 
	{
		this.dMaxDisplayScale = dMaxDisplayScale;
	}

	public int getdMinDisplayScale() 
	{
		return dMinDisplayScale;
	}

	public void setdMinDisplayScale(int dMinDisplayScale) 
	{
		this.dMinDisplayScale = dMinDisplayScale;
	}

	public String getpBoundArray() 
	{
		return pBoundArray;
	}

	public void setpBoundArray(String pBoundArray) 
	{
		this.pBoundArray = pBoundArray;
	}

	public boolean isBroadCastingFlag() 
	{
		return broadCastingFlag;
	}

	public void setBroadCastingFlag(boolean broadCastingFlag) 
	{
		this.broadCastingFlag = broadCastingFlag;
	}
	

	public String getpBroadcastUrl() {
		return pBroadcastUrl;
	}

	public void setpBroadcastUrl(String pBroadcastUrl) {
		this.pBroadcastUrl = pBroadcastUrl;
	}
	
    
}

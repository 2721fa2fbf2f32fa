/*
 * Holds the outcome of one route search (its time, the engine's route result and a route image
 * path) and writes it as one log line. setResultPhotoPath, which the constructor also calls, adds
 * a .png suffix to the path when needed.
 */
package com.belronex.hmroutinglib.hmdev.log;

import com.belronex.hmgeoengine.bean.HmGeoRoute;
import com.belronex.hmgeoengine.bean.HmGeoRouteResult;

import java.text.DecimalFormat;
import java.util.Date;

public class HmExeEngineResultPara
{
	private Date resultDate;//算路结果时间
	private HmGeoRouteResult routeResult;
	private String resultPhotoPath;// 路径图片
	
	public HmExeEngineResultPara()
	{
		super();
	}
	public HmExeEngineResultPara(Date resultDate, HmGeoRouteResult routeResult,String resultPhotoPath)
	{
		super();
		this.setResultDate(resultDate);
		this.setRouteResult(routeResult);
		this.setResultPhotoPath(resultPhotoPath);
	}
	public Date getResultDate()
	{
		return resultDate;
	}
	public void setResultDate(Date resultDate)
	{
		this.resultDate = resultDate;
	}
	public HmGeoRouteResult getRouteResult()
	{
		return routeResult;
	}
	public void setRouteResult(HmGeoRouteResult routeResult)
	{
		this.routeResult = routeResult;
	}
	public String getResultPhotoPath()
	{
		return resultPhotoPath;
	}
	public void setResultPhotoPath(String resultPhotoPath)
	{
		// Uses contains, not endsWith, so a path such as a.png.bak is left unchanged. A null path
		// stays null.
		if(null!=resultPhotoPath&&!resultPhotoPath.contains(".png"))
		{
			resultPhotoPath=resultPhotoPath+".png";
		}
		this.resultPhotoPath = resultPhotoPath;
	}
	/**
	 * 日志文件打印
	 * @return
	 */
	public String makeExeEngineResultLogStr()
	{
		String resultPath="";
		// If any of these four checks fails, the result is an empty string, so a partial result
		// writes nothing to the log.
		if(null!=resultDate&&null!= resultPhotoPath&&null!=routeResult&&null!=routeResult.getSolvedRoutes())
		{
			// The header is the route count and the barrier flag, ended by ';'. Each route then
			// adds six comma-ended fields, then come the image path and ';', then the date and a
			// newline. For example, one route gives 1,false;id,name,len,start,end,n,path;date.
			resultPath+=String.valueOf(routeResult.getSolvedRouteSize())+",";
			resultPath+=String.valueOf(routeResult.isRemoveBarrier())+";";
			// Route length gets four decimals, e.g. 123.45678 becomes 123.4568.
			DecimalFormat df = new DecimalFormat("#.0000");
			for(HmGeoRoute routeTmp:routeResult.getSolvedRoutes())
			{
				resultPath+=routeTmp.getiRID()+",";//RID
				resultPath+=routeTmp.getSzRouteName()+",";//名称
				resultPath+=df.format(routeTmp.getfLength())+",";//长度
				resultPath+=routeTmp.getiStartVertex()+",";//起点id
				resultPath+=routeTmp.getiEndVertex()+",";//终点id
				// Every solved route must return a non-null point list here, or size() throws a
				// NullPointerException.
				resultPath+=routeTmp.getMidGeoPoints().size()+",";//节点个数
			}
			resultPath+=resultPhotoPath+";";
			resultPath+=resultDate.toLocaleString()+"\n";
			
		}
		
		return resultPath;
	}

}

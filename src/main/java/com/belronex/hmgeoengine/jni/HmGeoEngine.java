/*
 * Wraps a native routing library as one shared instance; the loaded map and the last search result
 * live on the native side. Callers load map data with InitMapData, then run SearchingRoutes or
 * SearchingRoutes2 to get a count of solved route IDs. They pass that count to getGeoRouteResult
 * to copy each route into Java beans, then release the result with DisposeSearchingResult and the
 * map with DisposeMapAllData. The isDataSuccess flag keeps both search methods from reaching
 * native code before a successful load.
 */
package com.belronex.hmgeoengine.jni;

import com.belronex.hmgeoengine.bean.HmGeoPoint;
import com.belronex.hmgeoengine.bean.HmGeoRoute;
import com.belronex.hmgeoengine.bean.HmGeoRouteResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HmGeoEngine {
	private static HmGeoEngine geoEngine;
	private String poiFile;
	private String routeFile;
	private String vertexFile;
	private boolean isDataSuccess;
	
	private HmGeoEngine(){

	}
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static HmGeoEngine getInstance()
	{
		if(null == geoEngine)
		{
			geoEngine = new HmGeoEngine();
		}
		return geoEngine;
	}
	
	public boolean isDataSuccess() {
		return isDataSuccess;
	}

	/**
	 * All three paths must name existing files, and the native load runs only when nothing is
	 * loaded yet. Once a load has succeeded, later calls with existing files return true without
	 * reloading. A missing file clears the flag, so searches return 0 until a load succeeds again.
	 */
	public boolean InitMapData(String poiFile,String routeFile,String vertexFile)
	{
		this.poiFile = poiFile; 
		this.routeFile = routeFile;
		this.vertexFile = vertexFile;
		if(this.fileExistOrNot(this.poiFile) && 
				this.fileExistOrNot(this.routeFile) &&
				this.fileExistOrNot(this.vertexFile)
				)
		{
			if(isDataSuccess == false)
			{
				// The native signature takes the vertex file before the route file, the reverse of
				// this method's parameter order.
				isDataSuccess = this.initMapData(this.poiFile, this.vertexFile, this.routeFile);
			}
		}
		else
		{
			isDataSuccess = false;
		}
		return isDataSuccess;
	}
	
	private boolean fileExistOrNot(String filePath)
	{
		boolean result = false;
		// A null path counts as a missing file.
		if(null == filePath)
		{
			return result;
		}
		
		File tarFile = new File(filePath);
		result = tarFile.exists();
		return result;		
	}
	
	public int SearchingRoutes(double startX,double startY,double endX,double endY,int nonVertex,int navimode)
	{
		int solvedCount = 0;
		// Without loaded data the count stays 0 and the native search is never called.
		if(this.isDataSuccess)
		{
			solvedCount = this.searchingRoutes(startX, startY, endX, endY, nonVertex, navimode);			
		}
		return solvedCount;
	}
	
	public int SearchingRoutes2(double startX,double startY,double endX,double endY,double barrierX,double barrierY,int navimode)
	{
		int solvedCount = 0;
		if(this.isDataSuccess)
		{
			solvedCount = this.searchingRoutes2(startX, startY, endX, endY, barrierX,barrierY, navimode);			
		}
		return solvedCount;
	}
	
	public HmGeoRouteResult getGeoRouteResult(int solvedCount)
	{
		HmGeoRouteResult tarResult = new HmGeoRouteResult();
		// A zero count returns an empty result whose barrier flag stays false, because the native
		// flag is not queried.
		if(solvedCount != 0)
		{
			int[] routeids = new int[solvedCount];
			this.getRouteIds(routeids, solvedCount);

			boolean bRet;
			for (int i = 0; i < solvedCount; i++)
			{ 
				// IDs that the native side cannot find are skipped.
				bRet = this.findRouteById(routeids[i]);
				if (bRet == false)
				{
					continue;
				}
				HmGeoRoute tarGeoRoute = new HmGeoRoute();
				String szRouteName = this.getRouteName(routeids[i]);
				double flength = this.getRouteLengths(routeids[i]);
				double[] endvertex = new double[2];
				// The two-element buffer matches the only array length HmGeoRoute.setEndGeoPoint
				// accepts.
				this.getRouteEndVertex(routeids[i], endvertex, 2);
				int iStartVertex = this.getRouteStartVertexIds(routeids[i]);
				int iEndVertex = this.getRouteEndVertexIds(routeids[i]);
				boolean issingledir = this.getRouteSingleDir(routeids[i]);
				boolean issuitforcar = this.getRouteSuitForCar(routeids[i]);
				boolean istabu = this.getRouteForbidden(routeids[i]);
				String szaciont = this.getRouteAction(routeids[i]);
				String szassation = this.getRouteAssation(routeids[i]);

				int midpessize = this.getRouteMidPointCount(routeids[i]);
				// Routes with no intermediate points are dropped too, so the result can hold fewer
				// routes than the count. For example, a count of 3 where the second route has none
				// yields 2 routes.
				if (midpessize == 0)
				{
					continue;
				}
				double[][] xydata = new double[midpessize][2];
				this.getRouteMidPoints(routeids[i], xydata, midpessize);
				tarGeoRoute.setiRID(routeids[i]);
				tarGeoRoute.setSzRouteName(szRouteName);
				tarGeoRoute.setfLength(flength);
				tarGeoRoute.setEndGeoPoint(endvertex);
				tarGeoRoute.setiStartVertex(iStartVertex);
				tarGeoRoute.setiEndVertex(iEndVertex);
				tarGeoRoute.setSingleDir(issingledir);
				tarGeoRoute.setIssuitforcar(issuitforcar);
				tarGeoRoute.setIstabu(istabu);
				tarGeoRoute.setAction(szaciont);
				tarGeoRoute.setAssation(szassation);
				List<HmGeoPoint> pointslist = new ArrayList<HmGeoPoint>();
				for (int k=0; k< xydata.length; k++)
				{
					HmGeoPoint curGeoPoint = new HmGeoPoint();
					curGeoPoint.setPtx(xydata[k][0]);
					curGeoPoint.setPty(xydata[k][1]);
					pointslist.add(curGeoPoint);
				}
				tarGeoRoute.setMidGeoPoints(pointslist);
				tarResult.AddSolvedRouteToMap(tarGeoRoute);
			}
			boolean isremoveBarriers = this.getRemoveBarriersFlag();
			tarResult.setRemoveBarrier(isremoveBarriers);
		}
		return tarResult;
	}
	
	public void DisposeSearchingResult()
	{
		disposeSearchingResult();
	}
	
	public void DisposeMapAllData()
	{
		this.disposeMapAllData();
		// Clearing the flag makes the next InitMapData call reload the data instead of reporting
		// the old success.
		this.isDataSuccess = false;
	}
	
	private native boolean initMapData(String poifile, String vertexfile, String edgefile);
	
	private native int searchingRoutes(double startX,double startY,double endX,double endY,int nonVertex,int navimode);
	
	private native int searchingRoutes2(double startX,double startY,double endX,double endY,double barrierX,double barrierY,int navimode);
	
	private native void disposeSearchingResult();
	
	private native void disposeMapAllData();
	
	private native void getRouteIds(int[] outrouteids,int size);
	
	private native boolean findRouteById(int routeid);
	
	private native boolean getRemoveBarriersFlag();
	
	private native String getRouteName(int routeid);
	
	private native double getRouteLengths(int routeid);
	
	private native void getRouteEndVertex(int routeid,double[] xyvertex,int size);
	
	private native int getRouteStartVertexIds(int routeid);
	
	private native int getRouteEndVertexIds(int routeid);
	
	private native boolean getRouteSingleDir(int routeid);

	private native boolean getRouteSuitForCar(int routeid);
	
	private native boolean getRouteForbidden(int routeid);
	
	private native String getRouteAction(int routeid);
	
	private native String getRouteAssation(int routeid);
	
	private native int getRouteMidPointCount(int routeid);
	
	private native void getRouteMidPoints(int routeid,double[][] xydata,int size);
	

    static{ 
        // The library loads when the class is initialised. If it cannot be found, the JVM throws
        // UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("HmGeoEngine"); 
    } 
}

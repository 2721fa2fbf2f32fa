/*
 * Holds the inputs of one route search (start, end and barrier coordinates, a travel mode and when
 * it ran) and turns them into one comma-separated log line. The six-argument constructor fills
 * every field through the setters and sets the barrier to zero, so a barrier has to be set
 * afterwards with setBarrierPx and setBarrierPy. makeExeEngineParaString reads only through the
 * getters, so it reflects whatever was set last.
 */
package com.belronex.hmroutinglib.hmdev.log;

import java.text.DecimalFormat;
import java.util.Date;

public class HmExeEnginePara
{
	private Date exeEngineDate;//寻路执行时间
	private double startPx;//起点px
	private double startPy;//起点py
	private double endPx;//终点px
	private double endPy;//终点py
	private double barrierPx;//障碍点px
	private double barrierPy;//障碍点py
	/**
	 * Written out as a plain integer; this class puts no limit on its value.
	 */
	private int mode;//步行或者驾车
	
	public HmExeEnginePara()
	{
		super();
	}
	
	public HmExeEnginePara(double startPx, double startPy, double endPx,
			double endPy, int mode, Date exeEngineDate)
	{
		super();
		this.setStartPx(startPx);
		this.setStartPy(startPy);
		this.setEndPx(endPx);
		this.setEndPy(endPy);
		this.setBarrierPx(0);
		this.setBarrierPy(0);
		this.setMode(mode);
		this.setExeEngineDate(exeEngineDate);
	}
	
	public Date getExeEngineDate()
	{
		return exeEngineDate;
	}
	public void setExeEngineDate(Date exeEngineDate)
	{
		this.exeEngineDate = exeEngineDate;
	}
	public double getStartPx()
	{
		return startPx;
	}
	public void setStartPx(double startPx)
	{
		this.startPx = startPx;
	}
	public double getStartPy()
	{
		return startPy;
	}
	public void setStartPy(double startPy)
	{
		this.startPy = startPy;
	}
	public double getEndPx()
	{
		return endPx;
	}
	public void setEndPx(double endPx)
	{
		this.endPx = endPx;
	}
	public double getEndPy()
	{
		return endPy;
	}
	public void setEndPy(double endPy)
	{
		this.endPy = endPy;
	}
	public double getBarrierPx()
	{
		return barrierPx;
	}
	public void setBarrierPx(double barrierPx)
	{
		this.barrierPx = barrierPx;
	}
	public double getBarrierPy()
	{
		return barrierPy;
	}
	public void setBarrierPy(double barrierPy)
	{
		this.barrierPy = barrierPy;
	}
	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Returns an empty string while exeEngineDate is null. Otherwise the fields come in this
	 * order: start x, start y, barrier x, barrier y, end x, end y, mode, then the locale date. The
	 * barrier sits between start and end, not last.
	 */
	public String makeExeEngineParaString()
	{
		String pathString="";
		if(null!=exeEngineDate)
		{
			// Six decimal places, e.g. 120.5 becomes 120.500000. The # pattern drops a zero
			// integer part, so 0.5 becomes .500000 and a zeroed barrier prints as .000000.
			DecimalFormat df = new DecimalFormat("#.000000");
			
			pathString+=df.format(getStartPx())+",";
			pathString+=df.format(getStartPy())+",";
			pathString+=df.format(getBarrierPx())+",";
			pathString+=df.format(getBarrierPy())+",";
			pathString+=df.format(getEndPx())+",";
			pathString+=df.format(getEndPy())+",";
			pathString+=getMode()+",";
			pathString+=getExeEngineDate().toLocaleString();
		}
		
		return pathString;
	}
	
}

package com.esri.core.map;

/**
 * Defines the contract that must be fulfilled by layer that supports time.
 *
 */
public interface TimeAwareLayer {

	/**
	 * Return the time extent for this layer when it's time-aware.
	 * @return the time extent.
	 */
	public TimeExtent getTimeExtent();

	/**
	 * Indicates whether the Layer is time-aware or not.
	 * @return true if the layer is time-aware.
	 */
	public boolean isTimeAware();

	/**
	 * Return the time interval for this layer when it's time-aware.
	 * @return the time interval.
	 */
	public TimeExtent getTimeInterval();

	/**
	 * Set the time interval for this layer when it's time-aware
	 * @param timeInterval the time interval.
	 */
	public void setTimeInterval(TimeExtent timeInterval);

	/**
	 * Return the time information for this layer, such as its time fields, extent and interval.
	 */
	public TimeInfo getTimeInfo();
}

package com.esri.core.io;

/**
 * To be implemented by any class including error code
 */
public interface EsriErrorCode {
	
	/**
	 * Numeric code that identifies the error kind; getDescription gives the matching text.
	 */
	public int getCode();
	public String getDescription();
}

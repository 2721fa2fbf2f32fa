package com.esri.core.portal;

/**
 * The Interface PortalListener will be notified when an operation finishes
 * synchronously or asynchronously on an object. This is the callback mechanism
 * used by Portal when an operation will take longer than the calling thread is
 * willing to wait.
 * 
 * @param <T>
 *            the generic type
 */
@Deprecated
public interface PortalListener<T> {

	/**
	 * On error.
	 * 
	 * @param error
	 *            the error
	 */
	public void onError(Throwable error);

	/**
	 * On callback.
	 * 
	 * @param portalResponse
	 *            the portal response
	 */
	public void onCallback(T portalResponse);

}

package com.esri.core.map;

/**
 * A generic async callback listener class.
 * 
 * Instances of this class are passed as parameters to some async API calls.
 * <code>onCallback</code> is called to notify successful execution of the call,
 * {@link #onError(Throwable)} is called on the occurrence of an error.
 * 
 * 
 * @param <T> the type of the response object
 */
public interface CallbackListener<T> {

  /**
   * Called upon successful execution of this asynchronous query.
   * 
   * @param responseObject - response object.
   */
  void onCallback(T responseObject);

  /**
   * Called on occurrence of an error during asynchronous execution.
   * 
   * @param error - error object.
   */
  void onError(Throwable error);
  
}

package com.esri.core.internal.io.handler;

import org.apache.http.HttpResponse;

public interface ResponseListener {
  /**
   * This method is called after the the server responded and before any
   * processing of the response is done.
   * 
   * @param httpResponse
   *          the response of the server
   * @return <code>true</code> if the rest of the operation after this call
   *         (including post-processing of the response) should be skipped.
   */
  public boolean onResponseInterception(HttpResponse httpResponse);
}

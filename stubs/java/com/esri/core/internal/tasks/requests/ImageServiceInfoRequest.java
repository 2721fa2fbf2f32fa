// Stand-in for com.esri.core.internal.tasks.requests.ImageServiceInfoRequest of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.internal.tasks.requests;

import com.esri.core.internal.io.handler.JsonRequests;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.internal.value.ImageServiceInfo;
import com.esri.core.io.UserCredentials;

/** Reads an image service's description (the JSON at its URL). */
public class ImageServiceInfoRequest extends CallableTask<ImageServiceInfo> {

  private static final long serialVersionUID = 1L;

  public ImageServiceInfoRequest(String url, UserCredentials credentials) {
    super(null, url, credentials);
  }

  @Override
  public ImageServiceInfo compute() throws Exception {
    return ImageServiceInfo.parse(JsonRequests.getJsonSecure(url, null, getRequestHandler()), url);
  }
}

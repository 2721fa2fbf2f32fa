// Stand-in for com.esri.core.internal.tasks.requests.ThumbnailTask of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.internal.tasks.requests;

import com.esri.core.internal.io.handler.HttpRequestHelper;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;

/** Fetches a thumbnail image's bytes from its URL. */
public class ThumbnailTask extends CallableTask<byte[]> {

  private static final long serialVersionUID = 1L;

  public ThumbnailTask(String url, UserCredentials credentials) {
    super(null, url, credentials);
  }

  public ThumbnailTask(String url, UserCredentials credentials, TaskListener<byte[]> listener) {
    super(null, url, credentials, listener);
  }

  @Override
  public byte[] compute() throws Exception { return execute(); }

  public byte[] execute() throws Exception {
    return HttpRequestHelper.execute(url, null, getRequestHandler(), getResponseListener());
  }

}

/*
 * Fetches the raw bytes of one map tile through HttpRequestHelper, using the task's request
 * handler and response listener. The path is url + "/tile/level/row/column", so level 3, row 5,
 * column 2 gives ".../tile/3/5/2".
 */
package com.esri.core.internal.tasks.requests;

import com.esri.core.internal.io.handler.HttpRequestHelper;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;

public class TileTask extends CallableTask<byte[]>
{
  private static final long serialVersionUID = 1L;

  public byte[] compute()
    throws Exception
  {
    return fetchTile();
  }

  public TileTask(TileParams request, String url, UserCredentials credentials)
  {
    super(request, url, credentials);
  }

  public TileTask(TileParams request, String url, UserCredentials credentials, TaskListener<byte[]> listener) {
    super(request, url, credentials, listener);
  }

  public byte[] fetchTile() throws Exception
  {
    TileParams tileParams = (TileParams)this.request;

    return HttpRequestHelper.execute(new StringBuilder().append(this.url).append("/tile/").append(tileParams.level).append("/").append(tileParams.row).append("/").append(tileParams.column).toString(), null, getRequestHandler(), getResponseListener());
  }
}

/*
 * Opens a raw input stream on a portal item's data at base + "/content/items/" + itemId + "/data",
 * passing the request's parameters. Nothing is parsed, so the returned stream is handed back
 * unread and the caller reads and closes it.
 */
package com.esri.core.internal.tasks.requests;

import com.esri.core.internal.io.handler.HttpRequestHelper;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;

import java.io.InputStream;

public class PortalItemDataTask extends CallableTask {

	private static final long serialVersionUID = 1L;

	@Override
  public Object compute() throws Exception {
    return fetchData();
  }

  public PortalItemDataTask(PortalTaskParams params,
      String urlBase, String itemId, UserCredentials credentials) {
    this(params, urlBase, itemId, credentials, null);
  }

  public PortalItemDataTask(PortalTaskParams params,
      String urlBase, String itemId, UserCredentials credentials,
      TaskListener<InputStream> taskListener) {
    super(params, 
        buildDataUrl(urlBase, itemId), 
        credentials, 
        taskListener);
  }
  
  /**
   * For item id "abc" and base "B" this gives "B/content/items/abc/data"; the id is appended as
   * given, with no encoding.
   */
  private static final String buildDataUrl(String urlBase, String itemId) {
    final StringBuilder urlBuilder = new StringBuilder().append(urlBase);
    urlBuilder.append("/content/items/").append(itemId).append("/data");
    return urlBuilder.toString();
  }
  
  public InputStream fetchData() throws Exception {
    return HttpRequestHelper.openStream(url, request.getParams(), getRequestHandler());
  }
}

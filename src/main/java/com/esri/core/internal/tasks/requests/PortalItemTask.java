/*
 * Fetches one portal item's JSON from base + "/content/items/" + itemId and builds a PortalItem
 * tied to the Portal held in the params. The URL is fixed at construction. compute delegates to
 * fetchPortalItem.
 */
package com.esri.core.internal.tasks.requests;

import com.esri.core.internal.io.handler.JsonRequests;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.PortalItem;

import org.codehaus.jackson.JsonParser;

public class PortalItemTask extends CallableTask {

	private static final long serialVersionUID = 1L;

	@Override
  public Object compute() throws Exception {
    return fetchPortalItem();
  }
	
  public PortalItemTask(PortalTaskParams params,
      String urlBase, String itemId, UserCredentials credentials) {
    this(params, urlBase, itemId, credentials, null);
  }

  public PortalItemTask(PortalTaskParams params,
      String urlBase, String itemId, UserCredentials credentials,
      TaskListener<PortalItem> taskListener) {
    super(params, 
        buildItemUrl(urlBase, itemId), 
        credentials, 
        taskListener);
  }
  
  /**
   * For base "B" and item id "abc" this gives "B/content/items/abc"; the id is appended unencoded.
   */
  private static final String buildItemUrl(String urlBase, String itemId) {
    final StringBuilder urlBuilder = new StringBuilder().append(urlBase);
    urlBuilder.append("/content/items/").append(itemId);
    return urlBuilder.toString();
  }
  
  public PortalItem fetchPortalItem() throws Exception {
    final JsonParser jp = JsonRequests.getJsonSecure(url, request.getParams(), getRequestHandler());
    // The Portal is taken from the request cast back to PortalTaskParams, so the item is linked to
    // the same portal the task was built with.
    return PortalItem.fromJson(jp, ((PortalTaskParams)getRequest()).portal);
  }

}

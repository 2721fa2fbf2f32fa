/*
 * Fetches the items related to one portal item from base + "/content/items/" + itemId +
 * "/relatedItems". It walks the top-level keys of the JSON reply and turns each element of
 * "relatedItems" into a PortalItem bound to the params' Portal. compute delegates to
 * fetchRelatedItems.
 */
package com.esri.core.internal.tasks.requests;

import com.esri.core.internal.io.handler.JsonRequests;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.Portal;
import com.esri.core.portal.PortalItem;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class PortalRelatedItemsTask extends CallableTask {

	private static final long serialVersionUID = 1L;

	@Override
  public Object compute() throws Exception {
    return fetchRelatedItems();
  }
	
  public PortalRelatedItemsTask(PortalTaskParams params,
      String urlBase, String itemId, UserCredentials credentials) {
    this(params, urlBase, itemId, credentials, null);
  }

  public PortalRelatedItemsTask(PortalTaskParams params,
      String urlBase, String itemId, UserCredentials credentials,
      TaskListener<List<PortalItem>> taskListener) {
    super(params, 
        new StringBuilder().append(urlBase).append("/content/items/").append(itemId).append("/relatedItems").toString(), 
        credentials, 
        taskListener);
  }

  public List<PortalItem> fetchRelatedItems() throws Exception {
    // The list exists before the request, so a reply that is not an object, or one with no
    // "relatedItems" key, yields an empty list rather than null.
    final List<PortalItem> portalItems = new ArrayList<PortalItem>();
    // Read once and shared, so every parsed item refers to the same Portal instance.
    Portal portal = ((PortalTaskParams)getRequest()).portal;
    final JsonParser jp = JsonRequests.getJsonSecure(url, request.getParams(), getRequestHandler());
    if (JsonUtils.atObjectStart(jp)) {				
			while (jp.nextToken() != JsonToken.END_OBJECT) {
				final String fieldName = jp.getCurrentName();
				jp.nextToken(); // move to value, or START_OBJECT/START_ARRAY
				// "total" is dropped; skipping it here has the same effect as the else branch.
				if (fieldName.equals("total")) {
          // ignore
					jp.skipChildren();
        } else if (fieldName.equals("relatedItems")) {
          // Each token up to END_ARRAY is the start of one item, and PortalItem.fromJson must
          // consume the whole element so the loop stays aligned.
          while (jp.nextToken() != JsonToken.END_ARRAY)
          {
            final PortalItem portalItem = PortalItem.fromJson(jp, portal);
            portalItems.add(portalItem);
          }
        } else {
          jp.skipChildren();
        }
      }
    }
    return portalItems;
  }		
}

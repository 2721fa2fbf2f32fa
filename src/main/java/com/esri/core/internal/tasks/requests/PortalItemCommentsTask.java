/*
 * Fetches the comments of one portal item from base + "/content/items/" + itemId + "/comments". It
 * walks the top-level keys of the JSON reply and turns each element of the "comments" array into a
 * PortalItemComment. Other keys are skipped whole. compute delegates to fetchComments.
 */
package com.esri.core.internal.tasks.requests;

import com.esri.core.internal.io.handler.JsonRequests;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.PortalItemComment;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class PortalItemCommentsTask extends CallableTask {

	private static final long serialVersionUID = 1L;

	@Override
  public Object compute() throws Exception {
    return fetchComments();
  }

  public PortalItemCommentsTask(PortalTaskParams params,
      String urlBase, String itemId, UserCredentials credentials) {
    this(params, urlBase, itemId, credentials, null);
  }

  public PortalItemCommentsTask(PortalTaskParams params,
      String urlBase, String itemId, UserCredentials credentials,
      TaskListener<List<PortalItemComment>> taskListener) {
    super(params, 
        new StringBuilder().append(urlBase).append("/content/items/").append(itemId).append("/comments").toString(), 
        credentials, 
        taskListener);
  }

  public List<PortalItemComment> fetchComments() throws Exception {
    final JsonParser jp = JsonRequests.getJsonSecure(url, request.getParams(), getRequestHandler());
    List<PortalItemComment> comments = null;
    // A reply that is not an object gives null; an object without a "comments" key gives an empty
    // list, since the list is created before the keys are read.
    if (JsonUtils.atObjectStart(jp)) {
      comments = new ArrayList<PortalItemComment>();
				while (jp.nextToken() != JsonToken.END_OBJECT) {
					final String fieldName = jp.getCurrentName();
					jp.nextToken(); // move to value, or START_OBJECT/START_ARRAY
					if (fieldName.equals("comments")) {
            // Each token after the array start is taken as the start of one comment.
            // PortalItemComment.fromJson must consume that whole element, so that the next
            // nextToken lands on the following element or on END_ARRAY.
            while (jp.nextToken() != JsonToken.END_ARRAY)
            {
              comments.add(PortalItemComment.fromJson(jp));
            }
          } else {
						jp.skipChildren();
					}
				}
    }
    return comments;
  }
		
}

/*
 * Fetches a JSON document from the task's URL with the request's parameters and returns the text
 * of its top-level "currentVersion" field, or null when the reply is not an object or has no such
 * field. compute simply delegates to fetchCurrentVersion, so both paths give the same result.
 */
package com.esri.core.internal.tasks.requests;

import com.esri.core.internal.io.handler.JsonRequests;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.UserCredentials;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class CurrentVersionTask extends CallableTask {

	private static final long serialVersionUID = 1L;

	@Override
  public Object compute() throws Exception {
    return fetchCurrentVersion();
  }

  public CurrentVersionTask(PortalTaskParams params,
      String url, UserCredentials credentials) {
    super(params, url, credentials);
  }
  
  public CurrentVersionTask(PortalTaskParams params,
      String url, UserCredentials credentials,
      TaskListener<String> taskListener) {
    super(params, url, credentials, taskListener);
  }
	
	public String fetchCurrentVersion() throws Exception {
    String version = null;
    final JsonParser jp = JsonRequests.getJsonSecure(url, request.getParams(), getRequestHandler());
    try {
		if (JsonUtils.atObjectStart(jp)) {
			while (jp.nextToken() != JsonToken.END_OBJECT) {
				final String fieldName = jp.getCurrentName();
				jp.nextToken(); // move to value, or START_OBJECT/START_ARRAY
				// The field name is read before advancing, so after the advance getText returns
				// that field's value; breaking here leaves the rest unread, and the finally block
				// closes the parser either way.
				if (fieldName.equals("currentVersion")) {
          version = jp.getText();
          break;
        }
        // For an object or array value this skips to its matching end token, keeping the loop on
        // top-level keys; for a scalar value it does nothing.
        jp.skipChildren();
      }
		}
    } finally {
      jp.close();
    }
    return version;
	}	
}

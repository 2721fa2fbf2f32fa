/*
 * Sends a find request to the task URL + "/find", using the parameters built by FindParameters. It
 * then turns each element of the reply's "results" array into a FindResult. The parser is closed
 * in a finally block even when parsing throws. The result is null when the reply is not an object
 * or holds no results, and never an empty list.
 */
package com.esri.core.internal.tasks.requests.find;

import com.esri.core.internal.io.handler.JsonRequests;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.ags.find.FindResult;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class FindTask extends CallableTask {
	private static final long serialVersionUID = 1L;
  
  public FindTask(FindParameters findParameters,
      String url, UserCredentials userCredentials,
      TaskListener<List<FindResult>> taskListener) {
    super(findParameters, url, userCredentials, taskListener);
  }

  public FindTask(FindParameters findParameters, 
                    String url, UserCredentials userCredentials) {
    super(findParameters, url, userCredentials);
  }

  @Override
  public Object compute() throws Exception {
    return executeFind();
  }

  public List<FindResult> executeFind() throws Exception {
    List<FindResult> results = null;
    JsonParser jp = null;
    try
    {
      // getParams is evaluated before requestJson runs, so a missing search text throws here while
      // jp is still null and the finally block closes nothing.
      jp = JsonRequests.requestJson(new StringBuilder().append(getUrl()).append("/find").toString(),
                                    request.getParams(), getRequestHandler());
      results = parseResults(jp);
    }
    finally {
      if (jp != null) jp.close();
    }
    return results;
  }

	private List<FindResult> parseResults(JsonParser jp) throws Exception {
		// A reply that does not start with an object yields null without reading further.
		if (!JsonUtils.atObjectStart(jp)) return null;
		List<FindResult> results = null;
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jp.getCurrentName();
			jp.nextToken(); // move to value, or START_OBJECT/START_ARRAY
			if ("results".equals(fieldName)) {
        if (jp.getCurrentToken() != JsonToken.START_ARRAY) continue;
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          // The list is created lazily, so an empty "results" array gives null, just as a missing
          // key does.
          if (results == null) {
            results = new ArrayList<FindResult>();
          }
          results.add(FindResult.fromJson(jp));
        }
			} else {
				jp.skipChildren();
			}
		}
		return results;
	}
}

/*
 * Runs a portal item search and turns one page of the JSON response into a PortalQueryResultSet of
 * PortalItem. The URL is the portal URL plus "/search", and the parameters come from the
 * PortalTaskParams request. fetchSearch reads total and nextStart and parses each results entry
 * against the request's portal. It pairs the current query with one advanced to nextStart.
 */
package com.esri.core.internal.tasks.requests;

import com.esri.core.internal.io.handler.JsonRequests;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.PortalItem;
import com.esri.core.portal.PortalQueryParams;
import com.esri.core.portal.PortalQueryResultSet;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class PortalSearchTask extends CallableTask<PortalQueryResultSet<PortalItem>>
{
  private static final long serialVersionUID = 1L;

  public PortalQueryResultSet<PortalItem> compute()
    throws Exception
  {
    return fetchSearch();
  }

  public PortalSearchTask(PortalTaskParams request, String portalURL, UserCredentials credentials) {
    this(request, portalURL, credentials, null);
  }

  public PortalSearchTask(PortalTaskParams request, String portalUrl, UserCredentials credentials, TaskListener<PortalQueryResultSet<PortalItem>> listener)
  {
    // Portal URL P becomes "P/search".
    super(request, buildSearchUrl(portalUrl), credentials, listener);
  }

  private static final String buildSearchUrl(String portalUrl) {
    return new StringBuilder().append(portalUrl).append("/search").toString();
  }

  public PortalQueryResultSet<PortalItem> fetchSearch() throws Exception
  {
    PortalTaskParams params = (PortalTaskParams)getRequest();
    JsonParser parser = JsonRequests.getJsonSecure(this.url, this.request.getParams(), getRequestHandler());
    PortalQueryResultSet response;
    if (JsonUtils.atObjectStart(parser)) {
      List items = new ArrayList();

      int total = 0;
      int nextStart = 0;

      while (parser.nextToken() != JsonToken.END_OBJECT) {
        String key = parser.getCurrentName();
        parser.nextToken();

        // query, start and num are skipped whole. total and nextStart stay 0 when absent.
        if (key.equals("query"))
          parser.skipChildren();
        else if (key.equals("total"))
          total = parser.getIntValue();
        else if (key.equals("start"))
          parser.skipChildren();
        else if (key.equals("num"))
          parser.skipChildren();
        else if (key.equals("nextStart"))
          nextStart = parser.getIntValue();
        else if (key.equals("results")) {
          while (parser.nextToken() != JsonToken.END_ARRAY) {
            // Each element of results is parsed as a PortalItem bound to the request's portal
            // until the array ends.
            items.add(PortalItem.fromJson(parser, ((PortalTaskParams)getRequest()).portal));
          }
        }
      }
      PortalQueryParams currentParams = params.getQueryParams();
      // The returned next query differs from the current one only in its start value, taken from
      // nextStart.
      PortalQueryParams nextParams = currentParams.withNextStart(nextStart);
      response = new PortalQueryResultSet(currentParams, nextParams, total, items);
    } else {
      // A response that is not a JSON object yields null.
      response = null;
    }

    return response;
  }
}

/*
 * Runs a portal group search and turns one page of the JSON response into a PortalQueryResultSet.
 * The URL is the portal URL plus "/community/groups", and the parameters come from the
 * PortalTaskParams request. fetchGroups reads total and nextStart and parses each results entry
 * into a PortalGroup tied to the request's portal. It then builds the next page's query from
 * nextStart.
 */
package com.esri.core.internal.tasks.requests;

import com.esri.core.internal.io.handler.JsonRequests;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.PortalGroup;
import com.esri.core.portal.PortalQueryParams;
import com.esri.core.portal.PortalQueryResultSet;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class PortalGroupsTask extends CallableTask<PortalQueryResultSet<PortalGroup>>
{
  private static final long serialVersionUID = 1L;

  public PortalQueryResultSet<PortalGroup> compute()
    throws Exception
  {
    return fetchGroups();
  }

  public PortalGroupsTask(PortalTaskParams request, String portalURL, UserCredentials credentials) {
    this(request, portalURL, credentials, null);
  }

  public PortalGroupsTask(PortalTaskParams request, String portalUrl, UserCredentials credentials, TaskListener<PortalQueryResultSet<PortalGroup>> listener) {
    // The URL helper is static so it can run inside the super call. Portal URL P becomes
    // "P/community/groups".
    super(request, buildGroupsUrl(portalUrl), credentials, listener);
  }

  private static final String buildGroupsUrl(String portalUrl) {
    return new StringBuilder().append(portalUrl).append("/community/groups").toString();
  }

  public PortalQueryResultSet<PortalGroup> fetchGroups() throws Exception
  {
    PortalTaskParams params = (PortalTaskParams)getRequest();
    JsonParser parser = JsonRequests.getJsonSecure(this.url, this.request.getParams(), getRequestHandler());
    PortalQueryResultSet response;
    if (JsonUtils.atObjectStart(parser)) {
      List groups = new ArrayList();

      int total = 0;
      int nextStart = 0;
      // Fields other than total, nextStart and results are skipped whole. A missing total or
      // nextStart stays 0.
      while (parser.nextToken() != JsonToken.END_OBJECT) {
        String key = parser.getCurrentName();
        parser.nextToken();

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
          // Each nextToken lands on a group object that PortalGroup.fromJson consumes, and the
          // loop stops at the array end.
          while (parser.nextToken() != JsonToken.END_ARRAY) {
            groups.add(PortalGroup.fromJson(parser, ((PortalTaskParams)getRequest()).portal));
          }
        } else
          parser.skipChildren();
      }

      PortalQueryParams currentParams = params.getQueryParams();
      // The next-page query is the current one with its start replaced by the server's nextStart.
      PortalQueryParams nextParams = currentParams.withNextStart(nextStart);
      response = new PortalQueryResultSet(currentParams, nextParams, total, groups);
    } else {
      // A response that is not a JSON object yields null, not an empty result set.
      response = null;
    }

    return response;
  }
}

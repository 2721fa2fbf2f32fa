/*
 * Lists a portal user's items and folders, optionally within one folder. The URL is built from the
 * portal URL, username and folder id, and the parameters come from the PortalTaskParams request.
 * fetchUserContent parses the items and folders arrays of the JSON response into a
 * PortalUserContent.
 */
package com.esri.core.internal.tasks.requests;

import com.esri.core.internal.io.handler.JsonRequests;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.PortalFolder;
import com.esri.core.portal.PortalItem;
import com.esri.core.portal.PortalUserContent;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class PortalUserContentTask extends CallableTask<PortalUserContent>
{
  private static final long serialVersionUID = 1L;

  public PortalUserContent compute()
    throws Exception
  {
    return fetchUserContent();
  }

  public PortalUserContentTask(PortalTaskParams request, String portalURL, String username, String folderId, UserCredentials credentials)
  {
    this(request, portalURL, username, folderId, credentials, null);
  }

  public PortalUserContentTask(PortalTaskParams request, String portalUrl, String username, String folderId, UserCredentials credentials, TaskListener<PortalUserContent> listener)
  {
    super(request, buildUrl(portalUrl, username, folderId), credentials, listener);
  }

  private static final String buildUrl(String portalUrl, String username, String folderId) {
    // For example, portal URL P, username "u" and folder "f1" give "P/content/users/u/f1".
    StringBuilder url = new StringBuilder().append(portalUrl).append("/content/users/").append(username);
    // A null or whitespace-only folder id, such as "  ", leaves the URL at the user's root
    // content.
    if ((folderId != null) && (!"".equals(folderId.trim()))) {
      url.append("/").append(folderId);
    }
    return url.toString();
  }

  public PortalUserContent fetchUserContent() throws Exception
  {
    List items = new ArrayList();
    List folders = new ArrayList();
    JsonParser parser = JsonRequests.getJsonSecure(this.url, this.request.getParams(), getRequestHandler());
    if (JsonUtils.atObjectStart(parser)) {
      while (parser.nextToken() != JsonToken.END_OBJECT) {
        String key = parser.getCurrentName();
        parser.nextToken();
        // username and currentFolder are skipped whole. Items are bound to the request's portal,
        // while folders are parsed without it.
        if (key.equals("username")) {
          parser.skipChildren();
        }
        else if (key.equals("currentFolder")) {
          parser.skipChildren();
        }
        else if (key.equals("items")) {
          while (parser.nextToken() != JsonToken.END_ARRAY) {
            items.add(PortalItem.fromJson(parser, ((PortalTaskParams)getRequest()).portal));
          }
        } else if (key.equals("folders")) {
          while (parser.nextToken() != JsonToken.END_ARRAY) {
            folders.add(PortalFolder.fromJson(parser));
          }
        }

      }

    }

    // When the response is not a JSON object, the result still exists and its two lists are empty.
    return new PortalUserContent(items, folders);
  }
}

/*
 * Fetches the profile of the user named in the credentials from base + "/community/users/" +
 * userName and parses it into a PortalUser tied to the params' Portal. The URL is built in the
 * constructor from credentials.getUserName(), so credentials must be non-null at construction.
 */
package com.esri.core.internal.tasks.requests;

import com.esri.core.internal.io.handler.JsonRequests;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.PortalUser;

import org.codehaus.jackson.JsonParser;

public class PortalUserTask extends CallableTask {

	private static final long serialVersionUID = 1L;

	@Override
  public Object compute() throws Exception {
    return fetchPortalUser();
  }
  
  public PortalUserTask(PortalTaskParams params,
      String urlBase, UserCredentials credentials) {
    this(params, urlBase, credentials, null);
  }

  public PortalUserTask(PortalTaskParams params,
      String urlBase, UserCredentials credentials,
      TaskListener<PortalUser> taskListener) {
    super(params, 
        buildUserUrl(urlBase, credentials), 
        credentials, 
        taskListener);
  }
  
  /**
   * A null user name is appended as the text "null" by StringBuilder; fetchPortalUser then returns
   * without sending anything.
   */
  private static final String buildUserUrl(String urlBase, UserCredentials credentials) {
    final StringBuilder urlBuilder = new StringBuilder().append(urlBase);
    urlBuilder.append("/community/users/").append(credentials.getUserName());
    return urlBuilder.toString();
  }
  
  public PortalUser fetchPortalUser() throws Exception {
    // Without credentials or a user name no request is made and the result is null rather than an
    // exception.
    if (credentials != null && credentials.getUserName() != null) {
      final JsonParser jp = JsonRequests.getJsonSecure(url, request.getParams(), getRequestHandler());
      return PortalUser.fromJson(jp, ((PortalTaskParams)getRequest()).portal);
    } else {
      return null;
    }
  }
    
}

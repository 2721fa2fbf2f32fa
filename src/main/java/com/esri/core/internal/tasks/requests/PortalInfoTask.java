/*
 * Requests the portal's self description and parses it into a PortalInfo tied to the Portal
 * carried in the params. The endpoint is fixed at construction by buildSelfUrl, which chooses
 * between two paths from params.portal.isPreVersion162(). As a result, params and its portal must
 * be non-null before either constructor runs. compute delegates to fetchPortalInfo.
 */
package com.esri.core.internal.tasks.requests;

import com.esri.core.internal.io.handler.JsonRequests;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.PortalInfo;

import org.codehaus.jackson.JsonParser;

public class PortalInfoTask extends CallableTask {
	private static final long serialVersionUID = 1L;

  @Override
  public Object compute() throws Exception {
    return fetchPortalInfo();
  }
  
  public PortalInfoTask(PortalTaskParams params,
      String urlBase, UserCredentials credentials) {
    this(params, urlBase, credentials, null);
  }

  public PortalInfoTask(PortalTaskParams params,
      String urlBase, UserCredentials credentials,
      TaskListener<PortalInfo> taskListener) {
    super(params, 
        buildSelfUrl(urlBase, params.portal.isPreVersion162()), 
        credentials, 
        taskListener);
  }
  
  /**
   * Appends the path to the base as given, with no separator check: a base "B" with the flag true
   * gives "B/accounts/self", and with the flag false gives "B/portals/self".
   */
  private static final String buildSelfUrl(String urlBase, boolean oldReleaseBeforeVersion_1_6_2) {
    final StringBuilder urlBuilder = new StringBuilder().append(urlBase);     
    if (oldReleaseBeforeVersion_1_6_2) {   // add "/accounts/self" instead of "/portals/self"
      urlBuilder.append("/accounts/self");
    } else {
      urlBuilder.append("/portals/self");
    }
    return urlBuilder.toString();
  }
  
  public PortalInfo fetchPortalInfo() throws Exception {
    final JsonParser jp = JsonRequests.getJsonSecure(url, request.getParams(), getRequestHandler());
    // Reading the reply is left entirely to PortalInfo.fromJson; the cast assumes the request
    // object is the PortalTaskParams passed to the constructor.
    return PortalInfo.fromJson(jp, ((PortalTaskParams)getRequest()).portal);
  }
}

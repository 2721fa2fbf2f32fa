/*
 * Runs service-area requests against the service URL held by CallableTask. It can fetch the
 * service description as JSON, or send the configured parameters to the solveServiceArea endpoint
 * and parse the result. compute delegates to solve so the task runs through CallableTask.
 */
package com.esri.core.internal.tasks.routing;

import com.esri.core.internal.io.handler.JsonRequests;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.ags.na.ServiceAreaResult;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParser;

public class ServiceAreaTask extends CallableTask {

  private static final long serialVersionUID = 1L;

  public ServiceAreaTask(ServiceAreaInfo info, String url, UserCredentials credentials) {
    super(info, url, credentials);
  }
  
  public ServiceAreaTask(ServiceAreaInfo info, String url, UserCredentials credentials, TaskListener<ServiceAreaResult> taskHandler) {
    super(info, url, credentials, taskHandler);
  }

  public ServiceAreaInfo getServiceInfo() throws Exception {
    Map<String, String> params = new HashMap<String, String>();
    params.put("f", "json");
    
    JsonParser jp = null;
    try{
      jp = JsonRequests.getJsonSecure(url, params, getRequestHandler());
      return ServiceAreaInfo.fromJson(jp);
    }finally{
      if(jp != null){
        jp.close();
      }
    }
  }

  public ServiceAreaResult solve() throws Exception {
    JsonParser jp = null;
    try{
      // toRequestParams is evaluated before the request is sent, so invalid parameters throw
      // before any network call.
      jp = JsonRequests.requestJsonOrPost(url + "/solveServiceArea", ((ServiceAreaInfo) request).getParams(), getRequestHandler(), true);
      return ServiceAreaResult.fromJson(jp);
    }finally{
      if(jp != null){
        jp.close();
      }
    }
  }

  @Override
  public Object compute() throws Exception {
    return solve();
  }
}

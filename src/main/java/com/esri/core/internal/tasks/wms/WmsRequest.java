package com.esri.core.internal.tasks.wms;

import com.esri.core.internal.tasks.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * A request object parameter. serialized to query parameter object
 */
public abstract class WmsRequest extends RequestParams {
  private static final long serialVersionUID = 1L;

  /**
   * Default protocol version, sent unless replaced with null or empty.
   */
  protected String version = "1.3.0";

  protected String request;

  protected Map<String, String> parameters;

  /**
   * The constructor requires the request name since it is mandatory.
   * 
   * @param request
   */
  public WmsRequest(String request) {
    this.request = request;

  }

  /**
   * Sets the Version of WMS
   * @param version
   */
  public void setVersion(String version) {
    this.version = version;
  }

  /**
   * Gets the Version of WMS
   */
  public String getVersion() {
    return version;
  }
  
  /**
   * Sets parameters for the request as key/value
   * @param parameters
   */
  public void setParameters(Map<String, String> parameters) {
    this.parameters = parameters;
  }
  
  /**
   * Gets parameters for the request as key/value
   */
  public Map<String, String> getParameters() {
    return parameters;
  }

  /**
   * Builds a fresh map, so the caller's parameters are not changed. VERSION, SERVICE and REQUEST
   * overwrite the same keys from parameters; keys differing only in case remain alongside.
   */
  @Override
  public Map<String, String> getParams() {
    Map<String, String> queryMap;
    if (parameters != null) {
      /*
       * The parameters may contain additional version information along with
       * other REQUEST specific parameters
       */
      queryMap = new HashMap<String, String>(parameters);
    } 
    else {
      queryMap = new HashMap<String, String>();
    }
    // A null or empty version leaves any VERSION entry from parameters in place.
    if (version != null && version.length() > 0)
      queryMap.put("VERSION", version);
      queryMap.put("SERVICE", "WMS");
      queryMap.put("REQUEST", request);
            
    return queryMap;
  }

}

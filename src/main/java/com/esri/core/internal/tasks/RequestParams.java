/*
 * Describes a request: subclasses supply its parameters as a string map and say through isPost
 * whether it is a POST.
 */
package com.esri.core.internal.tasks;

import java.io.Serializable;
import java.util.Map;

public abstract class RequestParams
  implements Serializable
{
  private static final long serialVersionUID = 1L;

  public abstract Map<String, String> getParams()
    throws Exception;

  public abstract boolean isPost();
}

/*
 * Fetches a URL as a UTF-8 string over HTTP, adding a token parameter when getToken yields one and
 * choosing GET or POST by the result of appendParams. Failures are mapped onto security
 * exceptions: SSL errors become code -10004, and any Unauthorized or 401 answer becomes code
 * -10001. A 302 service exception restarts the request at the URL carried in its message.
 */
package com.esri.core.internal.io.handler;

import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.EsriServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.util.EntityUtils;

/**
 * Simple wrapper for basic HTTP requests returning the response as text
 *
 */
public class TextRequests extends HttpClientUtil {

  private static final long serialVersionUID = 1L;

  /**
   * Request a text string from the url, adding a token if one is available
   * 
   * @param url
   * @param query
   * @return
   * @throws Exception
   */
  public static final String requestText(final String url, Map<String, String> query)
          throws Exception {
    return requestTextAttempt(url, query, 1);
  }

  private static final String requestTextAttempt(String url, Map<String, String> query, int attempt)
          throws Exception {
    try {
      
      final List<NameValuePair> params = new ArrayList<NameValuePair>();
      // With null credentials create returns null, after validating the url when it is non-blank,
      // so getToken and getReferer receive a null endpoint here.
      ServiceEndpoint endpoint = ServiceEndpoint.create(url, null);

      String token = getToken(endpoint);
      if (token != null) {
          if (query == null)
              query = new HashMap<String, String>();
          // The token is written into the caller's map, so a query passed in is changed by this
          // call.
          query.put("token", token);
      }
      
      // Unlike the JSON requests, no f parameter is added, so the query goes out as given plus any
      // token; true builds a GET, false a POST.
      boolean get = appendParams(url, query, params);
      HttpUriRequest request = get ? buildGet(url, params, getReferer(endpoint)) : buildPost(url, params, getReferer(endpoint));
      return HTTP_CLIENT.execute(request,
                                              new BasicResponseHandler() {
                                                  @Override
                                                  public String handleResponse(final HttpResponse response)
                                                          throws IOException,
                                                          HttpResponseException {
                                                      // Runs before the entity is read, so the body is
                                                      // turned into a string only once this check returns.
                                                      checkResponse(response);
                                                      return EntityUtils
                                                              .toString(response.getEntity(), "UTF-8");
                                                  }
                                              });
  } catch (SSLException ssle) {
        // The message names the requested url so the rejected server can be identified.
        throw new EsriSecurityException(
        -10004,
        "Untrusted server certificate from "
                + url, ssle);
  } catch (HttpResponseException e) {
      // Only messages containing Unauthorized are converted; other HTTP status failures are
      // rethrown unchanged.
      if (e.getMessage().contains("Unauthorized")) {
          // Intercept and report as error
          throw new EsriSecurityException(
              -10001,
              "Invalid or missing user credentials", e);
      } else
          throw e;
  } catch (EsriServiceException sex) {

      // A message containing Unauthorized counts as a credentials failure even without a 401 code.
      if (sex.getCode() == 401
            || sex.getMessage().trim().contains("Unauthorized")) {
          // Intercept and report as error
          throw new EsriSecurityException(
            -10001,
        "Invalid or missing user credentials", sex);
      } else if (sex.getCode() == 302) { // redirect: the message holds the new url
          // The redirect drops the original query and restarts at attempt 1.
          return requestTextAttempt(sex.getMessage(), null, 1);
      } else
        throw sex;
  }
  }


}

package com.esri.core.internal.io.handler;

import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.EsriServiceException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.JsonParser;

/**
 * JSON request related methods:
 * <ul>
 * <li>{@link #getJson(String, Map)} - Perform a simple http-get to a URL on a
 * web service returning a Jackson parser for the response</li>
 * <li>{@link #requestJson(String, Map, ServiceEndpoint)} - A flag determines if
 * the request is made via HTTP post</li>
 * <li>{@link #requestJsonPosted(String, Map, boolean, ServiceEndpoint)}</li>
 * <li>{@link #uploadFile(String, File, String, ServiceEndpoint)} - Creates a
 * multi-part POST request for uploading a single file</li>
 * </ul>
 * Requests made from here will by default use JSON format, overridable.
 * <p>
 * Depending on the credentials of the {@link ServiceEndpoint}, a token is added
 * to the request; missing or invalid credentials will throw an
 * {@link EsriSecurityException}.
 *
 * @see HttpClientUtil
 */
public class JsonRequests extends HttpClientUtil {

  private static final long serialVersionUID = 1L;

  public static final JsonParser getJson(final String url, Map<String, String> query)
            throws Exception {
    
    // no endpoint credentials for this request
    return requestJsonAttempt(url, query, 1, null);
  }

  /**
   * Performs a request using the credentials of the given endpoint, returning
   * a JSON parser for the response.
   */
  public static final JsonParser getJsonSecure(final String url,
                                               Map<String, String> query, ServiceEndpoint creds)
          throws Exception {
    
    return requestJsonAttempt(url, query, 1, creds);
  }


  /**
   * Perform a get or post call to a secured resource.
   * @param url
   * @param query
   * @param creds
   * @return
   * @throws Exception
   */
  public static final JsonParser requestJson(final String url,
                                               Map<String, String> query, ServiceEndpoint creds)
          throws Exception {

    return requestJsonOrPost(url, query, creds, false);
  }

  /**
   * Perform a request over HTTP for which the payload result is consumed as a
   * JSON source, delivering back to the consumer a JSON parser for the
   * responses.
   * <p>
   * Errors receiving JSON responses will be converted into thrown 'Esri'
   * exceptions.
   * <p>
   * Uses the credentials of the {@link ServiceEndpoint#credentials}, and can
   * retry for authentication or even in case of a new URL endpoint being
   * provided.
   * 
   * 
   * @param url
   *          the service url to request JSON from
   * @param query
   *          query parameters to submit with the request (method depends on the
   *          flag below)
   * @param creds
   *          the endpoint whose credentials are used, can be <code>null</code>
   * @param usePost
   *          flag forces a HTTP POST (false allows a GET request)
   * @return the JSON parser for the stream contained in the HTTP response
   * @throws Exception
   */
  public static final JsonParser requestJsonOrPost(String url,
                                                   Map<String, String> query,
                                                   ServiceEndpoint creds,
                                                   boolean usePost) throws Exception {
    JsonParser parser = null;

    url = applyToken(url, creds);

    HttpResponse response;
    try {
      final List<NameValuePair> params = new ArrayList<NameValuePair>();
      String token = getToken(creds);
      if (token != null) {
        if (query == null)
          query = new HashMap<String, String>();
        query.put("token", token);
      }

      HttpUriRequest request;

      if (appendParams(url, withJsonFormat(query), params) && !usePost) {
        // Make a GET request
        request = buildGet(url, params, getReferer(creds));
      } else {
        // Post request
        request = buildPost(url, params, getReferer(creds));
      }

     response = HTTP_CLIENT.execute(request);
      checkResponse(response);

      final InputStream is = response.getEntity().getContent();
      final BufferedInputStream bis = new BufferedInputStream(is);

      // Test if we have error
      bis.mark(20);
      byte[] buf = new byte[40];
      int len;
      String firstCharsInput = null;
      if ((len = bis.read(buf)) > 0) {
        firstCharsInput = new String(buf);
      }
      if (len > 0) {
        bis.reset();
      }

      parser = JsonUtils.createParserFromStream(bis);
      parser.nextToken();
      
      // check if the response data contained error info 
      if (firstCharsInput != null) {
        EsriSecurityException[] jex = new EsriSecurityException[1];
        if (handleJsonError(firstCharsInput, parser, url, jex, 1, creds)) {
          parser.close();
          // one retry only: at attempt 2 handleJsonError asks for no further one
          parser = usePost ? requestJsonPostedAttempt(url, query, true, 2, creds)
              : requestJsonAttempt(url, query, 2, creds);
        } else if (jex[0] != null) {
          parser.close();
          throw jex[0];
        }
      }

    } catch (SSLException ssle) {
      if (parser != null) {
        parser.close();
        parser = null;
      }
      throw new EsriSecurityException(
                                      -10004,
                                      "Untrusted server certificate from "
                                              + url, ssle);
    } catch (HttpResponseException e) {
      if (parser != null) {
        parser.close();
        parser = null;
      }
      if (e.getMessage().contains("Unauthorized")) {
        // Intercept and report as error
        throw new EsriSecurityException(
                                        -10001,
                                        "Invalid or missing user credentials", e);
      } else
        throw e;
    } catch (EsriServiceException sex) {
      if (parser != null) {
        parser.close();
        parser = null;
      }

      if (sex.getCode() == 401
              || sex.getMessage().trim().contains("Unauthorized")) {
        // Intercept and report as error
        throw new EsriSecurityException(
                                        -10001,
                                        "Invalid or missing user credentials", sex);
      } else if (sex.getCode() == 302) { // redirect: the message holds the new url
        parser = requestJsonOrPost(sex.getMessage(), null, creds, usePost);
      } else
        throw sex;
    }
    return parser;
  }

  /**
   * This does a get/post and tries again while the JSON error handling asks
   * for another attempt, or after a 302 returned from the server.
   * 
   * @param url
   * @param query
   * @param attempt
   * @param creds
   * @return the json parser for the response
   * @throws Exception
   */
  private static final JsonParser requestJsonAttempt(String url,
                                                     Map<String, String> query,
                                                     int attempt,
                                                     ServiceEndpoint creds)
          throws Exception {

    url = applyToken(url, creds);

    JsonParser parser = null;

    try {
      final List<NameValuePair> params = new ArrayList<NameValuePair>();
      String token = getToken(creds);
      if (token != null) {
        if (query == null)
          query = new HashMap<String, String>();
        query.put("token", token);
      }

      HttpUriRequest request;

      if (appendParams(url, withJsonFormat(query), params)) {

          request = buildGet(url, params, getReferer(creds));
      } else {
          request = buildPost(url, params, getReferer(creds));
      }

      final String respJson = HTTP_CLIENT.execute(
          request,
          new BasicResponseHandler() {
              public String handleResponse(HttpResponse response)
                      throws IOException,
                      HttpResponseException {
                  checkResponse(response);
                  return EntityUtils.toString(response.getEntity(),
                                              "UTF-8");
              }
          });

      parser = JsonUtils.createParserFromString(respJson);
      parser.nextToken();

      EsriSecurityException[] jex = new EsriSecurityException[1];
      if (handleJsonError(respJson, parser, url, jex, attempt, creds)) {
        parser = requestJsonAttempt(url, query, attempt + 1, creds);
      } else if (jex[0] != null) {
        throw jex[0];
      }

    } catch (SSLException ssle) {
      throw new EsriSecurityException(
          -10004,
          "Untrusted server certificate from "
              + url, ssle);
    } catch (HttpResponseException e) {
      if (e.getMessage().contains("Unauthorized")) {
        // Intercept and report as error
        throw new EsriSecurityException(
            -10001,
            "Invalid or missing user credentials", e);
      } else
        throw e;
    } catch (EsriServiceException sex) {

      if (sex.getCode() == 401
              || sex.getMessage().trim().contains("Unauthorized")) {
        // Intercept and report as error
        throw new EsriSecurityException(
                                        -10001,
            "Invalid or missing user credentials", sex);
      } else if (sex.getCode() == 302) { // redirect: the message holds the new url
        parser = requestJsonAttempt(sex.getMessage(), null, 1, creds);
      } else
        throw sex;
    }
    return parser;
  }

  /**
   * Upload a single file to the specified URL service.
   * <p>
   * Content type refers to attachment in the web-form, ie.mime type of the
   * uploaded file, can be <code>null</code> for application/octet-stream.
   *
   * @param url
   *          the URL to perform a HTTP POST upload of the file to
   * @param file
   *          the path to the file upload (as multi-part)
   * @param contentType
   *          the mime-type of the file multipart entry
   * @param creds
   *          the endpoint whose credentials are used, can be <code>null</code>
   * @return
   * @throws Exception
   */
  public static final JsonParser uploadFile(String url, File file,
                                           String contentType,
                                           ServiceEndpoint creds)
          throws Exception {

      return uploadFileAttempt(url, file, contentType, 1, creds);
  }

  public static final JsonParser uploadFileAttempt(String url, File file,
                                                  String contentType,
                                                  int numAttempts,
                                                  ServiceEndpoint creds)
          throws Exception {

      JsonParser parser = null;
      
      url = applyToken(url, creds);

      try {
          String token = getToken(creds);
          if (token != null) {
              if (url.contains("&token="))
                  url = url.substring(0, url.indexOf("&token="));
              url = url +"&token=" +token;
          }
          
          HttpPost req = new HttpPost(url);
          
          String referer = getReferer(creds);
          if (referer != null)
              req.addHeader("Referer", referer);

          final MultipartFormEntity entity = new MultipartFormEntity(file, contentType);
          req.setEntity(entity);
          final String resultStr = HTTP_CLIENT.execute(req,
                  new BasicResponseHandler() {
                      public String handleResponse(HttpResponse response)
                              throws IOException,
                              HttpResponseException {
                          HttpResponse fresponse = response;
                          checkResponse(response);
                          return EntityUtils.toString(fresponse.getEntity(), "UTF-8");
                      }
                  });
          
          parser = JsonUtils.createParserFromString(resultStr);
          parser.nextToken();

          EsriSecurityException[] jex = new EsriSecurityException[1];
          if (handleJsonError(resultStr, parser, url, jex, numAttempts, creds)) {
              parser = uploadFileAttempt(url, file, contentType, numAttempts + 1, creds);
          } else if (jex[0] != null) {
              throw jex[0];
          }

      } catch (SSLException ssle) {
          throw new EsriSecurityException(
                  -10004,
                  "Untrusted server certificate from "
                          + url, ssle);
      } catch (HttpResponseException e) {

          if (e.getMessage().contains("Unauthorized")) {
              // Intercept and report as error
              throw new EsriSecurityException(
                      -10001,
                      "Invalid or missing user credentials", e);
          } else
              throw e;
      } catch (EsriServiceException sex) {

          if (sex.getCode() == 401
                  || sex.getMessage().trim().contains("Unauthorized")) {
              // Intercept and report as error
              throw new EsriSecurityException(
                      -10001,
                      "Invalid or missing user credentials", sex);
          } else
              throw sex;
      }

      return parser;
  }

  public static final JsonParser requestJsonPosted(final String url, Map<String, String> query, 
          boolean hasBody, ServiceEndpoint creds) throws Exception
  {
      return requestJsonPostedAttempt(url, query, hasBody, 1, creds);
  }
  
  private static final JsonParser requestJsonPostedAttempt(String url,
                                          Map<String, String> query,
                                          boolean hasBody,
                                          int numAttempts,
                                          ServiceEndpoint creds)
          throws Exception {
      JsonParser parser = null;
      
      url = applyToken(url, creds);

      try {
          final List<NameValuePair> params = new ArrayList<NameValuePair>();
          String token = getToken(creds);
          if (token != null) {
              if (query == null)
                  query = new HashMap<String, String>();
              query.put("token", token);
          }

          appendParams(url, withJsonFormat(query), params);
          HttpPost request = buildPost(url, params, getReferer(creds));
          String result = HTTP_CLIENT.execute(request,
                                              new BasicResponseHandler() {
                      @Override
                      public String handleResponse(final HttpResponse response)
                              throws IOException,
                              HttpResponseException {
                          HttpResponse fresponse = response;
                          checkResponse(fresponse);
                          return EntityUtils.toString(fresponse.getEntity(), "UTF-8");
                      }
                  });

          parser = JsonUtils.createParserFromString(result);
          parser.nextToken();

          EsriSecurityException[] jex = new EsriSecurityException[1];
          if (handleJsonError(result, parser, url, jex, numAttempts, creds)) {
              parser = requestJsonPostedAttempt(url, query, true, numAttempts + 1, creds);
          } else if (jex[0] != null) {
              throw jex[0];
          }
          
      } catch (HttpResponseException e) {
          if (e.getMessage().contains("Unauthorized")) {
              // Intercept and report as error
              throw new EsriSecurityException(
                      -10001,
                      "Invalid or missing user credentials", e);
          } else
              throw e;
      } catch (EsriServiceException sex) {
          if (sex.getCode() == 401
                  || sex.getMessage().trim().contains("Unauthorized")) {
              // Intercept and report as error
              throw new EsriSecurityException(
                      -10001,
                      "Invalid or missing user credentials", sex);
          } else
              throw sex;
      }

      return parser;
  }

  /**
   * Return a query params map with 'f' key always set to ensure JSON format.
   *
   * @param query
   * @return
   */
  private static final Map<String, String> withJsonFormat(
          Map<String, String> query) {
      if (query == null)
          query = new HashMap<String, String>();
      if (!query.containsKey("f"))
          query.put("f", "json");
      return query;
  }
}

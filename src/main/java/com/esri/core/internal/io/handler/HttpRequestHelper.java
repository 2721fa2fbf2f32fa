/*
 * Sends GET or POST requests through the shared HTTP_CLIENT, adding the endpoint's token as the
 * "token" parameter, and either returns the whole body as bytes (execute) or hands back an open
 * stream (openStream). Both paths share one recovery rule: when an image was requested (f=image)
 * but a non-image content type came back, a token-authenticated endpoint gets a fresh token and
 * one retry. Failures are mapped alike, turning Unauthorized messages and code 401 into
 * EsriSecurityException with code -10001. execute also follows 301 and 302 codes, while the stream
 * path checks text bodies of f=json requests for server errors and may retry with a higher attempt
 * count.
 */
package com.esri.core.internal.io.handler;

import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.EsriServiceException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

/**
 * Executes network requests with the shared HttpClient, handling token
 * authentication and server errors.
 * 
 */
public class HttpRequestHelper extends HttpClientUtil{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Executes a request without a service endpoint.
	 */
	public static byte[] execute(String url, Map<String, String> params)
			throws Exception {
		return execute(url, params, null);
	}
	
	/**
	 * Execute a request that assumes the given object is a valid endpoint. It can handle errors and do a few
	 * general post processing, such as error handling to the user and throwing exceptions. But if no token can 
	 * be located, it could just make the request as anonymous access.
	 * @param urlString
	 * @param parameters
	 * @param endpoint
	 * @return
	 * @throws Exception
	 */
	public static byte[] execute(final String urlString, Map<String, String> parameters,
			ServiceEndpoint endpoint) throws Exception {

		// Same as the full form with no ResponseListener, so the body is read and returned rather
		// than possibly skipped.
		return execute(urlString, parameters, endpoint, null);
	}

	/**
	 * Executes a request and passes the response to the given listener before reading it.
	 * 
	 * @param urlString
	 * @param parameters
	 * @param endpoint
	 * @param responseListener
	 * @return
	 * @throws Exception
	 */
	public static byte[] execute(String urlString, Map<String, String> parameters,
			ServiceEndpoint endpoint, ResponseListener responseListener) throws Exception {

		HttpUriRequest httpRequest = null;
		ByteArrayOutputStream outputStream = null;
		HttpUriRequest retryHttpRequest = null;
		HttpEntity entity = null;
		// The URL passes through applyToken first; any retry below reuses this adjusted URL.
		String httpUrl = applyToken(urlString, endpoint);
		try {
			List<NameValuePair> qparams = new ArrayList<NameValuePair>();
			String token = getToken(endpoint);
			// The caller's map is modified in place, or created when null, so the token stays in
			// it after the call.
			if(token != null) {
				parameters = parameters == null ? new HashMap<String, String>() : parameters;
				parameters.put("token", token);
			}
			// appendParams fills qparams, and its result chooses the method: true builds a GET,
			// false a POST, each with the endpoint's referer.
			if (appendParams(httpUrl, parameters, qparams)) {
				httpRequest = buildGet(httpUrl, qparams, getReferer(endpoint));
			} else {
				httpRequest = buildPost(httpUrl, qparams, getReferer(endpoint));
			}
			httpRequest.getParams().setParameter(
					ClientPNames.HANDLE_REDIRECTS, Boolean.TRUE);

			HttpResponse httpResponse = HTTP_CLIENT.execute(httpRequest);
			// Runs before the body is inspected; any exception it raises is mapped in the catch
			// block below.
			checkResponse(httpResponse);
			entity = httpResponse.getEntity();
			
			// Image requests answered with a non-empty, non-image content type count as a token
			// failure; a missing or empty content type is let through.
			if (parameters != null && parameters.containsKey("f") && parameters.get("f").equals("image")
					&& entity.getContentType() != null && !entity.getContentType().getValue().equals("")
					&& !entity.getContentType().getValue().startsWith("image")) {
				
				if (usesTokenAuth(endpoint)) {
					// Nulling the aborted request keeps the catch block from aborting it again; an
					// interrupted thread stops here before a new token is requested.
					httpRequest.abort();
					httpRequest = null;
					if (Thread.currentThread().isInterrupted()) {
						throw new InterruptedIOException();
					}

					// generate new token
					generateToken(endpoint);

					parameters.put("token", getToken(endpoint));
					qparams = new ArrayList<NameValuePair>();
					if (appendParams(httpUrl, parameters, qparams)) {
						retryHttpRequest = buildGet(httpUrl, qparams, getReferer(endpoint));
					} else {
						retryHttpRequest = buildPost(httpUrl, qparams, getReferer(endpoint));
					}
					HttpResponse postRetryHttpResponse = HTTP_CLIENT.execute(retryHttpRequest);
					checkResponse(postRetryHttpResponse);
					HttpEntity retryEntity = postRetryHttpResponse.getEntity();
					 // The retry is accepted only when its content type is present and either
					 // empty or an image; unlike the first check, a missing content type fails
					 // here.
					 if (parameters.containsKey("f") && parameters.get("f").equals("image")
				                && (retryEntity.getContentType() != null) &&  (retryEntity.getContentType().getValue().equals("") || retryEntity.getContentType().getValue().startsWith("image"))) {
			            	
						entity = retryEntity;
				        	httpResponse = postRetryHttpResponse;
				        } else {
				        	throw new EsriServiceException("Requested an image but received content type text. Either the token used to access this server has expired or the parameters of this request are invalid.");
				        }
				}
				else {
					// An endpoint without token auth cannot recover, so the mismatch becomes an
					// error at once.
					throw new EsriServiceException("Requested an image but received content type text. Either the token used to access this server has expired or the parameters of this request are invalid.");
				}
			}
			
			// A listener returning true takes over the response; null is returned without reading
			// the body, and the finally block still consumes the entity.
			if (responseListener!=null && responseListener.onResponseInterception(httpResponse))
				return null;

			return EntityUtils.toByteArray(entity);

		} catch (Exception e) {
			// Both requests are aborted on any failure before the exception is mapped.
			if (httpRequest != null) {
				httpRequest.abort();
			}
			if (retryHttpRequest != null) {
				retryHttpRequest.abort();
			}
			if (e instanceof HttpResponseException) {
				HttpResponseException hre = ((HttpResponseException) e);
				// Matched by message text, so only errors whose message contains Unauthorized
				// become security exceptions; other HTTP errors are rethrown unchanged.
				if (hre.getMessage().contains("Unauthorized")) {
					throw new EsriSecurityException(
										-10001,
										"Invalid or missing user credentials",
										e);
				} else {
					throw e;
				}
			} else if (e instanceof EsriServiceException) {
				
				EsriServiceException ex = (EsriServiceException) e;
				// Either an Unauthorized message or code 401 counts as a credentials failure.
				if (ex.getMessage().trim().contains("Unauthorized") || ex.getCode() == 401) {
					throw new EsriSecurityException(
							-10001,
							"Invalid or missing user credentials",
							e);
				} else if (((((EsriServiceException) e).getCode() == 302) || ((EsriServiceException) e).getCode() == 301)) {
					// Resend the request to the location given in the message
					int i = ex.getMessage().indexOf(':');
					URI uri = new URI(ex.getMessage().substring(0,i),
							ex.getMessage().substring(i+1), null);
					return execute(uri.toString(), parameters, endpoint, responseListener);
				}
				else
					throw e;
			} else {
				throw e;
			}
		} finally {
			if (outputStream != null)
				outputStream.close();
			// Consumes the last entity read, which is the retry's entity when a retry replaced it.
			if (entity != null)
				entity.consumeContent();
		}
	}
	
	/**
	 * 
	 * @param serviceUrl
	 * @param parameters
	 * @param endpoint
	 * @return
	 * @throws Exception
	 */
	public static InputStream openStream(String serviceUrl, Map<String, String> parameters, ServiceEndpoint endpoint)
			throws Exception {
		// Starts the attempt count at 1; it grows only through retries that handleJsonError asks
		// for.
		return openStreamWithRetry(serviceUrl, parameters, 1, endpoint);
	}

	/**
	 * 
	 * @param serviceUrl
	 * @param parameters
	 * @param numAttempts
	 * @param endpoint
	 * @return
	 * @throws Exception
	 */
	private static InputStream openStreamWithRetry(String serviceUrl,
			Map<String, String> parameters, int numAttempts,
			ServiceEndpoint endpoint) throws Exception {

		HttpUriRequest httpRequest = null;
		HttpUriRequest retryHttpRequest = null;
		String httpUrl = applyToken(serviceUrl, endpoint);
		try {
			List<NameValuePair> qparams = new ArrayList<NameValuePair>();
			String token = getToken(endpoint);
			// Same token handling and GET/POST choice as execute, including changing the caller's
			// map.
			if(token != null) {
				parameters = parameters == null ? new HashMap<String, String>() : parameters;
				parameters.put("token", token);
			}
			boolean isGet = appendParams(httpUrl, parameters, qparams);
			if (isGet) {
				httpRequest = buildGet(httpUrl, qparams, getReferer(endpoint));
			} else {
				httpRequest = buildPost(httpUrl, qparams, getReferer(endpoint));
			}
			httpRequest.getParams().setParameter(
					ClientPNames.HANDLE_REDIRECTS, Boolean.TRUE);
			HttpResponse httpResponse = HTTP_CLIENT.execute(httpRequest);
			checkResponse(httpResponse);
			HttpEntity entity = httpResponse.getEntity();
			// The entity is not consumed here, so the caller owns the returned stream and is
			// responsible for closing it.
			InputStream istream = entity.getContent();
			
			// Same image-versus-content-type rule and single token retry as execute; on success
			// the retry's stream replaces the first one.
			if (parameters != null && parameters.containsKey("f") && parameters.get("f").equals("image")
	                && (entity.getContentType() != null) && !(entity.getContentType().getValue().equals("")) && !entity.getContentType().getValue().startsWith("image")) {
	            if (usesTokenAuth(endpoint)) {
	              httpRequest.abort();
	              httpRequest = null;
	              if (Thread.currentThread().isInterrupted()) {
	                throw new InterruptedIOException();
	              }
	              generateToken(endpoint);
	              parameters.put("token", getToken(endpoint));
					qparams = new ArrayList<NameValuePair>();
					if (appendParams(httpUrl, parameters, qparams)) {
						retryHttpRequest = buildGet(httpUrl, qparams, getReferer(endpoint));
					} else {
						retryHttpRequest = buildPost(httpUrl, qparams, getReferer(endpoint));
					}
	              HttpResponse postRetryHttpResponse = HTTP_CLIENT.execute(retryHttpRequest);
	              checkResponse(postRetryHttpResponse);
	              HttpEntity postRentryEntity = postRetryHttpResponse.getEntity();
	             
	              if (parameters.containsKey("f") && parameters.get("f").equals("image")
		                && (postRentryEntity.getContentType() != null) &&  (postRentryEntity.getContentType().getValue().equals("") || postRentryEntity.getContentType().getValue().startsWith("image"))) {
	            	  istream = postRentryEntity.getContent();
		            } else {
		            	throw new EsriServiceException("Requested an image but received content type text. Either the token used to access this server has expired or the parameters of this request are invalid.");
		            }
	            } else {
	              throw new EsriServiceException("Requested an image but received content type text. Either the token used to access this server has expired or the parameters of this request are invalid.");
	            }
	          } else if (parameters!=null && parameters.containsKey("f") && parameters.get("f").equals("json")
	                && (entity.getContentType() != null)  && (entity.getContentType().getValue().startsWith("text"))) {
	            // if the responses mimetype is text and "f" is json the response should be checked for a possible error
	            // response from the server before continuing on and parsing the response.
	            // ex. {"error": [Unauthorized]}
	            ByteArrayOutputStream baos = new ByteArrayOutputStream();
	            // The body is read one byte at a time into memory and wrapped again below, so the
	            // caller still receives the full body from its start after the JSON check.
	            int b;// byte
	            while ((b = istream.read()) != -1) {
	              baos.write(b);
	            }
	            baos.flush();
	            byte[] content = baos.toByteArray();
	            // Decoded with the platform default charset and passed only to handleJsonError.
	            String contentString = new String(content);
	            istream = new ByteArrayInputStream(content);
	            try {
	            	JsonParser jsonParser = JsonUtils.jsonFactory.createJsonParser(new ByteArrayInputStream(content));
	              // Only the first token is read here; handleJsonError gets the parser positioned
	              // on it.
	              jsonParser.nextToken();
	              EsriSecurityException[] securityExceptionHolder = new EsriSecurityException[1];
					// True means try again: this request is aborted and the method repeats on the
					// already token-adjusted URL with one more attempt. False with a filled holder
					// throws that EsriSecurityException; otherwise the buffered body is returned,
					// as it is when the body is not JSON at all.
					if (handleJsonError(contentString, jsonParser, httpUrl,
							securityExceptionHolder, numAttempts, endpoint)) {
	                httpRequest.abort();
	                httpRequest = null;
	                return openStreamWithRetry(httpUrl, parameters, numAttempts + 1, endpoint);
	              } else if (securityExceptionHolder[0] != null)
	                throw securityExceptionHolder[0];

	            } catch (JsonParseException e) {
	              // ignore; in this case we did not have json, just treat as
	              // stream
	            }
	          }

		    return istream;
			
		} catch (Exception e) {
			if (httpRequest != null) {
				httpRequest.abort();
			}
			if (retryHttpRequest != null) {
				retryHttpRequest.abort();
			}
			// Same mapping as execute, except that 301 and 302 codes are rethrown unchanged
			// instead of followed.
			if (e instanceof HttpResponseException) {
				HttpResponseException hre = ((HttpResponseException) e);
				if (hre.getMessage().contains("Unauthorized")) {
					throw new EsriSecurityException(
										-10001,
										"Invalid or missing user credentials",
										e);
				} else {
					throw e;
				}
			} else if (e instanceof EsriServiceException) {
				EsriServiceException ex = (EsriServiceException) e;
				if (ex.getMessage().trim().contains("Unauthorized") || ex.getCode() == 401) {
					throw new EsriSecurityException(
							-10001,
							"Invalid or missing user credentials",
							e);
				} else {
					throw e;
				}
			} else {
				throw e;
			}
		}
	}
}

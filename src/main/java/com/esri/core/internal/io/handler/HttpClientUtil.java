/*
 * Sets up one shared, thread-safe HTTP client when the class loads, and offers static helpers that
 * build GET or POST requests, add tokens and referers, run the requests and turn error statuses
 * into service or security exceptions. In requestStream, applyToken rewrites the URL and getToken
 * supplies or generates a token that joins the parameters. appendParams then picks GET or POST
 * from an estimated length, the shared client executes the request, and checkResponse rejects
 * errors and redirects. generateToken finds a token service URL, posts the credentials to it,
 * parses the reply and caches the token on the credentials. setSslStores, the proxy setters and
 * setCredentials change that shared client's scheme registry, route planner or credentials
 * provider, so each change affects every later request on any thread.
 */
package com.esri.core.internal.io.handler;

import com.esri.core.internal.util.JsonUtils;
import com.esri.core.internal.util.PlatformRuntime;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLException;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.ProtocolException;
import org.apache.http.StatusLine;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.CookieSpec;
import org.apache.http.cookie.CookieSpecFactory;
import org.apache.http.cookie.MalformedCookieException;
import org.apache.http.cookie.SetCookie;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.impl.cookie.BasicExpiresHandler;
import org.apache.http.impl.cookie.BrowserCompatSpec;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Utility class for performing HTTP requests.
 * 
 */
public abstract class HttpClientUtil implements Serializable {

	public static final String ENCODING = "UTF-8";

	public static final int BUFFER_SIZE = 8192;
	/**
	 * 1000 * 60 * 20 = 1,200,000 ms, which is twenty minutes, used with SOCKET_TIMEOUT for both
	 * connecting and reading.
	 */
	public static final int CONNECTION_TIMEOUT = 1000 * 60 * 20;
	public static final int SOCKET_TIMEOUT = 1000 * 60 * 20;
	private static final long serialVersionUID = 1L;
	/**
	 * Sent as the User-Agent of every request made through the shared client.
	 */
	public static final String USER_AGENT = PlatformRuntime.version;
	/**
	 * Used as the referer and, with a "ref." prefix, as the client id in token requests, and
	 * passed along when a token is cached on credentials.
	 */
	private static String CLIENT_NAME = "ArcGIS_AndroidSDK";

	/**
	 * One pool and one client are shared by every static helper and every thread.
	 */
	protected static final ClientConnectionManager CONNECTION_MANAGER;
	protected static final DefaultHttpClient HTTP_CLIENT;

	static {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, ENCODING);
		// With stale checking off, a pooled connection is not tested before reuse.
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
		HttpConnectionParams.setSocketBufferSize(params, BUFFER_SIZE);
		// Redirects are off client-wide, so 301/302 responses reach checkResponse; executeGet
		// turns them back on for its own request.
		HttpClientParams.setRedirecting(params, false);
		HttpProtocolParams.setUserAgent(params, USER_AGENT);

		final SchemeRegistry registry = new SchemeRegistry();
		// https uses this factory on port 443 until setSslStores registers a replacement for the
		// same scheme.
		TlsSocketFactory sf = new TlsSocketFactory();
		registry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		registry.register(new Scheme("https", sf, 443));

		// The thread-safe manager lets concurrent callers use HTTP_CLIENT at the same time.
		CONNECTION_MANAGER = new ThreadSafeClientConnManager(params, registry);
		HTTP_CLIENT = new DefaultHttpClient(CONNECTION_MANAGER, params);
		// Routes follow the JVM default ProxySelector until setProxyWithScheme replaces this
		// planner.
		HTTP_CLIENT.setRoutePlanner(new ProxySelectorRoutePlanner(HTTP_CLIENT
				.getConnectionManager().getSchemeRegistry(), ProxySelector
				.getDefault()));

		// This handler is used only when a request enables redirect handling, as executeGet does.
		HTTP_CLIENT.setRedirectHandler(new DefaultRedirectHandler() {

			public URI getLocationURI(HttpResponse response,
					HttpContext context) throws ProtocolException {

				// encode the redirect location as a URI path

				Header redirectHeader = response.getFirstHeader("location");

				if (redirectHeader != null) {
					String encodedHeader = redirectHeader.getValue();

					if (encodedHeader != null) {
						try {
							// The URI constructor that takes only a path quotes illegal
							// characters, so a location "/rest/a b" becomes "/rest/a%20b" before
							// the superclass parses it.
							URI encodedHeaderUri = new URI(null, null,
									encodedHeader, null);
							encodedHeader = encodedHeaderUri.toString();
						} catch (URISyntaxException ex) {
							// If quoting fails, the raw header value is put back unchanged.
							ex.printStackTrace();
						}
					}

					// The header is swapped so that super.getLocationURI reads the encoded value.
					response.removeHeader(redirectHeader);
					response.addHeader("location", encodedHeader);
				}

				return super.getLocationURI(response, context);

			}
		});

		HTTP_CLIENT.addRequestInterceptor(new HttpRequestInterceptor() {

			public void process(final HttpRequest request,
					final HttpContext context) {
				// gzip is requested only when the caller set no Accept-Encoding; the response
				// interceptor below then unwraps gzip bodies.
				if (!request.containsHeader("Accept-Encoding")) {
					request.addHeader("Accept-Encoding", "gzip");
				}
			}

		});

		// The lenient spec is registered and then made the client's cookie policy, so every
		// response's cookies are parsed with it.
		HTTP_CLIENT.getCookieSpecs().register("lenient",
				new CookieSpecFactory() {
					@Override
					public CookieSpec newInstance(HttpParams params) {
						return new LenientCookieSpec();
					}
				});

		HttpClientParams.setCookiePolicy(HTTP_CLIENT.getParams(), "lenient");

		HTTP_CLIENT.addResponseInterceptor(new HttpResponseInterceptor() {

			@Override
			public void process(HttpResponse response, HttpContext context) {

				// For a 302 whose Location contains both "GPServer" and "job", an absolute URL is
				// built and stored as the reason phrase, which checkResponse later reads as the
				// redirect target.
				if(response.getStatusLine().getStatusCode() == 302)
				{
					Header[] locations = response.getHeaders("Location");
					if(locations != null)
					{
						for(Header location : locations)
						{
							
							if(location.getValue().contains("GPServer") && location.getValue().contains("job"))
							{
								
								HttpHost targetHost = (HttpHost)context.getAttribute("http.target_host");
								String newLocationWithProtocol = targetHost.getSchemeName() + "://" + targetHost.getHostName();
								
								// Port -1 means no explicit port, so no ":port" is added.
								if(targetHost.getPort() != -1)
								{
									newLocationWithProtocol = newLocationWithProtocol + ":" + targetHost.getPort();
									
								}
								newLocationWithProtocol = newLocationWithProtocol + location.getValue();
								
								response.setReasonPhrase(newLocationWithProtocol);
							}
						}
						
					}
				}
				
				// responses without a body are left to checkResponse
				if (response.getEntity() == null) {
					return;
				}
				// The entity is wrapped at the first gzip codec and the method returns, so a body
				// is never decompressed twice.
				Header ceheader = response.getEntity().getContentEncoding();
				if (ceheader != null) {
					HeaderElement[] codecs = ceheader.getElements();
					for (int i = 0; i < codecs.length; i++) {
						if (codecs[i].getName().equalsIgnoreCase("gzip")) {
							response.setEntity(new GzipEntity(response
									.getEntity()));
							return;
						}
					}

				}
			}
		});

	}

	/*
	 * Wrapper for the above gzip interceptor.
	 */
	private static class GzipEntity extends HttpEntityWrapper {
		public GzipEntity(final HttpEntity entity) {
			super(entity);
		}

		/**
		 * Each call wraps the raw content in a new GZIPInputStream, so the body is inflated while
		 * it is read.
		 */
		@Override
		public InputStream getContent() throws IOException, IllegalStateException {
			InputStream wrappedin = wrappedEntity.getContent();
			return new GZIPInputStream(wrappedin);
		}

		/**
		 * -1 marks the length as unknown, since the compressed length says nothing about the
		 * inflated size.
		 */
		@Override
		public long getContentLength() {
			// length of ungzipped content is not known
			return -1;
		}


	}

	/**
	 * Standard web request for a stream.
	 * 
	 * @param url
	 * @param params
	 * @param endpoint
	 * 
	 * @return the request's response stream.
	 * 
	 * @throws Exception
	 */
	public static final InputStream requestStream(String url, Map<String, String> params, ServiceEndpoint endpoint) throws Exception 	
	{
		try {
			String secureUrl = applyToken(url, endpoint);
			final List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// A non-null token is written into the caller's map; a null map is replaced so the
			// token can still be added.
			String token = getToken(endpoint);
			if (token != null) {
				if (params == null) {
					params = new HashMap<String, String>();
				}
				params.put("token", token);
			}

			// nvps is filled here, and the result picks GET when true and POST otherwise.
			boolean get = appendParams(secureUrl, params, nvps);
			HttpUriRequest request = get ? buildGet(secureUrl, nvps, getReferer(endpoint))
					: buildPost(secureUrl, nvps, getReferer(endpoint));
			HttpResponse response = HTTP_CLIENT.execute(request);
			checkResponse(response);

			// The caller owns this stream and must close it so its pooled connection is returned.
			return response.getEntity().getContent();
		} 
		catch (javax.net.ssl.SSLException ssle) 
		{
			// TLS failures map to security code -10004 with the original URL in the message.
			String message = "Untrusted server certificate from " + url;
			throw new EsriSecurityException(-10004, message, ssle);
		} 
		catch (HttpResponseException e) 
		{

			// Only a message containing "Unauthorized" becomes a credentials error; any other
			// response exception is rethrown as is.
			if (e.getMessage().contains("Unauthorized"))
			{
				throw new EsriSecurityException(-10001, "Invalid or missing user credentials", e);
			}
			
			throw e;
		}
		catch(EsriServiceException ese)
		{	
			// checkResponse throws with the HTTP status as the code, so 401 or an "Unauthorized"
			// reason becomes code -10001; redirect exceptions carrying a location are rethrown
			// unchanged.
			if (ese.getCode() == 401 || ese.getMessage().trim().contains("Unauthorized"))
			{
				throw new EsriSecurityException(-10001, "Invalid or missing user credentials", ese);
			}
			throw ese;
		}
	}

	/**
	 * Execute standard the http get request and return http client's response.
	 * 
	 * @param url
	 *            the given url.
	 * @param params
	 *            a list of URL parameters to be used.
	 * @param referer
	 *            the given referer for the request.
	 * @return the response upon execution of the get request.
	 * @throws ClientProtocolException
	 *             connection error if protocol used is not supported.
	 * @throws IOException
	 *             connection error if entity cannot be retrieved.
	 */
	public static HttpResponse executeGet(String url, List<NameValuePair> params, String referer) throws ClientProtocolException, IOException {
		final HttpGet getRequest = buildGet(url, params, referer);
		// This per-request parameter overrides the client-wide redirect setting, so the encoding
		// redirect handler applies here.
		getRequest.getParams().setParameter("http.protocol.handle-redirects",true);
		return HTTP_CLIENT.execute(getRequest);
	}

	/**
	 * Creates a new HTTP GET request for the given url with url parameters and
	 * referer.
	 * 
	 * @param url
	 *            the given url.
	 * @param params
	 *            a list of URL parameters to be used.
	 * @param referer
	 *            the given referer for the request.
	 * @return the HTTP GET request.
	 */
	public static HttpGet buildGet(String url, List<NameValuePair> params, String referer) {
		// An empty list gives the bare URL; otherwise the pairs are form-encoded, so [f=json, q=a
		// b] gives "?f=json&q=a+b". params must not be null.
		String encodedSt = params.isEmpty() ? ""
				: "?" + URLEncodedUtils.format(params, ENCODING);
		final HttpGet getRequest = new HttpGet(url + encodedSt);

		if (referer != null) {
			getRequest.addHeader("Referer", referer);
		}
		return getRequest;
	}

	/**
	 * Creates a new HTTP POST request for the given url with url parameters and
	 * referer.
	 * 
	 * @param url
	 *            the given url.
	 * @param params
	 *            a list of URL parameters to be used.
	 * @param referer
	 *            the given referer for the request.
	 * @return the HTTP POST request.
	 */
	public static HttpPost buildPost(String url, List<NameValuePair> params, String referer) throws Exception {
		final HttpPost postRequest = new HttpPost(url);
		// The pairs travel as a UTF-8 form body and the URL is left unchanged; an encoding failure
		// surfaces through the broad throws clause.
		postRequest.setEntity(new UrlEncodedFormEntity(params, ENCODING));
		if (referer != null) {
			postRequest.addHeader("Referer", referer);
		}

		return postRequest;
	}

	/**
	 * Adds the non-blank named parameters to the given list of URL parameters.
	 * 
	 * @param url
	 *            the request url.
	 * @param params
	 *            a map of named-parameters.
	 * @param list
	 *            a list of URL parameters.
	 * @return <code>true</code> if get method is to be used, <code>false</code>
	 *         otherwise.
	 * @throws Exception
	 */
	public static final boolean appendParams(String url, Map<String, String> params,
			List<NameValuePair> list) throws Exception {
		// With no parameters nothing is added and GET is chosen.
		if (params == null || params.isEmpty()) {
			return true;
		}

		int len = url.length();
		String key, value;
		for (Map.Entry<String, String> param : params.entrySet()) {
			key = param.getKey();
			value = param.getValue();
			// Pairs with a null or empty key or a null value are skipped; an empty-string value is
			// kept.
			if (!isBlank(key) && value != null) {
				// Two is added for "=" and the separator, on unencoded text: a 1990-character URL
				// plus f=json gives 1990+1+4+2 = 1997, still GET.
				len += key.length() + value.length() + 2;
				list.add(new BasicNameValuePair(key, value));
			}
		}

		// Returns true == "get" operation allowed under
		// 2000 characters, otherwise "post" operation used.
		return len < 2000;
	}

	/**
	 * Only null or zero length counts as blank, so whitespace-only keys are kept.
	 */
	private static final boolean isBlank(String s) {
		return s == null || s.length() < 1;
	}

	/**
	 * Sets the truststore File.
	 * 
	 * @param trustStoreFile
	 *            the given truststore object.
	 * @throws EsriSecurityException
	 */
	public static void setTrustStore(KeyStore trustStoreFile) throws EsriSecurityException {
		// With a null keystore and password, only the trust store changes.
		setSslStores(null, null, trustStoreFile);
	}

	/**
	 * Sets the ssl stores file for accessing secure services.
	 * 
	 * @param keyStoreFile
	 *            the given keystore.
	 * @param password
	 *            the keystore password.
	 * @param trustStoreFile
	 *            the given truststore.
	 * @throws EsriSecurityException
	 */
	public static void setSslStores(KeyStore keyStoreFile, String password, KeyStore trustStoreFile) throws EsriSecurityException {
		try {
			// Registering "https" again replaces the earlier factory in the shared registry, so
			// all later https connections use these stores; any construction failure is wrapped in
			// a security exception.
			SSLSocketFactory sslSocketFactory = new SSLSocketFactory(keyStoreFile, password, trustStoreFile);
			HTTP_CLIENT.getConnectionManager().getSchemeRegistry().register(new Scheme("https", sslSocketFactory, 443));
		} catch (Exception ex) {
			throw new EsriSecurityException(ex);
		}
	}

	/**
	 * Browser-compatible cookie spec whose expires handler accepts three standard date patterns
	 * and treats an empty or null expires value as no expiry date instead of failing the cookie.
	 */
	static final class LenientCookieSpec extends BrowserCompatSpec {

		public LenientCookieSpec() {
			super();
			registerAttribHandler("expires", new BasicExpiresHandler(
					new String[] { org.apache.http.client.utils.DateUtils.PATTERN_RFC1123, org.apache.http.client.utils.DateUtils.PATTERN_RFC1036, org.apache.http.client.utils.DateUtils.PATTERN_ASCTIME }) {

				public void parse(SetCookie cookie, String value)
						throws MalformedCookieException {
					if (value != null && value.length() > 0) {
						super.parse(cookie, value);
					} else {
						cookie.setExpiryDate(null);
					}
				}

			});
		}

	}
	
	/**
	 * Returns false when the body is not a JSON error and true after a fresh token is generated,
	 * which asks the caller to retry. An auth error that cannot be retried is placed in
	 * securityException[0] rather than thrown, and any other error is thrown; regeneration happens
	 * only when retries is 1.
	 */
	static final boolean handleJsonError(String jsonString, JsonParser jsonParser, String uri, EsriSecurityException[] securityException, final int retries,
			final ServiceEndpoint secureServiceHandler) throws Exception {

		// "\"error\"" must appear in the first 15 characters, as in {"error":{...}} at index 1;
		// bodies of 14 characters or fewer are never errors.
		if (jsonString.length() <= 14 || jsonString.substring(0, 15).indexOf("\"error\"") <= -1) {
			return false;
		}

		boolean retry = false;
		EsriServiceException serviceError = EsriServiceException.fromJson(jsonParser);
		// Codes 401, 403 and 499, or an "Unauthorized access" message, take the unauthorized path,
		// which needs the endpoint's base URL to retry.
		if (serviceError.getMessage().trim().contains("Unauthorized access")
				|| serviceError.getCode() == 401 || serviceError.getCode() == 499 || serviceError.getCode() == 403) 
		{
			if (getBaseUrl(secureServiceHandler) != null && retries == 1) 
			{ 
				// The interrupt flag is checked before the network call, so a cancelled thread
				// does not start a token request.
				if (Thread.currentThread().isInterrupted()) {
					throw new InterruptedIOException();
				}
				HttpClientUtil.generateToken(secureServiceHandler);
				retry = true;
			} else 
			{
				String message = "Unauthorized access to a secure service - " + uri;
				securityException[0] = new EsriSecurityException(-10001, message);
			}

		} else if (serviceError.getMessage().trim().contains("Invalid token")
				|| serviceError.getCode() == 498) 
		{
			// The invalid-token path requires the resolved token service URL rather than the base
			// URL.
			if (getServiceUrl(secureServiceHandler) != null && retries == 1) {
				if (Thread.currentThread().isInterrupted()) {
					throw new InterruptedException();
				}
				HttpClientUtil.generateToken(secureServiceHandler);
				retry = true;
			} else {
				String message = "Invalid token used to access a secure service - " + uri;
				securityException[0] = new EsriSecurityException(-10002, message);
			}

		} else 
		{
			// Errors that are not about authorization are thrown as the parsed service exception.
			throw serviceError;
		}

		return retry;

	}

	/**
	 * Throws for status 400 or above, for a missing body, and for 301 or 302; any other status
	 * returns and the caller reads the entity.
	 */
	static final void checkResponse(HttpResponse response) {
		final StatusLine status = response.getStatusLine();

		if (status.getStatusCode() >= 400
				|| response.getEntity() == null) {
			// the unread answer is released, so its pooled connection is free again
			EntityUtils.consumeQuietly(response.getEntity());
			throw new EsriServiceException(status.getStatusCode(),
					status.getReasonPhrase());
		}

		if (status.getStatusCode() == 302
				|| status.getStatusCode() == 301) {
			// The reason phrase may already hold the absolute job URL set by the response
			// interceptor; when it has no "?", the Location header is used instead.
			String location = status.getReasonPhrase();
			if (!location.contains("?")) {
				Header locationHeader = response.getFirstHeader("Location");
				if (locationHeader != null) {
					location = locationHeader.getValue();
				}
			}

			location = location.contains("?") ? location.substring(0, location
					.indexOf("?")) : location;

			EntityUtils.consumeQuietly(response.getEntity());
			throw new EsriServiceException(status.getStatusCode(), location);
		}

	}

	/**
	 * Sets the proxy server properties to be used for the HTTP connection.
	 * 
	 * @param hostname
	 *            the given host name.
	 * @param port
	 *            the port number.
	 */
	public static void setProxy(String hostname, int port) {
		// Plain setProxy always uses the "http" scheme for the proxy itself.
		setProxyWithScheme(hostname, port, "http");
	}

	/**
	 * Sets the proxy server properties to be used for the HTTP connection.
	 * Enables setting a different scheme, whereas setProxy(host, port) uses
	 * the default scheme http.
	 * 
	 * @param hostname
	 *            the given host name.
	 * @param port
	 *            the port number.
	 * @param scheme
	 *            the proxy scheme.
	 * @see #setProxy(String, int)
	 */
	public static void setProxyWithScheme(String hostname,
			int port, String scheme) {
		// This replaces the ProxySelector planner from the static block, so every target goes
		// through this proxy from now on.
		final HttpHost proxy = new HttpHost(hostname, port, scheme);

		HTTP_CLIENT.setRoutePlanner(new HttpRoutePlanner() {

			@Override
			public HttpRoute determineRoute(HttpHost target,
					HttpRequest request, HttpContext context) {
				// https routes are marked secure, so through a proxy they are tunnelled rather
				// than sent in clear.
				final boolean secure = "https".equalsIgnoreCase(target
						.getSchemeName());
				return new HttpRoute(target, null, proxy, secure);
			}
		});
	}

	/**
	 * Creates an ArcGIS access token.
	 * 
	 * @param secureServiceHandler
	 *            the endpoint handler to enable secure access.
	 * @return the created ArcGIS token.
	 * @throws EsriSecurityException
	 */
	public static String generateToken(ServiceEndpoint secureServiceHandler) 
		throws EsriSecurityException {
		
		// The service URL names the token service in messages and is the base for deriving one.
		final UserCredentials authenticationClient = secureServiceHandler.credentials;
		final String message = secureServiceHandler.url;
		String tokenJSON = null;
		long tokenExpires = 0;
		URL generateTokenUrl = null;
		// Set false only when portal credentials have neither a new nor a cached token, so nothing
		// is stored.
		boolean cacheToken = true;

		try {
			// A token service URL known to the endpoint is used first; a malformed one ends as the
			// generic -10001 error.
			if(secureServiceHandler.resolveTokenServiceUrl() != null)
			{
				String url = secureServiceHandler.resolveTokenServiceUrl();
				generateTokenUrl = new URL(url);
			}

			String tokenServiceUrlDetermined = null;

			// Otherwise the token service url is read from the /info resource.
			if (generateTokenUrl == null) {
				// Everything up to and including the last "rest/" plus "info", so
				// ".../srv/rest/services/M" gives ".../srv/rest/info".
				String friendlyInfoPath = message.substring(0, message
						.lastIndexOf("rest/") + 5)
						+ "info";

				List<NameValuePair> infoParams = new ArrayList<NameValuePair>();
				Map<String, String> params = new HashMap<String, String>();
				params.put("f", "json");
				// Only infoParams is filled here; the GET/POST result is ignored because the info
				// call is always a GET.
				appendParams(message, params, infoParams);

				String infoJSON = null;
				try {
					HttpUriRequest infoRequest = buildGet(friendlyInfoPath,
							infoParams, getReferer(secureServiceHandler));

					ResponseHandler<String> responseHandler = new BasicResponseHandler();

					// BasicResponseHandler throws for statuses of 300 or above, so any failure is
					// logged and leaves infoJSON null.
					infoJSON = HTTP_CLIENT.execute(infoRequest,
							responseHandler);
				} catch (Exception httpE) {
					System.err.println("Server does not support the info operation " + friendlyInfoPath);
				}
				
				if (infoJSON != null) {


					// A non-error body is scanned for authInfo.tokenServicesUrl; every other field
					// is skipped with skipChildren.
					if (infoJSON.length() <= 14
							|| infoJSON.substring(0, 15).indexOf("\"error\"") <= -1) {

						try {

							JsonParser jsonParser = JsonUtils
									.createParserFromString(infoJSON);
							jsonParser.nextToken();

							if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
								while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
									String currentFieldName = jsonParser.getCurrentName();
									jsonParser.nextToken();

									if (currentFieldName.equals("authInfo")) {
										if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
											while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
												String currentFieldName2 = jsonParser.getCurrentName();
												jsonParser.nextToken();
												if (currentFieldName2
														.equals("tokenServicesUrl")) {
													tokenServiceUrlDetermined = jsonParser
															.getText();
												} 
												else 
												{
													jsonParser.skipChildren();
												}
											}
										}
									} 
									else 
									{
										jsonParser.skipChildren();
									}
								}
							}
						}

						catch (JsonParseException jpe)
						{
							tokenServiceUrlDetermined = (message.substring(0, message
									.lastIndexOf(getRestRoot(message)))
									+ "/tokens").replace("http://", "https://");
						}

					} 
					else 
					{
						tokenServiceUrlDetermined = (message.substring(0, message
								.lastIndexOf(getRestRoot(message)))
								+ "/tokens").replace("http://", "https://");
					}

				}
				else
				{
					tokenServiceUrlDetermined = (message.substring(0, message.lastIndexOf(getRestRoot(message)))
							+ "/tokens").replace("http://", "https://");
					
				}
				
				// If the info reply parsed but had no tokenServicesUrl, the value is still null
				// and new URL throws, which ends as the generic -10001 error.
				generateTokenUrl = new URL(tokenServiceUrlDetermined);
				
				// The result is stored on the endpoint, so later calls skip discovery.
				secureServiceHandler.setTokenServiceUrl(generateTokenUrl.toExternalForm());
			}


			PortalCredentials portalCredentials = null;
			boolean usePortal = false;
			if(authenticationClient != null && authenticationClient instanceof PortalCredentials)
			{
				usePortal = true;
				portalCredentials = authenticationClient != null ? (PortalCredentials)authenticationClient : null;
			}
			List<NameValuePair> tokenParams = new ArrayList<NameValuePair>();
			Map<String, String> params = new HashMap<String, String>();

			if((!usePortal) ||
				(usePortal && portalCredentials != null && portalCredentials.portal.getUrl().endsWith("arcgis.com")))
			{
				// username.
				params.put("username", authenticationClient
					.getUserName());

				// password.
				params.put("password", authenticationClient
					.getPassword());
			}

			params.put("clientid", "ref." + CLIENT_NAME);
			params.put("_servicesUrl", "1");
			
			
			params.put("request", "gettoken");
			


			// Endpoints ending in "generateToken" get JSON format, a referer and forced https; for
			// others the trimmed reply body itself becomes the token.
			if (generateTokenUrl.toExternalForm().endsWith("generateToken")) {
				if (usePortal && !portalCredentials.portal.getUrl().endsWith("arcgis.com")) {
					// For these portals, a token held by the nested portal credentials, or else by
					// the credentials themselves, and the web map URL are sent instead of a
					// password.
					params.put("token", getTokenFromCredentials(authenticationClient));
					params.put("serverUrl", portalCredentials.getWebMapUrl());
				}
				
				params.put("referer", CLIENT_NAME);

				params.put("f", "json");
				// rewrite the url from http to https.
				String rewrite = generateTokenUrl.toExternalForm().replace("http://", "https://");
				generateTokenUrl = new URL(rewrite);
			}

			// Only tokenParams is filled; the request is always a POST whatever length results.
			appendParams(generateTokenUrl
					.toExternalForm(), params, tokenParams);

		
			String tokenJSONReady = null;
			try {

				final HttpUriRequest tokenRequest = HttpClientUtil
						.buildPost(generateTokenUrl.toExternalForm(),
								tokenParams, getReferer(secureServiceHandler));

				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				tokenJSONReady = HTTP_CLIENT.execute(tokenRequest,
						responseHandler);

			} catch (HttpResponseException httpResponseException) {
				// Retry the token service determined from /info over https.

				if (tokenServiceUrlDetermined != null
						&& !tokenServiceUrlDetermined.startsWith("https")) {
					URL fallbackUrl = new URL(tokenServiceUrlDetermined
							.replace("http", "https"));

					try {
						final HttpUriRequest tokenRequest = HttpClientUtil
								.buildPost(fallbackUrl.toExternalForm(),
										tokenParams,
										getReferer(secureServiceHandler));

						ResponseHandler<String> responseHandler = new BasicResponseHandler();
						tokenJSONReady = HTTP_CLIENT.execute(tokenRequest,
								responseHandler);
						secureServiceHandler.setTokenServiceUrl(fallbackUrl.toExternalForm());
					} catch (HttpResponseException httpResponseException2) {
						
						String errorMessage;
						errorMessage = "Error while generating a token from "
								+ fallbackUrl;
						throw new EsriSecurityException(
								-10001,
								errorMessage, httpResponseException2);
					}

				} else if (httpResponseException.getStatusCode() == 404) {
					String errorMessage = "Could not find a token service running on "
							+ generateTokenUrl;
					throw new EsriSecurityException(
							-10003,
							errorMessage);

				} else if (httpResponseException.getStatusCode() == 401) {
					String errorMessage;
					errorMessage = "Error while generating a token from "
							+ generateTokenUrl;
					throw new EsriSecurityException(
							-10001,
							errorMessage, httpResponseException);
				} else if (!usePortal) {
					// Portal credentials may still fall back to their cached token below.
					throw new EsriSecurityException(
							-10001,
							"Error while generating a token from "
									+ generateTokenUrl, httpResponseException);
				}
				
			}

			tokenJSON = tokenJSONReady == null ? null : tokenJSONReady.trim();

			// Fields read are token, ssl (pushed to the endpoint), expires and error; any other
			// value is skipped.
			if (generateTokenUrl.toExternalForm().endsWith("generateToken")) {
				JsonParser response = JsonUtils
						.createParserFromString(tokenJSON);
				if (JsonUtils.atObjectStart(response)) {
					String tokenStr = null;
					while (response.nextToken() != JsonToken.END_OBJECT) {
						String fieldname = response.getCurrentName();
						response.nextToken();
						if (fieldname.equals("token")) {
							tokenStr = response.getText();
						} else if (fieldname.equals("ssl")) {
							boolean ssl = response.getBooleanValue();
							secureServiceHandler.applySslSetting(ssl);
						} else if (fieldname.equals("expires")) {
							tokenExpires = response.getLongValue();
						}
						else if (fieldname.equals("error")) {
							// For portals, an error is replaced by a still valid cached token and
							// its expiry; without one, nothing is cached.
							if(usePortal)
							{
								// check cached token
								String validToken = portalCredentials.getValidToken();
								if(validToken != null)
								{
									// use cached token
									tokenJSON = validToken;
									tokenExpires = portalCredentials.getTokenExpiry();
								}
								else
								{
									cacheToken = false;
								}
								
								response.nextToken(); // advance past the error start object
								
							}
							else
							{
								String errorMessage = null;
								String errorDetails = null;
								// Message and details are collected, so details ["a","b"] becomes
								// "a, b" and the exception reads "Message: m Details: a, b".
								while (response.nextToken() != JsonToken.END_OBJECT) 
								{
									String fieldname2 = response.getCurrentName();
									response.nextToken();
									if (fieldname2.equals("message")) 
									{
										errorMessage = response.getText();
									}
									else if (fieldname2.equals("details")) {
										
										errorDetails = "";
										
										while (response.nextToken() != JsonToken.END_ARRAY) 
										{
											errorDetails = errorDetails + response.getText() + ", ";
										}
										
										if(errorDetails.endsWith(", "))
										{
											errorDetails = errorDetails.substring(0, errorDetails.lastIndexOf(", "));
										}
									}
								}


								String code = "Message: " + errorMessage + " Details: " + errorDetails;
								throw new EsriSecurityException(
									-10001, code);
								
							}
						}
						else {
							response.skipChildren();
						}
					}
					// A non-empty token field replaces the raw JSON; otherwise tokenJSON still
					// holds the whole reply text.
					if (tokenStr != null && !"".equals(tokenStr)) {
						tokenJSON = tokenStr;
					}
				}
			} else {

				// token.
				if (tokenJSON != null && tokenJSON.length() > 0) {

				}
			}

			
			
			
			// A null result or one containing a space is not accepted as a token; portals fall
			// back to the cached token, others throw with that text as the message.
			if(tokenJSON == null || tokenJSON.contains(" "))
			{
				if(usePortal)
				{
					// check cached token
					String validToken = portalCredentials.getValidToken();
					if(validToken != null)
					{
						// use cached token
						tokenJSON = validToken;
						tokenExpires = portalCredentials.getTokenExpiry();
					}
					else
					{
						cacheToken = false;
					}
					
				}
				else
				{
					throw new EsriSecurityException(
							-10001,tokenJSON);
				}
			}
			
			
			// cache the token
			if(cacheToken)
			{
				// Stores the token with its expiry, which stays 0 when the reply had no expires
				// field.
				authenticationClient.setUserToken(tokenJSON, tokenExpires, CLIENT_NAME);
			}

			return tokenJSON;

		} catch (Exception e) {
			// Security exceptions pass through; TLS failures map to -10004, refused connections to
			// -10003 and everything else to -10001.
			if (e instanceof EsriSecurityException) {
				throw (EsriSecurityException) e;
			} else if (e instanceof javax.net.ssl.SSLException) {
				String trustErrorMessage = "Untrusted server certificate from "
						+ generateTokenUrl;
				throw new EsriSecurityException(
						-10004,
						trustErrorMessage, e);

			} else if (e instanceof HttpHostConnectException) {
				String errorMessage = "Could not find a token service running on "
						+ generateTokenUrl;
				throw new EsriSecurityException(
						-10003,
						errorMessage);

			} else {

				throw new EsriSecurityException(
						-10001,
						"Error while generating a token", e);
			}
		}
	}
	
	private static final String getRestRoot(String url) {
		Pattern pattern = Pattern.compile(".*(/.*?rest/)");
		Matcher matcher = pattern.matcher(url);
		String restRoot = "";
		while (matcher.find()) {
			restRoot = matcher.group(1);
		}
		return restRoot;
	}

	private static final String getTokenFromCredentials(UserCredentials simpleFedAuth) 
	{
		// The cast requires PortalCredentials, which holds because this is only called when
		// usePortal is true; a nested credentials' token is preferred.
		UserCredentials portalCredentials = ((PortalCredentials)simpleFedAuth).getPortalCredentials();
			
		return portalCredentials == null ? simpleFedAuth.getToken() : portalCredentials.getToken();
	}
	
	/**
	 * Returns null for a null endpoint; otherwise a stored token, or a newly generated one when
	 * the auth type is TOKEN, with code -10003 if generation yields null. credentials must be
	 * non-null.
	 */
	final static String getToken(ServiceEndpoint secureServiceHandler) throws EsriSecurityException {
		String token = secureServiceHandler == null ? null
				: secureServiceHandler.credentials.getToken();
		if (token == null) {
			if (secureServiceHandler != null && secureServiceHandler.credentials.verifyAuthenticationType() ==  UserCredentials.AuthenticationType.TOKEN) {
				token = HttpClientUtil.generateToken(secureServiceHandler);
				if (token == null) {
					throw new EsriSecurityException(-10003);
				}
			}
		}
		return token;
	}

	final static String getServiceUrl(ServiceEndpoint secureServiceHandler) {
		// Returns the endpoint's resolved token service URL, or null for a null endpoint.
		return secureServiceHandler == null ? null : secureServiceHandler.resolveTokenServiceUrl();
	}

	final static String getReferer(ServiceEndpoint secureServiceHandler) {
		return secureServiceHandler == null ? null
				: secureServiceHandler.credentials.getReferer();
	}

	final static String getBaseUrl(ServiceEndpoint secureServiceHandler) {
		return secureServiceHandler == null ? null : secureServiceHandler.url;
	}

	final static boolean usesTokenAuth(
			ServiceEndpoint secureServiceHandler) {
		return secureServiceHandler != null
				&& secureServiceHandler.credentials.verifyAuthenticationType() ==  UserCredentials.AuthenticationType.TOKEN;
	}

	/**
	 * Stores user credentials to enable client access to a secured service. It
	 * is used for http authentication, which can be used with secured map
	 * services and feature services.
	 * 
	 * @param uri
	 *            the given secured URL.
	 * @param ac
	 *            the user credentials.
	 * @throws EsriSecurityException
	 */
	public final static void setCredentials(String uri,
			UserCredentials ac) throws EsriSecurityException {

		URL url = null;
		try {
			url = new URL(uri);
		} catch (MalformedURLException e) {
			throw new EsriSecurityException(
					-10001);
		}
		// HTTP or unspecified auth types register username and password for the URL's host and
		// port, where -1 means any port, with any realm and scheme.
		if ((ac != null) && (ac.verifyAuthenticationType() == null || ac
				.verifyAuthenticationType() == UserCredentials.AuthenticationType.HTTP)) {
			HTTP_CLIENT.getCredentialsProvider().setCredentials(
					new AuthScope(url.getHost(),
							url.getPort() != -1 ? url.getPort() : -1,
							AuthScope.ANY_REALM, AuthScope.ANY_SCHEME),
					new UsernamePasswordCredentials(ac.getUserName(), ac
							.getPassword()));

		} else { // Assume it is token.
			// For token auth or null credentials, HTTP credentials stored earlier for the same
			// scope are cleared.
			AuthScope as = new AuthScope(url.getHost(),
					url.getPort() != -1 ? url.getPort() : -1,
					AuthScope.ANY_REALM, AuthScope.ANY_SCHEME);
			
			if (HTTP_CLIENT.getCredentialsProvider().getCredentials(as) != null) {
				HTTP_CLIENT.getCredentialsProvider().setCredentials(as, null);
			}
		}
	}

	static final String applyToken(final String url,
			final ServiceEndpoint secureServiceHandler) {
		// A null endpoint leaves the URL unchanged; otherwise the endpoint rewrites it.
		return secureServiceHandler == null ? url : secureServiceHandler
				.toSecureUrl(url);
	}

}

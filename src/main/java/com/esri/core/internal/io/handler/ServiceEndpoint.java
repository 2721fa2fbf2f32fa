package com.esri.core.internal.io.handler;

import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.UserCredentials;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A reference to an endpoint along with any associated user credentials, and
 * more mutable security information in case a secure resource wishes to store
 * authentication info for future use.
 */
public class ServiceEndpoint {
  private static final String[] serviceSuffixes = new String[] { "/MapServer", "/FeatureServer", "/ImageServer" };
  private static final Map<String, String> tokenServiceUrls = Collections.synchronizedMap(new LruCache<String, String>());
  public final static Map<String, UserCredentials> credentialsCache = 
      new LruCache<String, UserCredentials>(); 
  
  public final UserCredentials credentials;

  public String url;

  private ServiceEndpoint(final String url, final UserCredentials creds) throws EsriSecurityException {

    this.credentials = creds;
    final StringBuilder sb = new StringBuilder(url);
    /*
     * normalize URL and apply the SSL setting of the credentials
     */
    normalizeUrl(sb, credentials);
    this.url = sb.toString();

    // hand the credentials over together with the endpoint url
    HttpClientUtil.setCredentials(this.url, creds);
  }

  /**
   * Factory creating an endpoint for a url with non-empty credentials.
   * 
   * @param url
   * @param creds
   * @return the endpoint, or <code>null</code> for an empty url or missing
   *         credentials
   * @throws EsriSecurityException
   */
  public static ServiceEndpoint create(final String url, final UserCredentials creds)
          throws EsriSecurityException {

    ServiceEndpoint endpoint = null;

    if (url != null && url.trim().length() > 0) {
      if (creds != null && !creds.isEmpty()) {
        endpoint = new ServiceEndpoint(url, creds);
      }
      /*
       * Without usable credentials the url is validated alone:
       */
      if (endpoint == null)
        validateUrl(url);
    }

    return endpoint;
  }

  /**
   * Hands the url over without credentials.
   * 
   * @param url
   * @throws EsriSecurityException
   */
  public static void validateUrl(String url) throws EsriSecurityException {
    HttpClientUtil.setCredentials(url, null);
  }


  private static final void stripServiceSuffix(StringBuilder trimmedUrl) {
    // strip the url of the service suffix if it is followed by a layer id
    int idx;
    final String str = trimmedUrl.toString();
      for (final String srv : serviceSuffixes) {
        if (trimmedUrl.indexOf(srv) != -1) {
          if (!str.matches(".+" + srv + "/\\d+.*"))
            return;
          if ((idx = trimmedUrl.lastIndexOf(srv)) > -1) {
            // set trimmedUrl to scheme:authority/path/ part
            trimmedUrl.delete(idx + srv.length(), trimmedUrl.length());
            return;
          }
        }
    }
  }

  /**
   * Conditionally provide the HTTPS scheme (or replace) if so required by the
   * (possible) secure resource.
   * 
   * @param sb
   */
  private static final void applySsl(StringBuilder sb, UserCredentials creds) {
    boolean doSsl = creds.isSSLRequired();
    if (doSsl && sb.indexOf("http:") == 0) // replace scheme if not 's'
      sb.replace(0, 5, "https:");
    if (sb.indexOf("https:") == 0)
      creds.setSSLRequired(true);
  }

  /**
   * Will apply SSL as currently required by preference setting of endpoint, on
   * result returned.
   * 
   * @param url
   * @return
   */
  public final String toSecureUrl(String url) {
    if (url != null) {
      final StringBuilder sb = new StringBuilder(url);
      applySsl(sb, credentials);
      url = sb.toString();
    }
    return url;
  }

  /**
   * Apply SSL to the url based on the credentials that have SSL enabled.
   * Replace current url of endpoint object too.
   * 
   * @param enable
   */
  final void applySslSetting(boolean enable) {
    credentials.setSSLRequired(enable);
    final StringBuilder sb = new StringBuilder(url);
    applySsl(sb, credentials);
    url = sb.toString();
  }
  
  /**
   * Strips the service suffix, applies SSL and verifies the authentication
   * type of the credentials.
   * 
   * @param sb
   * @param creds
   */
  private static final void normalizeUrl(final StringBuilder sb, final UserCredentials creds) {

    stripServiceSuffix(sb);
    applySsl(sb, creds);
    
    creds.verifyAuthenticationType();
  }

  /**
   * Set a new token service url, setting the type of authentication as token, and caches the token service
   * URL for this endpoint. 
   * 
   * @param tokenServiceUrl
   */
  void setTokenServiceUrl(String tokenServiceUrl) {
    if (tokenServiceUrl != null) {
      credentials.setTokenServiceUrl(tokenServiceUrl);
        tokenServiceUrls.put(url, tokenServiceUrl);
        credentials.setAuthenticationType(UserCredentials.AuthenticationType.TOKEN);
    }
  }

  final String resolveTokenServiceUrl() {
    String tokenServiceUrl = credentials.getTokenServiceUrl();
    // use the cached token service url if none is set on the credentials
    String cachedServiceUrl = tokenServiceUrls.get(url);
    // own endpoint token service will be preferred:
    if (cachedServiceUrl != null && tokenServiceUrl == null) {
      credentials.setTokenServiceUrl(cachedServiceUrl);
      credentials.setAuthenticationType(UserCredentials.AuthenticationType.TOKEN);
    }
    return credentials.getTokenServiceUrl();
  }

  static class LruCache<K, V> extends LinkedHashMap<K, V> {
    private static final long serialVersionUID = 1L;
    private static final int maxEntries = 10;

    LruCache() {
      super(16, 0.75f, true);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
      return size() > maxEntries;
    }
  }
}

package com.esri.core.io;

import com.esri.core.internal.io.handler.HttpClientUtil;

/**
 * This class contains functionalities setting up proxy servers to be used for all http(s) services. 
 */
public class ProxySetup 
{
	/**
	 * Set up with proxy.
	 * @param hostname 
	 * Name of the host acting as your proxy server.
	 * @param port
	 * Port number to connect to on the proxy server.
	 */
	public static void setupProxy(String hostname, int port)
	{
		// Falls back to the "http" scheme.
		setupProxy(hostname, port, "http");
	}
	
	/**
	 * Set up with proxy with scheme.
	 * @param hostname 
	 * Name of the host acting as your proxy server.
	 * @param port
	 * Port number to connect to on the proxy server.
	 * @param scheme
	 * The scheme supported by the proxy, for example: "http", "https", etc.
	 */
	public static void setupProxy(String hostname, int port, String scheme)
	{
		HttpClientUtil.setProxyWithScheme(hostname, port, scheme);
	}

	/**
	 * Set up with proxy with authentication.
	 * @param hostname 
	 * Name of the host acting as your proxy server.
	 * @param port
	 * Port number to connect to on the proxy server.
	 * @param credentials
	 * Credentials for a proxy which requires authentication.
	 * @exception EsriSecurityException
	 * An error occurred during request.
	 */
	public static void setupProxy(String hostname, int port,
			UserCredentials credentials) throws EsriSecurityException
	{
		String scheme = "http";
		setupProxy(hostname, port, scheme, credentials);
	}

	/**
	 * Set up with proxy with scheme and authentication.
	 * @param hostname 
	 * Name of the host acting as your proxy server.
	 * @param port
	 * Port number to connect to on the proxy server.
	 * @param scheme
	 * The scheme supported by the proxy, for example: "http", "https", etc.
	 * @param credentials
	 * Credentials for a proxy which requires authentication.
	 * @exception EsriSecurityException 
	 * An error occurred during request.
	 */
	public static void setupProxy(String hostname, int port, String scheme,
			UserCredentials credentials) throws EsriSecurityException {		
		HttpClientUtil.setProxyWithScheme(hostname, port, scheme);
		HttpClientUtil.setCredentials(scheme + "://" + hostname + ":" + port, credentials);
	}

	/**
	 * Set up with proxy authentication.
	 * @param url 
	 * This url address cotains all necessary information of the proxy.This URL scheme must be either http or https.
	 * @param credentials
	 * Credentials for a proxy which requires authentication.
	 * @exception EsriSecurityException 
	 * An error occurred during request.
	 */
	public static void setupProxyAuthentication(String url,
			UserCredentials credentials) throws EsriSecurityException {
		setupProxy(url, credentials);
	}

	/**
	 * Set up with proxy with authentication and URL.
	 * @param url 
	 * This url address cotains all necessary information of the proxy.This URL scheme must be either http or https.
	 * @param credentials 
	 * Credentials for a proxy which requires authentication.
	 * @exception EsriSecurityException 
	 * An error occurred during request.
	 */
	public static void setupProxy(String url, UserCredentials credentials)
			throws EsriSecurityException {
		try {
			int idx = url.indexOf("://");
			String scheme = url.substring(0, idx);
			int idx2 = url.indexOf(':', idx + 3);
			String hostname = url.substring(idx + 3, idx2);
			int port = Integer.parseInt(url.substring(idx2 + 1));

			HttpClientUtil.setProxyWithScheme(hostname, port, scheme);
			// Credentials are keyed by the URL exactly as given.
			HttpClientUtil.setCredentials(url, credentials);
		} catch (EsriSecurityException e) {
			throw e;
		} catch (Exception e) {
			// A missing "://", a missing port colon or a non-numeric port all end up here as an
			// unchecked RuntimeException, not as EsriSecurityException.
			throw new RuntimeException("Please verify the format of the proxy URL. "
					+ e.getLocalizedMessage());
		}
	}
}

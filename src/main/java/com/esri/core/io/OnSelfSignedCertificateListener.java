package com.esri.core.io;

import java.security.cert.X509Certificate;

/**
 * Implement the OnSelfSignedCertificateListener interface if you want to 
 * accept self signed certificate.
 */
public abstract interface OnSelfSignedCertificateListener 
{
	/**
	 * This method is called when the SSL session starts to message confirm that the self signed certificate is trusted.
	 * @param chain The peer chain from server.
	 * @param authType The authentication type based on the client
	 * certificate
	 * @return true is trusted; otherwise false.
	 */
	public abstract boolean checkServerTrusted(X509Certificate[] chain, String authType);
}

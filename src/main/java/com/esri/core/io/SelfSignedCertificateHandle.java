package com.esri.core.io;

import com.esri.core.internal.io.handler.SelfSignedTrustManager;

/**
 * Gives access to the settings used when accepting self signed certificates.
 */
public final class SelfSignedCertificateHandle {
	/**
	 * Get the self signed certificate listener. 
	 * @return The OnSelfSignedCertificateListener object.
	 */
	public final static OnSelfSignedCertificateListener  getOnSelfSignedCertificateListener() {
		// These settings live in static fields, so they apply across the whole process and not to
		// a single connection.
		return SelfSignedTrustManager.selfSignedListener;
	}

	/**
	 * Set self signed certificate listener. 
	 * @param selfSignedListener 
	 * The OnSelfSignedCertificateListener object.
	 */
	public final static void setOnSelfSignedCertificateListener(OnSelfSignedCertificateListener selfSignedListener) {
		SelfSignedTrustManager.selfSignedListener = selfSignedListener;
	}

	/**
	 * Checks if it is trusted for all self signed certificate.
	 * @return true: trusted. false: not trusted.
	 */
	public final static boolean isTrustAllSigners() {
		return SelfSignedTrustManager.validityOnly;
	}

	/**
	 * Sets if trusted for all self signed certificate.
	 * @param trustAllSigners 
	 * true: trusted. false: not trusted.
	 */
	public final static void setTrustAllSigners(boolean trustAllSigners) {
		// Writes the static validityOnly field, so the setting holds for every later user of
		// SelfSignedTrustManager.
		SelfSignedTrustManager.validityOnly = trustAllSigners;
	}

	/**
	 * Clear the trusted certificates from the cache.
	 */
	public final static void clearTrustedCertificates() {
		// Empties the shared static cache of trusted certificates for the whole process.
		SelfSignedTrustManager.trustedCertCache.clear();
	}
}

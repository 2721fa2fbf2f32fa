package com.esri.core.internal.io.handler;

import com.esri.core.io.OnSelfSignedCertificateListener;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * An X509 trust manager that wraps the default trust manager. When
 * {@link #validityOnly} is set, only the validity dates of the server chain are
 * checked. Otherwise a chain rejected by the default trust manager may still be
 * accepted by a registered {@link OnSelfSignedCertificateListener}, whose answer
 * is cached per certificate.
 */
public class SelfSignedTrustManager implements X509TrustManager
{
    public static OnSelfSignedCertificateListener selfSignedListener =null;
    public static boolean validityOnly = false;
    public final static Map<X509Certificate, Boolean> trustedCertCache = new ConcurrentHashMap<X509Certificate, Boolean>();
    
    private X509TrustManager defaultTrustManager = null;
    
    public SelfSignedTrustManager(KeyStore store) throws NoSuchAlgorithmException, KeyStoreException
    {
	// Initialize default trust manager with the given trust store 
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
	trustManagerFactory.init(store);
        TrustManager[] theTrustManagers = trustManagerFactory.getTrustManagers();
        if (theTrustManagers.length == 0)
	    throw new NoSuchAlgorithmException("no trust manager found");

	defaultTrustManager = (X509TrustManager) theTrustManagers[0];
    }

    @Override
    public void checkClientTrusted(final X509Certificate[] chain, String authType) throws CertificateException
    {   
        defaultTrustManager.checkClientTrusted(chain, authType);
    }
    
    /*
     * With validityOnly set, each certificate of the chain is only checked for
     * its validity dates. Otherwise the default trust manager decides, and a
     * rejected chain is handed to the listener, if any.
     */
    @Override
    public void checkServerTrusted(final X509Certificate[] chain, String authType) throws CertificateException
    {    
        if (validityOnly && chain != null) {
            for (X509Certificate certificate: chain) {
                if (certificate != null)
                    certificate.checkValidity();
            }
        }
        else {

            try {
                defaultTrustManager.checkServerTrusted(chain, authType);
            } catch (CertificateException ce) {
                if (selfSignedListener != null && chain != null && chain.length > 0) {
                    // Check if we already encountered the cert, so we don't have to bother user again
                    Boolean acceptedResult = null;

                    if (!trustedCertCache.isEmpty())
                        acceptedResult = trustedCertCache.get(chain[0]);
                    if (acceptedResult == null) {
                        acceptedResult = selfSignedListener.checkServerTrusted(chain, authType);
                        // Cache the result of the inquiry
                        trustedCertCache.put(chain[0], acceptedResult);
                    }
                    if (acceptedResult != null && acceptedResult.booleanValue()) {
                        // User accepted. Return without throwing exception
                        return;

                    }
                }
                throw ce;
            }
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
	return defaultTrustManager.getAcceptedIssuers();
    }

}

/*
 * Builds UserCredentials for a service from a Portal's own credentials: account, token, expiry,
 * referer and token service URL are copied from the portal, and by default a token is then
 * generated for the service URL and stored here. getValidToken renews that token once its expiry
 * has passed, first for the portal itself and then for the service. Equality and hash code cover
 * the service URL, the web map URL, the portal credentials and the portal URL, not the token.
 */
package com.esri.core.internal.io.handler;

import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.Portal;

/**
 * UserCredentials for services of a Portal, taken from the Portal's own credentials
 * and validated by generating a token for the service.
 *
 */
class PortalCredentials extends UserCredentials {
  
  private static final long serialVersionUID = 1L;
  
  private String serviceUrl;
  private UserCredentials portalCredentials;
  private String webMapUrl;
  Portal portal;

  public PortalCredentials(String serviceUrl, Portal portal, String webMapUrl) throws EsriSecurityException{
    this(serviceUrl, portal, webMapUrl, true);
  }
  
  /**
   * The portal must be non-null; CredentialManager passes a base URL as webMapUrl. The account is
   * copied only when the trimmed user name and the password are non-empty, while token data is
   * copied whenever the portal has credentials. With validate false no token is generated here.
   */
  public PortalCredentials(String serviceUrl, Portal portal, String webMapUrl, boolean validate) throws EsriSecurityException{
    this.portal = portal;
    this.serviceUrl = serviceUrl;
    this.portalCredentials = portal.getCredentials();
    this.webMapUrl = webMapUrl;
    if (portalCredentials != null && portalCredentials.getUserName() != null && portalCredentials.getUserName().trim().length() > 0 
        && portalCredentials.getPassword()!= null && portalCredentials.getPassword().length() > 0)
      this.setUserAccount(portalCredentials.getUserName(), portalCredentials.getPassword());
    if (portalCredentials != null)
      this.setUserToken(portalCredentials.getToken(), portalCredentials.getTokenExpiry(), portalCredentials.getReferer());
    if (portalCredentials != null)
      this.setTokenServiceUrl(portalCredentials.getTokenServiceUrl());
    
    if(validate)
      fetchToken();
  }
  
  public PortalCredentials(PortalCredentials other){
    super(other);
    // The portal and its credentials are shared with the original by reference.
    if(other != null){
      this.serviceUrl = other.serviceUrl;
      this.webMapUrl = other.webMapUrl;
      this.portalCredentials = other.portalCredentials;
      this.portal = other.portal;
    }
  }
  
  UserCredentials getPortalCredentials(){
    return portalCredentials;
  }
  
  String getWebMapUrl(){
    return webMapUrl;
  }

  @Override
  public UserCredentials getCopy() {
    return new PortalCredentials(this);
  }

  private void validateCredentials() throws EsriSecurityException {
    // Generates a token against the portal's own URL with the portal's credentials; getValidToken
    // calls this before fetchToken.
    HttpClientUtil.generateToken(ServiceEndpoint.create(portal.getUrl(), portalCredentials));
  }
  
  private String fetchToken() throws EsriSecurityException {
	  // The endpoint is built from a copy of this instance; the token, expiry, referer and token
	  // service URL it ends up with are copied back below.
	  final ServiceEndpoint portalEndpoint = ServiceEndpoint.create(serviceUrl, getCopy());
    // without credentials there is no endpoint and no token to fetch
    if (portalEndpoint == null)
      return null;
    HttpClientUtil.generateToken(portalEndpoint);
    UserCredentials validatedCredentials = portalEndpoint.credentials;
    String token = validatedCredentials.getToken();
    this.setUserToken(token, validatedCredentials.getTokenExpiry(), validatedCredentials.getReferer());
    this.setTokenServiceUrl(validatedCredentials.getTokenServiceUrl());
    
    return token;
  }
  

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result
        + ((serviceUrl == null) ? 0 : serviceUrl.hashCode());
    result = prime * result + ((webMapUrl == null) ? 0 : webMapUrl.hashCode());
    result = prime * result + ((portalCredentials == null) ? 0 : portalCredentials.hashCode());
    // Requires a non-null portal; leaving the token out keeps the hash unchanged when the token is
    // renewed.
    result = prime * result + ((portal.getUrl() == null) ? 0 : portal.getUrl().hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    PortalCredentials other = (PortalCredentials) obj;
    if (serviceUrl == null) {
      if (other.serviceUrl != null)
        return false;
    } else if (!serviceUrl.equals(other.serviceUrl))
      return false;
    if (webMapUrl == null) {
      if (other.webMapUrl != null)
        return false;
    } else if (!webMapUrl.equals(other.webMapUrl))
      return false;
    if (portalCredentials == null) {
      if (other.portalCredentials != null)
        return false;
    } else if (!portalCredentials.equals(other.portalCredentials))
      return false;
    if (portal.getUrl() == null) {
      if (other.portal.getUrl() != null)
        return false;
    } else if (!portal.getUrl().equals(other.portal.getUrl()))
      return false;
    return true;
  }

  String getValidToken() throws EsriSecurityException{
    synchronized (this) {
      // Expiry is compared in milliseconds: an expiry 1000 ms in the past renews both tokens and
      // returns the new service token, while one still ahead returns null and the current token
      // stays in use. The lock keeps two threads from renewing at once.
      if(System.currentTimeMillis()>= getTokenExpiry()){
        this.validateCredentials();
        return this.fetchToken();
      }
      
      return null;
    }
  
  }
  
}

// Stand-in for com.esri.core.io.UserCredentials of the ArcGIS mapping SDK (ArcGIS Runtime for Android),
// which can't be had: only the members the tree calls.
package com.esri.core.io;

import java.io.Serializable;

/** A user name and password, or a token with its expiry and referer, for secured services. */
public class UserCredentials implements Serializable {

  private static final long serialVersionUID = 1L;

  public enum AuthenticationType { NONE, HTTP, TOKEN }

  private String userName, password, token, referer, tokenServiceUrl;
  private long tokenExpiry;
  private boolean sslRequired;
  private AuthenticationType authenticationType;

  public UserCredentials() {
  }

  public UserCredentials(UserCredentials other) {
    if (other != null) {
      userName = other.userName;
      password = other.password;
      token = other.token;
      referer = other.referer;
      tokenServiceUrl = other.tokenServiceUrl;
      tokenExpiry = other.tokenExpiry;
      sslRequired = other.sslRequired;
      authenticationType = other.authenticationType;
    }
  }

  public UserCredentials getCopy() { return new UserCredentials(this); }

  public void setUserAccount(String userName, String password) {
    this.userName = userName;
    this.password = password;
  }

  public void setUserToken(String token, String referer) { setUserToken(token, Long.MAX_VALUE, referer); }

  public void setUserToken(String token, long expiry, String referer) {
    this.token = token;
    this.tokenExpiry = expiry;
    this.referer = referer;
  }

  public String getUserName() { return userName; }

  public String getPassword() { return password; }

  public String getToken() { return token; }

  public long getTokenExpiry() { return tokenExpiry; }

  public String getReferer() { return referer; }

  public String getTokenServiceUrl() { return tokenServiceUrl; }

  public void setTokenServiceUrl(String url) { tokenServiceUrl = url; }

  public boolean isSSLRequired() { return sslRequired; }

  public void setSSLRequired(boolean required) { sslRequired = required; }

  public void setAuthenticationType(AuthenticationType type) { authenticationType = type; }

  public boolean isEmpty() { return userName == null && token == null; }

  /** The type set, else TOKEN when a token is held, HTTP when a user name is, null when neither. */
  public AuthenticationType verifyAuthenticationType() {
    if (authenticationType != null) return authenticationType;
    if (token != null) return AuthenticationType.TOKEN;
    return userName != null ? AuthenticationType.HTTP : null;
  }
}

/*
 * Stores UserCredentials under a full service URL or under the base URL that precedes the last
 * ".../rest/" segment, and looks them up by exact URL, then base URL, then any lookup still
 * pending. loadCredentials fills the store for a web map layer whose owning system shares a domain
 * with the portal. For portals ending in arcgis.com it stores unvalidated PortalCredentials at
 * once; for other portals it submits one background task per base URL that builds validated ones.
 * getCredentials later waits on that task and caches its result, so a lookup can block until the
 * token request finishes.
 */
package com.esri.core.internal.io.handler;

import com.esri.core.internal.tasks.BackgroundExecutors;
import com.esri.core.internal.util.ArrayUtil;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.Portal;
import com.esri.core.portal.WebMapLayer;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Manages the storage and retrieval of UserCredentials. Credentials are mapped to the base URL of their service.
 *
 */
public class CredentialManager {
  
  /**
   * Suffix that isSameDomain treats as one shared domain, compared against lower-cased host names.
   */
  static final String ARCGIS_DOMAIN = "arcgis.com";
  
  /**
   * As a ConcurrentHashMap it rejects null keys and values, which is why putCredentials skips null
   * credentials and blank URLs.
   */
  private final Map<String, UserCredentials> credentialsCache = new ConcurrentHashMap<String, UserCredentials>();
  
  /**
   * A plain HashMap, so every access is made while holding its own monitor; entries are removed
   * only when their task failed.
   */
  private final Map<String, Future<UserCredentials>> pendingCredentials = new HashMap<String, Future<UserCredentials>>();

  public void putCredentials(String url, UserCredentials credentials){
    
    if(credentials!=null && !ArrayUtil.isBlank(url)){
      // PortalCredentials go under the base URL so they serve every service below the same server
      // path; other credentials are stored under the URL exactly as given.
      if(credentials instanceof PortalCredentials){
        credentialsCache.put(this.getBaseUrl(url), credentials);
      }else
        credentialsCache.put(url, credentials);
    }
  }
  
  public UserCredentials getCredentials(String strUrl) throws InterruptedException, ExecutionException{
    UserCredentials retrievedCredentials = null;
    
    if(ArrayUtil.isBlank(strUrl))
      return retrievedCredentials;
    
    if(credentialsCache.containsKey(strUrl))
      retrievedCredentials = credentialsCache.get(strUrl);
    else{
      String baseURLString = this.getBaseUrl(strUrl);
      
      if(!ArrayUtil.isBlank(baseURLString)){
        if(credentialsCache.containsKey(baseURLString))
          retrievedCredentials = credentialsCache.get(baseURLString);
        else{
          // The lock is held while waiting on the task, so concurrent lookups of any uncached base
          // URL queue behind a slow token request.
          synchronized (pendingCredentials) {
            if(pendingCredentials.containsKey(baseURLString)){
              try {
                retrievedCredentials = getPendingCredentials(baseURLString);
              } catch (ExecutionException e) {
                // The failed task is dropped and its failure still reaches this caller; later
                // calls return null until loadCredentials submits a new task.
                pendingCredentials.remove(baseURLString);
                throw e;
              }
              // A task that found no portal credentials returns null, which is not cached; the
              // finished task stays pending, so the next lookup gets that null at once.
              if(retrievedCredentials != null){
                credentialsCache.put(baseURLString, retrievedCredentials);
              }
            }
          }
        }
      }
    }
    
    return retrievedCredentials;
  }
  
  /**
   * Checks only the cache, so a base URL whose task is still running counts as having no
   * credentials.
   */
  public boolean hasCredentials(String strUrl){
    if(ArrayUtil.isBlank(strUrl))
      return false;
    else if(credentialsCache.containsKey(strUrl))
      return true;
    else
      return credentialsCache.containsKey(this.getBaseUrl(strUrl));
  }
  
  public void loadCredentials(final Portal portal, final WebMapLayer webMapLayer) throws Exception{
    
    String owningSystemUrl = webMapLayer.fetchOwningSystemURL();
    boolean matchingDomains = isSameDomain(owningSystemUrl, portal.getUrl());

    if(matchingDomains){
      String baseUrl = getBaseUrl(webMapLayer.getUrl());

      // Hosted portals get unvalidated credentials synchronously, and an entry already cached for
      // this base URL is kept.
      if(portal.getUrl().endsWith("arcgis.com")){
        if (!credentialsCache.containsKey(baseUrl))
          credentialsCache.put(baseUrl, new PortalCredentials(webMapLayer.getUrl(), portal, baseUrl, false));
      }else{
        synchronized (pendingCredentials) {
          // Only one task per base URL is submitted; a running or finished entry blocks
          // resubmission until a failure removes it.
          if (!pendingCredentials.containsKey(baseUrl)) {
            
            // remember the pending lookup for this base url
            pendingCredentials.put(baseUrl, BackgroundExecutors.defaultPool.submit(new Callable<UserCredentials>() {
              public UserCredentials call() throws Exception {
                return getOrCreateCredentials(portal, webMapLayer.getUrl());
              }
            }));
          }
        }
      }
    }
  }
  
  /**
   * Check and insert share a lock so concurrent calls of this method for one base URL build at
   * most one PortalCredentials. That constructor generates a token, so a security failure leaves
   * the task and reaches getCredentials as an ExecutionException. Returns null when the portal has
   * no credentials.
   */
  UserCredentials getOrCreateCredentials(Portal portal, String url) throws EsriSecurityException{
    UserCredentials credentials = null;
    String baseUrl = getBaseUrl(url);
    synchronized (credentialsCache) {
      if(credentialsCache.containsKey(baseUrl)){
        credentials = credentialsCache.get(baseUrl);
      }else if(portal.getCredentials() != null){ // create a new set of credentials using this portal's credentials and put them in the cache
        credentials = new PortalCredentials(url, portal, baseUrl);
        credentialsCache.put(baseUrl, credentials);
      }
    }
    
    return credentials;
  }
  
  private UserCredentials getPendingCredentials(String baseUrl) throws InterruptedException, ExecutionException{
    UserCredentials credentials = null;
    Future<UserCredentials> pendingCredentialFuture = pendingCredentials.get(baseUrl);
    
    if(pendingCredentialFuture != null){
      credentials = pendingCredentialFuture.get();
    }
    
    return credentials;
  }
  
  public static boolean isSameDomain(String sUrl1, String sUrl2){
    boolean matchingDomain = false;
    
    if(sUrl1!=null && sUrl2!=null){
      try{
        URI url1 = new URI(sUrl1);
        URI url2 = new URI(sUrl2);
        
        String url1hostname = url1.getHost();
        String url2hostname = url2.getHost();
        
        if(url1hostname!=null && url2hostname!=null){
          if(url1hostname.equals(url2hostname) || (url1hostname.toLowerCase().endsWith(ARCGIS_DOMAIN) && url2hostname.toLowerCase().endsWith(ARCGIS_DOMAIN)))
            matchingDomain = true;
        }
      }catch(URISyntaxException e){
        e.printStackTrace();
      }
    }
    
    return matchingDomain;
  }
  
  //helper method that strips the url down to everything before the last ".../rest/" path segment
  private String getBaseUrl(String strUrl){
    
    Matcher restMatcher = Pattern.compile(".*(/.*?rest/)").matcher(strUrl);
    String matchString = "";
    
    while(restMatcher.find()){
      matchString = restMatcher.group(1);
    }
    
    return strUrl.substring(0, strUrl.lastIndexOf(matchString));
  }
}

/*
 * Holds the address and credentials of one portal and runs its searches and lookups through
 * request tasks. The sharing endpoint is found lazily: findSharingUrl probes the newer REST path
 * by loading the server version and falls back to the older path on any failure. It records which
 * path applied in preVersion162, which also serves as the lock for that probe. Most fetch methods
 * call findSharingUrl first, build a PortalTaskParams for this portal, and hand the URL and
 * current credentials to a task. User, info and version results are kept in fields once fetched.
 */
package com.esri.core.portal;

import com.esri.core.internal.io.handler.JsonRequests;
import com.esri.core.internal.io.handler.ServiceEndpoint;
import com.esri.core.internal.tasks.BackgroundExecutors;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.tasks.requests.CurrentVersionTask;
import com.esri.core.internal.tasks.requests.PortalGroupsTask;
import com.esri.core.internal.tasks.requests.PortalInfoTask;
import com.esri.core.internal.tasks.requests.PortalSearchTask;
import com.esri.core.internal.tasks.requests.PortalTaskParams;
import com.esri.core.internal.tasks.requests.PortalUserTask;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.UserCredentials;

import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.codehaus.jackson.JsonParser;

public class Portal {

    final static String NOT_CONNECTED_MESSAGE = "This portal has not yet connected successfully. Please wait for the PortalListener callback before using this method.";

    /**
     * Set once when the class loads, from the default Locale; for example, language "en" and
     * country "US" give "en-US". It is null when either part is blank.
     */
    public static String DEFAULT_CULTURE = null;

    static {
        // Syntax: a string of the form <language>-<country>
        final Locale locale = Locale.getDefault();
        if (locale != null) {
            String language = locale.getLanguage();
            String country = locale.getCountry();
            if ((language != null) 
             && (!"".equals(language.trim())) 
             && (country != null)
             && (!"".equals(country.trim()))) {
                DEFAULT_CULTURE = new StringBuilder(language).append('-').append(country).toString();
            } else {
                DEFAULT_CULTURE = null;
            }
        } else {
            DEFAULT_CULTURE = null;
        }
    }

    private final String portalUrl;

    /**
     * Null until it is given to the constructor or found by findSharingUrl or fetchVersion. It is
     * volatile so that the unlocked first check in findSharingUrl sees a value written under the
     * lock.
     */
    private volatile String sharingUrl;

    /**
     * Written by loadVersion, so a successful probe in findSharingUrl also fills it.
     */
    private String version = null;
    
    // for backward compatibility: 'true' when the server is older than 1.6.2
    final AtomicBoolean preVersion162 = new AtomicBoolean(false);
    
    /**
     * Holds the object produced by getCopy in applyCredentials, not the caller's object.
     */
    volatile UserCredentials credentials;

    private PortalUser currentUser = null;

    private PortalInfo info = null;

    public Portal(String portalUrl, String sharingUrl, UserCredentials credentials) {
        if (portalUrl == null || portalUrl.trim().length() == 0) {
            throw new IllegalArgumentException("Portal URL == null");
        }
        // Drops one trailing slash so that appended paths do not double it; a URL ending in
        // "/portal/" becomes one ending in "/portal".
        this.portalUrl = portalUrl.endsWith("/") ? portalUrl.substring(0, portalUrl.length() - 1) : portalUrl;
        this.sharingUrl = sharingUrl;
        applyCredentials(credentials);
    }

    public Portal(String portalUrl, UserCredentials credentials) {
        this(portalUrl, null, credentials);
    }

    /**
     * Issues a plain GET for arcgismobile.txt under the portal URL, using a new DefaultHttpClient
     * and no credentials. It returns the response body stream, left open for the caller to read,
     * or null when any exception occurs.
     */
    public InputStream fetchTxtFileContents() {
        InputStream streamFile = null;
        try {
            HttpGet httpGet = new HttpGet(portalUrl + "/arcgismobile.txt");
            HttpClient client = new DefaultHttpClient();
            HttpResponse response = client.execute(httpGet);
            HttpEntity entity = response.getEntity();
            streamFile = entity.getContent();
        } catch (Exception e) {
        }
        return streamFile;
    }

    @Deprecated
    public void findItems(PortalQueryParams portalQueryParams, final PortalListener<PortalQueryResultSet<PortalItem>> portalListener) {
        // Runs the search on BackgroundExecutors.backgroundPool and returns at once. The sharing
        // URL and credentials are read on the calling thread before the task is submitted.
        PortalTaskParams portalParams = new PortalTaskParams(this);
        portalParams.setQueryParams(portalQueryParams);
        String sURL = findSharingUrl();
        UserCredentials credentials = this.credentials;
        TaskListener<PortalQueryResultSet<PortalItem>> callback = new TaskListener<PortalQueryResultSet<PortalItem>>() {

            @Override
            public void onCompletion(short notificationType, PortalQueryResultSet<PortalItem> response) {
                notifyCallback(notificationType, response);
            }

            @Override
            public void onError(Throwable throwable) {
                portalListener.onError(throwable);
            }

            public void notifyCallback(short notificationType, PortalQueryResultSet<PortalItem> response) {
                // Only notification type 1 reaches the listener's onCallback, and any other type
                // is dropped; errors go to onError instead.
                switch (notificationType) {
                case 1:
                    portalListener.onCallback(response);
                    break;

                default:
                    break;
                }
            }
        };
        PortalSearchTask task = new PortalSearchTask(portalParams, sURL, credentials, callback);
        BackgroundExecutors.backgroundPool.submit(task);
    }

    /**
     * Blocking form: runs the same search task on the calling thread and returns its result or
     * throws.
     */
    public PortalQueryResultSet<PortalItem> findItems(PortalQueryParams portalQueryParams) throws Exception {
        PortalTaskParams portalParams = new PortalTaskParams(this);
        portalParams.setQueryParams(portalQueryParams);
        String sURL = findSharingUrl();
        UserCredentials credentials = this.credentials;
        PortalSearchTask task = new PortalSearchTask(portalParams, sURL, credentials);
        return task.fetchSearch();
    }

    @Deprecated
    public void findGroups(PortalQueryParams portalQueryParams, final PortalListener<PortalQueryResultSet<PortalGroup>> portalListener) {
        PortalTaskParams portalParams = new PortalTaskParams(this);
        portalParams.setQueryParams(portalQueryParams);
        String sURL = findSharingUrl();
        UserCredentials credentials = this.credentials;
        TaskListener<PortalQueryResultSet<PortalGroup>> callback = new TaskListener<PortalQueryResultSet<PortalGroup>>() {

            @Override
            public void onCompletion(short notificationType, PortalQueryResultSet<PortalGroup> response) {
                notifyCallback(notificationType, response);
            }

            @Override
            public void onError(Throwable throwable) {
                portalListener.onError(throwable);
            }

            public void notifyCallback(short notificationType, PortalQueryResultSet<PortalGroup> response) {
                switch (notificationType) {
                case 1:
                    portalListener.onCallback(response);
                    break;

                default:
                    break;
                }
            }
        };
        PortalGroupsTask task = new PortalGroupsTask(portalParams, sURL, credentials, callback);
        BackgroundExecutors.backgroundPool.submit(task);
    }

    public PortalQueryResultSet<PortalGroup> findGroups(PortalQueryParams portalQueryParams) throws Exception {
        PortalTaskParams portalParams = new PortalTaskParams(this);
        portalParams.setQueryParams(portalQueryParams);
        String sURL = findSharingUrl();
        PortalGroupsTask task = new PortalGroupsTask(portalParams, sURL, credentials);
        return task.fetchGroups();
    }

    public String getUrl() {
        return portalUrl;
    }

    public String findSharingUrl() {
        // Double-checked locking: the unlocked read skips the lock once the URL is known, and the
        // second check under the lock stops two threads from probing at once.
        if (sharingUrl == null) { // 'sharingUrl' is volatile non-final for this line
            synchronized(preVersion162) {
                if (sharingUrl == null) {
                // Loading the version succeeds only if the newer path answers. Any exception,
                // whatever its cause, selects the older path, so a network error here also sets
                // preVersion162 to true.
                try {
                    // from 1.6.2
                    loadVersion(portalUrl + "/sharing/rest");
                    sharingUrl = portalUrl + "/sharing/rest";
                    preVersion162.set(false);
                } catch (Exception e1) {
                    // pre 1.6.2; assume the 'sharing/';
                    sharingUrl = portalUrl + "/sharing";
                    preVersion162.set(true);
                }
                }

                // Reached only when the unlocked check saw no URL. If the credentials have no
                // token service URL yet, one is derived from the sharing URL with http changed to
                // https and "/generateToken" appended.
                if (credentials != null) {
                    if (credentials.getTokenServiceUrl() == null) {
                        if (sharingUrl != null) {
                            String url = sharingUrl.replace("http://", "https://");
                            credentials.setTokenServiceUrl(url + "/generateToken");
                        }
                    }
                }
            }
        }
        return sharingUrl;
    }

    public UserCredentials getCredentials() {
        // Hands out the result of getCopy rather than the stored object, and null when no
        // credentials were given.
        return (credentials==null)?null:credentials.getCopy();
    }
    
    /**
     * When the sharing URL is already known, fills in a missing token service URL on the caller's
     * object, then stores getCopy of it. With no sharing URL yet, findSharingUrl later fills it on
     * the stored object.
     */
    private void applyCredentials(UserCredentials credentials) {
        if (credentials == null) {
            this.credentials = credentials;
        } else {
            if (credentials.getTokenServiceUrl() == null) {
                if (sharingUrl != null) {
                    String url = sharingUrl.replace("http://", "https://");
                    credentials.setTokenServiceUrl(url + "/generateToken");
                }
                // If sharingUrl == null, it is set on a later call to 'findSharingUrl()'.
            }
            this.credentials = credentials.getCopy();
        }
    }

    /**
     * Fetches the signed-in user and keeps it. It returns null without a request when there are no
     * credentials or no user name. While the fetch has yielded null, every call fetches again.
     */
    public PortalUser fetchUser() throws Exception {
        String userName = null;
        if (currentUser == null) {
            if (credentials != null) {
                userName = credentials.getUserName();
                if (userName != null) {
                    if (currentUser == null) {
                        PortalTaskParams portalParams = new PortalTaskParams(this);
                        String findSharingUrl = findSharingUrl();
                        PortalUserTask task = new PortalUserTask(portalParams, findSharingUrl, credentials);
                        currentUser = task.fetchPortalUser();
                    }
                }
            }
        }
        return currentUser;
    }

    /**
     * Fetched on the first call and kept. A fetch that throws leaves info null, so the next call
     * tries again.
     */
    public PortalInfo fetchPortalInfo() throws Exception {
        if (info == null) {
            PortalTaskParams portalParams = new PortalTaskParams(this);
            String findSharingUrl = findSharingUrl();
            PortalInfoTask task = new PortalInfoTask(portalParams, findSharingUrl, credentials);
            info = task.fetchPortalInfo();
        }
        return info;
    }

    /**
     * Unlike findSharingUrl, a failure on the older path is not swallowed here; the exception from
     * the second loadVersion propagates. When the sharing URL is already known, the version is
     * loaded straight from it.
     */
    public String fetchVersion() throws Exception {
        if (version == null) {
            synchronized(preVersion162) {
                if (sharingUrl == null) {
                    try {
                        // from 1.6.2
                        loadVersion(portalUrl + "/sharing/rest");
                        sharingUrl = portalUrl + "/sharing/rest";
                        preVersion162.set(false);
                    } catch (Exception e1) {
                        // pre 1.6.2;
                        sharingUrl = portalUrl + "/sharing";
                        loadVersion(sharingUrl);
                        preVersion162.set(true);
                    }
                } else {
                    loadVersion(sharingUrl);
                }
            }
        }
        return version;
    }

    /**
     * Stores the fetched version in the field as a side effect. The parameter shadows the
     * sharingUrl field and is the URL actually queried.
     */
    private void loadVersion(String sharingUrl) throws Exception {
        PortalTaskParams portalParams = new PortalTaskParams(this);
        CurrentVersionTask task = new CurrentVersionTask(portalParams, sharingUrl, credentials);
        version = task.fetchCurrentVersion();
    }

    /**
     * Requests JSON from the given URL through JsonRequests.getJsonSecure, with an endpoint built
     * from the URL and the current credentials, and returns the parser over the reply.
     */
    public JsonParser sendRequest(String urlString) throws EsriSecurityException, Exception {
        return JsonRequests.getJsonSecure(urlString, null, ServiceEndpoint.create(urlString, credentials)); 
    }

    /**
     * Calls findSharingUrl first so that the flag reflects a completed probe rather than its
     * default of false.
     */
    public boolean isPreVersion162() {
        findSharingUrl();
        return preVersion162.get();
    }
    
    /**
     * Posted counterpart of sendRequest, using the same endpoint built from the current
     * credentials.
     */
    public JsonParser postRequest(String urlString) throws EsriSecurityException, Exception {
        return JsonRequests.requestJsonPosted(urlString, null, true, ServiceEndpoint.create(urlString, credentials));
    }
    
    @Override
    public String toString() {
        return "Portal [portalUrl=" + portalUrl + ", sharingUrl=" + sharingUrl + ", version=" + version + ", credentials=" + credentials + ", currentuser=" + currentUser + ", info=" + info
                + "]";
    }
}

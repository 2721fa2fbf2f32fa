package com.esri.core.tasks.ags.find;

import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.UserCredentials;

import java.util.List;

/**
* A task that finds features and attributes matching search criteria.
*
*/
public class FindTask {
    /**
     * The URL and credentials are fixed at construction and reused by every execute call.
     */
    private String url;
    private UserCredentials credentials;

    /**
     * Credentials stay null, for services that need none.
     */
    public FindTask(String url) {
        this.url = url;
    }

    /**
     *
     * @param url
     *            The URL of the find service.
     * @param credentials
     *            The credentials to use the secure service. Null otherwise.
     * @throws com.esri.core.io.EsriSecurityException
     */
    public FindTask(String url, UserCredentials credentials) throws EsriSecurityException {
        this.url = url;
        this.credentials = credentials;
    }

    /**
     * Runs the find task and returns the results.
     *
     * @param parameters
     *            The find parameters.
     * @return The find results.
     * @throws Exception
     */
    public List<FindResult> execute(FindParameters parameters) throws Exception {
        FindParameters actualParameters = parameters;
        // Each call builds a new internal task around the parameters' request object. The
        // parameters must not be null.
        return new com.esri.core.internal.tasks.requests.find.FindTask(
              actualParameters.getRequest(), url, credentials).executeFind();
    }
}

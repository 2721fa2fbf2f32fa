/*
 * Sends a batch of address records to a locator's geocodeAddresses operation and turns the JSON
 * reply into one BatchGeocodeResult. The form fields come from the given request parameters, such
 * as a GeocodeAddressesParams. The compute method and fetchResult run the same single request.
 */
package com.esri.core.internal.tasks.geocode;

import com.esri.core.internal.io.handler.JsonRequests;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.internal.tasks.RequestParams;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.ags.geocode.BatchGeocodeResult;

import org.codehaus.jackson.JsonParser;

/**
 * Runs the geocodeAddresses operation of a locator service.
 */
public class BatchGeocodeTask extends CallableTask {

    private static final long serialVersionUID = 1L;

    @Override
    public Object compute() throws Exception {
        return fetchResult();
    }

    public BatchGeocodeTask(RequestParams requestParams, String url, UserCredentials userCredentials) {
        this(requestParams, url, userCredentials, null);
    }

    public BatchGeocodeTask(RequestParams requestParams, String url, UserCredentials userCredentials,
            TaskListener taskListener) {
        super(requestParams, url, userCredentials, taskListener);
    }

    /**
     * The operation name is appended to the stored URL, so that URL must be the service base
     * without a trailing slash. Reading the reply is left wholly to BatchGeocodeResult.fromJson.
     */
    public BatchGeocodeResult fetchResult() throws Exception {
        JsonParser jsonParser = JsonRequests.getJsonSecure(getUrl() + "/geocodeAddresses", request.getParams(),
                getRequestHandler());
        return BatchGeocodeResult.fromJson(jsonParser);
    }
}

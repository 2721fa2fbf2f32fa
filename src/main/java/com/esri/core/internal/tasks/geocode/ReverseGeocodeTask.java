/*
 * Sends ReverseGeocodeParams to a locator's reverseGeocode operation and parses the reply into one
 * LocatorReverseGeocodeResult. The compute method and reverseGeocode run the same request.
 */
package com.esri.core.internal.tasks.geocode;

import com.esri.core.internal.io.handler.JsonRequests;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.ags.geocode.LocatorReverseGeocodeResult;

import org.codehaus.jackson.JsonParser;

/**
 * Runs the reverseGeocode operation of a locator service.
 */
public class ReverseGeocodeTask extends CallableTask {
    private static final long serialVersionUID = 1L;

    @Override
    public Object compute() throws Exception {
        return reverseGeocode();
    }

    public ReverseGeocodeTask(ReverseGeocodeParams requestParams, String url, UserCredentials userCredentials) {
        // This form passes a null listener to the four-argument constructor.
        this(requestParams, url, userCredentials, null);
    }

    public ReverseGeocodeTask(ReverseGeocodeParams requestParams, String url, UserCredentials userCredentials,
            TaskListener<LocatorReverseGeocodeResult> taskListener) {
        super(requestParams, url, userCredentials, taskListener);
    }

    public LocatorReverseGeocodeResult reverseGeocode() throws Exception {
        // The operation name is appended directly to the stored URL, and all reading of the reply
        // is left to LocatorReverseGeocodeResult.fromJson.
        JsonParser jsonParser = JsonRequests.getJsonSecure(getUrl() + "/reverseGeocode", request.getParams(),
                getRequestHandler());
        return LocatorReverseGeocodeResult.fromJson(jsonParser);

    }
}

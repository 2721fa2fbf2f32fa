/*
 * Calls a locator's findAddressCandidates operation with QueryParams and reads the JSON reply into
 * a list of LocatorGeocodeResult. The parser walks the top-level object one key at a time and
 * collects each entry of the candidates array. It attaches the reply's spatial reference to every
 * result, whichever of the two keys arrives first.
 */
package com.esri.core.internal.tasks.geocode;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.io.handler.JsonRequests;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.ags.geocode.LocatorGeocodeResult;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Runs the findAddressCandidates operation of a locator service.
 */
public class FindAddressCandidatesTask extends CallableTask {

    private static final long serialVersionUID = 1L;

    @Override
    public Object compute() throws Exception {
        return findAddressCandidates();
    }

    public FindAddressCandidatesTask(QueryParams requestParams, String url, UserCredentials userCredentials) {
        this(requestParams, url, userCredentials, null);
    }

    public FindAddressCandidatesTask(QueryParams requestParams, String url, UserCredentials userCredentials,
            TaskListener<List<LocatorGeocodeResult>> taskListener) {
        super(requestParams, url, userCredentials, taskListener);
    }

    public List<LocatorGeocodeResult> findAddressCandidates() throws Exception {
        JsonParser jsonParser = JsonRequests.getJsonSecure(getUrl() + "/findAddressCandidates", request.getParams(),
                getRequestHandler());
        List<LocatorGeocodeResult> ret = new ArrayList<LocatorGeocodeResult>();

        // A reply that does not open with a JSON object is rejected before any key is read.
        if (!JsonUtils.atObjectStart(jsonParser)) {
            throw new EsriServiceException("This response cannot be parsed.");
        }

        SpatialReference sr = null;
        while (jsonParser.nextToken() != org.codehaus.jackson.JsonToken.END_OBJECT) {
            String key = jsonParser.getCurrentName();
            // This step moves from the field name to its value. Each branch below then starts on
            // that value: the array start, the spatial reference object, or the value to skip.
            jsonParser.nextToken();
            if ("candidates".equals(key)) {
                // Each pass moves to the next element and hands it to fromJson. An empty
                // candidates array adds nothing, so an empty list is returned.
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    LocatorGeocodeResult result = LocatorGeocodeResult.fromJson(jsonParser);
                    if (sr != null)
                        result.setSpatialreference(sr);
                    ret.add(result);
                }
            } else if ("spatialReference".equals(key)) {
                // The spatial reference may come after the candidates, so results already
                // collected are updated here. Results read later are stamped as they are added.
                sr = SpatialReference.fromJson(com.esri.core.internal.util.JsonUtils.readTree(jsonParser).toString());
                if (!ret.isEmpty()) {
                    for (LocatorGeocodeResult result : ret) {
                        result.setSpatialreference(sr);
                    }
                }
            } else {
                // Unknown keys are skipped along with any nested objects or arrays, so the key
                // loop stays on the top level.
                jsonParser.skipChildren();
            }
        }
        return ret;
    }
}

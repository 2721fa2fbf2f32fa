/*
 * Fetches the current status of one geoprocessing job by id. fetchJob reads the job id from the
 * GPJobIdRequest, requests the task URL with "/jobs/" and the id appended, sends no query
 * parameters, and parses the reply into a GPJobResource.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.io.handler.JsonRequests;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;

class GPJobStatusTask extends CallableTask
{
    private static final long serialVersionUID = 1L;

    @Override
    public GPJobResource compute() throws Exception
    {
        return fetchJob();
    }

    public GPJobStatusTask(GPJobIdRequest gpJobIdParams, String url, UserCredentials credentials, TaskListener<GPJobResource> listener)
    {
        super(gpJobIdParams, url, credentials, listener);
        if (gpJobIdParams == null) {
            throw new EsriServiceException("The geoprocess task requires input parameters");
        }
        // GPJobIdRequest.isPost always returns true, so the request passed in is always set again
        // here.
        if (gpJobIdParams.isPost())
        {
            setRequest(gpJobIdParams);
        }
    }

    public GPJobStatusTask(GPJobIdRequest gpJobIdParams, String url, UserCredentials credentials)
    {
        this(gpJobIdParams, url, credentials, null);
    }

    public GPJobResource fetchJob() throws Exception
    {
        GPJobIdRequest param = (GPJobIdRequest) getRequest();
        // A null job id still builds a URL, ending in "/jobs/null".
        GPJobResource result = GPJobResource.fromJson(JsonRequests.getJsonSecure((url + "/jobs/" + param.getJobId()),
                null, getRequestHandler()));

        return result;
    }
}

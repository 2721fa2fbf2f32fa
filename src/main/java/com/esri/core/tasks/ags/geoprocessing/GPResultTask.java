/*
 * Fetches one output parameter of a geoprocessing job. fetchResultParameter takes the job id and
 * parameter name from the GPResultParamRequest and requests the task URL with
 * "/jobs/{id}/results/{name}" appended. It passes the request's getParams as the query and parses
 * the reply with GPParameter.createFromJson.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.io.handler.JsonRequests;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;

class GPResultTask extends CallableTask
{
    private static final long serialVersionUID = 1L;

    @Override
    public GPParameter compute() throws Exception
    {
        return fetchResultParameter();
    }

    public GPResultTask(GPResultParamRequest gpRequestParams, String url, UserCredentials credentials)
    {
        this(gpRequestParams, url, credentials, null);

    }

    public GPResultTask(GPResultParamRequest gpRequestParams, String url, UserCredentials credentials,
            TaskListener<GPParameter> listener)
    {
        super(gpRequestParams, url, credentials, listener);
        if (gpRequestParams == null) {
            throw new EsriServiceException("The geoprocess get result task requires input parameters");
        }
        // GPResultParamRequest.isPost always returns true, so the request is kept and
        // fetchResultParameter can read it.
        if (!gpRequestParams.isPost()) {
            setRequest(null);
        }
    }

    public GPParameter fetchResultParameter() throws Exception
    {
        GPResultParamRequest params = (GPResultParamRequest) getRequest();

        // The job must be non-null here, since its id is read while building the URL.
        return GPParameter.createFromJson(JsonRequests.getJsonSecure((url + "/jobs/" + params.getJob().getJobID()
                + "/results/" + params.getParameterName()), params.getParams(), getRequestHandler()));
    }
}

/*
 * Runs a geoprocessing task synchronously. Both compute and executeAndGetOutputs go through
 * fetchResponse, which sends the GPTaskParams parameters to the task URL with "/execute" appended
 * and parses the reply into a GPResultResource. executeAndGetOutputs also keeps the reply's
 * messages so the inherited getMessages can return them.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.io.handler.JsonRequests;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;

class GPExecuteTask extends GPTaskBase<GPParameter[]>
{
    private static final long serialVersionUID = 1L;

    @Override
    public GPParameter[] compute() throws Exception
    {
        return executeAndGetOutputs();
    }

    public GPExecuteTask(GPTaskParams gpTaskParams, String url, UserCredentials credentials)
    {
        super(gpTaskParams, url, credentials);
    }

    public GPExecuteTask(GPTaskParams gpTaskParams, String url, UserCredentials credentials, TaskListener<GPParameter[]> listener)
    {
        super(gpTaskParams, url, credentials, listener);
        if (gpTaskParams == null) {
            throw new EsriServiceException("The geoprocess execute task requires input parameters");
        }
    }

    public GPParameter[] executeAndGetOutputs() throws Exception
    {
        GPResultResource result = fetchResponse();
        // Stored so getMessages on GPTaskBase reports this run's messages once the call returns.
        this.messages = result.getMessages();

        return result.getOutputParameters();
    }

    GPResultResource fetchResponse() throws Exception
    {
        // The cast holds because the GPTaskBase constructor only accepts a non-null GPTaskParams.
        GPTaskParams params = (GPTaskParams) getRequest();
        return GPResultResource.fromJson(JsonRequests.getJsonSecure((getUrl() + "/execute"),
                params.getParams(), getRequestHandler()));
    }
}

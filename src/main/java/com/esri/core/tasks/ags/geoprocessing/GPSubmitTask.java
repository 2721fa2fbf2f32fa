/*
 * Submits a geoprocessing job and, depending on the request's waitForCompletion flag, either
 * returns the submit status at once or polls until the job finishes.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;

class GPSubmitTask extends GPJobTask<GPJobResource>
{
    private static final long serialVersionUID = 1L;

    @Override
    public GPJobResource compute() throws Exception
    {
        return submitRequest();
    }

    public GPSubmitTask(GPTaskParams gpTaskParams, String url, UserCredentials creds, TaskListener listener)
    {
        super(gpTaskParams, url, creds, listener);
    }

    public GPSubmitTask(GPTaskParams gpTaskParams, String url, UserCredentials creds)
    {
        super(gpTaskParams, url, creds);
    }

    public GPJobResource submitRequest() throws Exception
    {
        // waitForCompletion defaults to true in GPTaskParams; Geoprocessor.submitJob sets it false
        // to get the first status back at once.
        return runJob(((GPTaskParams) getRequest()).isWaitForCompletion());
    }
}

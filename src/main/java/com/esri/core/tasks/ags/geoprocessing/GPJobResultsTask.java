/*
 * Runs a geoprocessing job to completion and then collects its named outputs. submitRequest blocks
 * in runJob until the job reaches a final status. Only on success does it fetch each data output
 * and then each image output, by name and one request each, through GPResultTask. It bundles them
 * with the job status into GPJobResults.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;

import java.util.ArrayList;

class GPJobResultsTask extends GPJobTask
{
    private static final long serialVersionUID = 1L;

    @Override
    public GPJobResults compute() throws Exception
    {
        return submitRequest();
    }

    public GPJobResultsTask(GPTaskParams gpTaskParams, String url, UserCredentials credentials)
    {
        super(gpTaskParams, url, credentials);
    }

    public GPJobResultsTask(GPTaskParams gpTaskParams, String url, UserCredentials credentials, TaskListener listener)
    {
        super(gpTaskParams, url, credentials, listener);
    }

    public GPJobResults submitRequest() throws Exception
    {
        // Passing true makes runJob poll until the job is cancelled, deleted, failed, succeeded or
        // timed out.
        GPJobResource jobResult = runJob(true);
        GPTaskParams params = (GPTaskParams) getRequest();
        ArrayList<GPParameter> outputList = new ArrayList<GPParameter>();

        // For any other final status no outputs are requested, and the result carries an empty
        // parameter array.
        if (jobResult.getJobStatus() == GPJobResource.JobStatus.SUCCEEDED) {
            String[] dataParamNames = params.getDataParamNames();
            String[] imageParamNames = params.getImageParamNames();
            // A null name array is skipped, so a task with only data or only image outputs needs
            // just one of the arrays.
            if (dataParamNames != null) {
                for (String paramName : dataParamNames)
                    outputList.add(fetchDataParameter(jobResult, paramName));
            }
            if (imageParamNames != null) {
                for (String paramName : imageParamNames)
                    outputList.add(fetchImageParameter(jobResult, paramName));
            }
        }

        // Data outputs come first, then image outputs, each in the order of its name array.
        return new GPJobResults(jobResult, outputList.toArray(new GPParameter[0]));
    }

    private GPParameter fetchImageParameter(GPJobResource status, String paramName) throws Exception
    {
        // Passing true leaves returnType out of the result request, while fetchDataParameter's
        // false asks for returnType=data.
        GPResultParamRequest requestParam = new GPResultParamRequest(status, paramName, true);

        GPResultTask task = new GPResultTask(requestParam, url, credentials);
        return task.fetchResultParameter();
    }

    private GPParameter fetchDataParameter(GPJobResource status, String paramName) throws Exception
    {
        GPResultParamRequest requestParam = new GPResultParamRequest(status, paramName, false);

        GPResultTask task = new GPResultTask(requestParam, url, credentials);
        return task.fetchResultParameter();
    }
}

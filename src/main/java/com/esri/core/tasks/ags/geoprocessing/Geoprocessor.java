package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.io.handler.JsonRequests;
import com.esri.core.internal.io.handler.ServiceEndpoint;
import com.esri.core.io.UserCredentials;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An interface to the ArcGIS Server REST API for executing a geoprocessing
 * (GP) task in ArcGIS Server.
 */
public class Geoprocessor
{
    private String url;
    private UserCredentials credentials;

    private SpatialReference outSR;

    private SpatialReference processSR;

    public Geoprocessor(String url)
    {
        this.url = url;
    }

    /**
     * Keeps creds.getCopy() rather than the caller's object; null credentials stay null.
     */
    public Geoprocessor(String url, UserCredentials creds)
    {
        this.url = url;
        credentials = (null == creds ? null : creds.getCopy());
    }

    /**
     * Returns the URL to the REST endpoint of the geoprocessing task
     * 
     * @return url to the geoprocessing REST endpoint
     */
    public String getUrl()
    {
        return url;
    }

    /**
     * Sets the URL to the REST endpoint for the geoprocessing service
     * 
     * @param url
     */
    public void setUrl(String url)
    {
        this.url = url;
    }

    /**
     * Returns the sptial reference for the output geometries.
     * 
     * @return spatial reference used for the output geometries from geoprocessor
     *         execution
     */
    public SpatialReference getOutSR()
    {
        return outSR;
    }

    /**
     * Returns the sptial reference for processing the results.
     * 
     * @return spatial reference used for processing the results
     */
    public SpatialReference getProcessSR()
    {
        return processSR;
    }

    /**
     * Sets the value for the spatial reference used for the output geometries
     * from the geoprocessing execution
     * 
     * @param sr
     *            spatial reference
     */
    public void setOutSR(SpatialReference sr)
    {
        this.outSR = sr;
    }

    /**
     * Sets the value for the spatial reference used for processing the results
     * 
     * @param sr
     *            spatial reference
     */
    public void setProcessSR(SpatialReference sr)
    {
        this.processSR = sr;
    }

    /**
     * Executes the geoprocessing task and waits for its completion.
     * 
     * @param inputs
     *            geoprocessing input parameters
     * @return GPResultResource that contains geoprocessing result
     *         when geoprocessing task is completed
     */
    public GPResultResource execute(List<GPParameter> inputs) throws Exception
    {
        // Parameters are rebuilt on every call, with outSR and processSR as they are at call time.
        // A null inputs list makes GPTaskParams report non-POST, and GPTaskBase then throws
        // EsriServiceException.
        GPTaskParams gp = new GPTaskParams(inputs);
        gp.setOutSR(outSR);
        gp.setProcessSR(processSR);
        return new GPExecuteTask(gp, url, credentials).fetchResponse();
    }

    /**
     * Submits the geoprocessing job to the server and returns the status of the
     * job
     * 
     * @param inputs geoprocessing input parameters
     * @return GPJobResource that contains geoprocessing job status
     */
    public GPJobResource submitJob(List<GPParameter> inputs) throws Exception
    {
        GPTaskParams gp = new GPTaskParams(inputs);
        gp.setOutSR(outSR);
        gp.setProcessSR(processSR);
        // With waitForCompletion false, runJob returns the status from the submit response without
        // polling.
        gp.setWaitForCompletion(false);
        return new GPSubmitTask(gp, url, credentials).submitRequest();
    }

    /**
     * Checks the status of the executing geoprocessing job
     * 
     * @param jobId
     *            id of the geoprocessing job to be checked
     * @return status of the job indicated by the jobId parameter
     */
    public GPJobResource checkJobStatus(String jobId) throws Exception
    {
        // The job id goes into the status URL path exactly as given.
        GPJobIdRequest id = new GPJobIdRequest(jobId);
        return new GPJobStatusTask(id, url, credentials).fetchJob();
    }

    /**
     *  Gets the result generated from the geoprocessing execution for 
     *  the specified output parameter
     */
    public GPParameter getResultData(String jobId, String parameterName) throws Exception
    {
        return fetchResultParameter(jobId, parameterName, false);
    }

    /**
     * Gets the result image service infromation object from the result image
     *  generated from the geoprocessing execution for 
     *  the specified output parameter
     */
    public GPParameter getResultImage(String jobId, String parameterName) throws Exception
    {
        return fetchResultParameter(jobId, parameterName, true);
    }
    
    /**
     * Requests <url>/jobs/<jobId>/results/<paramName>. For example, jobId "j1" and paramName "out"
     * give ".../jobs/j1/results/out". When returnAsImage is false, returnType=data is added. outSR
     * is sent only when it is set and its ID is 0 or more, so a negative ID leaves it out.
     */
    private GPParameter fetchResultParameter(String jobId, String paramName, boolean returnAsImage) throws Exception
    {
        Map<String, String> params = new HashMap<String, String>();
        if (!returnAsImage) {
            params.put("returnType", "data");
        }
        if (outSR != null && outSR.getID() >= 0) {
            params.put("outSR", String.valueOf(outSR.getID()));
        }

        return GPParameter.createFromJson(JsonRequests.getJsonSecure(url + "/jobs/" + jobId + "/results/" + paramName,
                params, ServiceEndpoint.create(url, credentials)));
    }
}

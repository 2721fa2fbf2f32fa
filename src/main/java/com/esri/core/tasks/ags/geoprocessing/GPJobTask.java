/*
 * Drives an asynchronous geoprocessing job. runJob posts the request parameters to the submitJob
 * endpoint, saves the returned job id, reports the first status, and then either returns at once
 * or polls the job endpoint until it reaches a final status. Status callbacks receive each status
 * with only the messages not delivered before, tracked through messageOffset. cancelJob and
 * getJobStatus use the job id saved by runJob, so runJob must come first. The last status's
 * messages go into the inherited messages field.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.io.handler.JsonRequests;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;

import java.util.Calendar;

abstract class GPJobTask<T> extends GPTaskBase<T>
{
    private static final long serialVersionUID = 1L;
    /**
     * Set by runJob from the submit response; the jobs URLs for cancelling, status checks and
     * polling are all built from it.
     */
    private String jobId;
    /**
     * Count of messages already passed to the status callback; runJob resets it to 0 before the
     * first notification.
     */
    private int messageOffset = -1;
    private GPJobStatusCallback statusCallback;
    private static final boolean verbose = false;

    public GPJobTask(GPTaskParams gpTaskParams, String url, UserCredentials creds)
    {
        super(gpTaskParams, url, creds);
    }

    public GPJobTask(GPTaskParams gpTaskParams, String url, UserCredentials creds, TaskListener<T> listener)
    {
        super(gpTaskParams, url, creds, listener);
    }

    public void setStatusCallback(GPJobStatusCallback statusCallback)
    {
        this.statusCallback = statusCallback;
    }

    /**
     * Fetches the status once; any failure is printed and null is returned instead of throwing.
     */
    public GPJobResource.JobStatus getJobStatus()
    {
        GPJobResource jobResults = null;
        GPJobResource.JobStatus jobStatus = null;
        try {
            jobResults = fetchJobStatus(jobId);
            jobStatus = jobResults.getJobStatus();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return jobStatus;
    }

    /**
     * Cancels a job that is running.
     */
    public void cancelJob() throws Exception
    {
        JsonRequests.getJsonSecure(getUrl() + "/jobs/" + jobId + "/cancel", null, getRequestHandler());
    }

    /**
     * Submit the geoprocessing job.
     */
    protected GPJobResource runJob(boolean synch) throws Exception
    {
        GPJobResource status = submitRequest();
        messageOffset = 0;
        notifyStatus(status);

        jobId = status.getJobID();
        // With synch false the submit response is returned as is. Otherwise the poll interval
        // comes from GPTaskParams, which is 1000 ms unless changed.
        return !synch ? status : pollUntilDone(status, ((GPTaskParams) getRequest()).getPollIntervalMillis());
    }

    protected GPJobResource pollUntilDone(GPJobResource status, float pollInterval)
    {
        // The loop checks the clock on each pass and fetches only after pollInterval milliseconds
        // have passed since the last fetch. With 1000 ms the job is queried about once a second
        // until it finishes.
        long currentTimeStamp = Calendar.getInstance().getTimeInMillis();
        Calendar.getInstance().getTimeInMillis();
        Calendar.getInstance().getTimeInMillis();
        boolean jobInProgress = true;
        GPJobResource jobResults = status;
        // If this first fetch fails, the status passed in decides the first loop test.
        try {
            jobResults = fetchJobStatus(jobId);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        GPJobResource.JobStatus jobStatus = jobResults.getJobStatus();
        // poll the job status until it reaches a final state
        while (jobInProgress) {
            // Any of these five statuses ends the loop; every other status, null included, keeps
            // polling.
            if ((!(GPJobResource.JobStatus.CANCELLED.equals(jobStatus)))
                    && (!(GPJobResource.JobStatus.DELETED.equals(jobStatus)))
                    && (!(GPJobResource.JobStatus.FAILED.equals(jobStatus)))
                    && (!(GPJobResource.JobStatus.SUCCEEDED.equals(jobStatus)))
                    && (!(GPJobResource.JobStatus.TIMED_OUT.equals(jobStatus)))) {
                if ((Calendar.getInstance().getTimeInMillis() - currentTimeStamp) >= pollInterval) {
                    try {
                        jobResults = fetchJobStatus(jobId);
                        jobStatus = jobResults.getJobStatus();
                        notifyStatus(jobResults);
                    }
                    catch (Exception ex) {
                        // A failed fetch keeps the previous status and is retried after the next
                        // interval, because the timestamp below is still reset.
                        ex.printStackTrace();
                    }

                    currentTimeStamp = Calendar.getInstance().getTimeInMillis();
                }
            }
            else {
                jobInProgress = false;
            }
        }
        // Only the final status's messages are kept here; intermediate ones reach only the
        // callback.
        this.messages = jobResults.getMessages();
        return jobResults;
    }

    private void notifyStatus(GPJobResource msg)
    {
        if (statusCallback != null) {
            GPMessage[] msgs = null;
            msgs = msg.getMessages();
            GPMessage[] incoming = null;
            // With no messages the callback still fires, with incoming null and the offset
            // unchanged.
            int msgCount = msgs == null ? 0 : msgs.length;
            if (msgCount > 0) {
                // Copies only the messages past the offset. If the first status has 5 messages and
                // a later one has 8, the callback gets all 5, then the 3 at indexes 5 to 7.
                incoming = new GPMessage[msgCount - messageOffset];
                for (int i = messageOffset, j = 0; i < msgCount; ++i, ++j) {
                    incoming[j] = msgs[i];
                }
                messageOffset = msgCount;
            }
            statusCallback.statusUpdated(msg, incoming);
        }
    }

    private GPJobResource submitRequest() throws Exception
    {
        GPTaskParams params = (GPTaskParams) getRequest();
        GPJobResource result = GPJobResource.fromJson(JsonRequests.getJsonSecure((getUrl() + "/submitJob"),
                params.getParams(), getRequestHandler()));
        return result;
    }

    private GPJobResource fetchJobStatus(String jobId) throws Exception
    {
        GPTaskParams params = (GPTaskParams) getRequest();
        GPJobResource result = GPJobResource.fromJson(JsonRequests.getJsonSecure((getUrl() + "/jobs/" + jobId), null,
                getRequestHandler()));
        return result;
    }
}

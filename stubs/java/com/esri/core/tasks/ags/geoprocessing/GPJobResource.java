// Stand-in for com.esri.core.tasks.ags.geoprocessing.GPJobResource of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.tasks.ags.geoprocessing;

import java.util.ArrayList;
import java.util.List;

import com.esri.core.internal.util.JsonUtils;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;

/** A geoprocessing job's id, status and messages, as the job resource returns them. */
public class GPJobResource {

  public enum JobStatus {
    NEW("esriJobNew"), SUBMITTED("esriJobSubmitted"), WAITING("esriJobWaiting"), EXECUTING("esriJobExecuting"),
    SUCCEEDED("esriJobSucceeded"), FAILED("esriJobFailed"), TIMED_OUT("esriJobTimedOut"),
    CANCELLING("esriJobCancelling"), CANCELLED("esriJobCancelled"), DELETING("esriJobDeleting"),
    DELETED("esriJobDeleted");

    final String value;

    JobStatus(String value) { this.value = value; }

    static JobStatus fromString(String s) {
      for (JobStatus j : values())
        if (j.value.equals(s)) return j;
      return null;
    }
  }

  String jobID;
  JobStatus jobStatus;
  GPMessage[] messages;

  public String getJobID() { return jobID; }

  public JobStatus getJobStatus() { return jobStatus; }

  public GPMessage[] getMessages() { return messages; }

  public static GPJobResource fromJson(JsonParser parser) throws Exception {
    JsonNode n = JsonUtils.readTree(parser);
    GPJobResource r = new GPJobResource();
    r.jobID = n.path("jobId").getTextValue();
    r.jobStatus = JobStatus.fromString(n.path("jobStatus").getTextValue());
    List<GPMessage> msgs = new ArrayList<GPMessage>();
    for (JsonNode m : n.path("messages"))
      msgs.add(GPMessage.fromJson(JsonUtils.createParserFromString(m.toString())));
    r.messages = msgs.toArray(new GPMessage[0]);
    return r;
  }
}

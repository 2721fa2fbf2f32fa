// Stand-in for com.esri.core.internal.tasks.requests.query.RelationshipRequest of the ArcGIS mapping SDK
// (ArcGIS Runtime for Android), which can't be had: only the members the tree calls.
package com.esri.core.internal.tasks.requests.query;

import java.util.LinkedHashMap;
import java.util.Map;

import com.esri.core.internal.io.handler.JsonRequests;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.FeatureSet;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;

/** Runs {layer url}/queryRelatedRecords: the related records of each object id, as feature sets. */
public class RelationshipRequest extends CallableTask<Map<Integer, FeatureSet>> {

  private static final long serialVersionUID = 1L;

  public RelationshipRequest(RelationshipParams params, String url, UserCredentials credentials) {
    super(params, url, credentials);
  }

  @Override
  public Map<Integer, FeatureSet> compute() throws Exception { return execute(); }

  public Map<Integer, FeatureSet> execute() throws Exception {
    JsonNode root = JsonUtils.readTree(JsonRequests.requestJsonOrPost(url + "/queryRelatedRecords", request.getParams(),
        getRequestHandler(), request.isPost()));
    Map<Integer, FeatureSet> result = new LinkedHashMap<Integer, FeatureSet>();
    for (JsonNode group : root.path("relatedRecordGroups")) {
      JsonParser p = JsonUtils.createParserFromString("{\"features\":" + group.path("relatedRecords").toString() + "}");
      p.nextToken();
      result.put(group.path("objectId").getIntValue(), FeatureSet.fromJson(p));
    }
    return result;
  }
}

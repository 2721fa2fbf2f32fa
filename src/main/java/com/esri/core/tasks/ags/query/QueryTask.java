package com.esri.core.tasks.ags.query;

import com.esri.core.internal.tasks.requests.query.PushCallback;
import com.esri.core.internal.tasks.requests.query.QueryRequest;
import com.esri.core.internal.tasks.requests.query.RelationshipParams;
import com.esri.core.internal.tasks.requests.query.RelationshipRequest;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.FeatureSet;

import java.util.Map;

/**
 * A class for executing regular {@link Query} requests as well as
 * {@link RelationshipQuery} requests against a specific server feature/map service layer.
 */
public class QueryTask {

	/**
	 * The url and credentials are fixed per task and are passed to every request it builds.
	 */
	String url;
	UserCredentials credentials;

	/**
	 * Constructor.
	 * @param url The url of the feature/map service layer resource for this task.
	 */
	public QueryTask(String url){
		this.url = url;
	}

	/**
	 * Constructor with user credentials.
	 * @param url The url of the feature/map service layer resource for this task.
	 * @param credentials The credentials the query task uses when requests are issued;
	 * a copy of them is kept.
	 * @throws EsriSecurityException
	 */
	public QueryTask(String url, UserCredentials credentials) throws EsriSecurityException {
		this.url = url;
		// Null credentials stay null; otherwise the task keeps what getCopy returns rather than
		// the caller's object.
		this.credentials = credentials == null ? null : credentials.getCopy();
	}

	/**
	* Executes a query task.
	* @param query A query object representing the query criteria.
	* @return A feature set.
	* @throws Exception
	*/
  public FeatureSet execute(Query query) throws Exception
  {
    // A new request is built on each call from the query's parameters as they are at that moment;
    // a null query throws NullPointerException here.
    PushCallback params = query.getInternalQuery();
    org.codehaus.jackson.JsonParser parser = com.esri.core.internal.io.handler.JsonRequests.requestJsonOrPost(url + "/query",
        params.getParams(), com.esri.core.internal.io.handler.ServiceEndpoint.create(url, credentials), params.isPost());
    try {
      return FeatureSet.fromJson(parser);
    } finally {
      parser.close();
    }
  }


	/**
	* Executes a query relationship task.
	* @param query A relationship query object representing the query criteria.
	* @return A map of feature sets keyed by integer id.
	* @throws Exception
	*/
	public Map<Integer, FeatureSet> executeRelationshipQuery(RelationshipQuery query) throws Exception {
		// Same pattern as execute: one new request per call, built from the relationship query's
		// parameters at call time.
		RelationshipParams params = query.getInternalQuery();
		RelationshipRequest request = new RelationshipRequest(params, url, credentials);
		return request.execute();
	}

}

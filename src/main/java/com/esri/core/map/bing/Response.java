package com.esri.core.map.bing;

import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.EsriServiceException;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Represents a response from Bing Maps REST services. This class is NOT thread
 * safe.
 * 
 * @param <V>
 *            The type of the result object returned from Bing Maps REST
 *            services.
 */
public class Response<V extends Result> {

	private Class<V> resultClass;
	private String authenticationResultCode;
	private URL brandLogoUri;
	private String copyright;
	private int statusCode;
	private String statusDescription;
	private String traceId;
	private List<V> results;
	/**
	 * Stays -1 until setOutSR is called. Every result receives this value, so it must be set
	 * before fromJson.
	 */
	private int outSR = -1;

	/**
	 * Initializes a new instance of this class.
	 */
	public Response(Class<V> resultClass) {
		this.resultClass = resultClass;
	}

	/**
	 * @return the authenticationResultCode
	 */
	public String getAuthenticationResultCode() {
		return authenticationResultCode;
	}

	/**
	 * @return the brandLogoUri
	 */
	public URL getBrandLogoUri() {
		return brandLogoUri;
	}

	/**
	 * @return the copyright
	 */
	public String getCopyright() {
		return copyright;
	}

	/**
	 * @return the statusCode
	 */
	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * @return the statusDescription
	 */
	public String getStatusDescription() {
		return statusDescription;
	}

	/**
	 * @return the traceId
	 */
	public String getTraceId() {
		return traceId;
	}

	/**
	 * @return the results
	 */
	public List<V> getResults() {
		return results;
	}

	/**
	 * @return the outSR
	 */
	public int getOutSR() {
		return outSR;
	}

	/**
	 * @param outSR
	 *            the outSR to set
	 */
	public void setOutSR(int outSR) {
		this.outSR = outSR;
	}

	/**
	 * Fills this response in place. Throws EsriServiceException unless the parser is at an object
	 * start; a malformed brandLogoUri throws MalformedURLException.
	 */
	public void fromJson(JsonParser jp) throws Exception {
		if (!JsonUtils.atObjectStart(jp)) {
			throw new EsriServiceException("This response cannot be parsed.");
		}

		while (jp.nextToken() != JsonToken.END_OBJECT) {
			final String name = jp.getCurrentName();

			jp.nextToken();

			if ("authenticationResultCode".equals(name)) {
				this.authenticationResultCode = jp.getText();
			} else if ("brandLogoUri".equals(name)) {
				this.brandLogoUri = new URL(jp.getText());
			} else if ("copyright".equals(name)) {
				this.copyright = jp.getText();
			} else if ("statusCode".equals(name)) {
				this.statusCode = jp.getIntValue();
			} else if ("statusDescription".equals(name)) {
				this.statusDescription = jp.getText();
			} else if ("traceId".equals(name)) {
				this.traceId = jp.getText();
			} else if ("resourceSets".equals(name)) {
				// read resourceSets list
				this.results = new ArrayList<V>();

				// Resources from every set are flattened into one results list, in order.
				while (jp.nextToken() != JsonToken.END_ARRAY) {
					while (jp.nextToken() != JsonToken.END_OBJECT) {
						String resourceSetName = jp.getCurrentName();
						jp.nextToken();

						// read a particular resource set
						if ("resources".equals(resourceSetName)) {
							// read resources list
							while (jp.nextToken() != JsonToken.END_ARRAY) {
								// Each result is created reflectively, so V needs an accessible
								// no-argument constructor. Its fromJson must stop on the
								// resource's END_OBJECT so this loop lands on the next resource.
								V builder = resultClass.newInstance();
								builder.fromJson(jp, this.outSR);
								this.results.add(builder);
							}
						} else {
							jp.skipChildren();
						}

					}
				}
			} else {
				jp.skipChildren();
			}
		}
	}
}

package com.esri.core.portal;

import java.util.List;

/**
 * The Class PortalQueryResultSet represents the result set from a
 * {@link PortalQueryParams} search.
 * 
 * @param <T>
 *            the generic type
 */
public class PortalQueryResultSet<T> {

	PortalQueryParams queryParams;

	/**
	 * May be null. It is stored exactly as passed to the constructor or setter.
	 */
	PortalQueryParams nextQueryParams;

	int totalResults;

	List<T> results;

	/**
	 * The list and params are stored as given, not copied. Later changes to the caller's list show
	 * up in getResults, equals and hashCode.
	 */
	public PortalQueryResultSet(PortalQueryParams params,
			PortalQueryParams nextQueryParams, int totalResults, List<T> results) {
		this.queryParams = params;
		this.nextQueryParams = nextQueryParams;
		this.totalResults = totalResults;
		this.results = results;
	}

	/**
	 * Gets the query params.
	 * 
	 * @return the queryParams
	 */
	public PortalQueryParams getQueryParams() {
		return queryParams;
	}

	/**
	 * Sets the query params.
	 * 
	 * @param queryParams
	 *            the queryParams to set
	 */
	void setQueryParams(PortalQueryParams queryParams) {
		this.queryParams = queryParams;
	}

	/**
	 * Gets the next query params.
	 * 
	 * @return the nextQueryParams
	 */
	public PortalQueryParams getNextQueryParams() {
		return nextQueryParams;
	}

	/**
	 * Sets the next query params.
	 * 
	 * @param nextQueryParams
	 *            the nextQueryParams to set
	 */
	void setNextQueryParams(PortalQueryParams nextQueryParams) {
		this.nextQueryParams = nextQueryParams;
	}

	/**
	 * Gets the total results.
	 * 
	 * @return the totalResults
	 */
	public int getTotalResults() {
		return totalResults;
	}

	/**
	 * Sets the total results.
	 * 
	 * @param totalResults
	 *            the totalResults to set
	 */
	void setTotalResults(int totalResults) {
		this.totalResults = totalResults;
	}

	/**
	 * Gets the results.
	 * 
	 * @return the results
	 */
	public List<T> getResults() {
		return results;
	}

	/**
	 * Sets the results.
	 * 
	 * @param results
	 *            the results to set
	 */
	void setResults(List<T> results) {
		this.results = results;
	}

	/**
	 * All four fields are mutable through the setters. Changing one changes the hash, so avoid
	 * that while the set is a key in a hash-based collection.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((nextQueryParams == null) ? 0 : nextQueryParams.hashCode());
		result = prime * result
				+ ((queryParams == null) ? 0 : queryParams.hashCode());
		result = prime * result + ((results == null) ? 0 : results.hashCode());
		result = prime * result + totalResults;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The type argument is erased at runtime, so result sets of different element types
		// compare equal when their fields match.
		if (!(obj instanceof PortalQueryResultSet<?>))
			return false;
		PortalQueryResultSet<?> other = (PortalQueryResultSet<?>) obj;
		if (nextQueryParams == null) {
			if (other.nextQueryParams != null)
				return false;
		} else if (!nextQueryParams.equals(other.nextQueryParams))
			return false;
		if (queryParams == null) {
			if (other.queryParams != null)
				return false;
		} else if (!queryParams.equals(other.queryParams))
			return false;
		if (results == null) {
			if (other.results != null)
				return false;
		} else if (!results.equals(other.results))
			return false;
		if (totalResults != other.totalResults)
			return false;
		return true;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("PortalQueryResultSet [queryParams=");
		builder.append(queryParams);
		builder.append(", nextQueryParams=");
		builder.append(nextQueryParams);
		builder.append(", totalResults=");
		builder.append(totalResults);
		builder.append(", results=");
		builder.append(results);
		builder.append("]");
		return builder.toString();
	}

}

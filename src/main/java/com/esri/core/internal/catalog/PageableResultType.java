package com.esri.core.internal.catalog;

import org.codehaus.jackson.JsonParser;

/**
 * Interface for paging support.
 * 
 * 
 */
public interface PageableResultType {
	/**
	 * Compares this element with another for order.
	 * 
	 * @param something
	 *            The arbitrary object type to be compared against.
	 * @return Returns a negative integer, zero, or a positive integer as this object is less than, equal to, or greater
	 *         than the specified object.
	 */
	public <T extends PageableResultType> int compare(T something);

	/**
	 * Parses json that describes the object values from a jsonparser.
	 * 
	 * @param jsonParser
	 *            The jsonparser from which the object is extracted.
	 * @param filter
	 *            For filtering by Item Type
	 * @param catalog
	 *            For signed in apis
	 * @throws Exception
	 *             If parse fails.
	 */

	public boolean fromJson(JsonParser jsonParser, Filter filter, Catalog catalog)
			throws Exception;
}

package com.esri.core.map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Defines a range of valid values for an attribute.
 */
public class RangeDomain extends Domain {

	private static final long serialVersionUID = 1L;
	private double minValue;
	private double maxValue;

	public RangeDomain(String name, double min, double max) {
		this.domainName = name;
		this.minValue = min;
		this.maxValue = max;
	}
	
	/**
	 * Used by fromJson. Both bounds start at 0.0 and domainName is left unset.
	 */
	public RangeDomain(){
		
	}

	/**
	 * Gets min-value range of the domain.
	 * 
	 * @return min-value range of the domain.
	 */
	public double getMinValue() {
		return this.minValue;
	}

	/**
	 * Gets max-value range of the domain.
	 * 
	 * @return max-value range of the domain.
	 */
	public double getMaxValue() {
		return this.maxValue;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("RangeDomain: [ "); //$NON-NLS-1$
		builder.append("domainName:"); //$NON-NLS-1$
		builder.append(this.domainName);
		builder.append(", minValue:"); //$NON-NLS-1$
		builder.append(this.minValue);
		builder.append(", maxValue:"); //$NON-NLS-1$
		builder.append(this.maxValue);
		builder.append(" ]"); //$NON-NLS-1$

		return builder.toString();
	}

	/**
	 * Expects the parser on an array of the form [min, max]; for example [0, 100] gives min 0 and
	 * max 100. Any other token returns null. An empty array leaves both bounds at 0. Each further
	 * pair of numbers overwrites the bounds read earlier.
	 */
	public static RangeDomain fromJson(JsonParser node) throws Exception {
		RangeDomain rangeDomain = new RangeDomain();
		if (node.getCurrentToken() != JsonToken.START_ARRAY) {
			return null;
		}

		while (node.nextToken() != JsonToken.END_ARRAY) {
			rangeDomain.minValue = node.getDoubleValue();
			node.nextToken();
			rangeDomain.maxValue = node.getDoubleValue();
		}

		return rangeDomain;
	}
}

package com.esri.core.tasks.ags.na;

import com.esri.core.internal.util.JsonUtils;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * The AttributeParameterValue class defines values for a given network ID
 * attribute.
 */
public class AttributeParameterValue {

	/* Name of the network attribute the parameter belongs to. */
	private String attributeName;

	/* Parameter Name or raw data field of the parameter value for the named
	 * attribute.
	 */
	private String parameterName;

	/* A value of the parameter. */
	private String value;

	/**
	 * Default constructor.
	 */
	public AttributeParameterValue() {
	}

	/**
	 * Creates an attribute parameter value object.
	 * 
	 * @param attributeName
	 *            the attribute name
	 * @param parameterName
	 *            the parameter name or raw data field of the parameter value
	 *            for the named attribute
	 * @param value
	 *            a value of the parameter
	 */
	public AttributeParameterValue(String attributeName, String parameterName, String value)
	{
		this.attributeName = attributeName;
		this.parameterName = parameterName;
		this.value = value;
	}

	public String getAttributeName()
	{
		return attributeName;
	}

	public void setAttributeName(String attributeName)
	{
		this.attributeName = attributeName;
	}

	public String getParameterName()
	{
		return parameterName;
	}

	/**
	 * Writes parameterName, the same field that getParameterName reads.
	 */
	public void setParamterName(String paramterName)
	{
		this.parameterName = paramterName;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	/**
	 * Reads one JSON object and returns null if the parser is not at an object start. Fields that
	 * are not in the JSON stay null.
	 */
	public static AttributeParameterValue fromJson(JsonParser jp) throws Exception
	{
		AttributeParameterValue _ret = null;
		String _fieldName;

		if (!JsonUtils.atObjectStart(jp)) {
			return _ret;
		}

		_ret = new AttributeParameterValue();
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			_fieldName = jp.getCurrentName();
			/** move to value */
			jp.nextToken();
			if ("attributeName".equals(_fieldName)) {
				_ret.attributeName = jp.getText();
			} else if ("parameterName".equals(_fieldName)) {
				_ret.parameterName = jp.getText();
			} else if ("value".equals(_fieldName)) {
				_ret.value = jp.getText();
			} else {
				// Unknown fields are skipped. skipChildren consumes a nested object or array
				// whole, so the loop's next token is the next field name.
				jp.skipChildren();
			}
		}

		return _ret;
	}

	/**
	 * Hash and equals cover the same three fields and treat null as a value, so equal objects
	 * always hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((attributeName == null) ? 0 : attributeName.hashCode());
		result = prime * result
				+ ((parameterName == null) ? 0 : parameterName.hashCode());
		result = prime * result + ((value == null) ? 0 : value.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AttributeParameterValue other = (AttributeParameterValue) obj;
		if (attributeName == null) {
			if (other.attributeName != null)
				return false;
		} else if (!attributeName.equals(other.attributeName))
			return false;
		if (parameterName == null) {
			if (other.parameterName != null)
				return false;
		} else if (!parameterName.equals(other.parameterName))
			return false;
		if (value == null) {
			if (other.value != null)
				return false;
		} else if (!value.equals(other.value))
			return false;
		return true;
	}

}

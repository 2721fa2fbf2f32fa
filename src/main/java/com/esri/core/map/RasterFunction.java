package com.esri.core.map;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.Map;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.MappingJsonFactory;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Describes the RasterFunction and its associated arguments.
 */
public class RasterFunction implements Serializable {

	private static final long serialVersionUID = 1L;

	// JSON representation
	String functionName;
	/**
	 * This holds raw JSON object text, which toJson writes verbatim without validation.
	 * argumentsAsMap is the structured alternative.
	 */
	String arguments;
	Map<String, Object> argumentsAsMap;
	String variableName;

	/**
	 * Constructs an empty raster function
	 */
	public RasterFunction() {
	}

	/**
	 * Constructs a raster function by copying the function name, arguments
	 * and variable name of an existing one.
	 * 
	 * @param params
	 *            The raster function to copy.
	 */
	public RasterFunction(RasterFunction params) {
		// argumentsAsMap is not copied. The copy keeps only the string arguments, so its JSON can
		// differ from the source's.
		if (params != null) {
			this.functionName = params.functionName;
			this.arguments = params.arguments;
			this.variableName = params.variableName;
		}
	}

	/**
	 * Gets the name of the raster function to apply.
	 * 
	 * @return the name of the raster function.
	 */
	public String getFunctionName() {
		return functionName;
	}

	/**
	 * Sets the name of the raster function to apply.
	 * 
	 * @param functionName
	 *            the name of the raster function.
	 */
	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	/**
	 * Gets a JSON object of arguments associated with the raster function.
	 * 
	 * @return the JSON object.
	 * 
	 * @see #getArgumentsAsMap()
	 */
	public String getArguments() {
		return arguments;
	}

	/**
	 * Sets a JSON object of arguments associated with the raster function.
	 * 
	 * @param arguments
	 *            the JSON object.
	 * 
	 * @see #setArgumentsAsMap(Map)
	 */
	public void setArguments(String arguments) {
		this.arguments = arguments;
	}

	/**
	 * Gets a Map object of arguments associated with the raster function.
	 * 
	 * @return the Map object.
	 */
	public Map<String, Object> getArgumentsAsMap() {
		return argumentsAsMap;
	}

	/**
	 * Sets a Map object of arguments associated with the raster function.
	 * A non-empty map takes precedence over {@link #setArguments(String)}.
	 * 
	 * @param arguments
	 *            the Map object.
	 */
	public void setArgumentsAsMap(Map<String, Object> arguments) {
		this.argumentsAsMap = arguments;
	}

	/**
	 * Gets the variable name which can be used in an algebraic function.
	 * 
	 * @return the variable name.
	 */
	public String getVariableName() {
		return variableName;
	}

	/**
	 * Sets the variable name which can be used in an algebraic function.
	 * 
	 * @param name
	 *            the variable name.
	 * 
	 */
	public void setVariableName(String name) {
		this.variableName = name;
	}

	/**
	 * Returns the JSON representation of this raster function.
	 * 
	 * @return The JSON representation of this raster function.
	 * @throws IOException
	 * @throws JsonGenerationException
	 */
	public String toJson() throws JsonGenerationException, IOException {
		StringWriter writer = new StringWriter();
		MappingJsonFactory factory = new MappingJsonFactory();
		JsonGenerator generator = factory.createJsonGenerator(writer);

		generator.writeStartObject();

		if (functionName != null && functionName.length() > 0) {
			generator.writeStringField("rasterFunction", functionName);
		}

		// A non-empty map wins over the string form. If both are set, only the map is written, and
		// an empty map falls through to the string.
		if (argumentsAsMap != null && argumentsAsMap.size() > 0) {
			generator.writeFieldName("rasterFunctionArguments");
			ObjectMapper mapper = new ObjectMapper();
			// The map is written as a nested JSON object, for example {"a":1}, directly into the
			// open generator.
			mapper.writeValue(generator, argumentsAsMap);
		} else if (arguments != null && arguments.length() > 0) {
			generator.writeFieldName("rasterFunctionArguments");
			// The text is inserted as is, so it must already be a valid JSON value, or the whole
			// output becomes malformed.
			generator.writeRawValue(arguments);
		}

		if (variableName != null && variableName.length() > 0) {
			generator.writeStringField("variableName", variableName);
		}

		generator.writeEndObject();
		// Closing the generator flushes it into the writer before the buffer is read.
		generator.close();

		return writer.getBuffer().toString();
	}

	/**
	 * Both argument forms are part of equality. Two functions that serialize to the same JSON can
	 * still be unequal when one uses the string and the other the map.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((arguments == null) ? 0 : arguments.hashCode());
		result = prime
				* result
				+ ((argumentsAsMap == null) ? 0 : argumentsAsMap.hashCode());
		result = prime * result
				+ ((functionName == null) ? 0 : functionName.hashCode());
		result = prime * result
				+ ((variableName == null) ? 0 : variableName.hashCode());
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
		RasterFunction other = (RasterFunction) obj;
		if (arguments == null) {
			if (other.arguments != null)
				return false;
		} else if (!arguments.equals(other.arguments))
			return false;
		if (argumentsAsMap == null) {
			if (other.argumentsAsMap != null)
				return false;
		} else if (!argumentsAsMap.equals(other.argumentsAsMap))
			return false;
		if (functionName == null) {
			if (other.functionName != null)
				return false;
		} else if (!functionName.equals(other.functionName))
			return false;
		if (variableName == null) {
			if (other.variableName != null)
				return false;
		} else if (!variableName.equals(other.variableName))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "RasterFunction [functionName=" + functionName + ", arguments="
				+ arguments + ", mapArguments=" + argumentsAsMap
				+ ", variableName=" + variableName + "]";
	}

}

/*
 * Serializes one layer's id, source and optional filter expression to a JSON object. toJson opens
 * the object, lets writeFields emit the members, then closes the generator and returns the
 * buffered text. writeFields embeds the source's own JSON unchanged and omits the filter when it
 * is null or empty.
 */
package com.esri.core.internal.value;

import java.io.IOException;
import java.io.StringWriter;

import com.esri.core.internal.util.JsonUtils;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

public class LayerDefinition implements LayerInfoItem {

	/**
	 * The -1 start value is always replaced, because the only constructor assigns the id it is
	 * given.
	 */
	private int layerId = -1;
    private LayerSource source;

	private String definitionExpression;

	public LayerDefinition(int layerId, LayerSource source) {
		super();
		this.layerId = layerId;
		this.source = source;
	}

	/* (non-Javadoc)
	 * @see com.esri.core.internal.value.LayerInfoItem#getId()
	 */
	@Override
	public int getId() {
		return layerId;
	}

	/* (non-Javadoc)
	 * @see com.esri.core.internal.value.LayerInfoItem#setId(int)
	 */
	@Override
	public void setId(int id) {
		this.layerId = id;
	}

	public LayerSource getSource() {
		return source;
	}

	public void setSource(LayerSource source) {
		this.source = source;
	}

	/**
	 * SQL where clause to apply to the layer.
	 */
	public String getDefinitionExpression() {
		return definitionExpression;
	}

	public void setDefinitionExpression(String definitionExpression) {
		this.definitionExpression = definitionExpression;
	}

	/**
	 * Writes members into an object that is already open, so callers must write the start of the
	 * object before calling this and the end after it. Example: id 4 with expression "POP > 1000"
	 * yields "id":4, "source":<source JSON>, "definitionExpression":"POP > 1000".
	 */
	protected void writeFields(JsonGenerator jsonWriter) throws IOException,
			JsonGenerationException, Exception {

		jsonWriter.writeNumberField("id", layerId);
		jsonWriter.writeFieldName("source");
		// The raw value inserts the source's JSON text as it is, so it nests as an object rather
		// than as a quoted string.
		jsonWriter.writeRawValue(source.toJson());
		if (definitionExpression != null && definitionExpression.length() > 0) {
			jsonWriter.writeStringField("definitionExpression",
					definitionExpression);
		}

	}
	
	@Override
	public String toJson() throws Exception {
		StringWriter writer = new StringWriter();
		JsonGenerator jsonWriter = JsonUtils.createGenerator(writer);
		jsonWriter.writeStartObject();
		
		writeFields(jsonWriter);
		
		jsonWriter.writeEndObject();
		// Closing flushes the generator into the StringWriter, so the writer is read only after
		// this call.
		jsonWriter.close();
		return writer.toString();
	}

}

/*
 * Pairs a layer id with its time options and serializes them as one JSON object whose only key is
 * the id. toJson opens the object, writeFields emits the key followed by the options' own JSON
 * inserted as it is, and the generator is closed before the text is read.
 */
package com.esri.core.internal.value;

import com.esri.core.internal.util.JsonUtils;
import com.esri.core.map.TimeOptions;

import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerator;

public class LayerTimeOptions implements LayerInfoItem {

	public LayerTimeOptions(int layerId) {
		// Without explicit options a default TimeOptions is created, so writeFields has something
		// to serialize.
		this(layerId, new TimeOptions());
	}
	
	public LayerTimeOptions(int layerId, TimeOptions timeOptions) {
		super();
		setId(layerId);
		setTimeOptions(timeOptions);

	}

	private int layerId;
	private TimeOptions timeOptions;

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
	public void setId(int layerId) {
		this.layerId = layerId;
	}

	public TimeOptions getTimeOptions() {
		return timeOptions;
	}

	public void setTimeOptions(TimeOptions timeOptions) {
		this.timeOptions = timeOptions;
	}

	/*
	 * Writes the layer id as field name followed by the time options JSON.
	 */
	@Override
	public String toJson() throws Exception {
		StringWriter writer = new StringWriter();
		JsonGenerator jsonWriter = JsonUtils.createGenerator(writer);
		
		jsonWriter.writeStartObject();
		writeFields(jsonWriter);
		jsonWriter.writeEndObject();

		jsonWriter.close();
		return writer.toString();
	}
	
	public void writeFields(JsonGenerator jw) throws Exception{
		// Example: layer 3 becomes the key "3", giving {"3": <options JSON>}. The Integer cast
		// only serves to turn the int into text.
		jw.writeFieldName(((Integer)layerId).toString());
		jw.writeRawValue(timeOptions.toJson());
	}

}

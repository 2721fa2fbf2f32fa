/*
 * Describes a layer source taken from a map layer by id and serializes it as a JSON object with
 * type, map layer id and version. The constructor fixes the layer type, so toJson's "type" member
 * always reflects the value set there unless it is changed later.
 */
package com.esri.core.internal.value;

import java.io.IOException;
import java.io.StringWriter;

import com.esri.core.internal.util.JsonUtils;

import org.codehaus.jackson.JsonGenerator;

public class MapLayerSource extends LayerSource {

	public MapLayerSource(int mapLayerId) {
		super();
		setLayerType(LayerType.MAPLAYER);
		this.mapLayerId = mapLayerId;
	}

	private int mapLayerId;
	
	/**
	 * Starting from a non-null value means toJson writes a version string rather than null when no
	 * version was set.
	 */
	private String version = "";

	public int getMapLayerId() {
		return mapLayerId;
	}

	public void setMapLayerId(int mapLayerId) {
		this.mapLayerId = mapLayerId;
	}

	/**
	 * Version of this map layer.
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Version of this map layer.
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	
	@Override
	public String toJson() throws IOException {
		StringWriter writer = new StringWriter();
		JsonGenerator jsonWriter = JsonUtils.createGenerator(writer);
		jsonWriter.writeStartObject();

		// Members are written in the order type, mapLayerId, version. Example: mapLayerId 2 with
		// version "v1" gives ..."mapLayerId":2,"version":"v1".
		jsonWriter.writeStringField("type", getLayerType().toString());
		jsonWriter.writeNumberField("mapLayerId", mapLayerId);
		jsonWriter.writeStringField("version", version);

		jsonWriter.writeEndObject();
		jsonWriter.close();
		return writer.toString();
	}
}

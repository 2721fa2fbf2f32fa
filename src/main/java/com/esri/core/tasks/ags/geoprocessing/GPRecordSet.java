/*
 * Record-set parameter carrying a list of Graphic features plus an exceededTransferLimit flag.
 * generateValueParams writes the features as a JSON object, generateRequestParams adds the flag
 * beside the base entries, and fromJson appends features read from a response and sets the flag.
 * equals and hashCode treat the features as an unordered collection, so the two agree whatever the
 * order.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.EsriServiceException;
import com.esri.core.map.Graphic;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.MappingJsonFactory;

public class GPRecordSet extends GPParameter {

	private static final long serialVersionUID = 1L;

	private static final String EXCEEDED_TRANSFER_LIMIT_KEY = "exceededTransferLimit";

	/**
	 * Set only by fromJson; it defaults to false and has no setter.
	 */
	private boolean exceededTransferLimit;

	/**
	 * Starts empty in the constructor; setGraphics may replace it with null, and addGraphic then
	 * makes a new list.
	 */
	private ArrayList<Graphic> graphics;

	public ArrayList<Graphic> getGraphics() {
		return this.graphics;
	}

    /**
     * Setter for graphics.
     * 
     * @param graphics
     *            graphics
     */
    public void setGraphics(ArrayList<Graphic> graphics) {
        this.graphics = graphics;
    }

    /**
     * Add graphic.
     * 
     * @param g
     *            the graphics to be added
     */
    public void addGraphic(Graphic g) {
        if (this.graphics == null)
            this.graphics = new ArrayList<Graphic>();

        this.graphics.add(g);
    }

	public GPRecordSet(String paramName) {
		this.graphics = new ArrayList<Graphic>();
		setParamName(paramName);

		this.dataType = DATATYPE_GPRECORDSET;
	}

	public GPRecordSet() {
		this("");
	}

	@Override
	public Map<String, String> generateRequestParams() {
		// The base method builds a LinkedHashMap, so this cast holds; the flag is added as the
		// string true or false after the value entry.
		HashMap<String, String> requestParams = (HashMap<String, String>) super.generateRequestParams();
		requestParams.put(EXCEEDED_TRANSFER_LIMIT_KEY,
				String.valueOf(exceededTransferLimit));
		return requestParams;
	}

	@Override
	public String generateValueParams() throws Exception {
		StringWriter writer = new StringWriter();
		final JsonGenerator jsonGen = new MappingJsonFactory()
				.createJsonGenerator(writer);
		jsonGen.writeStartObject();
		// A null list writes {} with no features key, while an empty list writes {"features":[]}.
		if (this.graphics != null) {
			jsonGen.writeFieldName("features");
			jsonGen.writeStartArray();
			for (Graphic graphic : graphics) {
				// Each graphic's JSON string is inserted verbatim as an array element rather than
				// quoted as a string.
				jsonGen.writeRawValue(JsonUtils.graphicToJson(graphic, null));
			}
			jsonGen.writeEndArray();
		}
		jsonGen.writeEndObject();
		jsonGen.close();

		return writer.getBuffer().toString();
	}

	@Override
	public void fromJson(final JsonParser jp) throws Exception {
		if (!JsonUtils.atObjectStart(jp)) {
			throw new EsriServiceException(
					"Unable to parse the Response for this GPRecordSet.");
		}

		while (jp.nextToken() != JsonToken.END_OBJECT) {
			final String name = jp.getCurrentName();
			jp.nextToken();
			// Features are appended to the existing list rather than replacing it, so parsing into
			// a populated record set keeps its earlier graphics.
			if ("features".equals(name)) {
				// Read array of features
				while (jp.nextToken() != JsonToken.END_ARRAY) {
					Graphic g = JsonUtils.readGraphic(jp);
					this.graphics.add(g);
				}
			} else if (EXCEEDED_TRANSFER_LIMIT_KEY.equals(name)) {
				this.exceededTransferLimit = jp.getBooleanValue();
			} else {
				jp.skipChildren();
			}
		}
	}

	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false.
		result = prime * result + (exceededTransferLimit ? 1231 : 1237);
		// Element hashes are summed so that order does not matter, matching equals. With no
		// graphics and the flag false: 31*1 + 1237 = 1268, then 31*1268 + 0 = 39308.
		int graphicsHash = 0;
		if (graphics != null) {
			for (Graphic g : graphics) {
				graphicsHash += (g == null) ? 0 : g.hashCode();
			}
		}
		result = prime * result + graphicsHash;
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
		GPRecordSet other = (GPRecordSet) obj;
		if (exceededTransferLimit != other.exceededTransferLimit)
			return false;
		// A null list is not equal to an empty one.
		if (graphics == null) {
			if (other.graphics != null)
				return false;
		} else {
			// Equality ignores order but counts duplicates. For example, [a, a, b]
			// does not equal [a, b, b].
			if (other.graphics == null || graphics.size() != other.graphics.size())
				return false;
			// Each match is removed from a copy using Graphic.equals, so each graphic in other
			// pairs with only one element here.
			ArrayList<Graphic> remaining = new ArrayList<Graphic>(graphics);
			for (Graphic g : other.graphics) {
				if (!remaining.remove(g))
					return false;
			}
		}
		return true;
	}
}

package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.EsriServiceException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * A message that was part of a geoprocessing job's processing history.
 */
public class GPMessage {

	/**
	 * Denotes the general type of message.
	 */
	private String type;

	/**
	 * Getter for the type, which denotes the general type of the message.
	 * 
	 * @return The type of the message.
	 */
	public String getType() {
		return this.type;
	}

	/**
	 * A message description.
	 */
	private String description;

	/**
	 * Getter for the description, a message description.
	 * 
	 * @return The message description.
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * Create message.
	 */
	public GPMessage() {

	}

    /**
     * Setter for type, which specifies the message type.
     * 
     * @param s
     *            The message type.
     */
    public void setType(String s) {
        this.type = s;
    }

    /**
     * Setter for description, a message description.
     * 
     * @param s
     *            The message description.
     */
    public void setDescription(String s) {
        this.description = s;
    }

    /**
     * Requires the parser to be at an object start and throws otherwise. A field that is absent
     * stays null in the returned message.
     */
    public static GPMessage fromJson(JsonParser jp) throws Exception {
		if (!JsonUtils.atObjectStart(jp)) {
			throw new EsriServiceException(
					"Unable to parse the Response for this GPJobParameter.");
		}

		GPMessage message = new GPMessage();

		while (jp.nextToken() != JsonToken.END_OBJECT) {
			final String name = jp.getCurrentName();
			// Move from the field name to its value before reading it.
			jp.nextToken();
			if ("type".equals(name)) {
				message.type = jp.getText();
			} else if ("description".equals(name)) {
				message.description = jp.getText();
			} else {
				// Other fields, including nested objects or arrays, are consumed whole so the loop
				// stays aligned.
				jp.skipChildren();
			}
		}

		return message;
	}
}

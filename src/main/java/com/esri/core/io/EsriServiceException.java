package com.esri.core.io;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * EsriServiceException will be thrown if there is an error from 
 * server side.
 */
public class EsriServiceException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	String message;
	int code;

	/**
	 * Used only by fromJson, which fills the fields directly. The superclass message stays null.
	 */
	EsriServiceException() {
	}

	/**
	 * Gets the error code of the current error.
	 * 
	 * @return The error code of the current error.
	 */
	public int getCode() {
		// Zero when no code was given or parsed.
		return code;
	}

	/**
	 * Constructor of EsriServiceException.
	 * 
	 * @param msg
	 *            The error message to be associated with this error.
	 */
	public EsriServiceException(String msg) {
		super(msg);

		message = msg;
	}

	/**
	 * Constructor of EsriServiceException.
	 * 
	 * @param code
	 *            The error code of this exception.
	 * @param msg
	 *            The error message to be associated with this error.
	 */
	public EsriServiceException(int code, String msg) {
		super(msg);

		this.message = msg;
		this.code = code;
	}

	/**
	 * Gets the message of the current error.
	 * 
	 * @return The error message of the current error.
	 */
	public String getMessage() {
		// Overridden so that exceptions built by fromJson, whose superclass message is null, still
		// report the parsed text.
		return message;
	}

	/**
	 * Creates EsriServiceException object from JSON parser.
	 * 
	 * @param parser
	 *            JSON parser to construct an EsriServiceException object from.
	 * @return EsriServiceException object constructed from the parser if
	 *         successful; otherwise null.
	 */
	public static EsriServiceException fromJson(JsonParser parser) {
		try {
			// Get START_OBJECT for "error"
			if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
				return null;
			}

			EsriServiceException e = new EsriServiceException();

			while (true) {
				JsonToken t = parser.nextToken();
				if (t == JsonToken.END_OBJECT)
					break;
				String fname = parser.getCurrentName();
				// Each loop pass reads a field name and then moves to its value.
				t = parser.nextToken();
				if ("code".equals(fname)) {
					e.code = parser.getIntValue();
				} else if ("message".equals(fname)) {
					e.message = parser.getText();
				} else if ("details".equals(fname)) {
					// Each detail is appended to the message read so far, one per line. A
					// "message" field that comes later replaces them.
					if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
						e.message += "\n";
						while (true) {
							t = parser.nextToken();
							if (t == JsonToken.END_ARRAY) {
								break;
							}

							e.message += parser.getText() + "\n";
						}
					}
				}
			}

			return e;
		} catch (Exception ex) {
			// Any parse failure reaches the caller as an unchecked RuntimeException, not as a null
			// result.
			throw new RuntimeException(ex);
		}
	}
}

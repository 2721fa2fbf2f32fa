package com.esri.core.io;

/**
 * EsriUnsupportedException will be thrown if there is an error due to the
 * operation being unsupported.
 */
public class EsriUnsupportedException extends Exception implements EsriErrorCode {
	/**
	 * The spatial reference is not supported.
	 */
	public final static int SPATIAL_REFERENCE_NOT_SUPPORTED = -10001;

	private static final long serialVersionUID = 1L;
	/**
	 * Stays -1 when the exception is built only from a cause.
	 */
	private int errorCode = -1;

	/**
	 * Constructor of EsriUnsupportedException
	 * 
	 * @param code
	 *            The error code (e.g., SPATIAL_REFERENCE_NOT_SUPPORTED).
	 */
	public EsriUnsupportedException(int code) {
		super(getMSG(code));

		errorCode = code;
	}

	/**
	 * Constructor of EsriUnsupportedException
	 * 
	 * @param code
	 *            The error code (e.g., SPATIAL_REFERENCE_NOT_SUPPORTED).
	 * @param message
	 *            The error message to be associated with this error.
	 */
	public EsriUnsupportedException(int code, String message) {
		super(message);

		errorCode = code;
	}

	/**
	 * Constructor of EsriUnsupportedException
	 * 
	 * @param code
	 *            The error code (e.g., SPATIAL_REFERENCE_NOT_SUPPORTED).
	 * @param message
	 *            The error message to be associated with this error.
	 * @param cause
	 *            The cause to be associated with this error.
	 */
	public EsriUnsupportedException(int code, String message, Throwable cause) {
		super(message, cause);

		errorCode = code;
	}

	/**
	 * Constructor of EsriUnsupportedException.
	 * 
	 * @param cause
	 *            The cause to be associated with this error.
	 */
	public EsriUnsupportedException(Throwable cause) {
		super(cause);
	}

	/**
	 * Gets the error code of the current error.
	 * 
	 * @return The error code of the current error (e.g.,
	 *         SPATIAL_REFERENCE_NOT_SUPPORTED).
	 */
	public int getCode() {
		return errorCode;
	}

	/**
	 * Unlike EsriSecurityException, the text does not include the code. Any code other than
	 * SPATIAL_REFERENCE_NOT_SUPPORTED gives "Undefined error".
	 */
	public static String getMSG(int errorCode) {
		String msg;
		switch (errorCode) {
		case SPATIAL_REFERENCE_NOT_SUPPORTED:
			msg = "The spatial reference is not supported.";
			break;
		default:
			msg = "Undefined error";
			break;
		}

		return msg;
	}

	/**
	 * Gets the description of the error, which essentially is the same with
	 * describing the exception in a Java way.
	 * 
	 * @return The description of the error.
	 */
	public String getDescription() {
		return getMessage();
	}
}

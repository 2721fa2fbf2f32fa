package com.esri.core.io;

/**
 * EsriSecurityException will be thrown if there is an error related to 
 * security, including authentication failure, invalid token, self signed 
 * certificate etc.
 */
public class EsriSecurityException extends Exception implements EsriErrorCode {

	/**
	 * User credentials were invalid. Please supply a valid username and
	 * password in order to access the secure service.
	 */
	public final static int AUTHENTICATION_FAILED = -10001;
	/**
	 * User supplied a token that was invalid or the validity of the token has
	 * expired.
	 */
	public final static int TOKEN_INVALID = -10002;
	/**
	 * Unable to find a token service to generate a security token. A valid token
	 * service URL must be specified.
	 */
	public final static int TOKEN_SERVICE_NOT_FOUND = -10003;
	/**
	 * Untrusted server certificate.
	 */
	public final static int UNTRUSTED_SERVER_CERTIFICATE = -10004;

	private static final long serialVersionUID = 1L;
	/**
	 * Stays -1 when the exception is built only from a cause.
	 */
	int errorCode = -1;

	/**
	 * Constructor of EsriSecurityException.
	 * 
	 * @param code
	 *            The error code (e.g., AUTHENTICATION_FAILED).
	 */
	public EsriSecurityException(int code) {
		// A message is built from the code, so a code that getMSG does not know still yields its
		// generic text.
		super(getMSG(code));
		errorCode = code;
	}

	/**
	 * Constructor of EsriSecurityException.
	 * 
	 * @param code
	 *            The error code (e.g., AUTHENTICATION_FAILED).
	 * @param message
	 *            The error message to be associated with this error.
	 */
	public EsriSecurityException(int code, String message) {
		super(message);
		errorCode = code;
	}

	/**
	 * Constructor of EsriSecurityException.
	 * 
	 * @param code
	 *            The error code (e.g., AUTHENTICATION_FAILED).
	 * @param message
	 *            The error message to be associated with this error.
	 * @param cause
	 *            The cause to be associated with this error.
	 */
	public EsriSecurityException(int code, String message, Throwable cause) {
		super(message, cause);
		errorCode = code;
	}

	/**
	 * Constructor of EsriSecurityException.
	 * 
	 * @param cause
	 *            The cause to be associated with this error.
	 */
	public EsriSecurityException(Throwable cause) {
		super(cause);
	}

	/**
	 * Gets the error code of the current error.
	 * 
	 * @return The error code of the current error.
	 */
	public int getCode() {
		return errorCode;
	}

	/**
	 * Codes only have meaning together with the exception type, because -10001 also means
	 * SPATIAL_REFERENCE_NOT_SUPPORTED in EsriUnsupportedException. Known codes produce a message
	 * that includes the code. For example, -10004 gives "EsriSecurityException[code = -10004 msg =
	 * Untrusted server certificate.". Any other code gives the generic text without it.
	 */
	public static String getMSG(int errorCode) {
		String msg;
		switch (errorCode) {
		case AUTHENTICATION_FAILED:
			msg = "EsriSecurityException[code = " + errorCode
					+ " msg = User credentials were invalid. Please supply a "
					+ "valid username and password in order to access the secure service.";
			break;
		case TOKEN_INVALID:
			msg = "EsriSecurityException[code = " + errorCode
					+ " msg = User supplied a token that was invalid "
					+ "or the validity of the token has expired.";
			break;
		case TOKEN_SERVICE_NOT_FOUND:
			msg = "EsriSecurityException[code = " + errorCode
					+ " msg = Unable to find a token service to generate a "
					+ "security token. A valid token service URL must be specified.";
			break;
		case UNTRUSTED_SERVER_CERTIFICATE:
			msg = "EsriSecurityException[code = " + errorCode
					+ " msg = Untrusted server certificate.";
			break;
		default:
			msg = "EsriSecurityException[Undefined error";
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
		// Returns the given message when one was supplied, and the getMSG text otherwise.
		return getMessage();
	}
}

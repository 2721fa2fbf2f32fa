/*
 * Checked exception raised in this package, for example when BaseMap.fromJson fails. Its
 * constructors are package-private, so only code in this package creates it.
 */
package com.esri.core.portal;

public class PortalException extends Exception {

	private static final long serialVersionUID = 1L;

	PortalException() {
	}

	PortalException(String message) {
		super(message);
	}

	PortalException(String message, Throwable cause) {
		super(message, cause);
	}

	PortalException(Throwable cause) {
		super(cause);
	}

}

/*
 * Checked exception for catalog failures that stores its own message copy, which getMessage
 * returns in place of the superclass message.
 */
package com.esri.core.internal.catalog;

public class CatalogException extends Exception {
	private static final long serialVersionUID = 1L;
	String message;
	
	protected CatalogException() {		
	}
	
	protected CatalogException(String message)
	{
	   super(message);
	   this.message = message;
	}

	protected CatalogException(String message, Throwable cause){
	   super(message,cause);
	   this.message=message;
	}
	
	protected CatalogException(Throwable cause) {
		super(cause);
		// A null cause throws NullPointerException here.
		this.message = cause.getMessage();
	}
	
	public String getMessage() {
		return message;
	}

	
}

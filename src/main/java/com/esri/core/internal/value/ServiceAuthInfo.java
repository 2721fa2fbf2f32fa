/*
 * Reads a service's authentication details from a JSON object: owning system, tenant and version
 * at the top level, and token settings inside a nested "authInfo" object. parse fills the
 * package-private fields through a streaming Jackson parser. A static map lets callers register a
 * parsed or hand-built instance under any string key and look it up later.
 */
package com.esri.core.internal.value;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Encapsulates authentication (or security) information of a service.
 */

public class ServiceAuthInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	String owningSystemUrl = null;
	String owningTenant = null;
	String currentVersion = null;
	
	/**
	 * Stays false unless authInfo holds isTokenBasedSecurity.
	 */
	boolean isTokenBasedSecurity = false;
	String tokenServicesUrl = null;

	public ServiceAuthInfo() {
	}

	public String getOwningSystemUrl() {
		return owningSystemUrl;
	}
	
	public void setOwningSystemUrl(String url) {
		owningSystemUrl = url;	
	}
	
	public String getTokenServicesUrl() {
		return tokenServicesUrl;
	}
	
	public void setTokenServicesUrl(String url) {
		tokenServicesUrl = url;	
	}

	// simple global registry of authentication objects, keyed by any string
	private static Map<String, ServiceAuthInfo> registry = Collections
			.synchronizedMap(new LinkedHashMap<String, ServiceAuthInfo>());

	// register an authentication object with the global registry
	public static void register(String key, ServiceAuthInfo sa) {
		// A second put with the same key replaces the earlier entry. The map is synchronized, so
		// concurrent register and lookup calls each see a consistent map.
		registry.put(key, sa);
	}

	public static ServiceAuthInfo lookup(String key) {
		// A null key returns null at once, without consulting the map.
		if (key == null)
			return null;
		return registry.get(key);
	}

	public static ServiceAuthInfo parse(JsonParser jsonParser)
			throws Exception {
		// Like MapServiceInfo.parse, this needs the parser on START_OBJECT, returns null
		// otherwise, and finishes on the matching END_OBJECT.
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			return null;
		}
		
		
		ServiceAuthInfo service = new ServiceAuthInfo();
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			final String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			

			if (fieldName.equals("owningSystemUrl")) {
				service.owningSystemUrl = jsonParser.getText();

			} else if (fieldName.equals("owningTenant")) {
				service.owningTenant = jsonParser.getText();	
			} else if (fieldName.equals("currentVersion")) {
				service.currentVersion = jsonParser.getText();
			} else if (fieldName.equals("authInfo")) {
				// Only when authInfo is an object are its two known keys read; any other member is
				// skipped.
				if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
					while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
						final String innerFieldName = jsonParser.getCurrentName();
						jsonParser.nextToken();
						if (innerFieldName.equals("tokenServicesUrl")) {
							service.tokenServicesUrl = jsonParser.getText();
						}
						else if (innerFieldName.equals("isTokenBasedSecurity")) {
							service.isTokenBasedSecurity = jsonParser.getBooleanValue();
						} 
						else {
							jsonParser.skipChildren();
						}
					}
				}
				
			}  
			else {
				// Skips unknown members, including whole nested values.
				jsonParser.skipChildren();
			}
		}

		return service;

	}

	
}

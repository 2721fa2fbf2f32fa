package com.esri.core.map;

import com.esri.core.internal.util.JsonUtils;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Contains properties that relate the owner of a feature with different
 * editing capabilities.
 */

public class OwnershipBasedAccessControlForFeatures {
	
	/**
	 * Both flags default to false, so a key missing from the JSON leaves that permission denied.
	 */
	private boolean allowOthersToUpdate = false;
	private boolean allowOthersToDelete = false;
	
	
	/**
	 * Indicates if features owned by other users can be updated or not.
	 *                             
	 * @return Returns true or false
	 */
	
	public boolean isAllowOthersToUpdate() {
		return allowOthersToUpdate;
	}
	
	/**
	 * Indicates if features owned by other users can be deleted.
	 *                             
	 * @return Returns true or false
	 */
	
	public boolean isAllowOthersToDelete() {
		return allowOthersToDelete;
	}
	
	
	public static OwnershipBasedAccessControlForFeatures fromJson(
			JsonParser node)
			throws Exception {
		OwnershipBasedAccessControlForFeatures info = null;
		// Returns null unless the parser is at an object start.
		if ( !JsonUtils.atObjectStart(node)) {
			return info;
		}
		info = new OwnershipBasedAccessControlForFeatures();
		while (node.nextToken() != JsonToken.END_OBJECT) {
			String attribute = node.getCurrentName();
			// Moves from the key to its value. Unknown keys have their children skipped so nested
			// values do not throw the loop out of step.
			node.nextToken();
			if (attribute.equals("allowOthersToDelete"))
				info.allowOthersToDelete = node.getBooleanValue();
			else if (attribute.equals("allowOthersToUpdate"))
				info.allowOthersToUpdate = node.getBooleanValue();
			else
				node.skipChildren();
		}
		return info;
	}
}

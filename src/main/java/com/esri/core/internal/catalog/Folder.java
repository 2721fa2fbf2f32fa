/*
 * Holds one folder of a signed-in user's portal content: its name, id, owner, creation date and
 * items, tied to the Catalog that built it. Root folders get their items set during parsing and
 * return them as they are. Sub-folders start empty and load their items from the portal on the
 * first getItems call, using the catalog's token, URL and session, then return the cached list on
 * later calls.
 */
package com.esri.core.internal.catalog;

import com.esri.core.internal.io.handler.JsonRequests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class Folder {
	private String folderName;
	private String folderId;
	private String username;
	private java.util.Date createdDate;
	private Catalog catalog;
	private boolean rootFolder;
	private List<Item> items;
	
	/**
	 * Items starts as an empty list, which getItems reads as "not loaded yet" for sub-folders.
	 */
	Folder(Catalog catalog, boolean root) {
		this.catalog = catalog;
		this.rootFolder = root;
		items = new ArrayList<Item>();
	}

	public String getFolderName() {
		return folderName;
	}

	public boolean isRootFolder() {
		return rootFolder;
	}
	
	public java.util.Date getCreatedDate() {
		// Only sub-folders parsed from the "folders" array get a created date, so root folders
		// reject the call.
		if (rootFolder) throw new RuntimeException("Created date is only available for sub folders");
		return createdDate;
	}
	
	protected void setUsername(String user) {
		this.username = user;
	}
	
	protected void setFolderName(String name) {
		this.folderName = name;
	}
	
	protected void setItems(List<Item> itemsList) {
		this.items = itemsList;
	}
	
	protected void setId(String folderId) {
		this.folderId = folderId;
	}
	
	protected void setCreatedDate(java.util.Date createdDate) {
		this.createdDate = createdDate;
	}
	
	public  List<Item> getItems() throws CatalogException {
		if (rootFolder) return this.items;
			
		//return locally saved item info if available
		if (items != null && items.size() > 0) return this.items;
		
		HashMap<String, String> reqParams = null;
		
		// When no user is signed in, reqParams stays null and the request carries no token.
		if (catalog.getUserToken() != null)  {
			reqParams = new HashMap<String, String>();
			reqParams.put("token", catalog.getUserToken());
		}
		
		try {
			// Uses the owner name and folder id set during parsing, giving a request like
			// portal/sharing/content/users/jdoe/abc123.
			JsonParser jsonParser = JsonRequests.getJsonSecure(catalog.getUrl() + "/sharing/content/users/" + username + "/" + folderId, reqParams, catalog.getSession());
			
			while (jsonParser.nextToken() != JsonToken.END_OBJECT) {

				String key = jsonParser.getCurrentName();
				// move to value
				jsonParser.nextToken();
				
				if (key.equals("username")) {
					// Reads and discards the value; the folder keeps the owner it was built with.
					jsonParser.getText();
				}
				else if (key.equals("currentFolder"))
					jsonParser.skipChildren();
				else if (key.equals("items")) {
					//move to array
					if (jsonParser.getCurrentToken() != JsonToken.START_ARRAY)
						throw new RuntimeException("Invalid Json response..");
					//move to item
					this.items = new ArrayList<Item>(); 
					while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
						Item item = new Item(catalog.getUrl());
						item.fromJson(jsonParser, null, catalog);
						items.add(item);
					}
					
				}
				
			}
		} catch (Exception e){
			// The caught exception is kept as the cause.
			throw new CatalogException("Unable to get the Items stored in this folder", e);
		}
		
		return items;
	}
}

package com.esri.core.internal.catalog;

import com.esri.core.internal.io.handler.JsonRequests;
import com.esri.core.internal.io.handler.ServiceEndpoint;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.CallbackListener;
import com.esri.core.portal.WebMap;

import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * A class that provides access for discovering and reading information from The ArcGIS.com content server (MCS)
 * 
 * 
 */
public class Catalog {

	/**
	 * Both limits are static, so a change made through setDefaultTokenExpirationTime applies to
	 * every Catalog's later sign-ins, not just this one.
	 */
	private static long defaultTokenExpiration = 3600; // Default expiration
														// time for tokens is
														// one hour (3600
														// seconds)
	private static long maxTokenExpiration = 31536000; // Maximum expiration time
														// for tokens is 1 year
														// (31536000) seconds

	private User signedInUser;
	private ServiceEndpoint session;

	// Base URL [http://hostname:port/<context>]
	private URL portalUrl = null;
	private URL serverUrl = null;

	// For sign in
	private String username = null;
	private String password = null;
	private String userToken = null;
	/**
	 * Set from the "expires" value of the token response. It must be set whenever userToken is,
	 * because getUserToken compares it with the current time.
	 */
	private java.util.Date tokenExpiration = null;

	/**
	 * Creates a new Catalog instance. All subsequent calls to the server are done using the specified portal url.
	 * 
	 * @param portalUrl
	 *            http://&lt;machine&gt;/arcgisportal.
	 **/
	public Catalog(URL portalUrl) {
		this.portalUrl = portalUrl;
	}

	/**
	 * Overrides the default token expiration time [default is 1 hour (3600 seconds)]
	 * 
	 * @param time
	 *            Expiration time in seconds. Cannot exceed 1 year.(31536000)
	 */
	public void setDefaultTokenExpirationTime(long time)
			throws CatalogException {
		// Values above 31536000 seconds (365 days) are rejected. Any other value replaces the
		// shared default.
		if (time > maxTokenExpiration)
			throw new CatalogException(
					"Token expiration cannot exceed a maximum of 1 year");

		defaultTokenExpiration = time;
	}

	/**
	 * Creates a session for the MCS with the specified credentials
	 * @throws EsriSecurityException 
	 */
	public void signInToMCS(String username, String password) throws EsriSecurityException {
		// Replaces any earlier MCS session. Only getWebMapsFromContentServer and Folder.getItems
		// use it, not the portal token calls.
		session = createSession(portalUrl.toString().toLowerCase(), username, password);
	}

	/**
	 * Signs in the user with the specified credentials.
	 * 
	 * @param username
	 *            Portal username.
	 * @param password
	 *            Portal password.
	 * @throws CatalogException
	 */
	public void signIn(String username, String password) throws CatalogException {
		HashMap<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("username", username);
		reqParams.put("password", password);
		reqParams.put("referer", portalUrl.toString());
		// Sent in seconds as a decimal string, for example "3600".
		reqParams.put("expiration", (defaultTokenExpiration + ""));

		try {
			JsonParser jsonParser = JsonRequests.getJson(
					portalUrl + "/sharing" + "/generateToken", reqParams);

			while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
				String key = jsonParser.getCurrentName();
				// move to value
				jsonParser.nextToken();

				if (key.equals("token"))
					userToken = jsonParser.getText();
				else if (key.equals("expires")) {
					// The value is taken as epoch milliseconds, the unit java.util.Date expects.
					tokenExpiration = new java.util.Date(
							jsonParser.getLongValue());
				}
			}

			// Credentials are stored only after the response is read, so getUserToken can sign in
			// again with them when the token expires.
			this.username = username;
			this.password = password;

		} catch (Exception e) {
			// The caught exception is kept as the cause.
			throw new CatalogException("Sign in failed", e);
		}
	}

	/**
	 * Retrieves the Folders and Items associated with the signed in user's account.
	 * @throws CatalogException 
	 */
	public List<Folder> getMyContents() throws CatalogException {
		// Unlike getMyGroups, this check throws an unchecked exception.
		if (getUserToken() == null)
			throw new RuntimeException(
					"Access denied. User content is accessible only to signed in users");

		HashMap<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("token", getUserToken());

		List<Folder> userFolders = new ArrayList<Folder>();
		// Items at the user's top level go into this folder. It is inserted at index 0 after
		// parsing, so it is always first.
		Folder rootFolder = new Folder(this, true);
		try {
			JsonParser jsonParser = JsonRequests.getJson(portalUrl
					+ "/sharing/content/users/" + username, reqParams);

			while (jsonParser.nextToken() != JsonToken.END_OBJECT) {

				String key = jsonParser.getCurrentName();
				// move to value
				jsonParser.nextToken();

				if (key.equals("currentFolder")) {
					// The folder details are read and not used; the top-level folder is always
					// named "root".
					jsonParser.getText(); //skip the folder details. This is the root folder;
					rootFolder.setFolderName("root");
				}
				else if (key.equals("username"))
					rootFolder.setUsername(jsonParser.getText());
				else if (key.equals("items")) {
					
					if (jsonParser.getCurrentToken() != JsonToken.START_ARRAY)
						throw new RuntimeException("Invalid Json response..");
					
					List<Item> items = new ArrayList<Item>();
					while(jsonParser.nextToken() != JsonToken.END_ARRAY)  {
						Item item = new Item(portalUrl);
						item.fromJson(jsonParser, null, this);
						items.add(item);
					}
					// Add the items to the root folder
					rootFolder.setItems(items);
				}
				else if (key.equals("folders")) {
					if (jsonParser.getCurrentToken() != JsonToken.START_ARRAY)
						throw new RuntimeException("Invalid Json response..");
					while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
						// Subfolders get no items here. Their empty list makes Folder.getItems
						// fetch them on first use.
						Folder folder = new Folder(this, false);
						while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
							String folderKey = jsonParser.getCurrentName();
							// move to value
							jsonParser.nextToken();

							if (folderKey.equals("username"))
								folder.setUsername(jsonParser.getText());
							else if (folderKey.equals("id"))
								folder.setId(jsonParser.getText());
							else if (folderKey.equals("title"))
								folder.setFolderName(jsonParser.getText());
							else if (folderKey.equals("created"))
								folder.setCreatedDate(new java.util.Date(
										jsonParser.getLongValue()));

						}
						userFolders.add(folder);
					}
				}

			}
			userFolders.add(0, rootFolder);
		} catch (Exception e) {
			throw new CatalogException("Unable to retrieve user's content",
					e);
		}

		return userFolders;
	}

	/**
	 * Retrieves the User's Groups. Only groups that the user belongs to are returned.
	 * @return
	 * @throws CatalogException 
	 */
	public List<Group> getMyGroups() throws CatalogException {
		if (getUserToken() == null)
			throw new CatalogException(
					"Access denied. User groups is accessible only to signed in users");

		// The user is fetched once and cached by getSignedInUser.
		return this.getSignedInUser().getGroups();
	}

	/**
	 * Signs out the user
	 */
	public void signOut() {
		userToken = null;
		tokenExpiration = null;
		signedInUser = null;
		if (null != session) {
			try {
				// A validation failure is ignored. The session is dropped whether or not
				// validateUrl throws.
				ServiceEndpoint.validateUrl(session.url);
			} catch (EsriSecurityException e) {
			}
			session = null;
		}
	}

	/**
	 * Retrieves the signed in user
	 * @return
	 * @throws CatalogException 
	 */
	public User getSignedInUser() throws CatalogException {
		if (getUserToken() == null)
			throw new CatalogException("There is no signed in user at this time");

		// Fetched on the first call after sign-in; later calls return the cached user.
		if (signedInUser == null) {

			HashMap<String, String> reqParams = new HashMap<String, String>();
			reqParams.put("token", getUserToken());

			JsonParser jsonParser;

			try {
				jsonParser = JsonRequests.getJson(portalUrl
						+ "/sharing/community/users/" + username, reqParams);

				signedInUser = new User();
				signedInUser.fromJson(jsonParser, null, this);
			} catch (Exception e) {
				throw new CatalogException(
						"Unable to get User info for the signed in user",
						e);
			}
		}

		return signedInUser;
	}

	/**
	 * Finds the featured-content group, then lists the web maps related to its featured item.
	 * Items are narrowed by filterType through the Filter handed to the cursor.
	 */
	public ResultCursor<Item> searchFeaturedMaps(Item.ItemType filterType)
			throws CatalogException {
		String groupsUrl = portalUrl + "/sharing/community/groups";
		try {
			HashMap<String, String> reqParams2 = new HashMap<String, String>();
			reqParams2.put("q", "\"Esri Featured Content\" AND owner:esri");

			JsonParser jsonParser2 = JsonRequests.getJson(groupsUrl, reqParams2);
			ResultCursor<Group> cursor = new ResultCursor<Group>(this,
					groupsUrl, reqParams2, jsonParser2, Group.class, null);

			// Checked only when assertions are enabled; otherwise the first group found is used.
			assert (cursor.getCount() == 1);
			Group fcGroup = cursor.nextElement();
			String groupId = fcGroup.getFeaturedItemId();

			String relatedItemsUrl = portalUrl + "/sharing/content/items/"
					+ groupId + "/relatedItems";
			// The same map is cleared and reused, so the returned cursor holds the related-items
			// parameters. The token is added only to this second request.
			reqParams2.clear();
			reqParams2.put("q", "type:\"Web Map\"");
			reqParams2.put("relationshipType", "FeaturedItems2Item");
			reqParams2.put("direction", "forward");

			// Add the token for the signed in user
			if (getUserToken() != null)
				reqParams2.put("token", getUserToken());

			JsonParser itemsParser = JsonRequests.getJson(relatedItemsUrl,
					reqParams2);

			Filter filter = new Filter(filterType);
			return new ResultCursor<Item>(this, relatedItemsUrl, reqParams2,
					itemsParser, Item.class, filter);
		} catch (Exception e) {
			throw new CatalogException("Search for Featured Maps failed.", e);
		}
	}

	/*
	 * Get the WebMaps from the MCS
	 * @return
	 * @throws CatalogException
	 */
	public List<Folder> getWebMapsFromContentServer() throws CatalogException {

		// Uses the MCS session from signInToMCS rather than the portal token. Every folder
		// returned is marked as a root folder.
		List<Folder> folders = new ArrayList<Folder>();

		try {
			String url = portalUrl.toString();
			if (!url.endsWith("/"))
				url = url + "/";

			String MCSurl = url + "content/allItems";

			HashMap<String, String> reqParams = new HashMap<String, String>();
			reqParams.put("type", "Web Map");

			JsonParser jsonParser = JsonRequests.getJsonSecure(MCSurl,
					reqParams, session);

			while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
				String key = jsonParser.getCurrentName();
				jsonParser.nextToken();

				if (key.equals("itemFolders")) {
					if (jsonParser.getCurrentToken() != JsonToken.START_ARRAY)
						continue;

					while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
						// Array entries that are not objects are skipped.
						if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT)
							continue;

						Folder folder = new Folder(this, true);
						while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
							key = jsonParser.getCurrentName();
							jsonParser.nextToken();

							if (key.equals("currentFolder")) {
								if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT)
									continue;

								while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
									key = jsonParser.getCurrentName();
									jsonParser.nextToken();

									if (key.equals("username"))
										folder.setUsername(jsonParser.getText());
									else if (key.equals("title"))
										folder.setFolderName(jsonParser
												.getText());
									else if (key.equals("id"))
										folder.setId(jsonParser.getText());
								}
							} else if (key.equals("items")) {
								if (jsonParser.getCurrentToken() != JsonToken.START_ARRAY)
									continue;

								List<Item> items = new ArrayList<Item>();
								while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
									// Built without the portal URL, unlike the items in
									// getMyContents.
									Item item = new Item();
									item.fromJson(jsonParser, null, this);
									items.add(item);
								}
								folder.setItems(items);
							}
						}
						folders.add(folder);
					}
				}
			}
		} catch (Exception e) {
			throw new CatalogException(
					"Unable to fetch WebMaps from the content server ", e);
		}
		return folders;
	}

	/**
	 * Lists the items based on a specified query string. Use an empty string to retrieve all available items. This
	 * search is limited to the items that are visible to the signed in user. For unsigned in users, most public items
	 * are visible. If the name of an item is known, it is much faster to get it from its ID.
	 * 
	 * @param query
	 *            The value to search for.
	 * @param sortField
	 *            Optional.The field by which results should be sorted.
	 * @param sortOrder
	 *            Optional.The order in which results should be sorted.
	 * @throws CatalogException
	 *             If the query fails.
	 */
	public ResultCursor<Item> searchItems(String query,
			Item.ItemType filterType, Item.SortField sortField,
			SortOrder sortOrder) throws CatalogException {
		ResultCursor<Item> results = null;
		try {
			String url = portalUrl + "/sharing/search";

			HashMap<String, String> reqParams = new HashMap<String, String>();

			// A null query is sent as an empty one.
			if (query == null)
				query = "";
			if (!query.equals(""))
				query = query + "";

			if (filterType != null) {
				// " AND " is added only when the query is non-empty. For example, "roads" with
				// WEB_MAP gives: roads AND type:"Web Map" NOT "Web Mapping Application".
				query = query.equals("") ? query : query.concat(" AND ");
				if (filterType == Item.ItemType.WEB_MAP)
					query = query
							+ "type:\"Web Map\" NOT \"Web Mapping Application\"";
				else if (filterType == Item.ItemType.FEATURE_COLLECTION)
					query = query + "type:\"Feature Collection\"";
			}

			reqParams.put("q", query);

			if (sortField != null)
				reqParams.put("sortField", sortField.toString());
			if (sortOrder != null)
				reqParams.put("sortOrder", sortOrder.toString());

			if (getUserToken() != null)
				reqParams.put("token", getUserToken());

			JsonParser jsonParser = JsonRequests.getJson(url, reqParams);

			results = new ResultCursor<Item>(this, url, reqParams, jsonParser,
					Item.class, null);

		} catch (Exception e) {
			e.printStackTrace();
			throw new CatalogException("Search for items failed", e);
		}
		return results;
	}

	/**
	 * Lists the groups based on a specified query string. Use an empty string to retrieve all available groups. This
	 * search is limited to the groups that are visible to the signed in user. For unsigned in users, most public groups
	 * are visible. If the name of a group is known, it is much faster to get it from its ID.
	 * 
	 * @param query
	 *            The value to search for.
	 * @param sortField
	 *            Optional.The field by which results should be sorted.
	 * @param sortOrder
	 *            Optional.The order in which results should be sorted.
	 * @throws CatalogException
	 *             If the query fails.
	 */
	public ResultCursor<Group> searchGroups(String query,
			Group.SortField sortField, SortOrder sortOrder)
			throws CatalogException {
		ResultCursor<Group> result = null;
		try {
			String url = portalUrl + "/sharing/community/groups";

			HashMap<String, String> reqParams = new HashMap<String, String>();

			// An empty or null query leaves out the "q" parameter entirely.
			if (query != null && !query.equals(""))
				reqParams.put("q", query);
			if (sortField != null)
				reqParams.put("sortField", sortField.toString());
			if (sortOrder != null)
				reqParams.put("sortOrder", sortOrder.toString());

			if (getUserToken() != null)
				reqParams.put("token", getUserToken());

			JsonParser jsonParser = JsonRequests.getJson(url, reqParams);

			result = new ResultCursor<Group>(this, url, reqParams, jsonParser,
					Group.class, null);

		} catch (Exception e) {
			throw new CatalogException("Search for groups failed", e);
		}

		return result;
	}

	/**
	 * Lists the users based on a specified query string. Use an empty string to retrieve all available users. This
	 * search is limited to the users that are visible to the signed in user. If not specified, most users will be
	 * visible. If the name of a user is known, it is much faster to get it from its ID.
	 * 
	 * 
	 * @param query
	 *            The value to search for.
	 * @param sortField
	 *            Optional.The field by which results should be sorted.
	 * @param sortOrder
	 *            Optional.The order in which results should be sorted.
	 * @throws CatalogException
	 *             If the query fails.
	 */
	public ResultCursor<User> searchUsers(String query,
			User.SortField sortField, SortOrder sortOrder)
			throws CatalogException {
		ResultCursor<User> result = null;
		try {
			String url = portalUrl + "/sharing/community/users";

			HashMap<String, String> reqParams = new HashMap<String, String>();

			if (query != null && !query.equals(""))
				reqParams.put("q", query);
			if (sortField != null)
				reqParams.put("sortField", sortField.toString());
			if (sortOrder != null)
				reqParams.put("sortOrder", sortOrder.toString());

			if (getUserToken() != null)
				reqParams.put("token", getUserToken());

			JsonParser jsonParser = JsonRequests.getJson(url, reqParams);

			result = new ResultCursor<User>(this, url, reqParams, jsonParser,
					User.class, null);
		} catch (Exception e) {
			throw new CatalogException("Search for users failed", e);
		}
		return result;
	}

	/**
	 * Returns null when no one is signed in. An expired token triggers signIn with the stored
	 * credentials, so any caller of this method may make a network request and get a
	 * CatalogException.
	 */
	protected String getUserToken() throws CatalogException {
		if (userToken != null) {
			if (new java.util.Date().before(tokenExpiration))
				return userToken;
			else {
				signIn(username, password); // Token has expired. So lets regenerate
											// one
				return userToken;
			}
		} else
			return null;
	}

	protected URL getUrl() {
		return portalUrl;
	}

	/**
	 * Retrieves the Item by the ID from the MCS. The MCS instance is not accessed using the Portal's authorization
	 * model.
	 * 
	 * @param address
	 *            - MCS address.
	 * @param itemId
	 *            - MCS item id.
	 * @param username
	 *            - MCS user name.
	 * @param password
	 *            - MCS password.
	 * @param callback
	 *            Handles: onCallback that returns the Item. onError which returns an Throwable object if the call
	 *            fails.
	 */
	public static void getItem(final String address, final String itemId,
			final String username, final String password,
			final CallbackListener<Item> callback) {
		// run() is called directly, so the request and the callback happen on the caller's thread
		// before getItem returns.
		new Runnable() {
			public void run() {
				// On interruption neither onCallback nor onError is called. Anything else thrown,
				// including from onCallback itself, goes to onError.
				try {
					ServiceEndpoint session = createSession(address, username, password);
					JsonParser jsonParser = JsonRequests.getJsonSecure(address
							+ "/content/items/" + itemId, null, session);

					Item item = new Item();
					item.fromJson(jsonParser, null, null);
					item.setMCSAddress(address);

					callback.onCallback(item);
				} catch (ExecutionException e) {
					callback.onError(e);
				} catch (InterruptedIOException ioe) {
					// A timeout is passed to the call back; an interruption is not.
					if (ioe instanceof SocketTimeoutException)
						callback.onError(ioe);
				} catch (InterruptedException e) {
					// This error cannot be passed to the call back
				} catch (Throwable e) {
					callback.onError(e);
				}
			}
		}.run();
	}

	/**
	 * Retrieves the WebMap by the ID from the MCS. The MCS instance is not accessed using the Portal's authorization
	 * model.
	 * 
	 * @param address
	 *            - MCS address.
	 * @param itemId
	 *            - MCS item id.
	 * @param username
	 *            - MCS user name.
	 * @param password
	 *            - MCS password.
	 * @param callback
	 *            Handles: onCallback that returns the WebMap. onError which returns an Throwable object if the call
	 *            fails.
	 */
	public static void getWebMap(final String address, final String itemId,
			final String username, final String password,
			final CallbackListener<WebMap> callback) {
		new Runnable() {
			public void run() {
				try {
					// Runs synchronously: getItem finishes, and this chains into getWebMap(Item),
					// before this method returns.
					getItem(address, itemId, username, password, new CallbackListener<Item>() {
						public void onCallback(Item item) {
							getWebMap(item, username, password, callback);
						}

						public void onError(Throwable e) {
							callback.onError(e);
						}
					});

				} catch (Throwable e) {
					callback.onError(e);
				}
			}
		}.run();
	}

	/**
	 * Retrieves the WebMap for the specified Item from the MCS. The MCS instance is not accessed using the Portal's
	 * authorization model.
	 * 
	 * @param item
	 *            - Item Info as returned from the MCS service.
	 * @param username
	 *            - MCS user name.
	 * @param password
	 *            - MCS password.
	 * @param callback
	 *            Handles: onCallback that returns the WebMap. onError which returns an Throwable object if the call
	 *            fails.
	 */
	public static void getWebMap(final Item item, final String username,
			final String password, final CallbackListener<WebMap> callback) {
		// A null item is reported through onError rather than thrown.
		if (item == null)
			callback.onError(new Exception("Item cannot be null."));
		else {

			new Runnable() {
				public void run() {
					try {
						ServiceEndpoint session = createSession(item.getMCSAddress(), username, password);
						JsonParser jsonParser = JsonRequests.getJsonSecure(
								item.getMCSAddress() + "/content/items/"
										+ item.getId() + "/data", null, session);

						// The item's extent and spatial reference are passed along with the web
						// map JSON.
						WebMap webmap = WebMap.newInstance(jsonParser,
								item.getExtent(), item.getSpRef());
						callback.onCallback(webmap);
					} catch (ExecutionException e) {
						callback.onError(e);
					} catch (InterruptedIOException ioe) {
						// A timeout is passed to the call back; an interruption is not.
						if (ioe instanceof SocketTimeoutException)
							callback.onError(ioe);
					} catch (InterruptedException e) {
						// This error cannot be passed to the call back
					} catch (Throwable e) {
						callback.onError(e);
					}
				}
			}.run();
		}
	}

	/*
	 * Create an EndPoint for connecting to the MCS instance
	 */
	static ServiceEndpoint createSession(String address, String username, String password) throws EsriSecurityException {

		// A null address gives a null session.
		if (address == null) {
			return null;
		}

		// The whole address is lowercased before it is trimmed.
		address = address.toLowerCase();
		if (address.endsWith("/"))
			address = address.substring(0, address.length() - 1);
		String url = address.contains("/") ? address.substring(0,
				address.lastIndexOf("/")) : address;
		url += "/rest/";
		UserCredentials userCredentials = new UserCredentials();
		// Credentials are set only when both username and password are non-blank; otherwise the
		// endpoint is created without an account.
		if (!(username == null || username.trim().length() == 0 ||
				password == null || password.trim().length() == 0)) {
			userCredentials.setUserAccount(username, password);
		}
		userCredentials.setAuthenticationType(UserCredentials.AuthenticationType.HTTP);

		return ServiceEndpoint.create(url, userCredentials);
	}

	/**
	 * Null until signInToMCS succeeds, and null again after signOut.
	 */
	ServiceEndpoint getSession() {
		return session;
	}

}

package com.esri.core.portal;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.BackgroundExecutors;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.Bookmark;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.WebMapQuery;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.RejectedExecutionException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Represents a WebMap item on the server.
 * 
 * <p>In order to access the server, a user must log in using account or oauth credentials.
 * Once authenticated, a WebMap instance can be obtained using either newInstance, 
 * which is an asynchronous method that sends an http request to the server and returns. When the task completes, 
 * a WebMap instance is passed to the callback object; or newInstance which obtains a WebMap instance on the main thread.
 * 
 */
public class WebMap {

	BaseMap baseMap;
	List<WebMapLayer> operationalLayers;
	List<Bookmark> bookmarks;
	/**
	 * Filled only from a top-level "layers" array. When it holds anything, readJson loads no
	 * dependent web maps for the operational layers.
	 */
	List<WebMapSubLayer> subLayers;
	List<WebMapQuery> predefinedQueries;
	String version;
	String applicationProperties;

	MapOptions mapOptions;

	PortalItem portalItem;

	WebMap() {
	}

	protected WebMap(JsonParser parser, PortalItem portalItem)
			throws Exception {
		this.portalItem = portalItem;
		// The parser must already sit on the opening brace of the map object, since readJson
		// starts by advancing to the first field name.
		readJson(parser);
	}

	protected WebMap(PortalItem portalItem) throws Exception {
		this.portalItem = portalItem;
		JsonParser parser = JsonUtils.createParserFromStream(portalItem
				.fetchData());
		// Moves onto the opening brace so readJson's loop lands on the first field.
		parser.nextToken();
		readJson(parser);
	}

	/**
	 * Gets the {@link PortalItem} of this WebMap.
	 *
	 * @return {@link PortalItem} of this WebMap.
	 *
	 */	
	public PortalItem getInfo() {
		return portalItem;
	}

	/**
	 * Gets the {@link BaseMap} object.
	 *
	 * @return {@link BaseMap} object.
	 *
	 */	
	public BaseMap getBaseMap() {
		return baseMap;
	}

	/**
	 * Gets the list of operational layers.
	 *
	 * @return The list of operational layers.
	 *
	 */	
	public List<WebMapLayer> getOperationalLayers() {
		return operationalLayers;
	}

	/**
	 * Gets the list of bookmarks.
	 *
	 * @return The list of {@link Bookmark}.
	 *
	 */	
	public List<Bookmark> getBookmarks() {
		return bookmarks;
	}

	/**
	 * Gets the list of predefined {@link WebMapQuery}.
	 *
	 * @return The list of predefined queries.
	 *
	 */	
	public List<WebMapQuery> getPredefinedQueries() {
		return predefinedQueries;
	}

	/**
	 * Gets the version definition.
	 *
	 * @return The Webmap version.
	 *
	 */	
	public String getVersion() {
		return version;
	}

	/**
	 * Gets the application property.
	 *
	 * @return The application property in a Json string.
	 *
	 */	
	public String getApplicationPropertiesJson() {
		return applicationProperties;
	}

	private MapOptions getMapOptions() {
		return mapOptions;
	}

	/**
	 * Creates a new instance of a WebMap item using the calling thread.
	 * 
	 * Creates a WebMap instance with the given item id. Blocks the 
	 * current thread of execution to create the WebMap instance.
	 *
	 * @return The new WebMap instance.
	 *
	 * @throws Exception the exception
	 * 
	 */
	public static WebMap newInstance(String itemId, Portal portal)
			throws Exception {
		// A null item from fetchItem yields a null WebMap rather than an exception.
		return newInstance(PortalItem.fetchItem(portal, itemId));
	}
	
	/**
	 * Creates a new instance of a WebMap item.
	 * 
	 * Creates a WebMap instance with the given PortalItem. Blocks the 
	 * current thread of execution to create the WebMap instance.
	 *
	 * @return The new WebMap instance, or null if the item is null.
	 *
	 * @throws Exception the exception.
	 * 
	 */
	public static WebMap newInstance(PortalItem portalItem) throws Exception {
		if (portalItem == null) {
			return null;
		}
		return new WebMap(portalItem);
	}

	/**
	 * Creates a new instance of a WebMap item using an asynchronous thread.
	 * <p>Creates a WebMap instance with the given item id. Creates
	 * the WebMap instance on a separate thread.
	 * <p>Authentication credentials or a valid token for the portal can be provided 
	 * using userName and password, or as a token (and optional referer) in the URL parameters.
	 * <p>Upon completion (or failure) of the task, the given {@link CallbackListener} 
	 * will be notified.
	 *
	 */
	public static void newInstance(final URL itemIdURL, final String userName,
			final String password, final CallbackListener<WebMap> callbackListener) {

		// All work, including the network fetches, runs off the calling thread. A missing item
		// reaches onCallback as null, and any Throwable, including runtime errors, goes to
		// onError.
		Runnable task_newInstance_Initialize = new Runnable() {
			public void run() {
				try {
					String itemId = null;
					String webmapServiceURL = itemIdURL.toString();
					// Decodes '=' and '?' so the query can be split. Only one letter case is
					// replaced per character: if both "%3D" and "%3d" occur, the lower-case form
					// stays.
					if (webmapServiceURL.contains("%3D")) {
						webmapServiceURL = webmapServiceURL.replace("%3D", "=");
					} else if (webmapServiceURL.contains("%3d")) {
						webmapServiceURL = webmapServiceURL.replace("%3d", "=");
					}
					if (webmapServiceURL.contains("%3F")) {
						webmapServiceURL = webmapServiceURL.replace("%3F", "?");
					} else if (webmapServiceURL.contains("%3f")) {
						webmapServiceURL = webmapServiceURL.replace("%3f", "?");
					}

					String token = null;
					// A token in the URL wins. userName and password are then ignored, and the
					// optional referer goes with the token.
					if (webmapServiceURL.contains("token=")) {
						// this is a token
						token = extractParam(webmapServiceURL, "token=");
					}

					UserCredentials newCredentials = null;
					if (token == null) {
						// Account credentials need both values non-empty; otherwise the portal is
						// opened without credentials.
						if (userName != null && !userName.equals("")
								&& password != null && !password.equals("")) {
							newCredentials = new UserCredentials();
							newCredentials.setUserAccount(userName, password);
						}
					} else {
						newCredentials = new UserCredentials();
						String referer = extractParam(webmapServiceURL,
								"referer=");
						newCredentials.setUserToken(token, referer);
					}

					// Query forms are tried before path forms, and "?id=" and the like must be the
					// first parameter after '?'. If nothing matches, itemId stays null and is
					// still passed to fetchItem.
					if (webmapServiceURL.contains("?id=")) {
						itemId = extractParam(webmapServiceURL, "id=");

					} else if (webmapServiceURL.contains("?webmap=")) {
						itemId = extractParam(webmapServiceURL, "webmap=");

					} else if (webmapServiceURL.contains("?services=")) {
						itemId = extractParam(webmapServiceURL, "services=");

					} else if (webmapServiceURL
							.contains("/sharing/content/items/")) {
						// Takes everything after the items segment up to any '?', so a trailing
						// path part after the id stays in itemId.
						int idx = webmapServiceURL
								.indexOf("/sharing/content/items/");
						itemId = webmapServiceURL.substring(idx
								+ "/sharing/content/items/".length());
						if (itemId != null && itemId.contains("?")) {
							itemId = itemId
									.substring(0, itemId.indexOf("?"));
						}
					} else if (webmapServiceURL
							.contains("/sharing/rest/content/items/")) {
						int idx = webmapServiceURL
								.indexOf("/sharing/rest/content/items/");
						itemId = webmapServiceURL
								.substring(idx
										+ "/sharing/rest/content/items/"
												.length());
						if (itemId != null && itemId.contains("?")) {
							itemId = itemId
									.substring(0, itemId.indexOf("?"));
						}
					}

					// Only protocol and host are kept; any port and any path before "/sharing" are
					// dropped.
					String portalURL = itemIdURL.getProtocol()
							+ "://"
							+ itemIdURL.getHost();

					// create the portal
					Portal newPortal = null;
					newPortal = new Portal(portalURL, newCredentials);
					// create the portal item
					PortalItem newPortalItem = null;
					newPortalItem = PortalItem.fetchItem(newPortal, itemId);

					WebMap returnedMap = null;
					if (newPortalItem == null) {
						returnedMap = null;
					} else {
						returnedMap = new WebMap(newPortalItem);
					}
					callbackListener.onCallback(returnedMap);
				} catch (Throwable e) {
					callbackListener.onError(e);
				}
			}
		};

		// If the pool rejects the task, the listener is never notified.
		try {
			BackgroundExecutors.backgroundPool
					.execute(task_newInstance_Initialize);
		} catch (RejectedExecutionException e) {
			// it is too bad, but we fail
		}
	}

	/**
	 * Creates a new instance of a WebMap using an asynchronous thread.
	 * 
	 * Creates a WebMap instance with the item referenced by the given URL. Creates
	 * the WebMap instance on a separate thread.
	 * 
	 * <p>Authentication credentials or a valid token for the portal can be provided 
	 * as well as for the item text and thumbnail if the 
	 * user is authenticated with the portal.
	 * 
	 * <p>Upon completion (or failure) of the task, the given {@link CallbackListener} object will be notified.
	 * 
	 */
	public static void newInstance(final URL itemIdURL,
			final UserCredentials credentials,
			final CallbackListener<WebMap> callbackListener) {
		// Same flow as the user-name overload, except the credentials come from the caller.
		Runnable task_newInstance_Initialize = new Runnable() {
			public void run() {
				try {
					String itemId = null;
					String webmapServiceURL = itemIdURL.toString();
					if (webmapServiceURL.contains("%3D")) {
						webmapServiceURL = webmapServiceURL.replace("%3D", "=");
					} else if (webmapServiceURL.contains("%3d")) {
						webmapServiceURL = webmapServiceURL.replace("%3d", "=");
					}
					if (webmapServiceURL.contains("%3F")) {
						webmapServiceURL = webmapServiceURL.replace("%3F", "?");
					} else if (webmapServiceURL.contains("%3f")) {
						webmapServiceURL = webmapServiceURL.replace("%3f", "?");
					}

					String token = null;
					if (webmapServiceURL.contains("token=")) {
						// this is a token
						token = extractParam(webmapServiceURL, "token=");
					}

					// A token from the URL is written into the caller's credentials object, so the
					// caller sees the change. With null credentials this throws inside run and
					// reaches onError.
					if (token != null) {
						String referer = extractParam(webmapServiceURL,
								"referer=");
						credentials.setUserToken(token, referer);
					}
					if (webmapServiceURL.contains("?id=")) {
						itemId = extractParam(webmapServiceURL, "id=");

					} else if (webmapServiceURL.contains("?webmap=")) {
						itemId = extractParam(webmapServiceURL, "webmap=");
					} else if (webmapServiceURL.contains("?services=")) {
						itemId = extractParam(webmapServiceURL, "services=");
					} else if (webmapServiceURL
							.contains("/sharing/content/items/")) {
						int idx = webmapServiceURL
								.indexOf("/sharing/content/items/");
						itemId = webmapServiceURL.substring(idx
								+ "/sharing/content/items/".length());
						if (itemId != null && itemId.contains("?")) {
							itemId = itemId
									.substring(0, itemId.indexOf("?"));
						}
					} else if (webmapServiceURL
							.contains("/sharing/rest/content/items/")) {
						int idx = webmapServiceURL
								.indexOf("/sharing/rest/content/items/");
						itemId = webmapServiceURL
								.substring(idx
										+ "/sharing/rest/content/items/"
												.length());
						if (itemId != null && itemId.contains("?")) {
							itemId = itemId
									.substring(0, itemId.indexOf("?"));
						}
					}

					String portalURL = itemIdURL.getProtocol()
							+ "://"
							+ itemIdURL.getHost();

					// create the portal
					Portal newPortal = null;
					newPortal = new Portal(portalURL, credentials);
					// create the portal item
					PortalItem newPortalItem = null;
					newPortalItem = PortalItem.fetchItem(newPortal, itemId);

					WebMap returnedMap = null;
					if (newPortalItem == null) {
						returnedMap = null;
					} else {
						returnedMap = new WebMap(newPortalItem);
					}
					callbackListener.onCallback(returnedMap);
				} catch (Throwable e) {
					callbackListener.onError(e);
				}
			}
		};

		try {
			BackgroundExecutors.backgroundPool
					.execute(task_newInstance_Initialize);
		} catch (RejectedExecutionException e) {
			// it is too bad, but we fail
		}
	}

	/**
	 * Creates a new instance of a WebMap item using an asynchronous thread.
	 * <p>Creates a WebMap instance with the given item id. Creates
	 * the WebMap instance on a separate thread.
	 * <p>Upon completion (or failure) of the task, the given {@link CallbackListener} 
	 * will be notified.
	 * @param itemId the item id.
	 * @param portal the portal.
	 * @param callbackListener the callback listener.
	 *
	 */
	public static void newInstance(final String itemId, final Portal portal,
			final CallbackListener<WebMap> callbackListener) {
		Runnable task_newInstance_Initialize = new Runnable() {
			public void run() {
				try {
					// create the portal item
					PortalItem newPortalItem = null;
					newPortalItem = PortalItem.fetchItem(portal, itemId);

					WebMap returnedMap = null;
					if (newPortalItem == null) {
						returnedMap = null;
					} else {
						returnedMap = new WebMap(newPortalItem);
					}
					callbackListener.onCallback(returnedMap);
				} catch (Throwable e) {
					callbackListener.onError(e);
				}
			}
		};

		try {
			BackgroundExecutors.backgroundPool
					.execute(task_newInstance_Initialize);
		} catch (RejectedExecutionException e) {
			// it is too bad, but we fail
		}
	}

	/**
	 * Creates a WebMap instance referencing a basemap and the given extent and spatial reference.
	 *
	 * @return A WebMap instance referencing a basemap and the given extent and spatial reference.
	 *
	 */	
	public static WebMap newInstance(BaseMap baseMap, Envelope webMapExtent,
			SpatialReference onMapSR) {
		// A missing basemap yields no map at all.
		if (baseMap == null) {
			return null;
		}

		WebMap newInstance = new WebMap();
		newInstance.baseMap = baseMap;
		Envelope normalizedWebMapExtent = null;
		// The extent is stored in WGS 84 (WKID 4326). It is left as is when it is empty, already
		// in 4326, or when its spatial reference is null.
		if (webMapExtent != null
				&& webMapExtent.isEmpty() == false
				&& onMapSR != null
				&& onMapSR.getID() != 4326) {
			normalizedWebMapExtent = (Envelope) GeometryEngine
					.project(webMapExtent, onMapSR,
							SpatialReference
									.create(4326));
		}
		else
			normalizedWebMapExtent = webMapExtent;			
		
		// A placeholder item with no portal holds the extent for getInitExtent; getCredentials
		// then returns null.
		newInstance.portalItem = new PortalItem(null);
		newInstance.portalItem.extent = normalizedWebMapExtent;
		
		return newInstance;
	}

	/**
	 * Creates a WebMap instance referencing the given extent and spatial reference, and configured with the given parser.
	 * 
	 * @throws Exception
	 * 
	 */
	public static WebMap newInstance(JsonParser parser,
			Envelope webMapExtent, SpatialReference onMapSR)
			throws Exception {

		if (parser == null) {
			return null;
		}
		
		PortalItem newItem = new PortalItem(null);
		// As in the basemap overload, the extent ends up in WKID 4326, but here an empty extent is
		// projected as well.
		if (webMapExtent != null && onMapSR != null
				&& onMapSR.getID() != 4326) {
			webMapExtent = (Envelope) GeometryEngine.project(
					webMapExtent, onMapSR, SpatialReference
							.create(4326));
		}

		newItem.extent = webMapExtent;
		// The parser must be on the opening brace of the map object. Because the placeholder item
		// has no portal, operational layers that reference other items are not resolved.
		return new WebMap(parser, newItem);
	}

	/**
	 * Returns the value of a query parameter, or null unless the URL splits on '?' into exactly
	 * two non-empty parts. The name test is a substring match, and the last matching parameter
	 * wins. With a single parameter, its value is returned whatever its name. Example:
	 * "a?id=7&token=t" with "token=" gives "t".
	 */
	static String extractParam(String url, String param) {
		StringTokenizer stk = new StringTokenizer(url, "?");
		String value = null;
		if (stk.countTokens() == 2) {
			stk.nextToken();
			{
				String queries = stk.nextToken();
				if (queries.contains("%26")) {
					// Encoded '&' separators are decoded before splitting.
					queries = queries.replace("%26", "&");
				}

				if (queries.contains("&")) {
					StringTokenizer stk2 = new StringTokenizer(queries, "&");
					while (stk2.hasMoreTokens()) {
						String temp = stk2.nextToken();
						if (temp.contains(param)) {
							value = temp.substring(temp.indexOf("=") + 1,
									temp.length());
						}
					}
				} else {
					value = queries.substring(queries.indexOf("=") + 1,
							queries.length());
				}
			}

		}
		return value;
	}

	/**
	 * Reads the top-level fields of a web map object, then resolves operational layers that point
	 * at other web map items. Expects the parser on the object's opening brace; a null parser
	 * leaves everything unset.
	 */
	private void readJson(JsonParser parser) throws Exception {
		if (parser == null) {
			return;
		}

		// Accepts backslash escapes of any character in string values, which strict JSON rejects.
		parser.enable(JsonParser.Feature.ALLOW_BACKSLASH_ESCAPING_ANY_CHARACTER);

		while (parser.nextToken() != JsonToken.END_OBJECT) {
			String name = parser.getCurrentName();
			// Each pass reads a field name and then steps onto its value. A missing or blank name
			// ends the read early.
			parser.nextToken();
			if (name == null || name.trim().length() == 0) {
				break;
			}

			if ("applicationProperties".equals(name)) {
				// Stored as JSON text rather than as parsed values, for
				// getApplicationPropertiesJson.
				applicationProperties = new ObjectMapper().readTree(parser)
						.toString();
			} else if ("operationalLayers".equals(name)) {
				// Each list is created as soon as its field appears. A present but non-array value
				// gives an empty list, while an absent field leaves it null.
				operationalLayers = new ArrayList<WebMapLayer>();
				if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
					while (parser.nextToken() != JsonToken.END_ARRAY) {
						WebMapLayer currentOperationalLayer = WebMapLayer
								.fromJson(parser);
						operationalLayers.add(currentOperationalLayer);
					}
				}
			} else if ("layers".equals(name)) {
				subLayers = new ArrayList<WebMapSubLayer>();
				if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
					while (parser.nextToken() != JsonToken.END_ARRAY) {
						WebMapSubLayer currentSubLayer = WebMapSubLayer
								.fromJson(parser);
						subLayers.add(currentSubLayer);
					}
				}
			} else if ("baseMap".equals(name)) {
				baseMap = BaseMap.fromJson(parser);
			} else if ("version".equals(name)) {
				this.version = parser.getText();
			} else if ("tasks".equals(name)) {
				if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
					while (parser.nextToken() != JsonToken.END_OBJECT) {
						String fieldName = parser.getCurrentName();
						parser.nextToken();

						if ("queryTasks".equals(fieldName)) {
							predefinedQueries = new ArrayList<WebMapQuery>();
							if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
								while (parser.nextToken() != JsonToken.END_ARRAY) {
									WebMapQuery currentQuery = WebMapQuery
											.fromJson(parser);
									predefinedQueries.add(currentQuery);
								}
							}
						} else {
							parser.skipChildren();
						}
					}
				}
			} else if ("bookmarks".equals(name)) {
				bookmarks = new ArrayList<Bookmark>();
				if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
					while (parser.nextToken() != JsonToken.END_ARRAY) {

						Bookmark currentBookmark = Bookmark.fromJson(parser);
						bookmarks.add(currentBookmark);
					}
				}
			} else if ("mapOptions".equals(name)) {
				// The value is read as an object up to its closing brace. Fields other than the
				// four known ones are skipped whole.
				mapOptions = new MapOptions();
				while (parser.nextToken() != JsonToken.END_OBJECT) {
					String fieldName = parser.getCurrentName();
					parser.nextToken();
					if ("time".equals(fieldName)) {
						List<Double> timevalues = new ArrayList<Double>();
						if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
							while (parser.nextToken() != JsonToken.END_ARRAY) {
								timevalues.add(parser.getDoubleValue());
							}
						}
						// The array becomes a plain double[]. An empty array gives length zero,
						// while a missing "time" leaves the field null.
						mapOptions.time = new double[timevalues.size()];
						for (int i = 0; i < timevalues.size(); i++) {
							mapOptions.time[i] = timevalues.get(i).doubleValue();
						}
					} else if ("utcOffset".equals(fieldName)) {
						mapOptions.utcOffset = parser.getDoubleValue();
					} else if ("minScale".equals(fieldName)) {
						mapOptions.minScale = parser.getDoubleValue();
					} else if ("maxScale".equals(fieldName)) {
						mapOptions.maxScale = parser.getDoubleValue();
					} else {
						// skipChildren passes over a nested value whole, so the loop stays aligned
						// on field names.
						parser.skipChildren();
					}
				}
			} else {
				// Skip any other fields
				parser.skipChildren();
			}
		}

		// Operational layers referencing other portal items: load those web maps
		HashMap<String, WebMap> dependentWebMaps = new HashMap<String, WebMap>();
		// Dependent maps are loaded only when this map came from a portal. Each distinct itemId is
		// fetched once, synchronously, on the current thread.
		if (this.operationalLayers != null && portalItem != null
				&& portalItem.portal != null) {
			for (WebMapLayer layer : operationalLayers) {
				// A map with its own "layers" list skips dependent loading entirely.
				if (this.subLayers != null && !this.subLayers.isEmpty()) {
					break;
				}
				// KML layers and blank item ids are not treated as web map references.
				if (layer != null && layer.itemId != null
						&& layer.getType() != WebMapLayer.Type.KML
						&& layer.itemId.trim().length() > 0) {
					if (dependentWebMaps.containsKey(layer.itemId)) {
						continue;
					}

					WebMap current = null;
					try {
						// A failed fetch is printed, and the layer simply gets no dependent map.
						current = newInstance(layer.itemId, portalItem.portal);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (current != null) {
						dependentWebMaps.put(layer.itemId, current);
					}
				}
			}

			// Matching subLayer information if possible (if any).
			if (!dependentWebMaps.isEmpty()) {
				// Second pass: copies information from each dependent map's sublayers onto the
				// layer that referenced it.
				for (WebMapLayer layer : operationalLayers) {
					if (layer.itemId != null
							&& layer.itemId.trim().length() > 0) {
						WebMap currentDependentWebMap = dependentWebMaps
								.get(layer.itemId);
						if (currentDependentWebMap != null) {
							String url = layer.getUrl();

							if (currentDependentWebMap.subLayers != null
									&& url != null) {
								// need to match information from
								// currentDependentWebMap.subLayers into layer,
								// and/or set layer.subLayers =
								// currentDependentWebMap.subLayers

								if (!url.contains("/MapServer")
										|| url.matches(".+/MapServer/\\d+.*")) {
									// url has to match exactly the ones from
									// currentDependentWebMap.subLayers
									for (WebMapSubLayer subLayer : currentDependentWebMap.subLayers) {
										// The id must end the URL after a slash, so
										// ".../MapServer/13" matches id 13, not 3. Ids below zero
										// never match.
										if (subLayer != null
												&& subLayer.layerId > -1
												&& url.endsWith("/"
														+ subLayer.layerId)) {
											// just copy the properties,
											// nothing else should be set.
											if (subLayer.layerDefinition != null) {
												// Only non-null values are copied, so otherwise the
												// layer keeps its own. The first matching sublayer
												// wins.
												layer.layerDefinition = subLayer.layerDefinition;
											}
											if (subLayer.popupInfo != null) {
												layer.popupInfo = subLayer.popupInfo;
												if (subLayer.getLayerURL() != null
														&& subLayer.getLayerURL()
																.trim().length() > 0) {
													subLayer.getWebMapPopupInfo()
															.setLayerUrl(
																	subLayer.getLayerURL());
												} else {
													subLayer.getWebMapPopupInfo()
															.setLayerUrl(
																	layer.getUrl()
																			+ "/"
																			+ subLayer.getLayerId());
												}
											}
											break;
										}

									}

								} else {
									// no need to match. Everything in
									// currentDependentWebMap.subLayers is here
									layer.subLayers = currentDependentWebMap.subLayers;
									// also set VisibleLayers of the layer
									if (layer.subLayers == null
											|| layer.subLayers.size() <= 0) {
										// An empty list leaves visibleLayerIds untouched.
										continue;
									}
									layer.visibleLayerIds = new ArrayList<Integer>();
									for (WebMapSubLayer subLayer : layer.subLayers) {
										// Sublayers without an id (layerId -1) are skipped.
										if (subLayer.getLayerId() <= -1) {
											continue;
										}
										if (subLayer.getWebMapPopupInfo() != null) {
											if (subLayer.getLayerURL() != null
													&& subLayer.getLayerURL()
															.trim().length() > 0) {
												subLayer.getWebMapPopupInfo()
														.setLayerUrl(
																subLayer.getLayerURL());
											} else {
												// Without an explicit layerUrl, the popup URL is
												// derived: ".../MapServer" and id 2 give
												// ".../MapServer/2".
												subLayer.getWebMapPopupInfo()
														.setLayerUrl(
																layer.getUrl()
																		+ "/"
																		+ subLayer.getLayerId());
											}
										}

										// Set showLegend property if not
										// specified in subLayer
										if (!subLayer.isShowLegendSpecified()) {
											// Inherits the parent layer's legend setting only when
											// the sublayer's JSON had no "showLegend".
											subLayer.showLegend = layer
													.isShowLegend();
										}

										if ((subLayer.layerId != -1)
												&& subLayer.isShowLegend()) {
											layer.visibleLayerIds
													.add(subLayer.getLayerId());
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Credentials of the portal this map came from; null for maps built from a basemap or a
	 * parser.
	 */
	public UserCredentials getCredentials() {
		UserCredentials credentials = null;
		if (portalItem != null && portalItem.portal != null) {
			credentials = portalItem.portal.getCredentials();
		}
		return credentials;
	}

	/**
	 * Map-level options parsed from "mapOptions". Numbers not present stay 0, and time stays null.
	 */
	private final class MapOptions {
		double[] time;
		double utcOffset;
		double minScale;
		double maxScale;

		/**
		 * Gets the time extent if any.
		 *
		 * @return the time extent if any.
		 *
		 */		
		public double[] getTime() {
			return time;
		}

		/**
		 * Gets the offset from UTC of the data.
		 *
		 * @return the offset.
		 *
		 */		
		public double getUtcOffset() {
			return utcOffset;
		}

		private double getMinScale() {
			return minScale;
		}

		private double getMaxScale() {
			return maxScale;
		}
	}

	/**
	 * Gets the initial extent.
	 *
	 * @return the initial extent.
	 *
	 */	
	public Envelope getInitExtent() {
		// Extent of the portal item. The basemap and parser overloads store it in WKID 4326 unless
		// it was given in 4326 or without a spatial reference.
		return portalItem == null ? null : portalItem.getExtent();

	}

}

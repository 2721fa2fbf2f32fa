package com.esri.core.portal;

import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.internal.tasks.BackgroundExecutors;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.tasks.requests.ThumbnailTask;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.UserCredentials;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * <p>Represents portal settings and capabilities.</p>
 *
 */
public class PortalInfo {

	/**
	 * Returns the portal instance associated with this portal info instance.
	 */
	public Portal getPortal() {
		return portal;
	}

	/**
	 * Returns basemap gallery group search query. 
	 */
	public String getBasemapGalleryGroupQuery() {
		return basemapGalleryGroupQuery;
	}

	/**
	 * Returns the home page featured content group query.
	 */
	public String getHomepageFeaturedContentGroupQuery() {
		return homepageFeaturedContentGroupQuery;
	}

	/**
	 * Returns the default basemap.
	 */
	public BaseMap getDefaultBaseMap() {
		return defaultBaseMap;
	}

	/**
	 * Default extent.
	 */
	public MapGeometry getDefaultExtent() {
		return defaultExtent;
	}

	/**
	 * Returns descriptive content for the portal.
	 */
	public String getOrganizationDescription() {
		return organizationDescription;
	}

	/**
	 * Returns the list of portal's featured group queries.
	 */
	public List<String> getFeaturedGroupsQueries() {
		return featuredGroupsQueries;
	}

	/**
	 * Returns the featured items group query.
	 */
	public String getFeaturedItemsGroupQuery() {
		return featuredItemsGroupQuery;
	}

	/**
	 * Returns the organization identifier.
	 */
	public String getOrganizationId() {
		return organizationId;
	}

	/**
	 * Returns the organization name.
	 */
	public String getOrganizationName() {
		return organizationName;
	}
	
	/**
	 * Returns the portal name.
	 */
	public String getPortalName() {
		return portalName;
	}

	/**
	 * Returns the helper services (print, route, geometry and geocode) of the portal.
	 */
	public HelperServices getHelperServices() {
		return helperServices;
	} 
	
	/**
	 * Returns the thumbnail file name for the portal.  
	 * See {@link PortalInfo#fetchPortalThumbnail()}
	 * for information on how to fetch the thumbnail image.
	 */
	public String getPortalThumbnailFileName() {
		return portalThumbnailFileName;
	}
	
	/**
	 * Returns {@code true} if the home page description should be shown.
	 */
	public boolean isShowHomePageDescription() {
		return showHomePageDescription;
	}

	/**
	 * Returns thumbnail file name for the organization account. See
	 * {@link PortalInfo#fetchOrganizationThumbnail()}
	 * for information on how to fetch the thumbnail image.
	 */
	public String getOrganizationThumbnailFileName() {
		return organizationThumbnailFileName;
	}

	/**
	 * Returns portal access behavior rules.
	 */
	public PortalAccess getAccess() {
		return access;
	}

	/**
	 * Returns portal mode.
	 */
	public PortalMode getPortalMode() {
		return portalMode;
	}
		
	/**
	 * Returns the portal URL key.
	 */
	public String getUrlKey() {
		return urlKey;
	}

	/**
	 * Returns the custom base portal URL.
	 */
	public String getCustomBaseURL() {
		return customBaseURL;
	}

	/**
	 * Returns {@code true} if the user can search public items in this portal.
	 */
	public boolean isCanSearchPublic() {
		return canSearchPublic;
	}

	/**
	 * Returns {@code true} if the user can share public items in this portal.
	 */
	public boolean isCanSharePublic() {
		return canSharePublic;
	}

	/**
	 * Returns the country code reported by the portal for the client's IP address.
	 */
	public String getIpCountryCode() {
		return ipCountryCode;
	}

	final Portal portal;
	String basemapGalleryGroupQuery; 
	String homepageFeaturedContentGroupQuery;
	BaseMap defaultBaseMap;
	MapGeometry defaultExtent;
	String organizationDescription;
	List<String> featuredGroupsQueries;
	String featuredItemsGroupQuery;
	String organizationId;
	String organizationName;
	String portalName;
	HelperServices helperServices;
	String portalThumbnailFileName; 
	boolean showHomePageDescription;
	String organizationThumbnailFileName;
	PortalAccess access;
    PortalMode portalMode;
    String urlKey;
    String customBaseURL;
    /**
     * These stay true when the JSON has no "canSearchPublic" or "canSharePublic" key.
     */
    boolean canSearchPublic = true;
    boolean canSharePublic = true;
    String ipCountryCode;

	PortalInfo(Portal portal) {
		this.portal = portal;
	}

	private void loadThumbnail(boolean organization, final PortalListener<byte[]> listener) {
		// With no usable file name the listener gets null synchronously and no task is submitted.
		final String url = buildThumbnailUrl(organization);
		if (url == null) {
			listener.onCallback(null);
		} else {
			UserCredentials uc = this.portal.credentials;
			TaskListener<byte[]> tl = new TaskListener<byte[]>() {
				@Override
				public void onCompletion(short status, byte[] result) {
					handleResult(status, result);
				}
				@Override
				public void onError(Throwable e) {
					listener.onError(e);
				}
				public void handleResult(short status, byte[] result) {
					// only status 1 hands the result to the listener
					if (status == 1) {
						listener.onCallback(result);
					} 
				}
			};
			ThumbnailTask task = 
					new ThumbnailTask(url, uc, tl);
			// The listener is called later from the background executor, never from the caller's
			// thread.
			BackgroundExecutors.singleThreadPool.submit(task);
		}
	}
	
	// organization thumbnails live under the account/portal resources, portal thumbnails under /info/
	private final String buildThumbnailUrl(boolean organization) { 
		// Examples with sharing URL "S": an organization file "o.png" gives
		// "S/portals/self/resources/o.png", or "S/accounts/self/resources/o.png" on pre-1.6.2
		// portals; a portal file "p.png" gives "S/info/p.png". A null, blank or any-case "null"
		// name returns null.
		StringBuilder sb = new StringBuilder();
		sb.append(this.portal.findSharingUrl());
		if (organization) {
			if (organizationThumbnailFileName == null || organizationThumbnailFileName.trim().length() == 0 ||
					organizationThumbnailFileName.equalsIgnoreCase("null"))
				return null;
			// The organization resources path is "/accounts" on pre-1.6.2 portals and "/portals"
			// otherwise.
			if (this.portal.isPreVersion162()) {
				sb.append("/accounts");
			} else {
				sb.append("/portals");
			}
			sb.append("/self/resources/").append(organizationThumbnailFileName);
		} else {
			if (portalThumbnailFileName == null || portalThumbnailFileName.trim().length() == 0 ||
					portalThumbnailFileName.equalsIgnoreCase("null"))
				return null; 
			sb.append("/info/").append(portalThumbnailFileName);
		}
		return sb.toString();
	}
	
	/**
	 * Fetches the organization image from the portal info resource.
	 * @param listener call-back is with a byte array.
	 * @deprecated replaced by {@link #fetchOrganizationThumbnail()}
	 */
	@Deprecated 
	public void fetchOrganizationThumbnail(final PortalListener<byte[]> listener) {
		// This check is case-sensitive and ignores blank names. A blank or other-case "null" name
		// passes, and loadThumbnail then reports it through onCallback(null) rather than onError.
		if (this.organizationThumbnailFileName == null ||
				"null".equals(this.organizationThumbnailFileName)) {
			listener.onError(new PortalException("Thumbnail URL cannot be null."));
			return;
		}
		loadThumbnail(true, listener);
	}
	
	/**
	 * Fetches the organization image from the portal info resource
	 * and provides the image as a byte array.
	 * 
	 * @return byte array with the image content, or {@code null} if there is no thumbnail.
	 * @throws Exception 
	 */
	public byte[] fetchOrganizationThumbnail() throws Exception {
		// This null check is case-sensitive. A blank or other-case "null" name still goes on to
		// buildThumbnailUrl.
		if (this.organizationThumbnailFileName == null ||
				"null".equals(this.organizationThumbnailFileName)) {
			return null;
		}
		final String url = buildThumbnailUrl(true); 
		if (url == null) {
			return null;
		}
		UserCredentials uc = portal.credentials;
		ThumbnailTask task = new ThumbnailTask(url, uc);
		return task.execute();
	}
	
	/**
	 * Fetches the portal image from the portal info resource.
	 * @param listener call-back is with a byte array.
	 * @deprecated replaced by {@link #fetchPortalThumbnail()}
	 */
	@Deprecated
	public void fetchPortalThumbnail(final PortalListener<byte[]> listener) {
		// Same rule as for the organization thumbnail: null or exact "null" gives onError, and a
		// blank name reaches loadThumbnail and gets onCallback(null).
		if (this.portalThumbnailFileName == null ||
				"null".equals(this.portalThumbnailFileName)) {
			listener.onError(new PortalException("Thumbnail URL cannot be null."));
			return;
		}
		loadThumbnail(false, listener);
	}

	/**
	 * Fetches the portal image from the portal info resource
	 * and provides the image as a byte array.
	 * 
	 * @return byte array with the image content, or {@code null} if there is no thumbnail.
	 * @throws Exception 
	 */
	public byte[] fetchPortalThumbnail() throws Exception {
		if (this.portalThumbnailFileName == null ||
				"null".equals(this.portalThumbnailFileName)) {
			return null;
		}
		final String url = buildThumbnailUrl(false); 
		if (url == null) {
			return null;
		}
		UserCredentials uc = portal.credentials;
		ThumbnailTask task = new ThumbnailTask(url, uc);
		return task.execute();
	}
	
	/**
	 * Create a portal info instance from JSON.
	 * 
	 * @param jp json parser.
	 * @param portal associated portal instance.
	 * @return portal info instance, or {@code null} if the parser is not at an object.
	 * @throws Exception 
	 */
	public static PortalInfo fromJson(JsonParser jp, Portal portal) throws Exception {
		if (!JsonUtils.atObjectStart(jp))
			return null;
		
		PortalInfo info = new PortalInfo(portal);
		// Both features apply to the caller's parser and stay on after return. Non-numeric tokens
		// such as NaN are accepted anywhere in the object, including nested geometry and basemap
		// values.
		jp.enable(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS);
		jp.enable(JsonParser.Feature.ALLOW_NON_NUMERIC_NUMBERS);
		while(jp.nextToken() != JsonToken.END_OBJECT) {
			String key = jp.getCurrentName();
			jp.nextToken();
			// Keys up to urlKey must match exactly. customBaseUrl, helperServices and ipCntryCode
			// match in any letter case.
			if (key.equals("basemapGalleryGroupQuery"))
				info.basemapGalleryGroupQuery = jp.getText();
			else if (key.equals("homePageFeaturedContent"))
				info.homepageFeaturedContentGroupQuery = jp.getText();
			else if (key.equals("access"))
				info.access = PortalAccess.fromString(jp.getText(), portal.isPreVersion162());
			else if (key.equals("defaultBasemap"))
				info.defaultBaseMap = BaseMap.fromJson(jp);
			else if (key.equals("defaultExtent"))
				info.defaultExtent = GeometryEngine.jsonToGeometry(jp);
			else if (key.equals("description"))
				info.organizationDescription = jp.getText();
			else if (key.equals("featuredGroups")) {
				// The list is non-null whenever the key is present. It stays empty unless the
				// value is an array.
				info.featuredGroupsQueries = new ArrayList<String>();
				if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
					while (jp.nextToken() != JsonToken.END_ARRAY) {
						// Each array element is parsed as a group object, but only its title and
						// owner are kept, reduced to a search query.
						final PortalGroup group = PortalGroup.fromJson(jp, portal);
						// Example: title "Maps" and owner "o1" give title:"Maps" AND owner:"o1".
						// With only an owner it is just owner:"o1", and with neither an empty
						// string is still added. Values are not escaped.
						StringBuilder sb = new StringBuilder(32);
						if (group.title != null) {
							sb.append("title:\"").append(group.title).append("\"");
						}
						if (group.owner != null) {
							if (sb.length() > 0) {
								sb.append(" AND ");
							}
							sb.append("owner:\"").append(group.owner).append("\"");
						}
						info.featuredGroupsQueries.add(sb.toString());
					}
				}
			}
			else if (key.equals("featuredItemsGroupQuery"))
				info.featuredItemsGroupQuery = jp.getText();
			else if (key.equals("id"))
				info.organizationId = jp.getText();
			else if (key.equals("name"))
				info.organizationName = jp.getText();
			else if (key.equals("portalName"))
				info.portalName = jp.getText();
			else if (key.equals("portalThumbnail"))
				info.portalThumbnailFileName = jp.getText();
			else if (key.equals("showHomePageDescription"))
				info.showHomePageDescription = jp.getBooleanValue();
			else if (key.equals("thumbnail"))
				info.organizationThumbnailFileName = jp.getText();
			else if (key.equals("canSharePublic"))
				info.canSharePublic = jp.getBooleanValue();
			else if (key.equals("canSearchPublic"))
				info.canSearchPublic = jp.getBooleanValue();
			else if (key.equals("portalMode"))
				info.portalMode = PortalMode.fromString(jp.getText());
			else if (key.equals("urlKey"))
				info.urlKey = jp.getText();
			else if (key.equalsIgnoreCase("customBaseUrl"))
				info.customBaseURL = jp.getText();
			else if (key.equalsIgnoreCase("helperServices"))
				info.helperServices = HelperServices.fromJson(jp);
			else if (key.equalsIgnoreCase("ipCntryCode"))
				info.ipCountryCode = jp.getText();
			else {
				jp.skipChildren();
			}
		}
		// A missing "access" key leaves the result PUBLIC, so getAccess never returns null for
		// parsed info.
		if (info.access == null) {
			info.access = PortalAccess.PUBLIC;
		}
		return info;
	}

    @Override
	public String toString() {
		return "PortalInfo [portal=" + portal
				+ ", basemapGalleryGroupQuery=" + basemapGalleryGroupQuery + ", homepageFeaturedContentGroupQuery="
				+ homepageFeaturedContentGroupQuery + ", defaultBaseMap=" + defaultBaseMap + ", defaultExtent="
				+ defaultExtent + ", organizationDescription=" + organizationDescription + ", featuredGroupsQueries="
				+ featuredGroupsQueries + ", featuredItemsGroupQuery=" + featuredItemsGroupQuery
				+ ", organizationId=" + organizationId + ", organizationName=" + organizationName
				+ ", portalThumbnailFileName=" + portalThumbnailFileName + ", portalName=" + portalName
				+ ", showHomePageDescription=" + showHomePageDescription + ", organizationThumbnailFileName="
				+ organizationThumbnailFileName + ", access=" + access + ", portalMode=" + portalMode + ", urlKey="
				+ urlKey + ", customBaseURL=" + customBaseURL + ", canSearchPublic=" + canSearchPublic
				+ ", canSharePublic=" + canSharePublic + ", ipCountryCode=" + ipCountryCode + ", helperServices="
				+ helperServices + "]";
	}
	
	/**
	 * Specifies the location of your basemap's geocoding service.
	 */
	public static class GeocodeServiceInfo {

		/**
		 * Returns the URL of the service.
		 */
		public String getUrl() {
			return url;
		}

		/**
		 * Returns the north latitude.
		 */
		public String getNorthLat() {
			return northLat;
		}

		/**
		 * Returns the south latitude.
		 */
		public String getSouthLat() {
			return southLat;
		}

		/**
		 * Returns the east longitude.
		 */
		public String getEastLon() {
			return eastLon;
		}

		/**
		 * Returns the west longitude.
		 */
		public String getWestLon() {
			return westLon;
		}
		
		/**
		 * Coordinates are kept as the text the JSON gives; they are not parsed as numbers.
		 */
		String url;
		String northLat; 
		String southLat; 
		String eastLon;
		String westLon;
		
		/**
		 * Returns null when the parser is not at an object. Keys match in any letter case, and
		 * unknown keys are skipped whole.
		 */
		public static GeocodeServiceInfo fromJson(JsonParser jp) throws Exception {
			if (!JsonUtils.atObjectStart(jp))
				return null;
			
			GeocodeServiceInfo i = new GeocodeServiceInfo();
			while(jp.nextToken() != JsonToken.END_OBJECT) {
				String key = jp.getCurrentName();
				jp.nextToken();
				if (key.equalsIgnoreCase("url")) {
					i.url = jp.getText();
				} else if (key.equalsIgnoreCase("northLat")) {
					i.northLat = jp.getText();
				} else if (key.equalsIgnoreCase("southLat")) {
					i.southLat = jp.getText();
				} else if (key.equalsIgnoreCase("eastLon")) {
					i.eastLon = jp.getText();
				} else if (key.equalsIgnoreCase("westLon")) {
					i.westLon = jp.getText();
				} else {
					jp.skipChildren();
				}			
			}
			return i;
		}

        @Override
		public String toString() {
			return "GeocodeServiceInfo [url=" + url + ", northLat=" + northLat + ", southLat=" + southLat
					+ ", eastLon=" + eastLon + ", westLon=" + westLon + "]";
		}
	}
	 
	/**
	 * Specifies the locations of the portal's helper services.
	 */
	public static class HelperServices {

		/**
		 * Returns the print service.
		 */
		public String getPrintService() {
			return printService;
		}

		/**
		 * Returns the route service.
		 */
		public String getRouteService() {
			return routeService;
		}

		/**
		 * Returns the geometry service.
		 */
		public String getGeometryService() {
			return geometryService;
		}

		/**
		 * Returns the geocode service infos.
		 */
		public List<GeocodeServiceInfo> getGeocodeServices() {
			return geocodeServices;
		}

		String printService;
		String routeService; 
		String geometryService;
		/**
		 * This list starts empty, so a parsed instance with no geocode entries returns an empty
		 * list rather than null.
		 */
		ArrayList<GeocodeServiceInfo> geocodeServices = new ArrayList<GeocodeServiceInfo>();
		
		public static HelperServices fromJson(JsonParser jp) throws Exception {
			if (!JsonUtils.atObjectStart(jp))
				return null;
			
			HelperServices s = new HelperServices();
			while(jp.nextToken() != JsonToken.END_OBJECT) {
				String key = jp.getCurrentName();
				if (key.equalsIgnoreCase("geocode")) {
					if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
						while (jp.nextToken() != JsonToken.END_ARRAY) {
							s.geocodeServices.add(GeocodeServiceInfo.fromJson(jp));
						}
					}
				} else if (key.equalsIgnoreCase("route")) {
					if (jp.getCurrentToken() == JsonToken.START_OBJECT) {
						while (jp.nextToken() != JsonToken.END_OBJECT) {
							jp.getCurrentName(); 
							jp.nextToken();
							// For a value token, Jackson's getCurrentName returns the field name
							// it belongs to. This therefore tests the key read two lines above,
							// whose own result is discarded.
							if (jp.getCurrentName().equalsIgnoreCase("url")) {
								s.routeService = jp.getText();
							}
						}
					}
				} else if (key.equalsIgnoreCase("geometry")) {
					if (jp.getCurrentToken() == JsonToken.START_OBJECT) {
						while (jp.nextToken() != JsonToken.END_OBJECT) {
							jp.getCurrentName(); 
							jp.nextToken();
							if (jp.getCurrentName().equalsIgnoreCase("url")) {
								s.geometryService = jp.getText();
							}
						}
					}
				} else if (key.equalsIgnoreCase("printTask")) {
					if (jp.getCurrentToken() == JsonToken.START_OBJECT) {
						while (jp.nextToken() != JsonToken.END_OBJECT) {
							jp.getCurrentName(); 
							jp.nextToken();
							if (jp.getCurrentName().equalsIgnoreCase("url")) {
								s.printService = jp.getText();
							}
						}
					}
				}
				else {
					jp.skipChildren();
				}			
			}
			return s;
		}

        @Override
		public String toString() {
			return "HelperServices [print=" + printService + ", route=" + routeService + ", geometry="
					+ geometryService + ", geocodeServiceInfos=" + geocodeServices + "]";
		}
	}
}

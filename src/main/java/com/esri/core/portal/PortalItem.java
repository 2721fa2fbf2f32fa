package com.esri.core.portal;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.BackgroundExecutors;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.tasks.requests.PortalItemCommentsTask;
import com.esri.core.internal.tasks.requests.PortalItemDataTask;
import com.esri.core.internal.tasks.requests.PortalItemTask;
import com.esri.core.internal.tasks.requests.PortalItemThumbnailTask;
import com.esri.core.internal.tasks.requests.PortalRelatedItemsTask;
import com.esri.core.internal.tasks.requests.PortalTaskParams;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.UserCredentials;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * The Class PortalItem represents the data on portal for a resource item like a
 * web map, geoprocessing package, feature service etc.
 */
public class PortalItem {

	/**
	 * Package-private so that fromJson and other classes in this package can fill them. A key
	 * absent from the JSON leaves null or 0.
	 */
	String itemId;

	String owner;

	long created;

	long modified;

	String name;

	String title;

	PortalItemType type;

	String description;

	List<String> tags;

	String snippet;

	String thumbnailFileName;

	Envelope extent;

	SpatialReference spatialReference;

	String credits;

	String licenseInfo;

	int numComments;

	int numRatings;

	float avgRating;

	int numViews;

	PortalAccess access;

	String url;

	Portal portal;

	/**
	 * Package-private. Instances are built through fromJson with the owning portal.
	 */
	PortalItem(Portal portal) {
		this.portal = portal;
	}

	/**
	 * Retrieves a {@link PortalItem} object for the specified item id.
	 * 
	 * @param portal
	 *            the portal
	 * @param itemId
	 *            the item id
	 * @param listener
	 *            the listener
	 */
	@Deprecated
	public static void fetchItem(Portal portal, String itemId,
			final PortalListener<PortalItem> listener) {

		PortalTaskParams params = new PortalTaskParams(portal);
		String token = portal.findSharingUrl();
		UserCredentials credentials = portal.credentials;
		TaskListener<PortalItem> taskListener = new TaskListener<PortalItem>() {

			@Override
			public void onCompletion(short statusCode, PortalItem resultObj) {
				notifyResult(statusCode, resultObj);

			}

			@Override
			public void onError(Throwable error) {
				listener.onError(error);
			}

			public void notifyResult(short statusCode, PortalItem resultObj) {
				// The listener is called only for status 1. Any other status produces no callback
				// at all, neither onCallback nor onError.
				if (statusCode == 1)
					listener.onCallback(resultObj);

			}
		};
		PortalItemTask task = new PortalItemTask(params, token, itemId,
				credentials, taskListener);
		BackgroundExecutors.backgroundPool.submit(task);
	}

	/**
	 * Retrieves a {@link PortalItem} object for the specified item id.
	 * 
	 * @param portal
	 *            the portal
	 * @param itemId
	 *            the item id
	 * @return the portal item
	 * @throws Exception
	 *             the exception
	 */
	public static PortalItem fetchItem(Portal portal, String itemId)
			throws Exception {

		PortalTaskParams params = new PortalTaskParams(portal);
		String token = portal.findSharingUrl();
		UserCredentials credentials = portal.credentials;
		// creating and calling method directly
		PortalItemTask task = new PortalItemTask(params, token, itemId,
				credentials);
		// The request runs on the calling thread, unlike the listener variant, which submits to
		// backgroundPool.
		return task.fetchPortalItem();
	}

	/**
	 * Fetches the data for this {@link PortalItem}. This data is the actual
	 * resource content of the {@link PortalItem}.
	 * 
	 * The calling application is responsible for the management of the stream.
	 * 
	 * @return the input stream
	 * @throws Exception
	 *             the exception
	 */
	public InputStream fetchData() throws Exception {
		PortalTaskParams params = new PortalTaskParams(portal);
		String token = portal.findSharingUrl();
		UserCredentials credentials = portal.credentials;
		PortalItemDataTask task = new PortalItemDataTask(params, token,
				this.itemId, credentials);
		return task.fetchData();
	}

	/**
	 * Fetches the list of comments available on this {@link PortalItem}.
	 * Comments on portal items are used for adding useful information to item
	 * creators about problems, suggestions, etc.
	 * 
	 * @param listener
	 *            the listener
	 */
	@Deprecated
	public void fetchComments(final PortalListener<List<PortalItemComment>> listener) {
		if (itemId == null || "".equals(itemId)) {
			listener.onCallback(null);
			return;
		}

		PortalTaskParams params = new PortalTaskParams(portal);
		String token = portal.findSharingUrl();
		String itemId = this.itemId;
		UserCredentials userCredentials = portal.credentials;
		TaskListener<List<PortalItemComment>> taskListener = new TaskListener<List<PortalItemComment>>() {

			@Override
			public void onCompletion(short statusCode,
					List<PortalItemComment> resultObj) {
				notifyResult(statusCode, resultObj);
			}

			@Override
			public void onError(Throwable error) {
				listener.onError(error);
			}

			public void notifyResult(short statusCode,
					List<PortalItemComment> resultObj) {
				if (statusCode == 1) {
					listener.onCallback(resultObj);
				}

			}
		};
		PortalItemCommentsTask task = new PortalItemCommentsTask(params, token,
				itemId, userCredentials, taskListener);
		BackgroundExecutors.backgroundPool.submit(task);

	}

	/**
	 * Fetches the list of comments available on this {@link PortalItem}.
	 * Comments on portal items are used for adding useful information to item
	 * creators about problems, suggestions, etc.
	 * 
	 * @return the comments
	 * @throws Exception
	 *             the exception
	 */
	public List<PortalItemComment> fetchComments() throws Exception {
		List<PortalItemComment> comments = null;
		// A null or empty itemId returns null without making a request.
		if (itemId != null && !"".equals(itemId)) {
			PortalTaskParams params = new PortalTaskParams(portal);
			String token = portal.findSharingUrl();
			String itemId = this.itemId;
			UserCredentials userCredentials = portal.credentials;
			
			// creating and calling method directly
			PortalItemCommentsTask task = new PortalItemCommentsTask(params,
					token, itemId, userCredentials);
			comments = task.fetchComments();
		}
		return comments;
	}

	/**
	 * Fetch related items.
	 * 
	 * @param type
	 *            the internal relationship type
	 * @param listener
	 *            the listener
	 */
	@Deprecated
	void fetchRelatedItems(PortalRelationshipType type,
			final PortalListener<List<PortalItem>> listener) {
		// A null direction means the request carries no direction setting.
		fetchRelatedItems(type, null, listener);
	}

	/**
	 * Fetch related items.
	 * 
	 * @param type
	 *            the internal relationship type
	 * @param direction
	 *            the direction in which the relationship flows
	 * @param listener
	 *            the listener
	 */
	void fetchRelatedItems(PortalRelationshipType type,
			PortalRelationshipDirection direction,
			final PortalListener<List<PortalItem>> listener) {
		if (itemId == null || "".equals(itemId)) {
			listener.onCallback(null);
			return;
		}

		PortalTaskParams params = new PortalTaskParams(portal);

		if (type == null) {
			listener.onError(new PortalException("Parameter cannot be null."));
			return;
		} else {
			params.setRelationshipType(type);
		}

		// Direction is optional. When it is null, no direction is set on the params.
		if (direction != null)
			params.setDirection(direction);

		String token = portal.findSharingUrl();
		String itemId = this.itemId;
		UserCredentials userCredentials = portal.credentials;
		TaskListener<List<PortalItem>> taskListener = new TaskListener<List<PortalItem>>() {

			@Override
			public void onCompletion(short statusCode,
					List<PortalItem> resultObj) {
				notifyResult(statusCode, resultObj);
			}

			@Override
			public void onError(Throwable error) {
				listener.onError(error);
			}

			public void notifyResult(short statusCode,
					List<PortalItem> resultObj) {
				// This listener, unlike the others, passes the result on whatever the status code
				// is.
				listener.onCallback(resultObj);
			}
		};
		PortalRelatedItemsTask task = new PortalRelatedItemsTask(params, token,
				itemId, userCredentials, taskListener);
		BackgroundExecutors.backgroundPool.submit(task);

	}

	/**
	 * Fetch related items.
	 * 
	 * @param type
	 *            the internal relationship type
	 * @param direction
	 *            the direction in which the relationship flows
	 * @return the list
	 * @throws Exception
	 *             the exception
	 */
	List<PortalItem> fetchRelatedItems(PortalRelationshipType type,
			PortalRelationshipDirection direction) throws Exception {
		List<PortalItem> relatedItems = null;

		if (itemId != null && !"".equals(itemId)) {
			if (type == null) {
				throw new PortalException("parameter cannot be null.");
			}

			PortalTaskParams params = new PortalTaskParams(portal);

			params.setRelationshipType(type);

			if (direction != null)
				params.setDirection(direction);

			String token = portal.findSharingUrl();
			String itemId = this.itemId;
			UserCredentials userCredentials = portal.credentials;

			// creating and calling method directly
			PortalRelatedItemsTask task = new PortalRelatedItemsTask(params,
					token, itemId, userCredentials);
			relatedItems = task.fetchRelatedItems();
		}
		return relatedItems;
	}

	/**
	 * Fetches the thumbnail for the named portal item. The thumbnail is passed
	 * back as a byte array.
	 * 
	 * If the item has no thumbnail, null is passed back.
	 * 
	 * @param listener
	 *            the listener
	 */
	public void fetchThumbnail(final PortalListener<byte[]> listener) {
		// A null, blank or "null" file name (any case) calls back with null at once on the calling
		// thread, and no request is made. The text "null" is what fromJson stores for a JSON null
		// thumbnail.
		if (thumbnailFileName == null || thumbnailFileName.trim().length() == 0
				|| "null".equalsIgnoreCase(thumbnailFileName))
			listener.onCallback(null);
		else {
			String thumbnailUrl = buildInfoUrl();
			UserCredentials credentials = portal.credentials;
			TaskListener<byte[]> taskListener = new TaskListener<byte[]>() {

				@Override
				public void onCompletion(short statusCode, byte[] resultObj) {
					notifyResult(statusCode, resultObj);
				}

				@Override
				public void onError(Throwable error) {
					listener.onError(error);
				}

				public void notifyResult(short statusCode, byte[] resultObj) {
					if (statusCode == 1)
						listener.onCallback(resultObj);

				}
			};
			PortalItemThumbnailTask task = new PortalItemThumbnailTask(
					thumbnailUrl, credentials, taskListener);
			// Thumbnail requests go to singleThreadPool, unlike the other asynchronous fetches,
			// which use backgroundPool.
			BackgroundExecutors.singleThreadPool.submit(task);
		}
	}

	/**
	 * Fetches the thumbnail for the named portal item. The thumbnail is
	 * returned as a byte array.
	 * 
	 * If the item has no thumbnail, null is returned.
	 * 
	 * @return the thumbnail bytes
	 * @throws Exception
	 *             the exception
	 */
	public byte[] fetchThumbnail() throws Exception {
		byte[] thumbnail = null;
		// Uses the same no-thumbnail test as the asynchronous variant, returning null instead of
		// calling back.
		if (thumbnailFileName == null || thumbnailFileName.trim().length() == 0
				|| "null".equalsIgnoreCase(thumbnailFileName))
			thumbnail = null;
		else {
			String thumbnailUrl = buildInfoUrl();
			UserCredentials credentials = portal.credentials;
			// creating and calling method directly
			thumbnail = new PortalItemThumbnailTask(thumbnailUrl, credentials)
					.fetchThumbnail();
		}
		return thumbnail;
	}

	/**
	 * Builds <sharing url>/content/items/<itemId>/info/<thumbnailFileName>. For item "abc" and
	 * thumbnail "thumbnail/t.png" the result ends in /content/items/abc/info/thumbnail/t.png.
	 */
	private final String buildInfoUrl() {
		StringBuilder builder = new StringBuilder();
		builder.append(portal.findSharingUrl()).append("/content/items/")
				.append(itemId).append("/info/").append(thumbnailFileName);
		return builder.toString();
	}

	/**
	 * From json.
	 * 
	 * @param parser
	 *            the parser
	 * @param portal
	 *            the portal
	 * @return the portal item
	 * @throws Exception
	 *             the exception
	 */
	public static PortalItem fromJson(JsonParser parser, Portal portal)
			throws Exception {

		PortalItem item = null;

		// Returns null, without creating an item, when the parser is not at the start of an
		// object.
		if (!JsonUtils.atObjectStart(parser))
			return item;

		item = new PortalItem(portal);
		// enable() changes the parser passed in, so these features stay on for the caller after
		// this returns. ALLOW_NON_NUMERIC_NUMBERS lets avgRating arrive as NaN or Infinity.
		parser.enable(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS);
		parser.enable(JsonParser.Feature.ALLOW_NON_NUMERIC_NUMBERS);
		// Each pass reads a field name and then advances to its value. Unknown fields go through
		// skipChildren() so that a nested object or array is consumed whole. Otherwise its inner
		// END_OBJECT would end this loop early.
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			String key = parser.getCurrentName();
			parser.nextToken();
			// The "accessInformation" key is stored as credits and returned by getCredits().
			if (key.equals("accessInformation")) {
				item.credits = parser.getText();
			} else if (key.equals("avgRating")) {
				item.avgRating = parser.getFloatValue();
			} else if (key.equals("description")) {
				item.description = parser.getText();
			} else if (key.equals("extent")) {
				// the extent may be given as null
				if (parser.getText().equals("null")) {
					// For a JSON null value, getText() yields "null", and a string "null" matches
					// too. continue moves on to the next field without touching the parser again.
					item.extent = null;
					continue;
				}
				// The value token is the outer START_ARRAY, so this step moves to the first inner
				// pair. The expected shape is [[xmin,ymin],[xmax,ymax]]; for example
				// [[-180,-90],[180,90]] gives Envelope(-180,-90,180,90).
				parser.nextToken();
				try {
					if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
						// read minx
						parser.nextToken();
						double xmin = parser.getDoubleValue();
						// miny
						parser.nextToken();
						double ymin = parser.getDoubleValue();
						// end of first pair
						parser.nextToken();
						// next pair : max x,y
						parser.nextToken();
						double xmax = parser.getDoubleValue();
						parser.nextToken();
						double ymax = parser.getDoubleValue();
						// closing tags
						parser.nextToken();
						parser.nextToken();

						item.extent = new Envelope(xmin, ymin, xmax, ymax);
					}
				} catch (JsonParseException e) {
					// A malformed extent is only reported. The item is still returned, with extent
					// left unset.
					System.err
							.println("Error occurred while parsing the extent field of this Item : "
									+ item.itemId);
					// move past the rest of the extent array
					while (parser.getParsingContext().inArray())
						parser.nextToken();
				}
			} else if (key.equals("id")) {
				item.itemId = parser.getText();
			} else if (key.equals("modified")) {
				item.modified = parser.getLongValue();
			} else if (key.equals("name")) {
				item.name = parser.getText();
			} else if (key.equals("numComments")) {
				item.numComments = parser.getIntValue();
			} else if (key.equals("numRatings")) {
				item.numRatings = parser.getIntValue();
			} else if (key.equals("numViews")) {
				item.numViews = parser.getIntValue();
			} else if (key.equals("owner")) {
				item.owner = parser.getText();
			} else if (key.equals("snippet")) {
				item.snippet = parser.getText();
			} else if (key.equals("spatialReference")) {
				// A numeric text such as "4326" is used as a wkid. Any other text goes to
				// SpatialReference.create(String), and a failure there is only printed. JSON null
				// or the string "null" clears the field.
				String text = parser.getText();
				if (text != null && !"null".equals(text))
					try {
						int wkid = Integer.parseInt(text);
						item.spatialReference = SpatialReference.create(wkid);
					} catch (NumberFormatException e) {
						try {
							item.spatialReference = SpatialReference
									.create(parser.getText());
						} catch (Exception e1) {
							System.err
									.println("Unable to construct spatial reference from "
											+ parser.getText());
						}
					}
				else
					item.spatialReference = null;
			} else if (key.equals("tags")) {
				// The value token is START_ARRAY. Each element's text is appended in order until
				// END_ARRAY, duplicates included, and an empty array gives an empty list rather
				// than null.
				item.tags = new ArrayList<String>();
				while (parser.nextToken() != JsonToken.END_ARRAY) {
					String val = parser.getText();
					item.tags.add(val);
				}
			} else if (key.equals("thumbnail")) {
				item.thumbnailFileName = parser.getText();
			} else if (key.equals("title")) {
				item.title = parser.getText();
			} else if (key.equals("type")) {
				String typeName = parser.getText();
				item.type = PortalItemType.fromString(typeName);
			} else if (key.equals("created")) {
				item.created = parser.getLongValue();
			} else if (key.equals("uploaded")) {
				// Both "uploaded" and "created" write the created field, so whichever key appears
				// later in the object wins.
				item.created = parser.getLongValue();
			} else if (key.equals("access")) {
				// This reads portal, so fromJson needs a non-null portal whenever an "access" key
				// is present.
				item.access = PortalAccess.fromString(parser.getText(),
						portal.isPreVersion162());
			} else if (key.equals("url")) {
				item.url = parser.getText();
			} else if (key.equals("licenseInfo")) {
				item.licenseInfo = parser.getText();
			} else {
				// skip unmapped fields
				parser.skipChildren();
			}
		}

		return item;
	}

	/**
	 * Gets the portal.
	 * 
	 * @return the portal
	 */
	public Portal getPortal() {
		return portal;
	}

	/**
	 * Gets the item id.
	 * 
	 * @return the item id
	 */
	public String getItemId() {
		return itemId;
	}

	/**
	 * Gets the owner.
	 * 
	 * @return the owner
	 */
	public String getOwner() {
		return owner;
	}

	/**
	 * Gets the created.
	 * 
	 * @return the created
	 */
	public long getCreated() {
		return created;
	}

	/**
	 * Gets the modified.
	 * 
	 * @return the modified
	 */
	public long getModified() {
		return modified;
	}

	/**
	 * Gets the name.
	 * 
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Gets the title.
	 * 
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Gets the type.
	 * 
	 * @return the type
	 */
	public PortalItemType getType() {
		return type;
	}

	/**
	 * Gets the description.
	 * 
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Gets the tags.
	 * 
	 * @return the tags
	 */
	public List<String> getTags() {
		return tags;
	}

	/**
	 * Gets the snippet.
	 * 
	 * @return the snippet
	 */
	public String getSnippet() {
		return snippet;
	}

	/**
	 * Gets the thumbnail file name.
	 * 
	 * @return the thumbnail file name
	 */
	public String getThumbnailFileName() {
		return thumbnailFileName;
	}

	/**
	 * Gets the extent.
	 * 
	 * @return the extent
	 */
	public Envelope getExtent() {
		return extent;
	}

	/**
	 * Gets the spatial reference.
	 * 
	 * @return the spatial reference
	 */
	public SpatialReference getSpatialReference() {
		return spatialReference;
	}

	/**
	 * Gets the credits.
	 * 
	 * @return the credits
	 */
	public String getCredits() {
		return credits;
	}

	/**
	 * Gets the license info.
	 * 
	 * @return A string containing any license information associated with the
	 *         PortalItem
	 */
	public String getLicenseInfo() {
		return licenseInfo;
	}

	/**
	 * Gets the num comments.
	 * 
	 * @return the num comments
	 */
	public int getNumComments() {
		return numComments;
	}

	/**
	 * Gets the num ratings.
	 * 
	 * @return the num ratings
	 */
	public int getNumRatings() {
		return numRatings;
	}

	/**
	 * Gets the avg rating.
	 * 
	 * @return the avg rating
	 */
	public float getAvgRating() {
		return avgRating;
	}

	/**
	 * Gets the num views.
	 * 
	 * @return the num views
	 */
	public int getNumViews() {
		return numViews;
	}

	/**
	 * Gets the access.
	 * 
	 * @return the access
	 */
	public PortalAccess getAccess() {
		return access;
	}

	String getUrl() {
		return url;
	}

	/**
	 * Covers exactly the fields that equals compares. extent, spatialReference, url and portal are
	 * left out of both, so the two must change together.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((access == null) ? 0 : access.hashCode());
		result = prime * result + ((credits == null) ? 0 : credits.hashCode());
		result = prime * result + Float.floatToIntBits(avgRating);
		result = prime * result
				+ ((description == null) ? 0 : description.hashCode());
		result = prime * result + ((itemId == null) ? 0 : itemId.hashCode());
		result = prime * result
				+ ((licenseInfo == null) ? 0 : licenseInfo.hashCode());
		// Folds the long into an int by XOR of its high and low halves. For example, 1L<<32 | 5
		// gives 1 ^ 5 = 4.
		result = prime * result + (int) (modified ^ (modified >>> 32));
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + numComments;
		result = prime * result + numRatings;
		result = prime * result + numViews;
		result = prime * result + ((owner == null) ? 0 : owner.hashCode());
		result = prime * result + ((snippet == null) ? 0 : snippet.hashCode());
		result = prime * result + ((tags == null) ? 0 : tags.hashCode());
		result = prime
				* result
				+ ((thumbnailFileName == null) ? 0 : thumbnailFileName
						.hashCode());
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		result = prime * result + (int) (created ^ (created >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof PortalItem))
			return false;
		PortalItem other = (PortalItem) obj;
		if (access != other.access)
			return false;
		if (credits == null) {
			if (other.credits != null)
				return false;
		} else if (!credits.equals(other.credits))
			return false;
		// floatToIntBits makes NaN equal to NaN and keeps 0.0 and -0.0 apart, matching hashCode.
		if (Float.floatToIntBits(avgRating) != Float.floatToIntBits(other.avgRating))
			return false;
		if (description == null) {
			if (other.description != null)
				return false;
		} else if (!description.equals(other.description))
			return false;
		if (itemId == null) {
			if (other.itemId != null)
				return false;
		} else if (!itemId.equals(other.itemId))
			return false;
		if (licenseInfo == null) {
			if (other.licenseInfo != null)
				return false;
		} else if (!licenseInfo.equals(other.licenseInfo))
			return false;
		if (modified != other.modified)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (numComments != other.numComments)
			return false;
		if (numRatings != other.numRatings)
			return false;
		if (numViews != other.numViews)
			return false;
		if (owner == null) {
			if (other.owner != null)
				return false;
		} else if (!owner.equals(other.owner))
			return false;
		if (snippet == null) {
			if (other.snippet != null)
				return false;
		} else if (!snippet.equals(other.snippet))
			return false;
		if (tags == null) {
			if (other.tags != null)
				return false;
		} else if (!tags.equals(other.tags))
			return false;
		if (thumbnailFileName == null) {
			if (other.thumbnailFileName != null)
				return false;
		} else if (!thumbnailFileName.equals(other.thumbnailFileName))
			return false;
		if (title == null) {
			if (other.title != null)
				return false;
		} else if (!title.equals(other.title))
			return false;
		if (type != other.type)
			return false;
		if (created != other.created)
			return false;
		return true;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("PortalItem [itemId=");
		builder.append(itemId);
		builder.append(", owner=");
		builder.append(owner);
		builder.append(", created=");
		builder.append(created);
		builder.append(", modified=");
		builder.append(modified);
		builder.append(", name=");
		builder.append(name);
		builder.append(", title=");
		builder.append(title);
		builder.append(", type=");
		builder.append(type);
		builder.append(", description=");
		builder.append(description);
		builder.append(", tags=");
		builder.append(tags);
		builder.append(", snippet=");
		builder.append(snippet);
		builder.append(", thumbnail=");
		builder.append(thumbnailFileName);
		builder.append(", extent=");
		builder.append(extent);
		builder.append(", spatialReference=");
		builder.append(spatialReference);
		builder.append(", credits=");
		builder.append(credits);
		builder.append(", licenseInfo=");
		builder.append(licenseInfo);
		builder.append(", numComments=");
		builder.append(numComments);
		builder.append(", numRatings=");
		builder.append(numRatings);
		builder.append(", avgRating=");
		builder.append(avgRating);
		builder.append(", numViews=");
		builder.append(numViews);
		builder.append(", access=");
		builder.append(access);
		builder.append("]");
		return builder.toString();
	}

	// nulls out most fields to release the references they hold
	public void clear() {
		access = null;
		credits = null;
		description = null;
		extent = null;
		itemId = null;
		licenseInfo = null;
		name = null;
		owner = null;
		portal = null;
		snippet = null;
		spatialReference = null;
		tags = null;
		title = null;
		type = null;
	}
}

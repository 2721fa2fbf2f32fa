package com.esri.core.portal;

import com.esri.core.internal.tasks.BackgroundExecutors;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.tasks.requests.GroupUsersTask;
import com.esri.core.internal.tasks.requests.ListPair;
import com.esri.core.internal.tasks.requests.PortalTaskParams;
import com.esri.core.internal.tasks.requests.ThumbnailTask;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.UserCredentials;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * <p>
 * Represents the portal group object.
 * </p>
 * 
 */
public class PortalGroup {

	/**
	 * Returns a portal instance on which this group resides.
	 */
	public Portal getPortal() {
		return portal;
	}

	/**
	 * Returns the group identifier.
	 */
	public String getGroupId() {
		return groupId;
	}

	/**
	 * Returns the group title.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Returns the group owner name.
	 */
	public String getOwner() {
		return owner;
	}

	/**
	 * Returns the group description.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Returns the group snippet.
	 */
	public String getSnippet() {
		return snippet;
	}

	/**
	 * Returns the list of group tags.
	 */
	public List<String> getTags() {
		return tags;
	}

	/**
	 * Returns the group thumbnail file name. See
	 * {@link PortalGroup#fetchThumbnail()} for information on how
	 * to fetch the thumbnail image bytes.
	 */
	public String getThumbnailFileName() {
		return thumbnail;
	}

	/**
	 * Returns group creation time.
	 */
	public long getCreated() {
		return created;
	}

	/**
	 * Returns group modification time.
	 */
	public long getModified() {
		return modified;
	}

	/**
	 * Returns {@code true} if the group is flagged {@code invitation only}.
	 */
	public boolean isInvitationOnly() {
		return invitationOnly;
	}

	/**
	 * Returns group access.
	 */
	public PortalAccess getAccess() {
		return access;
	}

	/**
	 * Returns the list of user names who are members of the group. Not
	 * loaded until {@link PortalGroup#fetchAndUpdateMembership()} is called.
	 * 
	 * @see PortalGroup#fetchAndUpdateMembership()
	 */
	public List<String> getUsers() {
		return users;
	}

	/**
	 * Returns the list of user names who are administrators of the
	 * group. Not loaded until
	 * {@link PortalGroup#fetchAndUpdateMembership()} is called.
	 * 
	 * @see PortalGroup#fetchAndUpdateMembership()
	 */
	public List<String> getAdmins() {
		return admins;
	}
    
	/**
	 * Set once and part of equals and hashCode, so two groups with the same data but unequal
	 * portals are not equal.
	 */
	final Portal portal;
	String groupId;
	String title;
	String owner;
	String description;
	String snippet;
	List<String> tags;
	String thumbnail;
	long created;
	long modified;
	PortalAccess access;
	boolean invitationOnly;
	/**
	 * users and admins stay null until fetchAndUpdateMembership gets a non-null result.
	 */
	List<String> users;
	List<String> admins;

	/**
	 * Only the portal is set here; every other field keeps its default until fromJson fills it.
	 */
	PortalGroup(Portal portal) {
		this.portal = portal;
	}

	/**
	 * Fetches group membership (users and admins) and updates
	 * {@link PortalGroup#getUsers()} and {@link PortalGroup#getAdmins()}.
	 * <p>
	 * NOTE: This method won't update any other group properties.
	 * 
	 * @return {@code false} if the group has no identifier, {@code true} otherwise.
	 * @throws Exception 
	 */
	public boolean fetchAndUpdateMembership() throws Exception {
		// A null or empty id returns false without any request.
		if (groupId != null && !"".equals(groupId)) {
			final PortalTaskParams pm = new PortalTaskParams(portal);
			GroupUsersTask task = new GroupUsersTask(pm, portal.findSharingUrl(), groupId, portal.credentials);
			// A null result leaves users and admins as they were, and the method still returns
			// true.
			ListPair lp = task.fetchGroupUsers();
			if (lp != null) {
				// The first list of the pair is the admins and the second is the users.
				admins = lp.getFirst();
				users =  lp.getSecond();
			}
			return true;
		}
		return false;
	}

	/**
	 * Fetches the thumbnail of the group.
	 * 
	 * @param listener
	 *            call-back is the byte array, or {@code null} if the group has no thumbnail
	 * @deprecated replaced by {@link #fetchThumbnail()}
	 */
	@Deprecated
	public void fetchThumbnail(final PortalListener<byte[]> listener) {
		// A null, blank or any-case "null" name counts as no thumbnail. The listener then gets
		// null on the calling thread and no task is started.
		if (thumbnail == null || thumbnail.trim().length() == 0 ||
				"null".equalsIgnoreCase(thumbnail)) {
			listener.onCallback(null);
		} else {
			final String url = buildGroupInfoUrl(); 
			UserCredentials uc = portal.credentials;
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
	
	/**
	 * Fetches the thumbnail image of the group.
	 * 
	 * @return byte array with the image content, or {@code null} if the group has no thumbnail.
	 * @throws Exception 
	 */
	public byte[] fetchThumbnail() throws Exception {
		// The same absence rule applies here: null is returned without any request.
		if (thumbnail == null || thumbnail.trim().length() == 0 ||
				"null".equalsIgnoreCase(thumbnail)) {
			return null;
		} else {
			final String url = buildGroupInfoUrl(); 
			UserCredentials uc = portal.credentials;
			ThumbnailTask task = new ThumbnailTask(url, uc);
			// Unlike the listener overload, this runs the task on the calling thread.
			return task.execute();
		}
	}

	/**
	 * Example: sharing URL "S", groupId "g1" and thumbnail "t.png" give
	 * "S/community/groups/g1/info/t.png". Both values are appended without URL encoding.
	 */
	private final String buildGroupInfoUrl() {
		StringBuilder sb = new StringBuilder();
		return sb.append(portal.findSharingUrl())
                .append("/community/groups/")
                .append(groupId)
                .append("/info/")
                .append(thumbnail).toString();
	}
	
	/**
	 * Create a group instance from JSON.
	 * 
	 * @param jp JSON parser
	 * @param portal portal instance
	 * @return inflated group instance, or {@code null} if the parser is not at an object.
	 * @throws Exception 
	 */
	public static PortalGroup fromJson(JsonParser jp, Portal portal) throws Exception {
		if (!JsonUtils.atObjectStart(jp))
			return null;
		
		PortalGroup group = new PortalGroup(portal);
		// This turns the feature on for the caller's parser, and it stays on after this method
		// returns. Raw control characters inside string values then parse instead of failing.
		jp.enable(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS);
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String key = jp.getCurrentName();
			// This moves from the field name to its value. Each branch must consume the whole
			// value, or the next nextToken lands inside it and the key/value pairing breaks.
			jp.nextToken();
			if (key.equals("id"))
				group.groupId = jp.getText();
			else if (key.equals("title"))
				group.title = jp.getText();
			else if (key.equals("owner"))
				group.owner = jp.getText();
			else if (key.equals("description"))
				group.description = jp.getText();
			else if (key.equals("snippet"))
				group.snippet = jp.getText();
			else if (key.equals("tags")) {
				// A repeated "tags" key replaces the earlier list. Each element is read with
				// getText, so the value must be an array of scalars.
				group.tags = new ArrayList<String>();
				while (jp.nextToken() != JsonToken.END_ARRAY)
					group.tags.add(jp.getText());		
			}
			else if (key.equals("thumbnail")) {
				group.thumbnail = jp.getText();
			}
			else if (key.equals("created")) {
				// created and modified stay 0 when their keys are absent.
				group.created = jp.getLongValue();
			}
			else if (key.equals("modified")) {
				group.modified = jp.getLongValue();
			}
			else if (key.equals("access")) {
				// The same text can map differently depending on the portal's isPreVersion162
				// flag.
				group.access = PortalAccess.fromString(jp.getText(), portal.isPreVersion162());
			}
			else if (key.equals("isInvitationOnly")) {
				group.invitationOnly = jp.getBooleanValue();
			}
			else {
				// Skips a whole nested object or array for unknown keys. For a scalar value there
				// is nothing more to skip.
				jp.skipChildren();
			}
		}
		return group;
	}

    @Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes exactly the fields that equals compares. The lists are included, so the hash
		// changes after fetchAndUpdateMembership replaces users or admins.
		result = prime * result + ((access == null) ? 0 : access.hashCode());
		result = prime * result + ((admins == null) ? 0 : admins.hashCode());
		// Folds the 64-bit value into an int, the same result as Long.hashCode.
		result = prime * result + (int) (created ^ (created >>> 32));
		result = prime * result
				+ ((description == null) ? 0 : description.hashCode());
		result = prime * result + ((groupId == null) ? 0 : groupId.hashCode());
		// These are the Boolean.hashCode constants for true and false.
		result = prime * result + (invitationOnly ? 1231 : 1237);
		result = prime * result + (int) (modified ^ (modified >>> 32));
		result = prime * result + ((owner == null) ? 0 : owner.hashCode());
		result = prime * result + ((portal == null) ? 0 : portal.hashCode());
		result = prime * result + ((snippet == null) ? 0 : snippet.hashCode());
		result = prime * result + ((tags == null) ? 0 : tags.hashCode());
		result = prime * result
				+ ((thumbnail == null) ? 0 : thumbnail.hashCode());
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		result = prime * result + ((users == null) ? 0 : users.hashCode());
		return result;
	}

    @Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof PortalGroup))
			return false;
		PortalGroup other = (PortalGroup) obj;
		// Compared by reference, since PortalAccess values are constants such as
		// PortalAccess.PUBLIC.
		if (access != other.access)
			return false;
		if (admins == null) {
			if (other.admins != null)
				return false;
		} else if (!admins.equals(other.admins))
			return false;
		if (created != other.created)
			return false;
		if (description == null) {
			if (other.description != null)
				return false;
		} else if (!description.equals(other.description))
			return false;
		if (groupId == null) {
			if (other.groupId != null)
				return false;
		} else if (!groupId.equals(other.groupId))
			return false;
		if (invitationOnly != other.invitationOnly)
			return false;
		if (modified != other.modified)
			return false;
		if (owner == null) {
			if (other.owner != null)
				return false;
		} else if (!owner.equals(other.owner))
			return false;
		if (portal == null) {
			if (other.portal != null)
				return false;
		} else if (!portal.equals(other.portal))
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
		if (thumbnail == null) {
			if (other.thumbnail != null)
				return false;
		} else if (!thumbnail.equals(other.thumbnail))
			return false;
		if (title == null) {
			if (other.title != null)
				return false;
		} else if (!title.equals(other.title))
			return false;
		if (users == null) {
			if (other.users != null)
				return false;
		} else if (!users.equals(other.users))
			return false;
		return true;
	}

    @Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("PortalGroup [groupId=");
		builder.append(groupId);
		builder.append(", title=");
		builder.append(title);
		builder.append(", owner=");
		builder.append(owner);
		builder.append(", description=");
		builder.append(description);
		builder.append(", snippet=");
		builder.append(snippet);
		builder.append(", tags=");
		builder.append(tags);
		builder.append(", thumbnail=");
		builder.append(thumbnail);
		builder.append(", created=");
		builder.append(created);
		builder.append(", modified=");
		builder.append(modified);
		builder.append(", access=");
		builder.append(access);
		builder.append(", isInvitationOnly=");
		builder.append(invitationOnly);
		builder.append(", users=");
		builder.append(users);
		builder.append(", admins=");
		builder.append(admins);
		builder.append("]");
		return builder.toString();
	}
}

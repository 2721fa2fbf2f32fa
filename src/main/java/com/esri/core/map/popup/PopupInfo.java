/*
 * Describes how a graphic's attributes appear in a popup: title, description, per-field settings
 * keyed by field name, media entries, and scale and attachment settings. Instances come from the
 * no-argument constructor, from a graphic's attribute names, from a copy of another PopupInfo, or
 * from fromJson. fromJson reads a JSON object and hands each fieldInfos and mediaInfos element to
 * PopupFieldInfo.fromJson and PopupMediaInfo.fromJson.
 */
package com.esri.core.map.popup;

import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.EsriServiceException;
import com.esri.core.map.AttachmentInfo;
import com.esri.core.map.Graphic;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * PopupInfo describes how attributes of a graphic should be presented.
 * 
 */
public class PopupInfo {

	protected String title;
	protected String description;
	/**
	 * Insertion-ordered, so field infos keep the order in which they were added or read. Putting
	 * an existing name again replaces its value but keeps its position.
	 */
	protected LinkedHashMap<String, PopupFieldInfo> fieldInfos;
	protected double minScale;
	double maxScale;
	boolean showAttachments;

	private PopupMediaInfo[] mediaInfos;
	AttachmentInfo[] attachmentInfos;

	/**
	 * Constructor
	 */
	public PopupInfo() {
		this.fieldInfos = new LinkedHashMap<String, PopupFieldInfo>();
	}

	/**
	 * Constructor to create a PopupInfo that shows all the attributes in the
	 * graphic.
	 * 
	 * @param graphic
	 */
	public PopupInfo(Graphic graphic) {
		this.fieldInfos = new LinkedHashMap<String, PopupFieldInfo>();

		if (graphic != null) {
			// A separate map is filled and then merged in. Each attribute name gets a field info
			// whose label equals the name, visible by default and read-only by default.
			LinkedHashMap<String, PopupFieldInfo> map = new LinkedHashMap<String, PopupFieldInfo>();
			for (String name : graphic.getAttributeNames()) {
				PopupFieldInfo fieldInfo = new PopupFieldInfo();
				fieldInfo.setFieldName(name);
				fieldInfo.setLabel(name);
				map.put(name, fieldInfo);
			}
			setFieldInfos(map);
		}
	}

	/**
	 * Constructor to create a PopupInfo from an existing PopupInfo
	 * 
	 * @param other
	 */
	public PopupInfo(PopupInfo other) {
		this.fieldInfos = new LinkedHashMap<String, PopupFieldInfo>();

		this.title = other.title;
		this.description = other.description;
		// getFieldInfos returns a copy, and putAll copies it again. The PopupFieldInfo objects
		// themselves are shared with other.
		this.fieldInfos.putAll(other.getFieldInfos());
		this.minScale = other.minScale;
		this.maxScale = other.maxScale;
		this.showAttachments = other.showAttachments;
		// The media and attachment arrays are assigned, not copied, so both instances refer to the
		// same arrays.
		this.mediaInfos = other.mediaInfos;
		this.attachmentInfos = other.attachmentInfos;
	}

	public boolean isShowAttachments() {
		return showAttachments;
	}

	public void setShowAttachments(boolean showAttachments) {
		this.showAttachments = showAttachments;
	}

	public double getMinScale() {
		return minScale;
	}

	public void setMinScale(double minScale) {
		this.minScale = minScale;
	}

	public double getMaxScale() {
		return maxScale;
	}

	public void setMaxScale(double maxScale) {
		this.maxScale = maxScale;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Map<String, PopupFieldInfo> getFieldInfos() {
		// Returns a new map on each call, so adding or removing entries in it leaves this instance
		// unchanged. Its PopupFieldInfo values are the same objects held here.
		return new LinkedHashMap<String, PopupFieldInfo>(fieldInfos);
	}

	public PopupFieldInfo getFieldInfo(String fieldName) {
		// Returns null when no field info has this name.
		return fieldInfos.get(fieldName);
	}

	/**
	 * Adds the given field infos, replacing any existing entries with the same
	 * field name.
	 * 
	 * @param fieldInfos
	 */
	public void setFieldInfos(Map<String, PopupFieldInfo> fieldInfos) {
		this.fieldInfos.putAll(fieldInfos);
	}

	/**
	 * @return the mediaInfos
	 */
	public PopupMediaInfo[] getMediaInfos() {
		return mediaInfos;
	}

	/**
	 * @param mediaInfos
	 *            the mediaInfos to set
	 */
	public void setMediaInfos(PopupMediaInfo mediaInfos[]) {
		this.mediaInfos = mediaInfos;
	}

	public static PopupInfo fromJson(JsonParser jp) throws Exception {
		if (!JsonUtils.atObjectStart(jp)) {
			throw new EsriServiceException("This response cannot be parsed.");
		}

		PopupInfo pInfo = new PopupInfo();

		// Keys other than title, description, fieldInfos, showAttachments and mediaInfos are
		// skipped, so minScale and maxScale stay at 0 after parsing.
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String name = jp.getCurrentName();
			JsonToken t = jp.nextToken();
			if ("title".equals(name)) { //$NON-NLS-1$
				pInfo.setTitle(jp.getText());
			} else if ("description".equals(name)) { //$NON-NLS-1$
				pInfo.setDescription(jp.getText());
			} else if ("fieldInfos".equals(name)) { //$NON-NLS-1$
				// A JSON null leaves the map empty. A field info whose fieldName repeats an
				// earlier one replaces it.
				if (!t.equals(JsonToken.VALUE_NULL)) {
					while (jp.nextToken() != JsonToken.END_ARRAY) {
						PopupFieldInfo info = PopupFieldInfo.fromJson(jp);
						pInfo.fieldInfos.put(info.getFieldName(), info);
					}
				}
			} else if ("showAttachments".equals(name)) { //$NON-NLS-1$
				pInfo.showAttachments = jp.getBooleanValue();
			} else if ("mediaInfos".equals(name)) { //$NON-NLS-1$
				List<PopupMediaInfo> list = new ArrayList<PopupMediaInfo>();

				if (!t.equals(JsonToken.VALUE_NULL)) {
					while (jp.nextToken() != JsonToken.END_ARRAY) {
						list.add(PopupMediaInfo.fromJson(jp));
					}
				}

				// A null or empty mediaInfos value still gives an empty array, not null. If the
				// key is absent, mediaInfos stays null.
				pInfo.setMediaInfos(list.toArray(new PopupMediaInfo[0]));

			} else {
				jp.skipChildren();
			}
		}

		return pInfo;
	}
}

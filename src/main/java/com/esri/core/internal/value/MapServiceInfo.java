/*
 * Holds the description of a map or image service read from its JSON. parse walks one JSON object
 * with a streaming Jackson parser and fills the package-private fields by name. It hands nested
 * layers, tables and tile info to their own parse methods. Most getters return fields as read, but
 * getSpatialReference can fall back to the tile info's reference, and getInitialExtent projects
 * the initial extent on every call. equals and hashCode cover the descriptive fields and the url.
 */
package com.esri.core.internal.value;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.map.TimeInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class MapServiceInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	String serviceDescription;
	String mapName;
	String description;
	String copyrightText;
	/**
	 * Stays null unless the JSON holds a "layers" array; an empty array gives an empty list.
	 */
	List<LayerInfo> layers;
	List<TableInfo> tables;
	SpatialReference spatialReference;
	boolean singleFusedMapCache;
	TileInfo tileInfo;
	Envelope initialExtent;
	/**
	 * Spatial reference that came with initialExtent, or was set later; it is the source reference
	 * for projection in getInitialExtent.
	 */
	SpatialReference initialSpatialReference;
	/**
	 * Kept as a MapGeometry, not a bare envelope, so that its spatial reference is still available
	 * to getInitialExtent.
	 */
	MapGeometry fullExtent;
	String units;
	String supportedImageFormatTypes;
	String capabilities;
	int maxRecordCount;
	boolean supportsDynamicLayers;
	TimeInfo timeInfo;

	/**
	 * NaN means the JSON gave no value or gave null.
	 */
	double minScale;
	double maxScale;

	String url;

	public MapServiceInfo(String mapServiceUrl){
		// Starting at NaN keeps an absent scale apart from a real scale of 0.
		minScale = Double.NaN;
		maxScale = Double.NaN;
		url = mapServiceUrl;
	}
	
	public String getServiceDescription() {
		return serviceDescription;
	}
	
	public String getMapName() {
		return mapName;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getCopyrightText() {
		return copyrightText;
	}
	
	public LayerInfo[] getLayers() {
		// Builds a new array on each call, so changing it leaves the list untouched; returns null,
		// not an empty array, when no layers array was parsed.
		return layers == null ? null: layers.toArray(new LayerInfo[] {});
	}
	
	public TableInfo[] getTables() {
		return tables == null ? null:tables.toArray(new TableInfo[] {});
	}
	
	public SpatialReference getSpatialReference()
	{
		// The tile info's reference is used only when no top-level spatialReference was parsed,
		// tileInfo exists and the url ends with "imageserver" in any case. For example,
		// ".../ImageServer" with a tileInfo and no spatialReference returns
		// tileInfo.spatialReference; otherwise the parsed field, possibly null, is returned.
		return spatialReference == null && tileInfo != null && url.toLowerCase().endsWith("imageserver") ? tileInfo.spatialReference
				: spatialReference;
	}
	
	public boolean isSingleFusedMapCache() {
		return singleFusedMapCache;
	}
	
	public TileInfo getTileInfo() {
		return tileInfo;
	}
	
	public Envelope getInitialExtent() {
		// projects the initial extent into the service's spatial reference,
		// or into the full extent's one if the service has none
		Envelope envelope = initialExtent;
		// A null or empty extent is returned as it is, with no projection.
		if (initialExtent != null && !initialExtent.isEmpty()) {
			if (spatialReference != null) {
				// With no known initial reference, or one equal to the target, the stored envelope
				// instance itself is returned.
				if (initialSpatialReference != null
						&& !JsonUtils.spatialReferencesEqual(spatialReference,
								initialSpatialReference)) {
					envelope = (Envelope) GeometryEngine.project(initialExtent,
							initialSpatialReference, spatialReference);
				}
			} else {
				// Without a service reference, the full extent's reference is the target; if that
				// is missing too, the extent is returned as read.
				if (fullExtent != null && fullExtent.getSpatialReference() != null) {
					if (initialSpatialReference != null
							&& !JsonUtils.spatialReferencesEqual(
									fullExtent.getSpatialReference(),
									initialSpatialReference)) {
						envelope = (Envelope) GeometryEngine.project(
								initialExtent, initialSpatialReference,
								fullExtent.getSpatialReference());
					}
				}
			}
		}

		return envelope;
	}
	
	public Envelope getFullExtent() {
		// Returns null when no fullExtent was parsed; otherwise its geometry, cast to Envelope.
		return fullExtent == null ? null : (Envelope) fullExtent.getGeometry();
	}
	
	public SpatialReference getEffectiveSpatialReference() {
		// Prefers the initial extent's reference, which may differ from spatialReference, and
		// returns null when neither is set.
		return initialSpatialReference == null ? spatialReference : initialSpatialReference;
	}
	
	public void setInitialSpatialReference(SpatialReference sr) {
		// Changing this changes what getInitialExtent projects from and what
		// getEffectiveSpatialReference returns.
		initialSpatialReference = sr;
	}
	
	public String getUnits() {
		return units;
	}
	
	public String getUrl() {
		return url;
	}
	
	void setUrl(String url) {
		this.url = url;
	}
	
	public String getSupportedImageFormatTypes() {
		return supportedImageFormatTypes;
	}
	
	public int getMaxRecordCount() {
		return maxRecordCount;
	}
	
	public boolean isSupportsDynamicLayers() {
		return supportsDynamicLayers;
	}
	
	public TimeInfo getTimeInfo() {
		return timeInfo;
	}
	
	public double getMinScale() {
		return minScale;
	}
	
	public double getMaxScale() {
		return maxScale;
	}

	public String getCapabilities() {
		return capabilities;
	}
	
	/**
	 * The parser must sit on the service object's START_OBJECT; otherwise null is returned and no
	 * token is consumed. On a normal return the current token is the matching END_OBJECT, and the
	 * url is stored as given.
	 */
	public static MapServiceInfo parse(JsonParser jsonParser, String mapServiceUrl)
			throws Exception {
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			return null;
		}

		MapServiceInfo mapServiceInfo = new MapServiceInfo(mapServiceUrl);
		// Each pass starts on a field name, and nextToken moves to its value. Every branch must
		// leave the parser on the value's last token, so that the next nextToken lands on the
		// following field name or on END_OBJECT.
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			final String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();

			// Scalars are read straight from the current token. spatialReference is read as a tree
			// and turned back into JSON text for SpatialReference.fromJson.
			if ("serviceDescription".equals(fieldName))
				mapServiceInfo.serviceDescription = jsonParser.getText();
			else if ("mapName".equals(fieldName))
				mapServiceInfo.mapName = jsonParser.getText();
			else if ("description".equals(fieldName))
				mapServiceInfo.description = jsonParser.getText();
			else if ("copyrightText".equals(fieldName))
				mapServiceInfo.copyrightText = jsonParser.getText();
			else if ("spatialReference".equals(fieldName))
				mapServiceInfo.spatialReference = SpatialReference
						.fromJson(JsonUtils.readTree(jsonParser).toString());
			else if ("singleFusedMapCache".equals(fieldName))
				mapServiceInfo.singleFusedMapCache = jsonParser
						.getBooleanValue();
			else if ("units".equals(fieldName))
				mapServiceInfo.units = jsonParser.getText();
			else if ("supportedImageFormatTypes".equals(fieldName))
				mapServiceInfo.supportedImageFormatTypes = jsonParser.getText();
			else if ("fullExtent".equals(fieldName))
				mapServiceInfo.fullExtent = JsonUtils.readMapGeometry(jsonParser);
			else if ("initialExtent".equals(fieldName)) {
				// The geometry and its reference are stored apart so that getInitialExtent can
				// project later; a null result leaves both fields untouched.
				MapGeometry mapGeometry = JsonUtils.readMapGeometry(jsonParser);
				if (mapGeometry != null) {
					mapServiceInfo.initialExtent = (Envelope) mapGeometry.getGeometry();
					mapServiceInfo.initialSpatialReference = mapGeometry.getSpatialReference();
				}
			}
			else if ("layers".equals(fieldName)) {
				// A value that is not an array, such as null, leaves layers null.
				if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
					mapServiceInfo.layers = new ArrayList<LayerInfo>();
					// Each nextToken moves onto an element, and LayerInfo.parse consumes it up to
					// that element's end.
					while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
						mapServiceInfo.layers.add(LayerInfo
								.parse(jsonParser));
					}
				}
			}
			else if ("tables".equals(fieldName)) {
				if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
					mapServiceInfo.tables = new ArrayList<TableInfo>();
					// TableInfo.parse returns null for an element that is not an object, so [5]
					// gives a one-element list holding null.
					while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
						mapServiceInfo.tables.add(TableInfo
								.parse(jsonParser));
					}
				}
			} else if ("tileInfo".equals(fieldName))
				mapServiceInfo.tileInfo = TileInfo.parse(jsonParser);
			else if ("capabilities".equals(fieldName))
				mapServiceInfo.capabilities = jsonParser.getText();
			else if ("maxRecordCount".equals(fieldName))
				mapServiceInfo.maxRecordCount = jsonParser.getIntValue();
			else if ("supportsDynamicLayers".equals(fieldName))
				mapServiceInfo.supportsDynamicLayers = jsonParser
						.getBooleanValue();
			else if ("timeInfo".equals(fieldName))
				mapServiceInfo.timeInfo = TimeInfo.fromJson(jsonParser);
			else if ("minScale".equals(fieldName)) {
				// A JSON null keeps NaN: "minScale": null gives getMinScale() NaN, while
				// "minScale": 0 gives 0.0.
				if(jsonParser.getCurrentToken() != JsonToken.VALUE_NULL)
					mapServiceInfo.minScale = jsonParser.getDoubleValue();
			}
			else if ("maxScale".equals(fieldName)) {
				if(jsonParser.getCurrentToken() != JsonToken.VALUE_NULL)
					mapServiceInfo.maxScale = jsonParser.getDoubleValue();
			}
			else {
				// skipChildren passes over a whole nested object or array of an unknown field; on
				// a scalar it does nothing, which is enough, since the scalar is already the
				// current token.
				jsonParser.skipChildren();
			}
		}

		return mapServiceInfo;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("MapServer [serviceDescription=");
		builder.append(serviceDescription);
		builder.append(", mapName=");
		builder.append(mapName);
		builder.append(", description=");
		builder.append(description);
		builder.append(", copyrightText=");
		builder.append(copyrightText);
		builder.append(", layers=");
		// Going through getLayers gives an array, so Arrays.toString prints each element, or
		// "null" when no layers were parsed.
		builder.append(Arrays.toString(getLayers()));
		builder.append(", tables=");
		builder.append(Arrays.toString(getTables()));
		builder.append(", spatialReference=");
		builder.append(spatialReference);
		builder.append(", singleFusedMapCache=");
		builder.append(singleFusedMapCache);
		builder.append(", tileInfo=");
		builder.append(tileInfo);
		builder.append(", initialExtent=");
		builder.append(initialExtent);
		builder.append(", fullExtent=");
		builder.append(fullExtent);
		builder.append(", units=");
		builder.append(units);
		builder.append(", supportedImageFormatTypes=");
		builder.append(supportedImageFormatTypes);
		builder.append(", timeInfo=");
		builder.append(timeInfo);
		builder.append("]");

		return builder.toString();
	}

	@Override
	public int hashCode() {
		// Uses the usual multiply-by-31 scheme, and booleans map to 1231 or 1237. It covers the
		// same fields as equals, so equal objects hash alike.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((copyrightText == null) ? 0 : copyrightText.hashCode());
		result = prime * result
				+ ((description == null) ? 0 : description.hashCode());
		result = prime * result
				+ ((fullExtent == null) ? 0 : fullExtent.hashCode());
		result = prime * result
				+ ((initialExtent == null) ? 0 : initialExtent.hashCode());
		result = prime * result + ((layers == null) ? 0 : layers.hashCode());
		result = prime * result + ((mapName == null) ? 0 : mapName.hashCode());
		result = prime
				* result
				+ ((serviceDescription == null) ? 0 : serviceDescription
						.hashCode());
		result = prime * result + (singleFusedMapCache ? 1231 : 1237);
		result = prime
				* result
				+ ((spatialReference == null) ? 0 : spatialReference.hashCode());
		result = prime
				* result
				+ ((supportedImageFormatTypes == null) ? 0
						: supportedImageFormatTypes.hashCode());
		result = prime * result
				+ ((tables == null) ? 0 : tables.hashCode());
		result = prime * result
				+ ((tileInfo == null) ? 0 : tileInfo.hashCode());
		result = prime * result + ((units == null) ? 0 : units.hashCode());
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		result = prime * result
				+ ((timeInfo == null) ? 0 : timeInfo.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The classes must match exactly, so an instance of a subclass never equals a plain
		// MapServiceInfo.
		if (getClass() != obj.getClass())
			return false;
		MapServiceInfo other = (MapServiceInfo) obj;
		if (copyrightText == null) {
			if (other.copyrightText != null)
				return false;
		} else if (!copyrightText.equals(other.copyrightText))
			return false;
		if (description == null) {
			if (other.description != null)
				return false;
		} else if (!description.equals(other.description))
			return false;
		if (fullExtent == null) {
			if (other.fullExtent != null)
				return false;
		} else if (!fullExtent.equals(other.fullExtent))
			return false;
		if (initialExtent == null) {
			if (other.initialExtent != null)
				return false;
		} else if (!initialExtent.equals(other.initialExtent))
			return false;
		// List equality compares elements in order, using LayerInfo.equals.
		if (layers == null) {
			if (other.layers != null)
				return false;
		} else if (!layers.equals(other.layers))
			return false;
		if (mapName == null) {
			if (other.mapName != null)
				return false;
		} else if (!mapName.equals(other.mapName))
			return false;
		if (serviceDescription == null) {
			if (other.serviceDescription != null)
				return false;
		} else if (!serviceDescription.equals(other.serviceDescription))
			return false;
		if (singleFusedMapCache != other.singleFusedMapCache)
			return false;
		if (spatialReference == null) {
			if (other.spatialReference != null)
				return false;
		} else if (!spatialReference.equals(other.spatialReference))
			return false;
		if (supportedImageFormatTypes == null) {
			if (other.supportedImageFormatTypes != null)
				return false;
		} else if (!supportedImageFormatTypes
				.equals(other.supportedImageFormatTypes))
			return false;
		if (tables == null) {
			if (other.tables != null)
				return false;
		} else if (!tables.equals(other.tables))
			return false;
		if (tileInfo == null) {
			if (other.tileInfo != null)
				return false;
		} else if (!tileInfo.equals(other.tileInfo))
			return false;
		if (units == null) {
			if (other.units != null)
				return false;
		} else if (!units.equals(other.units))
			return false;
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (!url.equals(other.url))
			return false;
		if(timeInfo == null) {
			if(other.timeInfo != null)
				return false;
		} else if(!timeInfo.equals(other.timeInfo))
			return false;
		return true;
	}
}

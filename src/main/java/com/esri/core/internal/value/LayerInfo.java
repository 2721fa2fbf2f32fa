/*
 * Holds a layer's description as read from a JSON response: ids, names, scales, capability flags,
 * fields, feature types, templates, relationships and other sub-objects. parseInto walks one JSON
 * object key by key and fills either a given instance or a new one, skipping keys it does not
 * know. Afterwards it rewrites the display, global id, type id and object id field names to the
 * spelling used in the fields list. Fields are kept in a map keyed by lower-cased name, so
 * getField ignores case while getFields returns them in JSON order. equals and hashCode compare
 * the same set of parsed values.
 */
package com.esri.core.internal.value;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.map.EditFieldsInfo;
import com.esri.core.map.FeatureTemplate;
import com.esri.core.map.FeatureType;
import com.esri.core.map.Field;
import com.esri.core.map.OwnershipBasedAccessControlForFeatures;
import com.esri.core.map.TimeInfo;
import com.esri.core.renderer.Renderer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Contains information about the structure and content of a layer.
 * 
 */
public class LayerInfo implements Serializable {

	/**
	 * Version of the serialized form; changing it makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Layer display field.
	 */
	String displayField;
	/**
	 * Spatial extent of the layer.
	 */
	MapGeometry extent;

	/**
	 * Specifies whether geometry updates are allowed on the feature layer.
	 */
	boolean allowGeometryUpdates = true;

	/**
	 * Fields in the layer.
	 */
	LinkedHashMap<String, Field> fieldMap;
	/**
	 * Name of the GlobalID field.
	 */
	String globalIdField;

	/**
	 * Whether the layer properly supports specifying rollbackOnFailure
	 */
	boolean supportsRollbackOnFailureParameter;

	/**
	 * Whether the layer supports the return of statistics.
	 */
	boolean supportsStatistics;
	/**
	 * Whether the layer supports advanced queries.
	 */
	boolean supportsAdvancedQueries;

	/**
	 * ID of the layer.
	 */
	int layerId;

	/**
	 * ID of the layer's parent, -1 if no parent exists.
	 */
	int parentLayerId = -1;

	/**
	 * Indicates if the layer is visible within the map by default.
	 */
	boolean defaultVisibility;

	/**
	 * List of sub-layer IDs contained within the layer.
	 */
	List<Integer> subLayerIds;

	/**
	 * The geometry type of the layer.
	 */
	String geometryType;

	/**
	 * Specifies if the layer supports data versioning.
	 */
	boolean dataVersioned;

	/**
	 * Name of the layer.
	 */
	String name;

	/**
	 * Spatial reference.
	 */
	SpatialReference spatialReference;

	/**
	 * Maximum scale at which the content of the layer is visible.
	 */
	double maxScale = 0.0;

	/**
	 * Minimum scale at which the content of the layer is visible.
	 */
	double minScale = 0.0;

	/**
	 * SQL like where clause used to filter layer data.
	 */
	String definitionExpression;

	/**
	 * Field in the feature class used to uniquely identify the features.
	 */
	String objectIdField;

	/*
	 * @see RelationshipInfo
	 */
	List<RelationshipInfo> relationships;

	/**
	 * Object that renders the layer.
	 */
	Renderer<?> renderer = null;
	/**
	 * Time field information for the layer.
	 */
	TimeInfo timeInfo;

	/**
	 * Field in the feature class used to specify the feature type.
	 */
	String typeIdField;

	/**
	 * Filled from the "ownershipBasedAccessControlForFeatures" key and stays null when the
	 * response has none.
	 */
	OwnershipBasedAccessControlForFeatures ownershipBasedAccess;
	/**
	 * Type of resource
	 */
	String type;

	/**
	 * Templates for editing
	 */
	List<FeatureTemplate> templates;

	/**
	 * Capabilities of the layer.
	 */
	String capabilities;

	/**
	 * Indicates if the layer has attachments enabled.
	 */
	boolean hasAttachments;

	/**
	 * Set from the "zDefault", "enableZDefaults", "hasZ" and "hasM" keys, and these defaults stay
	 * when the keys are absent. None of the four takes part in equals or hashCode.
	 */
	double zDefault = 0;
	boolean enableZDefaults = false;
	boolean hasZ = false;
	boolean hasM = false;

	/**
	 * Drawing info for the layer
	 */
	DrawingInfo drawingInfo;

	/**
	 * Label of the layer.
	 */
	String label;

	/**
	 * Read from "editFieldsInfo". Like the Z and M values, relationships and ownership access, it
	 * takes no part in equals or hashCode.
	 */
	EditFieldsInfo editFieldsInfo;

	/**
	 * Creates a value object with default properties.
	 */
	public LayerInfo() {
		// Starts with an empty field map, so getFields and getField work before any parsing.
		fieldMap = new LinkedHashMap<String, Field>();
	}

	/**
	 * parseInto never reads a label from JSON, so the label comes only from this constructor or
	 * from setLabel.
	 */
	public LayerInfo(String label) {
		fieldMap = new LinkedHashMap<String, Field>();
		this.label = label;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCapabilities() {
		return capabilities;
	}

	public void setCapabilities(String capabilities) {
		this.capabilities = capabilities;
	}

	/**
	 * Parses LayerInfo from response.
	 * 
	 * @see JsonUtils
	 */
	public static LayerInfo parse(JsonParser jp) throws Exception {
		// Passing null makes parseInto create and return a fresh instance.
		return parseInto(jp, null);
	}

	/**
	 * Parses LayerInfo from response.
	 * 
	 * @see JsonUtils
	 */
	public static LayerInfo parseInto(JsonParser jp, LayerInfo li)
			throws Exception {

		// When the parser is not at the start of an object, the result is null and no instance is
		// created or changed.
		if (!JsonUtils.atObjectStart(jp)) {
			return null;
		}

		// start parsing...
		LinkedHashMap<String, Field> localFieldMap = new LinkedHashMap<String, Field>();
		// When li is given it is filled in place and returned. Keys missing from the JSON keep
		// li's earlier values, except the names that the case-normalising pass below rewrites.
		LayerInfo self = li;
		if (self == null) {
			self = new LayerInfo();
		}

		// Each pass reads one key and then moves onto its value. The loop stops at the END_OBJECT
		// that closes the layer, so every branch must leave the parser on the last token of its
		// own value.
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			// read field name
			String fieldname = jp.getCurrentName();
			// read token
			jp.nextToken();
			if ("id".equals(fieldname)) {
				self.layerId = jp.getIntValue();
			} else if ("type".equals(fieldname)) {
				self.type = jp.getText();
			} else if ("name".equals(fieldname)) {
				self.name = jp.getText();
			} else if ("definitionExpression".equals(fieldname)) {
				self.definitionExpression = jp.getText();
			} else if ("defaultVisibility".equals(fieldname)) {
				self.defaultVisibility = jp.getBooleanValue();
			} else if ("parentLayerId".equals(fieldname)) {
				self.parentLayerId = jp.getIntValue();
			} else if ("capabilities".equals(fieldname)) {
				self.capabilities = jp.getText();
			} else if ("subLayerIds".equals(fieldname)) {
				// A value that is not an array, such as null, leaves subLayerIds unchanged.
				if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
					self.subLayerIds = new ArrayList<Integer>();
					while (jp.nextToken() != JsonToken.END_ARRAY) {
						self.subLayerIds.add(jp.getIntValue());
					}
				}
			} else if ("extent".equals(fieldname)) {
				self.extent = JsonUtils.readMapGeometry(jp);
			} else if ("minScale".equals(fieldname)) {
				self.minScale = jp.getDoubleValue();
			} else if ("maxScale".equals(fieldname)) {
				self.maxScale = jp.getDoubleValue();
			} else if ("displayField".equals(fieldname)) {
				self.displayField = jp.getText();
			} else if ("drawingInfo".equals(fieldname)) {
				self.drawingInfo = DrawingInfo.parse(jp);
			} else if ("geometryType".equals(fieldname)) {
				self.geometryType = jp.getText();
			} else if ("objectIdField".equals(fieldname)) {
				self.objectIdField = jp.getText();
			} else if ("globalIdField".equals(fieldname)) {
				self.globalIdField = jp.getText();
			} else if ("typeIdField".equals(fieldname)) {
				self.typeIdField = jp.getText();
			} else if ("allowGeometryUpdates".equals(fieldname)) {
				self.allowGeometryUpdates = jp.getBooleanValue();
			} else if ("dataVersioned".equals(fieldname)) {
				self.dataVersioned = jp.getBooleanValue();
			} else if ("supportsRollbackOnFailureParameter".equals(fieldname)) {
				self.supportsRollbackOnFailureParameter = jp.getBooleanValue();
			} else if ("supportsStatistics".equals(fieldname)) {
				self.supportsStatistics = jp.getBooleanValue();
			} else if ("supportsAdvancedQueries".equals(fieldname)) {
				self.supportsAdvancedQueries = jp.getBooleanValue();
			} else if ("hasAttachments".equals(fieldname)) {
				self.hasAttachments = jp.getBooleanValue();
			} else if ("fields".equals(fieldname)) {
				if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
					while (jp.nextToken() != JsonToken.END_ARRAY) {
						Field field = Field.fromJson(jp);
						// A field of the OID type sets objectIdField. Keys are handled in JSON
						// order, so an "objectIdField" key after "fields" overrides this value,
						// while one before "fields" is overridden by it.
						if (Field.esriFieldTypeOID == field.getFieldType()) {
							self.objectIdField = field.getName();
						}
						// Keys are lower-cased so that lookups ignore case. When two field names
						// differ only in case, only the later field is kept.
						localFieldMap.put(field.getName().toLowerCase(), field);
					}
				}
				// The field map is replaced only when a "fields" key is present. If li is supplied
				// and the JSON has no "fields" key, li's fields remain.
				self.fieldMap = localFieldMap;
				if (!localFieldMap.isEmpty()) {

				}
			} else if ("types".equals(fieldname)) {
				// The map is replaced even when the value is not an array, which leaves it empty.
				// Entries are keyed by type id, and when an id repeats the last entry is kept.
				self.featureTypeMap = new LinkedHashMap<String, FeatureType>();
				if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
					while (jp.nextToken() != JsonToken.END_ARRAY) {
						FeatureType fType = FeatureType.fromJson(jp);
						self.featureTypeMap.put(fType.getId(), fType);
					}
				}
			} else if ("templates".equals(fieldname)) {
				if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
					// As with subLayerIds, templates and relationships are replaced only when the
					// value is an array.
					self.templates = new ArrayList<FeatureTemplate>();
					while (jp.nextToken() != JsonToken.END_ARRAY) {
						self.templates.add(FeatureTemplate.fromJson(jp));
					}
				}
			} else if ("editFieldsInfo".equals(fieldname)) {
				self.editFieldsInfo = EditFieldsInfo.fromJson(jp);
			} else if ("ownershipBasedAccessControlForFeatures"
					.equals(fieldname)) {
				self.ownershipBasedAccess = OwnershipBasedAccessControlForFeatures
						.fromJson(jp);
			} else if ("relationships".equals(fieldname)) {
				if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
					self.relationships = new ArrayList<RelationshipInfo>();
					while (jp.nextToken() != JsonToken.END_ARRAY) {
						self.relationships.add(RelationshipInfo.parse(jp));
					}
				}
			} else if ("timeInfo".equals(fieldname)) {
				self.timeInfo = TimeInfo.fromJson(jp);
			} else if ("zDefault".equals(fieldname)) {
				self.zDefault = jp.getDoubleValue();
			} else if ("enableZDefaults".equals(fieldname)) {
				self.enableZDefaults = jp.getBooleanValue();
			} else if ("hasZ".equals(fieldname)) {
				self.hasZ = jp.getBooleanValue();
			} else if ("hasM".equals(fieldname)) {
				self.hasM = jp.getBooleanValue();
			} else {
				// skip children
				jp.skipChildren();
			}

		}

		// use the field names as spelled in the fields list
		if (!localFieldMap.isEmpty()) {
			Field displayField;
			// Example: a displayField of "STATE_NAME" with a field named "State_Name" becomes
			// "State_Name", while a name that matches no field is left as it was read. Only fields
			// from this parse are consulted.
			if (self.displayField != null) {
				displayField = localFieldMap.get(self.displayField.toLowerCase());
				if (displayField != null)
					self.displayField = displayField.getName();
			}
			if (self.globalIdField != null) {
				displayField = localFieldMap.get(self.globalIdField
						.toLowerCase());
				if (displayField != null)
					self.globalIdField = displayField.getName();
			}

			if (self.typeIdField != null) {
				displayField = localFieldMap.get(self.typeIdField.toLowerCase());
				if (displayField != null)
					self.typeIdField = displayField.getName();
			}

			if (self.objectIdField != null) {
				displayField = localFieldMap
						.get(self.objectIdField.toLowerCase());
				if (displayField != null)
					self.objectIdField = displayField.getName();
			}
		}

		return self;
	}

	public String getDisplayField() {
		return displayField;
	}

	public MapGeometry getExtent() {
		return extent;
	}

	public void setExtent(MapGeometry extent) {
		this.extent = extent;
	}

	public boolean isAllowGeometryUpdates() {
		return allowGeometryUpdates;
	}

	public boolean isDataVersioned() {
		return dataVersioned;
	}

	public boolean isSupportsRollbackOnFailureParameter() {
		return supportsRollbackOnFailureParameter;
	}

	public boolean isSupportsStatistics() {
		return supportsStatistics;
	}

	public boolean isSupportsAdvancedQueries() {
		return supportsAdvancedQueries;
	}

	public Field[] getFields() {
		// Copies the values into a new array in insertion order, which is the order of the JSON
		// fields list.
		return fieldMap.values().toArray(new Field[fieldMap.values().size()]);
	}

	/**
	 * parseInto stores the map keys lower-cased, so the name is lower-cased before the lookup.
	 * Returns null when absent.
	 */
	public Field getField(String fieldName) {
		return fieldMap.get(fieldName == null ? null : fieldName.toLowerCase());
	}

	public Geometry.Type getGeometryType() {
		// The stored type name is converted through JsonUtils on every call, not cached.
		return JsonUtils.geometryTypeFromName(geometryType);
	}

	public String getGlobalIdField() {
		return globalIdField;
	}

	public List<FeatureTemplate> getTemplates() {
		return templates;
	}

	public void setTemplates(List<FeatureTemplate> templates) {
		this.templates = templates;
	}

	public FeatureType[] getFeatureTypes() {
		// Returns the types in insertion order, which after parsing is their JSON order.
		return featureTypeMap.values().toArray(new FeatureType[0]);
	}

	public FeatureType getFeatureType(String typeId) {
		// The empty check only returns early, since a lookup on an empty map would also give null.
		if (featureTypeMap.isEmpty())
			return null;

		return featureTypeMap.get(typeId);

	}

	/**
	 * Adds to the existing map without clearing it. A type with a new id is appended, and one with
	 * a known id replaces the earlier entry in its old position.
	 */
	public void setFeatureTypes(FeatureType[] featureTypes) {
		for (FeatureType type : featureTypes) {
			featureTypeMap.put(type.getId(), type);
		}
	}

	/**
	 * The initializer lets getFeatureType, getFeatureTypes and setFeatureTypes work on a fresh
	 * instance. parseInto replaces this map whenever a "types" key appears.
	 */
	LinkedHashMap<String, FeatureType> featureTypeMap = new LinkedHashMap<String, FeatureType>();

	public int getLayerId() {
		return layerId;
	}

	public String getName() {
		return name;
	}

	public double getMinScale() {
		return minScale;
	}

	public double getMaxScale() {
		return maxScale;
	}

	public String getObjectIdField() {
		return objectIdField;
	}

	public int getParentLayerId() {
		return parentLayerId;
	}

	public Renderer<?> getRenderer() {
		return renderer;
	}

	public List<Integer> getSubLayerIds() {
		return subLayerIds;
	}

	public boolean isHasZ() {
		return hasZ;
	}

	public boolean isHasM() {
		return hasM;
	}

	public double getZDefault() {
		return zDefault;
	}

	public boolean isEnableZDefaults() {
		return enableZDefaults;
	}

	public String getTypeIdField() {
		return typeIdField;
	}

	public String getLabel() {
		return label;
	}

	public List<RelationshipInfo> getRelationships() {
		return relationships;
	}

	public TimeInfo getTimeInfo() {
		return timeInfo;
	}

	public boolean isDefaultVisibility() {
		return defaultVisibility;
	}

	public boolean isHasAttachments() {
		return hasAttachments;
	}

	public DrawingInfo getDrawingInfo() {
		return drawingInfo;
	}

	public void setDrawingInfo(DrawingInfo drawingInfo) {
		this.drawingInfo = drawingInfo;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDefinitionExpression() {
		return definitionExpression;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Fields and feature types are printed as the literal text null instead of their contents.
		StringBuilder buf = new StringBuilder();
		buf.append("Layers [id=").append(layerId).append(", name=")
				.append(name).append(", defaultVisibility=")
				.append(defaultVisibility).append(", parentLayerId=")
				.append(parentLayerId).append(", \n subLayerIds=")
				.append(subLayerIds).append(",\n geometryType=")
				.append(geometryType).append(",\n fields=null")
				.append(",\n objectIdField=").append(objectIdField)
				.append(", globalIdField=").append(globalIdField)
				.append(", typeIdField=").append(typeIdField)
				.append(",\n featureTypes=null").append(",\n hasAttachments=")
				.append(hasAttachments).append(",\n definitionExpression=")
				.append(definitionExpression).append("]");
		return buf.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Combines members with the usual multiply-by-31 scheme over the same 30 members that
		// equals compares, so equal instances hash alike. Booleans add 1231 or 1237, as
		// Boolean.hashCode does. Example: starting from 1, a true flag gives 31*1+1231 = 1262.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((capabilities == null) ? 0 : capabilities.hashCode());
		result = prime * result + (defaultVisibility ? 1231 : 1237);
		result = prime
				* result
				+ ((definitionExpression == null) ? 0 : definitionExpression
						.hashCode());
		result = prime * result
				+ ((displayField == null) ? 0 : displayField.hashCode());
		result = prime * result
				+ ((drawingInfo == null) ? 0 : drawingInfo.hashCode());
		result = prime * result + ((extent == null) ? 0 : extent.hashCode());
		result = prime
				* result
				+ ((featureTypeMap == null) ? 0 : featureTypeMap.hashCode());
		result = prime
				* result
				+ ((fieldMap == null) ? 0 : fieldMap.hashCode());
		result = prime * result
				+ ((geometryType == null) ? 0 : geometryType.hashCode());
		result = prime * result
				+ ((globalIdField == null) ? 0 : globalIdField.hashCode());
		result = prime * result + (hasAttachments ? 1231 : 1237);
		result = prime * result + (allowGeometryUpdates ? 1231 : 1237);
		result = prime * result + (dataVersioned ? 1231 : 1237);
		result = prime * result + (supportsAdvancedQueries ? 1231 : 1237);
		result = prime * result
				+ (supportsRollbackOnFailureParameter ? 1231 : 1237);
		result = prime * result + (supportsStatistics ? 1231 : 1237);

		result = prime * result + layerId;

		long temp;
		// Each double is folded by XOR-ing the high and low halves of its bit pattern, as
		// Double.hashCode does. A scale of 0.0 has all-zero bits and so adds nothing beyond the
		// multiplication.
		temp = Double.doubleToLongBits(maxScale);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(minScale);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result
				+ ((objectIdField == null) ? 0 : objectIdField.hashCode());
		result = prime * result + parentLayerId;
		result = prime * result
				+ ((renderer == null) ? 0 : renderer.hashCode());
		result = prime
				* result
				+ ((spatialReference == null) ? 0 : spatialReference.hashCode());
		result = prime * result
				+ ((subLayerIds == null) ? 0 : subLayerIds.hashCode());
		result = prime * result
				+ ((templates == null) ? 0 : templates.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		result = prime * result
				+ ((typeIdField == null) ? 0 : typeIdField.hashCode());
		result = prime * result + ((label == null) ? 0 : label.hashCode());
		result = prime * result
				+ ((timeInfo == null) ? 0 : timeInfo.hashCode());

		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Because this compares classes exactly rather than using instanceof, an instance of a
		// subclass never equals a plain LayerInfo.
		if (getClass() != obj.getClass())
			return false;
		LayerInfo other = (LayerInfo) obj;
		if (capabilities == null) {
			if (other.capabilities != null)
				return false;
		} else if (!capabilities.equals(other.capabilities))
			return false;
		if (defaultVisibility != other.defaultVisibility)
			return false;
		if (allowGeometryUpdates != other.allowGeometryUpdates)
			return false;
		if (dataVersioned != other.dataVersioned)
			return false;
		if (supportsAdvancedQueries != other.supportsAdvancedQueries)
			return false;
		if (supportsRollbackOnFailureParameter != other.supportsRollbackOnFailureParameter)
			return false;
		if (supportsStatistics != other.supportsStatistics)
			return false;
		if (definitionExpression == null) {
			if (other.definitionExpression != null)
				return false;
		} else if (!definitionExpression.equals(other.definitionExpression))
			return false;
		if (displayField == null) {
			if (other.displayField != null)
				return false;
		} else if (!displayField.equals(other.displayField))
			return false;
		if (drawingInfo == null) {
			if (other.drawingInfo != null)
				return false;
		} else if (!drawingInfo.equals(other.drawingInfo))
			return false;
		if (extent == null) {
			if (other.extent != null)
				return false;
		} else if (!extent.equals(other.extent))
			return false;
		if (featureTypeMap == null) {
			if (other.featureTypeMap != null)
				return false;
		} else if (!featureTypeMap.equals(other.featureTypeMap))
			return false;
		// Map equality ignores insertion order, so layers listing the same fields in a different
		// order compare equal. The map hash is order-independent too.
		if (fieldMap == null) {
			if (other.fieldMap != null)
				return false;
		} else if (!fieldMap.equals(other.fieldMap))
			return false;
		if (geometryType == null) {
			if (other.geometryType != null)
				return false;
		} else if (!geometryType.equals(other.geometryType))
			return false;
		if (globalIdField == null) {
			if (other.globalIdField != null)
				return false;
		} else if (!globalIdField.equals(other.globalIdField))
			return false;
		if (hasAttachments != other.hasAttachments)
			return false;
		if (layerId != other.layerId)
			return false;
		// Comparing bit patterns makes NaN equal to NaN but 0.0 unequal to -0.0, which matches how
		// hashCode treats doubles.
		if (Double.doubleToLongBits(maxScale) != Double
				.doubleToLongBits(other.maxScale))
			return false;
		if (Double.doubleToLongBits(minScale) != Double
				.doubleToLongBits(other.minScale))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (objectIdField == null) {
			if (other.objectIdField != null)
				return false;
		} else if (!objectIdField.equals(other.objectIdField))
			return false;
		if (parentLayerId != other.parentLayerId)
			return false;
		if (renderer == null) {
			if (other.renderer != null)
				return false;
		} else if (!renderer.equals(other.renderer))
			return false;
		if (spatialReference == null) {
			if (other.spatialReference != null)
				return false;
		} else if (!spatialReference.equals(other.spatialReference))
			return false;
		// List equality depends on order, so the same sub-layer ids in a different order are
		// unequal.
		if (subLayerIds == null) {
			if (other.subLayerIds != null)
				return false;
		} else if (!subLayerIds.equals(other.subLayerIds))
			return false;
		if (templates == null) {
			if (other.templates != null)
				return false;
		} else if (!templates.equals(other.templates))
			return false;
		if (type == null) {
			if (other.type != null)
				return false;
		} else if (!type.equals(other.type))
			return false;
		if (typeIdField == null) {
			if (other.typeIdField != null)
				return false;
		} else if (!typeIdField.equals(other.typeIdField))
			return false;
		if (label == null) {
			if (other.label != null)
				return false;
		} else if (!label.equals(other.label))
			return false;
		if (timeInfo == null) {
			if (other.timeInfo != null)
				return false;
		} else if (!timeInfo.equals(other.timeInfo))
			return false;
		return true;
	}

	public void setDefinitionExpression(String definitionExpression) {
		this.definitionExpression = definitionExpression;
	}

	public void setRenderer(Renderer<?> renderer) {
		this.renderer = renderer;
	}

	public void setMinScale(double minScale) {
		this.minScale = minScale;
	}

	public void setMaxScale(double maxScale) {
		this.maxScale = maxScale;
	}

	public EditFieldsInfo getEditFieldsInfo() {
		return editFieldsInfo;
	}

	public void setEditFieldsInfo(EditFieldsInfo editFInfo) {
		editFieldsInfo = editFInfo;
	}

	public OwnershipBasedAccessControlForFeatures getOwnershipBasedAccess() {
		return ownershipBasedAccess;
	}

	public void setOwnershipBasedAccess(
			OwnershipBasedAccessControlForFeatures ownershipBasedAccess) {
		this.ownershipBasedAccess = ownershipBasedAccess;
	}

}

package com.esri.core.map;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * A set of features (graphics) together with their fields, geometry type and
 * spatial reference.
 *
 */
public class FeatureSet implements Serializable{

  private static final long serialVersionUID = 1L;
  /**
   * Internal list of graphic objects
   */
  List<Graphic> graphics;

  /**
   * Internal list of fields objects
   */
  List<Field> fields;

  /**
   * List of object ids
   */
  Integer[] objectIds;

  /**
   * Name of the field which represents the objectId
   */
  String objectIdFieldName;

  /**
   * Spatial reference of the features in this FeatureSet
   */
  SpatialReference spatialReference;

  /**
   * The geometry type of the features in this FeatureSet
   */
  Geometry.Type geometryType;

  /**
   * Name of the default field to label
   */
  String displayFieldName;

  /**
   * Map of alias names for the field names used in this FeatureSet
   */
  transient Map<String, Object> fieldAliases;

  /**
   * Returns the object ids of this FeatureSet. If none were set, they are
   * collected from the Integer values of the object id field of the graphics.
   * @return array of object ids
   */
  public Integer[] getObjectIds() {
    // Computed once and cached in objectIds, so graphics added later are not reflected. Values
    // that are not Integer, such as a Long, are left out, so the array can be shorter than the
    // graphics list.
    if ((this.objectIds == null) && (this.objectIdFieldName != null) && (graphics != null)) {
      ArrayList<Integer> newList = new ArrayList<Integer>();
      for (Graphic gr : graphics) {
        Map<String, Object> attr = gr.getAttributes();
        if (attr != null) {
          Object val = attr.get(this.objectIdFieldName);
          if (val != null)
            if (val instanceof Integer)
              newList.add((Integer) val);
        }

      }
      // Stores an empty array rather than null when nothing matched, so the scan is not repeated.
      objectIds = newList.toArray(new Integer[0]);
    }
    return objectIds;
  }

  /**
   * Returns the name of the field that holds the object ids of this FeatureSet.
   * @return String of the field name
   */
  public String getObjectIdFieldName() {
    return objectIdFieldName;
  }

  /**
   * Gets the array of graphics objects that exists within this FeatureSet
   * @return The array of Graphics objects.
   */
  public Graphic[] getGraphics() {
    // Returns a fresh array on each call. The Graphic objects are shared, so changing their
    // attributes changes this set.
    return graphics == null ? null : graphics.toArray(new Graphic[0]);
  }

  /**
   * Sets the list of graphical objects within this FeatureSet
   * @param theGraphic - array of one or more Graphic objects representing
   * a feature
   */
  public void setGraphics(Graphic theGraphic[]) {
    // The list is backed by the given array. Writes to that array show through, and the list
    // cannot grow or shrink.
    this.graphics = Arrays.asList(theGraphic);
  }

  /**
   * Retrieves the SpatialReference of the features in this FeatureSet
   * @return SpatialReference
   */
  public SpatialReference getSpatialReference() {
    return this.spatialReference;
  }

  /**
   * Sets the SpatialReference of the features in this FeatureSet
   * @param spatialReference The SpatialReference of all features
   */
  public void setSpatialReference(SpatialReference spatialReference) {
    this.spatialReference = spatialReference;
  }

  /**
   * Returns the geometry type of the features in this FeatureSet
   * @return Type of geometry
   */
  public Geometry.Type getGeometryType() {
    return this.geometryType;
  }

  /**
   * Returns the name of the field used to label each feature
   * @return the display field name
   */
  public String getDisplayFieldName() {
    return this.displayFieldName;
  }

  /**
   * Returns the aliases of the field names
   * @return map of name/alias name pairs
   */
  public Map<String, Object> getFieldAliases() {
    return this.fieldAliases;
  }

  /**
   * Gets the list of fields.
   * @return Fields List of fields
   */
  public List<Field> getFields() {
    return this.fields;
  }
  
  /**
   * Sets the list of fields
   * @param l - List of fields that represent the attributes of the Graphics
   */
  public void setFields(List<Field> l) {
    
    // Values are converted only the first time a non-null list is set. The check reads
    // this.fields, so it has to run before the assignment.
    if (l != null && this.fields == null) {
      convertFieldValues(this, l);  
    }
    this.fields = l;
  }

  void setGeometryType(Geometry.Type g) {
    this.geometryType = g;
  }

  /**
   * Returns a new FeatureSet  constructed from the JsonParser  by converting a JsonParser  object in a new FeatureSet
   * @param jsonParser JsonParser object represeting a json(O) constructed object
   * @param maxResults maximum number of entries to include
   * @return A new FeatureSet  object
   * @throws Exception -
   */
  static public FeatureSet fromJson(JsonParser jsonParser, int maxResults) throws Exception {
    // A negative maxResults means no limit.
    return fromJson(jsonParser, false, maxResults);
  }
  /**
   * Returns a new FeatureSet  constructed from the JsonParser  by converting a JsonParser  object in a new FeatureSet. All graphics 
   * at returned
   * @param jsonParser JsonParser object represeting a json(O) constructed object
   * @return A new FeatureSet  object
   * @throws Exception -
   */
  static public FeatureSet fromJson(JsonParser jsonParser) throws Exception {

    // -1 keeps every feature.
    return fromJson(jsonParser, false, -1);
  }


  /**
   * Returns a new FeatureSet  constructed from the JsonParser  by converting a JsonParser  object in a new FeatureSet
   * @param jsonParser JsonParser object represeting a json(O) constructed object
   * @param applyGraphicSpatRefUpdate - True if the graphics are parsed with {@link Graphic#fromJson(JsonParser)}
   * @return A new FeatureSet  object
   * @throws Exception -
   */
  static public FeatureSet fromJson(JsonParser jsonParser, boolean applyGraphicSpatRefUpdate) throws Exception {
    return fromJson(jsonParser, applyGraphicSpatRefUpdate, -1);
  }

  /**
   * Returns a new FeatureSet  constructed from the JsonParser  by converting a JsonParser  object in a new FeatureSet
   * @param jsonParser JsonParser object represeting a json(O) constructed object
   * @param applyGraphicSpatRefUpdate - True if the graphics are parsed with {@link Graphic#fromJson(JsonParser)}
   * @param maxResults maximum number of results to return
   * @return A new FeatureSet  object
   * @throws Exception -
   */
  static public FeatureSet fromJson(JsonParser jsonParser, boolean applyGraphicSpatRefUpdate, int maxResults) throws Exception {
    // With maxResults 0 the features array is still consumed but the list stays empty. With 2,
    // only the first two features are parsed and the rest are skipped.
    FeatureSet result = new FeatureSet();
    if (!JsonUtil.isObjectStart(jsonParser))
      result = null;
    else {
      while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
        String field = jsonParser.getCurrentName();
        jsonParser.nextToken();
        if ("spatialReference".equals(field))
          result.spatialReference = SpatialReference.fromJson(com.esri.core.internal.util.JsonUtils.readTree(jsonParser).toString());
        else if ("geometryType".equals(field))
          result.geometryType = JsonUtil.toGeometryType(jsonParser.getText());
        else if ("displayFieldName".equals(field))
          result.displayFieldName = jsonParser.getText();
        else if ("fieldAliases".equals(field)) {
          result.fieldAliases = new HashMap<String, Object>();
          JsonUtil.readMap(jsonParser, result.fieldAliases);
        } else if ("features".equals(field)) {
          // A "features" value that is not an array leaves graphics null.
          if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
            result.graphics = new ArrayList<Graphic>();
            while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
              // Features beyond the limit are still skipped as whole values, so the parser ends on
              // the array's END_ARRAY.
              if(maxResults >= 0 && result.graphics.size() >= maxResults) {
                // skip the whole feature beyond the limit
                jsonParser.skipChildren();
                continue;
              }
              Graphic g;
              // Either reader must leave the parser on the feature's closing token for the loop to
              // stay in step.
              if (applyGraphicSpatRefUpdate) {
                g = Graphic.fromJson(jsonParser);
                result.graphics.add(g);
              } else {
                g = JsonUtil.readGraphic(jsonParser);
                result.graphics.add(g);
              }
              
            }
          }
        } else if ("fields".equals(field)) {
          if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
            result.fields = new ArrayList<Field>();
            while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
              Field fld = Field.fromJson(jsonParser);
              result.fields.add(fld);
              // The last field whose type code is 80 names the object id field. An
              // "objectIdFieldName" key after "fields" overrides it, and one before "fields" is
              // overridden.
              if (Field.esriFieldTypeOID == fld.getFieldType()) {
                result.objectIdFieldName = fld.getName();
              }
            }
          }
        } else if ("objectIdFieldName".equals(field)) {
          result.objectIdFieldName = jsonParser.getText();
        } else if ("objectIds".equalsIgnoreCase(field)) {
          if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
            ArrayList<Integer> iarr = new ArrayList<Integer>();
            while(jsonParser.nextToken() != JsonToken.END_ARRAY) {
              iarr.add(new Integer(jsonParser.getIntValue()));
            }
            result.objectIds = iarr.toArray(new Integer[]{});
          }
        } else {
          jsonParser.skipChildren();
        }
      }

      // Aliases are derived from the fields only when the JSON had no "fieldAliases". Each field
      // name maps to its alias, which may be null.
      if (result.fieldAliases == null && result.fields != null) {
        result.fieldAliases = new HashMap<String, Object>();
        for (Field fld : result.fields)  {
          result.fieldAliases.put(fld.getName(), fld.getAlias());
        }
      }

      // Runs after the whole object is read, because "fields" may come after "features" in the
      // JSON.
      FeatureSet.convertFieldValues(result, result.getFields());

    }
    return result;
  }

  /**
   * Changes attribute values in place on the shared Graphic objects. Does nothing when there are
   * no graphics or no fields.
   */
  private static void convertFieldValues(FeatureSet result, List<Field> fields) {

    if (result != null && fields != null) {
      if (result.getGraphics() != null && result.getGraphics().length >= 1) {
        for (Field fld : fields) {
          // values of double fields become Double, Integer values of date fields become Long
          if (fld.getFieldType() == Field.esriFieldTypeDouble) {
            String fldName = fld.getName();
            Graphic[] carray = result.getGraphics();
            for (Graphic g : carray) {
              Object value = g.getAttributeValue(fldName);
              if (value != null && !(value instanceof Double)) {
                // Converts through the text form: Integer 5 becomes 5.0 and "3.5" becomes 3.5.
                // Text that is not a number throws NumberFormatException.
                g.setAttributeValue(fldName, new Double(value.toString()));
              }
            }
          } else if (fld.getFieldType() == Field.esriFieldTypeDate) {
            String fldName = fld.getName();
            Graphic[] carray = result.getGraphics();
            for (Graphic g : carray) {
              Object value = g.getAttributeValue(fldName);
              // Only Integer values change, for example 7 becomes 7L. Values already Long, or of
              // any other type, are left as they are.
              if ((value != null) && (value instanceof Integer)) {
                g.setAttributeValue(fldName, new Long(value.toString()));
              }
            }
          }
        }
      }
    }

  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();
    result.append("FeatureSet [displayFieldName=");
    result.append(displayFieldName);
    result.append(",\n geometryType=");
    result.append(geometryType);
    result.append(", spatialReference=");
    result.append(spatialReference);
    result.append(",\n graphics=");
    result.append(Arrays.toString(getGraphics()));
    result.append("]");
    return result.toString();
  }

  /**
   * Returns the JSON representation of the FeatureSets
   * @param featureset - feature to deconstruct into JSON string
   * @return String of FeatureSet JSON string
   * @throws Exception -
   */
  static public final String toJson(FeatureSet featureset) throws Exception {

    StringWriter jsonst = new StringWriter();
    JsonGenerator jg = JsonUtil.createGenerator(jsonst);

    jg.writeStartObject();
    if (featureset.objectIdFieldName != null)
      jg.writeStringField("objectIdFieldName", featureset.objectIdFieldName);

    // Without an explicit geometry type, the type of the first graphic's geometry is written. When
    // that geometry is null, no geometry type is written.
    if (featureset.getGeometryType() != null)
      jg.writeStringField("geometryType", JsonUtil.geometryTypeToString(featureset.getGeometryType()));
    else if (featureset.graphics != null && featureset.graphics.size() > 0
        && featureset.graphics.get(0).getGeometry() != null) {
      Geometry.Type t = featureset.graphics.get(0).getGeometry().getType();
      jg.writeStringField("geometryType", JsonUtil.geometryTypeToString(t));
    }

    SpatialReference sref = featureset.getSpatialReference();
    if (sref != null) {
      jg.writeFieldName("spatialReference");
      jg.writeStartObject();
      // A positive ID is written as "wkid". Otherwise the spatial reference is written by its text
      // as "wkt".
      if (sref.getID() > 0) {
        jg.writeNumberField("wkid", sref.getID());
      } else
        jg.writeStringField("wkt", sref.getText());

      jg.writeEndObject();
    }

    if (featureset.displayFieldName != null)
      jg.writeStringField("displayFieldName", featureset.displayFieldName);

    if (featureset.fieldAliases != null && featureset.fieldAliases.size() > 0) {
      jg.writeFieldName("fieldAliases");
      String faliases = JsonUtil.mapToJson(featureset.fieldAliases);
      // Aliases, fields and features are written as raw prebuilt JSON, so each helper must return
      // exactly one complete JSON value.
      jg.writeRawValue(faliases);
    }

    if (featureset.fields != null && featureset.fields.size() > 0) {
      jg.writeArrayFieldStart("fields");
      for (Field fld : featureset.fields) {
        jg.writeRawValue(Field.toJson(fld));

      }
      jg.writeEndArray();
    }

    // Writes only ids held in objectIds. Ids that getObjectIds would derive from the graphics
    // appear only if it was called before this.
    if (featureset.objectIds != null && featureset.objectIds.length > 0) {
      jg.writeArrayFieldStart("objectIds");
      for (Integer objid : featureset.objectIds) {
        jg.writeNumber(objid.intValue());
      }
      jg.writeEndArray();
    }

    if (featureset.graphics != null && featureset.graphics.size() > 0) {
      jg.writeArrayFieldStart("features");
      for (Graphic feats : featureset.graphics) {
        // Each feature is written with the set's spatial reference, which may be null.
        jg.writeRawValue(JsonUtil.graphicToJson(feats, sref));
      }
      jg.writeEndArray();
    }

    jg.writeEndObject(); // end of FeatureSet

    jg.close();

    return jsonst.toString();
  }

  /**
   * fieldAliases is transient and is written after the default fields. readObject must read it
   * back in the same order.
   */
  private void writeObject(ObjectOutputStream os) throws IOException {
    os.defaultWriteObject();

    JsonUtil.writeSerializedMap(os, fieldAliases);
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    fieldAliases = JsonUtil.readSerializedMap(in);
  }

  /**
   * hashCode and equals use the same four fields. objectIds, fields, fieldAliases and
   * objectIdFieldName take no part, so keep both methods in step when a field is added.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((displayFieldName == null) ? 0 : displayFieldName.hashCode());
    result = prime * result + ((graphics == null) ? 0 : graphics.hashCode());
    result = prime * result + ((geometryType == null) ? 0 : geometryType.hashCode());
    result = prime * result + ((spatialReference == null) ? 0 : spatialReference.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    FeatureSet other = (FeatureSet) obj;
    if (displayFieldName == null) {
      if (other.displayFieldName != null)
                return false;
    } else if (!displayFieldName.equals(other.displayFieldName))
      return false;
    if (graphics == null) {
      if (other.graphics != null)
                return false;
    } else if (!graphics.equals(other.graphics))
      return false;
    if (geometryType == null) {
      if (other.geometryType != null)
                return false;
    } else if (!geometryType.equals(other.geometryType))
      return false;
    if (spatialReference == null) {
      if (other.spatialReference != null)
                return false;
    } else if (!spatialReference.equals(other.spatialReference))
      return false;
    return true;
  }
}

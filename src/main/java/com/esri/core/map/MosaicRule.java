package com.esri.core.map;

import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.Arrays;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.MappingJsonFactory;

/**
 * Describes which images are visible and how they are mosaiced in a given
 * view.
 */
public class MosaicRule implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Mosaic Method value
   */
  public static final int METHOD_ATTRIBUTE = 1;
  /**
   * Mosaic Method value
   */
  public static final int METHOD_CENTER = 2;
  /**
   * Mosaic Method value
   */
  public static final int METHOD_LOCKRASTER = 3;
  /**
   * Mosaic Method value
   */
  public static final int METHOD_NADIR = 4;
  /**
   * Mosaic Method value
   */
  public static final int METHOD_NONE = 0;
  /**
   * Mosaic Method value
   */
  public static final int METHOD_NORTHWEST = 5;
  /**
   * Mosaic Method value
   */
  public static final int METHOD_SEAMLINE = 6;
  /**
   * Mosaic Method value
   */
  public static final int METHOD_VIEWPOINT = 7;

  /**
   * Mosaic Operation value.
   */
  public static final int OPERATION_BLEND = 1;
  /**
   * Mosaic Operation value.
   */
  public static final int OPERATION_FIRST = 2;
  /**
   * Mosaic Operation value.
   */
  public static final int OPERATION_LAST = 3;
  /**
   * Mosaic Operation value.
   */
  public static final int OPERATION_MAX = 4;
  /**
   * Mosaic Operation value.
   */
  public static final int OPERATION_MEAN = 5;
  /**
   * Mosaic Operation value.
   */
  public static final int OPERATION_MIN = 6;

  // JSON representation
  boolean ascending;
  int[] lockRasterIds;
  int method;
  int[] objectIds;
  int operation;
  String sortField;
  String sortValue;
  Point viewpoint;
  String where;
  SpatialReference viewpointSpatialReference;

  /**
   * Constructs the mosaic rule. Method and operation are left unset (-1).
   */
  public MosaicRule() {
    // -1 marks the method and operation as unset, and toJson omits both fields when they are
    // negative. Starting at 0 instead would emit "esriMosaicNone" for every new rule.
    method = -1;
    operation = -1;
  }

  /**
   * Constructs a mosaic rule by copying an existing one. The id arrays and
   * the viewpoint are copied.
   *
   * @param params
   *                The mosaic rule to copy.
   */
  public MosaicRule(MosaicRule params) {
    // The defaults are set before the null check, so copying a null rule gives the same state as
    // the no-argument constructor.
    method = -1;
    operation = -1;

    if (params != null) {
      ascending = params.ascending;

      // The id arrays are cloned, so later changes to the source's arrays do not affect this rule,
      // and the reverse holds too.
      if (params.lockRasterIds != null) {
        lockRasterIds = new int[params.lockRasterIds.length];
        System.arraycopy(params.lockRasterIds, 0, lockRasterIds, 0,
            lockRasterIds.length);
      } else {
        lockRasterIds = null;
      }

      method = params.method;

      if (params.objectIds != null) {
        objectIds = new int[params.objectIds.length];
        System.arraycopy(params.objectIds, 0, objectIds, 0, objectIds.length);
      } else {
        objectIds = null;
      }

      operation = params.operation;

      sortField = params.sortField;
      sortValue = params.sortValue;

      // An empty viewpoint becomes null here. This matches toJson, which never writes an empty
      // point, and it also changes how equals sees the copy.
      if (params.viewpoint != null && !params.viewpoint.isEmpty()) {
        viewpoint = (Point) params.viewpoint.copy();
      } else {
        viewpoint = null;
      }

      where = params.where;
      // The strings and the spatial reference are assigned, not copied, so the copy shares those
      // objects with the source.
      viewpointSpatialReference = params.viewpointSpatialReference;
    }
  }

  /**
   * Gets if the raster should be sorted in ascending order or not.
   *
   * @return True for ascending, false for descending.
   */
  public boolean isAscending() {
    return ascending;
  }

  /**
   * Sets if the raster should be sorted in ascending order or not.
   *
   * @param ascending
   *          True for ascending, false for descending.
   */
  public void setAscending(boolean ascending) {
    this.ascending = ascending;
  }

  /**
   * Gets the raster ids of rasters to lock to. A null or empty array is not
   * written to the JSON representation.
   *
   * @return Array of raster IDs.
   */
  public int[] getLockRasterIds() {
    return lockRasterIds;
  }

  /**
   * Sets the raster ids of rasters to lock to. A null or empty array is not
   * written to the JSON representation.
   *
   * @param lockRasterIds
   *          the raster ids to lock to
   */
  public void setLockRasterIds(int[] lockRasterIds) {
    this.lockRasterIds = lockRasterIds;
  }

  /**
   * Gets the mosaic method.
   * <p>
   * The method is defined by the {@code METHOD_*} constants in this class.
   * A negative value means no method is set.
   *
   * @return The mosaic method, one of the {@code METHOD_*} constants.
   */
  public int getMethod() {
    return method;
  }

  /**
   * Sets the mosaic method.
   * <p>
   * The method is defined by the {@code METHOD_*} constants in this class.
   * A negative value means no method is set.
   *
   * @param method
   *          The mosaic method, one of the {@code METHOD_*} constants.
   */
  public void setMethod(int method) {
    this.method = method;
  }

  /**
   * Gets the object ids of rasters to apply the currently selected
   * aggregation {@link #getOperation} operation on. A null array is not
   * written to the JSON representation.
   *
   * @return The raster ids
   */
  public int[] getObjectIds() {
    return objectIds;
  }

  /**
   * Sets the object ids of rasters to apply the currently selected
   * aggregation {@link #getOperation} operation on. A null array is not
   * written to the JSON representation.
   *
   * @param objectIds
   *          The raster ids
   */
  public void setObjectIds(int[] objectIds) {
    this.objectIds = objectIds;
  }

  /**
   * Gets the operation used for mosaicing.
   * <p>
   * The mosaic operation is defined by the {@code OPERATION_*} constants in
   * this class. A negative value means no operation is set.
   *
   * @return The mosaic operation, one of the {@code OPERATION_*} constants.
   */
  public int getOperation() {
    return operation;
  }

  /**
   * Sets the operation used for mosaicing.
   * <p>
   * The mosaic operation is defined by the {@code OPERATION_*} constants in
   * this class. A negative value means no operation is set.
   *
   * @param operation
   *          The mosaic operation, one of the {@code OPERATION_*} constants.
   */
  public void setOperation(int operation) {
    this.operation = operation;
  }

  /**
   * Gets the name of the raster field on which to order the rasters when applying
   * the mosaic method {@link #getMethod()}.
   *
   * @return The attribute name, or null.
   */
  public String getSortField() {
    return sortField;
  }

  /**
   * Sets the name of the raster field on which to order the rasters when applying
   * the mosaic method {@link #getMethod()}.
   *
   * @param sortField
   *       The attribute name, or null.
   */
  public void setSortField(String sortField) {
    this.sortField = sortField;
  }

  /**
   * Gets the value of the attribute field used to sort the rasters when
   * applying the mosaic method.
   *
   * @return The sort value, or null.
   */
  public String getSortValue() {
    return sortValue;
  }

  /**
   * Sets the value of the attribute field used to sort the rasters when
   * applying the mosaic method.
   *
   * @param sortValue
   *       The sort value, or null.
   */
  public void setSortValue(String sortValue) {
    this.sortValue = sortValue;
  }

  /**
   * Gets the viewpoint used by the mosaic method {@link #getMethod()}.
   *
   * @return The location of the viewpoint, or null.
   */
  public Point getViewpoint() {
    return viewpoint;
  }

  /**
   * Sets the viewpoint used by the mosaic method {@link #getMethod()}.
   *
   * @param viewpoint
   *       The location of the viewpoint, or null.
   */
  public void setViewpoint(Point viewpoint) {
    this.viewpoint = viewpoint;
  }

  /**
   * Gets a query filter that is used to define the raster scope of the image
   * service layer. A null or empty filter is not written to the JSON
   * representation.
   *
   * @return The SQL-like filter query.
   */
  public String getWhere() {
    return where;
  }

  /**
   * Gets the spatial reference of the geometry set with {@link #setViewpoint(Point)}
   *
   * @return The spatial reference.
   */
  public SpatialReference getViewpointSpatialReference() {
    return viewpointSpatialReference;
  }

  /**
   * Sets the spatial reference of the geometry set with {@link #setViewpoint(Point)}
   *
   * @param viewpointSpatialReference
   *       The spatial reference.
   */
  public void setViewpointSpatialReference(SpatialReference viewpointSpatialReference) {
    this.viewpointSpatialReference = viewpointSpatialReference;
  }

  /**
   * Sets a query filter that is used to define the raster scope of the image
   * service layer. A null or empty filter is not written to the JSON
   * representation.
   *
   * @param where
   *         The SQL-like filter query.
   */
  public void setWhere(String where) {
    this.where = where;
  }

  /**
   * Returns the JSON representation of this mosaic rule.
   *
   * @return The JSON representation of this mosaic rule.
   * @throws JsonGenerationException
   * @throws IOException
   */
  public String toJson() throws JsonGenerationException, IOException {
    // Fields are written one at a time. Unset or empty values are left out of the object rather
    // than written as null.
    StringWriter writer = new StringWriter();
    MappingJsonFactory factory = new MappingJsonFactory();
    JsonGenerator generator = factory.createJsonGenerator(writer);

    generator.writeStartObject();

    // A negative method writes nothing. The switch has no default, so a non-negative value that
    // matches no METHOD_* constant also writes nothing.
    if (method >= 0) {
      switch (method) {
      case METHOD_NONE:
        generator.writeStringField("mosaicMethod", "esriMosaicNone");
        break;

      case METHOD_ATTRIBUTE:
        generator.writeStringField("mosaicMethod", "esriMosaicAttribute");
        break;

      case METHOD_CENTER:
        generator.writeStringField("mosaicMethod", "esriMosaicCenter");
        break;

      case METHOD_LOCKRASTER:
        generator.writeStringField("mosaicMethod", "esriMosaicLockRaster");
        break;

      case METHOD_NADIR:
        generator.writeStringField("mosaicMethod", "esriMosaicNadir");
        break;

      case METHOD_NORTHWEST:
        generator.writeStringField("mosaicMethod", "esriMosaicNorthwest");
        break;

      case METHOD_SEAMLINE:
        generator.writeStringField("mosaicMethod", "esriMosaicSeamline");
        break;

      case METHOD_VIEWPOINT:
        generator.writeStringField("mosaicMethod", "esriMosaicViewpoint");
        break;
      }
    }

    // An empty where or sortField is omitted. sortValue is skipped only when it is null, so an
    // empty string is still written.
    if (where != null && where.length() > 0) {
      generator.writeStringField("where", where);
    }

    if (sortField != null && sortField.length() > 0) {
      generator.writeStringField("sortField", sortField);
    }

    if (sortValue != null) {
      generator.writeStringField("sortValue", sortValue);
    }

    // ascending is always written, as false when it was never set.
    generator.writeBooleanField("ascending", ascending);

    // writeObjectField relies on the ObjectMapper codec that MappingJsonFactory attaches to its
    // generators. It writes a JSON number array, for example {3, 7} as [3,7].
    if (lockRasterIds != null && lockRasterIds.length > 0) {
      generator.writeObjectField("lockRasterIds", lockRasterIds);
    }

    // objectIds go out as the string field "fids", not as a JSON array. For example {1, 2, 3}
    // becomes "fids":"[1,2,3]". An empty array is still written, as "[]".
    if (objectIds != null) {
      StringBuilder sb = new StringBuilder();
      sb.append('[');

      boolean first = true;

      for (int id : objectIds) {
        if (first) {
          first = false;
        } else {
          sb.append(',');
        }
        sb.append(id);
      }

      sb.append(']');

      generator.writeStringField("fids", sb.toString());
    }

    // The geometry JSON is inserted raw, using viewpointSpatialReference rather than any reference
    // held by the point itself.
    if (viewpoint != null && !viewpoint.isEmpty()) {
      generator.writeFieldName("viewpoint");
      generator.writeRawValue(GeometryEngine.geometryToJson(viewpointSpatialReference,
          viewpoint));
    }

    // OPERATION_* values start at 1, so an operation of 0 passes this check but matches no case
    // and writes nothing.
    if (operation >= 0) {
      switch (operation) {
      case OPERATION_FIRST:
        generator.writeStringField("mosaicOperation", "MT_FIRST");
        break;

      case OPERATION_LAST:
        generator.writeStringField("mosaicOperation", "MT_LAST");
        break;

      case OPERATION_MAX:
        generator.writeStringField("mosaicOperation", "MT_MAX");
        break;

      case OPERATION_MEAN:
        generator.writeStringField("mosaicOperation", "MT_MEAN");
        break;

      case OPERATION_MIN:
        generator.writeStringField("mosaicOperation", "MT_MIN");
        break;

      case OPERATION_BLEND:
        generator.writeStringField("mosaicOperation", "MT_BLEND");
        break;
      }
    }

    generator.writeEndObject();
    // Closing the generator flushes it into the writer. The buffer must be read after this call,
    // or the output is incomplete.
    generator.close();

    return writer.getBuffer().toString();
  }

  /**
   * This must stay consistent with equals. Arrays are hashed by content, and 1231/1237 are the
   * values Boolean.hashCode uses.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result
        + (ascending ? 1231 : 1237);
    result = prime * result
        + Arrays.hashCode(lockRasterIds);
    result = prime * result
        + method;
    result = prime * result
        + Arrays.hashCode(objectIds);
    result = prime * result
        + operation;
    result = prime * result
        + ((sortField == null) ? 0 : sortField.hashCode());
    result = prime * result
        + ((sortValue == null) ? 0 : sortValue.hashCode());
    result = prime * result
        + ((viewpoint == null) ? 0 : viewpoint.hashCode());
    result = prime * result
        + ((viewpointSpatialReference == null) ? 0 : viewpointSpatialReference.hashCode());
    result = prime * result + ((where == null) ? 0 : where.hashCode());
    return result;
  }

  /**
   * Id arrays are compared element by element, so two rules with equal contents in different array
   * instances are equal.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    MosaicRule other = (MosaicRule) obj;
    if (ascending != other.ascending)
      return false;
    if (!Arrays.equals(lockRasterIds, other.lockRasterIds))
      return false;
    if (method != other.method)
      return false;
    if (!Arrays.equals(objectIds, other.objectIds))
      return false;
    if (operation != other.operation)
      return false;
    if (sortField == null) {
      if (other.sortField != null)
        return false;
    } else if (!sortField.equals(other.sortField))
      return false;
    if (sortValue == null) {
      if (other.sortValue != null)
        return false;
    } else if (!sortValue.equals(other.sortValue))
      return false;
    if (viewpoint == null) {
      if (other.viewpoint != null)
        return false;
    } else if (!viewpoint.equals(other.viewpoint))
      return false;
    if (viewpointSpatialReference == null) {
      if (other.viewpointSpatialReference != null)
        return false;
    } else if (!viewpointSpatialReference.equals(other.viewpointSpatialReference))
      return false;
    if (where == null) {
      if (other.where != null)
        return false;
    } else if (!where.equals(other.where))
      return false;
    return true;
  }

  /**
   * This is a diagnostic form, not the JSON sent by toJson, and it shows -1 for unset values.
   */
  @Override
  public String toString() {
    return "MosaicRule [ascending=" + ascending + ", lockRasterIds="
        + Arrays.toString(lockRasterIds) + ", method=" + method + ", objectIds="
        + Arrays.toString(objectIds) + ", operation=" + operation + ", sortField=" + sortField
        + ", sortValue=" + sortValue + ", viewpoint=" + viewpoint
        + ", where=" + where + ", viewpointSpatialReference=" + viewpointSpatialReference
        + "]";
  }
}

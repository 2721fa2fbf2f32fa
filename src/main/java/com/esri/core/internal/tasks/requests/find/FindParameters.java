/*
 * Holds the options of a find request and turns them into query parameters with getParams.
 * getParams requires a non-empty searchText and adds optional keys only when their values are set.
 * Keys are added in a fixed order, and isPost reports false. equals and hashCode compare the
 * search settings field by field, so two instances with the same settings match.
 */
package com.esri.core.internal.tasks.requests.find;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.RequestParams;
import com.esri.core.internal.value.LayerDefinition;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class FindParameters extends RequestParams {
	private static final long serialVersionUID = 1L;
	private String searchText;
	/**
	 * Defaults to true, and the "contains" key is always sent.
	 */
	private boolean contains = true;
	private String[] searchFields;
	private SpatialReference spatialReference;
	/**
	 * Keys are layer ids and values are definition expressions; both are joined into the
	 * "layerDefs" value.
	 */
	private Map<Integer, String> layerDefs;
	private int[] layerIds;
	private LayerDefinition[] dynamicLayers;
	private boolean returnZ;
	private boolean returnM;
	private String gdbVersion;
	/**
	 * Defaults to true, and the key is always sent.
	 */
	private boolean returnGeometry = true;
	/**
	 * NaN means unset, and getParams then omits "maxAllowableOffset".
	 */
	private double maxAllowableOffset = Double.NaN;
	/**
	 * -1 means unset; any value of 0 or more is sent.
	 */
	private int geometryPrecision = -1;
	public String getSearchText() {
		return searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public boolean isContains() {
		return contains;
	}

	public void setContains(boolean contains) {
		this.contains = contains;
	}

	public String[] getSearchFields() {
		return searchFields;
	}

	public void setSearchFields(String[] searchFields) {
		this.searchFields = searchFields;
	}

	public SpatialReference getSpatialReference() {
		return spatialReference;
	}

	public void setSpatialReference(SpatialReference spatialReference) {
		this.spatialReference = spatialReference;
	}

	public Map<Integer, String> getLayerDefs() {
		return layerDefs;
	}

	public void setLayerDefs(Map<Integer, String> layerDefs) {
		this.layerDefs = layerDefs;
	}

	public int[] getLayerIds() {
		return layerIds;
	}

	public void setLayerIds(int[] layerIds) {
		this.layerIds = layerIds;
	}

	public boolean isReturnGeometry() {
		return returnGeometry;
	}

	public void setReturnGeometry(boolean returnGeometry) {
		this.returnGeometry = returnGeometry;
	}

	public double getMaxAllowableOffset() {
		return maxAllowableOffset;
	}

	public void setMaxAllowableOffset(double maxAllowableOffset) {
		this.maxAllowableOffset = maxAllowableOffset;
	}

	public int getGeometryPrecision() {
		return geometryPrecision;
	}

	public void setGeometryPrecision(int geometryPrecision) {
		this.geometryPrecision = geometryPrecision;
	}

	public LayerDefinition[] getDynamicLayers() {
		return dynamicLayers;
	}

	public void setDynamicLayers(LayerDefinition[] dynamicLayers) {
		this.dynamicLayers = dynamicLayers;
	}

	public boolean isReturnZ() {
		return returnZ;
	}

	public void setReturnZ(boolean returnZ) {
		this.returnZ = returnZ;
	}

	public boolean isReturnM() {
		return returnM;
	}

	public void setReturnM(boolean returnM) {
		this.returnM = returnM;
	}

	public String getGdbVersion() {
		return gdbVersion;
	}

	public void setGdbVersion(String gdbVersion) {
		this.gdbVersion = gdbVersion;
	}

	@Override
	public Map<String, String> getParams() throws Exception {
		// A LinkedHashMap keeps the keys in the order they are put below.
		Map<String, String> map = new LinkedHashMap<String, String>();
		// required
		if (searchText == null || searchText.length() == 0) {
			throw new RuntimeException("Search text is required for the Find task");
		}
		map.put("searchText", searchText);
		// optional
		map.put("contains", contains ? "true" : "false");
		// Fields are joined with commas, so {"NAME","STATE"} becomes "NAME,STATE"; a null or empty
		// array omits the key.
		if (searchFields != null && searchFields.length > 0) {
			StringBuilder sb = new StringBuilder();
			boolean first = true;
			for (String searchField : searchFields) {
				if (!first) {
					sb.append(",");
				} else {
					first = false;
				}
				sb.append(searchField);
			}
			map.put("searchFields", sb.toString());
		}
		if (spatialReference != null) {
			map.put("sr", new Integer(spatialReference.getID()).toString());
		}
		// Entries become "id:expression" joined by ";" in the map's iteration order, so {0:"A",
		// 2:"B"} gives "0:A;2:B".
		if (layerDefs != null && !layerDefs.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			boolean first = true;
			for (Map.Entry<Integer, String> entry : layerDefs.entrySet()) {
				if (!first) {
					sb.append(";");
				} else {
					first = false;
				}
				sb.append(entry.getKey().toString()).append(":").append(entry.getValue());
			}
			map.put("layerDefs", sb.toString());
		}
		// Ids are joined with commas, so {0,3} gives "0,3".
		if (layerIds != null && layerIds.length > 0) {
			StringBuilder sb = new StringBuilder();
			boolean first = true;
			for (int layerId : layerIds) {
				if (!first) {
					sb.append(",");
				} else {
					first = false;
				}
				sb.append(layerId);
			}
			map.put("layers", sb.toString());
		} else {
			// Without layer ids the "layers" key is still sent, but with an empty value.
			map.put("layers", "");
		}
		map.put("returnGeometry", returnGeometry ? "true" : "false");
    // NaN can't be detected with ==, so isNaN tests for the unset sentinel.
    if (!Double.isNaN(maxAllowableOffset))
    {
      map.put("maxAllowableOffset", (new Double(maxAllowableOffset)).toString());
    }
		// Zero is a valid precision; only negative values are left out.
		if (geometryPrecision > -1) {
	    map.put("geometryPrecision", (new Integer(geometryPrecision)).toString());
		}
    // Each LayerDefinition's toJson text is wrapped into a JSON array, so two definitions a and b
    // give "[a,b]".
    if (dynamicLayers != null && dynamicLayers.length > 0) {
      StringBuilder sb = new StringBuilder("[");
      boolean first = true;
      for (LayerDefinition dl : dynamicLayers) {
        if (!first)
          sb.append(",");
        else
          first = false;
        sb.append(dl.toJson());
      }
      sb.append(']');
      map.put("dynamicLayers", sb.toString());
    }
    map.put("returnZ", returnZ ? "true" : "false");			
    map.put("returnM", returnM ? "true" : "false");
    // Put even when null, so the map can hold a null value for this key.
    map.put("gdbVersion", gdbVersion);
		return map;
	}

	@Override
	public boolean isPost() {
		return false;
	}

	  @Override
		public int hashCode() {
			// Uses the same fields as equals. Booleans use 1231 and 1237, matching
			// Boolean.hashCode, and the double is folded from its 64-bit pattern.
			final int prime = 31;
			int result = super.hashCode();
			result = prime * result + (contains ? 1231 : 1237);
			result = prime * result + ((gdbVersion == null) ? 0 : gdbVersion.hashCode());
      result = prime * result + geometryPrecision;
			result = prime * result + ((layerDefs == null) ? 0 : layerDefs.hashCode());
			result = prime * result + Arrays.hashCode(layerIds);
			long temp;
			temp = Double.doubleToLongBits(maxAllowableOffset);
			result = prime * result + (int) (temp ^ (temp >>> 32));
			result = prime * result + ((spatialReference == null) ? 0 : spatialReference.getID());
      result = prime * result + (returnGeometry? 1231 : 1237);
			result = prime * result + (returnM? 1231 : 1237);
			result = prime * result + (returnZ ? 1231 : 1237);
			result = prime * result + Arrays.hashCode(searchFields);
			result = prime * result + ((searchText == null) ? 0 : searchText.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			// The base class's fields are compared first, so settings held by RequestParams also
			// count.
			if (!super.equals(obj))
				return false;
			if (getClass() != obj.getClass())
				return false;
			FindParameters other = (FindParameters) obj;
			if (contains != other.contains)
				return false;
			if (gdbVersion == null) {
				if (other.gdbVersion != null)
					return false;
			} else if (!gdbVersion.equals(other.gdbVersion))
				return false;
      if (geometryPrecision != other.geometryPrecision)
        return false;
			if (layerDefs == null) {
				if (other.layerDefs != null)
					return false;
			} else if (!layerDefs.equals(other.layerDefs))
				return false;
			if (!Arrays.equals(layerIds, other.layerIds))
				return false;
			// Comparing bit patterns makes two NaN offsets equal, where == on the doubles would
			// report them unequal.
			if (Double.doubleToLongBits(maxAllowableOffset) != Double.doubleToLongBits(other.maxAllowableOffset))
				return false;
			if (spatialReference == null) {
				if (other.spatialReference != null)
					return false;
			} else if (!spatialReference.equals(other.spatialReference))
				return false;
      if (returnGeometry != other.returnGeometry)
        return false;
			if (returnM != other.returnM)
				return false;
			if (returnZ != other.returnZ)
				return false;
			if (!Arrays.equals(searchFields, other.searchFields))
				return false;
			if (searchText == null) {
				if (other.searchText != null)
					return false;
			} else if (!searchText.equals(other.searchText))
				return false;
			return true;
		}

}

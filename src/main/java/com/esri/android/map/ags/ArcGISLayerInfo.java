package com.esri.android.map.ags;

import com.esri.core.internal.util.JsonUtils;
import com.esri.core.map.Legend;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Information about a map layer, {@link ArcGISDynamicMapServiceLayer ArcGISDynamicMapServiceLayer}.
 * <p>
 * Leaf layers have no children (empty {@link #getLayers() layerInfo.getLayers()}) while group layers do.
 * 
 */
public class ArcGISLayerInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	String name;
	int id;
	ArcGISLayerInfo parentLayer;
	// whether this layer is visible
	boolean visible;
	/**
	 * A scale of 0 is the value when the service gives none.
	 */
	double minScale = 0;
	double maxScale = 0;
	/**
	 * Final and never reassigned. getLayers returns a new array each call, so changing that array
	 * does not change the children.
	 */
	final ArrayList<ArcGISLayerInfo> children = new ArrayList<ArcGISLayerInfo>();
	String layerType;
	/** Legend of this map layer. */
	List<Legend> legend;
	/**true to show legend of this layer, otherwise false.*/
	boolean showLegend = true;
	
	public ArcGISLayerInfo(){}
	public ArcGISLayerInfo(String name, int id){
		this.name = name;
		this.id = id;
	}
	public ArcGISLayerInfo(String name, int id, ArcGISLayerInfo parentLayer){
		this.name = name;
		this.id = id;
		this.parentLayer = parentLayer;
	}
	/**
	 * Child layers. When there are no descendants, it returns an empty array.
	 */
	public ArcGISLayerInfo[] getLayers() {
		return children == null ? null : (ArcGISLayerInfo[]) children.toArray(new ArcGISLayerInfo[] {});
	}

	void addLayer(ArcGISLayerInfo layer) {
		children.add(layer);
	}

	/**
	 * Layer visibility. If the layer's parent layer is not visible, the layer
	 * is not drawn either, whatever this value is.
	 */
	public boolean isVisible() {
		return visible;
	}
	
	/**
	 * Change the visibility of this layer. Takes effect after the map service
	 * layer is refreshed.
	 * 
	 * @param visible
	 *            The new visibility of the layer
	 */
	public void setVisible(boolean visible){
		this.visible = visible;
	}
	/**
	 * The layer name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * The layer id.
	 */
	public int getId() {
		return id;
	}

	/**
	 * Parent layer, i.e the group this layer belongs to. If it is not part of a group, returns null
	 */
	public ArcGISLayerInfo getParentLayer() {
		return parentLayer;
	}

	/**
	 * The minimum scale at which this layer can be seen.
	 */
	public double getMinScale() {
		return minScale;
	}
	void setMinScale(double minScale){
		this.minScale = minScale;
	}

	/**
	 * The maximum scale at which this layer can be seen.
	 */
	public double getMaxScale() {
		return maxScale;
	}
	
	void setMaxScale(double maxScale){
		this.maxScale = maxScale;
	}
	/**
	 * Legend of this ArcGIS layer.
	 */
	public List<Legend> getLegend() {
		return legend;
	}

	public void setLegend(List<Legend> legend) {
		this.legend = legend;
	}
	
	/**
	 * Test if this layer should be shown in the legend.
	 * 
	 * @return true to show legend of this layer, otherwise false.
	 */
	public boolean isShowLegend(){
		// A layer's legend is shown only if its own flag is set and the topmost layer of its group
		// chain also shows its legend.
		return getParentLayer() != null? isAncestorShowLegend(getParentLayer()) & this.showLegend : showLegend;
	}
	
	private boolean isAncestorShowLegend(ArcGISLayerInfo parentLayer){
		return parentLayer.getParentLayer() != null? isAncestorShowLegend(parentLayer.getParentLayer()) : parentLayer.showLegend;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ArcGISLayerInfo [name=");
		builder.append(name);
		builder.append(", id=");
		builder.append(id);
		builder.append(", visible=");
		builder.append(visible);
		builder.append(", minScale=");
		builder.append(minScale);
		builder.append(", maxScale=");
		builder.append(maxScale);
		// Prints the layer's own flag, not the result of isShowLegend.
		builder.append(",isShowLegend=");
		builder.append(showLegend);
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Load ArcGISLayerInfo from a json object.
	 * 
	 *	@param token json object to load
	 *	@return loaded ArcGISLayerInfo
	 *	@throws Exception
	 */
	public static ArcGISLayerInfo fromJson(JsonParser token) throws Exception {
		// Returns null unless the parser is at the start of an object.
		if (!JsonUtils.atObjectStart(token))
			return null;

		// Fields not found in the JSON keep their defaults: id 0, legend shown, not visible.
		ArcGISLayerInfo result = new ArcGISLayerInfo();
		List<Legend> legend;
		while (token.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = token.getCurrentName();

			// Moves to the value before reading it. Unknown fields are skipped whole so nested
			// objects or arrays don't break the loop.
			token.nextToken();
			if ("layerId".equals(fieldName)) {
				result.id = token.getIntValue();
			} else if ("layerName".equals(fieldName)) {
				result.name = token.getText();
			} else if ("layerType".equals(fieldName)) {
				result.layerType = token.getText();
			} else if ("minScale".equals(fieldName)) {
				result.minScale = token.getDoubleValue();
			} else if ("maxScale".equals(fieldName)) {
				result.maxScale = token.getDoubleValue();
			} else if ("legend".equals(fieldName)) {
				legend = new ArrayList<Legend>();
				// A legend value that is not an array still sets an empty list.
				if (token.getCurrentToken() == JsonToken.START_ARRAY){
					while (token.nextToken() != JsonToken.END_ARRAY) {
						legend.add(Legend.fromJson(token));
					}
				}
			    result.setLegend(legend);
			} else {
				token.skipChildren();
			}
		}
		return result;
	}
}

package com.esri.core.map;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.symbol.Symbol;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * <p>
 * Graphic represents a map graphic feature with associated geometry, symbol,
 * attributes, and an optional info template.
 * </p>
 */

public class Graphic implements Serializable
{
	/**
	 * Lets a uid travel inside an attributes map. The four-argument constructor takes it out and
	 * stores it in uid.
	 */
	private static final String UNIQUE_ID_KEY = "internalGraphicUniqueID";
	private static final long serialVersionUID = 1L;

	/**
	 * -1 means no uid has been assigned.
	 */
	private int uid;

	SpatialReference spatialReference;
	private Geometry geometry;
	private Symbol symbol = null;
	private InfoTemplate infoTemplate = null;

	/**
	 * Assigned by every constructor, so it is never null. LinkedHashMap keeps attribute names in
	 * the order they were added.
	 */
	protected final Map<String, Object> attributes;

	private int drawOrder = 0;

	Graphic()
	{
		spatialReference = null;
		uid = -1;
		attributes = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
	}

	/**
	 * Constructor with geometry and symbol.
	 * 
	 * @param geometry
	 *            the geometry of this graphic
	 * @param symbol
	 *            the symbol of this graphic
	 */
	public Graphic(Geometry geometry, Symbol symbol)
	{

		this.spatialReference = null;
		this.uid = -1;
		this.attributes = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
		this.geometry = geometry;
		this.symbol = symbol;

	}

	/**
	 * Constructor with geometry and symbol.
	 * 
	 * @param geometry
	 *            the geometry of this graphic
	 * @param symbol
	 *            the symbol of this graphic
	 * @param attributes
	 *            the attributes of this graphic
	 * @param infoTemplate
	 *            the infoTemplate of this graphic
	 */
	public Graphic(Geometry geometry, Symbol symbol, Map<String, Object> attributes, InfoTemplate infoTemplate)
	{
		this.spatialReference = null;
		this.uid = -1;
		this.attributes = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
		this.geometry = geometry;
		this.symbol = symbol;
		setAttributes(attributes);
		setInfoTemplate(infoTemplate);
		// A non-Integer value under this key throws ClassCastException, and a null value gives -1.
		// The key is removed so it never appears among the graphic's attributes.
		if (this.attributes != null && this.attributes.containsKey(UNIQUE_ID_KEY))
		{
			Integer v = (Integer) this.attributes.get(UNIQUE_ID_KEY);
			this.uid = v == null ? -1 : v.intValue();
			this.attributes.remove(UNIQUE_ID_KEY);
		}
	}

	/**
	 * Gets the UID.
	 * 
	 * @return The UID.
	 */
	public int getUid()
	{

		return uid;
	}
	/**
	 * Constructor with geometry, symbol, and drawOrder.
	 * 
	 * @param geometry
	 *            the geometry of this graphic
	 * @param symbol
	 *            the symbol of this graphic
	 * @param drawOrder
	 *            the drawOrder of this graphic
	 */
	public Graphic(Geometry geometry, Symbol symbol, int drawOrder)
	{

		this(geometry, symbol);
		this.drawOrder = drawOrder;
	}

	/**
	 * Constructor with geometry, symbol, attributes, and drawOrder.
	 * 
	 * @param geometry
	 *            the geometry of this graphic
	 * @param symbol
	 *            the symbol of this graphic
	 * @param attributes
	 *            the attributes of this graphic
	 * @param drawOrder
	 *            the drawOrder of this graphic
	 */
	public Graphic(Geometry geometry, Symbol symbol, Map<String, Object> attributes, int drawOrder)
	{

		this(geometry, symbol, attributes, null);
		this.drawOrder = drawOrder;
	}

	Graphic(int uid, Geometry geometry, Symbol symbol, Map<String, Object> attributes, InfoTemplate infoTemplate)
	{
		this(geometry, symbol, attributes, infoTemplate);
		// Runs after the delegated constructor, so an explicit uid overrides any uid found in the
		// attributes map.
		this.uid = uid;
	}

	Graphic(int uid, Geometry geometry, Symbol symbol, Map<String, Object> attributes, InfoTemplate infoTemplate,
			int drawOrder)
	{
		this(uid, geometry, symbol, attributes, infoTemplate);
		this.drawOrder = drawOrder;
	}

	/**
	 * Gets the graphic symbol.
	 * 
	 * @return a copy of the graphic symbol
	 */
	public Symbol getSymbol()
	{

		// Returns a copy so callers cannot change the stored symbol. If copying fails, the stack
		// trace is printed and null is returned.
		Symbol ret = null;

		if (symbol != null)
		{
			try
			{
				ret = symbol.copy();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Sets the graphic symbol.
	 */
	void setSymbol(Symbol symbol)
	{
		this.symbol = symbol;
	}

	/**
	 * Gets the geometry.
	 * 
	 * @return the geometry
	 */
	public Geometry getGeometry()
	{
		// Returns the stored instance, not a copy.
		return geometry == null ? null : geometry;
	}

	/**
	 * Sets the geometry.
	 */
	void setGeometry(Geometry geometry)
	{
		this.geometry = geometry;
	}

	/**
	 * Sets the attributes.
	 */
	void setAttributes(Map<String, Object> map)
	{

		// Merges into the existing attributes rather than replacing them; a null or empty map
		// clears everything. Example: with {a=1} already held, {b=2} gives {a=1, b=2}, and {}
		// gives {}.
		if (map != null && map.size() > 0)
		{
			attributes.putAll(map);
		}
		else
		{
			attributes.clear();
		}
	}

	/**
	 * PutAttribute: Attach attributes to a graphic feature (optional).
	 */
	void putAttribute(String name, Object value)
	{
		attributes.put(name, value);
	}

	/**
	 * Remove attribute.
	 */
	void removeAttribute(String name)
	{
		attributes.remove(name);
	}

	/**
	 * Gets the attribute names.
	 * 
	 * @return the attribute names
	 */
	public String[] getAttributeNames()
	{

		return attributes == null ? null : attributes.keySet().toArray(new String[0]);
	}

	/**
	 * Gets the value for an attribute.
	 * 
	 * @param name
	 *            the name of the attribute
	 * @return the value for the attribute
	 */
	public Object getAttributeValue(String name)
	{
		if (attributes == null)
			return null;
		return attributes.get(name);
	}

	/**
	 * SetAttributeValue: Modify attributes in a graphic feature (optional).
	 * 
	 * @param name
	 * @param value
	 * @return the orginal value of the attribute
	 */
	Object setAttributeValue(String name, Object value)
	{
		return attributes.put(name, value);
	}

	/**
	 * Clears attributes.
	 */
	void clearAttributes()
	{
		attributes.clear();
	}

	/**
	 * Gets the info template for this graphic. This method returns a copy of
	 * the actual object, so modifying any attributes doesn't affect the actual
	 * values.
	 * 
	 * @return the info template
	 */
	public InfoTemplate getInfoTemplate()
	{
		// Only the title and content are copied; fields set on the stored template are not carried
		// over.
		return infoTemplate == null ? null : new InfoTemplate(infoTemplate.getTitleTemplate(),
				infoTemplate.getContentTemplate());
	}

	/**
	 * Sets the info template.
	 * 
	 * @param template
	 *            the info template
	 */
	void setInfoTemplate(InfoTemplate template)
	{
		this.infoTemplate = template;
	}

	/**
	 * Gets the attributes of this graphic.
	 * 
	 * @return a copy of the attributes
	 */
	public Map<String, Object> getAttributes()
	{
		// Returns a snapshot in insertion order; changing it does not affect this graphic.
		return attributes == null ? null : new LinkedHashMap<String, Object>(attributes);
	}

	/**
	 * Gets the spatial reference read from json, or null.
	 * 
	 * @return the spatial reference
	 */
	public SpatialReference getSpatialReference()
	{
		return spatialReference;
	}

	/**
	 * Gets the drawOrder
	 * 
	 * @return location in drawList
	 */
	public int getDrawOrder()
	{
		return drawOrder;
	}

	/**
	 * Sets the drawOrder
	 * 
	 * @param order
	 *            location in drawList
	 */
	void setDrawOrder(int order)
	{
		drawOrder = order;
	}

	/**
	 * Returns null unless the parser is on START_OBJECT. uid stays -1 and infoTemplate stays null.
	 * An internalGraphicUniqueID inside "attributes" stays an ordinary attribute, because only the
	 * four-argument constructor strips it out.
	 */
	public static Graphic fromJson(JsonParser jp) throws Exception
	{
		Graphic graphic = null;

		if (jp.getCurrentToken() != JsonToken.START_OBJECT)
		{
			graphic = null;
		}
		else
		{
			graphic = new Graphic();

			while (jp.nextToken() != JsonToken.END_OBJECT)
			{
				String fieldName = jp.getCurrentName();
				jp.nextToken();

				if ("geometry".equals(fieldName))
				{
					MapGeometry mapGeoemtry = JsonUtils.readMapGeometry(jp);
					// The spatial reference comes only from the geometry's JSON.
					graphic.spatialReference = mapGeoemtry.getSpatialReference();
					graphic.setGeometry(mapGeoemtry.getGeometry());
				}
				else if ("attributes".equals(fieldName))
				{
					Map<String, Object> attributesMap = new LinkedHashMap<String, Object>();
					JsonUtils.readMapFields(jp, attributesMap);
					graphic.setAttributes(attributesMap);
				}
				else if ("symbol".equals(fieldName))
				{
					Symbol symbol = JsonUtils.readSymbolOrNull(jp);
					graphic.setSymbol(symbol);
				}
				else if ("drawOrder".equals(fieldName))
				{
					graphic.setDrawOrder(jp.getIntValue());
				}
				else
				{
					jp.skipChildren();
				}

			}

		}
		return graphic;
	}
}

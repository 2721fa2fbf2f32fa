package com.esri.core.symbol;

import com.esri.core.internal.util.JsonUtils;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;

/**
 * The Marker symbol is used to symbolize graphics which are of type Point or
 * MultiPoint.<br>
 * <br>
 * JSON syntax:<br>
 * <br>
 * {
 * "xoffset" : &lt;x offset where symbol will be drawn&gt;,<br>
 * "yoffset" : &lt;y offset where symbol will be drawn&gt;,<br>
 * "width" : &lt;point width in pixels&gt;,<br>
 * "height" : &lt;point height in pixels&gt;,<br>
 * "angle" : &lt;point angle/rotation&gt;<br>
 * }
 */
public abstract class MarkerSymbol implements Symbol {

  private static final long serialVersionUID = 1L;

  float offsetX;

  float offsetY;

  float width;

  float height;

  float angle;

  /**
   * Starts opaque, but it is not copied, written to JSON, hashed or compared in this class.
   */
  int alpha = 255;

  public MarkerSymbol() {
    super();
    angle = 0;
  }

	/**
	 * public constructor to copy the field values of a MarkerSymbol
	 * 
	 * @param symbol the symbol to copy
	 */
	public MarkerSymbol(MarkerSymbol symbol) {
		super();
		angle = 0;
		if (symbol == null)
			throw new IllegalArgumentException("The MarkerSymbol object is null.");
		this.angle = symbol.angle;
		this.height = symbol.height;
		this.width = symbol.width;
		this.offsetX = symbol.offsetX;
		this.offsetY = symbol.offsetY;
	}

	/**
	 * A null node throws. Each key that is absent leaves its field at 0.
	 */
	public MarkerSymbol(JsonNode json) {
		super();
		angle = 0;
		if (json == null)
			throw new IllegalArgumentException("The JsonNode object is null.");
		this.offsetX = JsonUtils.getFloatValue(json, "xoffset", this.offsetX);
		this.offsetY = JsonUtils.getFloatValue(json, "yoffset", this.offsetY);
		this.width = JsonUtils.getFloatValue(json, "width", this.width);
		this.height = JsonUtils.getFloatValue(json, "height", this.height);
		this.angle = JsonUtils.getFloatValue(json, "angle", this.angle);
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public float getWidth() {
        return width;
    }

    /**
     * Set the width of the symbol.
     * 
     * @param width
     *            marker width
     */
    protected void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    /**
     * Set the height of the symbol.
     * 
     * @param height
     *            marker height
     */
    protected void setHeight(float height) {
        this.height = height;
    }

    /**
     * @return float
     */
    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * All five values are always written, including zeros.
     */
    void writeFields(JsonGenerator json) throws Exception {
        JsonUtils.writeFloatField(json, "xoffset", this.offsetX);
        JsonUtils.writeFloatField(json, "yoffset", this.offsetY);
        JsonUtils.writeFloatField(json, "width", this.width);
        JsonUtils.writeFloatField(json, "height", this.height);
        JsonUtils.writeFloatField(json, "angle", this.angle);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + Float.floatToIntBits(height);
        result = prime * result + Float.floatToIntBits(offsetX);
        result = prime * result + Float.floatToIntBits(offsetY);
        result = prime * result + Float.floatToIntBits(width);
        result = prime * result + Float.floatToIntBits(angle);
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
        MarkerSymbol other = (MarkerSymbol) obj;
        // Floats are compared by bit pattern, as hashCode does. NaN equals NaN, and 0.0 differs
        // from -0.0.
        if (Float.floatToIntBits(height) != Float.floatToIntBits(other.height))
            return false;
        if (Float.floatToIntBits(offsetX) != Float.floatToIntBits(other.offsetX))
            return false;
        if (Float.floatToIntBits(offsetY) != Float.floatToIntBits(other.offsetY))
            return false;
        if (Float.floatToIntBits(width) != Float.floatToIntBits(other.width))
            return false;
        if (Float.floatToIntBits(angle) != Float.floatToIntBits(other.angle))
            return false;
        return true;
    }

}

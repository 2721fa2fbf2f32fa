package com.esri.core.symbol;

import android.graphics.Color;

import com.esri.core.internal.util.JsonUtils;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;

/**
 * The line symbol is used to symbolize polylines or a polygon's outline.<br>
 * <br>
 * JSON syntax<br>
 * <br>
 * {<br>
 * "color" : &lt;color&gt;,<br>
 * "width" : &lt;line width&gt;<br>
 * }
 */
public abstract class LineSymbol implements Symbol {

  private static final long serialVersionUID = 1L;

  // ARGB value, 8 bits per channel
  int color;
  float width;
  boolean antiAlias;

  /**
   * The default is opaque green and anti-aliased. Width stays 0 until it is set or read from JSON.
   */
  public LineSymbol() {
    color = Color.argb(0xff, 0, 0xff, 0);
    antiAlias = true;
  }

	public LineSymbol(JsonNode json) throws Exception {
		this.color = Color.argb(0xff, 0, 0xff, 0);
		this.antiAlias = true;

		this.color = JsonUtils.readColorField(json, "color", this.color);
		// The current values are the fallbacks for missing keys. antiAlias is never read from
		// JSON, so it always starts true here.
		this.width = JsonUtils.getFloatValue(json, "width", this.width);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int c) {
        this.color = c;
    }

    /**
     * Get the line width of the current symbol.
     * @return float
     */
    public float getWidth() {
        return width;
    }

    /**
     * Set the line width of the current symbol.
     * 
     * @param w The width of the line
     */
    public void setWidth(float w) {
        this.width = w;
    }

    /**
     * Get the current alpha setting of the color.
     * <p>
     * The color is specified as an ARGB value, 8 bits per channel. The value
     * can get from getColor() method.
     * 
     * @return Alpha setting between 0 (completely transparent) and 255 (opaque)
     */
    public int getAlpha() {
        return Color.alpha(color);
    }

    /**
     * Set the color's alpha value, 0..255.
     * <p>
     * The color is specified as an ARGB value, 8 bits per channel. The value
     * can get from getColor() method.
     */
    public void setAlpha(int a) {
        // Keeps the RGB bits and replaces the top byte. For example, 0x00112233 with a = 128 gives
        // 0x80112233. Only the low 8 bits of a survive the shift.
        color = (color & 0x00ffffff) | (a << 24);
    }

    /**
     * Get the anti-alias property of the current symbol. Return value is true
     * if the symbol is anti alias.
     * 
     * @return boolean
     */
    public boolean isAntiAlias() {
        return antiAlias;
    }

    /**
     * Set the anti-alias property of the current symbol.
     * 
     * @param antiAlias boolean
     * 
     */
    public void setAntiAlias(boolean antiAlias) {
        this.antiAlias = antiAlias;
    }

    /**
     * antiAlias is not written, so it does not survive a JSON round trip, although equals and
     * hashCode use it.
     */
    void writeFields(JsonGenerator json) throws Exception {
        JsonUtils.writeColorField(json, "color", color);
        JsonUtils.writeFloatField(json, "width", width);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
        result = prime * result + (antiAlias ? 1231 : 1237);
        result = prime * result + color;
        result = prime * result + Float.floatToIntBits(width);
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
        if (getClass() != obj.getClass())
            return false;
        LineSymbol other = (LineSymbol) obj;
        if (antiAlias != other.antiAlias)
            return false;
        if (color != other.color)
            return false;
        if (width != other.width)
            return false;
        return true;
    }

}

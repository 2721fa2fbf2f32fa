package com.esri.core.symbol;

import android.graphics.Color;

import com.esri.core.internal.util.JsonUtils;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;

/**
 * The fill symbol used to symbolize polygons.<br>
 * JSON syntax:<br>
 * <br>
 * {<br>
 * "color": &lt;color&gt;,<br>
 * "outline": &lt;SimpleLineSymbol&gt;<br>
 * }<br>
 */
public abstract class FillSymbol implements Symbol {

  private static final long serialVersionUID = 1L;

  // ARGB value, 8 bits per channel
  int color;
  LineSymbol outline;

  /**
   * By default the fill is fully transparent and the outline is black with width 1.
   */
  public FillSymbol() {
    color = Color.argb(0, 0, 0, 0);
    outline = new SimpleLineSymbol(Color.BLACK, 1);
  }

	public FillSymbol(JsonNode json) throws Exception {

		this.color = Color.argb(0, 0, 0, 0);
		this.outline = new SimpleLineSymbol(Color.BLACK, 1);

		// The current color is passed as the fallback, so a missing "color" keeps the transparent
		// default.
		this.color = JsonUtils.readColorField(json, "color", this.color);

		JsonNode o = json.get("outline");
		// Any "outline" present replaces the default and is always read as a SimpleLineSymbol.
		if (o != null)
			this.outline = new SimpleLineSymbol(o);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int c) {
        this.color = c;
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
     * Set the color's alpha value. The color is specified as an ARGB value,
     * 8 bits per channel; the value can get from getColor() method.
     * 
     * @param a set the alpha component [255..0] of the color
     */
    public void setAlpha(int a) {
        // Keeps the RGB bits and replaces the top byte. For example, 0x80FF0000 with a = 255 gives
        // 0xFFFF0000. Only the low 8 bits of a survive the shift.
        color = (color & 0x00ffffff) | (a << 24) ;
    }

    /**
     * Get the outline object of the current symbol.
     * 
     * @return LineSymbol
     */
    public LineSymbol getOutline() {
        return outline;
    }

    /**
     * Set the outline of the current symbol.
     */
    public void setOutline(LineSymbol lineSymbolOutline) {
        this.outline = lineSymbolOutline;
    }

    void writeFields(JsonGenerator json) throws Exception {
        JsonUtils.writeColorField(json, "color", color);
        if (this.outline != null) {
            json.writeFieldName("outline");
            // writeRaw skips the generator's name/value separator, so the colon after the field
            // name is written by hand.
            json.writeRaw(':');
            json.writeRaw(this.outline.toJson());
        }
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + color;
        result = prime * result + ((outline == null) ? 0 : outline.hashCode());
        return result;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison means different subclasses are never equal, even with the same
        // color and outline.
        if (getClass() != obj.getClass())
            return false;
        FillSymbol other = (FillSymbol) obj;
        if (color != other.color)
            return false;
        if (outline == null) {
            if (other.outline != null)
                return false;
        } else if (!outline.equals(other.outline))
            return false;
        return true;
    }

}

package com.esri.core.renderer;

import com.esri.android.io.ArcGisUtils;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.Symbol;

import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;

/**
 * A simple renderer uses one symbol only and it is applied to every graphic.
 */
public class SimpleRenderer implements Renderer<Graphic> {

  private static final long serialVersionUID = 1L;

  public static final String TYPE = "simple";

  /**
   * Returned for every graphic; null means graphics get no symbol from this renderer.
   */
  Symbol symbol = null;

  String label;

  String description;

  /**
   * Create a new renderer.
   * 
   * @param symbol
   * 		The symbol to use for all objects.
   */
  public SimpleRenderer(Symbol symbol) {
    super();
    this.symbol = symbol;
  }
  
  /**
   * Absent keys leave symbol, label and description null. A null json gives a renderer with no
   * symbol.
   */
  public SimpleRenderer(JsonNode json) throws Exception {
	    super();
	    symbol = null;
	    if (json != null) {
	      JsonNode node;
	      node = json.get("symbol");
	      if (node != null) {
	        symbol = ArcGisUtils.createSymbol(node);
	      }
	      node = json.get("label");
	      if (node != null) {
	        label = node.getTextValue();
	      }
	      node = json.get("description");
	      if (node != null) {
	        description = node.getTextValue();
	      }
	    }
	  }

  /**
   * Get the symbol for the given graphic.
   * 
   * @param graphic
   *          The graphic for which to retrieve the symbol.
   * @return The symbol for the given graphic.
   */
  @Override
  public Symbol getSymbol(Graphic graphic) {
    // The graphic is not consulted, so a null graphic is accepted.
    return symbol;
  }

  /**
   * The label for the renderer.
   * 
   * @return The label set for the renderer
   */
  public String getLabel() {
    return label;
  }

  /**
   * Set the label for the renderer
   * 
   * @param label
   *          Label to set for the renderer
   */
  public void setLabel(String label) {
    this.label = label;
  }

  /**
   * The description for the renderer.
   * 
   * @return The description set for the renderer
   */
  public String getDescription() {
    return description;
  }

  /**
   * Set the description for the renderer.
   * 
   * @param description
   *          The description to set for the renderer.
   */
  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * Generate the json representation of this renderer. The caller is
   * responsible for adding it to any json envelope.
   * 
   * @return The json for this renderer
   * @throws Exception
   */
  @Override
  public String toJson() throws Exception {
    StringWriter writer = new StringWriter();
    JsonGenerator jg = JsonUtils.createGenerator(writer);
    jg.writeStartObject();
    JsonUtils.writeOptionalStringField(jg, "type", TYPE);
    // Only type and symbol are serialized; label and description are not written.
    if (symbol != null) {
      jg.writeFieldName("symbol");
      // The colon is written by hand because writeRaw bypasses separator handling.
      jg.writeRaw(':');
      jg.writeRaw(symbol.toJson());
    }
    jg.writeEndObject();
    jg.close();
    return writer.toString();
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Only the symbol contributes, matching equals. A null symbol gives 31 * 1 + 0 = 31.
    result = prime * result + ((symbol == null) ? 0 : symbol.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // An exact class match is required, so a subclass instance never equals a SimpleRenderer.
    if (getClass() != obj.getClass()) {
      return false;
    }
    SimpleRenderer other = (SimpleRenderer) obj;
    // Label and description play no part in equality.
    if (symbol == null) {
      if (other.symbol != null) {
        return false;
      }
    }
    else if (!symbol.equals(other.symbol)) {
      return false;
    }
    return true;
  }
}

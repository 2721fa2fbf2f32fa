/*
 * Carries how a layer is drawn: its renderer, a transparency number, label definitions and two
 * flags. parse builds an instance from a streaming JSON parser placed on an object start, reading
 * the known keys and skipping the rest. toJson writes renderer, transparency and the two flags
 * back out as JSON text.
 */
package com.esri.core.internal.value;

import com.esri.core.renderer.Renderer;

import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

import com.esri.core.internal.util.JsonUtils;

public class DrawingInfo implements Serializable {
  private static final long serialVersionUID = 1L;

  Renderer<?> renderer;

  int transparency;

  /**
   * Null until parse meets a labelingInfo key or setLabelingInfo is called. parse stores an empty
   * array when that value is an empty array or not an array at all.
   */
  LabelInfo[] labelingInfo;

  boolean scaleSymbols;

  boolean showLabels;

  public DrawingInfo(Renderer<?> renderer, int transparency) {
    this.renderer = renderer;
    this.transparency = transparency;
  }

  public DrawingInfo() {
  }

  private static final String RENDERER = "renderer"; //$NON-NLS-1$

  private static final String TRANSPARENCY = "transparency"; //$NON-NLS-1$

  private static final String LABELING_INFO = "labelingInfo"; //$NON-NLS-1$

  private static final String SCALE_SYMBOLS = "scaleSymbols"; //$NON-NLS-1$

  private static final String SHOW_LABELS = "showLabels"; //$NON-NLS-1$

  public Renderer<?> getRenderer() {
    return renderer;
  }

  public void setRenderer(Renderer<?> renderer) {
    this.renderer = renderer;
  }

  public int getTransparency() {
    return transparency;
  }

  public void setTransparency(int transparency) {
    this.transparency = transparency;
  }

  public LabelInfo[] getLabelingInfo() {
    return labelingInfo;
  }

  public void setLabelingInfo(LabelInfo[] labelingInfo) {
    this.labelingInfo = labelingInfo;
  }

  public boolean isScaleSymbols() {
    return scaleSymbols;
  }

  public void setScaleSymbols(boolean scaleSymbols) {
    this.scaleSymbols = scaleSymbols;
  }

  public boolean isShowLabels() {
    return showLabels;
  }

  public void setShowLabels(boolean showLabels) {
    this.showLabels = showLabels;
  }

  /**
   * Expects the parser on the object's opening token; any other token yields null without moving
   * the parser. After reading an object, the parser is left on its END_OBJECT.
   */
  public static DrawingInfo parse(JsonParser jsonParser) throws Exception {
    DrawingInfo info = null;
    JsonToken tk = jsonParser.getCurrentToken();
    if (tk == JsonToken.START_OBJECT) {
      info = new DrawingInfo();
      // Each pass reads a field name, then steps onto its value so the branch below sees the value
      // token.
      while ((tk = jsonParser.nextToken()) != JsonToken.END_OBJECT) {
        String name = jsonParser.getCurrentName();
        tk = jsonParser.nextToken();
        if (RENDERER.equals(name)) {
          info.renderer = JsonUtils.readRenderer(jsonParser);
        } else if (TRANSPARENCY.equals(name)) {
          // The value is read as text and parsed as an int, so a value like 12.5 or a non-numeric
          // string throws NumberFormatException.
          info.transparency = Integer.parseInt(jsonParser.getText());
        } else if (LABELING_INFO.equals(name)) {
          List<LabelInfo> labels = new ArrayList<>();
          tk = jsonParser.getCurrentToken();
          if (tk == JsonToken.START_ARRAY) {
            // Each element should start at its own START_OBJECT. LabelInfo.parse consumes the
            // element up to its END_OBJECT, so the next nextToken lands on the following element
            // or on END_ARRAY. A non-object element adds a null entry.
            while ((tk = jsonParser.nextToken()) != JsonToken.END_ARRAY) {
              LabelInfo item = LabelInfo.parse(jsonParser);
              labels.add(item);
            }
          }
          info.labelingInfo = labels.toArray(new LabelInfo[0]);
        } else if (SCALE_SYMBOLS.equals(name)) {
          info.scaleSymbols = jsonParser.getBooleanValue();
        } else if (SHOW_LABELS.equals(name)) {
          info.showLabels = jsonParser.getBooleanValue();
        } else {
          // On an object or array value, skipChildren jumps to the closing token. On a scalar it
          // leaves the parser where it is, so the loop's nextToken moves on to the next name.
          jsonParser.skipChildren();
        }
      }
    }
    return info;
  }

  public String toJson() throws Exception {
    StringWriter writer = new StringWriter();

    JsonGenerator jsonGen = JsonUtils.createGenerator(writer);
    jsonGen.writeStartObject();

    // The renderer's text is inserted raw, so it must already be one complete JSON value. Without
    // a renderer the key is omitted.
    if (renderer != null) {
      jsonGen.writeFieldName(RENDERER);
      jsonGen.writeRawValue(renderer.toJson());
    }
    // Transparency and both flags are always written, as 0 and false when they were never set.
    jsonGen.writeNumberField(TRANSPARENCY, transparency);
    jsonGen.writeBooleanField(SCALE_SYMBOLS, scaleSymbols);
    jsonGen.writeBooleanField(SHOW_LABELS, showLabels);

    jsonGen.writeEndObject();

    jsonGen.close();

    return writer.toString();
  }
}

package com.esri.core.renderer;

import com.esri.android.io.ArcGisUtils;
import com.esri.core.geometry.Geometry;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.map.FeatureTemplate;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.Symbol;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;

/**
 * A class breaks renderer is a renderer that assigns symbols based on specific
 * ranges of numeric values.
 * 
 */
public class ClassBreaksRenderer implements Renderer<Graphic> {

  private static final long serialVersionUID = 1L;

  public static final String TYPE = "classBreaks";

  String field;

  double minValue;

  /**
   * Breaks are keyed by classMaxValue, so iteration and lookups run in ascending upper-bound
   * order.
   */
  TreeMap<Double, ClassBreak> classBreakInfos;

  Symbol defaultSymbol;

  public ClassBreaksRenderer() {
    super();
    classBreakInfos = new TreeMap<Double, ClassBreak>();
    defaultSymbol = null;
  }

  public ClassBreaksRenderer(JsonNode json) throws Exception {
    super();
    classBreakInfos = new TreeMap<Double, ClassBreak>();
    defaultSymbol = null;
    if (json != null) {
      JsonNode node;
      node = json.get("field");
      if (node != null && !node.isNull()) {
        field = node.getTextValue();
      }
      node = json.get("minValue");
      if (node != null && !node.isNull()) {
        minValue = node.getDoubleValue();
      }
      JsonNode classNodes = json.get("classBreakInfos");
      if (classNodes != null && !classNodes.isNull() && classNodes.isArray()) {
        for (JsonNode classNode : classNodes) {
          ClassBreak classBreak = new ClassBreak(classNode);
          // A later break with the same classMaxValue replaces the earlier one.
          classBreakInfos.put(classBreak.classMaxValue, classBreak);
        }
      }
      node = json.get("defaultSymbol");
      if (node != null && !node.isNull()) {
        defaultSymbol = ArcGisUtils.createSymbol(node);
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
    Symbol symbol = null;
    ClassBreak cls = null;
    // A missing attribute gives a null symbol. Otherwise the value goes through toString, and
    // non-numeric text makes Double.valueOf throw NumberFormatException.
    Object value = graphic.getAttributeValue(field);
    if (value != null) {
      Double dval = Double.valueOf(value.toString());
      // tailMap is inclusive, so its first key is the smallest upper bound at or above the value.
      // With breaks 10, 20 and 30, the values 15 and 20 both pick 20, while 35 finds no break and
      // gives a null symbol.
      SortedMap<Double, ClassBreak> clss = classBreakInfos.tailMap(dval);
      if (clss != null && !clss.isEmpty()) {
        cls = classBreakInfos.get(clss.firstKey());
      }
      symbol = cls != null ? cls.getSymbol() : null;
    }
    return symbol;
  }

  /**
   * Get the field name.
   * 
   * @return The field name
   */
  public String getField() {
    return field;
  }

  /**
   * Set the field name.
   * 
   * @param field
   *          The field name to set.
   */
  public void setField(String field) {
    this.field = field;
  }

  /**
   * Get the minimum data value to symbolize.
   * 
   * @return The minimum data value.
   */
  public double getMinValue() {
    return minValue;
  }

  /**
   * Set the minimum data value to symbolize.
   * 
   * @param minValue
   *          the minValue to set
   */
  public void setMinValue(double minValue) {
    this.minValue = minValue;
  }

  /**
   * Retrieve the class breaks.
   * 
   * @return The class breaks keyed by their maximum value.
   */
  public TreeMap<Double, ClassBreak> getClassBreakInfos() {
    // Returns the live map, so changes made through it affect getSymbol directly.
    return classBreakInfos;
  }

  /**
   * Set the class breaks.
   * 
   * @param classBreakInfos
   *          the class breaks to set.
   */
  public void setClassBreakInfos(TreeMap<Double, ClassBreak> classBreakInfos) {
    this.classBreakInfos = classBreakInfos;
  }

  /**
   * Add a class break info to the renderer.
   * 
   * @param classBreak
   *          The class break info to be added.
   * @return true if it replaced a class break with the same maximum value,
   *         false otherwise.
   */
  public boolean addClassBreak(ClassBreak classBreak) {
    if (classBreak != null) {
      // The key is read at insertion. Calling setClassMaxValue on the break afterwards leaves it
      // under the old key, and removeClassBreak will then look up the new value.
      return classBreakInfos.put(classBreak.classMaxValue, classBreak) != null;
    }
    return false;
  }

  /**
   * Remove a class break info from the renderer.
   * 
   * @param classBreak
   *          The class break info to be removed.
   * @return true if the info was successfully removed, false otherwise.
   */
  public boolean removeClassBreak(ClassBreak classBreak) {
    if (classBreak != null) {
      return classBreakInfos.remove(classBreak.classMaxValue) != null;
    }
    return false;
  }

  /**
   * Generate a json representation of this renderer. The caller is
   * responsible for adding it to any json envelope.
   * 
   * @return The json for this renderer.
   */
  @Override
  public String toJson() throws Exception {
    StringWriter writer = new StringWriter();
    JsonGenerator jg = JsonUtils.createGenerator(writer);
    jg.writeStartObject();
    JsonUtils.writeOptionalStringField(jg, "type", TYPE);
    jg.writeStringField("field", field);
    jg.writeNumberField("minValue", minValue);
    jg.writeFieldName("classBreakInfos");
    jg.writeStartArray();
    // Raw writes skip the generator's separators, so commas between breaks are added by hand.
    boolean isTail = true;
    for (ClassBreak classBreak : classBreakInfos.values()) {
      if (isTail) {
        isTail = false;
      }
      else {
        jg.writeRaw(",");
      }
      jg.writeRaw(classBreak.toJson());
    }
    jg.writeEndArray();
    if (defaultSymbol != null) {
      jg.writeFieldName("defaultSymbol");
      // The colon is written by hand because writeRaw bypasses separator handling.
      jg.writeRaw(':');
      jg.writeRaw(defaultSymbol.toJson());
    }
    jg.writeEndObject();
    jg.close();
    return writer.toString();
  }

  public List<FeatureTemplate> toTemplates(Geometry.Type geometryType) {
    List<FeatureTemplate> list = new ArrayList<FeatureTemplate>();
    FeatureTemplate.DRAWING_TOOL tool = JsonUtils.drawingToolForType(geometryType);
    String name = field;
    String description = TYPE;
    HashMap<String, Object> prototypes = new HashMap<String, Object>();
    // One template per renderer, named after the field, with the type as description and no
    // prototype attributes.
    FeatureTemplate template = new FeatureTemplate(name, description, prototypes, tool);
    list.add(template);
    return list;
  }

  /**
   * Get the default symbol.
   * 
   * @return The default symbol or null if no default symbol was set.
   */
  public Symbol getDefaultSymbol() {
    return defaultSymbol;
  }

  /**
   * Set the default symbol.
   * 
   * @param defaultSymbol
   *          The default symbol, or null for none.
   */
  public void setDefaultSymbol(Symbol defaultSymbol) {
    this.defaultSymbol = defaultSymbol;
  }

}

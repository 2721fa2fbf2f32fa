/*
 * Chooses a symbol for each graphic by matching up to three of its attribute values against a list
 * of UniqueValue entries, falling back to defaultSymbol, and reads and writes that setup as JSON.
 * The JSON constructor parses the field names and entries, splitting each entry's combined value
 * text into one part per key field. getSymbol then compares those parts in order with the
 * graphic's attributes through valuesMatch. toTypes turns the same entries into one FeatureType
 * each, converting text parts to the type of the matching Field. getSymbol and toTypes count key
 * fields the same way: field2 decides whether there is more than one, field3 whether there are
 * three.
 */
package com.esri.core.renderer;

import com.esri.android.io.ArcGisUtils;
import com.esri.core.geometry.Geometry;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.map.FeatureTemplate;
import com.esri.core.map.FeatureType;
import com.esri.core.map.Field;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.Symbol;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;

/**
 * JSON:<br>
 * {<br>
 * "type":"uniqueValue",<br>
 * "field1": "attrName",<br>
 * "field2": "attrName",<br>
 * "field3": "attrName",<br>
 * "fieldDelimiter":",",<br>
 * "defaultSymbol": &lt;symbol&gt;,<br>
 * "defaultLabel": "label",<br>
 * "uniqueValueInfos":[<br>
 * &lt;unique value&gt;, ...<br>
 * ]<br>
 * }<br>
 * <br>
 */
public class UniqueValueRenderer implements Renderer<Graphic> {

  private static final long serialVersionUID = 1L;

  public static final String TYPE = "uniqueValue";

  String field1;
  String field2;
  String field3;

  String fieldDelimiter;

  Symbol defaultSymbol;
  String defaultLabel;

  /**
   * getSymbol checks entries in list order, so the first matching entry wins; value[i] holds the
   * part compared with the attribute of field i+1.
   */
  List<UniqueValue> uniqueValueInfos;

  public UniqueValueRenderer() {

    this.field1 = null;
    this.field2 = null;
    this.field3 = null;
    this.fieldDelimiter = null;
    this.uniqueValueInfos = new ArrayList<UniqueValue>();
  }

  public UniqueValueRenderer(JsonNode node) throws Exception {

    this.field1 = null;
    this.field2 = null;
    this.field3 = null;
    this.fieldDelimiter = null;
    this.uniqueValueInfos = new ArrayList<UniqueValue>();

    if (node == null)
      return;

    JsonNode temp = node.get("field1");
    if (temp != null && !temp.isNull()) {
      field1 = temp.getTextValue();
      // Blank or whitespace-only names are stored as null, so a blank field2 in the JSON makes the
      // renderer use a single key.
      field1 = (field1 == null || field1.trim().length() == 0) ? null : field1;
    }

    temp = node.get("field2");
    if (temp != null && !temp.isNull()) {
      field2 = temp.getTextValue();
      field2 = (field2 == null || field2.trim().length() == 0) ? null : field2;
    }

    temp = node.get("field3");
    if (temp != null && !temp.isNull()) {
      field3 = temp.getTextValue();
      field3 = (field3 == null || field3.trim().length() == 0) ? null : field3;
    }

    temp = node.get("fieldDelimiter");
    if (temp != null && !temp.isNull())
      fieldDelimiter = temp.getTextValue();

    temp = node.get("defaultSymbol");
    if (temp != null && !temp.isNull())
      defaultSymbol = ArcGisUtils.createSymbol(temp);

    temp = node.get("defaultLabel");
    if (temp != null && !temp.isNull())
      defaultLabel = temp.getTextValue();

    JsonNode uniqueValueInfosNode = node.get("uniqueValueInfos");
    if (uniqueValueInfosNode != null && !uniqueValueInfosNode.isNull()
        && uniqueValueInfosNode.isArray()) {
      for (JsonNode uniqueValue : uniqueValueInfosNode) {
        UniqueValue uv = new UniqueValue(uniqueValue);
        // Entries without a parsed value are dropped. When field2 is set, only value[0] is split,
        // using the delimiter or "," if none is set. For example, "A,5" becomes {"A", "5"}. The
        // delimiter is matched as literal text.
        if (uv.value != null && uv.value.length > 0) {
          String delim = (this.fieldDelimiter == null) ? "," : this.fieldDelimiter;
          // With field2 unset the entry keeps just one part, even when field3 was given.
          uv.setValue((this.field2 == null) ? new String[] { uv.value[0].toString() }
              : uv.value[0].toString().split(Pattern.quote(delim)));
          this.uniqueValueInfos.add(uv);
        }
      }
    }
  }

  public String getField1() {
    return field1;
  }

  public void setField1(String field1) {
    this.field1 = field1;
  }

  public String getField2() {
    return field2;
  }

  public void setField2(String field2) {
    this.field2 = field2;
  }

  public String getField3() {
    return field3;
  }

  public void setField3(String field3) {
    this.field3 = field3;
  }

  public String getFieldDelimiter() {
    return fieldDelimiter;
  }

  public void setFieldDelimiter(String filedDelimiter) {
    this.fieldDelimiter = filedDelimiter;
  }

  public Symbol getDefaultSymbol() {
    return defaultSymbol;
  }

  public void setDefaultSymbol(Symbol defaultSymbol) {
    this.defaultSymbol = defaultSymbol;
  }

  public String getDefaultLabel() {
    return defaultLabel;
  }

  public void setDefaultLabel(String defaultLabel) {
    this.defaultLabel = defaultLabel;
  }

  public List<UniqueValue> getUniqueValueInfos() {
    return uniqueValueInfos;
  }

  public void setUniqueValueInfos(List<UniqueValue> uniqueValueInfos) {
    this.uniqueValueInfos = uniqueValueInfos;
  }

  public boolean addUniqueValue(UniqueValue uniqueValue) {
    // Null entries are refused and reported as false instead of being added.
    return (uniqueValue != null) ? uniqueValueInfos.add(uniqueValue) : false;
  }

  public boolean removeUniqueValue(UniqueValue uniqueValue) {
    // Removes only the first entry equal to the argument; a null argument returns false without
    // touching the list.
    return (uniqueValue != null) ? uniqueValueInfos.remove(uniqueValue) : false;
  }

  @Override
  public Symbol getSymbol(Graphic graphic) {

    // field3 counts only when field2 is set; for example field1 and field3 set with field2 null
    // gives one key.
    int keys = (field2 == null) ? 1 : (field3 == null) ? 2 : 3;

    Object value = graphic.getAttributeValue(field1);
    Object value2 = (keys > 1) ? graphic.getAttributeValue(field2) : null;
    Object value3 = (keys == 3) ? graphic.getAttributeValue(field3) : null;

    // A missing attribute for any key field means no entry can match, so the default symbol is
    // returned before the entries are scanned.
    if ((field1 != null && value == null) || (keys > 1 && value2 == null)
        || (keys == 3 && value3 == null))
      return defaultSymbol;

    for (UniqueValue uv : uniqueValueInfos) {
      if (uv.value == null || uv.value.length == 0)
        continue;
      boolean match = valuesMatch(uv.value[0], value);

      // An entry with fewer parts than keys is skipped rather than treated as a partial match;
      // with two keys, an entry holding only {"A"} never matches.
      if (keys > 1 && match) {
        if (uv.value.length < 2)
          continue;

        match = valuesMatch(uv.value[1], value2);
        if (keys == 3 && match) {
          if (uv.value.length < 3)
            continue;

          match = valuesMatch(uv.value[2], value3);
        }
      }

      // Returns the first entry whose parts all match; later entries with the same values are
      // never reached.
      if (match)
        return uv.symbol;
    }

    return defaultSymbol;
  }

  public FeatureType[] toTypes(Field[] fields, Geometry.Type gt) {

    int keys = (field2 == null) ? 1 : (field3 == null) ? 2 : 3;

    int[] types = new int[] { -1, -1, -1 };
    String[] fieldNames = new String[] { field1, field2, field3 };

    FeatureTemplate.DRAWING_TOOL tool = JsonUtils.drawingToolForType(gt);

    if (fields != null && fields.length > 0) {
      // Names are compared ignoring case, and i counts key fields found so the scan stops once
      // each key field has a type. Key fields not found keep type -1, which the switch below
      // leaves as text.
      for (int j = 0, i = 0; j < fields.length; j++) {
        Field field = fields[j];
        if (field1 != null && field.getName().equalsIgnoreCase(field1)) {
          types[0] = field.getFieldType();
          i++;
        }

        if (field2 != null && field.getName().equalsIgnoreCase(field2)) {
          types[1] = field.getFieldType();
          i++;
        }

        if (field3 != null && field.getName().equalsIgnoreCase(field3)) {
          types[2] = field.getFieldType();
          i++;
        }

        if (i == keys)
          break;
      }
    }

    List<FeatureType> lft = new ArrayList<FeatureType>();
    int number = 0;
    if (uniqueValueInfos != null) {
      for (UniqueValue uv : uniqueValueInfos) {

        if (uv == null)
          continue;

        Object[] values = uv.getValue();
        // Entries whose part count differs from the key count are skipped, and they do not use up
        // an id.
        if (values == null || values.length != keys)
          continue;

        Map<String, Object> value = new LinkedHashMap<String, Object>(3);
        for (int i = 0; i < keys; i++) {
          if (fieldNames[i] == null || fieldNames[i].trim().length() == 0)
            continue;

          Object val = values[i];
          if (val == null)
            continue;

          // convert the text value to the numeric type of its field
          try {
            // For example, part "5" for an integer field becomes Integer 5 and "2.5" for a double
            // field becomes Double 2.5; date parts become Long, and text that fails to parse stays
            // a string.
            switch (types[i]) {
            case Field.esriFieldTypeInteger:
            case Field.esriFieldTypeSmallInteger:
            case Field.esriFieldTypeOID:
              val = Integer.valueOf(val.toString());
              break;
            case Field.esriFieldTypeDouble:
            case Field.esriFieldTypeSingle:
              val = Double.valueOf(val.toString());
              break;
            case Field.esriFieldTypeDate:
              val = Long.valueOf(val.toString());
              break;
            default:
              break;
            }
          } catch (NumberFormatException e) {
            // use as is
          }

          value.put(fieldNames[i], val);
        }

        // missing label and description default to empty strings
        String lbl = (uv.label == null) ? "" : uv.label;
        String desc = (uv.description == null) ? "" : uv.description;
        // Ids run 0, 1, 2 over the entries kept, so they follow list order.
        String id = String.valueOf(number++);

        FeatureTemplate ft = new FeatureTemplate(lbl, desc, value, tool);
        lft.add(new FeatureType(id, null, Arrays.asList(new FeatureTemplate[] { ft })));
      }
    }

    return lft.toArray(new FeatureType[0]);
  }

  /**
   * Compares an entry's stored part with an attribute value by parsing the part's text into the
   * attribute's own type: part "5" matches Integer 5, and "5" matches Double 5.0. Two nulls match,
   * one null does not. If parsing throws, the two toString texts are compared instead, so "abc"
   * against Integer 5 is false.
   */
  private boolean valuesMatch(Object val1, Object val2) {

    if (val1 == null || val2 == null)
      return (val1 == val2);

    try {
      if (val2 instanceof Integer) {
        if (Integer.valueOf(val1.toString()).equals(val2))
          return true;
      } else if (val2 instanceof Float) {
        if (Float.valueOf(val1.toString()).equals(val2))
          return true;
      } else if (val2 instanceof Long) {
        if (Long.valueOf(val1.toString()).equals(val2))
          return true;
      } else if (val2 instanceof Double) {
        if (Double.valueOf(val1.toString()).equals(val2))
          return true;
      } else if (val2 instanceof Boolean) {
        // Boolean.valueOf does not throw: "true" in any case gives true and any other text gives
        // false, so "yes" matches Boolean.FALSE.
        if (Boolean.valueOf(val1.toString()).equals(val2))
          return true;
      } else if (val1.equals(val2))
        return true;

      return false;

    } catch (Exception e) {

      return val1.toString().equals(val2.toString());
    }
  }

  @Override
  public String toJson() throws Exception {

    StringWriter w = new StringWriter();
    JsonGenerator json = JsonUtils.createGenerator(w);
    json.writeStartObject();

    JsonUtils.writeOptionalStringField(json, "type", UniqueValueRenderer.TYPE);

    if (field1 != null)
      json.writeStringField("field1", field1);
    if (field2 != null)
      json.writeStringField("field2", field2);
    if (field3 != null)
      json.writeStringField("field3", field3);
    if (fieldDelimiter != null)
      json.writeStringField("fieldDelimiter", fieldDelimiter);

    if (defaultSymbol != null) {
      json.writeFieldName("defaultSymbol");
      json.writeRawValue(defaultSymbol.toJson());
    }

    if (defaultLabel != null)
      json.writeStringField("defaultLabel", defaultLabel);

    // uniqueValueInfos is written even when the list is empty, giving an empty array; each entry
    // serializes itself, given the delimiter.
    json.writeFieldName("uniqueValueInfos");
    json.writeStartArray();
    boolean first = true;
    for (UniqueValue uv : uniqueValueInfos) {
      // Entries arrive as finished JSON text written raw, so the commas between them are written
      // by hand as well.
      if (!first)
        json.writeRaw(",");
      else
        first = false;
      json.writeRaw(uv.toJson(fieldDelimiter));
    }
    json.writeEndArray();

    json.writeEndObject();
    json.close();
    return w.toString();
  }
}

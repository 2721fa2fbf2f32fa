/*
 * Converts between JSON and the map's Java model: typed attribute maps, plain field maps,
 * geometries, renderers, symbols, graphics, colors, sizes and number arrays. It works through
 * Jackson 1 streaming parsers, generators and trees. Streaming readers such as readMapFields,
 * readGraphic and the array readers start with the parser on the token that opens their value and
 * leave it on the matching closing token, so a caller walking an enclosing object can move on with
 * nextToken. The write...Field helpers add fields to a generator the caller owns. One shared
 * JsonFactory and one ObjectMapper back the parser, generator and tree helpers, and the renderer
 * and symbol readers pick a concrete class from the JSON "type" text and build it by reflection
 * from the parsed tree.
 */
package com.esri.core.internal.util;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Geometry.Type;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.io.EsriServiceException;
import com.esri.core.map.FeatureTemplate.DRAWING_TOOL;
import com.esri.core.map.Graphic;
import com.esri.core.renderer.Renderer;
import com.esri.core.symbol.Symbol;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TimeZone;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonParser.Feature;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.MappingJsonFactory;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;

public class JsonUtils implements Serializable {

  /**
   * JSON names for geometry types; geometryTypeFromName and geometryTypeToName convert them to and
   * from Type.
   */
  private final static String ESRI_POINT_TYPE      = "esriGeometryPoint";
  private final static String ESRI_MULTIPOINT_TYPE = "esriGeometryMultipoint";
  private final static String ESRI_POLYLINE_TYPE   = "esriGeometryPolyline"; 
  private final static String ESRI_POLYGON_TYPE    = "esriGeometryPolygon";
  private final static String ESRI_ENVELOPE_TYPE   = "esriGeometryEnvelope";
  
  /**
   * Type codes stored in the "t" member of each typed-map entry. toTypedJson writes them and
   * parseTypedMap switches on them, so a code must keep its number for stored JSON to read back.
   * NULL_VALUE_TYPE marks an entry whose value was null.
   */
  private final static int STRING_VALUE_TYPE       = 0;
  private final static int INTEGER_VALUE_TYPE      = 1;
  private final static int DOUBLE_VALUE_TYPE       = 2;
  private final static int LONG_VALUE_TYPE         = 3;
  private final static int BOOLEAN_VALUE_TYPE      = 4;
  private final static int FLOAT_VALUE_TYPE        = 5;
  private final static int DATE_VALUE_TYPE         = 6;
  private final static int CALENDAR_VALUE_TYPE     = 7;
  private final static int NULL_VALUE_TYPE        = 10;
  
  private static final long                 serialVersionUID = 1L;

  /**
   * Shared mapper used by readTree, readRenderer and readSymbol, and handed out by
   * getObjectMapper; its readTree builds a whole JsonNode tree from the parser's current value.
   */
  final static ObjectMapper                 objectMapper     = new ObjectMapper();
  /**
   * Shared factory behind createGenerator and the createParserFrom... helpers. Its generators
   * carry no object codec, so their writeObject suits simple values such as the Integer codes,
   * while graphicToJson and toJson use a MappingJsonFactory for maps and beans.
   */
  public final static JsonFactory           jsonFactory      = new JsonFactory();

  /**
   * Reads a JSON array of entries shaped {"n": name, "v": text, "t": type code} into an
   * insertion-ordered map, turning each value text into the Java type named by its code. A null
   * input gives an empty map, and a document that does not start with an array gives null. Any
   * parse or number-format failure prints the stack trace and returns the entries read so far.
   * Example: [{"n":"pop","v":"42","t":1}] yields pop -> Integer 42.
   */
  public static Map<String, Object> parseTypedMap(String json) {
    Map<String, Object> fields = new LinkedHashMap<String, Object>();

    if (json == null) {
      return fields;
    }

    JsonParser parser = null;
    try {
      parser = createParserFromString(json);
    }
    catch (IOException e1) {
      e1.printStackTrace();
      return fields; 
    }
    catch (Exception e1) {
      e1.printStackTrace();
      return fields;
    }
    
    String nameVal = null;
    String stringVal = null;
    int typeVal = -1;
    
    try {
      // A fresh parser has no current token yet, so the first nextToken moves it onto the opening
      // bracket.
      JsonToken currentToken = parser.getCurrentToken();
      
      if (currentToken == null) {
        currentToken = parser.nextToken();
      }
      
      if (currentToken != JsonToken.START_ARRAY) {
        return null;
      }
      
      // Each pass of the outer loop consumes one entry object, with name, value and type reset so
      // nothing leaks from the previous entry; the inner loop reads the entry's members and ends
      // on its closing brace.
      while (parser.nextToken() != JsonToken.END_ARRAY) {
      // objects
        nameVal = null;
        stringVal = null;
        typeVal = -1; 
        
        while (parser.nextToken() != JsonToken.END_OBJECT) {
          String name = parser.getCurrentName();
          
          // Moves from the member name onto its value; getText, getIntValue and skipChildren below
          // all act on this value token.
          JsonToken t = parser.nextToken();
          if ("n".equals(name)) {
            nameVal = parser.getText();
          }
          else if ("v".equals(name)) {
            if (t == JsonToken.VALUE_NULL) {
              stringVal = null;
            } else {
              stringVal = parser.getText();
            }
          }
          else if ("t".equals(name)) {
            typeVal = parser.getIntValue();
          }
          else {
            // Unknown members are skipped whole, including any nested objects or arrays.
            parser.skipChildren();
          }
          
          // The map is written after each member once name and type are both known, so member
          // order matters. toTypedJson emits n, v, t, which gives one put after "t". If "t" came
          // before "v", a null is put first and then replaced when "v" arrives.
          if (nameVal == null || typeVal == -1) {
            continue;
          }
                  
          // A JSON null "v" gives a null map value whatever the type code, which is how
          // NULL_VALUE_TYPE entries come back.
          if (stringVal == null) {
            fields.put(nameVal, null);
            continue;
          }
          
          // Numeric and date texts are parsed here, and a text that doesn't parse throws, ending
          // the whole read in the catch blocks below. Date and Calendar codes carry epoch
          // milliseconds, so "0" becomes the epoch instant. Boolean is true only for "true" in any
          // letter case; any other text gives false.
          switch (typeVal) {
            case STRING_VALUE_TYPE:
              fields.put(nameVal, stringVal);
              break;
            case INTEGER_VALUE_TYPE:
              fields.put(nameVal, new Integer(Integer.parseInt(stringVal)));
              break;
            case DOUBLE_VALUE_TYPE:
              fields.put(nameVal, new Double(Double.parseDouble(stringVal)));
              break;
            case LONG_VALUE_TYPE:
              fields.put(nameVal, new Long(Long.parseLong(stringVal)));
              break;
            case BOOLEAN_VALUE_TYPE:
              fields.put(nameVal, new Boolean(stringVal));
              break;
            case FLOAT_VALUE_TYPE:
              fields.put(nameVal, new Float(Float.parseFloat(stringVal)));
              break;
            case DATE_VALUE_TYPE:
              fields.put(nameVal, new Date(Long.parseLong(stringVal)));
              break;
            case CALENDAR_VALUE_TYPE:
              Calendar c = Calendar.getInstance();
              c.setTimeInMillis(Long.parseLong(stringVal));
              fields.put(nameVal, c); 
              break;
            case NULL_VALUE_TYPE:
              fields.put(nameVal, stringVal);
              break;
            default:
              fields.put(nameVal, stringVal);
              break;
          }
        }
      }
    }
    catch (JsonParseException e) {
      e.printStackTrace();
    }
    catch (JsonProcessingException e) {
      e.printStackTrace();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
    return fields;
  }

  /**
   * Writes the map as the array form parseTypedMap reads: one {"n","v","t"} object per key, in the
   * map's iteration order. Every value is written as a string with its type code beside it. A null
   * or empty map gives null, as does any generation error. Example: {"pop": 42L} becomes
   * [{"n":"pop","v":"42","t":3}].
   */
  public static String toTypedJson(Map<String, Object> fields) {
    if (fields == null || fields.isEmpty()) {
      return null;
    }

    JsonGenerator generator = null;
    StringWriter stringWriter = null;

    try {
      stringWriter = new StringWriter();
      generator = createGenerator(stringWriter);

      generator.writeStartArray();
      
      Set<String> keys = fields.keySet();
      for (String key : keys) {
        generator.writeStartObject();
        
        Object value = fields.get(key);
        
        generator.writeFieldName("n");
        generator.writeString(key);
        generator.writeFieldName("v");
        
        // The first matching type in this chain picks the code. Any class not listed is stored by
        // its String.valueOf text under the string code, so it reads back as a String.
        if (value != null) {
          if (value instanceof Double) {
            generator.writeString((((Double)value).toString()));
            generator.writeFieldName("t");
            generator.writeObject(new Integer(DOUBLE_VALUE_TYPE));
          }
          else if (value instanceof Float) {
            generator.writeString((((Float)value).toString()));
            generator.writeFieldName("t");
            generator.writeObject(new Integer(FLOAT_VALUE_TYPE));
          }
          else if (value instanceof Integer) {
            generator.writeString((((Integer)value).toString()));
            generator.writeFieldName("t");
            generator.writeObject(new Integer(INTEGER_VALUE_TYPE));
          }
          else if (value instanceof Long) {
            generator.writeString((((Long)value).toString()));
            generator.writeFieldName("t");
            generator.writeObject(new Integer(LONG_VALUE_TYPE));
          }
          else if (value instanceof Boolean) {
            generator.writeString((value.equals(Boolean.TRUE)) ? "true" : "false");
            generator.writeFieldName("t");
            generator.writeObject(new Integer(BOOLEAN_VALUE_TYPE));
          }
          else if (value instanceof String) {
            generator.writeString(String.valueOf(value));
            generator.writeFieldName("t");
            generator.writeObject(new Integer(STRING_VALUE_TYPE));
          }
          else if (value instanceof Date) {
            // Dates and Calendars are stored as epoch milliseconds, the form parseTypedMap hands
            // to Long.parseLong.
            generator.writeString(String.valueOf(((Date)value).getTime()));
            generator.writeFieldName("t");
            generator.writeObject(new Integer(DATE_VALUE_TYPE));
          } else if (value instanceof Calendar) {
            generator.writeString(String.valueOf(((Calendar)value).getTimeInMillis()));
            generator.writeFieldName("t");
            generator.writeObject(new Integer(CALENDAR_VALUE_TYPE));          
          }else {
            generator.writeString(String.valueOf(value));
            generator.writeFieldName("t");
            generator.writeObject(new Integer(STRING_VALUE_TYPE));
          }
        } else {
          // The cast selects the String overload of writeString, which writes a JSON null for the
          // "v" member.
          generator.writeString((String)null);
          generator.writeFieldName("t");
          generator.writeObject(new Integer(NULL_VALUE_TYPE));
        }
        generator.writeEndObject();
      }
      
      generator.writeEndArray();
    }
    catch (JsonGenerationException e) {
      // Clearing the writer makes the method return null instead of a partial array.
      stringWriter = null;
      e.printStackTrace();
    }
    catch (JsonProcessingException e) {
      stringWriter = null;
      e.printStackTrace();
    }
    catch (IOException e) {
      stringWriter = null;
      e.printStackTrace();
    } finally {
      // Closing flushes the generator's buffered output into the StringWriter, so the buffer is
      // read only after this block.
      if (generator != null)
        try {
          generator.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
    }

    if (stringWriter == null) {
      return null;
    }
    
    return stringWriter.getBuffer().toString();
  }
  
  /**
   * Two references are equal when they are the same object, or when both have positive IDs that
   * match. They are also equal when both IDs fall in the set isWebMercatorWkid accepts, for
   * example 102100 and 3857. Otherwise both must have non-null, equal text. Two nulls count as
   * equal; one null does not.
   */
  public final static boolean spatialReferencesEqual(SpatialReference spatialReference, SpatialReference other) {

    if (spatialReference == other) {
      return true;
    }

    if (spatialReference == null || other == null) {
      return false;
    }

    int wkid = spatialReference.getID();
    int otherWkid = other.getID();

    // IDs of zero or below are treated as absent, so the comparison falls through to the text.
    if (wkid > 0 && otherWkid > 0) {
      if (wkid == otherWkid) {
        return true;
      }
      else if (isWebMercatorWkid(spatialReference.getID()) && isWebMercatorWkid(other.getID())) {
        return true;
      }
    }

    // Also reached when both IDs are positive but unrelated, so two references with different IDs
    // can still match on identical text.
    return ((spatialReference.getText() != null) && (other.getText() != null) && (spatialReference.getText()
        .equals(other.getText())));
  }

  /**
   * Accepts exactly four IDs, which spatialReferencesEqual treats as interchangeable.
   */
  private final static boolean isWebMercatorWkid(int wkid) {
    return wkid == 102113 || wkid == 3785 || wkid == 102100 || wkid == 3857;
  }

  /**
   * Copies each member of the object at the parser's current token into fields. JSON integers,
   * floats, booleans, nulls and text become Integer, Double, Boolean, null and String. It does
   * nothing unless the parser is on START_OBJECT and leaves it on the matching END_OBJECT. Member
   * values are expected to be scalars.
   */
  public final static void readMapFields(JsonParser jsonParser, Map<String, Object> fields) throws IOException {
    if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
      // field value objects
      while (jsonParser.nextToken() != JsonToken.END_OBJECT) {

        String name = jsonParser.getCurrentName();
        jsonParser.nextToken();

        try {
          if (jsonParser.getCurrentToken() == JsonToken.VALUE_NUMBER_INT) {
            fields.put(name, jsonParser.getIntValue());
          }
          else if (jsonParser.getCurrentToken() == JsonToken.VALUE_NUMBER_FLOAT) {
            fields.put(name, jsonParser.getDoubleValue());
          }
          else if (jsonParser.getCurrentToken() == JsonToken.VALUE_FALSE
              || jsonParser.getCurrentToken() == JsonToken.VALUE_TRUE) {
            fields.put(name, jsonParser.getBooleanValue());
          }
          else if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
            fields.put(name, null);
          }
          else {
            fields.put(name, jsonParser.getText());
          }
        }
        catch (JsonParseException e1) { // integers too large for an int are read as long
          // Example: 3000000000 does not fit an int, so it is stored as Long 3000000000.
          if (jsonParser.getCurrentToken() == JsonToken.VALUE_NUMBER_INT) {
            fields.put(name, jsonParser.getLongValue());
          }
          else {
            fields.put(name, jsonParser.getText());
          }
        }
      }
    }
  }

  /**
   * Writes fields as one flat JSON object. Integer, Float, Double and Boolean stay JSON numbers
   * and booleans; any other value, including Long and Date, is written as its toString text, and
   * null values as JSON null. Entries with a null key are left out. A null or empty map returns
   * null rather than "{}". Example: {"a": 1, "b": null} gives {"a":1,"b":null}.
   */
  public final static String mapToJson(Map<String, Object> fields) throws IOException {

    if (fields == null || fields.isEmpty()) {
      return null;
    }

    StringWriter stringWriter = new StringWriter();
    JsonGenerator generator = createGenerator(stringWriter);

    generator.writeStartObject();
    for (Entry<String, Object> keyValuePair : fields.entrySet()) {
      if (keyValuePair.getKey() != null) {
        if (keyValuePair.getValue() != null) {

          if (keyValuePair.getValue() instanceof Integer) {
            generator.writeNumberField(keyValuePair.getKey(), ((Integer)keyValuePair.getValue()).intValue());
          }
          else if (keyValuePair.getValue() instanceof Float) {
            generator.writeNumberField(keyValuePair.getKey(), ((Float)keyValuePair.getValue()));
          }
          else if (keyValuePair.getValue() instanceof Double) {
            generator.writeNumberField(keyValuePair.getKey(), ((Double)keyValuePair.getValue()).doubleValue());
          }
          else if (keyValuePair.getValue() instanceof Boolean) {
            generator.writeBooleanField(keyValuePair.getKey(), ((Boolean)keyValuePair.getValue()));
          }
          else {
            generator.writeStringField(keyValuePair.getKey(), keyValuePair.getValue().toString());
          }
        } else {
          generator.writeNullField(keyValuePair.getKey());
        }
      }
    }
    generator.writeEndObject();
    // Closing flushes the generator into the writer; reading the writer before this could miss
    // buffered output.
    generator.close();

    return stringWriter.toString();
  }

  /**
   * Writes a count followed by alternating key and value objects, and readMap reads the same
   * sequence back, so the two must change together. A null map is written as count zero and reads
   * back as an empty map. Values must be serializable for writeObject to accept them.
   */
  public final static void writeMap(ObjectOutputStream oos, Map<String, Object> m) throws IOException {

    if (m == null) {
      oos.writeInt(0);
    }
    else {

      oos.writeInt(m.size());

      for (Entry<String, Object> entry : m.entrySet()) {
        oos.writeObject(entry.getKey());
        oos.writeObject(entry.getValue());
      }
    }
  }

  /**
   * Reads the count and that many key/value pairs, in the order writeMap wrote them, into an
   * insertion-ordered map. A count of zero or less yields an empty map, and a key that is not a
   * String fails the cast with ClassCastException.
   */
  public final static Map<String, Object> readMap(ObjectInputStream ois) throws IOException, ClassNotFoundException {

    Map<String, Object> m = new LinkedHashMap<String, Object>();
    int len = ois.readInt();

    if (len > 0) {
      for (int i = 0; i < len; i++) {
        m.put((String)ois.readObject(), ois.readObject());
      }
    }

    return m;
  }

  /**
   * Builds a tree from the value at the parser's current position using the shared mapper; a null
   * parser gives null.
   */
  public final static JsonNode readTree(JsonParser parser) throws Exception {

    if (parser == null) {
      return null;
    }

    return objectMapper.readTree(parser);
  }

  /**
   * Moves a parser that has not started onto its first token, then reports whether that token
   * opens an object. Because of this step, a following readTree sees the object from its start,
   * which readSymbolOrNull relies on.
   */
  public final static boolean atObjectStart(JsonParser parser) throws Exception {

    JsonToken currentToken = parser.getCurrentToken();

    if (currentToken == null) {
      currentToken = parser.nextToken();
    }

    return (currentToken == JsonToken.START_OBJECT);
  }

  /**
   * Serializes any object through a MappingJsonFactory generator, whose object codec lets
   * writeObject handle maps, lists and beans. Closing the generator before reading the buffer
   * flushes the text.
   */
  public final static String toJson(Object obj) throws Exception {

    StringWriter stringWriter = new StringWriter();
    JsonGenerator generator = new MappingJsonFactory().createJsonGenerator(stringWriter);
    generator.writeObject(obj);

    generator.close();
    stringWriter.close();

    return stringWriter.getBuffer().toString();
  }

  /**
   * Same output path as toJson, but hands the object to a fresh ObjectMapper's writeValue instead
   * of the generator's writeObject.
   */
  public final static String toJsonWithMapper(Object obj) throws Exception {

    StringWriter stringWriter = new StringWriter();
    ObjectMapper objectMapper = new ObjectMapper();
    MappingJsonFactory jsonFactory = new MappingJsonFactory();
    JsonGenerator generator = jsonFactory.createJsonGenerator(stringWriter);

    objectMapper.writeValue(generator, obj);

    generator.close();
    stringWriter.close();

    return stringWriter.getBuffer().toString();
 
  }

  /**
   * Joins String.valueOf of each element with the separator, using a single space when the
   * separator is null. Null elements appear as "null", and a null array gives null. Example: {1,
   * "a", null} with "," gives "1,a,null".
   */
  public final static String join(Object[] array, String separator) throws Exception {

    if (array == null) {
      return null;
    }

    StringBuilder stringBuffer = new StringBuilder();
    String sep = separator == null ? " " : separator;

    boolean first = true;
    for (Object object : array) {
      if (first) {
        first = !first;
      }
      else {
        stringBuffer.append(sep);
      }
      stringBuffer.append(object);
    }

    return stringBuffer.toString();
  }

  // READING

  public final static Geometry readGeometry(JsonParser parser) {
    // The geometry engine parses the current value. A null result gives null; otherwise the
    // spatial reference is dropped and only the geometry is returned, so callers needing the
    // reference use readMapGeometry.
    MapGeometry mapGeometry = GeometryEngine.jsonToGeometry(parser);

    return (mapGeometry == null) ? null : mapGeometry.getGeometry();
  }

  public final static MapGeometry readMapGeometry(JsonParser parser) {
    return GeometryEngine.jsonToGeometry(parser);
  }

  /**
   * Maps the five geometry type names to their Type; any other name, including null, gives null.
   */
  public final static Type geometryTypeFromName(String name) {
    if (ESRI_POINT_TYPE.equals(name)) {
      return Type.Point;
    } else if (ESRI_MULTIPOINT_TYPE.equals(name)) {
      return Geometry.Type.MultiPoint;
    } else if (ESRI_POLYLINE_TYPE.equals(name)) {
      return Type.Polyline;
    } else if (ESRI_POLYGON_TYPE.equals(name)) {
      return Type.Polygon;
    } else if (ESRI_ENVELOPE_TYPE.equals(name)) {
      return Type.Envelope;
    } 
    
    return null;    
  }
  
  /**
   * Inverse of geometryTypeFromName for the same five types; any other type, such as Line, or a
   * null type gives null.
   */
  public final static String geometryTypeToName(Type type) {
    String name = null;
    
    if (Type.Point.equals(type)) {
      name = ESRI_POINT_TYPE;
    } else if (Type.MultiPoint.equals(type)) {
      name = ESRI_MULTIPOINT_TYPE;
    } else if (Type.Polyline.equals(type)) {
      name = ESRI_POLYLINE_TYPE;
    } else if (Type.Polygon.equals(type)) {
      name = ESRI_POLYGON_TYPE;
    } else if (Type.Envelope.equals(type)) {
      name = ESRI_ENVELOPE_TYPE;
    } 
    
    return name;
  }

  /**
   * Reads the whole current value into a tree and picks a renderer class by its "type" text,
   * building it by reflection through a constructor that takes the tree. An unknown or missing
   * type gives null, and the parser has been consumed past the value either way. Reflection
   * failures propagate as exceptions.
   */
  public final static Renderer<?> readRenderer(JsonParser parser) throws Exception {

    Renderer<?> renderer = null;

    JsonNode node = objectMapper.readTree(parser);
    JsonNode valueNode = node != null ? node.get("type") : null;
    
    String type = null;
    if (valueNode != null) {
      type = valueNode.getTextValue();
      
      if ("simple".equals(type)) {        
        Class<?> c = Class.forName("com.esri.core.renderer.SimpleRenderer");
        Constructor<?> constructor = c.getConstructor(new Class[] { JsonNode.class });
        
        renderer = (Renderer<?>)constructor.newInstance(new Object[] { node });
      } else if ("uniqueValue".equals(type)) {   
        Class<?> c = Class.forName("com.esri.core.renderer.UniqueValueRenderer");
        Constructor<?> constructor = c.getConstructor(new Class[] { JsonNode.class });
        
        renderer = (Renderer<?>)constructor.newInstance(new Object[] { node });
      } else if ("classBreaks".equals(type)) {        
        Class<?> c = Class.forName("com.esri.core.renderer.ClassBreaksRenderer");
        Constructor<?> constructor = c.getConstructor(new Class[] { JsonNode.class });
        
        renderer = (Renderer<?>)constructor.newInstance(new Object[] { node });
      } else if (!PlatformRuntime.getLoader().isSE() && "dictionary".equals(type)) {        
        JsonNode handleNode = node != null ? node.get("handle") : null;         
        if (handleNode == null) {
          renderer = null;
        } else {
          Class<?> c = Class.forName("com.esri.core.renderer.DictionaryRenderer");
          Constructor<?> constructor;

          constructor = c.getDeclaredConstructor(new  Class[] { Long.class });
          // The constructor is non-public, so access must be opened before newInstance.
          constructor.setAccessible(true);
          
          renderer = (Renderer<?>)constructor.newInstance(new Object[] { new Long(handleNode.getLongValue()) });
        }
      } else if (PlatformRuntime.getLoader().isSE() && "dictionary".equals(type)) {        
        Class<?> c = Class.forName("com.esri.core.renderer.DictionaryRenderer");
        Constructor<?> constructor;
        constructor = c.getDeclaredConstructor(new  Class[] { JsonNode.class });
        constructor.setAccessible(true);
        
        renderer = (Renderer<?>)constructor.newInstance(new Object[] { node });
      }
    }

    return renderer;
  }

  /**
   * Reads the current value as a tree and delegates to createSymbol; exceptions propagate to the
   * caller.
   */
  public final static Symbol readSymbol(JsonParser parser) throws Exception {

    JsonNode node = objectMapper.readTree(parser);
    return createSymbol(node);
  }

  /**
   * Picks a symbol class from the tree's "type" code and builds it through its public JsonNode
   * constructor. A null node, a missing type or an unlisted code gives null. Unlike
   * readSymbolOrNull, it has no branch for the multi-part code.
   */
  private final static Symbol createSymbol(JsonNode node) throws Exception {

    Symbol symbol = null;

    JsonNode valueNode = node != null ? node.get("type") : null;
    
    String type = null;
    if (valueNode != null) {
      type = valueNode.getTextValue();
      
      if ("esriTS".equals(type)) {        
        Class<?> c = Class.forName("com.esri.core.symbol.TextSymbol");
        Constructor<?> constructor = c.getConstructor(new Class[] { JsonNode.class });
        
        symbol = (Symbol)constructor.newInstance(new Object[] { node });
      }
      else if ("esriSMS".equals(type)) {
        Class<?> c = Class.forName("com.esri.core.symbol.SimpleMarkerSymbol");
        Constructor<?> constructor = c.getConstructor(new Class[] { JsonNode.class });
        
        symbol = (Symbol)constructor.newInstance(new Object[] { node });
      }
      else if ("esriSLS".equals(type)) {
        Class<?> c = Class.forName("com.esri.core.symbol.SimpleLineSymbol");
        Constructor<?> constructor = c.getConstructor(new Class[] { JsonNode.class });
        
        symbol = (Symbol)constructor.newInstance(new Object[] { node });
      }
      else if ("esriSFS".equals(type)) {
        Class<?> c = Class.forName("com.esri.core.symbol.SimpleFillSymbol");
        Constructor<?> constructor = c.getConstructor(new Class[] { JsonNode.class });
        
        symbol = (Symbol) constructor.newInstance(new Object[] { node });
      }
      else if ("esriPMS".equals(type)) {
        Class<?> c = Class.forName("com.esri.core.symbol.PictureMarkerSymbol");
        Constructor<?> constructor = c.getConstructor(new Class[] { JsonNode.class });
        
        symbol = (Symbol)constructor.newInstance(new Object[] { node });
      }
      else if ("esriPFS".equals(type)) {
        Class<?> c = Class.forName("com.esri.core.symbol.PictureFillSymbol");
        Constructor<?> constructor = c.getConstructor(new Class[] { JsonNode.class });
        
        symbol = (Symbol)constructor.newInstance(new Object[] { node });
      }
    }

    return symbol;
  }
  
  /**
   * Parses the symbol at the parser's position and returns null instead of throwing. A value that
   * is not an object, an unknown type code or any reflection failure is caught, its stack trace
   * printed, and null returned. It accepts the same codes as createSymbol plus
   * esriMultiPartCIMSymbol.
   */
  public static Symbol readSymbolOrNull(JsonParser parser) {

    try {
      Symbol symbol = null;
      
      // check if the object is a symbol 
      if (!atObjectStart(parser) ) {
        // Thrown only to reach the catch below, so a non-object value ends as null.
        throw new EsriServiceException("This symbol cannot be parsed.");
      }
      
      JsonNode node = readTree(parser);
      JsonNode valueNode = node.get("type");
      String t = null;
      
      if (valueNode != null) {
        t = valueNode.getTextValue();
        
        if ("esriTS".equals(t)) {
          Class<?> c = Class.forName("com.esri.core.symbol.TextSymbol");
          Constructor<?> constructor = c.getConstructor(new Class[] { JsonNode.class });
          
          symbol = (Symbol)constructor.newInstance(new Object[] { node });
        }
        else if ("esriSMS".equals(t)) {
          Class<?> c = Class.forName("com.esri.core.symbol.SimpleMarkerSymbol");
          Constructor<?> constructor = c.getConstructor(new Class[] { JsonNode.class });
          
          symbol = (Symbol)constructor.newInstance(new Object[] { node });
        }
        else if ("esriSLS".equals(t)) {
          Class<?> c = Class.forName("com.esri.core.symbol.SimpleLineSymbol");
          Constructor<?> constructor = c.getConstructor(new Class[] { JsonNode.class });
          
          symbol = (Symbol)constructor.newInstance(new Object[] { node });
        }
        else if ("esriSFS".equals(t)) {
          Class<?> c = Class.forName("com.esri.core.symbol.SimpleFillSymbol");
          Constructor<?> constructor = c.getConstructor(new Class[] { JsonNode.class });
          
          symbol = (Symbol) constructor.newInstance(new Object[] { node });
        }
        else if ("esriPMS".equals(t)) {
          Class<?> c = Class.forName("com.esri.core.symbol.PictureMarkerSymbol");
          Constructor<?> constructor = c.getConstructor(new Class[] { JsonNode.class });
          
          symbol = (Symbol)constructor.newInstance(new Object[] { node });

        }
        else if ("esriPFS".equals(t)) {
          Class<?> c = Class.forName("com.esri.core.symbol.PictureFillSymbol");
          Constructor<?> constructor = c.getConstructor(new Class[] { JsonNode.class });
          
          symbol = (Symbol)constructor.newInstance(new Object[] { node });
        }
        else if ("esriMultiPartCIMSymbol".equals(t)) {
          Class<?> c = Class.forName("com.esri.core.symbol.MultiLayerSymbol");
          Constructor<?> constructor = c.getConstructor(new Class[] { JsonNode.class });
          
          symbol = (Symbol)constructor.newInstance(new Object[] { node });
        }
      }

      return symbol;

    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Shorthand that always includes the geometry.
   */
  public static String graphicToJson(Graphic graphic, SpatialReference spatialReference) throws Exception {
    return graphicToJson(graphic, spatialReference, true);
  }

  /**
   * Writes {"attributes": ..., "geometry": ...}, omitting attributes when the map is empty and
   * geometry when it is null or includeGeometry is false. Attributes go through the mapping
   * generator's writeObject, so any value type the mapper handles is accepted. The geometry JSON
   * comes from the geometry engine in the given spatial reference and is inserted raw, without
   * reparsing. The graphic's attribute map must not be null.
   */
  public static String graphicToJson(Graphic graphic, SpatialReference spatialReference, boolean includeGeometry)
      throws Exception {
    StringWriter stringWriter = new StringWriter();
    JsonGenerator jsonGenerator = new MappingJsonFactory().createJsonGenerator(stringWriter);

    jsonGenerator.writeStartObject();

    if (!graphic.getAttributes().isEmpty()) {

      Map<String, Object> attributes = graphic.getAttributes();

      jsonGenerator.writeFieldName("attributes");
      jsonGenerator.writeObject(attributes);
    }

    if (graphic.getGeometry() != null && includeGeometry) {
      jsonGenerator.writeFieldName("geometry");
      jsonGenerator.writeRawValue(GeometryEngine.geometryToJson(spatialReference, graphic.getGeometry()));
    }

    jsonGenerator.writeEndObject();
    jsonGenerator.close();

    return stringWriter.getBuffer().toString();

  }

  /**
   * Reads a graphic object from the parser's current START_OBJECT and leaves the parser on the
   * matching END_OBJECT; it returns null when not on an object start. Only geometry and attributes
   * are read, and the other two constructor arguments are null. A missing member leaves its
   * argument null.
   */
  public static Graphic readGraphic(JsonParser parser) throws Exception {

    if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
      return null;
    }

    Geometry geometry = null;
    Map<String, Object> attributes = null;

    while (parser.nextToken() != JsonToken.END_OBJECT) {
      String name = parser.getCurrentName();
      // Steps onto the member's value so readGeometry, readMapFields and skipChildren start at its
      // first token.
      parser.nextToken();

      if ("geometry".equals(name)) {
        geometry = readGeometry(parser);
      }
      else if ("attributes".equals(name)) {
        attributes = new LinkedHashMap<String, Object>();
        readMapFields(parser, attributes);
      }
      else {
        // unknown fields
        parser.skipChildren();
      }
    }

    return new Graphic(geometry, null, attributes, null);
  }

  /**
   * Generators from the shared factory have no object codec, so writeObject on them suits only
   * simple values.
   */
  public final static JsonGenerator createGenerator(StringWriter stringWriter) throws IOException {
    return jsonFactory.createJsonGenerator(stringWriter);
  }

  /**
   * Enables three lenient reading features: a backslash before any character, raw control
   * characters inside strings, and NaN or Infinity as numbers. createParserFromStream enables the
   * same three, and createParserFromBytes enables none.
   */
  public final static JsonParser createParserFromString(String string) throws IOException {
    JsonParser parser = jsonFactory.createJsonParser(string);

    parser.enable(Feature.ALLOW_BACKSLASH_ESCAPING_ANY_CHARACTER);
    parser.enable(Feature.ALLOW_UNQUOTED_CONTROL_CHARS);
    parser.enable(Feature.ALLOW_NON_NUMERIC_NUMBERS);

    return parser;
  }

  public final static JsonParser createParserFromStream(InputStream inputStream) throws IOException {
    JsonParser parser = jsonFactory.createJsonParser(inputStream);

    parser.enable(Feature.ALLOW_BACKSLASH_ESCAPING_ANY_CHARACTER);
    parser.enable(Feature.ALLOW_UNQUOTED_CONTROL_CHARS);
    parser.enable(Feature.ALLOW_NON_NUMERIC_NUMBERS);

    return parser;
  }

  /**
   * Returns the shared instance itself, so configuration a caller changes on it affects every
   * helper here that reads trees.
   */
  public final static ObjectMapper getObjectMapper() {
    return objectMapper;
  }

  /**
   * Returns the field's text, or null when the field is absent or is not a text node; node must
   * not be null.
   */
  public final static String getStringValue(JsonNode node, String fieldName) {
    JsonNode valueNode = node.get(fieldName);

    return (valueNode != null) ? valueNode.getTextValue() : null;
  }

  /**
   * Writes nothing for null, so readers must treat an absent field as null.
   */
  public final static void writeOptionalStringField(JsonGenerator jsonGenerator, String fieldName, String value)
      throws Exception {
    if (value != null) {
      jsonGenerator.writeStringField(fieldName, value);
    }
  }

  /**
   * Returns the bytes of the field's text in the platform default charset, without any decoding.
   * An absent field or a non-text node gives null.
   */
  public final static byte[] getBytesValue(JsonNode node, String fieldName) throws Exception {
    byte[] bytes = null;

    JsonNode valueNode = node.get(fieldName);
    if (valueNode != null) {
      String s = valueNode.getTextValue();
      if (s != null) {
        bytes = s.getBytes();
      }
    }

    return bytes;
  }

  /**
   * Jackson writes the bytes as Base64 text in its default variant; null writes nothing.
   */
  public final static void writeOptionalBinaryField(JsonGenerator jsonGenerator, String fieldName, byte[] value)
      throws Exception {
    if (value != null) {
      jsonGenerator.writeBinaryField(fieldName, value);
    }
  }

  /**
   * An absent field gives defaultValue; a present field is read with JsonNode.getIntValue.
   */
  public final static int getIntValue(JsonNode node, String fieldName, int defaultValue) {
    JsonNode valueNode = node.get(fieldName);

    return (valueNode != null) ? valueNode.getIntValue() : defaultValue;
  }

  public final static void writeIntField(JsonGenerator jsonGenerator, String fieldName, int value) throws Exception {
    jsonGenerator.writeNumberField(fieldName, value);
  }

  /**
   * Reads as double and narrows to float, so precision beyond float is lost; an absent field gives
   * defaultValue.
   */
  public final static float getFloatValue(JsonNode node, String fieldName, float defaultValue) {
    JsonNode valueNode = node.get(fieldName);
    double value = (valueNode != null) ? valueNode.getDoubleValue() : defaultValue;

    return (float)value;
  }

  public final static void writeFloatField(JsonGenerator jsonGenerator, String fieldName, float value) throws Exception {
    jsonGenerator.writeNumberField(fieldName, value);
  }

  public final static void writeDoubleField(JsonGenerator jsonGenerator, String fieldName, double value)
      throws Exception {
    jsonGenerator.writeNumberField(fieldName, value);
  }

  /**
   * Formats with at most precision fraction digits and US symbols, so the decimal mark is a dot,
   * then writes the text raw as the field's number. Example: 1234.56789 with precision 2 gives
   * 1234.57, and 2.0 gives 2 because trailing zeros are dropped.
   */
  public final static void writeDoubleFieldWithPrecision(JsonGenerator jsonGenerator, String fieldName, double value, int precision)
      throws Exception {
    NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
    formatter.setMaximumFractionDigits(precision);
    formatter.setGroupingUsed(false);
    // the default format uses thousand separator, so overwrite it
    String doubleValueString = formatter.format(value);
    
    jsonGenerator.writeFieldName(fieldName);
    // Raw output keeps the formatted digits exactly; writeNumber would reformat the double.
    jsonGenerator.writeRawValue(doubleValueString);

  }
  
  public final static void writeBooleanField(JsonGenerator jsonGenerator, String fieldName, boolean value)
      throws Exception {
    jsonGenerator.writeBooleanField(fieldName, value);
  }

  /**
   * Reads a [red, green, blue, alpha] array into one ARGB int; a missing or non-array field gives
   * defaultValue. The array needs at least four elements. Example: [255, 0, 0, 128] gives
   * 0x80FF0000.
   */
  public final static int readColorField(JsonNode node, String fieldName, int defaultValue) {
    int argb = defaultValue;

    JsonNode valueNode = node.get(fieldName);
    if (valueNode != null && valueNode instanceof ArrayNode) {
      ArrayNode arrayNode = (ArrayNode) valueNode;
      int alpha = arrayNode.get(3).getIntValue();
      int red = arrayNode.get(0).getIntValue();
      int green = arrayNode.get(1).getIntValue();
      int blue = arrayNode.get(2).getIntValue();
      
      argb = packArgb(alpha, red, green, blue);
    }

    return argb;
  }
  
  /**
   * Shifts alpha into the top byte, then red, green and blue. Components are ORed without masking,
   * so each must lie in 0–255 or it spills into the next byte.
   */
  private final static int packArgb(int alpha, int red, int green, int blue) {
    return ((alpha << 24) | (red << 16) | (green << 8) | blue);
  }
  
  /**
   * Inverse of readColorField, writing red, green, blue, alpha. The 0xff masks strip the sign bits
   * that >> brings in when alpha is 128 or more, so 0x80FF0000 writes [255, 0, 0, 128].
   */
  public final static void writeColorField(JsonGenerator jsonGenerator, String fieldName, int argb) throws Exception {
    jsonGenerator.writeArrayFieldStart(fieldName);
    jsonGenerator.writeNumber((argb >> 16) & 0xff);
    jsonGenerator.writeNumber((argb >> 8) & 0xff);
    jsonGenerator.writeNumber(argb & 0xff);
    jsonGenerator.writeNumber((argb >> 24) & 0xff);
    jsonGenerator.writeEndArray();
  }

  /**
   * Reads a size nested as fieldName: {"size": n}; a missing object or size member gives
   * defaultValue.
   */
  public final static float readSymbolSizeField(JsonNode node, String fieldName, float defaultValue) {
    double value = defaultValue;

    JsonNode valueNode = node.get(fieldName);
    if (valueNode != null) {
      valueNode = valueNode.get("size");
      if (valueNode != null) {
        value = valueNode.getDoubleValue();
      }
    }

    return (float)value;
  }

  /**
   * Writes the nested {"size": n} form only for positive sizes and truncates to int. So 7.9 is
   * written as 7, and a round trip through readSymbolSizeField returns 7.0.
   */
  public final static void writeSymbolSizeField(JsonGenerator jsonGenerator, String fieldName, float value)
      throws Exception {
    if (value > 0.0f) {
      jsonGenerator.writeObjectFieldStart(fieldName);
      jsonGenerator.writeNumberField("size", (int)value);
      jsonGenerator.writeEndObject();
    }
  }

  /**
   * Collects every element of the array at the current token as doubles, leaving the parser on
   * END_ARRAY. An empty array, or a parser not on START_ARRAY, gives null rather than an empty
   * array. Elements must be plain numbers.
   */
  public final static double[] readDoubleArray(JsonParser parser) throws IOException, JsonParseException {
    
    double[] values = null;
    
    if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
      ArrayList<Double> list = new ArrayList<Double>();
      
      while (parser.nextToken() != JsonToken.END_ARRAY) {
        list.add(parser.getDoubleValue());
      }
      
      if (!list.isEmpty()) {
        values = new double[list.size()];
        int idx = 0;
        
        for (Double value : list) {
          values[idx++] = value;
        }
      }
    }

    return values;
  }
  
  /**
   * Null bytes give a null parser; unlike the string and stream parsers, this one enables no
   * lenient features.
   */
  public final static JsonParser createParserFromBytes(byte[] utf8bytes) throws JsonParseException, IOException {
    return (utf8bytes == null) ? null : jsonFactory.createJsonParser(utf8bytes);
  }

  /**
   * Reads the "timeZone" member of the object at the current token, skipping every other member
   * and ending on END_OBJECT. It returns null without that member or when not on an object. An
   * unknown ID gives GMT, as TimeZone.getTimeZone does, and if the member repeats the last one
   * wins.
   */
  public static TimeZone readTimeZone(JsonParser parser) throws JsonParseException, IOException {

    TimeZone tz = null;
    
    if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
      
      while (parser.nextToken() != JsonToken.END_OBJECT) {
        String name = parser.getCurrentName();
        parser.nextToken();
        
        if ("timeZone".equals(name)) {
          tz = TimeZone.getTimeZone(parser.getText());
        } else {
          parser.skipChildren();
        }
      }
    }
    
    return tz;
  }
  
  /**
   * Same contract as readDoubleArray, reading each element as a long.
   */
  public static long[] readLongArray(JsonParser parser) throws JsonParseException, IOException {
    long[] values = null;
    
    if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
      ArrayList<Long> list = new ArrayList<Long>();
      
      while (parser.nextToken() != JsonToken.END_ARRAY) {
        list.add(parser.getLongValue());
      }
      
      if (!list.isEmpty()) {
        values = new long[list.size()];
        int idx = 0;
        
        for (Long value : list) {
          values[idx++] = value;
        }
      }
    }

    return values;
  }
  
  /**
   * Maps envelope and polygon types to the polygon tool, line and polyline to the line tool, and
   * point and multipoint to the point tool. A null or any other type gives NONE.
   */
  public final static DRAWING_TOOL drawingToolForType(Geometry.Type type) {
    
    DRAWING_TOOL tool = DRAWING_TOOL.NONE;
    if (type != null) {
      switch (type) {
        case Envelope:
        case Polygon: {
          tool = DRAWING_TOOL.POLYGON;
        }
        break;
        
        case Line:
        case Polyline: {
          tool = DRAWING_TOOL.LINE;
        }
        break;
        
        case Point:
        case MultiPoint: {
          tool = DRAWING_TOOL.POINT;
        }
        break;
        
        default: 
          tool = DRAWING_TOOL.NONE;
          break;
      }
    }

    return tool;
  }

  /**
   * Comma-joins the non-negative IDs, skipping negatives without leaving empty slots. {3, -1, 7}
   * gives "3,7", and an array of only negatives gives "". The array must not be null.
   */
  public final static String joinInts(int[] ids) {
    StringBuilder sb = new StringBuilder();
    boolean first = true;
    
    for (int id : ids) {
      if (id >= 0) {
        if (first) {
           sb.append(id);
           first = false;
        } else {
           sb.append(',');
           sb.append(id);
        }
      }
    }
    
    return sb.toString();
  }

  /**
   * Comma-joins the non-null strings, skipping nulls, so {"a", null, "b"} gives "a,b". Empty
   * strings are kept, so {"", "b"} gives ",b". The array must not be null.
   */
  public final static String joinStrings(String[] strings) {
    StringBuilder sb = new StringBuilder();
    boolean first = true;
    
    for (String s : strings) {
      if (s != null) {
        if (first) {
           sb.append(s);
           first = false;
        } else {
           sb.append(',');
           sb.append(s);
        }
      }
    }
    
    return sb.toString();
  }

}

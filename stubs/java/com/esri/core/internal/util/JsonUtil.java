// Stand-in for com.esri.core.internal.util.JsonUtil of the ArcGIS mapping SDK (ArcGIS Runtime for Android),
// which can't be had: only the members the tree calls, each handed to the tree's JsonUtils.
package com.esri.core.internal.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringWriter;
import java.util.Map;

import com.esri.core.geometry.Geometry.Type;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.Graphic;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;

public class JsonUtil {

  public static boolean isObjectStart(JsonParser parser) throws Exception { return JsonUtils.atObjectStart(parser); }

  public static boolean atObjectStart(JsonParser parser) throws Exception { return JsonUtils.atObjectStart(parser); }

  public static JsonGenerator createGenerator(StringWriter writer) throws IOException { return JsonUtils.createGenerator(writer); }

  public static Type toGeometryType(String name) { return JsonUtils.geometryTypeFromName(name); }

  public static String geometryTypeToString(Type type) { return JsonUtils.geometryTypeToName(type); }

  public static void readMap(JsonParser parser, Map<String, Object> fields) throws IOException { JsonUtils.readMapFields(parser, fields); }

  public static Graphic readGraphic(JsonParser parser) throws Exception { return JsonUtils.readGraphic(parser); }

  public static String mapToJson(Map<String, Object> fields) throws IOException { return JsonUtils.mapToJson(fields); }

  public static String graphicToJson(Graphic graphic, SpatialReference sr) throws Exception { return JsonUtils.graphicToJson(graphic, sr); }

  public static void writeSerializedMap(ObjectOutputStream oos, Map<String, Object> m) throws IOException { JsonUtils.writeMap(oos, m); }

  public static Map<String, Object> readSerializedMap(ObjectInputStream ois) throws IOException, ClassNotFoundException { return JsonUtils.readMap(ois); }
}

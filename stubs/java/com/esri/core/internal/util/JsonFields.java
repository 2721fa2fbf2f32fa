// Part of the stand-in for the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// fills a stand-in value class's fields from the JSON keys of the same name.
package com.esri.core.internal.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;

public final class JsonFields {

  private JsonFields() {
  }

  public static <T> T fill(T target, JsonParser parser) throws Exception {
    return fill(target, JsonUtils.readTree(parser));
  }

  public static <T> T fill(T target, JsonNode node) throws Exception {
    if (node == null) return target;
    for (Class<?> c = target.getClass(); c != Object.class; c = c.getSuperclass())
      for (Field f : c.getDeclaredFields()) {
        JsonNode v = node.get(f.getName());
        if (v == null || v.isNull() || Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
        f.setAccessible(true);
        Class<?> t = f.getType();
        if (t == String.class) f.set(target, v.isTextual() ? v.getTextValue() : v.toString());
        else if (t == int.class || t == Integer.class) f.set(target, v.getIntValue());
        else if (t == long.class || t == Long.class) f.set(target, v.getLongValue());
        else if (t == double.class || t == Double.class) f.set(target, v.getDoubleValue());
        else if (t == float.class || t == Float.class) f.set(target, (float) v.getDoubleValue());
        else if (t == boolean.class || t == Boolean.class) f.set(target, v.getBooleanValue());
        else if (t == String[].class) {
          List<String> l = new ArrayList<String>();
          for (JsonNode e : v) l.add(e.getTextValue());
          f.set(target, l.toArray(new String[0]));
        } else if (t == int[].class) {
          int[] a = new int[v.size()];
          for (int i = 0; i < a.length; i++) a[i] = v.get(i).getIntValue();
          f.set(target, a);
        } else if (t == SpatialReference.class) {
          f.set(target, SpatialReference.create(v.path("wkid").getIntValue()));
        } else if (t == Envelope.class) {
          f.set(target, new Envelope(v.path("xmin").getDoubleValue(), v.path("ymin").getDoubleValue(),
              v.path("xmax").getDoubleValue(), v.path("ymax").getDoubleValue()));
        } else if (t.isEnum()) {
          for (Object e : t.getEnumConstants())
            if (e.toString().equalsIgnoreCase(v.getTextValue()) || ((Enum<?>) e).name().equalsIgnoreCase(v.getTextValue())) f.set(target, e);
        }
      }
    return target;
  }
}

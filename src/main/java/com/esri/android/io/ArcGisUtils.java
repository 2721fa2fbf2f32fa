/*
 * Static helpers for the ArcGIS library. createSymbol turns a JSON symbol description into the
 * Symbol subclass named by its "type" string. updateRendererFields rewrites a renderer's field
 * names so that their case matches the layer's actual fields. getCacheDirectory picks a cache
 * folder. initialize and initialize2 both start the PlatformRuntime loader.
 */
package com.esri.android.io;

import android.content.Context;
import android.os.Build;

import com.esri.core.internal.util.PlatformRuntime;
import com.esri.core.map.Field;
import com.esri.core.renderer.ClassBreaksRenderer;
import com.esri.core.renderer.Renderer;
import com.esri.core.renderer.UniqueValueRenderer;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.SimpleFillSymbol;
import com.esri.core.symbol.SimpleLineSymbol;
import com.esri.core.symbol.SimpleMarkerSymbol;
import com.esri.core.symbol.Symbol;
import com.esri.core.symbol.TextSymbol;

import java.io.File;

import org.codehaus.jackson.JsonNode;

/**
 * This class provides utility methods for GIS library.
 *
 */
public class ArcGisUtils {

  public static final String ARCGIS_TAG = "ArcGIS";

  /**
   * Returns null for a null node, for a missing "type" member, or for an unrecognised type string;
   * any exception thrown by a symbol constructor propagates.
   */
  public static final Symbol createSymbol(JsonNode jsonNode)
      throws Exception {
    JsonNode type = null;
    if (jsonNode != null) {
      type = jsonNode.get("type");
    }
    if (type != null) {
      // In Jackson 1.x, getTextValue returns null for a non-text node, so such a type matches no
      // branch and the method falls through to return null.
      String typeValue = type.getTextValue();
      if ("esriTS".equals(typeValue)) {
        return new TextSymbol(jsonNode);
      }
      else if ("esriSMS".equals(typeValue)) {
        return new SimpleMarkerSymbol(jsonNode);
      }
      else if ("esriSLS".equals(typeValue)) {
        return new SimpleLineSymbol(jsonNode);
      }
      else if ("esriSFS".equals(typeValue)) {
        return new SimpleFillSymbol(jsonNode);
      }
      else if ("esriPMS".equals(typeValue)) {
        return new PictureMarkerSymbol(jsonNode);
      }
    }

    return null;
  }

  /**
   * Matching ignores case. For example, renderer field1 "POP" and a field named "Pop" give
   * setField1("Pop"). Because of the else-if order, each field updates at most one of field1 to
   * field3. Renderers of other types are left unchanged.
   */
  public static final void updateRendererFields(Renderer<?> renderer,
      Field[] fields) {
    if (renderer != null && fields != null) {
      if (renderer instanceof UniqueValueRenderer) {
        UniqueValueRenderer uniqueRenderer = (UniqueValueRenderer) renderer;
        for (Field field : fields) {
          if (field != null) {
            String fieldName = field.getName();
            if (fieldName.equalsIgnoreCase(uniqueRenderer.getField1())) {
              uniqueRenderer.setField1(fieldName);
            }
            else if (fieldName.equalsIgnoreCase(uniqueRenderer.getField2())) {
              uniqueRenderer.setField2(fieldName);
            }
            else if (fieldName.equalsIgnoreCase(uniqueRenderer.getField3())) {
              uniqueRenderer.setField3(fieldName);
            }
          }
        }
      }
      else if (renderer instanceof ClassBreaksRenderer) {
        ClassBreaksRenderer classBreaksRenderer = (ClassBreaksRenderer) renderer;
        for (Field field : fields) {
          if (field != null) {
            String fieldName = field.getName();
            if (fieldName.equalsIgnoreCase(classBreaksRenderer.getField())) {
              classBreaksRenderer.setField(fieldName);
            }
          }
        }
      }
    }
  }

  /**
   * Returns null below API level 8. Otherwise it prefers the external cache directory and falls
   * back to the internal one when external storage gives null.
   */
  public static final File getCacheDirectory(Context context) {
    // getExternalCacheDir needs API level 8
    if (android.os.Build.VERSION.SDK_INT < 8)
      return null;
    File cacheDir = context.getExternalCacheDir();
    if (cacheDir == null) {
      cacheDir = context.getCacheDir();
    } else if (!cacheDir.exists()) {
      // A missing external cache directory is created before it is returned.
      cacheDir.mkdirs();
    }
    return cacheDir;
  }

  /**
   * Does the same as initialize.
   */
  public static final void initialize2() {
    initialize();
  }

  public static final void initialize() {
    PlatformRuntime.getLoader().initialize();
  }

}

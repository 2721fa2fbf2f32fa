/*
 * Wraps a native message processor created for a type name, group layer handle, callback handle
 * and symbol dictionary path, and converts between its string results and Java objects. The
 * constructor obtains the native handle, and every later call passes it back. Most methods return
 * false, an empty Message or null while the handle is still -1. Message properties go to native
 * code as typed JSON and come back as typed JSON maps. getGraphic rebuilds a Graphic from a native
 * string array holding geometry, symbol and attribute JSON plus an integer.
 */
package com.esri.core.internal.symbol.advanced;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.map.Graphic;
import com.esri.core.map.GraphicUtils;
import com.esri.core.symbol.Symbol;
import com.esri.core.symbol.advanced.Message;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParser;

public class MessageProcessorInternal
{
  /**
   * -1 marks "no native processor"; processMessage, the createMessage methods and
   * getDefaultSpatialReference test for it before calling native code.
   */
  protected long handle = -1L;
  private static final String ID_KEY = "_ID";
  private static final String WKT_KEY = "_WKT";
  private static final String WKID_KEY = "_WKID";
  String typeName;
  private long groupLayerHandle;
  private long callbackHandle;
  protected String symbolDictionaryPath;
  /**
   * Cache for getMessageTypes, filled on the first call that gets a non-null native result.
   */
  private String[] messageTypes;
  private SpatialReference spatialReference = SpatialReference.create(4326);

  public MessageProcessorInternal(String typeName, long handle, long callbackHandle, String symbolDictionary) {
    this.typeName = typeName;
    this.groupLayerHandle = handle;
    this.symbolDictionaryPath = symbolDictionary;
    this.callbackHandle = callbackHandle;
    // All fields are set before the native call. If that call yields -1, the guarded methods below
    // act as no-ops.
    this.handle = nativeCreateMessageProcessor(this.typeName, this.groupLayerHandle, this.callbackHandle, this.symbolDictionaryPath);
  }

  public boolean processMessage(Message message) {
    if (this.handle == -1L) {
      return false;
    }

    // The properties map is serialized with type information. The boolean result is whatever the
    // native call reports.
    return nativeProcessMessage(this.handle, message.getID(), JsonUtils.toTypedJson(message.getProperties()));
  }

  public Message createMessageFromGraphic(Graphic graphic)
  {
    Message testMsg = new Message();
    if (this.handle == -1L) {
      return testMsg;
    }
    // The native side is queried by the graphic's uid. Only the properties are set on the returned
    // message; its ID is left as the Message constructor leaves it.
    String property = nativeCreateMessageFromGraphicID(this.handle, graphic.getUid());
    Map properties = JsonUtils.parseTypedMap(property);
    testMsg.setProperties((HashMap)properties);

    return testMsg;
  }

  public Message createMessageFromString(String id)
  {
    Message testMsg = new Message();
    if (this.handle == -1L) {
      return testMsg;
    }

    // Same as createMessageFromGraphic, but the native lookup is keyed by a message ID string
    // instead of a graphic uid.
    String property = nativeCreateMessageFrom(this.handle, id);
    Map properties = JsonUtils.parseTypedMap(property);
    testMsg.setProperties((HashMap)properties);

    return testMsg;
  }

  public SpatialReference getDefaultSpatialReference()
  {
    if (this.handle == -1L) {
      return null;
    }
    // Slot 0 holds a WKID as text and slot 1 a WKT string.
    String[] databaseWKTInfo = nativeGetDefaultSpatialReference(this.handle);
    if (databaseWKTInfo == null) {
      return null;
    }

    SpatialReference spatialReference = null;
    int wkid = Integer.parseInt(databaseWKTInfo[0]);
    String wkt = databaseWKTInfo[1];
    // For example, ["4326", ...] gives SpatialReference.create(4326), while "-1" falls back to
    // building the reference from the WKT in slot 1.
    if (wkid > -1) {
      spatialReference = SpatialReference.create(wkid);
    }
    else {
      spatialReference = SpatialReference.create(wkt);
    }
    return spatialReference;
  }

  public void setDefaultSpatialReference(SpatialReference sr) {
    nativeSetDefaultSpatialReference(this.handle, sr.getID(), sr.getText());
  }

  public long getGroupLayerHandle() {
    return this.groupLayerHandle;
  }

  public String[] getMessageTypes() {
    if (this.messageTypes == null) {
      // A null native result is cached as null, so the next call asks native code again.
      String[] types = nativeGetMessageTypes(this.handle);
      this.messageTypes = types;
    }
    return this.messageTypes;
  }

  public Graphic getGraphic(String id) {
    Geometry geo = null;
    Symbol symbol = null;
    Map attributes = null;
    HashMap properties = null;
    Graphic graphic = null;

    // A uid of 0 means native code has no graphic for this id, so null is returned before the
    // graphic strings are fetched.
    int uid = nativeGetGraphicID(this.handle, id);
    if (uid == 0) {
      return null;
    }

    // Slot layout read below: 0 is geometry JSON, 1 is symbol JSON, 2 is attribute JSON, and 4 is
    // an integer passed to createGraphicWithId.
    String[] gStrs = nativeGetGraphic(this.handle, id);
    if (gStrs.length == 0) {
      return null;
    }

    String js = gStrs[0];
    // Without geometry JSON no graphic is built at all; a missing symbol or attributes still
    // produce a graphic.
    if ((js == null) || (js.length() == 0)) {
      return null;
    }

    JsonParser parser = null;
    JsonParser geometryParser = null;
    try {
      geometryParser = JsonUtils.createParserFromString(js);
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }

    Geometry geom = GeometryEngine.jsonToGeometry(geometryParser).getGeometry();
    geo = geom;

    js = gStrs[1];
    if (js != null) {
      try
      {
        parser = JsonUtils.createParserFromString(js);
      } catch (IOException e) {
        e.printStackTrace();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    if (parser != null) {
      // readSymbolOrNull lets the graphic be created with a null symbol when the JSON holds no
      // readable symbol.
      symbol = JsonUtils.readSymbolOrNull(parser);
    }

    js = gStrs[2];
    if (js != null) {
      try {
        parser = JsonUtils.createParserFromString(js);
      } catch (IOException e) {
        e.printStackTrace();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    if (parser != null) {
      // The attribute map is parsed from the string itself rather than through the parser. When no
      // parser exists, an empty map is used instead.
      attributes = JsonUtils.parseTypedMap(js);
      properties = (HashMap)attributes;
    }
    else {
      properties = new HashMap();
    }

    int i = 0;
    try {
      // A non-numeric value in slot 4 leaves 0 and only prints the stack trace.
      i = Integer.parseInt(gStrs[4]);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // The native uid becomes the graphic's id, so later createMessageFromGraphic calls can find it
    // again.
    graphic = GraphicUtils.createGraphicWithId(uid, geo, symbol, properties, null, i);

    return graphic;
  }

  private static native long nativeCreateMessageProcessor(String typeName, long groupLayerHandle, long callbackHandle, String symbolDictionaryPath);

  private static native boolean nativeProcessMessage(long handle, String messageId, String properties);

  private static native String nativeCreateMessageFromGraphicID(long handle, int graphicId);

  private static native String nativeCreateMessageFrom(long handle, String id);

  private static native String[] nativeGetDefaultSpatialReference(long handle);

  private static native void nativeSetDefaultSpatialReference(long handle, int wkid, String wkt);

  private static native String[] nativeGetMessageTypes(long handle);

  private static native int nativeGetGraphicID(long handle, String id);

  private static native String[] nativeGetGraphic(long handle, String id);
}

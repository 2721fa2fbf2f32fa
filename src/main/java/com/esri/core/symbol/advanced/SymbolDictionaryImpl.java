/*
 * Wraps a native symbol dictionary. The constructor creates a native handle from a dictionary type
 * and path, then reads the dictionary's metadata JSON to fill the keyword list and the filter map.
 * findSymbols writes keywords and filters into a JSON request and passes it with the handle to
 * native code. Each returned name is wrapped in a SymbolProperties that calls back here for its
 * properties and image. Those two lookups go by the type name rather than the handle, and finalize
 * releases the handle when it is nonzero.
 */
package com.esri.core.symbol.advanced;

import android.graphics.Bitmap;
import android.util.Log;

import com.esri.core.internal.util.JsonUtils;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * An internal implementation of SymbolDictionary backed by a native dictionary handle.
 * 
 */
class SymbolDictionaryImpl
{
  /**
   * Handle returned by native creation; finalize releases it only when it is nonzero.
   */
  long nativeHandle;

  private SymbolDictionary.DictionaryType dictionaryType;
  private List<String> keywords =  new ArrayList<String>();
  /**
   * Filter names mapped to their allowed values, filled from metadata; the getters return these
   * live collections, so callers share and can change them.
   */
  private Map<String,List<String>> filters = new HashMap<String, List<String>>();


  public SymbolDictionaryImpl( SymbolDictionary.DictionaryType dictionaryType, String dictionaryPath )
  {

    this.dictionaryType = dictionaryType;
    nativeHandle = nativeCreateDictionary( dictionaryType.toString(), dictionaryPath);

    // ParseMetadata
    try
    {
      String metaDataStr = nativeGetMetadata (nativeHandle);
      JsonParser parser = JsonUtils.createParserFromString(metaDataStr);
      parseMetadata(parser);
    }
    catch (Exception e)
    {
      Log.w("SymbolDictionary", "Symbol dictionary fails to retrieve meta daya" + e);
    }
  }

  public List<String> getKeywords () { return keywords; }
  public Map<String,List<String>> getFilters () { return filters; }

  String getSymbolProperties(String symbolName) {
    return nativeGetSymbolProperties(dictionaryType.toString(), symbolName);
  }

  /**
   * Builds a request such as keywords ["a"] with filters {"Category": ["X","Y"]} into
   * {"keywords":["a"],"filters":[{"Category":"X"},{"Category":"Y"}]}, one object per filter value.
   * Null arguments give empty arrays. It returns null, not an empty list, when native code finds
   * no names or writing the JSON throws.
   */
  public List<SymbolProperties> findSymbols(List<String> keywords,
      Map<String, List<String>> filters) {

    StringWriter stringWriter = new StringWriter();
    List<SymbolProperties> retList = null;
    try {
      JsonGenerator jsonGenerator = JsonUtils.createGenerator(stringWriter);
      jsonGenerator.writeStartObject();
      jsonGenerator.writeArrayFieldStart("keywords");
      if (keywords != null) {
        for (String s : keywords) {
          jsonGenerator.writeString(s);
        }
      }
      jsonGenerator.writeEndArray();
      jsonGenerator.writeArrayFieldStart("filters");
      if (filters != null) {
        for (Map.Entry<String, List<String>> entry : filters.entrySet()) {
          Map.Entry<String, List<String>> filterEntry = entry;
          for (String value : filterEntry.getValue()) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeStringField(filterEntry.getKey(), value);
            jsonGenerator.writeEndObject();
          }
        }
      }
      jsonGenerator.writeEndArray();
      jsonGenerator.writeEndObject();
      // Closing flushes the generator, so the StringWriter holds the complete request before it is
      // sent to native code.
      jsonGenerator.close();

      retList = new ArrayList<SymbolProperties>();

    String []names = nativeFindSymbols(nativeHandle, stringWriter.toString());
    if ((names == null) || (names.length == 0)) {
      retList = null;
    }
    else
    {
      for (String name : names) {
        // Each result keeps a reference to this dictionary, so its properties and image are
        // fetched later through it.
        retList.add(new SymbolProperties(name, this));
      }
    }
    } catch (IOException e) {
    }
    return retList;
  }

  @Override
  protected void finalize() throws Throwable {
    super.finalize();

    if (nativeHandle != 0)
      nativeReleaseDictionary(nativeHandle);
  }
  

  /**
   * Expects metadata like {"keywords":["k1"],"filters":[{"Affiliation":["Friend","Hostile"]}]};
   * other top-level keys are skipped along with their children, and a null parser is ignored.
   */
  private void parseMetadata(JsonParser jsonParser) throws JsonParseException, IOException, Exception
  {
    if ( jsonParser == null ) return;
    if (JsonUtils.atObjectStart(jsonParser)) {
      while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
        String key = jsonParser.getCurrentName();
        jsonParser.nextToken();
        if ( "filters".equals(key) ) {
          if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
            // Each filter element must be an object holding one name with an array value. The
            // steps below move to the name, then to the array, read the array, then step onto the
            // object's closing brace so this loop sees the next element.
            while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
              jsonParser.nextToken();
              String k = jsonParser.getCurrentName();
              List<String> vals = new ArrayList<String>();
              jsonParser.nextToken();
              if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                  vals.add(jsonParser.getText());
                }
              }
              filters.put(k, vals);
              jsonParser.nextToken();
            }
          }
        }
        else if ( "keywords".equals(key) ) {
          if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
            while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
              keywords.add(jsonParser.getText());
            }
          }
        }
        else {
          jsonParser.skipChildren();
        }
      }

    }
  }
  
  boolean getSymbolImage(String symbolName, Bitmap bitmap)
  {
    return nativeGetSymbolImage(dictionaryType.toString(), symbolName, bitmap);
  }

  private static native long nativeCreateDictionary(String dictionaryType, String dictionaryPath);
  private static native void nativeReleaseDictionary(long handle);
  private native String nativeGetSymbolProperties(String dictionaryName, String symbolName);
  private native String[] nativeFindSymbols(long handle, String json);
  private native String nativeGetMetadata(long handle);
  private static native boolean nativeGetSymbolImage(String dictionaryName, String symbolName, Bitmap image);

}

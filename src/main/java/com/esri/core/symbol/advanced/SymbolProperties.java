package com.esri.core.symbol.advanced;

import android.graphics.Bitmap;

import com.esri.core.internal.util.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * The SymbolProperties object exposes all of the key-value pairs for a given Symbol.
 */
public class SymbolProperties {

  private String                      name;
  private SymbolDictionaryImpl        dictionary;

  /**
   * Both collections stay null until the first getter call parses the properties.
   */
  private ArrayList<String>           keywords;
  /**
   * Stays null if the properties hold no "values" array, so every getValues call then parses
   * again.
   */
  private HashMap<String, String>     values;

  SymbolProperties (String symbolName, SymbolDictionaryImpl dictionary) {
    this.name = symbolName;
    this.dictionary = dictionary;
  }

  /**
   * Gets the symbol name.
   * 
   * @return The symbol name.
   */
  public String getName () {
    return name;
  };

  /**
   * Gets all keywords for the symbol.
   * 
   * @return The symbol keywords.
   */
  public List<String> getKeywords () {
    if (keywords == null) {
      try {
        parseProperties();
      }
      catch (Exception e) {
        // Errors are printed and swallowed, so the result can be null.
        e.printStackTrace();
      }
    }
    return keywords;
  };

  /**
   * Gets all symbol properties as field-value pairs.
   * 
   * @return The symbol properties.
   */
  public Map<String, String> getValues () {
    if (values == null) {
      try {
        parseProperties();
      }
      catch (IOException e) {
        e.printStackTrace();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    return values;
  };

  /**
   * Gets the symbol image into the given bitmap.
   * 
   * @param bitmap The bitmap to receive the image.
   * @return Whether the image was retrieved.
   */
  public boolean getImage(Bitmap bitmap) {
    return dictionary.getSymbolImage(name, bitmap);
  };

  @Override
  public String toString () {
    return getName();
  }

  private void parseProperties () throws Exception {
    // Properties are fetched again from the dictionary on every parse.
    JsonParser jsonParser = JsonUtils.createParserFromString(dictionary.getSymbolProperties(name));
    // Leaves both collections null when the properties are not a JSON object.
    if ((jsonParser == null) || (!JsonUtils.atObjectStart(jsonParser))) {
      return;
    }
    
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String key = jsonParser.getCurrentName();
      jsonParser.nextToken();
  
      // "values" is an array of objects whose fields all go into one map. A later repeated field
      // name overwrites an earlier one, and elements that are not objects are ignored.
      if ("values".equals(key)) {
        if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
          values = new HashMap<String, String>();
          while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
            if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
              while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                String k = jsonParser.getCurrentName();
                jsonParser.nextToken();
                values.put(k, jsonParser.getText());
              }
            }
          }
        }
      }
      else if ( "keywords".equals(key)) {
        keywords = new ArrayList<String>();
        // Keywords arrive as one semicolon-separated string, e.g. "a;b;c" gives [a, b, c].
        // Trailing empty parts are dropped by split.
        for (String s : jsonParser.getText().split(";")) {
          keywords.add(s);
        }
      }
      else {
        jsonParser.skipChildren();
      }
    }
  
    if (!jsonParser.isClosed()) {
      jsonParser.close();
    }
  }
}

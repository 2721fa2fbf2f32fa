package com.esri.core.map;

import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Instances of this class are used to describe fields that has coded values. A
 * coded value domains is comprised of a set of name/code pairs, where the name
 * is the human readable value associated with a field, and the code is the
 * encoded value that is actually stored with the field.
 * 
 * 
 */
public class CodedValueDomain extends Domain {

  private static final long serialVersionUID = 1L;
  
  private Map<String, String> codedValues;

  /**
   * Constructs a coded value domain
   * @param name - the name of the domain
   * @param codedValues - Name Value pair arguments where name is the domain value name and the
   * the value, is the code, or a internal value
   */
  public CodedValueDomain(String name, Map<String, String> codedValues) {
    // The caller's map itself is kept, so later changes to it show through here.
    this.domainName = name;
    this.codedValues = codedValues;
  }

  public CodedValueDomain() {
    this.domainName = null;
    this.codedValues = null;
  }

  public Map<String, String> getCodedValues() {
    return this.codedValues;
  }

  @Override
  public String toString() {
    StringBuilder s = new StringBuilder();
    s.append("CodedValueDomain: [");
    s.append(" domainName:");
    s.append(domainName);
    s.append(" codedValues:");
    s.append(codedValues);
    s.append(" ]");

    return s.toString();
  }

  /**
   * Expects the parser on an array of {name, code} objects; anything else gives null. Codes and
   * names are both read as text, so a numeric code 1 is stored as "1".
   */
  public static CodedValueDomain fromJson(JsonParser jsonParser) throws Exception {
    CodedValueDomain result = new CodedValueDomain();
    result.codedValues = new LinkedHashMap<String, String>();
    if (jsonParser.getCurrentToken() != JsonToken.START_ARRAY)
      result = null;
    else {
      String code = null;
      String name = null;
      
      while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
        // Reset for each entry so a missing key yields null instead of the previous entry's value.
        name = null;
        code = null;
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
          String field = jsonParser.getCurrentName();
          jsonParser.nextToken();

          if (field.equals("name"))
            name = jsonParser.getText();
          else if (field.equals("code"))
            code = jsonParser.getText();          
        }
        // Keyed by code. A repeated code overwrites the earlier name but keeps its original
        // position in the LinkedHashMap.
        result.codedValues.put(code, name);
      }
    }

    return result;
  }

}

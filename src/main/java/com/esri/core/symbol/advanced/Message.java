/*
 * Holds a message as a map of named properties whose keys match regardless of case, with the
 * message ID kept in the same map under "_id". A message can be built empty, copied from another,
 * or read from a flat JSON object whose field values are stored as text.
 */
package com.esri.core.symbol.advanced;

import com.esri.core.internal.util.JsonUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class Message {
  /**
   * Both keys are lowercased before comparing, so "_ID" and "_id" address the same entry; the
   * casts mean every key must be a String, and a null key throws.
   */
  private class CaseInsensitiveComparator implements Comparator {

    public int compare(Object o1, Object o2) { return compareIgnoreCase((String) o1, (String) o2); }

    public int compareIgnoreCase(String str1, String str2) {
      String s1 = str1.toLowerCase();
      String s2 =  str2.toLowerCase();

      return s1.compareTo(s2);
    }
  }

  private static final String ID_KEY = "_id";
  private Map<String,Object> properties;

  /**
   * Constructs a default message object.
   */
  public Message() {
    properties = new TreeMap<String,Object>(new CaseInsensitiveComparator());
  }

  /**
   * Constructs a copy of a message object.
   * 
   * @param source  the source message to clone.
   */
  public Message(Message source) {
    properties = new TreeMap<String,Object>(new CaseInsensitiveComparator());
    // Entries are copied into a fresh map, so later puts on either message don't show in the
    // other, though the property values themselves are shared.
    properties.putAll(source.properties);
  }

  public Message(JsonParser parser) {
    properties = new TreeMap<String,Object>(new CaseInsensitiveComparator());

    try {
    	// If the parser is not at an object start the message stays empty; any exception is
    	// printed and whatever properties were read before it are kept.
    	if(JsonUtils.atObjectStart(parser)){
    		while(parser.nextToken() != JsonToken.END_OBJECT)
        	{
    			String name = parser.getCurrentName();
        		// Moves from the field name to its value so getText below returns the value's text
        		// rather than the name.
        		parser.nextToken();
        		if (ID_KEY.equalsIgnoreCase(name)) {
                    this.setID(parser.getText());
                } else {
                    this.setProperty(name, parser.getText());
                }
        	}
           
    	}
    } catch (JsonParseException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Returns the message's unique ID. 
   */
  public String getID() {
    Object value = properties.get(ID_KEY);
    return value != null ? value.toString() : null;
  }

  /**
   * Sets the message's unique ID.
   * 
   * @param value
   */
  public void setID(String value) {
    properties.put(ID_KEY, value);
  }

  public Map<String, Object> getProperties() {
	  // The view reflects later changes to this message but rejects writes from the caller.
	  return Collections.unmodifiableMap(properties);
  }
  
  public void setProperties(Map<String, Object> map) {
    // Clearing first also drops the ID unless the new map supplies one.
    this.properties.clear();
    this.properties.putAll(map);
  }
  
  public void addProperties(Map<String, Object> map) {
	// Keys already present, compared case-insensitively, are overwritten, so an "_ID" entry in the
	// map replaces the message ID.
	this.properties.putAll(map);
  }
  
  public Object getProperty(String key) {
    return properties.get(key);
  }


  public void setProperty(String key, Object value) {
    properties.put(key, value);
  }
  
  
  @Override
  public String toString() {
    return "Message [mID=" +
        properties.get(ID_KEY) + ", mProperties=" + properties + "]";
  }
}

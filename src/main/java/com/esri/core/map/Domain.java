package com.esri.core.map;

import com.esri.core.internal.util.JsonUtil;

import java.io.Serializable;
import java.io.StringWriter;
import java.util.Map;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Base class for field domains. Encodes permissible values a field can take
 * within a row. Domains are coded value, range or inherited domains.
 * 
 */
public abstract class Domain implements Serializable {
  private static final long serialVersionUID = 1L;
 
  protected String domainName = null;
  
  /**
   * Return the name of the domain
   * @return the name of the Domain
   */
  public String getDomainName() {
    return this.domainName;    
  }
  
  /**
   * Sets the name of the domain
   * @param name - the new name of the domain
   */
  public void setDomainName(String name) {
    this.domainName = name;
  }

  /**
   * The last of "type":"inherited", "codedValues" or "range" decides the domain kind, since each
   * one replaces dom. An object with none of them yields null.
   */
  public static Domain fromJson(JsonParser jsonParser) throws Exception {
    if (!JsonUtil.isObjectStart(jsonParser))
      return null;

    String dname = null;
    Domain dom = null;
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String field = jsonParser.getCurrentName();
      jsonParser.nextToken();

      if (field.equals("name")) {
        dname = jsonParser.getText();
      } else if (field.equals("type")) {
        String tt = jsonParser.getText();
        if(tt != null && "inherited".equals(tt))
          dom = new InheritedDomain();
      } else if (field.equals("codedValues")) {
        dom = CodedValueDomain.fromJson(jsonParser);
      } else if (field.equals("range")) {
        dom = RangeDomain.fromJson(jsonParser);
      } else
        jsonParser.skipChildren();
    }

    // Applied after the loop, so "name" may come before or after the keys that pick the kind.
    if (dom != null)
      dom.domainName = dname;

    return dom;
  }

  /**
   * Converts a domain object into the JSON format
   * @param dom - domain to decompose
   * @return - JSON string formated String
   * @throws Exception -
   */
  public static String toJson(Domain dom) throws Exception {

    StringWriter jsonst = new StringWriter();
    JsonGenerator jg = JsonUtil.createGenerator(jsonst);

    jg.writeStartObject();
    jg.writeStringField("name", dom.domainName);

    // Only RangeDomain and CodedValueDomain get a "type" and a body. Any other domain is written
    // with just its name.
    if (dom instanceof RangeDomain) {
      jg.writeStringField("type", "range");
      jg.writeFieldName("range");
      jg.writeStartObject();
      // Minimum and maximum are written as JSON numbers, not strings.
      jg.writeNumberField("minValue", ((RangeDomain) dom).getMinValue());
      jg.writeNumberField("maxValue", ((RangeDomain) dom).getMaxValue());
      jg.writeEndObject();
    } else if (dom instanceof CodedValueDomain) {
      jg.writeStringField("type", "codedValues");
      jg.writeFieldName("codedValues");
      jg.writeStartArray();
      for (Map.Entry<String, String> n : ((CodedValueDomain) dom).getCodedValues().entrySet()) {
        jg.writeStartObject();
        jg.writeStringField("name", n.getValue());
        jg.writeStringField("code", n.getKey());
        jg.writeEndObject();
      }
      jg.writeEndArray();
    }
    jg.writeEndObject(); // end of Field

    jg.close();

    return jsonst.toString();
  }

}

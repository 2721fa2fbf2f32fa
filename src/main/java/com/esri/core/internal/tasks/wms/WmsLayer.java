/*
 * Builds one WMS layer description from XML parse events passed in through startElement,
 * characters and endElement, and holds the layer's metadata and child layers. Each start event
 * pushes the tag on tagStack and opens a fresh text buffer. Characters fill that buffer, and each
 * end event pops the tag and hands the text to a helper chosen by tag name. Most helpers store a
 * value only when the stack is empty after the pop, so only outermost elements set the name,
 * title, abstract, scale range and keywords. Bounding boxes and the legend URL are read from
 * attributes at start time instead.
 */
package com.esri.core.internal.tasks.wms;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;

public class WmsLayer {

  /**
   * Tags currently open within the events this layer receives; its depth decides which elements
   * belong to this layer itself.
   */
  private Stack<String> tagStack = new Stack<String>();
  /**
   * Text of the innermost open element; it is replaced on every start and set to null after every
   * end, so text lying between elements is never kept.
   */
  private StringBuilder text = null;

  /**
   * Null until the first addChild, so a layer without children returns null from getChildren.
   */
  List<WmsLayer> children;

  String name = null;
  String title = null;
  Envelope boundingBox = null;
  SpatialReference spatialReference = null;
  String legendUrl = null;

  String abstractText = null;
  private List<String> keywords = new ArrayList<String>();
  /**
   * NaN until a MinScaleDenominator or MaxScaleDenominator element at the outermost level sets it.
   */
  double minScale = Double.NaN;
  double maxScale = Double.NaN;

  /**
   * Created lazily by addBoundingBox; stays null if no usable BoundingBox element was seen.
   */
  protected List<BoundingBox> boundingBoxes = null; 
  protected BoundingBox latLonBox = null;
  protected BoundingBox geographicBox = null;
  
  void addChild(WmsLayer child) {
    if (children == null)
      children = new ArrayList<WmsLayer>();
    children.add(child);
  }

  void setMaxScale(double maxScale) {
    this.maxScale = maxScale;
  }

  void setMinScale(double minScale) {
    this.minScale = minScale;
  }

  public List<String> getKeywords() {
    return keywords;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public String getTitle() {
    return title;
  }

  public String getLegendUrl() {
    return legendUrl;
  }

  void setBoundingBox(Envelope boundingBox) {
    this.boundingBox = boundingBox;
  }

  public Envelope getBoundingBox() {
    return boundingBox;
  }

  void setSpatialReference(SpatialReference spatialReference) {
    this.spatialReference = spatialReference;
  }

  public SpatialReference getSpatialReference() {
    return spatialReference;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setLegendUrl(String legendUrl) {
    this.legendUrl = legendUrl;
  }
  
  void addKeyword(String keyword) {
     keywords.add(keyword);
  }

  void addBoundingBox(BoundingBox boundingBox) {
    if (boundingBoxes == null)
      boundingBoxes = new ArrayList<BoundingBox>();
    boundingBoxes.add(boundingBox);
  }

  void setAbstractText(String abstractText) {
    this.abstractText = abstractText;
  }

  void setGeographicBox(BoundingBox geographicBox) {
    this.geographicBox = geographicBox;
  }
  public List<BoundingBox> getBoundingBoxes() {
    return boundingBoxes;
  }
  public BoundingBox getLatLonBox() {
    return latLonBox;  
  }
  public BoundingBox getGeographicBox() {
    return geographicBox;
  }
  void setLatLonBox(BoundingBox boundingBox) {
    this.latLonBox = boundingBox;
  }

  public void startElement(String localName, Attributes atts)
  {
    // The push happens before the attribute helpers run, so parseLegendUrl sees this tag on the
    // stack.
    tagStack.push(localName);
    text = new StringBuilder();
    // The geographic box starts with an empty envelope that the four bound elements fill in at
    // their end events.
    if ("EX_GeographicBoundingBox".equals(localName)) {
      geographicBox = new BoundingBox();
       geographicBox.setEnvelope(new Envelope());
    }
    else if ("LatLonBoundingBox".equals(localName)) {
      parseLatLonBoundingBox(atts);
    }
    else if ("BoundingBox".equals(localName)) {
      parseBoundingBox(atts);
    }
    else if ("OnlineResource".equals(localName)) {
      parseLegendUrl(atts);
    }    
  }

  public void endElement(String localName) {
    // Popping first means the size checks in the helpers test the enclosing depth: zero means the
    // tag just closed was at the outermost level.
    String tagName = tagStack.pop();
    // Name is trimmed before the empty check, so a whitespace-only name is ignored; the other
    // values are passed exactly as collected.
    if(tagName.equals("Name"))
       parseName(text.toString().trim());
    else if(tagName.equals("Title"))
       parseTitle(text.toString());
    else if(tagName.equals("Abstract"))
       parseAbstract(text.toString());
    else if(tagName.equals("westBoundLongitude"))
       parseWestLongitude(text.toString());
    else if(tagName.equals("eastBoundLongitude"))
       parseEastLongitude(text.toString());
    else if(tagName.equals("southBoundLatitude"))
       parseSouthLatitude(text.toString());
    else if(tagName.equals("northBoundLatitude"))
       parseNorthLatitude(text.toString());
    else if(tagName.equals("CRS"))
       addCrs(text.toString());
    else if(tagName.equals("SRS"))
       addSrs(text.toString());
    else if(tagName.equals("MinScaleDenominator"))
       parseMinScale(text.toString());
    else if(tagName.equals("MaxScaleDenominator"))
       parseMaxScale(text.toString());
    
    text = null;
  }

  public void characters(char[] ch, int start, int length) {
    String value = new String(ch, start, length);
    // Text for one element may arrive in several chunks, so chunks are appended rather than
    // replacing the buffer.
    if (!tagStack.isEmpty() && text != null)
      text.append(value);
  }

  private void parseBoundingBox(Attributes atts) {

    // Values are read by position: 0 is SRS, 1 is CRS, and 2 to 5 are minx, miny, maxx and maxy.
    String[] values = WmsExceptionHandler.getAttributeValues(atts, new String[] {"SRS","CRS", "minx", "miny", "maxx", "maxy"});
    BoundingBox boundingBox = new BoundingBox();
    // A present but blank SRS or CRS drops the whole box; when both are present, the CRS value is
    // applied after the SRS value.
    if(values[0] != null) {
      if(values[0].trim().equals(""))
        return;
      else 
        boundingBox.setCrs(values[0]);
    }
    if(values[1] != null) {
      if(values[1].trim().equals(""))
        return;
      else
        boundingBox.setCrs(values[1]);
    }
    // Missing coordinates leave the envelope's own defaults; a non-numeric value makes
    // Double.parseDouble throw NumberFormatException.
    Envelope envelope = new Envelope();
    if(values[2] != null)
      envelope.setXMin(Double.parseDouble(values[2]));
    if(values[3] != null)
      envelope.setYMin(Double.parseDouble(values[3]));
    if(values[4] != null)
      envelope.setXMax(Double.parseDouble(values[4]));
    if(values[5] != null)
      envelope.setYMax(Double.parseDouble(values[5]));
    boundingBox.setEnvelope(envelope);
    addBoundingBox(boundingBox);
  }

  private void parseLatLonBoundingBox(Attributes atts) {
    String[] values = WmsExceptionHandler.getAttributeValues(atts, new String[] {"minx", "miny", "maxx", "maxy"});
    BoundingBox boundingBox = new BoundingBox();
    Envelope envelope = new Envelope();
    if(values[0] != null)
      envelope.setXMin(Double.parseDouble(values[0]));
    if(values[1] != null)
      envelope.setYMin(Double.parseDouble(values[1]));
    if(values[2] != null)
      envelope.setXMax(Double.parseDouble(values[2]));
    if(values[3] != null)
      envelope.setYMax(Double.parseDouble(values[3]));
    boundingBox.setEnvelope(envelope);
    // Each LatLonBoundingBox replaces any earlier one rather than being added to a list.
    setLatLonBox(boundingBox);
  }
  private void parseLegendUrl(Attributes atts) {
      // Matches an OnlineResource at depth 3 whose parent is LegendURL, for example Style,
      // LegendURL, OnlineResource; a later match overwrites the earlier URL.
      if(tagStack.size() == 3 && tagStack.get(1).equals("LegendURL"))
        legendUrl = atts.getValue("xlink:href");
  }
  private void addCrs(String value) {
    // CRS and SRS values both go into the keywords list, and only when they close at the outermost
    // level.
    if(value != null && value.length() > 0 && tagStack.size() == 0) {
      addKeyword(value);
    }
    
  }
  private void addSrs(String value) {
    if(value != null && value.length() > 0 && tagStack.size() == 0) {
      addKeyword(value);
    }
    
  }
  private void parseMinScale(String value) {
    if(value != null && value.length() > 0 && tagStack.isEmpty()) {
      setMinScale(Double.parseDouble(value));
    }
    
  }
  private void parseMaxScale(String value) {
    if(value != null && value.length() > 0 && tagStack.size() == 0) {
      setMaxScale(Double.parseDouble(value));
    }
    
  }

  private void parseName(String value) {
    if(value != null && value.length() > 0 && tagStack.size() == 0) {
      setName(value);
    }
    
  }
  private void parseTitle(String value) {
    if(value != null && value.length() > 0 && tagStack.size() == 0) {
      setTitle(value);
    }
    
  }
  private void parseAbstract(String value) {
    if(value != null && value.length() > 0 && tagStack.size() == 0) {
      setAbstractText(value);
    }
    
  }
  /**
   * Expects geographicBox to have been created by an EX_GeographicBoundingBox start element; there
   * is no depth check, so a bound element at any depth writes into it.
   */
  void parseWestLongitude(String value) {
    if(value != null && value.length() > 0)  {
     geographicBox.getEnvelope().setXMin(Double.parseDouble(value));
    }
    
  }

  void parseEastLongitude(String value) {
    if(value != null && value.length() > 0) {
      geographicBox.getEnvelope().setXMax(Double.parseDouble(value));
    }
  }
  void parseSouthLatitude(String value) {
    if(value != null && value.length() > 0)  {
      geographicBox.getEnvelope().setYMin(Double.parseDouble(value));
    }
  }
  
  void parseNorthLatitude(String value) {
    if(value != null && value.length() > 0) {
     geographicBox.getEnvelope().setYMax(Double.parseDouble(value));
    }
  }
  
  public List<WmsLayer> getChildren() {
    return children;
  }

}

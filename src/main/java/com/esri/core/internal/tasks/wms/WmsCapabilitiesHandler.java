/*
 * Builds a WmsCapabilities object from a WMS GetCapabilities XML response as a SAX content
 * handler. startDocument creates the result object that startElement, characters and endDocument
 * fill, so parsing depends on startDocument running first. Two stacks track position: tagStack
 * holds the names of open WMS-namespace elements, and layerStack holds the open Layer elements.
 * Inside any Layer, events are forwarded to the innermost WmsLayer; outside layers, service-level
 * values such as version, keywords and titles are stored directly. At the end of the document,
 * bounding boxes are chosen from the root layer's keywords, first for the whole capabilities and
 * then for each layer in the tree.
 */
package com.esri.core.internal.tasks.wms;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;

import java.io.Serializable;
import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses the XML response of a WMS GetCapabilities request
 * The parsed content is stored in a WmsCapabilities object
 */

public class WmsCapabilitiesHandler extends WmsExceptionHandler {
  public static final String WMS_NAMESPACE = "http://www.opengis.net/wms";
  public static final String XLINK_NAMESPACE = "http://www.w3.org/1999/xlink";
	private static final long serialVersionUID = 1L;
  private WmsLayer firstLayer = null;
  private WmsCapabilities capabilities = null;
  /**
   * Names of the currently open elements in accepted namespaces, innermost on top; addKeyword,
   * handleName and the href parsers search it for enclosing tags.
   */
  private Stack<String> tagStack = new Stack<String>();
  /**
   * The innermost open Layer is on top and becomes the parent of the next Layer that opens.
   */
  private Stack<WmsLayer> layerStack = new Stack<WmsLayer>();
  /**
   * Set while a Format element opened outside any layer is still open, and cleared when that
   * element ends.
   */
  private FormatHandler formatHandler = null;

  /**
   * Returns the WmsCapabilities object containing all the information from the
   * parsed XML document
   * @return WmsCapabilities object
   */
  public WmsCapabilities getCapabilities() {
    return capabilities;
  }

  @Override
  public void startElement(String namespaceURI, String localName,
      String qName, Attributes atts) {
    // The base class receives every element, including those the namespace filter below drops.
    super.startElement(namespaceURI, localName, qName, atts);

    // Elements outside the accepted namespaces are never pushed. endElement applies the same test
    // before popping, which keeps tagStack balanced.
    if (!isWmsNamespace(namespaceURI)) {
      return;
    }

    String v = elementName(namespaceURI, localName, qName);
    tagStack.push(v);

    // A new layer becomes a child of the enclosing layer, and the first Layer seen becomes both
    // firstLayer and the root layer.
    if ("Layer".equals(v)) {
      WmsLayer l = new WmsLayer();
      if (!layerStack.isEmpty()) {
        layerStack.lastElement().addChild(l);
      }
      layerStack.push(l);

      if (firstLayer == null) {
    	firstLayer = l;
      }

      if (capabilities.getRootLayer() == null) {
        capabilities.setRootLayer(l);
      }
    } else if (!layerStack.isEmpty()) {
      layerStack.lastElement().startElement(v, atts);
    } else if ("WMS_Capabilities".equals(v)) {
      parseVersion(atts);
    } else if ("WMT_MS_Capabilities".equals(v)) {
      parseVersion(atts);
    } else if ("OnlineResource".equals(v)) {
      parseHref(atts);
    } else if ("Get".equals(v)) {
      parseOnlineResource(atts);
    } else if ("Format".equals(v)) {
      formatHandler = new FormatHandler();
    } else if (formatHandler != null) {
      formatHandler.addKeyword(v);
    }
  }

  @Override
  public void startDocument() throws SAXException {
    capabilities = new WmsCapabilities();
  }

  @Override
  public void endDocument() throws SAXException {
    // Nothing is computed when the document had no Layer. The capabilities box is searched for
    // through the root's children as well, and the per-layer boxes are applied afterwards.
    WmsLayer root = capabilities.getRootLayer();
    if (root == null) {
      return;
    }
    capabilities.setBoundingBox(findBoundingBox(root.getKeywords(), root, true, capabilities.getVersion()));

    applyBoundingBoxes(root);
  }

  /**
   * Walks the layer tree depth-first with an explicit stack, which visits children in reverse
   * order. Each layer gets the spatial reference and extent of the box chosen with the root
   * layer's keywords. A layer is left untouched when no box is found or the box's crs is null. The
   * whole walk is skipped when the root has no keywords.
   */
  private void applyBoundingBoxes(WmsLayer root) {
    if (root == null) {
      return;
    }

    if (root.getKeywords() == null || root.getKeywords().size() == 0) {
      return;
    }

    Stack<WmsLayer> nodes = new Stack<WmsLayer>();
    nodes.push(root);

    while (!nodes.isEmpty()) {
      WmsLayer n = nodes.pop();

      // find bbox and apply its spatial reference and extent to the layer
      BoundingBox bb = findBoundingBox(root.getKeywords(), n, false,
          capabilities.getVersion());
      
      if (bb != null) {
        String crs = bb.getCrs();
        if (crs != null) {
          // A result of -1 means the crs maps to no ID, so only the extent is set.
          int srid = BoundingBox.toSrid(crs);
          if (srid != -1) {
            n.setSpatialReference(SpatialReference.create(srid));
          }

          // Whether the axes are swapped depends on both the document version and the crs.
          if (BoundingBox.needsAxisSwap(capabilities.getVersion(), crs)) {
            n.setBoundingBox(BoundingBox.swapAxes(bb.getEnvelope()));
          }else{
            n.setBoundingBox(bb.getEnvelope());
          }
        }
      }

      // process children
      if (n.getChildren() != null && n.getChildren().size() > 0) {
        for (WmsLayer child : n.getChildren()) {
          nodes.push(child);
        }
      }
    }
  }

  /**
   * Picks a box for one layer and returns null when the keywords are null or empty or nothing
   * fits. If the keywords name EPSG_102100 or EPSG_3857, the order is: a box in either of those
   * CRSs, then the layer's first box, then its geographic or lat/lon box projected from 4326 to
   * 102100. Otherwise the first box is taken as it is, and a geographic or lat/lon box is used
   * only when CRS_84 or EPSG_4326 is listed. With withChildren set, the children are searched
   * depth-first and the first box found is returned.
   */
  BoundingBox findBoundingBox(List<String> keywords, WmsLayer n,
      boolean withChildren, String version) {
    BoundingBox bb = null;
    List<BoundingBox> boxes = n.getBoundingBoxes();

    if (keywords != null && keywords.size() > 0) {
      // Web Mercator keywords take precedence; otherwise the layer's first
      // bounding box is used, then its geographic box, then its lat/lon box

      if (keywords.contains(BoundingBox.EPSG_102100)
          || keywords.contains(BoundingBox.EPSG_3857)) {
        // prefer a box in one of these CRSs
        if (boxes != null && boxes.size() > 0) {
          for (BoundingBox bx : boxes) {
            if (bx.getCrs().equals(BoundingBox.EPSG_102100)
                || bx.getCrs().equals(BoundingBox.EPSG_3857)) {
              return bx;
            }
          }

          return boxes.get(0);
        }else if (n.getGeographicBox() != null) {
          // use geographic box instead
          bb = new BoundingBox();

          // The label prefers EPSG_102100 when that keyword is present, although the projection
          // always targets 102100.
          bb.setCrs((keywords.contains(BoundingBox.EPSG_102100)) ? BoundingBox.EPSG_102100
              : BoundingBox.EPSG_3857);
          bb.setEnvelope((Envelope) GeometryEngine
                  .project(n.getGeographicBox().getEnvelope(),
                      SpatialReference.create(4326),
                      SpatialReference.create(102100)));

          return bb;
        }else if (n.getLatLonBox() != null) {
          // use latlon box instead
          bb = new BoundingBox();

          bb.setCrs((keywords.contains(BoundingBox.EPSG_102100)) ? BoundingBox.EPSG_102100
              : BoundingBox.EPSG_3857);
          bb.setEnvelope((Envelope) GeometryEngine
                  .project(n.getLatLonBox().getEnvelope(),
                           SpatialReference.create(4326),
                           SpatialReference.create(102100)));

          return bb;
        }else if (withChildren) {
          // find in the children
          if (n.getChildren() != null && n.getChildren().size() > 0) {
            for (int i = 0; i < n.getChildren().size(); i++) {
              BoundingBox ret = findBoundingBox(keywords, n.getChildren()
                  .get(i), true, version);

              if (ret != null) {
                return ret;
              }
            }

            return null;
          }else{
            return null;
          }
        }else{
          return null;
        }
      } else if (boxes != null && boxes.size() > 0) {
        return boxes.get(0);
      }else if (n.getGeographicBox() != null) {
        // Example: keywords holding EPSG_4326 but not CRS_84, with version "1.3.0", give a box
        // labelled EPSG_4326 whose envelope has its axes swapped. When CRS_84 is present, the
        // envelope is kept as it is.
        if (keywords.contains(BoundingBox.CRS_84)
            || keywords.contains(BoundingBox.EPSG_4326)) {
          bb = new BoundingBox();
          bb.setCrs((keywords.contains(BoundingBox.CRS_84)) ? BoundingBox.CRS_84
              : BoundingBox.EPSG_4326);

          // without CRS_84, the axes are swapped for version 1.3.0
          bb.setEnvelope((keywords.contains(BoundingBox.CRS_84)) ? n
              .getGeographicBox().getEnvelope()
              : ((version.equals("1.3.0")) ? BoundingBox.swapAxes(n
                  .getGeographicBox().getEnvelope()) : n.getGeographicBox()
                  .getEnvelope()));
        } else {
          return null;
        }

        return bb;
      }else if (n.getLatLonBox() != null) {
        if (keywords.contains(BoundingBox.CRS_84)
            || keywords.contains(BoundingBox.EPSG_4326)) {
          bb = new BoundingBox();
          bb.setCrs((keywords.contains(BoundingBox.CRS_84)) ? BoundingBox.CRS_84
              : BoundingBox.EPSG_4326);

          // without CRS_84, the axes are swapped for version 1.3.0
          bb.setEnvelope((keywords.contains(BoundingBox.CRS_84)) ? n
              .getLatLonBox().getEnvelope()
              : ((version.equals("1.3.0")) ? BoundingBox.swapAxes(n
                  .getLatLonBox().getEnvelope()) : n.getLatLonBox()
                  .getEnvelope()));
        } else {
          return null;
        }

        return bb;
      }else if (withChildren) {
        // find in the children
        if (n.getChildren() != null && n.getChildren().size() > 0) {
          for (int i = 0; i < n.getChildren().size(); i++) {
            BoundingBox ret = findBoundingBox(keywords, n.getChildren().get(i),
                true, version);

            if (ret != null) {
              return ret;
            }
          }

          return null;
        }else{
          return null;
        }
      } else {
        return null;
      }
    }
    // This line is reached only when the keywords are null or empty, and bb is still null there.
    return bb;
  }

  @Override
  public void endElement(String namespaceURI, String localName, String qName) {
    super.endElement(namespaceURI, localName, qName);

    if (!isWmsNamespace(namespaceURI)) {
      return;
    }

    // Each accepted end tag pops the name that its start tag pushed.
    String v = tagStack.pop();

    if ("Layer".equals(v)) {
      layerStack.pop();
    } else if (!layerStack.isEmpty()) {
      WmsLayer l = layerStack.lastElement();
      l.endElement(v);
    } else if ("Format".equals(v)) {
      formatHandler = null;
    }
  }

  @Override
  public void characters(char[] ch, int start, int length) {
    super.characters(ch, start, length);

    // Outside layers, the text is trimmed and routed by the innermost open tag; inside layers, the
    // untrimmed characters go to the current layer. SAX may split one text node over several
    // calls, and each call is handled on its own.
    String s = new String(ch, start, length).trim();

    if (layerStack.isEmpty()) {
      if (!tagStack.isEmpty()) {
        String tag = tagStack.lastElement();

        if (tag.equals("Format")) {
          addKeyword(s);
        } else if (tag.equals("Name")) {
          handleName(s);
        } else if (tag.equals("Title")) {
          handleTitle(s);
        } else if (tag.equals("Abstract")) {
          handleAbstract(s);
        }
      }
    } else {
      layerStack.lastElement().characters(ch, start, length);
    }
  }

  /**
   * Besides the WMS namespace, this accepts the empty namespace URI and the XLink namespace.
   */
  private boolean isWmsNamespace(String namespace) {
    return WMS_NAMESPACE.equals(namespace) || "".equals(namespace)
        || XLINK_NAMESPACE.equals(namespace);
  }

  /**
   * Empty text is ignored, and a keyword is kept only when a GetMap or Map element is open at any
   * depth.
   */
  void addKeyword(String k) {
    if (k == null || k.length() <= 0) {
      return;
    }

    if (tagStack.contains("GetMap") || tagStack.contains("Map")) {
      capabilities.addKeyword(k);
    }
  }

  /**
   * Only text under a Service element counts. The three handlers store Name, Title and Abstract
   * through setCrs, setDescription and setFormat respectively, and a later value overwrites an
   * earlier one.
   */
  private void handleName(String n) {
    if (n == null || n.length() <= 0) {
      return;
    }

    if (tagStack.contains("Service")) {
      capabilities.setCrs(n);
    }
  }

  private void handleTitle(String t) {
    if (t == null || t.length() <= 0) {
      return;
    }

    if (tagStack.contains("Service")) {
      capabilities.setDescription(t);
    }
  }

  private void handleAbstract(String a) {
    if (a == null || a.length() <= 0) {
      return;
    }

    if (tagStack.contains("Service")) {
      capabilities.setFormat(a);
    }
  }

  /**
   * Only the version attribute is stored, and only when it is not blank.
   */
  private void parseVersion(Attributes attrs) {
    String[] attrValues = getAttributeValues(attrs, new String[] { "version",
        "updateSequence" });
    if ((attrValues[0] != null) && (attrValues[0].trim().length() > 0)) {
      capabilities.setVersion(attrValues[0]);
    }
  }

  /**
   * This method and parseOnlineResource both store a trimmed value through setTitle, but only
   * inside GetMap or Map, so the last match in the document wins.
   */
  private void parseHref(Attributes attrs) {
    String h = getAttributeValue(attrs, "href");

    if ((h != null) && (h.trim().length() > 0)) {
      h = h.trim();

      if (tagStack.contains("GetMap") || tagStack.contains("Map")) {
        capabilities.setTitle(h);
      }
    }
  }

  private void parseOnlineResource(Attributes attrs) {
    String h = getAttributeValue(attrs, "onlineResource");

    if ((h != null) && (h.trim().length() > 0)) {
      h = h.trim();

      if (tagStack.contains("GetMap") || tagStack.contains("Map")) {
        capabilities.setTitle(h);
      }
    }
  }
  
  /**
   * Returns the first parsed Layer
   * @return WmsLayer object
   */
  public WmsLayer getFirstLayer() {
    return firstLayer;
  }

  /**
   * Lets startElement route element names found inside Format to the outer addKeyword, which
   * applies the same GetMap or Map check.
   */
  class FormatHandler implements Serializable{
	private static final long serialVersionUID = 1L;
    public void addKeyword(String k) {
      WmsCapabilitiesHandler.this.addKeyword(k);
    }
  }
}

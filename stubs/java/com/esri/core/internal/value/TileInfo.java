// Stand-in for com.esri.core.internal.value.TileInfo of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.internal.value;

import java.util.ArrayList;
import java.util.List;

import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtils;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;

/** A tiled service's tiling scheme: tile size, dpi, origin, spatial reference and levels. */
public class TileInfo {

  public SpatialReference spatialReference;
  public List<LevelOfDetail> levelOfDetails = new ArrayList<LevelOfDetail>();
  public Point origin;
  public int dpi = 96;
  public int tileWidth = 256;
  public int tileHeight = 256;

  public static TileInfo parse(JsonParser parser) throws Exception {
    JsonNode n = JsonUtils.readTree(parser);
    TileInfo t = new TileInfo();
    t.tileWidth = n.path("cols").getIntValue();
    t.tileHeight = n.path("rows").getIntValue();
    if (n.has("dpi")) t.dpi = n.path("dpi").getIntValue();
    if (n.has("origin")) t.origin = new Point(n.path("origin").path("x").getDoubleValue(), n.path("origin").path("y").getDoubleValue());
    if (n.has("spatialReference")) t.spatialReference = SpatialReference.create(n.path("spatialReference").path("wkid").getIntValue());
    for (JsonNode lod : n.path("lods")) {
      JsonParser p = JsonUtils.createParserFromString(lod.toString());
      p.nextToken();
      t.levelOfDetails.add(LevelOfDetail.parse(p));
    }
    return t;
  }
}

package com.esri.android.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;

import com.esri.android.map.ags.ArcGISLocalTiledLayer;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.SimpleFillSymbol;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testutil.AppRun;

/**
 * The map SDK's MapView, ArcGISLocalTiledLayer and GraphicsLayer run on the stand-in of its native
 * runtime (stubs/native/runtimecore_java.c + com.esri.runtime), with the basemap the app ships in
 * assets/Mapfile/MapData.zip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapRuntimeStandInTest {

  private MapView map;
  private String layersUrl;

  @Before
  public void openMap() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    File dir = new File(activity.getFilesDir(), "nss");
    try (InputStream in = activity.getAssets().open("Mapfile/MapData.zip"); ZipInputStream zip = new ZipInputStream(in)) {
      for (ZipEntry e; (e = zip.getNextEntry()) != null;) {
        File f = new File(dir, e.getName());
        if (e.isDirectory()) continue;
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
          byte[] b = new byte[8192];
          for (int n; (n = zip.read(b)) > 0;) out.write(b, 0, n);
        }
      }
    }
    layersUrl = "file:///" + new File(dir, "MapData/Layers").getAbsolutePath();
    map = new MapView(activity);
    activity.setContentView(map);
  }

  @Test
  public void graphicsLayerAddsReadsBackAndRemovesGraphics() {
    map.addLayer(new ArcGISLocalTiledLayer(layersUrl));
    GraphicsLayer layer = new GraphicsLayer();
    map.addLayer(layer);
    assertTrue(AppRun.waitFor(() -> map.isLoaded(), 20000));

    Polygon area = new Polygon();
    area.startPath(new Point(118.73, 31.89));
    area.lineTo(new Point(118.75, 31.89));
    area.lineTo(new Point(118.75, 31.91));
    area.lineTo(new Point(118.73, 31.91));
    area.closeAllPaths();
    Map<String, Object> attributes = new HashMap<String, Object>();
    attributes.put("name", "Buddha Top Palace");
    attributes.put("spotId", 7);
    int id = layer.addGraphic(new Graphic(area, new SimpleFillSymbol(Color.RED), attributes, 3));
    int other = layer.addGraphic(new Graphic(new Point(118.70, 31.80), new SimpleFillSymbol(Color.BLUE)));
    assertEquals(2, layer.getNumberOfGraphics());

    Graphic back = layer.getGraphic(id);
    assertEquals("Buddha Top Palace", back.getAttributeValue("name"));
    assertEquals(7, back.getAttributeValue("spotId"));
    assertEquals(3, back.getDrawOrder());
    // the geometry comes back whole: the app's point-in-area test works on it
    SpatialReference wgs84 = SpatialReference.create(4326);
    assertTrue(GeometryEngine.within(new Point(118.74, 31.90), back.getGeometry(), wgs84));
    assertEquals(0.01, GeometryEngine.distance(new Point(118.76, 31.90), back.getGeometry(), wgs84), 1e-9);

    layer.removeGraphic(id);
    assertNull(layer.getGraphic(id));
    assertEquals(1, layer.getNumberOfGraphics());
    assertEquals(other, layer.getGraphicIDs()[0]);
    layer.removeAll();
    assertEquals(0, layer.getNumberOfGraphics());
  }
}

// Stand-in for com.esri.runtime.ArcGISRuntime of the ArcGIS mapping SDK (its Java SE runtime loader), which
// can't be had. PlatformRuntime's SE loader calls initialize() by reflection: it loads the stand-in native
// library libruntimecore_java (stubs/native/runtimecore_java.c) and has it bind the native methods of the
// SDK classes to the Java dispatchers in this package, which keep the map state and draw nothing.
package com.esri.runtime;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class ArcGISRuntime {

  private static final String LIBRARY = "runtimecore_java";

  /** SDK class with native methods, and the dispatcher its natives go to (same order as the C tables). */
  private static final String[][] GROUPS = {
      {"com.esri.android.map.MapSurface", "MapNatives"},
      {"com.esri.android.map.Layer", "LayerNatives"},
      {"com.esri.android.map.TiledLayer", "LayerNatives"},
      {"com.esri.android.map.ags.ArcGISLocalTiledLayer", "LayerNatives"},
      {"com.esri.android.map.GraphicsLayer", "GraphicsNatives"},
      {"com.esri.android.map.GroupLayer", "LayerNatives"},
      {"com.esri.core.geometry.GeometryEngineCore", "GeometryNatives"},
      {"com.esri.core.geometry.AreaUnit", "GeometryNatives"},
      {"com.esri.android.map.DynamicLayer", "LayerNatives"},
      {"com.esri.android.map.TiledServiceLayer", "LayerNatives"},
      {"com.esri.core.renderer.DictionaryRenderer", "SymbolNatives"},
      {"com.esri.core.symbol.advanced.SymbolDictionaryImpl", "SymbolNatives"},
      {"com.esri.core.internal.symbol.advanced.MessageProcessorInternal", "SymbolNatives"}};

  private static boolean initialized;

  private ArcGISRuntime() {
  }

  private static native int register(int group, Class<?> target, Class<?> dispatcher);

  public static synchronized void initialize() throws Exception {
    if (initialized) return;
    initialized = true;
    load();
    ClassLoader loader = ArcGISRuntime.class.getClassLoader();
    for (int i = 0; i < GROUPS.length; i++) {
      Class<?> target = Class.forName(GROUPS[i][0], false, loader);
      Class<?> dispatcher = Class.forName("com.esri.runtime." + GROUPS[i][1], false, loader);
      if (register(i, target, dispatcher) < 0) throw new IllegalStateException("cannot bind the natives of " + GROUPS[i][0]);
    }
  }

  /** A library can belong to one class loader only; another loader (a second test sandbox) gets a copy. */
  private static void load() throws Exception {
    try {
      System.loadLibrary(LIBRARY);
    } catch (UnsatisfiedLinkError e) {
      if (e.getMessage() == null || !e.getMessage().contains("another classloader")) throw e;
      String name = System.mapLibraryName(LIBRARY);
      for (String dir : System.getProperty("java.library.path").split(File.pathSeparator)) {
        File lib = new File(dir, name);
        if (!lib.isFile()) continue;
        File copy = File.createTempFile("runtimecore_java", ".so");
        copy.deleteOnExit();
        try (InputStream in = Files.newInputStream(lib.toPath())) {
          Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        System.load(copy.getAbsolutePath());
        return;
      }
      throw e;
    }
  }
}

// Stand-in for com.esri.core.internal.util.EngineInitializer of the ArcGIS mapping SDK (ArcGIS Runtime for
// Android), which can't be had: loads the native runtime through PlatformRuntime's loader, once.
package com.esri.core.internal.util;

public class EngineInitializer {

  private static final EngineInitializer INSTANCE = new EngineInitializer();
  private boolean initialized;

  public static EngineInitializer getInstance() { return INSTANCE; }

  public synchronized void initialize() {
    if (!initialized) {
      PlatformRuntime.getLoader().initialize();
      initialized = true;
    }
  }
}

package com.esri.core.internal.util;

/**
 * Initialization operations for a particular platform.
 */

public interface NativeLoader {

  /**
   * Platform-specific native setup; PlatformRuntime picks the implementation.
   */
  void initialize();

  @Deprecated
  boolean isSE();
}

/*
 * Chooses a NativeLoader and a platform version string once, when the class loads, based on the
 * running JVM. On a Dalvik VM the loader loads the native runtime library itself. On other VMs it
 * calls a static initialize method found by reflection, so the called class need not be present at
 * compile time.
 */
package com.esri.core.internal.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runtime utilities specific to a particular installed platform.
 */
public final class PlatformRuntime {

  private final static String LIBRARY_NAME = "runtimecore_java";
  public static String version = "ArcGIS.JavaSE.10.1.1";

  /**
   * Synchronized, but loader is assigned only in the static initializer, which completes before
   * this method can run.
   */
  public final synchronized static NativeLoader getLoader() {
    return loader;
  }

  private static NativeLoader loader;
  static {
    String vm_name = System.getProperty("java.vm.name");
    if (null != vm_name && vm_name.equalsIgnoreCase("Dalvik")) {
      // we are on android vm = Dalvik
      version = "ArcGIS.Android.10.1.1";
      loader = new NativeLoader() {

        // compareAndSet lets only the first initialize call load the library, even across threads.
        private final AtomicBoolean initialized = new AtomicBoolean(false);

        @Override
        @Deprecated
        public boolean isSE() {
          return false;
        }

        @Override
        public void initialize() {
          // on android, load the native runtime library only once
          if (initialized.compareAndSet(false, true)) {
            System.loadLibrary(LIBRARY_NAME);
          }
        }

      };
    }

    else {

      loader = new NativeLoader() {

        @Override
        @Deprecated
        public boolean isSE() {
          return true;
        }

        @Override
        public void initialize() {
          // Every reflection failure, and any exception thrown inside initialize as an
          // InvocationTargetException, is printed and swallowed, so callers get no error.
          try {
            java.lang.Class<?> cls =
                java.lang.Class.forName("com.esri.runtime.ArcGISRuntime");
            Method m = cls.getMethod("initialize");
            m.invoke(null);
          } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
          } catch (IllegalAccessException ex) {
            ex.printStackTrace();
          } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
          } catch (InvocationTargetException ex) {
            ex.printStackTrace();
          } catch (SecurityException ex) {
            ex.printStackTrace();
          } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
          }
        }
      };
    }

  }

}

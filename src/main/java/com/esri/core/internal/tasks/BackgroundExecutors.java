/*
 * Holds three process-wide static executors created when the class loads: two fixed pools of
 * threadCount (5) threads each and one single-thread executor. Changing threadCount later does not
 * resize them.
 */
package com.esri.core.internal.tasks;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutors
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  static short threadCount = 5;

  public static ExecutorService defaultPool = Executors.newFixedThreadPool(threadCount);
  public static ExecutorService backgroundPool = Executors.newFixedThreadPool(threadCount);
  public static ExecutorService singleThreadPool = Executors.newSingleThreadExecutor();
}

/*
 * Per-instance pair of fixed five-thread pools, unlike the static ones in BackgroundExecutors,
 * which shutdownPools can tear down. Shutdown runs under the instance lock. The finally shuts down
 * the background pool even if the default pool's shutdown throws.
 */
package com.esri.core.internal.tasks;

import java.io.Serializable;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class TaskExecutorPools
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  static short threadCount = 5;
  public final ThreadPoolExecutor defaultPool;
  public final ThreadPoolExecutor backgroundPool;

  public TaskExecutorPools()
  {
    this.defaultPool = ((ThreadPoolExecutor)Executors.newFixedThreadPool(threadCount));
    this.backgroundPool = ((ThreadPoolExecutor)Executors.newFixedThreadPool(threadCount));
  }

  public void shutdownPools() {
    synchronized (this) {
      try {
        // The discard policy makes tasks submitted after shutdown vanish silently instead of
        // throwing RejectedExecutionException. shutdownNow then interrupts running tasks.
        this.defaultPool.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
        this.defaultPool.shutdownNow();
      } finally {
        this.backgroundPool.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
        this.backgroundPool.shutdownNow();
      }
    }
  }
}

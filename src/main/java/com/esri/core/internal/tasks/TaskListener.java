/*
 * Callback contract for CallableTask: onError reports a failure, then onCompletion delivers the
 * final state, one of the constants below, with the result.
 */
package com.esri.core.internal.tasks;

public abstract interface TaskListener<V>
{
  public static final short ON_ERROR = -1;
  public static final short ON_CANCEL = 0;
  public static final short ON_OK = 1;

  public abstract void onCompletion(short state, V result);

  public abstract void onError(Throwable throwable);
}

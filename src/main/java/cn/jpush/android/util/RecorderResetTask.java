/*
 * Marks JRecorder inactive, logs, then processes the shared instance.
 */
package cn.jpush.android.util;

final class RecorderResetTask
  implements Runnable
{
  @Override
  public final void run()
  {
    JRecorder.setActive(false);
    Logger2.logInfo();
    JRecorder.process(JRecorder.instance);
  }
}

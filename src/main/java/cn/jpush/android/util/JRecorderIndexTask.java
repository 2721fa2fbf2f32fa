/*
 * Passes its stored index to the stored recorder's handleIndex on whichever thread runs it.
 */
package cn.jpush.android.util;

final class JRecorderIndexTask
  implements Runnable
{
  final int index;
  final JRecorder recorder;

  JRecorderIndexTask(JRecorder recorder, int index)
  {
    this.recorder = recorder;
    this.index = index;
  }

  @Override
  public final void run()
  {
    this.recorder.handleIndex(this.index);
  }
}

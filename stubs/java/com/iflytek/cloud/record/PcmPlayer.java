// Stand-in for iFlytek MSC's com.iflytek.cloud.record.PcmPlayer (the SDK can't be had): only what
// PcmPlayerHandler uses, the listener it reports error (0), paused (1), resumed (2), progress (3)
// and stopped (4) to, and the total length of the sound being played.
package com.iflytek.cloud.record;

import com.iflytek.cloud.speech.SpeechError;

public class PcmPlayer {
	public interface PcmPlayerListener {
		void onError(SpeechError error);

		void onPaused();

		void onResumed();

		void onProgress(int percent, int beginPos, int endPos);

		void onStopped();
	}

	PcmPlayerListener listener;
	int totalProgress;
}

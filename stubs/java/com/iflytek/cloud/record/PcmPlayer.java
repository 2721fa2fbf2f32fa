// Stand-in for iFlytek MSC's com.iflytek.cloud.record.PcmPlayer (the SDK can't be had): plays
// 16-bit mono PCM through an AudioTrack on its own thread and reports error (0), paused (1),
// resumed (2), progress (3) and stopped (4) to its listener through PcmPlayerHandler.
package com.iflytek.cloud.record;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Looper;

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
	private final PcmPlayerHandler handler = new PcmPlayerHandler(this, Looper.getMainLooper());
	private volatile boolean paused, stopped;

	public void play(final byte[] pcm, final int sampleRate, PcmPlayerListener l) {
		listener = l;
		totalProgress = pcm.length;
		stopped = paused = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				int min = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
				AudioTrack track;
				try {
					track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
							AudioFormat.ENCODING_PCM_16BIT, Math.max(min, 1024), AudioTrack.MODE_STREAM);
					track.play();
				} catch (RuntimeException e) {
					handler.obtainMessage(0, new SpeechError(20015, "audio device: " + e.getMessage())).sendToTarget();
					return;
				}
				int pos = 0;
				while (pos < pcm.length && !stopped) {
					if (paused) {
						try { Thread.sleep(50); } catch (InterruptedException e) { break; }
						continue;
					}
					int n = Math.min(Math.max(min, 1024), pcm.length - pos);
					track.write(pcm, pos, n);
					pos += n;
					handler.obtainMessage(3, pos * 100 / pcm.length, pos).sendToTarget();
				}
				track.release();
				handler.sendEmptyMessage(4);
			}
		}).start();
	}

	public void pause() {
		if (!paused && !stopped) { paused = true; handler.sendEmptyMessage(1); }
	}

	public void resume() {
		if (paused && !stopped) { paused = false; handler.sendEmptyMessage(2); }
	}

	public void stop() {
		stopped = true;
	}
}

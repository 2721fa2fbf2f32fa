// Stand-in for velvalia's TTSEngine, the JNI class of the native jTTS speech engine (library and
// voice data can't be had). It keeps one session per handle with its parameters and callbacks.
// jtTTSSynthesize pulls the text through the input callback until it reports size 0, then pushes
// 16 kHz 16-bit mono PCM through the output callback in 100 ms chunks: per character a tone burst
// (a pause for spaces and punctuation), so the length follows the text. Parameters 0 volume,
// 1 speed and 2 pitch (-32768..32767, 0 normal) scale loudness, length and tone.
package com.velvalia.ejtts;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class TTSEngine {
	public static final int ERR_NONE = 0, ERR_INVALIDHANDLE = 2, ERR_INVALIDPARAM = 3, ERR_INPUTPARAM = 4;
	static final int SAMPLE_RATE = 16000, CHUNK_BYTES = SAMPLE_RATE / 10 * 2;

	private static final class Session {
		final Map<Integer, Long> params = new HashMap<Integer, Long>();
		ITTSInputTextProc input;
		ITTSOutputVoiceProc output;
		ITTSProgressProc progress;
		String backAudio;
		volatile boolean stop;

		long param(int id) {
			Long v = params.get(id);
			return v == null ? 0 : v;
		}
	}

	private static final AtomicLong nextHandle = new AtomicLong(0x1000);
	private static final Map<Long, Session> sessions = new HashMap<Long, Session>();

	private static synchronized Session session(long handle) {
		return sessions.get(handle);
	}

	public static synchronized int jtTTSInit(String cnLib, String enLib, String dmLib, LongInt handle) {
		if (handle == null) return ERR_INPUTPARAM;
		handle.nValue = nextHandle.incrementAndGet();
		Session s = new Session();
		s.params.put(3, 936L);
		sessions.put(handle.nValue, s);
		return ERR_NONE;
	}

	public static synchronized int jtTTSEnd(long handle) {
		Session s = sessions.remove(handle);
		if (s == null) return ERR_INVALIDHANDLE;
		s.stop = true;
		return ERR_NONE;
	}

	public static int jtTTSSetParam(long handle, int id, long value) {
		Session s = session(handle);
		if (s == null) return ERR_INVALIDHANDLE;
		if (id < 0 || id > 20) return ERR_INVALIDPARAM;
		synchronized (s) {
			s.params.put(id, value);
		}
		return ERR_NONE;
	}

	public static int jtTTSGetParam(long handle, int id, LongInt value) {
		Session s = session(handle);
		if (s == null) return ERR_INVALIDHANDLE;
		if (id < 0 || id > 20 || value == null) return ERR_INVALIDPARAM;
		synchronized (s) {
			value.nValue = s.param(id);
		}
		return ERR_NONE;
	}

	public static int jtTTSSetInputTextCB(long handle, ITTSInputTextProc cb) {
		Session s = session(handle);
		if (s == null) return ERR_INVALIDHANDLE;
		s.input = cb;
		return ERR_NONE;
	}

	public static int jtTTSSetOutputVoiceCB(long handle, ITTSOutputVoiceProc cb) {
		Session s = session(handle);
		if (s == null) return ERR_INVALIDHANDLE;
		s.output = cb;
		return ERR_NONE;
	}

	public static int jtTTSSetProgessCB(long handle, ITTSProgressProc cb) {
		Session s = session(handle);
		if (s == null) return ERR_INVALIDHANDLE;
		s.progress = cb;
		return ERR_NONE;
	}

	public static int jtTTSSetBackAudio(long handle, String path) {
		Session s = session(handle);
		if (s == null) return ERR_INVALIDHANDLE;
		s.backAudio = path;
		return ERR_NONE;
	}

	public static int jtTTSSynthStop(long handle) {
		Session s = session(handle);
		if (s == null) return ERR_INVALIDHANDLE;
		s.stop = true;
		return ERR_NONE;
	}

	public static int jtTTSSynthesize(long handle) {
		Session s = session(handle);
		if (s == null) return ERR_INVALIDHANDLE;
		if (s.input == null || s.output == null) return ERR_INPUTPARAM;
		s.stop = false;
		// pull the whole text
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		while (true) {
			ByteBuffer in = new ByteBuffer();
			in.arrBytes = new byte[1024];
			LongInt size = new LongInt();
			s.input.callBackProc(in, size);
			if (size.nValue <= 0) break;
			text.write(in.arrBytes, 0, (int) Math.min(size.nValue, in.arrBytes.length));
		}
		Charset cs = Charset.forName(s.param(3) == 65001 ? "UTF-8" : "GBK");
		String str = new String(text.toByteArray(), cs);
		double speed = Math.pow(2, s.param(1) / 32768.0);
		double gain = Math.min(1.0, 0.3 * Math.pow(2, s.param(0) / 32768.0));
		double freq = 220 * Math.pow(2, s.param(2) / 32768.0);
		int perChar = (int) (SAMPLE_RATE * 0.2 / speed);
		// push the voice
		byte[] chunk = new byte[CHUNK_BYTES];
		int fill = 0, bytePos = 0;
		for (int i = 0; i < str.length() && !s.stop; i++) {
			char c = str.charAt(i);
			int charBytes = String.valueOf(c).getBytes(cs).length;
			if (s.progress != null) s.progress.callBackProc(bytePos, charBytes);
			bytePos += charBytes;
			boolean voiced = Character.isLetterOrDigit(c);
			for (int n = 0; n < perChar && !s.stop; n++) {
				double v = voiced && n < perChar * 4 / 5 ? gain * Math.sin(2 * Math.PI * freq * n / SAMPLE_RATE) : 0;
				short sample = (short) (v * Short.MAX_VALUE);
				chunk[fill++] = (byte) sample;
				chunk[fill++] = (byte) (sample >> 8);
				if (fill == chunk.length) {
					fill = 0;
					if (push(s, handle, chunk, chunk.length)) return ERR_NONE;
				}
			}
		}
		if (fill > 0 && !s.stop) push(s, handle, chunk, fill);
		return ERR_NONE;
	}

	/** Hands one chunk to the output callback; true when synthesis was stopped. */
	private static boolean push(Session s, long handle, byte[] chunk, int size) {
		ByteBuffer out = new ByteBuffer();
		out.arrBytes = chunk.clone();
		s.output.callBackProc(handle, out, size);
		return s.stop;
	}
}

/*
 * Drives a native text-to-speech engine through TTSEngine. init starts the engine, keeps a copy of
 * its handle and sets up an AudioBuffer. run, as a Runnable thread body, then registers callbacks
 * and blocks in jtTTSSynthesize while OutputBuffer pushes each voice chunk into that buffer;
 * playToFile instead routes chunks to OutPutWavFile, which writes a WAV file and rewrites its
 * header at the end. The volatile status field is the shared control channel: pause, resume and
 * stop only change it, and the engine's output callback polls it to sleep, end synthesis or pass
 * audio on. Text reaches the engine through the TextInputCB fed by setText or replaced by
 * setTextCB.
 */
package com.velvalia.ejttsplayer;

import android.util.Log;

import com.velvalia.ejtts.ByteBuffer;
import com.velvalia.ejtts.ITTSOutputVoiceProc;
import com.velvalia.ejtts.ITTSProgressProc;
import com.velvalia.ejtts.LongInt;
import com.velvalia.ejtts.TTSEngine;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class AndroidSynthesizer implements Runnable {
	final String TAG = "AndroidSynthesizer";
	
	public final int TTS_PLAYER_PLAY_ASYNC 					= 0;
	public final int TTS_PLAYER_PLAY_SYNC 					= 1;
	
	public final int TTS_PLAYER_STOP_ASYNC 				=	0;
	public final int TTS_PLAYER_STOP_BLOCK 				= 1;
	
	public final int TTS_PLAYER_NOT_INIT 					= 0;
	public final int TTS_PLAYER_IDLE 						= 1;
	public final int TTS_PLAYER_SYNTHESIZING 			= 2;
	public final int TTS_PLAYER_PLAYING 					= 3;
	public final int TTS_PLAYER_PAUSE 						= 4;
	public final int TTS_PLAYER_STOPPING 					= 5;

	/**
	 * Written under the object lock by setStatus but read without it elsewhere; volatile makes
	 * each change visible to the engine callback thread.
	 */
	private 
	volatile int status = TTS_PLAYER_NOT_INIT;
	
	AudioBuffer mAudioBuffer = null;
	TextInputCB 	itText = null;

	public AndroidSynthesizer() {
		itText = new TextInputCB();
	}
	
	public AndroidSynthesizer(AudioBuffer	ab) {
		mAudioBuffer = ab;
		itText = new TextInputCB();
	}	

	public int init(String cnLibPath, String enLibPath, String dmLibPath, LongInt liEngineHandle) {
		int errCode = TTSEngine.jtTTSInit(cnLibPath, enLibPath, dmLibPath, liEngineHandle);
		if (0 != errCode) {
			System.out.print("jtTTSInit err = " + errCode);

		}
		// This private copy is what run and OutputBuffer.callBackProc use, so init must finish
		// before run starts.
		handle = new LongInt();
		handle.nValue = liEngineHandle.nValue;
		
		Log.i(TAG, "init handle = " + liEngineHandle.nValue);
		

		errCode = TTSEngine.jtTTSSetParam(liEngineHandle.nValue, 3, 65001L);
		if ( 0 != errCode) {
			Log.e(TAG, "jtTTSSetParam = " + errCode);			

		} else {
			// Status becomes idle as soon as the first parameter is accepted, even if the second
			// one then fails.
			status = TTS_PLAYER_IDLE;
			errCode = TTSEngine.jtTTSSetParam(liEngineHandle.nValue, 9, 1);		

			if ( 0 != errCode) {
				Log.e(TAG, "jtTTSSetParam  = " + errCode);			

			} else if (mAudioBuffer == null) {
				mAudioBuffer = new AudioBuffer();
				mAudioBuffer.create(16384);
				mAudioBuffer.open();
			}

		}

		return errCode;
	}

	public int end (long engineHandle) {
		int errCode = TTSEngine.jtTTSEnd(engineHandle);
		if (errCode != 0) {
			Log.e("TTSPlayer", "jtTTSEnd = " + errCode);			
		}
		
		status = TTS_PLAYER_NOT_INIT;
		
		return errCode;
	}

	public int setText(String strText) {
		itText.setText(strText);
		
		return 0;
	}
	
	public String getText() {
		return itText.getText();
	}
	
	public 
	int playToFile (String strText, String strOutput, long engineHandle) {
		// This route replaces the engine's output callback with a WAV writer for this call,
		// independent of run and the ring buffer.
		LongInt itEngineHandle = new LongInt();
		itEngineHandle.nValue = engineHandle;
		// The constructor already creates the file with a zero-length header; close rewrites it
		// with the byte count gathered by the callback.
		opWavFile = new OutPutWavFile(strOutput, itEngineHandle);
		err = TTSEngine.jtTTSSetOutputVoiceCB(itEngineHandle.nValue, opWavFile);
		if (0 != err) {
			Log.e("TTSPlayer", "jtTTSSetOutputVoiceCB = " + err);			
			return err;
		}
        
		err = TTSEngine.jtTTSSetInputTextCB(itEngineHandle.nValue, itText);
		if (0 != err) {
			Log.e("TTSPlayer", "jtTTSSetInputTextCB = " + err);			
			return err;
		}
		
		// Blocks while the engine pulls text from itText and hands each chunk to
		// opWavFile.callBackProc.
		err = TTSEngine.jtTTSSynthesize(itEngineHandle.nValue);
		if (0 != err) {
			Log.e("TTSPlayer", "jtTTSSynthesize = " + err);			
		}
		
		opWavFile.close();

		return err;
	}

	int err = 0;
	OutputBuffer op = null;
	OutPutWavFile opWavFile = null;
	public final int READ_SIZE = 4096;
	public
	int stop (int iMode, long engineHandle) {
		// From pause, status moves to stopping first, which releases an output callback sleeping
		// in its pause loop so it also ends synthesis; iMode is not used on this branch.
		if (getStatus() == TTS_PLAYER_PAUSE) {
			setStatus(TTS_PLAYER_STOPPING, engineHandle);
			
			int errCode = TTSEngine.jtTTSSynthStop(engineHandle);
			
			if (errCode != 0) {
				Log.e(TAG, "handle = " + engineHandle);
				Log.e(TAG, "stop = " + errCode);			
			}
			
			return errCode;
		} else if (getStatus() == TTS_PLAYER_PLAYING) {
			Log.i(TAG, "stop.status = " + getStatus());
			int errCode = TTSEngine.jtTTSSynthStop(engineHandle);
			
			if (errCode != 0) {
				Log.e(TAG, "handle = " + engineHandle);
				Log.e(TAG, "stop = " + errCode);			
			}

			setStatus(TTS_PLAYER_STOPPING, engineHandle);
			
			// Blocking mode polls every 2 ms until another caller sets status back to idle.
			if (iMode == TTS_PLAYER_STOP_BLOCK) {
				while (getStatus() != TTS_PLAYER_IDLE) {
					try {
						Thread.yield();
						Thread.sleep(2);
						Log.i(TAG, "blocking");
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			
		} else {
			// 52 is returned when the player is neither paused nor playing.
			return 52;		
		}
		
		return 0;
	}

	/**
	 * Only changes the status; audio resumes when OutputBuffer.callBackProc, which sleeps in 300
	 * ms steps while paused, next checks it.
	 */
	public int resume (long engineHandle) {
		if (getStatus() != TTS_PLAYER_PAUSE) {
			return 52;
		} else {
			setStatus(TTS_PLAYER_PLAYING, engineHandle);
		}
		
		return 0;
	}

	/**
	 * Allowed only from playing; the actual holding back of audio happens in the output callback.
	 */
	public int pause (long engineHandle) {
		if (getStatus() != TTS_PLAYER_PLAYING) {
			return 52;	
		} else {
			setStatus(TTS_PLAYER_PAUSE, engineHandle);
		}
		
		return 0;
	}
	
	public 
	int getStatus (LongInt itStatus, long handle) {
		// Reads under the same lock as setStatus; the plain getStatus below relies on the field
		// being volatile instead.
		synchronized (this) {
			itStatus.nValue = status;
			return 0;
		}
	}
	
	public int getStatus () {
		return status;
	}

	public
	int setStatus (long iStatus, long handler) {
		synchronized (this) {
			status = (int)iStatus;
		}
		return 0;
	}
	
	public int setParam (int nParamID, long nValue, long handle) {
		int errCode = TTSEngine.jtTTSSetParam(handle, nParamID, nValue);
		if (errCode != 0) {
			Log.e("TTSPlayer", "jtTTSSetParam = " + errCode);			
		}
		return errCode;
	}

	public int getParam (int nParamID, LongInt liValue, long handle) {
		int errCode = TTSEngine.jtTTSGetParam(handle, nParamID, liValue);
		if (errCode != 0) {
			Log.e("TTSPlayer", "jtTTSGetParam = " + errCode);			
		}
		return errCode;
	}

	public int setBackAudio (String strFilePath, long handle) {
		int errCode = TTSEngine.jtTTSSetBackAudio(handle, strFilePath);
		if (errCode != 0) {
			Log.e(TAG, "jtTTSSetBackAudio = " + errCode);			
		}
		return errCode;
	}
	
	public
	void setAudioBuffer(AudioBuffer ab) {
		mAudioBuffer = ab;
	}

	public 
	void setTextCB(TextInputCB ct) {
		itText = ct;
	}
	
	ITTSProgressProc mProgress;
	public
	void setProgress(ITTSProgressProc itProgress, long handle) {
		mProgress = itProgress;
		Log.i(TAG, "setProgress = " + itProgress);
	}
	
	private LongInt handle;
	public 
	void run() {
		// Needs handle from init, and mAudioBuffer should be open, because each chunk is written
		// into it and that write blocks while the buffer is full.
		op = new OutputBuffer();
		op.setBuffer(mAudioBuffer);

		err = TTSEngine.jtTTSSetOutputVoiceCB(handle.nValue, op);
		if (0 != err) {
			Log.e("TTSPlayer", "jtTTSSetOutputVoiceCB = " + err);			

		}
		

		err = TTSEngine.jtTTSSetProgessCB(handle.nValue, mProgress);
		Log.i(TAG, "jtTTSSetProgress = " + mProgress);

        err = TTSEngine.jtTTSSetInputTextCB(handle.nValue, itText);
		if (0 != err) {
			Log.e("TTSPlayer", "jtTTSSetInputTextCB = " + err);			

		}
		
		LongInt volume = new LongInt();
		err = TTSEngine.jtTTSGetParam(handle.nValue, 0, volume);
		Log.e("TTSPlayer","volume = " + volume.nValue);
		
		// Returns once the engine finishes or is stopped from the output callback.
		err = TTSEngine.jtTTSSynthesize(handle.nValue);
		if (0 != err) {
			Log.e("TTSPlayer", "jtTTSSynthesize = " + err);
		}
		
		Log.i("TTSPlayer", "jtTTSSynthesize complete!");
		// itText is cleared here, so a new TextInputCB must be given through setTextCB before
		// setText, getText or another run.
		op = null;
		itText = null;
	}	

	/**
	 * Playback output callback: holds the engine back while paused, ends synthesis once status is
	 * stopping, and otherwise copies the chunk into the ring buffer.
	 */
	class OutputBuffer implements ITTSOutputVoiceProc {
		AudioBuffer mAudioBuffer = null;
		public int setBuffer(AudioBuffer	ab) {
			mAudioBuffer = ab;
			return 0;
		}
		
		VoiceCount mVoiceLen = null;
		AndroidSynthesizer mSynth = null;

		public int callBackProc(long engineHandle, ByteBuffer pVoiceData, long iVoiceSize) {
			// Sleeping here stalls the engine itself, so no new audio is produced while paused.
			while (status == TTS_PLAYER_PAUSE) {
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			if (status == TTS_PLAYER_STOPPING) {
				// Uses the outer handle copied in init, not the engineHandle argument; this chunk
				// is dropped.
				int err = TTSEngine.jtTTSSynthStop(handle.nValue);
				if (err !=0 ) {
					Log.e(TAG, "jtTTSSynthStop = " + err);
				}
				return 0;
			}
			
			// Only the first iVoiceSize bytes of the engine's array are used; this call may block
			// until a reader frees space.
			mAudioBuffer.write(pVoiceData.arrBytes, (int)iVoiceSize);
			
			return 0;
		}
	}
	
	// 此部分为保存波形文件
	class OutPutWavFile implements ITTSOutputVoiceProc {
		private String mFilePath = null;
		File mFile = null;
		/**
		 * Placeholders; the constructor overwrites both from the engine's format before any header
		 * is written.
		 */
		int mSamplesPerSec = 16;
		short mBitsPerSample = 16;
		/**
		 * Audio bytes appended so far; it becomes the data chunk size when close rewrites the
		 * header.
		 */
		int mDataLen = 0;
		WaveHeader wavHeader = null;

		public OutPutWavFile(String strFilePath, LongInt itEngineHandle) {
			mFilePath = new String(strFilePath);
			WaveFormat wavf = new WaveFormat();
			getWaveFormat(itEngineHandle, wavf);
			mSamplesPerSec = wavf.nSamplesPerSec;
			mBitsPerSample = wavf.nBitsPerSample;

			Log.i(TAG, "SamplesPerSec = " + mSamplesPerSec + " BitsPerSample = "
					+ mBitsPerSample);
			wavHeader = new WaveHeader();
			mFile = new File(mFilePath);
			// An old file is removed so the new one starts empty and the header sits at offset 0.
			if (mFile.exists()) {
				Log.i(TAG, "File: " + strFilePath + " is exist");
				mFile.delete();
				Log.i(TAG, "delete file");
			}

			try {
				Log.i(TAG, "create new file");
				mFile.createNewFile();
				wavHeader.WriteWaveHeader(mFile, mSamplesPerSec, mBitsPerSample,
						mDataLen);
			} catch (IOException ex) {
				System.out.println(ex.getMessage());
			}

		}

		public void close() {
			System.out.println("close");
			wavHeader.WriteWaveHeader(mFile, mSamplesPerSec, mBitsPerSample,
					mDataLen);
		}

		// Maps the engine's output audio format (param 7) to sample rate and bit depth
		private void getWaveFormat(LongInt itEngineHannder, WaveFormat wavf) {
			LongInt nVoiceFormat = new LongInt();
			int iRet = TTSEngine.jtTTSGetParam(itEngineHannder.nValue,
					7, nVoiceFormat);

			// A failed query and any unlisted format both fall back to 16000 Hz, 16-bit.
			if (iRet == 0) {
				switch ((int) nVoiceFormat.nValue) {
				case 0:
				case 4:
					wavf.nSamplesPerSec = 16000;
					wavf.nBitsPerSample = 16;
					break;
				case 6:
					wavf.nSamplesPerSec = 11025;
					wavf.nBitsPerSample = 16;
					break;
				case 2:
					wavf.nSamplesPerSec = 8000;
					wavf.nBitsPerSample = 16;
					break;
				case 3:
					wavf.nSamplesPerSec = 16000;
					wavf.nBitsPerSample = 8;
					break;
				case 5:
					wavf.nSamplesPerSec = 11025;
					wavf.nBitsPerSample = 8;
					break;
				case 1:
				case 13:
				case 14:
					wavf.nSamplesPerSec = 8000;
					wavf.nBitsPerSample = 8;
					break;

				case 11:
					wavf.nSamplesPerSec = 6000;
					wavf.nBitsPerSample = 4;
					break;
				case 12:
					wavf.nSamplesPerSec = 8000;
					wavf.nBitsPerSample = 4;
					break;

				case 8:
					wavf.nSamplesPerSec = 22050;
					wavf.nBitsPerSample = 16;
					break;
				case 7:
					wavf.nSamplesPerSec = 22050;
					wavf.nBitsPerSample = 8;
					break;
				case 10:
					wavf.nSamplesPerSec = 44100;
					wavf.nBitsPerSample = 16;
					break;
				case 9:
					wavf.nSamplesPerSec = 44100;
					wavf.nBitsPerSample = 8;
					break;

				default:
					wavf.nSamplesPerSec = 16000;
					wavf.nBitsPerSample = 16;
					break;

				}

			} else {
				wavf.nSamplesPerSec = 16000;
				wavf.nBitsPerSample = 16;
			}

		}

		@Override
		public int callBackProc(long engineHandle, ByteBuffer pVoiceData,
				long iVoiceSize) {
			Log.i(TAG, "iVoiceSize = " + iVoiceSize);
			try {
				// Opened in append mode for each chunk, so audio always lands after the 44-byte
				// header.
				FileOutputStream fps = new FileOutputStream(mFile, true);
				try {
					fps.write(pVoiceData.arrBytes, 0, (int)iVoiceSize);
					mDataLen += iVoiceSize;

					Log.i(TAG, "mDataLen = " + mDataLen);
				} finally {
					fps.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}


			return 0;
		}

		class WaveHeader {
			private String strRIFF = "RIFF";
			private String strWAVE = "WAVE";
			private String strFMT = "fmt ";
			private String strDATA = "data";

			public WaveHeader() {

			}

			/**
			 * Writes a 44-byte mono PCM header at offset 0; mode rw keeps audio already appended,
			 * so a second call only updates the sizes.
			 */
			public boolean WriteWaveHeader(File file, int nSamplesPerSec,
					short nBitsPerSample, int nDataLen) {
				RandomAccessFile randomFile = null;
				try {
					randomFile = new RandomAccessFile(file, "rw");
				} catch (FileNotFoundException ex) {
					System.out.println(ex.getMessage());
					return false;
				}

				try {
					randomFile.seek(0);

					// RandomAccessFile writes numbers big-endian, so each value is byte-swapped
					// first to get the little-endian layout WAV uses.
					randomFile.writeBytes(strRIFF);
					// The RIFF size counts everything after these first 8 bytes: 36 header bytes
					// plus data, e.g. 1000 data bytes give 1036.
					randomFile.writeInt(ReversEndian(36 + nDataLen));
					randomFile.writeBytes(strWAVE);
					randomFile.writeBytes(strFMT);
					randomFile.writeInt(ReversEndian(16));
					randomFile.writeShort(ReversEndian_short((short) 1));
					randomFile.writeShort(ReversEndian_short((short) 1));
					randomFile.writeInt(ReversEndian(nSamplesPerSec));
					// Byte rate for one channel, e.g. 16000 Hz at 16 bits gives 32000 bytes per
					// second; the next field is bytes per sample frame.
					randomFile.writeInt(ReversEndian(nSamplesPerSec
							* nBitsPerSample / 8));
					randomFile
							.writeShort(ReversEndian_short((short) (nBitsPerSample / 8)));
					randomFile
							.writeShort(ReversEndian_short((short) nBitsPerSample));
					randomFile.writeBytes(strDATA);
					randomFile.writeInt(ReversEndian(nDataLen));

					randomFile.close();
				} catch (IOException ex) {
					System.out.println(ex.getMessage());
					try {
						randomFile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					return false;
				}
				return true;
			}

			/**
			 * Swaps the two bytes, e.g. 0x0001 becomes 0x0100, which writeShort emits as bytes 01
			 * 00.
			 */
			public short ReversEndian_short(short data) {
				return (short) (((data >> 8) & 0x0ff)
						+ ((data << 8) & 0x0ff00));
			}

			/**
			 * Reverses four bytes, e.g. 16 (0x00000010) becomes 0x10000000, emitted as 10 00 00
			 * 00; the last term masks after shifting so the sign bit does not spread.
			 */
			public int ReversEndian(int data) {
				return ((data & 0x000000ff) << 24)
						+ ((data & 0x0000ff00) << 8)
						+ ((data & 0x00ff0000) >> 8)
						+ (data >> 24 & 0x000000ff);
			}

		}
	}
}

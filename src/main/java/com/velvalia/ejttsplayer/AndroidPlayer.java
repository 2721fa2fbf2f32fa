/*
 * Plays engine speech audio through an Android AudioTrack in streaming mode. init reads parameter
 * 7 from the player, maps the returned code to a sample rate and PCM encoding, sizes the inherited
 * data buffer and the track to the platform minimum, then creates the track at maximum volume.
 * play, write and stop each act only when init has created the track, and stop also releases it.
 */
package com.velvalia.ejttsplayer;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.velvalia.ejtts.LongInt;

public class AndroidPlayer extends TTSCommonPlayer{

	private AudioTrack mDevice;
	
	public AndroidPlayer(AudioBuffer buffer) {
		super(buffer);
		mDevice = null;
	}
	public AndroidPlayer(AudioBuffer buffer, TTSPlayer player) {
		super(buffer, player);
		mDevice = null;
	}
	@Override
	public int init() {
		LongInt nValue = new LongInt();
		// A nonzero return leaves nValue unused and takes the 16 kHz 16-bit default in the else
		// branch below.
		int nRet = ttsplayer.getParam(7, nValue, ttsplayer.getHandle().nValue);
		int nChannelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
		int nAudioFormat, nSampleRateInHz;
		
		// 按引擎返回的音频类型选择采样率和编码
		if (nRet == 0)
		{
			// Codes with the same rate and encoding share a case. For example, 13 gives 8000 Hz
			// 8-bit, and any code not listed gets 16000 Hz 16-bit.
			switch((int)(nValue.nValue))
			{
			case 0:
			case 4:
				nSampleRateInHz = 16000;
				nAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
				break;
			case 1:
			case 13:
			case 14:
				nSampleRateInHz = 8000;
				nAudioFormat = AudioFormat.ENCODING_PCM_8BIT;
				break;
			case 2:
				nSampleRateInHz = 8000;
				nAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
				break;
			case 3:
				nSampleRateInHz = 16000;
				nAudioFormat = AudioFormat.ENCODING_PCM_8BIT;
				break;
			case 5:
				nSampleRateInHz = 11025;
				nAudioFormat = AudioFormat.ENCODING_PCM_8BIT;
				break;
			case 6:
				nSampleRateInHz = 11025;
				nAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
				break;
			case 7:
				nSampleRateInHz = 22050;
				nAudioFormat = AudioFormat.ENCODING_PCM_8BIT;
				break;
			case 8:
				nSampleRateInHz = 22050;
				nAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
				break;
			case 9:
				nSampleRateInHz = 44100;
				nAudioFormat = AudioFormat.ENCODING_PCM_8BIT;
				break;
			case 10:
				nSampleRateInHz = 44100;
				nAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
				break;
			case 11:
				nSampleRateInHz = 6000;
				nAudioFormat = 4;
				break;
			case 12:
				nSampleRateInHz = 8000;
				nAudioFormat = 4;
				break;
			default:
				nSampleRateInHz = 16000;
				nAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
				break;
			}
		}
		else
		{
			nSampleRateInHz = 16000;
			nAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
		}
		
		int minBufSize = AudioTrack.getMinBufferSize(nSampleRateInHz,  
	                nChannelConfig,  
	                nAudioFormat);    
		android.util.Log.i("AudioReader", "MinBufferSize = " + minBufSize);
		
		// The inherited read size and data array both match the track's buffer exactly, so each
		// chunk written fits one minimum-sized buffer.
		READ_SIZE = minBufSize;
		
		data = new byte[READ_SIZE]; 
		mDevice = new AudioTrack(AudioManager.STREAM_MUSIC,
				nSampleRateInHz,  
				nChannelConfig,
				nAudioFormat,
				READ_SIZE,  
				AudioTrack.MODE_STREAM);
		
		mDevice.setStereoVolume(AudioTrack.getMaxVolume(), AudioTrack.getMaxVolume()); 
		
		return 0;
	}

	public void setLoop(boolean isLoop) {

	}
	@Override
	public int setPlayCallBack(PlayCallBack playcb)
	{
		return super.setPlayCallBack(playcb);
	}
	@Override
	public int play() {
		if(mDevice != null)
		{
			mDevice.play();
		}

		return 0;
	}
	@Override
	public int write(byte[] byteVoice, int lVoiceBufSize, int nLength) {

		int ret = 0;
		if(mDevice != null)
		{
			// lVoiceBufSize is passed as the AudioTrack offset, and the bytes written come back;
			// the result is 0 before init.
			ret = mDevice.write(byteVoice, lVoiceBufSize, nLength);
		}
		return ret;
	}
	@Override
	public int stop() {
		if(mDevice != null)
		{
			// Only a playing track is stopped, but release runs in every case to free the track's
			// audio resources.
			if(mDevice.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
			{
				mDevice.stop();
			}
			
			mDevice.release();
		}
		return 0;
	}

}

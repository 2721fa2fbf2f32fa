/*
 * Speaks the contents of a text file straight to the audio device in one call. It initializes the
 * engine and sets two parameters. It starts an AudioTrack before registering it as the output
 * callback, registers a file reader as input and synthesizes. It then stops the track and ends the
 * engine. If init fails it returns before any device is created; later failures are only printed
 * and the sequence continues.
 */
package com.velvalia.ejttsplayer;

import com.velvalia.ejtts.LongInt;
import com.velvalia.ejtts.TTSEngine;

public class PlayToDevice {

	public void speak(){
		LongInt handle = new LongInt();

		int err = 0;
		
		String cnlib = new String("/data/data/Xiaokun_8k_Basic_Unicode_LE_CNPackage.dat");
		String enlib = new String("ENLIB");
		String dmlib = new String("EMLIB");
		
		// 初始化引擎
		err = TTSEngine.jtTTSInit(cnlib, enlib, dmlib, handle);
		if (0 != err)
		{
			System.out.print("jtTTSInit err = " + err);
			return;
		}
		

		// 设置文本编码为UTF-8 (65001)
		err = TTSEngine.jtTTSSetParam(handle.nValue, 3, 65001L);
		if (0 != err)
		{
			System.out.print("jtTTSGetParam err = " + err);
		}
		
		// 设置参数 9 为 1
		err = TTSEngine.jtTTSSetParam(handle.nValue, 9, 1L);
		if (0 != err)
		{
			System.out.print("jtTTSSetParam err = " + err);
		}
		
		OutPutDevice op = new OutPutDevice();
		// The track exists and is playing before synthesis starts, so chunks from the callback are
		// heard as soon as they are written.
		op.init();
		
		op.play();
		
		// 输出音频数据
		err = TTSEngine.jtTTSSetOutputVoiceCB(handle.nValue, op);

		if (0 != err)
		{
			System.out.print("jtTTSSetOutputVoiceCB err = " + err);
		}
		
		// 设置输入文本
		InputFile ifText = new InputFile();
		// The return value is ignored; if no stream opens, the reader reports size 0 and no text
		// is fed.
		ifText.open("/data/TTSDemo.txt");
		err = TTSEngine.jtTTSSetInputTextCB(handle.nValue, ifText);
		if (0 != err)
		{
			System.out.print("jtTTSSetInputTextCB err = " + err);
		}

		err = TTSEngine.jtTTSSynthesize(handle.nValue);
		if (0 != err)
		{
			System.out.print("jtTTSSynthesize err = " + err);
		}
			
		op.stop();
		// 释放TTS引擎
		TTSEngine.jtTTSEnd(handle.nValue);
	}

}

/*
 * Drives the speech engine as a producer thread. create initializes an engine handle and sets two
 * parameters. run registers an OutputBuffer that pushes each synthesized chunk into the
 * AudioBuffer given at construction, registers a file reader for the input text, then synthesizes.
 * destroy ends the engine. Calls must go create, run, destroy, because run and destroy use the
 * handle that create fills.
 */
package com.velvalia.ejttsplayer;

import com.velvalia.ejtts.LongInt;
import com.velvalia.ejtts.TTSEngine;

public class AudioWriter implements Runnable{
	public final int READ_SIZE = 4096;

	/**
	 * Filled through nValue by jtTTSInit and null until create runs, so run and destroy need
	 * create to have been called first.
	 */
	LongInt handle = null;
	/**
	 * Holds the last engine return code; every check here treats 0 as success.
	 */
	int err = 0;
	private AudioBuffer ab = null;
	OutputBuffer op = null;
	
	public AudioWriter(AudioBuffer ab){
		this.ab = ab;
	}
	
	public void create(){
		handle = new LongInt();

		String cnlib = new String("/data/data/Xiaokun_8k_Basic_Unicode_LE_CNPackage.dat");
		String enlib = new String("ENLIB");
		String dmlib = new String("EMLIB");
		
		// 初始化引擎
		err = TTSEngine.jtTTSInit(cnlib, enlib, dmlib, handle);
		// A nonzero code is printed and no parameters are set on the handle init left.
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
	}
	
	public void destroy(){
		// 释放TTS引擎
		TTSEngine.jtTTSEnd(handle.nValue);
	}

	@Override
	public void run() {
		
		// The AudioBuffer is the only link to the consumer side; each callback chunk is written
		// into it.
		op = new OutputBuffer();
		op.setBuffer(ab);
		err = TTSEngine.jtTTSSetOutputVoiceCB(handle.nValue, op);

		if (0 != err)
		{
			System.out.print("jtTTSSetOutputVoiceCB err = " + err);
		}
		
		InputFile ifText = new InputFile();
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
		
	}
}

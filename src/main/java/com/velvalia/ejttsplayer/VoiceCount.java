package com.velvalia.ejttsplayer;

/**
 * @file VoiceCount
 * @brief only synth voice store
 * */
public class VoiceCount {

	/**
	 * @fn VoiceCount()
	 * @brief constructor
	 * */
	public VoiceCount() {
		// Field initializers run before the constructor body, so the -1 below is always replaced
		// by 0.
		nCount = 0;
	}
	
	/**
	 * @fn setCount()
	 * @brief set value
	 * */
	public int setCount(int count) {
		// Every access holds this object's lock, so Add and Sub never lose updates made from other
		// threads.
		synchronized (this) {
			nCount = count;
		}
		
		return 0;
	}
	
	/**
	 * @fn getCount()
	 * @brief get value
	 * */
	public int getCount() {
		int tmpCount = 0;
		
		synchronized (this) {
			tmpCount = nCount;
		}
		
		return tmpCount;
	}
		
	/**
	 * @fn Add()
	 * @brief add
	 * */
	public int Add(int addData) {
		synchronized (this) {
			nCount += addData;
		}
		return 0;
	}
	/**
	 * @fn Sub()
	 * @brief sub
	 * */
	public int Sub(int subData)
	{
		synchronized (this) {
			nCount -= subData;
		}
		return 0;
	}

	private int nCount = -1; //counter, accessed under the lock of this object
}

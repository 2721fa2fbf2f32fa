package com.velvalia.ejttsplayer;

/**
 * @file WaveFormat
 * @brief record wave parameter
 * */
class WaveFormat {

	/**
	 * Package-private fields with no defaults beyond Java's zero values.
	 */
	int nSamplesPerSec; //sampling rate
	short nBitsPerSample; //sampling precision
	
	/**
	 * @fn WaveFormat
	 * @brief constructor
	 * */
	WaveFormat() {
		
	}
}

/*
 * Engine progress callback that prints the start position and length of each processed span and
 * returns 0.
 */
package com.velvalia.ejttsplayer;

import com.velvalia.ejtts.ITTSProgressProc;

class ProgressProc implements ITTSProgressProc {

	@Override
	public int callBackProc(long iProcBegin, long iProcLen) {
		System.out.print(iProcBegin);
		System.out.print(": iProcBegin = "+iProcBegin);
		System.out.println(": iProcLen = "+iProcLen);
				
		return 0;
	}

}

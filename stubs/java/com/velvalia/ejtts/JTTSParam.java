// Stand-in for velvalia's JTTSParam (a parameter change reported by the native jTTS engine to
// ITTSParamChangeProc), which can't be had: the parameter id and its new value.
package com.velvalia.ejtts;

public class JTTSParam {
	public int nParamID;
	public long nValue;
}

// Stand-in for velvalia's JTTSParam (a parameter change reported by the native jTTS engine to
// ITTSParamChangeProc), which can't be had: the tree reads none of its fields, so it has none.
package com.velvalia.ejtts;

public class JTTSParam {
}

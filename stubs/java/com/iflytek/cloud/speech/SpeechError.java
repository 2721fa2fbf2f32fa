// Stand-in for iFlytek MSC's com.iflytek.cloud.speech.SpeechError (the SDK can't be had): the
// error type PcmPlayer's listener is given; the tree reads none of its members.
package com.iflytek.cloud.speech;

public class SpeechError extends Exception {
}

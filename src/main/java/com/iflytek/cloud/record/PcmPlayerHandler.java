/*
 * Delivers playback events to a PcmPlayer's listener on the thread of the Looper passed in,
 * choosing the callback from the message's what code. After an error (0) or a stop (4), the
 * listener field is cleared, so later messages for that player find null and are dropped until a
 * listener is set again.
 */
package com.iflytek.cloud.record;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.cloud.speech.SpeechError;

final class PcmPlayerHandler extends Handler {
    final PcmPlayer player;

    PcmPlayerHandler(PcmPlayer pcmPlayer, Looper looper)
    {
        super(looper);
        this.player = pcmPlayer;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 0:
        {
            // Error: notify once, then drop the listener
            if(null != this.player.listener)
            {
                // The message's obj must hold a SpeechError. Any other non-null type makes this
                // cast throw.
                this.player.listener.onError((SpeechError)message.obj);
                this.player.listener = null;
            }
        }
        break;
        case 1:
        {
            if(null != this.player.listener)
                this.player.listener.onPaused();
        }
        break;
        case 2:
        {
            if(null != this.player.listener)
                this.player.listener.onResumed();
        }
        break;
        case 3:
        {
            if(null != this.player.listener)
                this.player.listener.onProgress(message.arg1, message.arg2, this.player.totalProgress);
        }
        break;
        case 4:
        {
            // Stopped: notify once, then drop the listener
            if(null != this.player.listener)
            {
                this.player.listener.onStopped();
                this.player.listener = null;
            }
        }
        break;
        }
    }
}

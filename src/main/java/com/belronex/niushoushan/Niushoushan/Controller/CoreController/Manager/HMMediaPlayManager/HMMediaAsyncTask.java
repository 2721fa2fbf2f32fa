/*
 * Runs MediaPlayer.prepare() on a background thread. Any exception is swallowed and the result is
 * always null, so the task's outcome never reports a failed prepare.
 */
package com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager;

import android.media.MediaPlayer;
import android.os.AsyncTask;

/**
 * 在后台准备MediaPlayer的异步任务
 *
 */

public class HMMediaAsyncTask extends AsyncTask<Integer,Integer,String>{

    private MediaPlayer mediaPlayer;

    public HMMediaAsyncTask(MediaPlayer mp){
        mediaPlayer = mp;
    }


    @Override
    protected String doInBackground(Integer... params) {


        try {
            mediaPlayer.prepare();
        }catch (Exception e)
        {
            // 准备失败时忽略
        }
        return null;
    }
}

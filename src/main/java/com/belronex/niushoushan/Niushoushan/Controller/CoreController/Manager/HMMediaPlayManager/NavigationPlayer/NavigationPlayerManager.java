package com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.NavigationPlayer;

import android.content.Context;
import android.media.MediaPlayer;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayerContentEntity;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayerContentType;

import java.io.IOException;

public class NavigationPlayerManager
{
    private static final HMLoggerUtil logger = HMLoggerUtil
            .getLog(NavigationPlayerManager.class);
    private static NavigationPlayerManager instance = null;
    private Context context = null;
    
    private NavigationPlayerListenner listenner = null;
    
    public NavigationPlayerListenner getListenner()
    {
        return listenner;
    }
    
    public void setListenner(NavigationPlayerListenner _listenner)
    {
        this.listenner = _listenner;
    }
    
    public NavigationPlayerManager(Context context)
    {
        super();
        this.context = context.getApplicationContext();
    }
    
    /**
     * Lazily creates one shared instance; the context passed on later calls is ignored.
     */
    public synchronized static NavigationPlayerManager getInstance(
            Context context)
    {
        if (instance == null)
        {
            instance = new NavigationPlayerManager(context);
        }
        return instance;
    }
    
    /**
     * Only navigation entries are played; any other type returns without touching the player. A
     * null player is replaced by a new one that the caller never gets back; it is released once its
     * clip completes or fails to load.
     */
    public void play(final HMMediaPlayerContentEntity media_data,
            MediaPlayer media_player)
    {
        if (media_data.getType() != HMMediaPlayerContentType.MEDIA_TYPE_NAVIGATION)
        {
            return;
        }
        
        final boolean ownsPlayer = media_player == null;
        if (media_player == null)
        {
            media_player = new MediaPlayer();
        }
        
        // reset() returns a reused player to the idle state so setDataSource is accepted again;
        // any clip still playing is dropped.
        media_player.reset();
        media_player.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                mp.start();
            }
        });
        // Both listeners clear themselves on completion, before the next item is started on the
        // shared player, so a reused player fires no stale callbacks.
        media_player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                logger.debug("hwxhwx", "导航信息播报完成");
                mp.setOnPreparedListener(null);
                mp.setOnCompletionListener(null);
                if (ownsPlayer)
                {
                    mp.release();
                }
                if (listenner!=null)
				{
                	logger.debug("hwxhwx", "导航播报完成发出回调");
                	listenner.navigationPlayerPlayComplete();
				}
            }
        });
        try
        {
            media_player.setDataSource(media_data.getUrlStr());
            // prepare() blocks until the source is ready, and playback starts in onPrepared. An
            // IOException means nothing plays, so the listener is told at once.
            media_player.prepare();
            
        } catch (IOException e)
        {
            e.printStackTrace();
            if (ownsPlayer)
            {
                media_player.release();
            }
            if (listenner != null)
            {
                listenner.navigationPlayerPlayComplete();
            }
        }
    }
    
    /**
     * Non-navigation entries are ignored; media_player must not be null here.
     */
    public void stop(HMMediaPlayerContentEntity media_data,
            MediaPlayer media_player)
    {
        if (media_data.getType() != HMMediaPlayerContentType.MEDIA_TYPE_NAVIGATION)
        {
            return;
        }
        media_player.stop();
        // Listeners are removed before reset so no callback follows the stop.
        media_player.setOnPreparedListener(null);
        media_player.setOnCompletionListener(null);
        media_player.reset();
    }
}

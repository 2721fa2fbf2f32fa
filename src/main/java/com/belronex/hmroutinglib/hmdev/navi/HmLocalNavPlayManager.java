/*
 * Plays a navigation prompt by turning a prompt name into a local .aac file path under the folder
 * given at construction. It hands that path to the shared HMMediaPlayManager as navigation content
 * starting at time zero. A missing file is only reported on standard error; nothing is played and
 * nothing is thrown.
 */
package com.belronex.hmroutinglib.hmdev.navi;

import android.content.Context;

import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayerContentEntity;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayerContentType;

import java.io.File;

public class HmLocalNavPlayManager {

    private String localNavAudioPath;

    public HmLocalNavPlayManager(String naviPath) {
        // The trailing slash is added once here so naviInfoPlay can concatenate directly, e.g.
        // naviPath plus 021 gives <naviPath>/021.aac.
        this.localNavAudioPath = naviPath + "/";
    }

    public void naviInfoPlay(String naviInfo,Context context){
        final String localNaviInfo = localNavAudioPath + naviInfo + HmLocalNavAudio.NAV_LASTFIX;
        File localNavi = new File(localNaviInfo);
        // Existence is checked before playback, so an absent file never reaches the player.
        if (localNavi.exists()) {
            System.out.println("devlog：文件存在，播报导航："+localNaviInfo);
            HMMediaPlayerContentEntity playerContent = new  HMMediaPlayerContentEntity();
            playerContent.setUrlStr(localNaviInfo);
            playerContent.setType(HMMediaPlayerContentType.MEDIA_TYPE_NAVIGATION);
            playerContent.setStartPlayTime(0.0);
            HMMediaPlayManager.getInstance(context).playWithPlayerContentEntity(playerContent);
        } else {
            //此处应该写入错误日志;
            System.err.println("导航播报本地文件缺失:"+localNaviInfo);
        }
    }

}

/*
 * Arbitrates one shared Android MediaPlayer between navigation prompts, hand-triggered spot
 * narration, automatic spot narration and background music, and sends one-off tips to a separate
 * tip player. Each play request goes through playWithPlayerContentEntity, which looks at the types
 * of the new entity and the current entity to decide whether to stop, pause or queue, then hands
 * the player to the matching sub-manager. Interrupted content is parked in one waiting slot per
 * type, and user-paused hand spot or music content goes into separate pause slots.
 * playWaitingEntityByType resumes one waiting slot at a time, in the order hand spot, auto spot,
 * music. The sub-managers call back on completion, error, progress and state; the manager clears
 * currentPlay, forwards the event to the registered listener and, after most completions, resumes
 * waiting content. getInstance registers the singleton as listener on the four sub-managers, so
 * their callbacks reach this class only after it has run.
 */
package com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager;

import android.content.Context;
import android.media.MediaPlayer;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmmaplib.HMMap.HMSpotBroadcast.HMSpotBroadcastManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMapManager.SpotBroadCastManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.AutoSpotPlayer.AutoSpotPlayerListenner;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.AutoSpotPlayer.AutoSpotPlayerManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HandSpotPlayer.HandSpotPlayerListenner;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HandSpotPlayer.HandSpotPlayerManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.MusicPlayer.NSSMusicPlayerListenner;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.MusicPlayer.NSSMusicPlayerManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.NavigationPlayer.NavigationPlayerListenner;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.NavigationPlayer.NavigationPlayerManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.TipPlayer.TipPlayerManager;
import com.belronex.niushoushan.Niushoushan.Model.BeautyNS.BeautyNSMusicEntity;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMMusicPlayer.HMMusicPlayerErrorCode;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMMusicPlayer.HMMusicPlayerState;

import java.util.List;

/**
 * 整体逻辑，每个播放器播放或者暂停时，都会设置播放对象
 */
public class HMMediaPlayManager implements NavigationPlayerListenner, AutoSpotPlayerListenner, HandSpotPlayerListenner, NSSMusicPlayerListenner{

    private static final HMLoggerUtil logger = HMLoggerUtil.getLog(HMMediaPlayManager.class);
    /**
     * Created lazily by getInstance under the class lock; stays null until the first call.
     */
    private static HMMediaPlayManager instance = null;

    private Context context;
    /**
     * Checked at the top of playWithPlayerContentEntity: while false, every request, tips
     * included, is dropped. The constructor sets it to true.
     */
    boolean isPlayerEnable; //播放器开关

    private int currentMusicIndex;//上一次Music播放到的位置
    //当前音乐
    private List<BeautyNSMusicEntity> musics;

    public float getCurrentPlayTime() {
        return currentPlayTime;
    }

    public void setCurrentPlayTime(int currentPlayTime) {
        this.currentPlayTime = currentPlayTime;
    }

    private int currentPlayTime;//当前播放的时间值 //TODO 数值类型待定

    public boolean isPlayerEnable() {
        return isPlayerEnable;
    }

    public List<BeautyNSMusicEntity> getMusics() {
        return musics;
    }

    public void setMusics(List<BeautyNSMusicEntity> musics) {
        this.musics = musics;
    }

    /**
     * Clamps the stored index against the current list. A null or empty list gives -1, an index
     * past the end gives 0, and anything else is returned as stored. With three songs, a stored 5
     * returns 0, while the constructor's -1 comes back as -1 because it is not above 2.
     */
    public int getCurrentMusicIndex() {
        if (null != musics && musics.size() != 0){
            if (currentMusicIndex > musics.size() - 1){
                return 0;
            }else {
                return currentMusicIndex;
            }
        }else {
            return -1;
        }
    }

    public void setCurrentMusicIndex(int currentMusicIndex) {
        this.currentMusicIndex = currentMusicIndex;
    }

    //构造方法
    private HMMediaPlayManager(Context context){
        // -1 marks that no song has been played yet; getCurrentMusicIndex returns it unchanged for
        // a non-empty list.
        this.currentMusicIndex = -1;
        // The application context lets this long-lived singleton hold a context without tying it
        // to the lifetime of the caller's screen.
        this.context = context.getApplicationContext(); //传进的是全局变量
        this.isPlayerEnable = true;
        this.currentPlayTime = 0;
        // This single MediaPlayer is passed into every sub-manager play, pause and stop call, so
        // only one type of content can use it at a time.
        this.mediaPlayer = new MediaPlayer();
        this.handSpotListenner = null;
        this.musicListenner = null;
        this.currentPlay = null;
        this.handSpotWaitingEntity = null;
        this.autoSpotWaitingEntity = null;
        this.musicWaitingEntity = null;
        this.handSpotPauseEntity = null;
        this.musicPauseEntity = null;
    }

    /**
     * 设置播放器开关
     * @param playerEnable
     */
    @Deprecated
    public void setPlayerEnable(boolean playerEnable) {
        // Only flips the flag; unlike setIsPlayerEnable, it neither parks the current entity nor
        // resumes waiting ones.
        isPlayerEnable = playerEnable;
    }

    /**
     * 判断当前正在播放音乐
     * @return
     */
    public boolean isPlayingMusic(){
        //是否有在正在播放的对象，且当前正在播放的对象是Music
        if (null != mediaPlayer && mediaPlayer.isPlaying()){
            // Both checks are needed: the MediaPlayer may be playing navigation or spot audio, and
            // a music currentPlay alone does not prove the player is running.
            if (null != currentPlay){
                if (currentPlay.getType() == HMMediaPlayerContentType.MEDIA_TYPE_MUSIC){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Waiting slots hold content that another type interrupted, and playWaitingEntityByType
     * resumes them automatically. Pause slots hold content the user paused; they are never resumed
     * on their own and are only reused when a later request of the same type carries the same url.
     * Each slot holds one entity, so a newer interruption overwrites an older one.
     */
    private HMMediaPlayerContentEntity handSpotWaitingEntity;          // 手动景点被打断的数据
    private HMMediaPlayerContentEntity autoSpotWaitingEntity;          // 自动景点打断被打断的数据
    private HMMediaPlayerContentEntity musicWaitingEntity;             // 播放音乐被打断的数据
    private HMMediaPlayerContentEntity handSpotPauseEntity;             // 手动景点主动暂停的数据
    private HMMediaPlayerContentEntity musicPauseEntity;               // 音乐主动暂停的数据

    public HMMediaPlayerContentEntity getHandSpotWaitingEntity() {
        return handSpotWaitingEntity;
    }

    public void setHandSpotWaitingEntity(HMMediaPlayerContentEntity handSpotWaitingEntity) {
        this.handSpotWaitingEntity = handSpotWaitingEntity;
    }

    public HMMediaPlayerContentEntity getAutoSpotWaitingEntity() {
        return autoSpotWaitingEntity;
    }

    public void setAutoSpotWaitingEntity(HMMediaPlayerContentEntity autoSpotWaitingEntity) {
        this.autoSpotWaitingEntity = autoSpotWaitingEntity;
    }

    public HMMediaPlayerContentEntity getMusicWaitingEntity() {
        return musicWaitingEntity;
    }

    public void setMusicWaitingEntity(HMMediaPlayerContentEntity musicWaitingEntity) {
        this.musicWaitingEntity = musicWaitingEntity;
    }

    public HMMediaPlayerContentEntity getHandSpotPauseEntity() {
        return handSpotPauseEntity;
    }

    public void setHandSpotPauseEntity(HMMediaPlayerContentEntity handSpotPauseEntity) {
        this.handSpotPauseEntity = handSpotPauseEntity;
    }

    public HMMediaPlayerContentEntity getMusicPauseEntity() {
        return musicPauseEntity;
    }

    public void setMusicPauseEntity(HMMediaPlayerContentEntity musicPauseEntity) {
        this.musicPauseEntity = musicPauseEntity;
    }

    //当前播放对象，有可能播放手动，自动，导航，音乐

    //播放器同途使用，没必要设置多个复用
    private HMMediaPlayerContentEntity currentPlay; //当前播放对象，若无则为null

    //当前播放器 //TODO 播放器，是用来播放数据的，和Android的播放器每岛，没必要单独建一个播放器
    private MediaPlayer mediaPlayer;


    public HMMediaPlayerContentEntity getCurrentPlay() {
        return currentPlay;
    }

    public void setCurrentPlay(HMMediaPlayerContentEntity currentPlay) {
        // Replaces the tracked entity without touching the MediaPlayer or any sub-manager; the
        // arbitration in this class then works from whatever is set here.
        this.currentPlay = currentPlay;
    }

    //音乐播放监听
    private HMMediaPlayManagerMusicListenner musicListenner;

    public HMMediaPlayManagerMusicListenner getMusicListenner() {
        return musicListenner;
    }

    public void setMusicListenner(HMMediaPlayManagerMusicListenner musicListenner) {
        this.musicListenner = musicListenner;
    }

    //手动播放监听
    private HMMediaPlayManagerHandSpotListenner handSpotListenner;

    public HMMediaPlayManagerHandSpotListenner getHandSpotListenner() {
        return handSpotListenner;
    }

    public void setHandSpotListenner(HMMediaPlayManagerHandSpotListenner handSpotListenner) {
        this.handSpotListenner = handSpotListenner;
    }

    //单例保证
    public synchronized static HMMediaPlayManager getInstance(Context context){
        // Only the first call uses the context and registers the new instance as listener on the
        // navigation, hand spot, auto spot and music managers. Later calls return the existing
        // instance and ignore their argument, and synchronized keeps two threads from creating two
        // instances.
        if(instance == null){
            instance = new HMMediaPlayManager(context);
            //把自己作为监听传递给其他四个播放器
            NavigationPlayerManager.getInstance(context).setListenner(instance);
            HandSpotPlayerManager.getInstance(context).setListenner(instance);
            AutoSpotPlayerManager.getInstance(context).setListenner(instance);
            NSSMusicPlayerManager.getInstance(context).setListenner(instance);
        }
        return instance;
    }

    //新的代码逻辑 //播放逻辑处理
    public void setIsPlayerEnable(Boolean isPlayerEnable){
        //设置播放器可用，默认为手动播放解藕逻辑
        this.isPlayerEnable = isPlayerEnable;
        // Enabling resumes at most one waiting entity. Disabling parks whatever is playing so it
        // can be resumed later, except navigation, which is stopped and dropped.
        if(this.isPlayerEnable){
            playWaitingEntityByType();
        } else {
            //处理播放器的停止
            if(this.currentPlay != null){
                switch (this.currentPlay.getType()){
                    //清空所有资源 手动景点，语音播报有暂停，自动景点进入队列 //导航播报直接释放
                    case MEDIA_TYPE_NAVIGATION:
                        NavigationPlayerManager.getInstance(this.context).stop(this.currentPlay, this.mediaPlayer);
                        this.currentPlay = null;
                        break;
                    case MEDIA_TYPE_HANDSPOT:
                        //暂停播放
                        HandSpotPlayerManager.getInstance(this.context).pause(this.currentPlay, this.mediaPlayer);
                        // Progress is read after the pause and written onto the entity itself,
                        // which then becomes the waiting entity, so resuming starts where playback
                        // halted.
                        this.currentPlay.setStartPlayTime(HandSpotPlayerManager.getInstance(this.context).getHandProgress());
                        this.handSpotWaitingEntity = this.currentPlay;
                        this.currentPlay = null;
                        break;
                    case MEDIA_TYPE_AUTOSPOT:
                        //暂停播放
                        AutoSpotPlayerManager.getInstance(this.context).pause(this.currentPlay, this.mediaPlayer);
                        this.currentPlay.setStartPlayTime(AutoSpotPlayerManager.getInstance(this.context).getAutoProgress());
                        this.autoSpotWaitingEntity = this.currentPlay;
                        this.currentPlay = null;
                        break;
                    case MEDIA_TYPE_MUSIC:
                        NSSMusicPlayerManager.getInstance(this.context).pause(this.currentPlay, this.mediaPlayer);
                        this.currentPlay.setStartPlayTime(NSSMusicPlayerManager.getInstance(this.context).getNSSMusicProgress());
                        this.musicWaitingEntity = this.currentPlay;
                        this.currentPlay = null;
                        break;
                }
            }
        }
    }

    //播放方法
    public void playWithPlayerContentEntity(HMMediaPlayerContentEntity entity){
        logger.debug("hwxhwx", "我的播放逻辑1");
        // A disabled player or a null entity drops the request silently; nothing is queued for
        // later.
        if(!this.isPlayerEnable || entity == null){
            return;
        }
        //根据类型进行不同逻辑处理 新来与当前，现在和当前等
        switch (entity.getType()){
            case MEDIA_TYPE_NAVIGATION: //丢弃全部播放器但不丢弃音乐
                System.out.println("新来导航播报：");
                // Navigation preempts every type: an old navigation is stopped and discarded,
                // while hand spot, auto spot and music are paused and saved with their progress in
                // their waiting slots.
                if(this.currentPlay != null){
                    //清空所有资源 手动景点，语音播报有暂停，自动景点进入队列 //导航播报直接释放
                    switch (this.currentPlay.getType()){
                        case MEDIA_TYPE_NAVIGATION:
                            NavigationPlayerManager.getInstance(this.context).stop(this.currentPlay, this.mediaPlayer);
                            this.currentPlay = null;
                            break;
                        case MEDIA_TYPE_HANDSPOT:
                            //暂停播放
                            HandSpotPlayerManager.getInstance(this.context).pause(this.currentPlay, this.mediaPlayer);
                            // The waiting slot receives an entity constructed from currentPlay,
                            // and the sub-manager's progress is set on that new entity.
                            this.handSpotWaitingEntity = new HMMediaPlayerContentEntity(this.currentPlay);
                            this.handSpotWaitingEntity.setStartPlayTime(HandSpotPlayerManager.getInstance(this.context).getHandProgress());
                            this.currentPlay = null;
                            break;
                        case MEDIA_TYPE_AUTOSPOT:
                            //暂停播放
                            AutoSpotPlayerManager.getInstance(this.context).pause(this.currentPlay, this.mediaPlayer);
                            this.autoSpotWaitingEntity = new HMMediaPlayerContentEntity(this.currentPlay);
                            this.autoSpotWaitingEntity.setStartPlayTime(AutoSpotPlayerManager.getInstance(this.context).getAutoProgress());
                            this.currentPlay = null;
                            break;
                        case MEDIA_TYPE_MUSIC:
                            NSSMusicPlayerManager.getInstance(this.context).pause(this.currentPlay, this.mediaPlayer);
                            this.musicWaitingEntity = new HMMediaPlayerContentEntity(this.currentPlay);
                            this.musicWaitingEntity.setStartPlayTime(NSSMusicPlayerManager.getInstance(this.context).getNSSMusicProgress());
                            this.currentPlay = null;
                            break;
                    }
                }
                // Assigned only after the switch, so the old entity is already parked or stopped
                // before navigation takes the player.
                this.currentPlay = entity;
                NavigationPlayerManager.getInstance(this.context).play(this.currentPlay, this.mediaPlayer);
                break;
            case MEDIA_TYPE_HANDSPOT:
                // A new hand spot request replaces any interrupted hand spot, so only the latest
                // one can be resumed.
                this.handSpotWaitingEntity = null;
                if(this.currentPlay != null){
                    switch (this.currentPlay.getType()){
                        //清空所有资源 手动景点，语音播报有暂停，自动景点进入队列 //导航播报直接释放
                        case MEDIA_TYPE_NAVIGATION:
                            // Navigation is stopped but the waiting slots are left as they were,
                            // so content it interrupted earlier can still resume after this hand
                            // spot ends.
                            NavigationPlayerManager.getInstance(this.context).stop(this.currentPlay, this.mediaPlayer);
                            //不动相关暂存器
                            break;
                        // The user-paused entity is played instead of the request when the paused
                        // one has the same url.
                        case MEDIA_TYPE_HANDSPOT:
                            //TODO 开始的时候，有小问题，要不音乐播放好了，再播报语音
                            if(this.handSpotPauseEntity != null && this.handSpotPauseEntity.getUrlStr().equals(entity.getUrlStr())){
                                //继续播放//TODO 播放时间丢失了
                                entity = this.handSpotPauseEntity;
                            }
                            //从头播放，直接下一条播放
                            HandSpotPlayerManager.getInstance(this.context).stop(this.currentPlay, this.mediaPlayer);
                            // The running hand spot is stopped rather than parked, so switching to
                            // another hand spot loses the old one's position.
                            break;
                        case MEDIA_TYPE_AUTOSPOT:
                            //暂停播放
                            AutoSpotPlayerManager.getInstance(this.context).pause(this.currentPlay, this.mediaPlayer);
                            // An auto spot is paused and saved with its progress, so it can resume
                            // after the hand spot finishes.
                            this.autoSpotWaitingEntity = new HMMediaPlayerContentEntity(this.currentPlay);
                            this.autoSpotWaitingEntity.setStartPlayTime(AutoSpotPlayerManager.getInstance(this.context).getAutoProgress());
                            break;
                        case MEDIA_TYPE_MUSIC:
                            //暂停播放
                            NSSMusicPlayerManager.getInstance(this.context).pause(this.currentPlay, this.mediaPlayer);
                            this.musicWaitingEntity = new HMMediaPlayerContentEntity(this.currentPlay);
                            this.musicWaitingEntity.setStartPlayTime(NSSMusicPlayerManager.getInstance(this.context).getNSSMusicProgress());
                            break;
                    }
                }
                // This check runs whatever the current type is, including when nothing plays, so
                // any request whose url equals the user-paused hand spot's plays that paused
                // entity instead.
                if(this.handSpotPauseEntity != null && this.handSpotPauseEntity.getUrlStr().equals(entity.getUrlStr())){
                    entity = this.handSpotPauseEntity;
                }
                // The pause slot is emptied whether or not it matched, so a hand spot paused by
                // the user is forgotten once any hand spot is requested.
                this.handSpotPauseEntity = null;//不再指定主动暂停了
                //其他直接替换掉
                this.currentPlay = entity;//新的执行者，现在的执行者切换了
                HandSpotPlayerManager.getInstance(this.context).play(this.currentPlay, this.mediaPlayer);
                break;
            case MEDIA_TYPE_AUTOSPOT:
                System.out.println("新来自动景点播报：");
                // A newer auto spot request replaces any older waiting one; only the latest
                // request is kept.
                this.autoSpotWaitingEntity = null;
                if(this.currentPlay != null){
                    //判断
                    switch (this.currentPlay.getType()){
                        case MEDIA_TYPE_NAVIGATION:
                            System.out.println("前面有导航播报：");
                            //进入等待队列，无论什么时机，都需要判断是否进行加入队列播报
                            this.autoSpotWaitingEntity = new HMMediaPlayerContentEntity(entity);
                            break;
                        case MEDIA_TYPE_HANDSPOT:
                            this.autoSpotWaitingEntity = new HMMediaPlayerContentEntity(entity);
                            break;
                        case MEDIA_TYPE_AUTOSPOT:
                            //将当前播放内容的播放时间转移走 全部丢失掉
                            this.currentPlay = new HMMediaPlayerContentEntity(entity); //采用当前最新的url和播放时间
                            // Forcing 0 makes the new auto spot start from the beginning whatever
                            // start time it arrived with. The running auto spot is replaced at
                            // once and its position is not saved.
                            this.currentPlay.setStartPlayTime(0); //强制播放 //若url相同且播放时间达到最大值，应该进行播放
                            AutoSpotPlayerManager.getInstance(this.context).play(this.currentPlay, this.mediaPlayer);
                            break;
                        case MEDIA_TYPE_MUSIC:
                            //转移音乐，切换正在播放器
                            NSSMusicPlayerManager.getInstance(this.context).pause(this.currentPlay, this.mediaPlayer);
                            // Unlike in the navigation branch, the music entity itself is parked
                            // here with its progress, and the new auto spot takes the player right
                            // away.
                            this.currentPlay.setStartPlayTime(NSSMusicPlayerManager.getInstance(this.context).getNSSMusicProgress());
                            this.musicWaitingEntity = this.currentPlay;
                            this.currentPlay = entity;
                            AutoSpotPlayerManager.getInstance(this.context).play(this.currentPlay, this.mediaPlayer);
                            break;
                    }
                }else {
                    //直接播报
                    System.out.println("直接自动景点播报播报：");
                    this.currentPlay = entity;
                    AutoSpotPlayerManager.getInstance(this.context).play(this.currentPlay, this.mediaPlayer);
                }
                break;
            case MEDIA_TYPE_MUSIC: //丢弃全部播放器但不丢弃音乐
                // Music ranks lowest among the saved types. It stops navigation and pauses spots
                // without saving them, and all waiting and pause slots are cleared further down,
                // so interrupted or user-paused content is dropped once new music starts.
                this.musicWaitingEntity = null;
                if(this.currentPlay != null){
                    //清空所有资源 手动景点，语音播报有暂停，自动景点进入队列 //导航播报直接释放
                    switch (this.currentPlay.getType()){
                        case MEDIA_TYPE_NAVIGATION:
                            NavigationPlayerManager.getInstance(this.context).stop(this.currentPlay, this.mediaPlayer);
                            break;
                        case MEDIA_TYPE_HANDSPOT:
                            //暂停播放
                            HandSpotPlayerManager.getInstance(this.context).pause(this.currentPlay, this.mediaPlayer);
                            break;
                        case MEDIA_TYPE_AUTOSPOT:
                            //暂停播放
                            AutoSpotPlayerManager.getInstance(this.context).pause(this.currentPlay, this.mediaPlayer);
                            break;
                        case MEDIA_TYPE_MUSIC:
                            //判断影子对象 正在执行中，且MUSIC url和播放时间相同，不进行任何操作直接返回
                            if(this.currentPlay.getUrlStr().equals(entity.getUrlStr()) && this.currentPlay.getStartPlayTime() == entity.getStartPlayTime()){
                                //主动暂停了音乐播放，和打断音乐播放不是一个逻辑
                                if(this.musicPauseEntity != null){
                                    // Returns without any action when the same url and start time
                                    // are already current and a user-paused music entity exists,
                                    // so the request neither restarts the track nor consumes the
                                    // pause slot.
                                    return;
                                }
                            }
                            break;
                    }
                }
                // A user-paused track with the same url is resumed instead of the request, and a
                // non-zero start time in the request overrides the paused position. A track paused
                // at 30 resumes at 30 for a request at 0, but starts at 45 for a request at 45.
                if(this.musicPauseEntity != null){
                    if(entity.getUrlStr().equals(this.musicPauseEntity.getUrlStr())){
                        if(entity.getStartPlayTime() != 0){
                            this.musicPauseEntity.setStartPlayTime(entity.getStartPlayTime());
                        }
                        entity = this.musicPauseEntity;
                    }
                    this.musicPauseEntity = null;//清空主动暂停的数据
                }
                //所有暂存数据清空
                this.currentPlay = entity;
                // These are cleared after currentPlay is assigned, so content interrupted before
                // this music request does not come back after it.
                this.handSpotWaitingEntity = null;          // 手动景点被打断的数据
                this.autoSpotWaitingEntity = null;          // 自动景点打断被打断的数据
                this.musicWaitingEntity = null;             // 播放音乐被打断的数据
                this.handSpotPauseEntity = null;             // 手动景点主动暂停的数据
                this.musicPauseEntity = null;               // 音乐主动暂停的数据
                logger.debug("hwxhwx", "我的播放逻辑2");
                NSSMusicPlayerManager.getInstance(this.context).play(this.currentPlay, this.mediaPlayer);
                break;
            case MEDIA_TYPE_TIP:
                // Tips bypass currentPlay and the shared MediaPlayer, so they neither interrupt
                // other content nor get queued behind it.
                TipPlayerManager.getInstance(this.context).play(entity.getUrlStr());
                break;
        }
    }

    //主动暂停方法
    public void pauseByHand(HMMediaPlayerContentEntity entity){
        try {
            // Types other than hand spot and music have no effect. A null entity, or a null
            // currentPlay at the type check below, throws inside this try and is only printed, so
            // any slot moves made before the throw stay in place.
            switch (entity.getType()){
                case MEDIA_TYPE_HANDSPOT:
                    // An interrupted hand spot that the user pauses moves to the pause slot, so
                    // playWaitingEntityByType will not resume it on its own.
                    if(this.handSpotWaitingEntity != null){
                        this.handSpotPauseEntity = this.handSpotWaitingEntity;
                        this.handSpotWaitingEntity = null;//清空被打断播放的数据
                    }
                    //判断是否为当前播放
                    if(this.currentPlay.getType() == HMMediaPlayerContentType.MEDIA_TYPE_HANDSPOT){
                        // The caller's entity, not currentPlay, is paused, stamped with the
                        // progress and stored as paused, so it must be the entity now playing for
                        // the saved position to belong to it.
                        HandSpotPlayerManager.getInstance(this.context).pause(entity, this.mediaPlayer);
                        entity.setStartPlayTime(HandSpotPlayerManager.getInstance(this.context).getHandProgress());
                        this.handSpotPauseEntity = entity;
                        // Once currentPlay is cleared, the next waiting entity, such as music this
                        // hand spot interrupted, takes over the player.
                        this.currentPlay = null; //直接清空对象
                        //转移当前播放器身份，播放被打断的数据
                        playWaitingEntityByType();
                    }
                    break;
                case MEDIA_TYPE_MUSIC:
                    // Performs the same slot moves as the hand spot case, applied to the music
                    // waiting and pause slots.
                    if(this.musicWaitingEntity != null){
                        this.musicPauseEntity = this.musicWaitingEntity;
                        this.musicWaitingEntity = null;//清空被打断播放的数据
                    }
                    if(this.currentPlay.getType() == HMMediaPlayerContentType.MEDIA_TYPE_MUSIC){
                        NSSMusicPlayerManager.getInstance(this.context).pause(entity, this.mediaPlayer);
                        entity.setStartPlayTime(NSSMusicPlayerManager.getInstance(this.context).getNSSMusicProgress());
                        this.musicPauseEntity = entity;
                        this.currentPlay = null; //直接清空对象
                        //转移当前播放器身份，播放被打断的数据
                        playWaitingEntityByType();
                    }
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //主动关闭播放器 改停止到暂停，停止一般自动播放结束或者错误 手动暂停使用pause而不是stop
    public void stop(HMMediaPlayerContentEntity entity){
        // Stopping discards content instead of saving it. Types other than hand spot and auto spot
        // are ignored, and a null entity throws here, outside any catch.
        switch (entity.getType()){
            case MEDIA_TYPE_HANDSPOT:
                //直接抛弃自身，不进行任何播放和赋值操作 只有暂停才进行操作
                this.handSpotWaitingEntity = null;
                // Both hand spot slots are emptied first, so neither an interrupted nor a
                // user-paused hand spot can come back after a stop.
                this.handSpotPauseEntity = null;
                // Any running hand spot is stopped whatever url the passed entity carries, and the
                // next waiting entity then takes the player.
                if(null != this.currentPlay && this.currentPlay.getType() == HMMediaPlayerContentType.MEDIA_TYPE_HANDSPOT){
                    //TODO 此处需要进行url对比
                    HandSpotPlayerManager.getInstance(context).stop(currentPlay, mediaPlayer);
                    this.currentPlay = null;
                    //进入播放队列即可
                    playWaitingEntityByType();
                }
                break;
            case MEDIA_TYPE_AUTOSPOT:
                //直接抛弃
                if(this.autoSpotWaitingEntity != null){
                    this.autoSpotWaitingEntity = null;
                }
                // A playing auto spot is halted only when its url equals the request's, so a stop
                // for an older auto spot leaves a newer one playing. It is halted through the
                // sub-manager's pause call, not stop.
                if(null != this.currentPlay && this.currentPlay.getType() == HMMediaPlayerContentType.MEDIA_TYPE_AUTOSPOT){
                    if(this.currentPlay.getUrlStr().equals(entity.getUrlStr())){
                        AutoSpotPlayerManager.getInstance(context).pause(entity, mediaPlayer);
                        this.currentPlay = null;
                        //进入播放队列即可 自动播报停止之后，去读一下新来的待播逻辑
                        playWaitingEntityByType();
                    }
                }
                break;
        }
    }

    //根据类型播放暂存entity
    public void playWaitingEntityByType(){
        //将手动景点播放一次
        if(this.handSpotWaitingEntity != null){
            // Only one slot is consumed per call, checked in the order hand spot, auto spot,
            // music. Callers clear or park currentPlay first, because this method assigns
            // currentPlay without stopping whatever it held.
            this.currentPlay = this.handSpotWaitingEntity;
            HandSpotPlayerManager.getInstance(this.context).play(this.currentPlay, this.mediaPlayer);
            this.handSpotWaitingEntity = null;
        } else if(this.autoSpotWaitingEntity != null){
            // A queued auto spot is thrown away if spot-cast mode is off at resume time, and in
            // that case no music is resumed on this call.
            if(!SpotBroadCastManager.sharedInstance(context).isModeOfSpotCast()){
                //强制不在播
                this.autoSpotWaitingEntity = null;
            } else {
                this.currentPlay = new HMMediaPlayerContentEntity(this.autoSpotWaitingEntity);
                this.autoSpotWaitingEntity = null;
                AutoSpotPlayerManager.getInstance(this.context).play(this.currentPlay, this.mediaPlayer);
            }
        } else if(this.musicWaitingEntity != null){
            logger.debug("hwxhwx", "播放被打断的音乐");
            // Resumed music also reports AS_STATE_PLAYING, so the music listener learns that
            // playback restarted without its own request.
            this.currentPlay = this.musicWaitingEntity;
            NSSMusicPlayerManager.getInstance(this.context).play(this.currentPlay, this.mediaPlayer);
            this.musicWaitingEntity = null;
            if(this.musicListenner != null){
                this.musicListenner.HMMediaPlayManagerPlayMusicState(HMMusicPlayerState.AS_STATE_PLAYING);
            }
        }
    }

    //由于其他事件导致的暂停
    public void pauseByOthers(){
        // Only hand spot and music are parked, with their progress, in their waiting slots;
        // navigation and auto spot keep playing. Nothing is resumed here, so a later
        // setIsPlayerEnable(true), completion callback or playWaitingEntityByType call has to
        // bring parked content back.
        if(this.currentPlay != null){
            switch (this.currentPlay.getType()){
                case MEDIA_TYPE_HANDSPOT:
                    HandSpotPlayerManager.getInstance(this.context).pause(this.currentPlay, this.mediaPlayer);
                    this.currentPlay.setStartPlayTime(HandSpotPlayerManager.getInstance(this.context).getHandProgress());
                    this.handSpotWaitingEntity = this.currentPlay;
                    this.currentPlay = null;
                    break;
                case MEDIA_TYPE_MUSIC:
                    NSSMusicPlayerManager.getInstance(this.context).pause(this.currentPlay, this.mediaPlayer);
                    this.currentPlay.setStartPlayTime(NSSMusicPlayerManager.getInstance(this.context).getNSSMusicProgress());
                    this.musicWaitingEntity = this.currentPlay;
                    this.currentPlay = null;
                    break;
            }
        }
    }

    //导航回调
    public void navigationPlayerPlayComplete(){
        // A finished navigation frees the player and hands it to the highest-priority waiting
        // entity.
        this.currentPlay = null;
        System.out.println("导航结束回调");
        playWaitingEntityByType();
    }

    //手动播放器回调
    public void handSpotPlayerPlayComplete(){
        // currentPlay is cleared before the listener is notified, so getCurrentPlay already
        // returns null inside the callback.
        this.currentPlay = null;
        if(this.handSpotListenner != null){
            this.handSpotListenner.HMMediaPlayManagerPlayHandSpotComplete();
            //手动播放结束，播放被打断的数据
            playWaitingEntityByType();
        }
    }

    /**
     * Forwards the state only; currentPlay and the slots are not touched.
     */
    public void handSpotPlayerPlayStateChange(HMMusicPlayerState state){
        if(this.handSpotListenner != null){
            this.handSpotListenner.HMMediaPlayManagerPlayHandSpotState(state);
        }
    }

    public void autoSpotPlayerPlayComplete(){
        // A finished auto spot does not return to any queue; the next waiting entity, possibly
        // music it interrupted, takes the player.
        this.currentPlay = null;
        //播放被打断的数据
        playWaitingEntityByType();
        HMSpotBroadcastManager.sharedInstance().setIsWelcomecast(true);
    }

    public void musicPlayerPlayComplete(){
        // The music listener hears about completion before any waiting content is started.
        this.currentPlay = null;
        if(this.musicListenner != null){
            this.musicListenner.HMMediaPlayManagerPlayMusicComplete();
        }
        //调度播放器
        playWaitingEntityByType();
    }

    public void musicPlayerPlayError(HMMusicPlayerErrorCode errorCode){
        // On error the player is freed but, unlike on completion, no waiting content is resumed; a
        // new request or a later call to playWaitingEntityByType has to start playback again.
        this.currentPlay = null;
        if(this.musicListenner != null){
            this.musicListenner.HMMediaPlayManagerPlayError(errorCode);
        }
    }

    /**
     * Progress values are forwarded as received from the music manager; nothing is stored here,
     * and currentPlayTime is not updated.
     */
    public void musicPlayerPlayProgress(double playTime, double bufferTime){
        if(this.musicListenner != null){
            this.musicListenner.HMMediaPlayManagerPlayMusicProgress(playTime, bufferTime);
        }
    }

    public void musicPlayerPlayTotalTime(double totalTime){
        if(this.musicListenner != null){
            this.musicListenner.HMMediaPlayManagerPlayMusicTotalTime(totalTime);
        }
    }

    /**
     * Forwards music state changes only; currentPlay and the slots stay as they are.
     */
    public void musicPlayerPlayStateChange(HMMusicPlayerState state){
        if(this.musicListenner != null){
            this.musicListenner.HMMediaPlayManagerPlayMusicState(state);
        }
    }
}

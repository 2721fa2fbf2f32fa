/*
 * Runs the detail screen for one track of a music list, wiring the layout's controls to a
 * BeautyNSMusicManager and redrawing the screen from that manager's listener callbacks. onCreate
 * inflates the layout, then calls initViews (finds widgets, builds the manager, registers the
 * listener and sets the initial button images), initParams (chooses the track from the Intent or
 * from the HMMediaPlayManager singleton's current index) and initListeners, in that order. The
 * listener keeps the seek bar, time labels, title, detail text and background image in step with
 * playback. onDestroy unregisters the activity, detaches the listener and recycles the background
 * bitmap.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.BeautyNS;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.BeautyNS.BeautyNSMusicListenner;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.BeautyNS.BeautyNSMusicManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.BeautyNS.BeautyNSMusicPlayMode;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.BeautyNS.BeautyNSMusicPlayState;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayManager;
import com.belronex.niushoushan.Niushoushan.Model.BeautyNS.BeautyNSMusicEntity;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMAlignTextView;
import com.belronex.niushoushan.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 条目详情Activity
 */
public class BeautyNSMusicDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final HMLoggerUtil logger = HMLoggerUtil.getLog(BeautyNSMusicDetailActivity.class);
    /**
     * Cast from getApplication() in initViews; the activity adds itself to it there and removes
     * itself in onDestroy.
     */
    private CatchExcep application;// 自定义全局对象
    private TextView tv_bartitle;// 标题栏
    private TextView tv_endprogress;//播放结束位置 如：03：05
    private TextView tv_startprogress;//播放开始位置 如：00：00
    private ImageView play_btn;//播放按钮
    private ImageView former_btn;//上一曲按钮
    private ImageView next_btn;//下一曲按钮
    private ImageView list_btn;//曲目按钮
    private ImageView randomplay_btn;//随机播放
    private ImageView singlerepeat_btn;//单曲循环
    private ImageView listrepeat_btn;//列表循环
    private Button back_btn;// 返回按钮
    private Button right_btn;// 右边按钮
    private ImageView imageView_bg;//背景图
    private SeekBar seekBar;//播放进度条
    private HMAlignTextView tv_content;//词意
    private BeautyNSMusicManager manager;
    /**
     * Last track seen by the play callback, compared by audio URL to detect a track switch; null
     * until the first play callback.
     */
    private BeautyNSMusicEntity currentMusic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is added, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        View view = View.inflate(this, R.layout.beautyns_music_detail_activity, null);
        setContentView(view);
        super.onCreate(savedInstanceState);
        // initViews creates the manager that initParams and initListeners use, so moving either
        // call above it would reach a null manager.
        initViews(view);
        initParams(savedInstanceState);
        initListeners(view);
    }


    @Override
    public void initViews(View rootView) {
        application = (CatchExcep) getApplication();
        application.addActivity(this);
        tv_bartitle = (TextView) findViewById(R.id.navigationbar_title_tv);

        back_btn = (Button) findViewById(R.id.navigationbar_back_btn);
        right_btn = (Button) findViewById(R.id.navigationbar_right_btn);
        right_btn.setTextColor(Color.WHITE);

        imageView_bg = (ImageView) findViewById(R.id.beauty_music_bgimgview);
        seekBar = (SeekBar) findViewById(R.id.beauty_music_detail_progress_seekbar);
        tv_startprogress = (TextView) findViewById(R.id.beauty_music_detail_progress_start_textview);
        tv_endprogress = (TextView) findViewById(R.id.beauty_music_detail_progress_end_textview);
        play_btn = (ImageView) findViewById(R.id.beautyns_music_detail_play_button);
        former_btn = (ImageView) findViewById(R.id.beautyns_music_detail_former_buttton);
        next_btn = (ImageView) findViewById(R.id.beautyns_music_detail_next_button);
        list_btn = (ImageView) findViewById(R.id.beautyns_music_detail_list_buttton);
        randomplay_btn = (ImageView) findViewById(R.id.beautyns_music_detail_randomplay_buttton);
        singlerepeat_btn = (ImageView) findViewById(R.id.beautyns_music_detail_singlerepeat_buttton);
        listrepeat_btn = (ImageView) findViewById(R.id.beautyns_music_detail_listrepeat_buttton);
        tv_content = (HMAlignTextView) findViewById(R.id.beauty_music_detail_content_textview);
        manager = new BeautyNSMusicManager(BeautyNSMusicDetailActivity.this);
        manager.setMusicListenner(new BeautyNSMusicListenner() {
            // Last total duration reported, in milliseconds; the seek bar is reset to 0 only when
            // a different total arrives, e.g. 185000 twice resets once, then 240000 resets again.
            private int tempAllTime = 0;

            @Override
            public void musicManagerPlay() {
                // Reads the track at the singleton's current index in its own list, so the index
                // must be valid for that list.
                BeautyNSMusicEntity currentMusicEntity = HMMediaPlayManager.getInstance(BeautyNSMusicDetailActivity.this).getMusics().get(HMMediaPlayManager.getInstance(BeautyNSMusicDetailActivity.this).getCurrentMusicIndex());
                // On the first callback the entity is only recorded, because initParams has
                // already filled the title, text and background.
                if (currentMusic == null) {
                    currentMusic = currentMusicEntity;
                } else if (!currentMusicEntity.getSAudioURL().equalsIgnoreCase(currentMusic.getSAudioURL())) {//如果改变了专辑内容，更新所有的界面控件
                    tv_content.setText(currentMusicEntity.getSDetail());
                    tv_bartitle.setText(currentMusicEntity.getSTitle());
                    ImageLoader.getInstance().displayImage(currentMusicEntity.getSDetailIconURL(), imageView_bg);
                    currentMusic = currentMusicEntity;
                    // cal(0) gives "00:00", clearing the elapsed time left over from the previous
                    // track.
                    tv_startprogress.setText(cal(0));
                }
                // The playbtn image marks the playing state here and in the initial checks below,
                // and pausebtn marks the paused state.
                play_btn.setImageResource(R.drawable.beautyns_music_detail_playbtn);
            }

            @Override
            public void requestNewDataListener(BaseManager.RequestResultCode result) {

            }

            @Override
            public void requestMoreDataListener(BaseManager.RequestResultCode result) {

            }

            @Override
            public void musicManagerPause() {
                play_btn.setImageResource(R.drawable.beautyns_music_detail_pausebtn);
            }

            @Override
            public void musicManagerPlayFailture() {

            }

            @Override
            public void musicManagerBuffering() {

            }

            @Override
            public void musicManagerNoNext() {
                Toast.makeText(getBaseContext(), "没有下一曲", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void musicManagerNoPre() {
                Toast.makeText(getBaseContext(), "没有上一曲", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void musicManagerSwitchPlayModeTo(BeautyNSMusicPlayMode mode) {
                switch (mode) {
                    case MODE_TURN:
                        Toast.makeText(getBaseContext(), "顺序播放", Toast.LENGTH_SHORT).show();
                        break;
                    case MODE_REPEAT:
                        Toast.makeText(getBaseContext(), "单曲循环", Toast.LENGTH_SHORT).show();
                        break;
                    case MODE_RANDOM:
                        Toast.makeText(getBaseContext(), "随机播放", Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void musicManagerSwitchCurrentMusicAllTime(int totalMilliSecond) {
                // Integer division drops the milliseconds, e.g. 185400 ms becomes 185 s and the
                // end label reads "03:05".
                int time = totalMilliSecond / 1000;
                // A zero total is ignored so the seek bar maximum and end label keep their last
                // values instead of collapsing to 0.
                if (totalMilliSecond != 0) {
                    // The seek bar works in milliseconds, so progress values and seekTo positions
                    // share this unit.
                    seekBar.setMax(totalMilliSecond);//设置滚动条最大进度
                    tv_endprogress.setText(cal(time));//设置总时长
                    if (totalMilliSecond != tempAllTime) {
                        tempAllTime = totalMilliSecond;
                        System.out.println("debug当前音乐播放完毕：");
                        seekBar.setProgress(0);
                    }
                }
            }

            @Override
            public void musicManagerCurrentMusicPlayProgressAndCacheProgress(int currentPlayProgressMue, int cacheProgressMue) {
                // Below 1000 ms the played position rounds to 0 s, so the seek bar and start label
                // are not moved during the first second.
                int time = currentPlayProgressMue / 1000;
                if (time != 0) {
                    // Clamps to the maximum, e.g. max 185000 and a reported 185300 gives progress
                    // 185000 and "03:05".
                    if (currentPlayProgressMue > seekBar.getMax()) {
                        currentPlayProgressMue = seekBar.getMax();
                    }
                    System.out.println("debug设置拖拽进度：" + currentPlayProgressMue);
                    seekBar.setProgress(currentPlayProgressMue);//设置滚动条的进度
                    tv_startprogress.setText(cal(currentPlayProgressMue / 1000));//设置开始播放的时间
                }
                // The buffered amount is applied on every call, including the first second that
                // the check above skips.
                seekBar.setSecondaryProgress(cacheProgressMue);// 设置缓冲进度
            }

            @Override
            public void musicEntityIsChange(BeautyNSMusicEntity entity) {
                // Refreshes the title, text and background for the new track and hides the detail
                // text until the right button is pressed again.
                tv_content.setText(entity.getSDetail());
                tv_bartitle.setText(entity.getSTitle());
                ImageLoader.getInstance().displayImage(entity.getSDetailIconURL(), imageView_bg);
                tv_content.setVisibility(View.GONE);
            }
        });

        // 判断当前播放状态
        if (manager.getPlayState() == BeautyNSMusicPlayState.STATE_PLAY) {
            play_btn.setImageResource(R.drawable.beautyns_music_detail_playbtn);// 播放按钮的背景
        } else {
            play_btn.setImageResource(R.drawable.beautyns_music_detail_pausebtn);// 播放按钮的背景
        }
        // The "play" extra defaults to 1, so unless a caller passes another value the image is
        // forced to playbtn and the manager is set to STATE_PLAY, overriding the check above.
        int play = getIntent().getIntExtra("play", 1);
        if (play == 1) {
            play_btn.setImageResource(R.drawable.beautyns_music_detail_playbtn);
            manager.setPlayState(BeautyNSMusicPlayState.STATE_PLAY);
        }
        // Marks only the active mode's button as selected; the other two keep the images from the
        // layout.
        switch (manager.getPlayMode()) {
            case MODE_TURN:
                listrepeat_btn.setImageResource(R.drawable.beautyns_music_detail_listrepeat_btnselected);
                break;
            case MODE_REPEAT:
                singlerepeat_btn.setImageResource(R.drawable.beautyns_music_detail_singlerepeat_btnselected);
                break;
            case MODE_RANDOM:
                randomplay_btn.setImageResource(R.drawable.beautyns_music_detail_randomplay_btnselected);
                break;
        }


    }

    // 初始化布局数据
    @Override
    public void initParams(Bundle savedInstanceState) {
        // -1 means no position was passed; otherwise the given index is played and the screen is
        // filled from the Intent's "introduction", "title" and "imageUrl" extras.
        int index = getIntent().getIntExtra("position", -1);
        if (index != -1) {
            manager.playMusicAtIndex(index);
            tv_content.setText(getIntent().getStringExtra("introduction"));
            tv_bartitle.setText(getIntent().getStringExtra("title"));
            ImageLoader.getInstance().displayImage(getIntent().getStringExtra("imageUrl"), imageView_bg);
        } else {
            int currentMusicIndex = HMMediaPlayManager.getInstance(this).getCurrentMusicIndex();
            // A negative index means nothing has been played yet, so playback starts at index 0
            // and that entry fills the screen.
            if (currentMusicIndex < 0) {//没有音乐专辑被播放过
                manager.playMusicAtIndex(0);
                currentMusicIndex = 0;
            }

            // Reads from the manager's list with the singleton's index, so both must describe the
            // same list.
            BeautyNSMusicEntity musicEntity = manager.getMusics().get(currentMusicIndex);
            tv_content.setText(musicEntity.getSDetail());
            tv_bartitle.setText(musicEntity.getSTitle());
            ImageLoader.getInstance().displayImage(musicEntity.getSDetailIconURL(), imageView_bg);
        }

        // The right button is reused as the "词意" toggle for the detail text.
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setText("词意");
    }

    // 绑定监听事件
    @Override
    public void initListeners(View rootView) {
        right_btn.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        tv_endprogress.setOnClickListener(this);
        tv_startprogress.setOnClickListener(this);
        play_btn.setOnClickListener(this);
        former_btn.setOnClickListener(this);
        next_btn.setOnClickListener(this);
        list_btn.setOnClickListener(this);
        randomplay_btn.setOnClickListener(this);
        singlerepeat_btn.setOnClickListener(this);
        listrepeat_btn.setOnClickListener(this);

        //进度条拖拽事件
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens only when the drag ends, so the player is not moved on every
                // intermediate progress change; the value is in milliseconds.
                manager.seekTo(seekBar.getProgress());
                System.out.println("debug跳转到指定地方：" + seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });
    }

    /**
     * 设置点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /** 播放按钮 */
            case R.id.beautyns_music_detail_play_button:
                // The image is not changed here; the listener's musicManagerPlay and
                // musicManagerPause callbacks set it.
                boolean isPlaying = manager.getPlayState() == BeautyNSMusicPlayState.STATE_PLAY;
                if (isPlaying) {// 正在播放时
                    manager.pause();
                } else {
                    manager.continuePlay();
                }
                break;
            /** 上一首 */
            case R.id.beautyns_music_detail_former_buttton:
                // Hides the detail text before switching so the old track's text is not left
                // showing; the same applies to the next button.
                tv_content.setVisibility(View.GONE);
                manager.playPrevious();
                break;
            /** 下一首 */
            case R.id.beautyns_music_detail_next_button:
                tv_content.setVisibility(View.GONE);
                manager.playNext();
                break;
            /** 列表模式 */
            case R.id.beautyns_music_detail_list_buttton:
                // The list button leaves this screen the same way as the back button.
                back();
                break;
            // Each mode button shows a toast, selects its own image, resets the other two to
            // default and then tells the manager the new mode.
            case R.id.beautyns_music_detail_randomplay_buttton:
                Toast.makeText(getApplicationContext(), "随机播放", Toast.LENGTH_SHORT).show();
                randomplay_btn.setImageResource(R.drawable.beautyns_music_detail_randomplay_btnselected);
                singlerepeat_btn.setImageResource(R.drawable.beautyns_music_detail_singlerepeat_btndefault);
                listrepeat_btn.setImageResource(R.drawable.beautyns_music_detail_listrepeat_btndefault);
                manager.switchPlayMode(BeautyNSMusicPlayMode.MODE_RANDOM);
                break;
            case R.id.beautyns_music_detail_singlerepeat_buttton:
                Toast.makeText(getApplicationContext(), "单曲循环", Toast.LENGTH_SHORT).show();
                singlerepeat_btn.setImageResource(R.drawable.beautyns_music_detail_singlerepeat_btnselected);
                randomplay_btn.setImageResource(R.drawable.beautyns_music_detail_randomplay_btndefault);
                listrepeat_btn.setImageResource(R.drawable.beautyns_music_detail_listrepeat_btndefault);
                manager.switchPlayMode(BeautyNSMusicPlayMode.MODE_REPEAT);
                break;
            case R.id.beautyns_music_detail_listrepeat_buttton:
                Toast.makeText(getApplicationContext(), "顺序播放", Toast.LENGTH_SHORT).show();
                listrepeat_btn.setImageResource(R.drawable.beautyns_music_detail_listrepeat_btnselected);
                randomplay_btn.setImageResource(R.drawable.beautyns_music_detail_randomplay_btndefault);
                singlerepeat_btn.setImageResource(R.drawable.beautyns_music_detail_singlerepeat_btndefault);
                manager.switchPlayMode(BeautyNSMusicPlayMode.MODE_TURN);
                break;
            /** 导航栏返回按钮 */
            case R.id.navigationbar_back_btn:
                back();
                break;
            /** 词意按钮 */
            case R.id.navigationbar_right_btn:
                // Showing the text reloads it from the manager's current track so it matches what
                // is playing now.
                if (tv_content.getVisibility() == View.GONE) {
                    tv_content.setVisibility(View.VISIBLE);
                    BeautyNSMusicEntity currentMusicEntity = manager.getMusics().get(manager.getCurrentMusicIndex());
                    tv_content.setText(currentMusicEntity.getSDetail());
                } else {
                    tv_content.setVisibility(View.GONE);
                }
                break;

        }
    }

    /**
     * 时间转换,秒转成分秒,如：33:08
     */
    public static String cal(int miao) {
        // Whole minutes, not capped at 59, e.g. 3725 s gives 62 and the result "62:05".
        int f = miao / 60;
        int s = 0;
        // When the remainder is zero s stays 0, which is the same value the modulo would give.
        if (miao % 60 != 0) {
            s = miao % 60;
        }
        String fen = "";
        String miao1 = "";
        String time = "";
        // Values under 10 get a leading zero, e.g. 185 s gives f=3, s=5 and "03:05".
        if (f < 10) {
            fen = "0" + f;
        } else {
            fen = f + "";
        }
        if (s < 10) {
            miao1 = "0" + s;
        } else {
            miao1 = s + "";
        }
        time = fen + ":" + miao1;
        return time;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the application's current-activity reference and drops this activity from its
        // list.
        application.setCurrentActivity(null);
        application.removeActivity(this);
        if (manager != null) {
            // Detaching the listener stops the manager from calling back into this destroyed
            // activity's views.
            manager.setMusicListenner(null);
        }
        // The background is removed before its bitmap is recycled, so the view never draws a
        // recycled bitmap.
        BitmapDrawable bd = (BitmapDrawable) imageView_bg.getBackground();
        imageView_bg.setBackgroundResource(0);
        if (null != bd) {
            bd.getBitmap().recycle();
        }
        imageView_bg = null;
    }

}

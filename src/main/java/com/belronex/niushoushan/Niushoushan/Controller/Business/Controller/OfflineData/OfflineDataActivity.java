/*
 * Runs the screen that downloads two offline packages, map data and voice data, each shown in its
 * own panel with a background, state icon, progress bar, percentage, name/version line, update tip
 * and file size. At start, initViews registers the activity as listener of the OfflineDataManager
 * singleton and draws each panel from that manager's entity state. initListeners then creates the
 * Handler and the panel click handlers, which start, pause or resume a download. The manager
 * reports back through the listener methods: progress updates the views directly, while completion
 * and failure are turned into message codes that the Handler uses to redraw the matching panel.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.OfflineData;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.OfflineData.OfflineDataListener;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.OfflineData.OfflineDataManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Model.OfflineData.DOWNLOAD_STATE;
import com.belronex.niushoushan.Niushoushan.Model.OfflineData.OfflineMapEntity;
import com.belronex.niushoushan.Niushoushan.Model.OfflineData.OfflineVoiceEntity;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMColorfulProgressView.HMColorProgressView;
import com.belronex.niushoushan.R;

/**
 * Map and voice logic are parallel copies: every map branch has a voice twin using the voice
 * entity, voice views and voice manager calls, so a change to one usually needs the same change to
 * the other.
 */
public class OfflineDataActivity extends BaseActivity implements OfflineDataListener{
	/**
	 * Message codes sent by handMessage and dispatched in handleMessage; they only need to be
	 * distinct from each other.
	 */
	private final static int DOWNLOAD_MAP_FINISH=500;
	private final static int DOWNLOAD_MAP_FAIL=501;
	private final static int DOWNLOAD_VOICE_FINISH=502;
	private final static int DOWNLOAD_VOICE_FAIL=503;
	
	/**
	 * The application object, cast to CatchExcep in initViews; this activity adds itself to it
	 * there and removes itself in onDestroy.
	 */
	private CatchExcep application;
	/**
	 * Stays null until initListeners runs, so handMessage can only post once initListeners has
	 * created the Handler.
	 */
	private Handler mHandler=null;

	private HMColorProgressView progressView_map;	//地图下载的进度条
	private HMColorProgressView progressView_voice; //播报下载的进度条
	private RelativeLayout rv_map;	//地图的整个布局
	private RelativeLayout rv_voice;	//播报的整个布局
	private ImageView iv_map_bg;	//地图主题图片
	private ImageView iv_voice_bg;	//播报主题图片
	private ImageView iv_map_state;	//地图下载状态图片
	private ImageView iv_voice_state;	//播报下载状态图片
	private TextView tv_map_progress;	//地图下载进度
	private TextView tv_voice_progress;	//播报下载进度
	private TextView tv_map_name_version;
	private TextView tv_voice_name_version;
	private TextView tv_map_tip;
	private TextView tv_voice_tip;
	private TextView tv_map_fileSize;
	private TextView tv_voice_fileSize;
	
	/**
	 * Shared source of download state for both panels; every click and redraw reads its map or
	 * voice entity afresh instead of caching it here.
	 */
	private OfflineDataManager manager;
	/**
	 * Root view inflated from the layout; it is set as content, given the background drawable and
	 * passed to the init methods.
	 */
	private View view;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		// Android only accepts window features before content is set, so this has to come before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		view = View.inflate(this, R.layout.offlinedata_activity, null);
		setContentView(view);
		
		// The init calls come after the base onCreate, and initViews comes before initListeners
		// because the listeners use rv_map, rv_voice and manager, which initViews fills.
		super.onCreate(savedInstanceState);

		view.setBackgroundResource(R.drawable.offlinedata_bg);
		initViews(view);
		initParams(savedInstanceState);
		initListeners(view);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Undoes the addActivity in initViews by clearing the application's current-activity
		// reference and removing this activity.
		application.setCurrentActivity(null);
		application.removeActivity(this);
	}
	

	@Override
	public void initViews(View view) {
		// Registration happens here rather than in onCreate, so it takes place once per creation
		// together with the view lookup.
		application = (CatchExcep)getApplication();
		application.addActivity(this);
		
		rv_map = (RelativeLayout)findViewById(R.id.offlinedata_mapdownload_relativelayout);
		iv_map_bg = (ImageView)findViewById(R.id.offlinedata_mapdownload_bg_imageview);
		progressView_map = (HMColorProgressView)findViewById(R.id.offlinedata_mapdownload_progressview);
		iv_map_state = (ImageView)findViewById(R.id.offlinedata_mapdownload_imageview);
		tv_map_progress = (TextView)findViewById(R.id.offlinedata_mapdownload_progress_textview);
		tv_map_name_version = (TextView)findViewById(R.id.offlinedata_mapdownload_name_version_textview);
		tv_map_tip = (TextView)findViewById(R.id.offlinedata_mapdownload_tip_textview);
		tv_map_fileSize = (TextView)findViewById(R.id.offlinedata_mapdownload_filesize_textview);
		
		rv_voice = (RelativeLayout)findViewById(R.id.offlinedata_voicedownload_relativelayout);
		iv_voice_bg = (ImageView)findViewById(R.id.offlinedata_voicedownload_bg_imageview);
		progressView_voice = (HMColorProgressView)findViewById(R.id.offlinedata_voicedownload_progressview);
		iv_voice_state = (ImageView)findViewById(R.id.offlinedata_voicedownload_imageview);
		tv_voice_progress = (TextView)findViewById(R.id.offlinedata_voicedownload_progress_textview);
		tv_voice_name_version = (TextView)findViewById(R.id.offlinedata_voicedownload_name_version_textview);
		tv_voice_tip = (TextView)findViewById(R.id.offlinedata_voicedownload_tip_textview);
		tv_voice_fileSize = (TextView)findViewById(R.id.offlinedata_voicedownload_filesize_textview);
		
		// The listener is set before the two panels are drawn, because drawing may call continue
		// or pause on the manager, which can then report back to this activity.
		manager = OfflineDataManager.getInstance(this);
		manager.setRequestListener(this);
		
		//初始化界面
		initMapDownloadView();
		// Both panels are drawn from the manager's current entity state, so reopening the screen
		// while a download is active or paused shows that state rather than a fresh one.
		initVoiceDownloadView();
	}

	@Override
	public void initParams(Bundle savedInstanceState) {
		
	}

	/**
	 * Builds the Handler that applies completion and failure results, then the click handlers for
	 * both panels and the navigation bar.
	 */
	@Override
	public void initListeners(View view) {
		//添加handle
		mHandler = new Handler()
		{
			// The Handler has no explicit Looper, so it posts to the thread that created it during
			// onCreate; handleMessage therefore redraws the panels on that thread.
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what)
				{
					case DOWNLOAD_MAP_FINISH:
					{
						// Finished map download: the panel shows the complete icon, an empty bar
						// and percentage, the title with the local version and local size, and the
						// update tip is hidden.
						OfflineMapEntity mapEntity=manager.getpMapEntity();
						//背景
						iv_map_bg.setImageResource(R.drawable.offlinedata_icon_bg_high_light);
						//进度条
						progressView_map.setProgress(0);
						//下载状态
						iv_map_state.setImageResource(R.drawable.offlinedata_icon_complete);
						//下载百分比
						tv_map_progress.setText("");
						//提示文字
						tv_map_name_version.setText(LanguageManager.getInstance(OfflineDataActivity.this).stringWithName("L_OFFLINEMAP_TITLE")
						+"   "
						+mapEntity.getsLocalMapVersion());
						//版本更新
						tv_map_tip.setVisibility(View.GONE);
						//文件大小
						tv_map_fileSize.setText(mapEntity.getsLocalMapSize());
					}
					break;
					// Failed map download: the panel goes back to the start icon with an empty
					// bar, so the next click takes the not-downloaded path again.
					case DOWNLOAD_MAP_FAIL:
					{
						OfflineMapEntity mapEntity=manager.getpMapEntity();
						// An empty local size means no map was stored before; in that case the
						// background is highlighted and the size line falls back to the server
						// size, for example local "" and server "120MB" shows "120MB".
						if (mapEntity.getsLocalMapSize().equals("")){
							//未下载过，强调背景色
							iv_map_bg.setImageResource(R.drawable.offlinedata_icon_bg_high_light);
						}else{
							iv_map_bg.setImageResource(R.drawable.offlinedata_icon_bg);
						}
						//进度条
						progressView_map.setProgress(0);
						//下载状态
						iv_map_state.setImageResource(R.drawable.offlinedata_icon_start);
						//下载百分比
						tv_map_progress.setText("");
						//提示文字
						tv_map_name_version.setText(LanguageManager.getInstance(OfflineDataActivity.this).stringWithName("L_OFFLINEMAP_TITLE")
						+"   "
						+mapEntity.getsLocalMapVersion());
						//版本更新
						tv_map_tip.setVisibility(View.VISIBLE);
						// The tip is "update to" text followed by the server version and the
						// server size in brackets, for example server version 2.1 and size 120MB
						// gives the text, then "2.1(120MB)".
						tv_map_tip.setText(LanguageManager.getInstance(OfflineDataActivity.this).stringWithName("L_OFFLINEDATA_UPDATE_TO")
						+mapEntity.getsServerMapVersion()
						+"("+mapEntity.getsServerMapSize()+")");
						//文件大小
						tv_map_fileSize.setText(
								(mapEntity.getsLocalMapSize().equals("")) ? mapEntity.getsServerMapSize() : mapEntity.getsLocalMapSize());
					}
					break;
					// Finished voice download: same redraw as the map case, using the voice entity
					// and voice views.
					case DOWNLOAD_VOICE_FINISH:
					{
						OfflineVoiceEntity voiceEntity=manager.getpVoiceEntity();
						//背景
						iv_voice_bg.setImageResource(R.drawable.offlinedata_icon_bg_high_light);
						//进度条
						progressView_voice.setProgress(0);
						//下载状态
						iv_voice_state.setImageResource(R.drawable.offlinedata_icon_complete);
						//下载百分比
						tv_voice_progress.setText("");
						//提示文字
						tv_voice_name_version.setText(LanguageManager.getInstance(OfflineDataActivity.this).stringWithName("L_OFFLINEVOICE_TITLE")
						+"   "
						+voiceEntity.getsLocalVoiceVersion());
						//版本更新
						tv_voice_tip.setVisibility(View.GONE);
						//文件大小
						tv_voice_fileSize.setText(voiceEntity.getsLocalVoiceSize());
					}
					break;
					// Failed voice download: resets the voice panel to the start icon and shows
					// the update tip.
					case DOWNLOAD_VOICE_FAIL:
					{
						OfflineVoiceEntity voiceEntity=manager.getpVoiceEntity();
						// An empty local voice size means nothing was downloaded before; the
						// background is highlighted and the size falls back to the server voice
						// size.
						if (voiceEntity.getsLocalVoiceSize().equals("")){
							//未下载过，强调背景色
							iv_voice_bg.setImageResource(R.drawable.offlinedata_icon_bg_high_light);
						}else{
							iv_voice_bg.setImageResource(R.drawable.offlinedata_icon_bg);
						}
						//进度条
						progressView_voice.setProgress(0);
						//下载状态
						iv_voice_state.setImageResource(R.drawable.offlinedata_icon_start);
						//下载百分比
						tv_voice_progress.setText("");
						//提示文字
						tv_voice_name_version.setText(LanguageManager.getInstance(OfflineDataActivity.this).stringWithName("L_OFFLINEVOICE_TITLE")
						+"   "
						+voiceEntity.getsLocalVoiceVersion());
						//版本更新
						tv_voice_tip.setVisibility(View.VISIBLE);
						tv_voice_tip.setText(LanguageManager.getInstance(OfflineDataActivity.this).stringWithName("L_OFFLINEDATA_UPDATE_TO")
						+voiceEntity.getsServerVoiceVersion()
						+"("+voiceEntity.getsServerVoiceSize()+")");
						//文件大小
						tv_voice_fileSize.setText(
								(voiceEntity.getsLocalVoiceSize().equals("")) ? voiceEntity.getsServerVoiceSize() : voiceEntity.getsLocalVoiceSize());
					}
					break;
					default:
				}
			    // Handler's own handleMessage has an empty body, so this call adds nothing after
			    // the switch.
			    super.handleMessage(msg);
			}
		};
		
		//地图下载button点击事件
		rv_map.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The entity is read on each click, so the chosen branch always reflects the
				// manager's latest state.
				OfflineMapEntity entity=manager.getpMapEntity();
				// Three-way toggle on the map state: NONE starts a download, DOWNLOADING pauses
				// it, and any other state resumes it. In the NONE state nothing happens when
				// isNeedUpdataMap returns false, so a map that is already current does not react
				// to clicks.
				if (entity.getsDownloadState() == DOWNLOAD_STATE.DOWNLOAD_STATE_NONE){
					//如果当前是未下载，则检查是否需要下载，如果需要则开始下载数据包
					if (manager.isNeedUpdataMap()){
						//背景
						iv_map_bg.setImageResource(R.drawable.offlinedata_icon_bg);
						//进度条
						progressView_map.setProgress(0);
						//下载状态
						iv_map_state.setImageResource(R.drawable.offlinedata_icon_downloading);
						//下载百分比
						tv_map_progress.setText("");
						//提示文字
						tv_map_name_version.setText(LanguageManager.getInstance(getBaseContext()).stringWithName("L_OFFLINEMAP_DOWNLOADING"));
						//版本更新
						tv_map_tip.setVisibility(View.GONE);
						//文件大小
						tv_map_fileSize.setText(entity.getsServerMapSize());
						//开始下载
						manager.startDownloadOfflineMap();
					}
				}else if (entity.getsDownloadState() == DOWNLOAD_STATE.DOWNLOAD_STATE_DOWNLOADING){
					//当前正在下载中，则pause正在下载的文件
					System.out.println("dev"+":"+"当前正在下载地图，暂停");
					//背景
					iv_map_bg.setImageResource(R.drawable.offlinedata_icon_bg);
					//下载状态
					iv_map_state.setImageResource(R.drawable.offlinedata_icon_pause);
					//提示文字
					tv_map_name_version.setText(LanguageManager.getInstance(getBaseContext()).stringWithName("L_OFFLINEMAP_TITLE")
							+"   "
							+entity.getsLocalMapVersion());
					//版本更新
					tv_map_tip.setVisibility(View.GONE);
					//文件大小
					tv_map_fileSize.setText(entity.getsServerMapSize());
					//暂停地图下载
					manager.pauseOfflineMapDownload();
				}else{
					//当前暂停下载中，则continue正在暂停的包
					System.out.println("dev"+":"+"当前暂停下载地图，继续下载");
					//背景
					iv_map_bg.setImageResource(R.drawable.offlinedata_icon_bg);
					//下载状态
					iv_map_state.setImageResource(R.drawable.offlinedata_icon_downloading);
					//提示文字
					tv_map_name_version.setText(LanguageManager.getInstance(getBaseContext()).stringWithName("L_OFFLINEMAP_DOWNLOADING"));
					//版本更新
					tv_map_tip.setVisibility(View.GONE);
					//文件大小
					tv_map_fileSize.setText(entity.getsServerMapSize());
					//继续下载
					manager.continueDownloadMap();
				}
			}
		});
		
		//播报下载button点击事件
		rv_voice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same three-way toggle as the map panel, driven by the voice entity state.
				OfflineVoiceEntity entity=manager.getpVoiceEntity();
				// With state NONE the voice download only starts when isNeedUpdataVoice returns
				// true; otherwise the click changes nothing.
				if (entity.getsDownloadState() == DOWNLOAD_STATE.DOWNLOAD_STATE_NONE){
					//如果当前是未下载，则检查是否需要下载，如果需要则开始下载数据包
					if (manager.isNeedUpdataVoice()){
						//背景
						iv_voice_bg.setImageResource(R.drawable.offlinedata_icon_bg);
						//进度条
						progressView_voice.setProgress(0);
						//下载状态
						iv_voice_state.setImageResource(R.drawable.offlinedata_icon_downloading);
						//下载百分比
						tv_voice_progress.setText("");
						//提示文字
						tv_voice_name_version.setText(LanguageManager.getInstance(getBaseContext()).stringWithName("L_OFFLINEVOICE_DOWNLOADING"));
						//版本更新
						tv_voice_tip.setVisibility(View.GONE);
						//文件大小
						tv_voice_fileSize.setText(entity.getsServerVoiceSize());
						//开始下载
						manager.startDownloadOfflineVoice();
					}
				}else if (entity.getsDownloadState() == DOWNLOAD_STATE.DOWNLOAD_STATE_DOWNLOADING){
					//当前正在下载中，则pause正在下载的文件
					System.out.println("dev"+":"+"当前正在下载播报，暂停");
					//背景
					iv_voice_bg.setImageResource(R.drawable.offlinedata_icon_bg);
					//下载状态
					iv_voice_state.setImageResource(R.drawable.offlinedata_icon_pause);
					//提示文字
					tv_voice_name_version.setText(LanguageManager.getInstance(getBaseContext()).stringWithName("L_OFFLINEVOICE_TITLE")
							+"   "
							+entity.getsLocalVoiceVersion());
					//版本更新
					tv_voice_tip.setVisibility(View.GONE);
					//文件大小
					tv_voice_fileSize.setText(entity.getsServerVoiceSize());
					//暂停播报下载
					manager.pauseOfflineVoiceDownload();
				}else{
					//当前暂停下载中，则continue正在暂停的包
					System.out.println("dev"+":"+"当前暂停下载播报，继续下载");
					//背景
					iv_voice_bg.setImageResource(R.drawable.offlinedata_icon_bg);
					//下载状态
					iv_voice_state.setImageResource(R.drawable.offlinedata_icon_downloading);
					//提示文字
					tv_voice_name_version.setText(LanguageManager.getInstance(getBaseContext()).stringWithName("L_OFFLINEVOICE_DOWNLOADING"));
					//版本更新
					tv_voice_tip.setVisibility(View.GONE);
					//文件大小
					tv_voice_fileSize.setText(entity.getsServerVoiceSize());
					//继续下载播报
					manager.continueDownloadVoice();
				}
			}
		});
		
		// 初始化导航栏按钮
		Button leftNaviBtn = (Button)findViewById(R.id.navigationbar_back_btn);
		// The back button calls back() from the base activity.
		leftNaviBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		// The title text comes from LanguageManager by key, like the other labels here, so it
		// follows the app's chosen language.
		TextView title_textView = (TextView)findViewById(R.id.navigationbar_title_tv);
		title_textView.setText(LanguageManager.getInstance(this).stringWithName("L_OFFLINEDATA_TITLE"));
	}
	
	/**
	 * initMapDownloadView 初始化地图
	 */
	private void initMapDownloadView(){
		// Picks one of five looks from the entity: not downloaded, outdated, current, downloading
		// or paused. The downloading and paused branches also re-issue continue or pause to the
		// manager, so opening the screen brings the manager back into line with the stored state.
		OfflineMapEntity entity=manager.getpMapEntity();
		//地图数据
		if (entity.getsDownloadState() == DOWNLOAD_STATE.DOWNLOAD_STATE_NONE){
			//如果是未下载状态，需要去判断之前有没下载过该状态
			if (manager.isNeedUpdataMap()){
				// Never downloaded (empty local size): the title shows the server version because
				// there is no local version. Since the local size is empty in this branch, the
				// size ternary always yields the server size.
				if (entity.getsLocalMapSize().equals("")){
					//未下载过，强调背景色
					iv_map_bg.setImageResource(R.drawable.offlinedata_icon_bg_high_light);
					//进度条
					progressView_map.setProgress(0);
					//下载状态
					iv_map_state.setImageResource(R.drawable.offlinedata_icon_start);
					//下载百分比
					tv_map_progress.setText("");
					//提示文字
					tv_map_name_version.setText(LanguageManager.getInstance(this).stringWithName("L_OFFLINEMAP_TITLE")
					+"   "
					+entity.getsServerMapVersion());
					//版本更新
					tv_map_tip.setVisibility(View.GONE);
					//文件大小
					tv_map_fileSize.setText(
							(entity.getsLocalMapSize().equals("")) ? entity.getsServerMapSize() : entity.getsLocalMapSize());
				}else{
					//下载过，弱调背景色
					iv_map_bg.setImageResource(R.drawable.offlinedata_icon_bg);
					//进度条
					progressView_map.setProgress(0);
					//下载状态
					iv_map_state.setImageResource(R.drawable.offlinedata_icon_start);
					//下载百分比
					tv_map_progress.setText("");
					//提示文字
					tv_map_name_version.setText(LanguageManager.getInstance(this).stringWithName("L_OFFLINEMAP_TITLE")
					+"   "
					+entity.getsLocalMapVersion());
					//版本更新
					tv_map_tip.setVisibility(View.VISIBLE);
					// An older map is stored and the server has a newer one: the title keeps the
					// local version, the tip offers the server version and size, and the size line
					// shows the local size.
					tv_map_tip.setText(LanguageManager.getInstance(this).stringWithName("L_OFFLINEDATA_UPDATE_TO")
					+entity.getsServerMapVersion()
					+"("+entity.getsServerMapSize()+")");
					//文件大小
					tv_map_fileSize.setText(entity.getsLocalMapSize());
				}
			}else{
				//下载过，最新版本
				iv_map_bg.setImageResource(R.drawable.offlinedata_icon_bg_high_light);
				//进度条
				progressView_map.setProgress(0);
				//下载状态
				iv_map_state.setImageResource(R.drawable.offlinedata_icon_complete);
				//下载百分比
				tv_map_progress.setText("");
				//提示文字
				tv_map_name_version.setText(LanguageManager.getInstance(this).stringWithName("L_OFFLINEMAP_TITLE")
				+"   "
				+entity.getsLocalMapVersion());
				//版本更新
				tv_map_tip.setVisibility(View.GONE);
				//文件大小
				tv_map_fileSize.setText(entity.getsLocalMapSize());
			}
		}else if(entity.getsDownloadState() == DOWNLOAD_STATE.DOWNLOAD_STATE_DOWNLOADING){
			//正在下载中
			//背景
			iv_map_bg.setImageResource(R.drawable.offlinedata_icon_bg);
			//进度条
			progressView_map.setProgress(0);
			//下载状态
			iv_map_state.setImageResource(R.drawable.offlinedata_icon_downloading);
			//下载百分比
			tv_map_progress.setText("");
			//提示文字
			tv_map_name_version.setText(LanguageManager.getInstance(this).stringWithName("L_OFFLINEMAP_DOWNLOADING"));
			//版本更新
			tv_map_tip.setVisibility(View.GONE);
			//文件大小
			tv_map_fileSize.setText(entity.getsServerMapSize());
			//继续下载
			manager.continueDownloadMap();
		}else{
			//暂停下载
			//背景
			iv_map_bg.setImageResource(R.drawable.offlinedata_icon_bg);
			//进度条
			progressView_map.setProgress(0);
			//下载状态
			iv_map_state.setImageResource(R.drawable.offlinedata_icon_pause);
			//下载百分比
			tv_map_progress.setText("");
			//提示文字
			tv_map_name_version.setText(LanguageManager.getInstance(this).stringWithName("L_OFFLINEMAP_TITLE")
					+"   "
					+entity.getsLocalMapVersion());
			//版本更新
			tv_map_tip.setVisibility(View.GONE);
			//文件大小
			tv_map_fileSize.setText(entity.getsServerMapSize());
			//暂停下载
			manager.pauseOfflineMapDownload();
		}
	}
	
	/**
	 * initVoiceDownloadView 初始化播报
	 */
	private void initVoiceDownloadView(){
		// Voice counterpart of initMapDownloadView, with the same five cases and the same manager
		// calls for the downloading and paused states.
		OfflineVoiceEntity entity=manager.getpVoiceEntity();
		//播报数据
		if (entity.getsDownloadState() == DOWNLOAD_STATE.DOWNLOAD_STATE_NONE){
			//如果是未下载状态，需要去判断之前有没下载过该状态
			if (manager.isNeedUpdataVoice()){
				// Never downloaded voice data: the title shows the server version, and the ternary
				// below always falls back to the server size because the local size is empty here.
				if (entity.getsLocalVoiceSize().equals("")){
					//未下载过，强调背景色
					iv_voice_bg.setImageResource(R.drawable.offlinedata_icon_bg_high_light);
					//进度条
					progressView_voice.setProgress(0);
					//下载状态
					iv_voice_state.setImageResource(R.drawable.offlinedata_icon_start);
					//下载百分比
					tv_voice_progress.setText("");
					//提示文字
					tv_voice_name_version.setText(LanguageManager.getInstance(this).stringWithName("L_OFFLINEVOICE_TITLE")
					+"   "
					+entity.getsServerVoiceVersion());
					//版本更新
					tv_voice_tip.setVisibility(View.GONE);
					//文件大小
					tv_voice_fileSize.setText(
							(entity.getsLocalVoiceSize().equals("")) ? entity.getsServerVoiceSize() : entity.getsLocalVoiceSize());
				}else{
					//下载过，弱调背景色
					iv_voice_bg.setImageResource(R.drawable.offlinedata_icon_bg);
					//进度条
					progressView_voice.setProgress(0);
					//下载状态
					iv_voice_state.setImageResource(R.drawable.offlinedata_icon_start);
					//下载百分比
					tv_voice_progress.setText("");
					//提示文字
					tv_voice_name_version.setText(LanguageManager.getInstance(this).stringWithName("L_OFFLINEVOICE_TITLE")
					+"   "
					+entity.getsLocalVoiceVersion());
					//版本更新
					tv_voice_tip.setVisibility(View.VISIBLE);
					// Outdated voice data: the tip offers the server version and size while the
					// title and size keep the local values.
					tv_voice_tip.setText(LanguageManager.getInstance(this).stringWithName("L_OFFLINEDATA_UPDATE_TO")
					+entity.getsServerVoiceVersion()
					+"("+entity.getsServerVoiceSize()+")");
					//文件大小
					tv_voice_fileSize.setText(entity.getsLocalVoiceSize());
				}
			}else{
				//下载过，最新版本
				iv_voice_bg.setImageResource(R.drawable.offlinedata_icon_bg_high_light);
				//进度条
				progressView_voice.setProgress(0);
				//下载状态
				iv_voice_state.setImageResource(R.drawable.offlinedata_icon_complete);
				//下载百分比
				tv_voice_progress.setText("");
				//提示文字
				tv_voice_name_version.setText(LanguageManager.getInstance(this).stringWithName("L_OFFLINEVOICE_TITLE")
				+"   "
				+entity.getsLocalVoiceVersion());
				//版本更新
				tv_voice_tip.setVisibility(View.GONE);
				//文件大小
				tv_voice_fileSize.setText(entity.getsLocalVoiceSize());
			}
		}else if(entity.getsDownloadState() == DOWNLOAD_STATE.DOWNLOAD_STATE_DOWNLOADING){
			//正在下载中
			//背景
			iv_voice_bg.setImageResource(R.drawable.offlinedata_icon_bg);
			//进度条
			progressView_voice.setProgress(0);
			//下载状态
			iv_voice_state.setImageResource(R.drawable.offlinedata_icon_downloading);
			//下载百分比
			tv_voice_progress.setText("");
			//提示文字
			tv_voice_name_version.setText(LanguageManager.getInstance(this).stringWithName("L_OFFLINEVOICE_DOWNLOADING"));
			//版本更新
			tv_voice_tip.setVisibility(View.GONE);
			//文件大小
			tv_voice_fileSize.setText(entity.getsServerVoiceSize());
			//继续下载
			manager.continueDownloadVoice();
		}else{
			//暂停下载
			//背景
			iv_voice_bg.setImageResource(R.drawable.offlinedata_icon_bg);
			//进度条
			progressView_voice.setProgress(0);
			//下载状态
			iv_voice_state.setImageResource(R.drawable.offlinedata_icon_pause);
			//下载百分比
			tv_voice_progress.setText("");
			//提示文字
			tv_voice_name_version.setText(LanguageManager.getInstance(this).stringWithName("L_OFFLINEVOICE_TITLE")
					+"   "
					+entity.getsLocalVoiceVersion());
			//版本更新
			tv_voice_tip.setVisibility(View.GONE);
			//文件大小
			tv_voice_fileSize.setText(entity.getsServerVoiceSize());
			//暂停下载
			manager.pauseOfflineVoiceDownload();
		}
	}

	//listener
	public void offlineDownloadMapProgress(float fProgress) {
		// fProgress is scaled by 100 and cast to int, which truncates, so 0.456 becomes 45 and
		// shows "45%", and 0.999 shows "99%" until 1.0 gives 100.
		int progress=(int)(100*fProgress);
		progressView_map.setProgress(progress);
		System.out.println("dev"+":"+"下载地图数据进度回调,"+progress);
		tv_map_progress.setText(progress+"%");
	}

	/**
	 * Start and pause callbacks need no work here, because the click handlers already redraw the
	 * panel before calling the manager.
	 */
	public void offlineDownloadMapStart() {
		
	}

	public void offlineDownloadMapPause() {
		
	}

	/**
	 * Completion and failure go through handMessage so the Handler applies the full redraw, unlike
	 * progress, which sets the views directly.
	 */
	public void offlineDownloadMapComplete() {
		//离线地图数据下载完成
		handMessage(DOWNLOAD_MAP_FINISH);
	}

	public void offlineDownloadMapFailure() {
		//离线地图数据下载失败
		handMessage(DOWNLOAD_MAP_FAIL);
	}

	/**
	 * Same truncating scale as the map progress, for example 0.5 gives 50 and "50%", but without
	 * the console log.
	 */
	public void offlineDownloadVoiceProgress(float fProgress) {
		int progress=(int)(100*fProgress);
		progressView_voice.setProgress(progress);
		tv_voice_progress.setText(progress+"%");
	}

	public void offlineDownloadVoiceStart() {
		
	}

	public void offlineDownloadVoicePause() {
		
	}

	public void offlineDownloadVoiceComplete() {
		//离线播报数据下载完成
		handMessage(DOWNLOAD_VOICE_FINISH);
	}

	public void offlineDownloadVoiceFailure() {
		//离线播报数据下载失败
		handMessage(DOWNLOAD_VOICE_FAIL);
	}

	/**
	 * These request callbacks of the listener interface are not used by this screen.
	 */
	public void requestNewDataListener(BaseManager.RequestResultCode requestResultCode) {
		
	}

	public void requestMoreDataListener(BaseManager.RequestResultCode requestResultCode) {
		
	}
	
	//handmessage
	private void handMessage(int msgType){
		// Wraps the code in a Message's what field and sends it to mHandler, where handleMessage
		// picks the matching panel redraw. Only the four DOWNLOAD_ codes are sent, and any other
		// value would fall through to the empty default.
		Message msg=new Message();
		msg.what=msgType;
		mHandler.sendMessage(msg);
	}

}

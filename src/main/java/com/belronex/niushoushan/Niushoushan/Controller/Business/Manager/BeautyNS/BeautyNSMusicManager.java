/*
 * Manages a music playlist: it loads a cached track list through BeautyNSMusicDao, can refresh
 * that list over HTTP, and drives playback through the shared HMMediaPlayManager singleton, which
 * is given the same list. To play a track, the class builds an HMMediaPlayerContentEntity from the
 * track's audio URL and hands it to HMMediaPlayManager. Status comes back by two routes: the
 * listener registered in the constructor and the PlayOnlineMusicStatusDelegate method. Both update
 * playState and forward events to the optional BeautyNSMusicListenner. When a track ends, playMode
 * picks what plays next. The current track index is read from and written to HMMediaPlayManager,
 * and this class keeps no copy of it.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.BeautyNS;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.hmandlib.util.HmNetwork.http.HttpClientManager;
import com.belronex.hmandlib.util.HmNetwork.http.HttpResponseError;
import com.belronex.hmandlib.util.HmNetwork.http.JsonRequest;
import com.belronex.hmandlib.util.HmNetwork.http.JsonResponseListener;
import com.belronex.hmbusinessplayerlib.HMBusinessPlayerManager;
import com.belronex.hmbusinessplayerlib.HMOnLineMusicManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.BeautyNS.BeautyNSMusicDao;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayManagerMusicListenner;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayerContentEntity;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayerContentType;
import com.belronex.niushoushan.Niushoushan.Model.BeautyNS.BeautyNSMusicEntity;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMMusicPlayer.HMMusicPlayerErrorCode;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMMusicPlayer.HMMusicPlayerState;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeautyNSMusicManager extends BaseManager implements HMBusinessPlayerManager.PlayOnlineMusicStatusDelegate {

	private static final HMLoggerUtil logger = HMLoggerUtil.getLog(BeautyNSMusicManager.class);
	// 位置信息
	private double currentMusicAllTime;
	/**
	 * Both time fields change only through their setters; the progress callbacks below forward
	 * values to the listener without storing them here.
	 */
	private double currentMusicPlayingTime;
	// 列表
	private List<BeautyNSMusicEntity> musics;
	// 模式
	private BeautyNSMusicPlayMode playMode;
	// 状态
	private BeautyNSMusicPlayState playState;
	// 监听器
	private BeautyNSMusicListenner musicListenner;

	/**
	 * The application context is kept so the manager can outlive the screen that created it;
	 * context and requestListener are inherited from BaseManager.
	 */
	public BeautyNSMusicManager(Context mContext) {
		this.context = mContext.getApplicationContext();

		// 初始化和赋值
		this.musics = new ArrayList<BeautyNSMusicEntity>();
		// Defaults are sequential mode and not playing, so a fresh manager advances through the
		// list until switchPlayMode changes that.
		this.playMode = BeautyNSMusicPlayMode.MODE_TURN;
		this.playState = BeautyNSMusicPlayState.STATE_NO_PLAY;
		// 取缓存
		this.musics = new BeautyNSMusicDao(mContext).loadCacheFromDb(BeautyNSMusicEntity.class);

		// 代理
		HMMediaPlayManager.getInstance(context).setMusics(musics);
		// HMMediaPlayManager is given the same list that index-based calls here use, so indices
		// from getCurrentMusicIndex refer to entries of musics.
		HMMediaPlayManager.getInstance(context).setMusicListenner(new HMMediaPlayManagerMusicListenner() {

			// Progress values arrive as doubles and are truncated to int, so 12.9 is reported as
			// 12.
			@Override
			public void HMMediaPlayManagerPlayMusicProgress(double progress, double loadProgress) {
				if (musicListenner != null) {
					musicListenner.musicManagerCurrentMusicPlayProgressAndCacheProgress((int) progress,
							(int) loadProgress);
				}
			}

			@Override
			public void HMMediaPlayManagerPlayMusicTotalTime(double allTime) {

				if (musicListenner != null) {
					musicListenner.musicManagerSwitchCurrentMusicAllTime((int) allTime);
				}
			}

			// Only pause and playing change playState here; every other player state is ignored
			// and leaves playState as it was.
			@Override
			public void HMMediaPlayManagerPlayMusicState(HMMusicPlayerState pState) {
				switch (pState) {
				case AS_STATE_PAUSE:
					playState = BeautyNSMusicPlayState.STATE_PAUSE;
					if (musicListenner != null) {
						musicListenner.musicManagerPause();
					}
					break;
				case AS_STATE_PLAYING:
					playState = BeautyNSMusicPlayState.STATE_PLAY;
					if (musicListenner != null) {
						musicListenner.musicManagerPlay();
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void HMMediaPlayManagerPlayMusicComplete() {
				playState = BeautyNSMusicPlayState.STATE_STOP;
				// The track has just ended, so the mode decides the next index. Example: in
				// MODE_TURN with 5 tracks and current index 4, index becomes 5, which is not below
				// 5, so playback wraps to 0.
				switch (playMode) {
				// With a one-track list, index 0 becomes 1 and wraps back to 0; playMusicAtIndex
				// then finds 0 equal to the current index and plays nothing.
				case MODE_TURN:
					// 顺序播放下一首
					int index = HMMediaPlayManager.getInstance(context).getCurrentMusicIndex();
					index = index + 1;
					if (index < musics.size()) {
						// 播放下一首
						playMusicAtIndex(index);
					} else {
						// 播放第一首
						playMusicAtIndex(0);
					}

					break;
				// Math.random() is in [0,1), so the pick is 0..size-1, for example 0.99 × 4 gives
				// 3. An empty list gives 0, which repeatAtIndex rejects.
				case MODE_RANDOM:
					// 随机播放
					int playRandomIndex = (int) (Math.random() * musics.size());
					// 重新播放
					repeatAtIndex(playRandomIndex);
					break;
				// repeatAtIndex is called instead of playMusicAtIndex because playMusicAtIndex
				// skips an index equal to the current one.
				case MODE_REPEAT:
					// 单曲播放：重新播放当前这一首
					repeatAtIndex(HMMediaPlayManager.getInstance(context).getCurrentMusicIndex());

					break;

				default:
					break;
				}
			}

			@Override
			public void HMMediaPlayManagerPlayError(HMMusicPlayerErrorCode HMMusicPlayerErrorCode) {
				playState = BeautyNSMusicPlayState.STATE_UNKNOWN;

				if (musicListenner != null) {
					musicListenner.musicManagerPlayFailture();
				}
			}

		});
	}

	public void setMusicListenner(BeautyNSMusicListenner musicListenner) {
		this.musicListenner = musicListenner;
	}

	/****************************** Getter && Setter *************************************/

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public List<BeautyNSMusicEntity> getMusics() {
		return musics;
	}

	/**
	 * Only this field is replaced; unlike the constructor and requestNewDataAsync,
	 * HMMediaPlayManager.setMusics is not called.
	 */
	public void setMusics(ArrayList<BeautyNSMusicEntity> musics) {
		this.musics = musics;
	}

	public BeautyNSMusicPlayState getPlayState() {
		return playState;
	}

	public void setPlayState(BeautyNSMusicPlayState playState) {
		this.playState = playState;
	}

	public BeautyNSMusicPlayMode getPlayMode() {
		return playMode;
	}

	public void setPlayMode(BeautyNSMusicPlayMode playMode) {
		this.playMode = playMode;
	}

	/**
	 * The index is held by HMMediaPlayManager, so it reflects any index set there as well as the
	 * ones set by repeatAtIndex.
	 */
	public int getCurrentMusicIndex() {
		return HMMediaPlayManager.getInstance(context).getCurrentMusicIndex();
	}

	public double getCurrentMusicAllTime() {
		return currentMusicAllTime;
	}

	public void setCurrentMusicAllTime(double currentMusicAllTime) {
		this.currentMusicAllTime = currentMusicAllTime;
	}

	public double getCurrentMusicPlayingTime() {
		return currentMusicPlayingTime;
	}

	public void setCurrentMusicPlayingTime(double currentMusicPlayingTime) {
		this.currentMusicPlayingTime = currentMusicPlayingTime;
	}

	/****************************** 方法区 *************************************/
	// 播放
	public void playMusicAtIndex(int pIndex) {
		// Selecting the track that is already current is a no-op; use repeatAtIndex to restart it.
		if (pIndex != HMMediaPlayManager.getInstance(context).getCurrentMusicIndex()) {
			// 直接开始播放
			repeatAtIndex(pIndex);
		}
	}

	// 重新播放
	public void repeatAtIndex(int pIndex) {
		// Out-of-range or null input does nothing: no stop, no state change and no listener call.
		if (null != musics && pIndex >= 0 && pIndex < musics.size()) {
			BeautyNSMusicEntity mCMusic = musics.get(pIndex);
			HMMediaPlayerContentEntity hMMediaPlayerContentEntity = new HMMediaPlayerContentEntity();
			hMMediaPlayerContentEntity.setUrlStr(mCMusic.getSAudioURL());
			hMMediaPlayerContentEntity.setStartPlayTime(0);
			hMMediaPlayerContentEntity.setType(HMMediaPlayerContentType.MEDIA_TYPE_MUSIC);
			logger.debug("hwxhwx", "跳到音乐详情页了4121");
			// 查看当前是否有播放的music
			if (HMMediaPlayManager.getInstance(context).getCurrentPlay() != null && //
					HMMediaPlayManager.getInstance(context).getCurrentPlay()
							.getType() == HMMediaPlayerContentType.MEDIA_TYPE_MUSIC) {
				// 停止当前的音乐
				HMMediaPlayerContentEntity tmp = HMMediaPlayManager.getInstance(context).getCurrentPlay();
				// Only music content is stopped; other content types held by the player are left
				// alone.
				HMMediaPlayManager.getInstance(context).stop(tmp);
			}

			// 转状态为播放中 (before playing: a load error reported during the play call sets its own state)
			playState = BeautyNSMusicPlayState.STATE_PLAY;

			// In repeat mode on the last track, an equivalent content entity is built from the
			// same entry (same URL, start 0, music type), so the same track is passed to the
			// player either way.
			if (playMode == BeautyNSMusicPlayMode.MODE_REPEAT && pIndex == this.musics.size() - 1) {
				int currentIndex = HMMediaPlayManager.getInstance(context).getCurrentMusicIndex();
				BeautyNSMusicEntity currentMusic = new BeautyNSMusicEntity();
				BeautyNSMusicEntity indexMusic = this.musics.get(pIndex);
				HMMediaPlayerContentEntity repeartPlayerContent = new HMMediaPlayerContentEntity();
				repeartPlayerContent.setUrlStr(indexMusic.getSAudioURL());
				repeartPlayerContent.setStartPlayTime(0);
				repeartPlayerContent.setType(HMMediaPlayerContentType.MEDIA_TYPE_MUSIC);
				HMMediaPlayManager.getInstance(context).playWithPlayerContentEntity(repeartPlayerContent);
			} else {
				HMMediaPlayManager.getInstance(context).playWithPlayerContentEntity(hMMediaPlayerContentEntity);
			}

			// The index is recorded after the play call, so any callback fired during that call
			// still sees the previous index.
			HMMediaPlayManager.getInstance(context).setCurrentMusicIndex(pIndex);

			// The listener learns of the new track after playback has been requested and the index
			// recorded.
			if (null != musicListenner && null != mCMusic) {
				musicListenner.musicEntityIsChange(mCMusic);
			}
		}
	}

	public void pause() {
		// Pausing only acts from STATE_PLAY; in any other state the call is ignored.
		if (playState == BeautyNSMusicPlayState.STATE_PLAY) {
			// 暂停
			playState = BeautyNSMusicPlayState.STATE_PAUSE;
			HMMediaPlayerContentEntity hMMediaPlayerContentEntity = new HMMediaPlayerContentEntity();
			// Requires the current index to be a valid position in musics; the entity is rebuilt
			// from that track's URL so HMMediaPlayManager can match it.
			hMMediaPlayerContentEntity.setUrlStr(
					musics.get(HMMediaPlayManager.getInstance(context).getCurrentMusicIndex()).getSAudioURL());
			hMMediaPlayerContentEntity.setStartPlayTime(0);
			hMMediaPlayerContentEntity.setType(HMMediaPlayerContentType.MEDIA_TYPE_MUSIC);
			HMMediaPlayManager.getInstance(context).pauseByHand(hMMediaPlayerContentEntity);
		}
	}

	/**
	 * Unlike pause, this call has no state guard, and it passes start time 0 to
	 * playWithPlayerContentEntity; it also needs the current index to be within musics.
	 */
	public void continuePlay() {
		// 续播
		playState = BeautyNSMusicPlayState.STATE_PLAY;
		HMMediaPlayerContentEntity hMMediaPlayerContentEntity = new HMMediaPlayerContentEntity();
		hMMediaPlayerContentEntity.setUrlStr(
				musics.get(HMMediaPlayManager.getInstance(context).getCurrentMusicIndex()).getSAudioURL());
		hMMediaPlayerContentEntity.setStartPlayTime(0);
		hMMediaPlayerContentEntity.setType(HMMediaPlayerContentType.MEDIA_TYPE_MUSIC);
		HMMediaPlayManager.getInstance(context).playWithPlayerContentEntity(hMMediaPlayerContentEntity);
	}

	public void switchPlayMode(BeautyNSMusicPlayMode mode) {
		this.playMode = mode;
		if (musicListenner != null) {
			musicListenner.musicManagerSwitchPlayModeTo(mode);
		}
	}

	/**
	 * playState is set to STATE_PRE first and stays there unless a track is chosen or the listener
	 * is told there is nothing earlier.
	 */
	public void playPrevious() {
		playState = BeautyNSMusicPlayState.STATE_PRE;
		// A random pick that equals the current index plays nothing, because playMusicAtIndex
		// skips it.
		if (playMode == BeautyNSMusicPlayMode.MODE_RANDOM) {
			int index = (int) (Math.random() * musics.size());
			playMusicAtIndex(index);
		} else {
			// At index 0 there is no wrap to the end. If no listener is set, playState remains
			// STATE_PRE.
			if (HMMediaPlayManager.getInstance(context).getCurrentMusicIndex() < 1) {
				if (musicListenner != null) {
					playState = BeautyNSMusicPlayState.STATE_PLAY;
					musicListenner.musicManagerNoPre();
				}

			} else {
				playMusicAtIndex(HMMediaPlayManager.getInstance(context).getCurrentMusicIndex() - 1);
			}
		}
	}

	public void playNext() {
		playState = BeautyNSMusicPlayState.STATE_PRE;
		if (playMode == BeautyNSMusicPlayMode.MODE_RANDOM) {
			int index = (int) (Math.random() * musics.size());
			playMusicAtIndex(index);
		} else {
			// At the last index (for example 4 of 5) there is no wrap to 0, unlike automatic
			// advance on completion. Without a listener, playState remains STATE_PRE.
			if (HMMediaPlayManager.getInstance(context).getCurrentMusicIndex() == musics.size() - 1) {
				if (musicListenner != null) {
					playState = BeautyNSMusicPlayState.STATE_PLAY;
					musicListenner.musicManagerNoNext();
				}
			} else {
				int index = HMMediaPlayManager.getInstance(context).getCurrentMusicIndex();
				index = index + 1;
				playMusicAtIndex(index);
			}
		}
	}

	/**
	 * Seeking replays the current track's URL with newSeekTime as the start time, in whatever unit
	 * HMMediaPlayManager expects.
	 */
	public void seekTo(int newSeekTime) {

		HMMediaPlayerContentEntity hMMediaPlayerContentEntity = new HMMediaPlayerContentEntity();
		hMMediaPlayerContentEntity.setUrlStr(
				musics.get(HMMediaPlayManager.getInstance(context).getCurrentMusicIndex()).getSAudioURL());
		hMMediaPlayerContentEntity.setStartPlayTime(newSeekTime);
		hMMediaPlayerContentEntity.setType(HMMediaPlayerContentType.MEDIA_TYPE_MUSIC);
		HMMediaPlayManager.getInstance(context).playWithPlayerContentEntity(hMMediaPlayerContentEntity);
	}

	@Override
	public void requestNewDataAsync() {
		HttpClientManager hcManager = HttpClientManager.getInstance();
		final Map<String, Object> httpParams = new HashMap<String, Object>();
		// The endpoint is the configured base URL with "music" appended; no request parameters are
		// sent.
		String requestUrl = context.getString(R.string.PUBLIC_REST_REQUEST_URL) + "music";
		JsonRequest jRequest = new JsonRequest(this.getContext(), requestUrl, new JsonResponseListener() {
			// 请求成功的回掉
			@Override
			public void onSuccess(JSONObject content) {
				// JSON数据，由于返回值因接口而有所不同，所以需要根据返回值内容来解析JSON
				// 获取Json中的list
				Gson gson = new Gson();
				JSONArray jArray;
				try {
					// A response without a "list" array throws JSONException and is reported as
					// Parse_Error.
					jArray = content.getJSONArray("list");

					// The parsed list replaces musics, then is pushed to HMMediaPlayManager and
					// written to the cache, so memory, player and database hold the same tracks.
					musics = gson.fromJson(jArray.toString(), new TypeToken<List<BeautyNSMusicEntity>>() {
					}.getType());

					// 存储在内存中
					HMMediaPlayManager.getInstance(context).setMusics(musics);

					// 缓存下来
					new BeautyNSMusicDao(context).addNewCacheToDb(musics);

					requestListener.requestNewDataListener(RequestResultCode.Success);
				} catch (JSONException e) {
					e.printStackTrace();
					requestListener.requestNewDataListener(RequestResultCode.Parse_Error);
				}
			}

			@Override
			public void onError(HttpResponseError error) {
				Log.i("testdemo", error.toString());
				// Transport errors are only logged and reported; musics keeps its previous
				// contents.
				requestListener.requestNewDataListener(RequestResultCode.Request_Error);
			}
		}, httpParams);
		hcManager.request(jRequest);
	}

	@Override
	public void requestMoreDataAsync() {
	}

	// 状态变化监听器
	@Override
	public void playOnlineMusicStatusChanged(HMOnLineMusicManager.OnLineMusicPlayerStatus status,
			MediaPlayer pMediaPlayer) {
		// This mirrors the constructor's listener, and also handles preparing as buffering.
		switch (status) {
		case OnLineMusic_Playing:
			playState = BeautyNSMusicPlayState.STATE_PLAY;
			if (musicListenner != null) {
				musicListenner.musicManagerPlay();
			}
			break;
		case OnLineMusic_Stopped:

			// End of track is handled with the same mode rules as the constructor's completion
			// callback.
			playState = BeautyNSMusicPlayState.STATE_STOP;

			switch (playMode) {
			case MODE_TURN:
				// 顺序播放下一首
				int index = HMMediaPlayManager.getInstance(context).getCurrentMusicIndex();
				index = index + 1;
				if (index < musics.size()) {
					// 播放下一首
					playMusicAtIndex(index);
				} else {
					// 播放第一首
					playMusicAtIndex(0);
				}

				break;
			case MODE_RANDOM:
				// 随机播放
				if (musics.size() > 0) {
					// The size check is needed because Random.nextInt throws
					// IllegalArgumentException for a bound of 0; nextInt(size) returns 0..size-1.
					Random rand = new Random();
					int playRandomIndex = rand.nextInt(musics.size());
					// 重新播放
					repeatAtIndex(playRandomIndex);
				}
				break;
			case MODE_REPEAT:
				// 单曲播放
				repeatAtIndex(HMMediaPlayManager.getInstance(context).getCurrentMusicIndex());

				break;

			default:
				break;
			}

			break;
		case OnLineMusic_PlayError:
			playState = BeautyNSMusicPlayState.STATE_UNKNOWN;

			if (musicListenner != null) {
				musicListenner.musicManagerPlayFailture();
			}
			break;
		case OnLineMusic_Paused:
			playState = BeautyNSMusicPlayState.STATE_PAUSE;
			if (musicListenner != null) {
				musicListenner.musicManagerPause();
			}
			break;
		// Preparing reuses STATE_PRE, the same value that playPrevious and playNext set before
		// choosing a track.
		case OnLineMusic_Preparing:
			playState = BeautyNSMusicPlayState.STATE_PRE;
			if (musicListenner != null) {
				musicListenner.musicManagerBuffering();
			}
			break;
		default:
			break;
		}
	}

}

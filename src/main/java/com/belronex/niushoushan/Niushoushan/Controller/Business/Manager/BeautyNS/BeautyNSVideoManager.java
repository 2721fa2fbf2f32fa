/*
 * Fetches the video list from the server, splits it into hot videos (itype 1) and ordinary videos,
 * and caches only the ordinary ones locally. The constructor fills the ordinary list from that
 * cache, so getVideos has data before any request. hotVideos stays empty until requestNewDataAsync
 * succeeds, because hot entries are never written to the cache. Outcomes reach callers through the
 * inherited requestListener. updateVideoHitsByID is a separate request to the same endpoint whose
 * reply is ignored.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.BeautyNS;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.hmandlib.util.HmNetwork.http.HttpClientManager;
import com.belronex.hmandlib.util.HmNetwork.http.HttpResponseError;
import com.belronex.hmandlib.util.HmNetwork.http.JsonRequest;
import com.belronex.hmandlib.util.HmNetwork.http.JsonResponseListener;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.BeautyNS.BeautyNSVideoDao;
import com.belronex.niushoushan.Niushoushan.Model.BeautyNS.BeautyNSVideoEntity;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取视频网络数据.
 * 
 */
public class BeautyNSVideoManager extends BaseManager {

	/**
	 * Logger for this class.
	 */
	private static final HMLoggerUtil logger = HMLoggerUtil
			.getLog(BeautyNSVideoManager.class);

	/**
	 * 设置上下文
	 * 
	 * @param context
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 获取上下文
	 * 
	 * @return 上下文对象
	 */
	public Context getContext() {
		return this.context;
	}

	/** 普通视频数据实体封装. */
	private List<BeautyNSVideoEntity> videos;

	/**
	 * Sets the videos.
	 * 
	 * @param videos
	 *            the new videos
	 */
	private void setVideos(ArrayList<BeautyNSVideoEntity> videos) {
		this.videos = videos;
	}

	/**
	 * Gets the videos.
	 * 
	 * @return the videos
	 */
	public List<BeautyNSVideoEntity> getVideos() {
		return this.videos;
	}

	/** 热门视频（itype为1）数据实体封装. */
	private List<BeautyNSVideoEntity> hotVideos;

	/**
	 * Sets the hot videos.
	 * 
	 * @param hotVideos
	 *            the new hot videos
	 */
	private void setHotVideos(ArrayList<BeautyNSVideoEntity> hotVideos) {
		this.hotVideos = hotVideos;
	}

	/**
	 * Gets the hot videos.
	 * 
	 * @return the hot videos
	 */
	public List<BeautyNSVideoEntity> getHotVideos() {
		return this.hotVideos;
	}

	/**
	 * The Constructor.
	 */
	public BeautyNSVideoManager(Context context) {
		this.context = context;

		// The empty list assigned here is replaced on the next statements by whatever the cache
		// load returns.
		videos = new ArrayList<BeautyNSVideoEntity>();
		hotVideos = new ArrayList<BeautyNSVideoEntity>();

		BeautyNSVideoDao beautyNSVideoDao = new BeautyNSVideoDao(context);
		videos = beautyNSVideoDao
				.loadCacheFromDb(BeautyNSVideoEntity.class);
	}

	@Override
	public void requestNewDataAsync() {
		HttpClientManager client = HttpClientManager.getInstance();
		Map<String, Object> httpParams = new HashMap<String, Object>();
		// No parameters are sent, so the whole list comes back in one reply; requestMoreDataAsync
		// has an empty body accordingly.
		JsonRequest request = new JsonRequest(getContext(), context.getString(R.string.PUBLIC_REST_REQUEST_URL)
				+ "video",
				new JsonResponseListener() {

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(JSONObject result) {
						try {
							// The parsed list replaces the previous one entirely, including any
							// entries loaded from the cache in the constructor.
							videos = new Gson().fromJson(result.getJSONArray(
									"list").toString(),
									new TypeToken<List<BeautyNSVideoEntity>>() {
									}.getType());
							// 分离热门视频
							hotVideos.clear();
							for (int itemVideoDataIndex = 0; itemVideoDataIndex < videos
									.size(); itemVideoDataIndex++) {
								BeautyNSVideoEntity itemVideoData = videos
										.get(itemVideoDataIndex);
								if (itemVideoData.getItype() == 1) //itype为1的视频放入热门集合
								{
									hotVideos.add(itemVideoData);
									//从普通列表移除
									videos.remove(itemVideoDataIndex);
									// Removing shifts later items left by one, so stepping the
									// index back makes the next pass read the item that moved into
									// this slot. For [A(1), B(1), C(0)], A is removed at index 0
									// and the index returns to 0. B is then found there and
									// removed, and C is kept.
									itemVideoDataIndex--;
								}
							}
							// 写数据库
							BeautyNSVideoDao beautyNSVideoDao = new BeautyNSVideoDao(
									context);
							// Only ordinary videos remain in the list here, so the cache never
							// holds hot entries.
							beautyNSVideoDao.addNewCacheToDb(videos);
							// Success is reported only after the cache write. A JSONException
							// above, such as a missing "list" key, skips both.
							requestListener
									.requestNewDataListener(RequestResultCode.Success);
						} catch (JSONException e) {
							e.printStackTrace();
							requestListener
									.requestNewDataListener(RequestResultCode.Parse_Error);
						}
					}

					@Override
					public void onError(HttpResponseError error) {
						Log.i("testdemo", error.toString());
						// An HTTP failure leaves videos and hotVideos unchanged.
						requestListener
								.requestNewDataListener(RequestResultCode.Request_Error);
					}
				}, httpParams);

		client.request(request);
	}

	@Override
	public void requestMoreDataAsync() {
	}

	/**
	 * 视频点击后 获取服务端播放量+1
	 * 
	 * @param id
	 *            视频id
	 */
	public void updateVideoHitsByID(String id) {
		// Sends the video id to the video endpoint so the server can count a play. Both callbacks
		// are empty, so failures are silent and no local state changes.
		HttpClientManager client = HttpClientManager.getInstance();
		
		Map<String, Object> httpParams = new HashMap<String, Object>();
		//添加条件
		httpParams.put("id", id);
		
		JsonRequest request = new JsonRequest(getContext(),context.getString(R.string.PUBLIC_REST_REQUEST_URL)
				+ "video",
				new JsonResponseListener() {

					@Override
					public void onSuccess(JSONObject result) {
						
					}

					@Override
					public void onError(HttpResponseError error) {
						
					}
				}, httpParams);
		client.request(request);
		
	}
}

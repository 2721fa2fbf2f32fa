/*
 * Pages worship entries from the pray endpoint, four at a time in ascending id order, into
 * dataList and a local cache. On construction the cached entries are loaded and currentPage is set
 * to the last page they fill. A refresh reloads page 1 and replaces list and cache. A load-more
 * asks for currentPage + 1 and appends the result to both. Results go to the inherited
 * requestListener, distinguishing more data, no more data, parse failure and request failure.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Buddha;

import com.belronex.niushoushan.R;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.hmandlib.util.HmNetwork.http.HttpClientManager;
import com.belronex.hmandlib.util.HmNetwork.http.HttpResponseError;
import com.belronex.hmandlib.util.HmNetwork.http.JsonRequest;
import com.belronex.hmandlib.util.HmNetwork.http.JsonResponseListener;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.Buddha.BuddhaWorshipDao;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Information.InformationManager;
import com.belronex.niushoushan.Niushoushan.Model.Buddha.BuddhaWorshipEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BuddhaWorshipManager extends BaseManager {
	private static final HMLoggerUtil logger = HMLoggerUtil
			.getLog(BuddhaWorshipManager.class);

	/**
	 * Exposed publicly as well as through getDataList. A load-more mutates this same instance,
	 * while a refresh assigns a new one.
	 */
	public List<BuddhaWorshipEntity> dataList;
	/**
	 * Tracks how many pages dataList already holds; it rises only after a successful load-more.
	 */
	private int currentPage = 1;

	public BuddhaWorshipManager(Context context) {
		this.context = context;
		BuddhaWorshipDao dao = new BuddhaWorshipDao(context);
		dataList = dao.loadCacheFromDb(BuddhaWorshipEntity.class);
		// The cache may hold several pages of 4, so the next page follows the last one held.
		if (dataList != null && dataList.size() > 4) {
			// Counts partly filled pages as whole ones: 6 cached items give (6 + 3) / 4 = 2, so
			// the next load-more requests page 3.
			currentPage = (dataList.size() + 3) / 4;
		}
		logger.debug("devlog", "BuddhaManager执行完毕");
	}

	public List<BuddhaWorshipEntity> getDataList() {
		return dataList;
	}

	@Override
	public void requestNewDataAsync() {
		Map<String, Object> httpParams = new HashMap<String, Object>();

		// 分页
		httpParams.put("pageCurrent", "1");
		// Keep this page size equal to the 4 in the constructor and in requestMoreDataAsync; all
		// three take part in the page calculation.
		httpParams.put("pageOffset", "4");
		httpParams.put("orderColumn", "id");
		httpParams.put("orderType", "asc");
		JsonRequest request = new JsonRequest(
				context,context.getString(R.string.PUBLIC_REST_REQUEST_URL) + "pray",
				new JsonResponseListener() {

					@Override
					public void onSuccess(JSONObject result) {
						try {
							int totalCount = result.getInt("totalCount");
							BuddhaWorshipDao dao = new BuddhaWorshipDao(
									context);

							List<BuddhaWorshipEntity> dataModel = new Gson()
									.fromJson(
											result.getJSONArray("list")
													.toString(),
											new TypeToken<List<BuddhaWorshipEntity>>() {
											}.getType());
							// Pages appended before this refresh are discarded from memory.
							dataList = dataModel;
							dao.addNewCacheToDb(dataList);
							// For example, totalCount 2 with 2 items yields Success_No_More_Data,
							// while totalCount 7 with 4 items yields Success.
							if (totalCount == dataList.size()) {
								requestListener
										.requestNewDataListener(RequestResultCode.Success_No_More_Data);
							} else {
								requestListener
										.requestNewDataListener(RequestResultCode.Success);
							}

							// Back to page 1 after a refresh, so the following load-more fetches
							// page 2.
							currentPage = 1;
						} catch (JSONException e) {
							requestListener
									.requestNewDataListener(RequestResultCode.Parse_Error);
							logger.error(InformationManager.class.getName(),
									e.getMessage());
						}

					}

					@Override
					public void onError(HttpResponseError error) {
						requestListener
								.requestNewDataListener(RequestResultCode.Request_Error);
						logger.error("devlog", error.toString());

					}
				}, httpParams);
		HttpClientManager client = HttpClientManager.getInstance();
		client.request(request);
	}

	@Override
	public void requestMoreDataAsync() {
		// A failed request leaves currentPage as it was, so calling again re-requests the same
		// page.
		int pageIndex = currentPage + 1;
		Map<String, Object> httpParams = new HashMap<String, Object>();
		httpParams.put("pageCurrent", pageIndex + "");
		httpParams.put("pageOffset", "4");
		httpParams.put("orderColumn", "id");
		httpParams.put("orderType", "asc");

		JsonRequest request = new JsonRequest(
				context,context.getString(R.string.PUBLIC_REST_REQUEST_URL) + "pray",
				new JsonResponseListener() {

					@Override
					public void onSuccess(JSONObject result) {
						try {
							int totalCount = result.getInt("totalCount");
							List<BuddhaWorshipEntity> subDataList = new Gson()
									.fromJson(
											result.getJSONArray("list")
													.toString(),
											new TypeToken<List<BuddhaWorshipEntity>>() {
											}.getType());
							dataList.addAll(subDataList);
							BuddhaWorshipDao dao = new BuddhaWorshipDao(
									context);
							// Only the new page is passed to the cache, alongside the in-memory
							// append above.
							dao.addMoreCacheToDb(subDataList);

							// Uses the total size of dataList after the append. With totalCount 9,
							// pages of 4 + 4 + 1 reach 9 and stop paging.
							if (totalCount == dataList.size()) {
								requestListener
										.requestMoreDataListener(RequestResultCode.Success_No_More_Data);
							} else {
								requestListener
										.requestMoreDataListener(RequestResultCode.Success);
							}
							currentPage++;
						} catch (JSONException e) {
							requestListener
									.requestMoreDataListener(RequestResultCode.Parse_Error);
							logger.error("devlog", e.getMessage());
						}
					}

					@Override
					public void onError(HttpResponseError error) {
						requestListener
								.requestMoreDataListener(RequestResultCode.Request_Error);
						logger.error("devlog", error.toString());
					}
				}, httpParams);
		HttpClientManager client = HttpClientManager.getInstance();
		client.request(request);
	}
}

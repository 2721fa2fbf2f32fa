/*
 * Loads meditation-service entries from the server in pages of four, ordered by ascending id, and
 * keeps them in dataList and a local cache. The constructor seeds dataList and the page counter
 * from the cache. requestNewDataAsync restarts at page 1 and replaces both list and cache.
 * requestMoreDataAsync fetches the page after currentPage and appends to both. Each outcome is
 * reported through the inherited requestListener as Success, Success_No_More_Data, Parse_Error or
 * Request_Error.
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
import com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.Buddha.BuddhaMeditationServiceDao;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Information.InformationManager;
import com.belronex.niushoushan.Niushoushan.Model.Buddha.BuddhaMeditationServiceEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BuddhaMeditationServiceManager extends BaseManager {
	private static final HMLoggerUtil logger = HMLoggerUtil
			.getLog(BuddhaMeditationServiceManager.class);

	/**
	 * Public and also returned by getDataList, so callers may share the instance that
	 * requestMoreDataAsync appends to. A refresh swaps in a new instance instead.
	 */
	public List<BuddhaMeditationServiceEntity> dataList;
	/**
	 * Number of the last page held in dataList; requestMoreDataAsync asks for the page after it.
	 */
	private int currentPage = 1;

	public BuddhaMeditationServiceManager(Context context) {
		this.context = context;
		BuddhaMeditationServiceDao dao = new BuddhaMeditationServiceDao(context);
		dataList = dao.loadCacheFromDb(BuddhaMeditationServiceEntity.class);
		// The cache may hold several pages of 4, so the next page follows the last one held.
		if (dataList != null && dataList.size() > 4) {
			// Rounds up to whole pages: 10 cached items give (10 + 3) / 4 = 3, so the next
			// load-more asks for page 4. With four or fewer items the page stays 1.
			currentPage = (dataList.size() + 3) / 4;
		}
		logger.debug("devlog", "BuddhaManager执行完毕");
	}

	public List<BuddhaMeditationServiceEntity> getDataList() {
		return dataList;
	}

	@Override
	public void requestNewDataAsync() {
		Map<String, Object> httpParams = new HashMap<String, Object>();

		// 分页
		httpParams.put("pageCurrent", "1");
		// This page size must match the divisor in the constructor and the pageOffset in
		// requestMoreDataAsync, or the page arithmetic drifts.
		httpParams.put("pageOffset", "4");
		httpParams.put("orderColumn", "id");
		httpParams.put("orderType", "asc");
		JsonRequest request = new JsonRequest(
				context,context.getString(R.string.PUBLIC_REST_REQUEST_URL) + "meditation",
				new JsonResponseListener() {

					@Override
					public void onSuccess(JSONObject result) {
						try {
							int totalCount = result.getInt("totalCount");
							BuddhaMeditationServiceDao dao = new BuddhaMeditationServiceDao(
									context);

							List<BuddhaMeditationServiceEntity> dataModel = new Gson()
									.fromJson(
											result.getJSONArray("list")
													.toString(),
											new TypeToken<List<BuddhaMeditationServiceEntity>>() {
											}.getType());
							// A refresh drops any pages appended earlier; only the first page
							// remains in memory.
							dataList = dataModel;
							dao.addNewCacheToDb(dataList);
							// The end is detected when the server total equals the count received.
							// For example, totalCount 3 with 3 items ends paging, while totalCount
							// 9 with 4 items leaves more pages.
							if (totalCount == dataList.size()) {
								requestListener
										.requestNewDataListener(RequestResultCode.Success_No_More_Data);
							} else {
								requestListener
										.requestNewDataListener(RequestResultCode.Success);
							}

							// Reset after a refresh so the next requestMoreDataAsync asks for page
							// 2.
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
		// currentPage advances only on success, so a failed or unparsable request is retried with
		// the same page number next time.
		int pageIndex = currentPage + 1;
		Map<String, Object> httpParams = new HashMap<String, Object>();
		httpParams.put("pageCurrent", pageIndex + "");
		httpParams.put("pageOffset", "4");
		httpParams.put("orderColumn", "id");
		httpParams.put("orderType", "asc");

		JsonRequest request = new JsonRequest(
				context,context.getString(R.string.PUBLIC_REST_REQUEST_URL) + "meditation",
				new JsonResponseListener() {

					@Override
					public void onSuccess(JSONObject result) {
						try {
							int totalCount = result.getInt("totalCount");
							List<BuddhaMeditationServiceEntity> subDataList = new Gson()
									.fromJson(
											result.getJSONArray("list")
													.toString(),
											new TypeToken<List<BuddhaMeditationServiceEntity>>() {
											}.getType());
							dataList.addAll(subDataList);
							BuddhaMeditationServiceDao dao = new BuddhaMeditationServiceDao(
									context);
							dao.addMoreCacheToDb(subDataList);

							// Compares the total against the accumulated list, not just this page.
							// With totalCount 10, pages of 4 + 4 + 2 bring dataList to 10 and end
							// paging.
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

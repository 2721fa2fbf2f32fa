/*
 * Loads tourism tips from a REST endpoint in pages of ten, ordered by id ascending, and mirrors
 * each page into a local DAO cache. The constructor seeds the list from the cache and sets the
 * page counter from its size. requestNewDataAsync fetches page 1, replaces the list and resets the
 * counter; requestMoreDataAsync fetches the next page, appends it and advances the counter. Both
 * report to the inherited requestListener: Success_No_More_Data when the held count equals the
 * server's totalCount, Success otherwise, Parse_Error for a malformed body and Request_Error for
 * an HTTP failure.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.TourismService;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.hmandlib.util.HmNetwork.http.HttpClientManager;
import com.belronex.hmandlib.util.HmNetwork.http.HttpResponseError;
import com.belronex.hmandlib.util.HmNetwork.http.JsonRequest;
import com.belronex.hmandlib.util.HmNetwork.http.JsonResponseListener;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.TourismService.TourismServiceTipsDao;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.TipsEntity;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 介绍：旅游服务小贴士管理者
 * 
 */
public class TourismServiceTipsManager extends BaseManager{
	private static final HMLoggerUtil logger = HMLoggerUtil.getLog(TourismServiceTipsManager.class);
	/**
	 * Number of the last page held; load-more asks for the page after it.
	 */
	private int currentPage = 1;
	/**
	 * Replaced wholesale by a refresh and extended by each load-more.
	 */
	public List<TipsEntity> dataList;
	/***************************************************************************************************************
	 * 
	 *										构造方法
	 * 
	 **************************************************************************************************************/

	public TourismServiceTipsManager(Context context,String mTipsType) {
		this.context = context;
		this.dataList = new ArrayList<TipsEntity>();
		Map<String, String> params = new HashMap<String, String>();
		params.put("mTipsType", mTipsType);
		this.mTipsType = mTipsType;
		this.dataList = new TourismServiceTipsDao(context).loadCacheFromDb(TipsEntity.class);
		// The cache may hold several pages of 10, so the next page follows the last one held.
		if (dataList != null && dataList.size() > 10) {
			// Rounds up to whole pages, e.g. 25 cached tips give (25+9)/10 = 3, so load-more next
			// asks for page 4.
			currentPage = (dataList.size() + 9) / 10;
		}
	}

	/***************************************************************************************************************
	 * 
	 *										成员变量
	 * 
	 **************************************************************************************************************/
	private String mTipsType;

	/***************************************************************************************************************
	 * 
	 *										重写方法
	 * 
	 **************************************************************************************************************/

	@Override
	public void requestNewDataAsync() {
		Map<String, Object> httpParams = new HashMap<String, Object>();
		httpParams.put("pageCurrent", "1");//当前页
		httpParams.put("pageOffset", "10");//当前每页索引
		httpParams.put("orderColumn", "id");//排序字段
		httpParams.put("orderType", "asc");//排序方式：asc升序，desc降序

		// The full URL is the shared REST base resource followed by the tips path resource.
		String sTipsUrl = context.getResources().getString(R.string.PUBLIC_REST_REQUEST_URL) +  
				context.getResources().getString(R.string.REST_Tips);

		JsonRequest request = new JsonRequest(context, sTipsUrl, new JsonResponseListener() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					int totalCount;
					// getInt and getJSONArray throw JSONException when the key is missing, which
					// the catch reports as Parse_Error.
					totalCount = jsonObject.getInt("totalCount");

					List<TipsEntity> tempDataList;

					tempDataList = new Gson().fromJson(jsonObject.getJSONArray("list").toString(),
							new TypeToken<List<TipsEntity>>() {
					}.getType());

					// A refresh discards earlier pages, so the list now holds only page 1.
					TourismServiceTipsManager.this.dataList = tempDataList;

					//加入或更新到缓存
					TourismServiceTipsDao userViewOperationDao = new TourismServiceTipsDao(context);
					userViewOperationDao.addNewCacheToDb(tempDataList);	

					// Here the list is just the first page, so this matches only when the server
					// has ten or fewer tips in total, e.g. totalCount 7 with 7 tips returned.
					if(totalCount == TourismServiceTipsManager.this.dataList.size()){
						TourismServiceTipsManager.this.requestListener.requestNewDataListener(RequestResultCode.Success_No_More_Data);
					}else{
						TourismServiceTipsManager.this.requestListener.requestNewDataListener(RequestResultCode.Success);
					}

					// The counter is reset only after the listener has been told, and only when
					// parsing succeeded, so a failed refresh leaves it unchanged.
					currentPage = 1;

				} catch (JSONException e) {
					TourismServiceTipsManager.this.requestListener.requestNewDataListener(RequestResultCode.Parse_Error);
					logger.error(TourismServiceTipsManager.class.getName(), e.getMessage());
				}
			}

			@Override
			public void onError(HttpResponseError error) {
				TourismServiceTipsManager.this.requestListener.requestNewDataListener(RequestResultCode.Request_Error);
				logger.error(TourismServiceTipsManager.class.getName(), error.toString());
			}
		}, httpParams);

		// Sending is asynchronous; the listener callbacks run later, after this method has
		// returned.
		HttpClientManager.getInstance().request(request);

	}

	@Override
	public void requestMoreDataAsync() {

		String sTipsUrl = context.getResources().getString(R.string.PUBLIC_REST_REQUEST_URL) +  
				context.getResources().getString(R.string.REST_Tips);

		// The next page is computed locally and stored only after a successful response, so a
		// failed request asks for the same page again on retry.
		int _currentPage = currentPage + 1;

		Map<String, Object> httpParams = new HashMap<String, Object>();
		httpParams.put("pageCurrent",(_currentPage)+"");//当前页
		httpParams.put("pageOffset", "10");//当前每页索引
		httpParams.put("orderColumn", "id");//排序字段
		httpParams.put("orderType", "asc");//排序方式：asc升序，desc降序 

		JsonRequest request = new JsonRequest(context, sTipsUrl,  
				new JsonResponseListener() {
			//请求成功
			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					int totalCount;
					totalCount = jsonObject.getInt("totalCount");

					List<TipsEntity> tempDataList;

					tempDataList = new Gson().fromJson(jsonObject.getJSONArray("list").toString(),
							new TypeToken<List<TipsEntity>>() {
					}.getType());
					// Appends to the held list, so the size compared below counts every page
					// loaded so far.
					TourismServiceTipsManager.this.dataList.addAll(tempDataList);

					//加入或更新到缓存
					TourismServiceTipsDao userViewOperationDao = new TourismServiceTipsDao(context);
					userViewOperationDao.addMoreCacheToDb(tempDataList);

					// E.g. with 20 tips held and 5 new ones against a totalCount of 25, the sizes
					// match and no more data is reported.
					if(totalCount == TourismServiceTipsManager.this.dataList.size()){
						TourismServiceTipsManager.this.requestListener.requestMoreDataListener(RequestResultCode.Success_No_More_Data);
					}else{
						TourismServiceTipsManager.this.requestListener.requestMoreDataListener(RequestResultCode.Success);
					}

					// Advances only after a response that parsed without error; both error paths
					// leave the page number as it was.
					currentPage ++;

				} catch (JSONException e) {
					TourismServiceTipsManager.this.requestListener.requestMoreDataListener(RequestResultCode.Parse_Error);
					logger.error(TourismServiceTipsManager.class.getName(), e.getMessage());
				}
			}

			//请求失败
			@Override
			public void onError(HttpResponseError error) {
				TourismServiceTipsManager.this.requestListener.requestMoreDataListener(RequestResultCode.Request_Error);
				logger.error(TourismServiceTipsManager.class.getName(), error.toString());
			}
		}, httpParams);

		HttpClientManager.getInstance().request(request); 		
	}

}

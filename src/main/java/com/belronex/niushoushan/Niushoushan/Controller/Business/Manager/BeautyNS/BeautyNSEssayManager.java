/*
 * Holds a list of essay entities and keeps it in step with a database cache. The constructor fills
 * the list from the database through BeautyNSEssayDao. requestNewDataAsync fetches from the
 * server, parses the response's "list" array with Gson, replaces the list, writes it back to the
 * database and reports a result code to requestListener. requestMoreDataAsync does nothing.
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
import com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.BeautyNS.BeautyNSEssayDao;
import com.belronex.niushoushan.Niushoushan.Model.BeautyNS.BeautyNSEssayEntity;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BeautyNSEssayManager extends BaseManager{
	private static final HMLoggerUtil logger = HMLoggerUtil.getLog(BeautyNSEssayManager.class);
	private List<BeautyNSEssayEntity> essays;
	
	public BeautyNSEssayManager(Context context){
		this.context = context;
		this.essays = new ArrayList<BeautyNSEssayEntity>();
		
		//初次读取数据库
		BeautyNSEssayDao dao = new BeautyNSEssayDao(context);
		// essays becomes whatever the cache returns, replacing the empty list made just above.
		essays = dao.loadCacheFromDb(BeautyNSEssayEntity.class);
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Returns the live field, not a copy; a successful refresh assigns a new list, so references
	 * taken earlier keep the old data.
	 */
	public List<BeautyNSEssayEntity> getEssays() {
		return essays;
	}

	public void setEssays(ArrayList<BeautyNSEssayEntity> essays) {
		this.essays = essays;
	}

	@Override
	public void requestNewDataAsync() {
		HttpClientManager manager = HttpClientManager.getInstance();
		
		//初始化服务器请求
		Map<String, Object> params = new HashMap<String, Object>();
		// The URL is the REST base string resource followed by "essay", and the params map is sent
		// empty.
		JsonRequest request = new JsonRequest(getContext(), context.getString(R.string.PUBLIC_REST_REQUEST_URL) + "essay", new JsonResponseListener(){

			@Override
			public void onSuccess(JSONObject response) {
				// A JSONException, such as when "list" is missing, is reported as Parse_Error and
				// leaves the old list in place.
				try {
					//解析 list 先转换成 string 再解析
					essays = new Gson().fromJson(response.getJSONArray("list").toString(), new TypeToken<List<BeautyNSEssayEntity>>(){}.getType());
					
					//写进数据库
					BeautyNSEssayDao dao = new BeautyNSEssayDao(context);
					// The cache is written before Success is reported, so the database already
					// holds the new list when the listener is told. requestListener is
					// dereferenced here and in the other callbacks, so it must be set before a
					// response arrives.
					dao.addNewCacheToDb(essays);
					
					//更新数据 成功
					requestListener.requestNewDataListener(RequestResultCode.Success);
				} catch (JSONException e) {
					//解析发生错误
					e.printStackTrace();
					requestListener.requestNewDataListener(RequestResultCode.Parse_Error);
				}
			}

			@Override
			public void onError(HttpResponseError error) {
				//请求发生错误
				Log.i("testdemo",error.toString());
				// Any HTTP error reports Request_Error, and both the list and the cache stay
				// unchanged.
				requestListener.requestNewDataListener(RequestResultCode.Request_Error);
			}

		}, params);
		
		//发起服务器请求
		manager.request(request);
	}

	@Override
	public void requestMoreDataAsync() {
		
	}

}

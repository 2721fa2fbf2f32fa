/*
 * Fetches paged information items of one infoType from the REST "info" endpoint, keeps them in
 * dataList and mirrors them into the database through InformationDao. The constructor seeds
 * dataList and currentPage from cached rows, so requestMoreDataAsync can continue after the cached
 * pages. requestNewDataAsync restarts at page 1 and replaces both list and cache, while
 * requestMoreDataAsync appends the next page. The two paged requests report to the inherited
 * requestListener as RequestResultCode values, and detail lookups by id report to the optional
 * InformationListenner. Type "1" also loads four notice texts into usualAnnouncementDic.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Information;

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
import com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.Information.InformationDao;
import com.belronex.niushoushan.Niushoushan.Model.Information.InformationEntity;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息管理器类
 */
public class InformationManager extends BaseManager {

    private static final HMLoggerUtil logger = HMLoggerUtil.getLog(InformationManager.class); //LOG
    /**
     * Sent as the infoType request parameter and embedded in the DAO filter string, which keeps
     * both requests and cache scoped to one type.
     */
    private String mInfoType; //信息类型
    /**
     * Replaced wholesale by requestNewDataAsync and appended to by requestMoreDataAsync; its size
     * is what both compare with the server's totalCount.
     */
    public List<InformationEntity> dataList;//消息列表
    private InformationListenner informationListenner;
    /**
     * Last page known to be held; requestMoreDataAsync asks for currentPage + 1.
     */
    private int currentPage = 1; //当前分页页数,初始为1
    private boolean hasMore = false; //当前分页是否还有更多，默认为否
    /**
     * Created and filled only when the type is "1"; for every other type the getter returns null.
     */
    private Map<String,String> usualAnnouncementDic;//牛首山公告 key：tccxx，ylcxx，gpxz，jjfw

    /**
     * 构造函数
     * @param _context 上下文
     * @param type 信息类型
     */
    public InformationManager(Context _context,String type)
    {
        this.context = _context;
        dataList = new ArrayList<>();
        Map<String, String> param = new HashMap<>();
        param.put("infoType", type);

        mInfoType = type;
        InformationDao dao = new InformationDao(context);
        // Replaces the empty list created above with the cached rows of this infoType.
        dataList = dao.loadCacheFromDb(InformationEntity.class, "infoType='"+mInfoType+"'");
        // The cache may hold several pages of 10, so the next page follows the last one held.
        if (dataList != null && dataList.size() > 10) {
            // Rounds up to whole pages: 25 cached rows give (25+9)/10 = 3 and 11 give 2, while 10
            // or fewer keep the initial page 1.
            currentPage = (dataList.size() + 9) / 10;
        }

        //如果是牛首山动态,获取公告
        if (type.equals("1")) {
            // The map must exist before the notice request starts, because its success callback
            // writes into it.
            usualAnnouncementDic = new HashMap<String,String>();
            requestUsualAnnouncement();
        }
    }

    public void setInformationListenner(InformationListenner _informationListenner) {
        this.informationListenner = _informationListenner;
    }
    public List<InformationEntity> getDataList() {
        return dataList;
    }
    public Map<String,String> getUsualAnnouncementDic() {
        return usualAnnouncementDic;
    }
    /**
     * 请求牛首山常见用户须知
     */
    public void requestUsualAnnouncement() {
        // The notice endpoint is called with an empty parameter map.
        Map<String, Object> httpParams = new HashMap<>();
        JsonRequest jsonRequest = new JsonRequest(context, context.getString(R.string.PUBLIC_REST_REQUEST_URL) + "notice", new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    // Keys are stored one at a time, so if a later key such as jjfw is missing,
                    // getString throws and the keys already stored stay in the map while the rest
                    // are absent.
                    String tccxxStr = object.getString("tccxx");
                    usualAnnouncementDic.put("tccxx",tccxxStr);

                    String ylcxxStr = object.getString("ylcxx");
                    usualAnnouncementDic.put("ylcxx",ylcxxStr);

                    String gpxzStr = object.getString("gpxz");
                    usualAnnouncementDic.put("gpxz",gpxzStr);

                    String jjfwStr = object.getString("jjfw");
                    usualAnnouncementDic.put("jjfw",jjfwStr);
                } catch (JSONException e) {
                    logger.error(InformationManager.class.getName(), e.getMessage());
                }
            }
            @Override
            public void onError(HttpResponseError error) {
                // On a network error the error is logged and the notice keys stay absent.
                logger.error(InformationManager.class.getName(), error.toString());
            }
        }, httpParams);

        HttpClientManager httpClientManager = HttpClientManager.getInstance();
        httpClientManager.request(jsonRequest);
    }

    /**
     * 请求数据(第1次请求)
     */
    @Override
    public void requestNewDataAsync() {
        logger.debug("", "开始第一次请求数据infoType="+mInfoType);
        Map<String, Object> httpParams = new HashMap<>();
        httpParams.put("infoType", mInfoType);
        // Always page 1 with 10 items in ascending id order, the same page size that
        // requestMoreDataAsync and the constructor's page count assume.
        httpParams.put("pageCurrent", "1");
        httpParams.put("pageOffset", "10");
        httpParams.put("orderfield", "id");
        httpParams.put("orderDir","asc");

        JsonRequest jsonRequest = new JsonRequest(context, context.getString(R.string.PUBLIC_REST_REQUEST_URL) + "info", new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    List<InformationEntity> list;
                    Gson gson = new Gson();
                    JSONArray array = object.getJSONArray("list");
                    //转JSON
                    list = gson.fromJson(array.toString(), new TypeToken<List<InformationEntity>>() {}.getType());

                    // The fetched page replaces dataList and the cached rows of this type,
                    // dropping any pages loaded earlier.
                    dataList = list; //写入缓存
                    //写入数据库
                    InformationDao dao = new InformationDao(context);
                    dao.addNewCacheToDb(list,"infoType='"+mInfoType+"'");

                    //读取总条数
                    int totalCount = object.getInt("totalCount");
                    // Compares against this single page: totalCount 7 with 7 items gives
                    // Success_No_More_Data, while totalCount 25 with 10 items gives Success.
                    if(totalCount == dataList.size()){//相等说明已取回所有数据
                        requestListener.requestNewDataListener(RequestResultCode.Success_No_More_Data);
                    }else{
                        requestListener.requestNewDataListener(RequestResultCode.Success);
                    }

                    // Reset only on success, after the listener has already been called; on a
                    // parse or request error currentPage keeps its old value.
                    currentPage = 1;
                } catch (JSONException e) {

                    // Also reached when totalCount is missing after the list was already stored,
                    // in which case the list is emptied and the DAO is handed a null list for this
                    // infoType.
                    dataList = new ArrayList<>();
                    InformationDao dao = new InformationDao(context);
                    dao.addNewCacheToDb(null,"infoType='"+mInfoType+"'");
                    requestListener.requestNewDataListener(RequestResultCode.Parse_Error);
                    logger.error(InformationManager.class.getName(), e.getMessage());
                }
            }
            @Override
            public void onError(HttpResponseError error) {
                // dataList, the cache and currentPage are left as they were.
                requestListener.requestNewDataListener(RequestResultCode.Request_Error);
                logger.error(InformationManager.class.getName(), error.toString());
            }
        }, httpParams);

        // 发送请求
        HttpClientManager httpClientManager = HttpClientManager.getInstance();
        httpClientManager.request(jsonRequest);
    }

    /**
     * 请求更多数据
     */
    @Override
    public void requestMoreDataAsync() {
        logger.debug("", "开始请求更多数据infoType="+mInfoType);
        int itemsPerPage = 10;
        // Example: with currentPage 2 the request asks for page 3 with offset 10.
        int _currentPage = currentPage + 1;


        Map<String, Object> httpParams = new HashMap<>();
        httpParams.put("infoType", mInfoType);
        httpParams.put("pageCurrent", _currentPage + "");
        httpParams.put("pageOffset", itemsPerPage + "");
        httpParams.put("orderfield", "id");
        httpParams.put("orderDir","asc");

        JsonRequest jsonRequest = new JsonRequest(context, context.getString(R.string.PUBLIC_REST_REQUEST_URL) + "info", new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject object) {
                // totalCount is read before anything is appended, so a response without it leaves
                // dataList and the cache untouched.
                try {
                    //读取总条数
                    int totalCount = object.getInt("totalCount");

                    Gson gson = new Gson();
                    JSONArray array = object.getJSONArray("list");
                    //转JSON
                    List<InformationEntity> list = gson.fromJson(array.toString(), new TypeToken<List<InformationEntity>>() {
                    }.getType());
                    // Items are appended to the list kept so far, and only this page is handed to
                    // addMoreCacheToDb.
                    dataList.addAll(list);

                    //写入数据库
                    InformationDao dao = new InformationDao(context);
                    dao.addMoreCacheToDb(list);

                    // Compares with the total of all pages held: with totalCount 25, after pages
                    // of 10, 10 and 5 the size is 25 and Success_No_More_Data is reported.
                    if(totalCount == dataList.size()){//相等说明已取回所有数据
                        requestListener.requestMoreDataListener(RequestResultCode.Success_No_More_Data);
                    }else{
                        requestListener.requestMoreDataListener(RequestResultCode.Success);
                    }
                    // Advanced only after a successful parse, so after a Parse_Error or
                    // Request_Error the next call asks for the same page again.
                    currentPage++;
                } catch (JSONException e) {
                    requestListener.requestMoreDataListener(RequestResultCode.Parse_Error);
                    logger.error(InformationManager.class.getName(), e.getMessage());
                }
            }
            @Override
            public void onError(HttpResponseError error) {
                requestListener.requestMoreDataListener(RequestResultCode.Request_Error);
                logger.error(InformationManager.class.getName(), error.toString());
            }
        }, httpParams);

        // 发送请求
        HttpClientManager httpClientManager = HttpClientManager.getInstance();
        httpClientManager.request(jsonRequest);
    }
    /**
     * 请求详情信息
     * @param informationId 信息ID
     */
    public void requestInformationDetailById(String informationId) {

        // Results go only to informationListenner, not to requestListener; if no listener is set,
        // the response is parsed and then dropped.
        HttpClientManager httpClientManager = HttpClientManager.getInstance();
        String sInformationUrl = context.getResources().getString(R.string.PUBLIC_REST_REQUEST_URL) + "infoById";
        Map<String, Object> httpParams = new HashMap<String, Object>();
        httpParams.put("id", informationId);
        JsonRequest messageRequest = new JsonRequest(context, sInformationUrl, new JsonResponseListener() {
            @Override
            public void onSuccess(final JSONObject object) {
                try {
                    // All ten keys must be present: getString throws on the first missing one, and
                    // the listener then gets requestInformationFailure instead of a partial
                    // entity.
                    InformationEntity entity = new InformationEntity();
                    entity.setSummary(object.getString("summary"));
                    entity.setTitle(object.getString("title"));
                    entity.setDetail(object.getString("detail"));
                    entity.setExtra(object.getString("extra"));
                    entity.setDetailUrl(object.getString("detailUrl"));

                    entity.setIconUrl(object.getString("iconUrl"));
                    entity.setInfoHotType(object.getString("infoHotType"));
                    entity.setTime(object.getString("time"));
                    entity.setPlace(object.getString("place"));
                    entity.setID(object.getString("ID"));

                    if(informationListenner != null) {
                        informationListenner.requestInformationSuccessWithResult(entity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if(informationListenner != null) {
                        informationListenner.requestInformationFailure();
                    }
                }
            }

            @Override
            public void onError(final HttpResponseError error) {
                // Network errors are logged and reported to the listener.
                Log.i("testdemo", error.toString());
                if(informationListenner != null) {
                    informationListenner.requestInformationFailure();
                }
            }
        }, httpParams);
        // 发送请求
        httpClientManager.request(messageRequest);
    }
}

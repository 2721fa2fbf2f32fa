/*
 * Fetches the current weather and air-quality data from the REST endpoint "weather" and copies the
 * JSON reply into the public fields and a list of WeatherEntity objects. It then tells the
 * inherited requestListener how the request ended. The constructor fills every string with "" and
 * the list with an empty ArrayList, so reads made before a reply arrive see empty values. The HTTP
 * call is asynchronous, so the fields change only later, inside the success callback.
 * requestMoreDataAsync has an empty body.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.MoreService;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.hmandlib.util.HmNetwork.http.HttpClientManager;
import com.belronex.hmandlib.util.HmNetwork.http.HttpResponseError;
import com.belronex.hmandlib.util.HmNetwork.http.JsonRequest;
import com.belronex.hmandlib.util.HmNetwork.http.JsonResponseListener;
import com.belronex.niushoushan.Niushoushan.Model.MoreService.WeatherEntity;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  文件名：MoreServiceManager
 *  功    能： 其他服务
 */
public class MoreServiceManager extends BaseManager {

    private static final HMLoggerUtil logger = HMLoggerUtil.getLog(MoreServiceManager.class);

    /**
     * Gets the same list instance as weatherList on each successful parse. The constructor does
     * not set it, so it stays null until the first success.
     */
    public List<WeatherEntity> dataList;

    //空气清新度
    public String airFreshness;
    public String getAirFreshness() {
        return airFreshness;
    }
    public void setAirFreshness(String value) {
        this.airFreshness = value;
    }

    //空气清新度 img
    public String airFreshImg;
    public String getAirFreshImg() { return airFreshImg; }
    public void setAirFreshImg(String airFreshImg) { this.airFreshImg = airFreshImg; }

    //空气质量描述
    public String airQualityDesc;
    public String getAirQualityDesc() {
        return airQualityDesc;
    }
    public void setAirQualityDesc(String value) {
        this.airQualityDesc = value;
    }

    //空气质量 img
    public String airQualityImg;
    public String getAirQualityImg() {
        return airQualityImg;
    }
    public void setAirQualityImg(String airQualityImg) {
        this.airQualityImg = airQualityImg;
    }

    //空气质量等级
    public String airQuality;
    public String getAirQuality() {
        return airQuality;
    }
    public void setAirQuality(String value) {
        this.airQuality = value;
    }

    //当前气温
    public String curTemp;
    public String getCurTemp() {
        return curTemp;
    }
    public void setCurTemp(String value) {
        this.curTemp = value;
    }

    //空气清新度描述
    public String airFreshnessDesc;
    public String getAirFreshnessDesc() {
        return airFreshnessDesc;
    }
    public void setAirFreshnessDesc(String value) {
        this.airFreshnessDesc = value;
    }

    //更新时间
    public String date;
    public String getDate() {
        return date;
    }
    public void setDate(String value) {
        this.date = value;
    }

    //天气信息
    public List<WeatherEntity> weatherList;
    public List<WeatherEntity> getWeatherList() { return weatherList; }
    public void setWeatherList(List<WeatherEntity> weatherList) { this.weatherList = weatherList; }

    private String mTipsType;

    /**
     * Stores the context in the inherited field, which requestNewDataAsync needs for the base URL
     * resource.
     */
    public MoreServiceManager(Context context) {
        super();
        this.context = context;
        airFreshness = "";
        airFreshImg = "";
        airQualityDesc = "";
        airQualityImg = "";
        airQuality = "";
        curTemp = "";
        airFreshnessDesc = "";
        date = "";
        weatherList = new ArrayList<WeatherEntity>();
    }

    //天气-气温-天气体验
    public void requestNewDataAsync() {

        Map<String, Object> httpParams = new HashMap<>();
        // Plain concatenation adds no separator, so the resource value must end where "weather"
        // can follow directly.
        String sWeatherUrl = (context.getResources().getString(R.string.PUBLIC_REST_REQUEST_URL)) + "weather" ;
        // The request sends an empty parameter map.
        JsonRequest request = new JsonRequest(context, sWeatherUrl, new JsonResponseListener() {
            @Override
            public void onSuccess(final JSONObject response) {

                try {

                    // getString throws JSONException on a missing key, so fields assigned before
                    // the failing key keep their new values and later ones keep their old ones.
                    airQualityDesc = response.getString("airQualityDesc");
                    airQualityImg = response.getString("airQualityImg");
                    airQuality = response.getString("airQuality");
                    curTemp = response.getString("curTemp");
                    airFreshnessDesc = response.getString("ssd");
                    date = response.getString("date");

                    Gson gson = new Gson();
                    // The TypeToken keeps the generic element type, so Gson builds WeatherEntity
                    // objects rather than maps.
                    List<WeatherEntity> list =  gson.fromJson(response.getJSONArray("weatherList").toString(), new TypeToken<List<WeatherEntity>>(){}.getType());

                    dataList = list;
                    // Both fields point at one list, so a change through either is seen by the
                    // other.
                    weatherList = list;

                    // 回调，返回数据
                    requestListener.requestNewDataListener(RequestResultCode.Success);

                }catch (final JSONException e) {

                    // 回调，返回数据
                    requestListener.requestNewDataListener(RequestResultCode.Parse_Error);
                    // Logged after the listener has already been told Parse_Error.
                    logger.error(MoreServiceManager.class.getName(), e.getMessage());
                }
            }

            @Override
            public void onError(final HttpResponseError error) {

                // 回调，请求错误
                requestListener.requestNewDataListener(RequestResultCode.Request_Error);
                // Any transport or server failure reaches the listener as Request_Error.
                logger.error(MoreServiceManager.class.getName(), error.toString());

            }
        }, httpParams);

        // Hands the request to the shared client and returns at once; results come only through
        // the callbacks above.
        HttpClientManager.getInstance().request(request);
    }

    /**
     * Left empty; this manager has no paging.
     */
    @Override
    public void requestMoreDataAsync() {

    }
}

/*
 * Fetches live scenic-area information over HTTP and reports it through a
 * TourismServiceRealInfoListener. requestRealInfo builds a JsonRequest whose URL joins two string
 * resources and sends it through the shared HttpClientManager. On success it parses three
 * independent JSON sections: parking lots, the passenger-flow series, and crowd levels per area.
 * Each section has its own try block, so a JSONException in one leaves that section at its
 * defaults while the others still fill. The listener field is read only when a response arrives;
 * with no listener set, the result is dropped.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.TourismService;

import android.content.Context;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.hmandlib.util.HmNetwork.http.HttpClientManager;
import com.belronex.hmandlib.util.HmNetwork.http.HttpResponseError;
import com.belronex.hmandlib.util.HmNetwork.http.JsonRequest;
import com.belronex.hmandlib.util.HmNetwork.http.JsonResponseListener;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.RealParkingEntity;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.RealPassengerEntity;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实时信息（停车场信息，游客数量，拥挤程度等）网络请求
 */
public class TourismServiceRealInfoManager extends BaseManager {

    /**
     * Static logger that records the message of each JSONException caught while parsing a section.
     */
    private static final HMLoggerUtil logger = HMLoggerUtil.getLog(TourismServiceRealInfoManager.class);

    private Context context;
    /**
     * Null until setListener is called; both callbacks check it before use.
     */
    private TourismServiceRealInfoListener listener;



    public void setListener(TourismServiceRealInfoListener listener){
        this.listener = listener;
    }

    public  TourismServiceRealInfoManager(Context context){
        this.context = context;

    }

    /**
     * 实时信息（停车场信息，游客数量，拥挤程度等）网络请求，进行Json解析
     */
    public void requestRealInfo(){
        // Stays empty, so the request carries no parameters.
        Map<String, Object> httpParams = new HashMap<>();
       // The URL is the public REST base string followed by the real-info path string, both taken
       // from resources, so context must be non-null here.
       JsonRequest request = new JsonRequest(context,context.getResources().getString(R.string.PUBLIC_REST_REQUEST_URL) + context.getResources().getString(R.string.REST_REALINFO), new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject object) {

                List<RealParkingEntity> listParking = new ArrayList<>();
                // Stays null if the passengerFlow section fails before the array is allocated, and
                // the listener then receives null.
                float[] f = null;
                List<RealPassengerEntity> listPass = new ArrayList<RealPassengerEntity>();
                int iCountCurrent = 0;
                int iCountMax = 0;

                //进行Json解析（停车场信息）
                try {

                    JSONObject object_parkingSpace = (JSONObject)object.get("parkingSpace");
                    JSONArray arrayParkingJson = object_parkingSpace.getJSONArray("list");
                    // Entries parsed before a failing one stay in listParking; the JSONException
                    // ends only the parking loop.
                    for(int i = 0; i < arrayParkingJson.length(); i++){
                        RealParkingEntity entity = new RealParkingEntity();
                        JSONObject pJsonObject = (JSONObject)arrayParkingJson.get(i);
                        entity.setsParkingName(pJsonObject.getString("name"));
                        entity.setiAllParkingCount(pJsonObject.getInt("allCount"));
                        entity.setiCurParkingCount(pJsonObject.getInt("parkedCount"));
                        entity.setdLatitude(pJsonObject.getDouble("latitude"));
                        entity.setdLongitude(pJsonObject.getDouble("longitude"));
                        listParking.add(entity);
                    }

                }catch (JSONException e){
                    logger.error(TourismServiceRealInfoManager.class.getName(), e.getMessage());
                }

                //进行Json解析（游客量检测）
                try {
                    JSONObject object_passengerFlow = (JSONObject)object.get("passengerFlow");
                    JSONArray arrayPassengerFlow = object_passengerFlow.getJSONArray("list");
                    // Allocated before maxValue is read, so if maxValue is missing the array
                    // arrives zero-filled at the list's length and iCountMax stays 0.
                    f = new float[arrayPassengerFlow.length()];
                    iCountMax = object_passengerFlow.getInt("maxValue");

                    for (int i = 0; i < arrayPassengerFlow.length(); i++) {
                        JSONObject pJsonObject = (JSONObject) arrayPassengerFlow.get(i);
                        int iCountTemp = pJsonObject.getInt("value");
                        // Each sample becomes a fraction of maxValue, so 300 of 1200 gives 0.25;
                        // because this is float division, a maxValue of 0 yields Infinity or NaN
                        // rather than an exception.
                        float dPercentTemp = ((iCountTemp * 1.00f) / iCountMax);
                        f[i] = dPercentTemp;

                        // The last sample is taken as the current visitor count; an empty list
                        // leaves it at 0.
                        if(i == arrayPassengerFlow.length() - 1){
                            iCountCurrent = iCountTemp;
                        }

                    }

                }catch(JSONException e) {
                    logger.error(TourismServiceRealInfoManager.class.getName(), e.getMessage());
                }

                //进行Json解析（游客数量统计信息）
                try {

                    JSONObject object_pPassengerSpot = (JSONObject)object.get("touristAmount");
                    JSONArray arrayPassengerSpot = object_pPassengerSpot.getJSONArray("list");

                    for(int i = 0; i < arrayPassengerSpot.length(); i++){
                        // Created with defaults, then overwritten field by field from the JSON.
                        RealPassengerEntity entity = new RealPassengerEntity("", 0, RealPassengerEntity.PassengerLevel.Level_Comfortable, 0 );

                        JSONObject pJsonObject = (JSONObject)arrayPassengerSpot.get(i);
                        entity.setsAreaName(pJsonObject.getString("areaName"));
                        entity.setiAreaCount(pJsonObject.getInt("areaCount"));

                        //拥挤等级
                        RealPassengerEntity.PassengerLevel tempElevel = null;
                        // Maps levels 1 to 4 to Comfortable, SubComfortable, Crowd and Congestion;
                        // any other number, such as 7, falls back to Comfortable.
                        if(pJsonObject.getInt("level") == 1){
                            tempElevel = RealPassengerEntity.PassengerLevel.Level_Comfortable;
                        }else if(pJsonObject.getInt("level") == 2){
                            tempElevel = RealPassengerEntity.PassengerLevel.Level_SubComfortable;
                        }else if(pJsonObject.getInt("level") == 3){
                            tempElevel = RealPassengerEntity.PassengerLevel.Level_Crowd;
                        }else if(pJsonObject.getInt("level") == 4){
                            tempElevel = RealPassengerEntity.PassengerLevel.Level_Congestion;
                        }else {
                            tempElevel = RealPassengerEntity.PassengerLevel.Level_Comfortable;
                        }

                        // A failure reading radius, the coordinates, the "Color" string or time
                        // skips only this area through continue. A JSONException from areaName,
                        // areaCount or level instead ends the whole section.
                        try{
                            entity.seteLevel(tempElevel);
                            entity.setiRadius(pJsonObject.getInt("radius"));
                            entity.setdLatitude(pJsonObject.getDouble("latitude"));
                            entity.setdLongitude(pJsonObject.getDouble("longitude"));
                            entity.setsColor(pJsonObject.getString("Color"));
                            entity.setsTime(pJsonObject.getString("time"));

                        }catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }


                        listPass.add(entity);
                    }
                }catch (JSONException e){
                    logger.error(TourismServiceRealInfoManager.class.getName(), e.getMessage());
                }
                //回调网络请求成功方法
                if(listener != null){
                    // Called once per successful response, even if some or all sections failed,
                    // with whatever was parsed.
                    listener.callBackRequestRealInfoParkSuccess(listParking, f, listPass, iCountCurrent, iCountMax);
                }
            }

            @Override
            public void onError(HttpResponseError responseError) {
                //回调网络请求失败方法
                if(listener != null){
                    // Receives no details of the error.
                    listener.callBackRequestRealInfoParkFailure();;
                }
            }
        },httpParams);

        // Results reach the listener only through the callbacks above, never through this method's
        // return.
        HttpClientManager.getInstance().request(request);

    }

	/**
	 * Does nothing; requestRealInfo is the only request path in this class.
	 */
	@Override
    public void requestNewDataAsync() {

    }

    @Override
    public void requestMoreDataAsync() {

    }
}

/*
 * Runs plate-number lookups against the parking REST service and hands results to the listener
 * registered for each kind of query. Each plate query (location, payment info, in/out info,
 * payment status) first records the plate in a most-recent-first history list kept through
 * CarLocatingDao, then posts `plateNo` to its endpoint. The first element of the response's `list`
 * array is parsed with Gson, stamped with the queried plate and passed to the matching listener; a
 * missing or empty list, or an HTTP error, becomes that listener's failure callback. Listeners
 * live in plain fields set by the regis/unRegis methods, and every callback is null-checked, so
 * results arriving after unregistering are dropped. The route query does not touch the history and
 * returns only a URL string.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.CarLocating;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.hmandlib.util.HmNetwork.http.HttpClientManager;
import com.belronex.hmandlib.util.HmNetwork.http.HttpResponseError;
import com.belronex.hmandlib.util.HmNetwork.http.JsonRequest;
import com.belronex.hmandlib.util.HmNetwork.http.JsonResponseListener;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.CarLocating.CarLocatingDao;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Model.CarLocating.CarLocatingEntity;
import com.belronex.niushoushan.Niushoushan.Model.CarLocating.CarLocatingParkEntity;
import com.belronex.niushoushan.Niushoushan.Model.CarLocating.CarLocatingPayEntity;
import com.belronex.niushoushan.Niushoushan.Model.CarLocating.PAY_STATE;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CarLocatingManager extends BaseManager {

    /**
     * One slot per listener kind; registering again replaces the previous listener, and null means
     * results of that kind are silently discarded.
     */
    private CarLocatingListener requestListener;
    private CarLocatingParkInfoListener parkInfoListener;
    /**
     * Shared by requestCarPayInfoWithCarPlate and requestCarPayStausWithCarPlate, which both
     * report through the same two callbacks.
     */
    private CarLocatingPayInfoListener payInfoListener;
    private CarLocatingPathListener pathListener;
    /**
     * Rebuilt from scratch on every getProvinceList call, so earlier returned lists are not
     * affected by later calls.
     */
    private List<String> provinceList;
    private Context context;
    private HMLoggerUtil loggerUtil = HMLoggerUtil.getLog(CarLocatingManager.class);


    /**
     * The context is used for building requests, reading the base URL resource, opening the DAO
     * and looking up localized text.
     */
    public CarLocatingManager(Context context) {
        this.context = context;
    }

    public void regisCarLocatingListener(CarLocatingListener listener) {
        this.requestListener = listener;
    }

    public void regisCarLocatingParkInfoListener(CarLocatingParkInfoListener listener) {
        this.parkInfoListener = listener;
    }

    public void regisCarLocatingPayInfoListener(CarLocatingPayInfoListener listener) {
        this.payInfoListener = listener;
    }

    public void regisCarLocatingPathListener(CarLocatingPathListener listener) {
        this.pathListener = listener;
    }

    public CarLocatingListener getRequestListener() {
        return requestListener;
    }

    public void unRegisCarLocatingListener() {
        this.requestListener = null;
    }

    public void unRegisCarLocatingParkInfoListener() {
        this.parkInfoListener = null;
    }

    public void unRegisCarLocatingPayInfoListener() {
        this.payInfoListener = null;
    }

    public void unRegisCarLocatingPathListener() {
        this.pathListener = null;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Returns a fresh list of 31 single-character entries in fixed order on every call.
     */
    public List<String> getProvinceList() {
        String[] chinese = new String[]{"京", "津", "冀", "晋", "蒙", "辽", "吉", "黑", "沪", "苏", "浙", "皖", "闽", "赣", "鲁", "豫", "鄂",
                "湘", "粤", "桂", "琼", "渝", "川", "贵", "云", "藏", "陕", "甘", "青", "宁", "新"};
        provinceList = Arrays.asList(chinese);
        // Arrays.asList gives a fixed-size view of the array; copying into an ArrayList lets
        // callers add or remove entries without an UnsupportedOperationException.
        provinceList = new ArrayList<String>(provinceList);
        return provinceList;
    }

    /**
     * Text is looked up by key through the LanguageManager singleton, so it follows whatever
     * language that manager currently serves.
     */
    public String getCarLocatingChargeStandard() {
        LanguageManager languageManager = LanguageManager.getInstance(context);
        String chargeStandardText = languageManager.stringWithName("L_CARLOCATING_CHARGESTANDARD");
        return chargeStandardText;
    }

    public String getCarLocatingNote() {
        LanguageManager languageManager = LanguageManager.getInstance(context);
        String noteText = languageManager.stringWithName("L_CARLOCATING_LOCATINGNOTE");
        return noteText;
    }

    @Override
    public void requestNewDataAsync() {

    }

    @Override
    public void requestMoreDataAsync() {

    }

    /**
     * Fetches the car's location for a plate from searchCar/GetCarLocInfo and delivers the first
     * list entry to requestListener.
     */
    public void requestCarlocatingInfoWithCarPlate (String carPlate) {
        // 做历史缓存
        this.addCacheWithHistoryCarPlate(carPlate);

        HttpClientManager httpClientManager = HttpClientManager.getInstance();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("plateNo", carPlate);
        JsonRequest request = new JsonRequest(
                this.context,
                this.context.getString(R.string.PUBLIC_REST_REQUEST_URL)
                        + "searchCar/GetCarLocInfo",
                new JsonResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            CarLocatingEntity carLocatingEntity = new CarLocatingEntity();
                            Gson gson = new Gson();
                            // getJSONArray throws JSONException when `list` is absent or not an
                            // array, which sends control to the failure branch below.
                            List<CarLocatingEntity> temps = gson.fromJson(response.getJSONArray("list").toString(), new TypeToken<List<CarLocatingEntity>>() {}.getType());
                            // An empty list is turned into a JSONException so it shares the same
                            // failure path as a malformed response.
                            if (temps.isEmpty()) throw new JSONException("empty list");
                            carLocatingEntity = temps.get(0);
                            // The queried plate overwrites whatever plate the server returned, so
                            // the listener always sees the plate it asked about.
                            carLocatingEntity.setPlateNo(carPlate);
                            if (requestListener != null) {
                                requestListener.requestCarLocatingSuccessWithResult(carLocatingEntity);
                            }
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (requestListener != null) {
                                requestListener.requestCarLocatingFailure();
                            }
                            return;
                        }
                    }

                    @Override
                    public void onError(HttpResponseError error) {
                        // Transport or server errors are only logged before the failure callback;
                        // no retry is attempted.
                        loggerUtil.info("devlog", error.toString());
                        if (requestListener != null) {
                            requestListener.requestCarLocatingFailure();
                        }
                    }
                }
                , params);
        httpClientManager.request(request);
    }

    /**
     * Fetches the parking fee details for a plate from searchCar/GetParkingPaymentInfo; success
     * and failure go to payInfoListener.
     */
    public void requestCarPayInfoWithCarPlate(String carPlate) {
        // 做历史缓存
        this.addCacheWithHistoryCarPlate(carPlate);
        HttpClientManager httpClientManager = HttpClientManager.getInstance();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("plateNo", carPlate);
        JsonRequest request = new JsonRequest(
                this.context,
                this.context.getString(R.string.PUBLIC_REST_REQUEST_URL)
                        + "searchCar/GetParkingPaymentInfo",
                new JsonResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            CarLocatingPayEntity carLocatingPayEntity = new CarLocatingPayEntity();
                            Gson gson = new Gson();
                            List<CarLocatingPayEntity> temps = gson.fromJson(response.getJSONArray("list").toString(), new TypeToken<List<CarLocatingPayEntity>>() {}.getType());
                            if (temps.isEmpty()) throw new JSONException("empty list");
                            carLocatingPayEntity = temps.get(0);
                            carLocatingPayEntity.setPlateNo(carPlate);
                            if (payInfoListener != null) {
                                payInfoListener.requestCarPayInfoSuccessWithResult(carLocatingPayEntity);
                            }
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (payInfoListener != null) {
                                payInfoListener.requestCarPayInfoFailure();
                            }
                            return;
                        }
                    }

                    @Override
                    public void onError(HttpResponseError error) {
                        loggerUtil.info("devlog", error.toString());
                        if (payInfoListener != null) {
                            payInfoListener.requestCarPayInfoFailure();
                        }
                    }
                }
                , params);
        httpClientManager.request(request);
    }

    /**
     * Fetches the car's entry and exit record for a plate from searchCar/GetCarInOutInfoByPlate;
     * results go to parkInfoListener.
     */
    public void requestCarParkInfoWithCarPlate (String carPlate) {
        // 做历史缓存
        this.addCacheWithHistoryCarPlate(carPlate);
        HttpClientManager httpClientManager = HttpClientManager.getInstance();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("plateNo", carPlate);
        JsonRequest request = new JsonRequest(
                this.context,
                this.context.getString(R.string.PUBLIC_REST_REQUEST_URL)
                        + "searchCar/GetCarInOutInfoByPlate",
                new JsonResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            CarLocatingParkEntity carLocatingParkEntity = new CarLocatingParkEntity();
                            Gson gson = new Gson();
                            // Only the first record is kept; any further entries in `list` are
                            // ignored.
                            List<CarLocatingParkEntity> temps = gson.fromJson(response.getJSONArray("list").toString(), new TypeToken<List<CarLocatingParkEntity>>() {}.getType());
                            if (temps.isEmpty()) throw new JSONException("empty list");
                            carLocatingParkEntity = temps.get(0);
                            carLocatingParkEntity.setPlateNo(carPlate);
                            if (parkInfoListener != null) {
                                parkInfoListener.requestCarLocatingParkInfoSuccessWithResult(carLocatingParkEntity);
                            }
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (parkInfoListener != null) {
                                parkInfoListener.requestCarLocatingParkInfoFailure();
                            }
                            return;
                        }
                    }

                    @Override
                    public void onError(HttpResponseError error) {
                        loggerUtil.info("devlog", error.toString());
                        if (parkInfoListener != null) {
                            parkInfoListener.requestCarLocatingParkInfoFailure();
                        }
                    }
                }
                , params);
        httpClientManager.request(request);
    }

    /**
     * Fetches only the payment status for a plate from searchCar/GetPaymentStatus and converts the
     * numeric status into a PAY_STATE before reporting.
     */
    public void requestCarPayStausWithCarPlate(String carPlate) {
        // 做历史缓存
        this.addCacheWithHistoryCarPlate(carPlate);
        HttpClientManager httpClientManager = HttpClientManager.getInstance();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("plateNo", carPlate);
        JsonRequest request = new JsonRequest(
                this.context,
                this.context.getString(R.string.PUBLIC_REST_REQUEST_URL)
                        + "searchCar/GetPaymentStatus",
                new JsonResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            CarLocatingPayEntity carLocatingPayEntity = new CarLocatingPayEntity();
                            Gson gson = new Gson();
                            List<CarLocatingPayEntity> temps = gson.fromJson(response.getJSONArray("list").toString(), new TypeToken<List<CarLocatingPayEntity>>() {}.getType());
                            if (temps.isEmpty()) throw new JSONException("empty list");
                            carLocatingPayEntity = temps.get(0);
                            carLocatingPayEntity.setPlateNo(carPlate);
                            PAY_STATE payState;
                            // Status 0 maps to PAY_STATE_UNPAID and every other value maps to
                            // PAY_STATE_PAID, so a status of 1 or 2 both count as paid.
                            if (carLocatingPayEntity.getStatus() == 0) {
                                payState = PAY_STATE.PAY_STATE_UNPAID;
                            } else {
                                payState = PAY_STATE.PAY_STATE_PAID;
                            }
                            carLocatingPayEntity.setPayState(payState);
                            // Uses the same success callback as the payment-info request, so a
                            // listener receiving both cannot tell them apart by callback alone;
                            // the set pay state is the distinguishing field here.
                            if (payInfoListener != null) {
                                payInfoListener.requestCarPayInfoSuccessWithResult(carLocatingPayEntity);
                            }
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (payInfoListener != null) {
                                payInfoListener.requestCarPayInfoFailure();
                            }
                            return;
                        }
                    }

                    @Override
                    public void onError(HttpResponseError error) {
                        loggerUtil.info("devlog", error.toString());
                        if (payInfoListener != null) {
                            payInfoListener.requestCarPayInfoFailure();
                        }
                    }
                }
                , params);
        httpClientManager.request(request);
    }

    /**
     * Asks searchCar/GetCarLocRoute for a route between two position codes (`beginNo` from
     * peopleStart, `endNo` from carLocation) and reports a URL string to pathListener; unlike the
     * plate queries it does not update the history.
     */
    public void requestCarPathWithPeopleStart(String peopleStart, String carLocation) {
        HttpClientManager httpClientManager = HttpClientManager.getInstance();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("beginNo", peopleStart);
        params.put("endNo", carLocation);
        JsonRequest request = new JsonRequest(
                this.context,
                this.context.getString(R.string.PUBLIC_REST_REQUEST_URL)
                        + "searchCar/GetCarLocRoute",
                new JsonResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            // Parsing with TypeToken<List<Object>> makes Gson turn each JSON
                            // object into a generic map, which is why entries can be read by key
                            // instead of through an entity class.
                            List<Map<String, Object>> temps = new Gson().fromJson(response.getJSONArray("list").toString(), new TypeToken<List<Object>>() {
                            }.getType());
                            Map<String, Object> tempDict = new HashMap<>();
                            // If the first entry has no `url` key, success is still reported, but
                            // with an empty string, so the listener must handle "" as well.
                            String url = "";
                            if (temps.isEmpty()) throw new JSONException("empty list");
                            tempDict = temps.get(0);
                            if (tempDict.containsKey("url")) {
                                url = (String)tempDict.get("url");
                            }
                            if (pathListener != null) {
                                pathListener.requestPathSuccess(url);
                            }
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (pathListener != null) {
                                pathListener.requestPathFail();
                            }
                            return;
                        }
                    }

                    @Override
                    public void onError(HttpResponseError error) {
                        loggerUtil.info("devlog", error.toString());
                        if (pathListener != null) {
                            pathListener.requestPathFail();
                        }
                    }
                }
                , params);
        httpClientManager.request(request);
    }

    /**
     * Moves the plate to the front of the stored history, or inserts it there if new, then hands
     * the whole list back to the DAO; e.g. history [A, B, C] with plate B becomes [B, A, C], and
     * with plate D becomes [D, A, B, C].
     */
    public void addCacheWithHistoryCarPlate(String carPlate) {
        List<CarLocatingEntity> cacheArray = new CarLocatingDao(context).loadCacheFromDb(CarLocatingEntity.class);
        // A null load means nothing has been stored yet and is treated as an empty history.
        if (cacheArray == null) {
            cacheArray = new ArrayList<>();
        }
        CarLocatingEntity newCacheEntity;
        // Match is by exact string equality on the plate, so differently cased or spaced plates
        // are kept as separate entries; carPlate must be non-null whenever the history is
        // non-empty.
        for (int i  = 0; i < cacheArray.size(); i++) {
            if (carPlate.equals(cacheArray.get(i).getPlateNo())) {
                newCacheEntity = cacheArray.get(i);
                // Removing and re-adding inside the loop is fine only because the method returns
                // right after, so the shifted indices are never visited.
                cacheArray.remove(i);
                // The existing entity is moved rather than replaced, so any other fields stored
                // with that plate are kept.
                cacheArray.add(0, newCacheEntity);
                new CarLocatingDao(context).addNewCacheToDb(cacheArray);
                return;
            }
        }
        // A new entry carries only the plate; no other fields are filled in.
        newCacheEntity = new CarLocatingEntity();
        newCacheEntity.setPlateNo(carPlate);
        cacheArray.add(0, newCacheEntity);
        new CarLocatingDao(context).addNewCacheToDb(cacheArray);
    }

    /**
     * Lists stored plates in stored order, which addCacheWithHistoryCarPlate keeps
     * most-recent-first; returns an empty list when no history exists.
     */
    public List<String> getHistoryCarPlate () {
        List<String> results = new ArrayList<>();
        List<CarLocatingEntity> cacheArray = new CarLocatingDao(context).loadCacheFromDb(CarLocatingEntity.class);
        if (cacheArray == null) {
            cacheArray = new ArrayList<>();
        }
        for (int i  = 0; i < cacheArray.size(); i++) {
            results.add(cacheArray.get(i).getPlateNo());
        }
        return results;
    }
}

/*
 * Keeps one shared record each for the offline map package and the offline voice package, and
 * drives both through the same cycle. Records load from OfflineDataDao, and checkOfflineDataUpdate
 * fills in the server-side name, URL, version and size from two REST endpoints. isNeedUpdataMap
 * and isNeedUpdataVoice compare local and server versions, and the start, pause, continue and
 * cancel calls act on DownloadTaskManager tasks keyed by the server download URL. Download
 * callbacks write each state change back through the DAO and forward the event to the single
 * OfflineDataListener. The cached pMapEntity and pVoiceEntity are the state that every method and
 * callback reads and writes.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.OfflineData;

import android.content.Context;

import com.belronex.hmandlib.util.HmNetwork.download.download2.DownloadListener;
import com.belronex.hmandlib.util.HmNetwork.download.download2.DownloadTask;
import com.belronex.hmandlib.util.HmNetwork.download.download2.DownloadTaskManager;
import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.hmandlib.util.HmNetwork.http.HttpClientManager;
import com.belronex.hmandlib.util.HmNetwork.http.HttpResponseError;
import com.belronex.hmandlib.util.HmNetwork.http.JsonRequest;
import com.belronex.hmandlib.util.HmNetwork.http.JsonResponseListener;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.OfflineData.OfflineDataDao;
import com.belronex.niushoushan.Niushoushan.Model.OfflineData.DOWNLOAD_STATE;
import com.belronex.niushoushan.Niushoushan.Model.OfflineData.OfflineMapEntity;
import com.belronex.niushoushan.Niushoushan.Model.OfflineData.OfflineVoiceEntity;
import com.belronex.niushoushan.Niushoushan.Public.ConfigUtil;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

 /**
  * Single shared manager for offline map and voice data; the two data hooks inherited from
  * BaseManager are left empty, so all work goes through the offline methods below.
  */
 public class OfflineDataManager extends BaseManager {

    private static OfflineDataManager instance = null;
    private OfflineDataDao dao;
    /**
     * Receives every download event. Download callbacks call it without a null check, so set it
     * before any download starts or resumes, including tasks reattached by the constructor.
     */
    private OfflineDataListener requestListener;
    /**
     * Failure counts for the two update checks. They are never reset, so the retry budget covers
     * the whole life of the singleton, not each check.
     */
    private int mapRequestCount;
    private int voiceRequestCount;
    /**
     * True once server info for that package exists, either stored when the manager was built or
     * fetched by a successful check; nothing here sets them back to false.
     */
    private boolean mapFlag;
    private boolean voiceFlag;
    /**
     * True only after both mapFlag and voiceFlag are true; once set, only a new instance could
     * make it false again.
     */
    private boolean flag;


    /**
     * Loads the stored entities, derives the flags from them, then reattaches listeners to any
     * tasks left in the download manager from an earlier download.
     */
    private OfflineDataManager(Context context) {
        super();
        dao = new OfflineDataDao(context);
        mapRequestCount = 0;
        voiceRequestCount = 0;
        this.context = context;
        //判断是否存在地图、语音信息
        pMapEntity = getpMapEntity();
        // A stored server size other than the empty string counts as existing map info; "".equals
        // never matches null, so a null size also sets mapFlag.
        if(!"".equals(pMapEntity.getsServerMapSize()))
            mapFlag = true;
        else
            mapFlag = false;
        pVoiceEntity = getpVoiceEntity();
        if(!"".equals(pVoiceEntity.getsServerVoiceSize()))
            voiceFlag = true;
        else
            voiceFlag = false;
        if(voiceFlag && mapFlag)
            flag = true;
        else
            flag = false;

         // The stored server URL is the task key. If the task manager still holds a task for it, a
         // fresh listener is registered so the task's further events keep updating the DAO and
         // reach requestListener.
         DownloadTaskManager taskManager = DownloadTaskManager.getInstance(context);
         //判断上次下载离线地图是否完成
         DownloadTask mapDownloadTask = null;
         if(null != pMapEntity && null != pMapEntity.getsServerMapDownloadUrl()) {
             mapDownloadTask = taskManager.queryDownloadTask(pMapEntity.getsServerMapDownloadUrl());
         }
         if(null != mapDownloadTask) {
             // Same callbacks as in startDownloadOfflineMap. They reach pMapEntity through the
             // field, so a later getpMapEntity reload changes which object they update.
             DownloadListener mapDownloadListener = new DownloadListener() {
                 @Override
                 public void onDownloadStart() {
                     pMapEntity.setsDownloadState(DOWNLOAD_STATE.DOWNLOAD_STATE_DOWNLOADING);
                     dao.updateOfflineMapInfo(pMapEntity);
                     requestListener.offlineDownloadMapStart();
                 }

                 @Override
                 public void onDownloadProgress(int downloadedLength, int totalLength, int downloadSpeed) {
                     // The cast to float comes before dividing, because int division would give 0
                     // until the end; 512 of 2048 bytes gives 0.25, a fraction rather than a
                     // percent.
                     float downloadProgress = downloadedLength / (float) totalLength;
                     requestListener.offlineDownloadMapProgress(downloadProgress);
                 }

                 @Override
                 public void onDownloadFinish(String savePath) {
                     // Copying the server size and version into the local fields makes
                     // isNeedUpdataMap return false until a check brings a different server
                     // version.
                     pMapEntity.setsLocalMapSize(pMapEntity.getsServerMapSize());
                     pMapEntity.setsLocalMapVersion(pMapEntity.getsServerMapVersion());
                     pMapEntity.setsDownloadState(DOWNLOAD_STATE.DOWNLOAD_STATE_NONE);
                     dao.updateOfflineMapInfo(pMapEntity);
                     // Records map completion as "1" under the key "OffMapDownload" through
                     // ConfigUtil.
                     ConfigUtil.saveLastProperties("1", "OffMapDownload", context);
                     requestListener.offlineDownloadMapComplete();
                 }

                 @Override
                 public void onDownloadFail() {
                     pMapEntity.setsDownloadState(DOWNLOAD_STATE.DOWNLOAD_STATE_NONE);
                     dao.updateOfflineMapInfo(pMapEntity);
                     requestListener.offlineDownloadMapFailure();
                 }

                 @Override
                 public void onDownloadPause() {
                     pMapEntity.setsDownloadState(DOWNLOAD_STATE.DOWNLOAD_STATE_PAUSE);
                     dao.updateOfflineMapInfo(pMapEntity);
                     requestListener.offlineDownloadMapPause();
                 }

                 @Override
                 public void onDownloadStop() {
                     // A stop is reported to the listener as a failure, and the state returns to
                     // NONE, which still lets continueDownloadMap act on the task.
                     pMapEntity.setsDownloadState(DOWNLOAD_STATE.DOWNLOAD_STATE_NONE);
                     dao.updateOfflineMapInfo(pMapEntity);
                     requestListener.offlineDownloadMapFailure();
                 }


             };
             taskManager.registerListener(mapDownloadTask, mapDownloadListener);
         }

         //判断上次下载离线语音是否完成
         DownloadTask voiceDownloadTask = null;
         // Voice mirrors the map exactly: same lookup by stored URL, callbacks writing to
         // pVoiceEntity through updateOfflineVoiceInfo, and "OffVoiceDownload" as the completion
         // key.
         if(null != pVoiceEntity && null != pVoiceEntity.getsServerVoiceDownloadUrl()) {
             voiceDownloadTask = taskManager.queryDownloadTask(pVoiceEntity.getsServerVoiceDownloadUrl());
         }
         if(null != voiceDownloadTask) {
             DownloadListener voiceDownloadListener = new DownloadListener() {

                 @Override
                 public void onDownloadStart() {
                     pVoiceEntity.setsDownloadState(DOWNLOAD_STATE.DOWNLOAD_STATE_DOWNLOADING);
                     dao.updateOfflineVoiceInfo(pVoiceEntity);
                     requestListener.offlineDownloadVoiceStart();
                 }

                 @Override
                 public void onDownloadProgress(int downloadedLength, int totalLength, int downloadSpeed) {
                     float downloadProgress = downloadedLength / (float) totalLength;
                     requestListener.offlineDownloadVoiceProgress(downloadProgress);
                 }

                 @Override
                 public void onDownloadFinish(String savePath) {
                     pVoiceEntity.setsLocalVoiceSize(pVoiceEntity.getsServerVoiceSize());
                     pVoiceEntity.setsLocalVoiceVersion(pVoiceEntity.getsServerVoiceVersion());
                     pVoiceEntity.setsDownloadState(DOWNLOAD_STATE.DOWNLOAD_STATE_NONE);
                     dao.updateOfflineVoiceInfo(pVoiceEntity);
                     ConfigUtil.saveLastProperties("1", "OffVoiceDownload", context);
                     requestListener.offlineDownloadVoiceComplete();
                 }

                 @Override
                 public void onDownloadFail() {
                     pVoiceEntity.setsDownloadState(DOWNLOAD_STATE.DOWNLOAD_STATE_NONE);
                     dao.updateOfflineVoiceInfo(pVoiceEntity);
                     requestListener.offlineDownloadVoiceFailure();
                 }

                 @Override
                 public void onDownloadPause() {
                     pVoiceEntity.setsDownloadState(DOWNLOAD_STATE.DOWNLOAD_STATE_PAUSE);
                     dao.updateOfflineVoiceInfo(pVoiceEntity);
                     requestListener.offlineDownloadVoicePause();
                 }

                 @Override
                 public void onDownloadStop() {
                     pVoiceEntity.setsDownloadState(DOWNLOAD_STATE.DOWNLOAD_STATE_NONE);
                     dao.updateOfflineVoiceInfo(pVoiceEntity);
                     requestListener.offlineDownloadVoiceFailure();
                 }

             };
             taskManager.registerListener(voiceDownloadTask, voiceDownloadListener);
         }

    }

    /**
     * Creates the instance lazily on the first call; the context given then is kept, and the
     * argument of later calls is ignored.
     */
    public static OfflineDataManager getInstance(Context context) {
        if(instance == null) {
            instance = new OfflineDataManager(context);
        }
        return instance;
    }

    private Context getContext() {
        return this.context;
    }

    /**
     * 设置离线地图、语音回调监听者
     */
    public void setRequestListener(OfflineDataListener listener) {
        this.requestListener = listener;
    }

    /**
     * 请求检测离线地图、语音信息
     */
    public void checkOfflineDataUpdate() {
        // Both requests are sent without waiting for each other. Their results arrive in callbacks
        // in either order, and flag becomes true only after both have succeeded.
        requestCheckOfflineMapInfo();
        requestCheckOfflineVoiceInfo();
    }

    /**
     * Requests the base URL from the string resource plus "offlineMap", with no parameters, and
     * stores the reply's four fields as the map's server-side info.
     */
    private void requestCheckOfflineMapInfo() {
        HttpClientManager httpClientManager = HttpClientManager.getInstance();
        Map<String, Object> httpParams = new HashMap<String, Object>();
        JsonRequest jsonRequest = new JsonRequest(getContext(), context.getString(R.string.PUBLIC_REST_REQUEST_URL) + "offlineMap", new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // If any of the four keys is missing, getString throws before any setter runs,
                    // so the entity, the DAO and mapFlag all stay unchanged.
                    String sMapName = response.getString("name");
                    String sMapDownloadUrl = response.getString("downloadUrl");
                    String sMapVersion = response.getString("version");
                    String sMapSize = response.getString("size");
                    pMapEntity.setsMapName(sMapName);
                    pMapEntity.setsServerMapDownloadUrl(sMapDownloadUrl);
                    pMapEntity.setsServerMapVersion(sMapVersion);
                    pMapEntity.setsServerMapSize(sMapSize);
                    // Persisting here means a later getpMapEntity reload, which replaces the
                    // cached entity, still returns the fetched server fields.
                    dao.updateOfflineMapInfo(pMapEntity);
                    mapFlag = true;
                    if(mapFlag && voiceFlag)
                        flag = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpResponseError httpResponseError) {
                // The post-increment compares the old count: failures at counts 0, 1 and 2 retry,
                // and the next one stops, for at most four attempts. Because the count persists,
                // later checks get no retries once it passes 3.
                if(mapRequestCount++ < 3)
                    requestCheckOfflineMapInfo();
            }
        }, httpParams);

        // 发送请求
        httpClientManager.request(jsonRequest);
    }

    private void requestCheckOfflineVoiceInfo() {
        HttpClientManager httpClientManager = HttpClientManager.getInstance();
        Map<String, Object> httpParams = new HashMap<String, Object>();
        // Same flow for voice at the base URL plus "offlineVioce", filling pVoiceEntity and
        // retrying through voiceRequestCount.
        JsonRequest jsonRequest = new JsonRequest(getContext(), context.getString(R.string.PUBLIC_REST_REQUEST_URL) + "offlineVioce", new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    String sVoiceName = response.getString("name");
                    String sVoiceDownloadUrl = response.getString("downloadUrl");
                    String sVoiceVersion = response.getString("version");
                    String sVoiceSize = response.getString("size");
                    pVoiceEntity.setsVoiceName(sVoiceName);
                    pVoiceEntity.setsServerVoiceDownloadUrl(sVoiceDownloadUrl);
                    pVoiceEntity.setsServerVoiceVersion(sVoiceVersion);
                    pVoiceEntity.setsServerVoiceSize(sVoiceSize);
                    dao.updateOfflineVoiceInfo(pVoiceEntity);
                    voiceFlag = true;
                    if(mapFlag && voiceFlag)
                        flag = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpResponseError httpResponseError) {
                // Same retry rule as the map check, counted separately through voiceRequestCount.
                if(voiceRequestCount++ < 3)
                    requestCheckOfflineVoiceInfo();
            }
        }, httpParams);

        // 发送请求
        httpClientManager.request(jsonRequest);
    }

    /**
     * 是否需要更新离线地图
     */
    public boolean isNeedUpdataMap() {
        // Compares the version strings exactly: local "3" against server "4" gives true, and equal
        // strings give false, so a finished download reads as up to date.
        return !pMapEntity.getsLocalMapVersion().equals(pMapEntity.getsServerMapVersion());
    }

    /**
     * 是否需要更新离线语音
     */
    public boolean isNeedUpdataVoice() {
        return  !pVoiceEntity.getsLocalVoiceVersion().equals(pVoiceEntity.getsServerVoiceVersion());
    }


    /**
     * 获取离线地图信息
     */
    public OfflineMapEntity getpMapEntity() {
        // Replaces the cached entity with a fresh DAO read, dropping in-memory changes that were
        // not saved; every method and callback uses the field, so all of them switch to the new
        // object.
        pMapEntity = dao.getOfflineMapInfo();
        return pMapEntity;
    }

    /**
     * Shared by all map methods and callbacks; first assigned in the constructor, before any of
     * them can run.
     */
    private OfflineMapEntity pMapEntity;

    /**
     * 获取离线语音信息
     */
    public OfflineVoiceEntity getpVoiceEntity() {
        // Same reload for voice; the new object becomes the one all voice callbacks update.
        pVoiceEntity = dao.getOfflineVoiceInfo();
        return pVoiceEntity;
    }
    private OfflineVoiceEntity pVoiceEntity;


    /**
     * 开始离线地图下载
     */
    public void startDownloadOfflineMap() {
        // The file goes under the SD root plus the configured download folder, named with the map
        // name and fetched from the server URL, so those fields must already be filled by a check
        // or a stored record.
        String savePath = PublicUtil.getSDRootPath() + context.getResources().getString(R.string.PUBLIC_SDCARD_DOWNLOAD_FILE_PATH);
        DownloadTask downloadTask = new DownloadTask(pMapEntity.getsServerMapDownloadUrl(), savePath, pMapEntity.getsMapName(), null, null);
        DownloadTaskManager taskManager = DownloadTaskManager.getInstance(context);
        DownloadListener downloadListener = new DownloadListener() {

            @Override
            public void onDownloadStart() {
                pMapEntity.setsDownloadState(DOWNLOAD_STATE.DOWNLOAD_STATE_DOWNLOADING);
                dao.updateOfflineMapInfo(pMapEntity);
                requestListener.offlineDownloadMapStart();
            }

            @Override
            public void onDownloadProgress(int downloadedLength, int totalLength, int downloadSpeed) {
                float downloadProgress = downloadedLength / (float) totalLength;
                requestListener.offlineDownloadMapProgress(downloadProgress);
            }

            @Override
            public void onDownloadFinish(String savePath) {
                pMapEntity.setsLocalMapSize(pMapEntity.getsServerMapSize());
                pMapEntity.setsLocalMapVersion(pMapEntity.getsServerMapVersion());
                pMapEntity.setsDownloadState(DOWNLOAD_STATE.DOWNLOAD_STATE_NONE);
                dao.updateOfflineMapInfo(pMapEntity);
                ConfigUtil.saveLastProperties("1", "OffMapDownload", context);
                requestListener.offlineDownloadMapComplete();
            }

            @Override
            public void onDownloadFail() {
                pMapEntity.setsDownloadState(DOWNLOAD_STATE.DOWNLOAD_STATE_NONE);
                dao.updateOfflineMapInfo(pMapEntity);
                requestListener.offlineDownloadMapFailure();
            }

            @Override
            public void onDownloadPause() {
                pMapEntity.setsDownloadState(DOWNLOAD_STATE.DOWNLOAD_STATE_PAUSE);
                dao.updateOfflineMapInfo(pMapEntity);
                requestListener.offlineDownloadMapPause();
            }

            @Override
            public void onDownloadStop() {
                pMapEntity.setsDownloadState(DOWNLOAD_STATE.DOWNLOAD_STATE_NONE);
                dao.updateOfflineMapInfo(pMapEntity);
                requestListener.offlineDownloadMapFailure();
            }

        };
        // The listener is registered before the start, so the start event already reaches it.
        taskManager.registerListener(downloadTask, downloadListener);
        taskManager.startDownload(downloadTask);
    }

    /**
     * 暂停离线地图下载
     */
    public void pauseOfflineMapDownload() {
        DownloadTaskManager taskManager = DownloadTaskManager.getInstance(context);
        // Pauses the task by URL and writes PAUSE at once, without waiting for onDownloadPause,
        // which writes the same state.
        taskManager.pauseDownload(pMapEntity.getsServerMapDownloadUrl());
        pMapEntity.setsDownloadState(DOWNLOAD_STATE.DOWNLOAD_STATE_PAUSE);
        dao.updateOfflineMapInfo(pMapEntity);
    }

    /**
     * 继续下载离线地图
     */
    public void continueDownloadMap() {
        DownloadTaskManager taskManager = DownloadTaskManager.getInstance(context);
        DownloadTask downloadTask = taskManager.queryDownloadTask(pMapEntity.getsServerMapDownloadUrl());
        // Acts only when a task exists for the URL and the stored state is not DOWNLOADING. A task
        // whose finished size reaches its total, such as 100 of 100 bytes, is reported complete
        // without resuming; otherwise it resumes and is marked DOWNLOADING.
        if(null != downloadTask && pMapEntity.getsDownloadState() != DOWNLOAD_STATE.DOWNLOAD_STATE_DOWNLOADING) {
            if(downloadTask.getFinishedSize() >= downloadTask.getTotalSize()) {
                // Unlike the download callbacks, this path checks the listener for null before
                // reporting.
                if(null != requestListener) requestListener.offlineDownloadMapComplete();
            }
            else {
                taskManager.continueDownload(pMapEntity.getsServerMapDownloadUrl());
                pMapEntity.setsDownloadState(DOWNLOAD_STATE.DOWNLOAD_STATE_DOWNLOADING);
                dao.updateOfflineMapInfo(pMapEntity);
            }
        }
    }

    /**
     * 开始离线语音下载
     */
    public void startDownloadOfflineVoice() {
        // Same setup as startDownloadOfflineMap, with the voice URL and voice name; the progress
        // callback also prints the byte counts and the fraction.
        String savePath = PublicUtil.getSDRootPath() + context.getResources().getString(R.string.PUBLIC_SDCARD_DOWNLOAD_FILE_PATH);
        DownloadTask downloadTask = new DownloadTask(pVoiceEntity.getsServerVoiceDownloadUrl(), savePath, pVoiceEntity.getsVoiceName(), null, null);
        DownloadTaskManager taskManager = DownloadTaskManager.getInstance(context);
        DownloadListener downloadListener = new DownloadListener() {

            @Override
            public void onDownloadStart() {
                pVoiceEntity.setsDownloadState(DOWNLOAD_STATE.DOWNLOAD_STATE_DOWNLOADING);
                dao.updateOfflineVoiceInfo(pVoiceEntity);
                requestListener.offlineDownloadVoiceStart();
            }

            @Override
            public void onDownloadProgress(int downloadedLength, int totalLength, int downloadSpeed) {
                float downloadProgress = downloadedLength / (float) totalLength;
                System.out.println("下载回调进度：" + downloadedLength + "/" + totalLength + ";" +downloadProgress);
                requestListener.offlineDownloadVoiceProgress(downloadProgress);
            }

            @Override
            public void onDownloadFinish(String savePath) {
                pVoiceEntity.setsLocalVoiceSize(pVoiceEntity.getsServerVoiceSize());
                pVoiceEntity.setsLocalVoiceVersion(pVoiceEntity.getsServerVoiceVersion());
                pVoiceEntity.setsDownloadState(DOWNLOAD_STATE.DOWNLOAD_STATE_NONE);
                dao.updateOfflineVoiceInfo(pVoiceEntity);
                ConfigUtil.saveLastProperties("1", "OffVoiceDownload", context);
                requestListener.offlineDownloadVoiceComplete();
            }

            @Override
            public void onDownloadFail() {
                pVoiceEntity.setsDownloadState(DOWNLOAD_STATE.DOWNLOAD_STATE_NONE);
                dao.updateOfflineVoiceInfo(pVoiceEntity);
                requestListener.offlineDownloadVoiceFailure();
            }

            @Override
            public void onDownloadPause() {
                pVoiceEntity.setsDownloadState(DOWNLOAD_STATE.DOWNLOAD_STATE_PAUSE);
                dao.updateOfflineVoiceInfo(pVoiceEntity);
                requestListener.offlineDownloadVoicePause();
            }

            @Override
            public void onDownloadStop() {
                pVoiceEntity.setsDownloadState(DOWNLOAD_STATE.DOWNLOAD_STATE_NONE);
                dao.updateOfflineVoiceInfo(pVoiceEntity);
                requestListener.offlineDownloadVoiceFailure();
            }

        };
        taskManager.registerListener(downloadTask, downloadListener);
        taskManager.startDownload(downloadTask);
    }

    /**
     * 暂停离线语音下载
     */
    public void pauseOfflineVoiceDownload() {
        DownloadTaskManager taskManager = DownloadTaskManager.getInstance(context);
        // Same as the map pause: the stored state is set to PAUSE right after the task is paused.
        taskManager.pauseDownload(pVoiceEntity.getsServerVoiceDownloadUrl());
        pVoiceEntity.setsDownloadState(DOWNLOAD_STATE.DOWNLOAD_STATE_PAUSE);
        dao.updateOfflineVoiceInfo(pVoiceEntity);
    }

    /**
     * 继续下载离线语音
     */
    public void continueDownloadVoice() {
        DownloadTaskManager taskManager = DownloadTaskManager.getInstance(context);
        // Same rules as continueDownloadMap, applied to the voice task and pVoiceEntity.
        DownloadTask downloadTask = taskManager.queryDownloadTask(pVoiceEntity.getsServerVoiceDownloadUrl());
        if(null != downloadTask && pVoiceEntity.getsDownloadState() != DOWNLOAD_STATE.DOWNLOAD_STATE_DOWNLOADING) {
            if(downloadTask.getFinishedSize() >= downloadTask.getTotalSize()) {
                if(null != requestListener) requestListener.offlineDownloadVoiceComplete();
            }
            else {
                taskManager.continueDownload(pVoiceEntity.getsServerVoiceDownloadUrl());
                pVoiceEntity.setsDownloadState(DOWNLOAD_STATE.DOWNLOAD_STATE_DOWNLOADING);
                dao.updateOfflineVoiceInfo(pVoiceEntity);
            }
        }
    }

    /**
     * 取消全部离线下载
     */
    public void cancelAllOfflineDataDownload() {
        DownloadTaskManager taskManager = DownloadTaskManager.getInstance(context);
        // Both tasks are looked up by their server URLs and deleted. The download states stored in
        // the DAO are not changed here.
        DownloadTask MapTask = taskManager.queryDownloadTask(pMapEntity.getsServerMapDownloadUrl());
        taskManager.deleteDownloadTask(MapTask);
        DownloadTask VoiceTask = taskManager.queryDownloadTask(pVoiceEntity.getsServerVoiceDownloadUrl());
        taskManager.deleteDownloadTask(VoiceTask);
    }

    /**
     * 判断是否存在本地离线信息
     */
    public boolean isExistLocalInfo() {
        // Recomputes flag so that both flags turning true after construction counts; if either is
        // still false, any earlier value of flag is kept.
        if(mapFlag && voiceFlag)
            flag = true;
        return flag;
    }

    /**重写BaseManager方法requestNewDataAsync和requestMoreDataAsync*/
    @Override
    public void requestMoreDataAsync() {

    }
    @Override
    public void requestNewDataAsync() {

    }
}

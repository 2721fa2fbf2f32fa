/*
 * Runs the welcome-page startup work by sending HTTP JSON requests for home images, app version,
 * database version and hot searches, then handing each parsed reply to the matching manager or to
 * the WelcomePageListener callbacks. Each request method builds a JsonRequest and passes it to the
 * shared HttpClientManager, and a private *Finished method handles the reply in the callback.
 * treatDb stores the server version entity in a field so that the later download callback can save
 * it and report it. reInstallSoftCheck and cheakMapFileResourceData work on files on the SD card,
 * comparing version numbers in a properties file with the values bundled in the app.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.WelcomePage;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmandlib.util.HmNetwork.download.download2.DownloadListener;
import com.belronex.hmandlib.util.HmNetwork.download.download2.DownloadTask;
import com.belronex.hmandlib.util.HmNetwork.download.download2.DownloadTaskManager;
import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.hmandlib.util.HmNetwork.http.HttpClientManager;
import com.belronex.hmandlib.util.HmNetwork.http.HttpResponseError;
import com.belronex.hmandlib.util.HmNetwork.http.JsonRequest;
import com.belronex.hmandlib.util.HmNetwork.http.JsonResponseListener;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.hmmaplib.HMMap.HMPublicUtil;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.WelcomePage.WelcomePageDao;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.AboutUs.AboutUsManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Home.HomeManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.OfflineData.OfflineDataManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Search.SearchListener;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Search.SearchManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.TourismService.PoiManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.UpdateDb.UpdateDbManager;
import com.belronex.niushoushan.Niushoushan.Model.AboutUs.AboutUsEntity;
import com.belronex.niushoushan.Niushoushan.Model.Home.HomeImageEntity;
import com.belronex.niushoushan.Niushoushan.Model.MenuFunction.MenuFunctionEntity;
import com.belronex.niushoushan.Niushoushan.Model.Search.SearchHotEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.MapCenterAreaEntity;
import com.belronex.niushoushan.Niushoushan.Model.WelcomePage.AppVersionEntity;
import com.belronex.niushoushan.Niushoushan.Model.WelcomePage.DatabaseVersionEntity;
import com.belronex.niushoushan.Niushoushan.Public.ConfigUtil;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.R;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

//欢迎页业务处理类
public class WelcomePageManager extends BaseManager{
    private static final HMLoggerUtil logger = HMLoggerUtil.getLog(WelcomePageManager.class);

    //欢迎页监听器
    private WelcomePageListener _pWelcomePageListener;
    /**
     * Holds the entity last passed to treatDb so that treatDbFinished, which runs later from the
     * download callback, can save and report it. Only treatDb sets it.
     */
    private DatabaseVersionEntity _pDatabaseVersionEntity;
    /**
     * 初始化监听器
     * @param listener
     * */
    public WelcomePageManager (Context context,WelcomePageListener listener) {
        // Stored in the context field inherited from BaseManager. Every request method reads it
        // for resource strings and SD paths, so it must be non-null before any of them is called.
        this.context = context;
        _pWelcomePageListener = listener;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Left empty, because this manager uses its own named request methods instead of the base
     * refresh hooks.
     */
    @Override
    public void requestNewDataAsync() {

    }

    @Override
    public void requestMoreDataAsync() {

    }

    /**
     * 获取首页滚动图片数据
     */
    public void requestHomeImage(){
        // Sends no parameters. The error callback does nothing, so a failed request downloads
        // nothing and reports nothing.
        HttpClientManager httpClientManager = HttpClientManager.getInstance();
        Map<String,Object> httpParams = new HashMap<String,Object>();
        JsonRequest request = new JsonRequest(getContext(),context.getString(R.string.PUBLIC_REST_REQUEST_URL)+"homePage", new JsonResponseListener(){
            @Override
            public void onSuccess(JSONObject jsonObject) {
                requestHomeImageFinished(jsonObject);
            }

            @Override
            public void onError(HttpResponseError httpResponseError) {
            }
        },httpParams);
        httpClientManager.request(request);
    }


    /**
     * 首页图片请求完成后，下载本地还没有的图片
     * @param jsonObject http返回的json数据
     */
    private void requestHomeImageFinished(JSONObject jsonObject){
            if (jsonObject != null) {
                try {
                    // The date format lets Gson parse date strings such as "2020-01-31" in the
                    // "list" array into HomeImageEntity date fields.
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
                    List<HomeImageEntity> retval = gson.fromJson(jsonObject.getJSONArray("list").toString(),new TypeToken<List<HomeImageEntity>>() {
                    }.getType());

                    HomeManager pHomeManager = new HomeManager(context);
                    // HomeManager compares the server list with its local records and returns only
                    // the entries that still need fetching.
                    List<HomeImageEntity> arrNeedDownload = pHomeManager.treatImageByRequestResult(retval);
                    // Files are downloaded into the temp folder (sPath), while sUsePath is the
                    // folder of images already in use. Each name is checked against both folders.
                    String sPath = HMPublicUtil.getSDRootPath() + context.getString(R.string.PUBLIC_HOME_IMAGE_SDCARD_PATH_TEMP);
                    String sUsePath = HMPublicUtil.getSDRootPath() + context.getString(R.string.PUBLIC_HOME_IMAGE_SDCARD_PATH);
                    File file = new File(sPath);
                    // The temp folder must exist before DownloadTaskManager writes into it.
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    logger.debug("", "首页需要下载" + arrNeedDownload.size() + "个文件");
                    for (HomeImageEntity pHomeImageEntity : arrNeedDownload) {
                        // A name is skipped unless it stays inside both folders once resolved. For
                        // example, "../x.jpg" escapes the folder, and null or empty names are
                        // rejected.
                        if (!isInsideFolder(sPath, pHomeImageEntity.getsImageName())
                                || !isInsideFolder(sUsePath, pHomeImageEntity.getsImageName())) {
                            logger.debug("", "首页图片文件名无效" + pHomeImageEntity.getsImageName());
                            continue;
                        }
                        String s = sUsePath+pHomeImageEntity.getsImageName();
                        File use = new File(s);
                        // Only images missing from the in-use folder are downloaded, so an image
                        // already in place is not fetched again even if HomeManager listed it.
                        if(!use.exists()) {
                            downloadHomePic(pHomeImageEntity.getsDownloadUrl(), sPath, pHomeImageEntity.getsImageName(), pHomeImageEntity.getiPicOrder());
                        }
                    }
                } catch (Exception e) {
                    // A missing "list" array or a parse failure drops the whole batch. Only the
                    // stack trace is printed.
                    e.printStackTrace();
                }
            }
    }

    /**
     * 判断文件名解析后是否仍位于指定目录下
     */
    private static boolean isInsideFolder(String sFolder, String sName) {
        // Null or empty names are rejected before any path work, so a download is never aimed at
        // the folder itself.
        if (sName == null || sName.length() == 0) {
            return false;
        }
        try {
            // Canonical paths resolve "." and ".." segments. For example, folder "/sd/home" and
            // name "../a.png" give "/sd/a.png", which does not start with "/sd/home/", so the
            // result is false. The name "." resolves to "/sd/home" itself, which lacks the
            // trailing separator and is also rejected.
            String sBase = new File(sFolder).getCanonicalPath();
            String sTarget = new File(sFolder, sName).getCanonicalPath();
            // Appending the separator stops a sibling folder such as "/sd/homeX" from passing as a
            // prefix of "/sd/home".
            return sTarget.startsWith(sBase + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 下载首页图片
     * @param sUrl 下载地址
     * @param sPath 下载路径
     * @param sName 下载文件名
     */
    private void downloadHomePic (final String sUrl,String sPath, String sName,final int picorder) {
        // Creates a task that saves sUrl into sPath under sName. The last two constructor
        // arguments are passed as null.
        DownloadTask task = new DownloadTask(sUrl, sPath, sName, null, null);
        DownloadTaskManager manager = DownloadTaskManager.getInstance(context);
        DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void onDownloadStop() {

            }

            @Override
            public void onDownloadStart() {

            }

            @Override
            public void onDownloadProgress(int total, int downlodedLen, int speed) {

            }

            @Override
            public void onDownloadPause() {

            }

            @Override
            public void onDownloadFinish(String sFinishFileName) {
                //完成后更新数据库中的图片记录
                HomeManager pHomeManager = new HomeManager(context);
                // Keeps only the part after the last separator, so "/sd/temp/a.jpg" becomes
                // "a.jpg". With no separator, lastIndexOf returns -1, +1 gives 0, and the whole
                // string is kept.
                String sFileName = sFinishFileName.substring(sFinishFileName.lastIndexOf(File.separator) + 1);
                HomeImageEntity pHomeImageEntity = new HomeImageEntity();
                pHomeImageEntity.setsImageName(sFileName);
                // The current time is stored as the validation date, together with the original
                // URL and the display order captured from the outer call.
                pHomeImageEntity.setpValidateDate(new Date());
                pHomeImageEntity.setsDownloadUrl(sUrl);
                pHomeImageEntity.setiPicOrder(picorder);
                pHomeManager.updateDownloadImageToDb(pHomeImageEntity);
                logger.debug("", "下载成功" + sFileName);
            }

            @Override
            public void onDownloadFail() {
                logger.debug("", "下载首页图片失败");
            }
        };
        // The listener is registered before the download starts, so the finish and fail events
        // reach this listener.
        manager.registerListener(task, downloadListener);
        manager.startDownload(task);
    }
    /**
     * 请求APP版本号
     */
    public void requestAppVersion(){
        HttpClientManager httpClientManager = HttpClientManager.getInstance();
        Map<String,Object> httpParams = new HashMap<String,Object>();
        // The installed version read from AboutUsManager is sent as "currentVersion" so that the
        // server can decide whether an update is needed.
        AboutUsManager pAboutUsManager = new AboutUsManager(context);
        AboutUsEntity pAboutUsEntity = pAboutUsManager.getAboutUsEntity();
        httpParams.put("currentVersion", pAboutUsEntity.getVersion());
        JsonRequest request = new JsonRequest(getContext(),context.getString(R.string.PUBLIC_REST_REQUEST_URL)+"version", new JsonResponseListener(){

            @Override
            public void onSuccess(JSONObject jsonObject) {
                requestAppVersionFinished(jsonObject);
            }

            @Override
            public void onError(HttpResponseError httpResponseError) {
                // A network error is passed on as a null reply, which becomes a no-update result,
                // so the listener still gets a callback and startup can continue.
                requestAppVersionFinished(null);
            }
        },httpParams);
        httpClientManager.request(request);
    }

    /**
     * 功能：请求APP版本结束之后的事件
     */
    private void requestAppVersionFinished(JSONObject jsonObject){
        AppVersionEntity pAppVersionEntity = new AppVersionEntity();
        // With no reply, the entity reports iNeedUpdate 0 and an empty download URL, and its app
        // version is left unset.
        if (jsonObject == null) {
            pAppVersionEntity.setiNeedUpdate(0);
            pAppVersionEntity.setsDownloadUrl("");
        } else {
            try {
                int iNeedUpdate = jsonObject.getInt("isNeedUpdate");
                String sDownloadUrl = jsonObject.getString("appLink");
                String sVrsion = jsonObject.getString("currentVersion");
                pAppVersionEntity.setiNeedUpdate(iNeedUpdate);
                pAppVersionEntity.setsDownloadUrl(sDownloadUrl);
                pAppVersionEntity.setsAppVersion(sVrsion);
            } catch (Exception e) {
                // If a key is missing, the fields set before the failure are kept and the entity
                // is still delivered below.
                e.printStackTrace();
            }
        }
        if (_pWelcomePageListener != null){
            logger.debug("", "httpapp版本请求结束");
            _pWelcomePageListener.callBackAppVerison(pAppVersionEntity);
        }
    }

    /**
     * 获得数据库版本号
     */
    public void requestDb(){
        WelcomePageDao pWelcomePageDao = new WelcomePageDao(context);
        // The local database version is read first and sent as "dbVersion", so the server's
        // isNeedUpdate answer is relative to what this client holds.
        DatabaseVersionEntity pDbVersionEntityLocal = pWelcomePageDao.getDbVersion();
        logger.debug("", "当前客户端的数据版本是:"+pDbVersionEntityLocal.getsDatabaseVersion());
        HttpClientManager httpClientManager = HttpClientManager.getInstance();
        Map<String,Object> httpParams = new HashMap<String,Object>();
        httpParams.put("dbVersion", pDbVersionEntityLocal.getsDatabaseVersion());
        JsonRequest request = new JsonRequest(getContext(),context.getString(R.string.PUBLIC_REST_REQUEST_URL)+"dbVersion", new JsonResponseListener(){
            @Override
            public void onSuccess(JSONObject jsonObject) {
                requestDbVersionFinished(jsonObject);
            }

            @Override
            public void onError(HttpResponseError httpResponseError) {
                // A failed database-version request is reported through callBackAppVersionError
                // rather than callBackRequestDb, so the listener must handle both callbacks.
                if (_pWelcomePageListener != null){
                    _pWelcomePageListener.callBackAppVersionError();
                }
            }
        },httpParams);
        httpClientManager.request(request);
    }

    /**
     * 数据库版本号请求结束
     * @param jsonObject http返回的数据版本json
     */
    private void requestDbVersionFinished(JSONObject jsonObject){
        logger.debug("", "http数据库是否更新请求结束");
        // A null reply produces no callback at all.
        if(jsonObject != null){
            DatabaseVersionEntity pDatabaseVersionEntity = new DatabaseVersionEntity();
            try{
                int iNeedUpdate = jsonObject.getInt("isNeedUpdate");
                // "downLoadUrl" and "version" are optional and default to empty strings, while a
                // missing "isNeedUpdate" throws.
                String sDownloadUrl = jsonObject.has("downLoadUrl")?jsonObject.getString("downLoadUrl"):"";
                String sVersion = jsonObject.has("version")?jsonObject.getString("version"):"";
                pDatabaseVersionEntity.setiNeedUpdate(iNeedUpdate);
                pDatabaseVersionEntity.setsDownloadUrl(sDownloadUrl);
                pDatabaseVersionEntity.setsDatabaseVersion(sVersion);
            }catch (Exception e){
                // After a parse failure, the entity is still sent to the listener with whatever
                // fields were set before the exception.
                e.printStackTrace();
            }
            if (_pWelcomePageListener != null){
                _pWelcomePageListener.callBackRequestDb(pDatabaseVersionEntity);
            }
        }
    }

    /**
     * 功能：处理数据库版本号请求之后的结果，直接更新数据库
     * @param pDatabaseVersionEntity 数据网络返回的数据版本
     */
    public void treatDb(DatabaseVersionEntity pDatabaseVersionEntity){
        // Uses the application context instead of the manager's context for the database download.
        UpdateDbManager pUpdateDbManager = new UpdateDbManager(context.getApplicationContext());
        // Saved before the download starts, so that treatDbFinished can read it when the download
        // callback fires.
        _pDatabaseVersionEntity = pDatabaseVersionEntity;
        pUpdateDbManager.downloadNewTableDataWithUrl(pDatabaseVersionEntity.getsDownloadUrl());
        // Only downloadResult 1 leads to saving the version and notifying the listener. Any other
        // result, along with its errMsg, is dropped and the listener hears nothing.
        pUpdateDbManager.setDownloadResultListener(new UpdateDbManager.DownloadResultListener() {
            @Override
            public void finish(int downloadResult, String errMsg) {
                if(downloadResult == 1) {
                    treatDbFinished();
                }
            }
        });
    }

    /**
     * 功能：数据库是否更新完成
     */
    private void treatDbFinished(){
        logger.debug("", "http数据库是更新完毕");
        // If treatDb was never called, the field is null, so finishing does nothing.
        if (_pDatabaseVersionEntity != null){
            // The new version is written locally before the listener is told, so a later requestDb
            // sends the updated version.
            updateDbVersion(_pDatabaseVersionEntity);
            if (_pWelcomePageListener != null){
                _pWelcomePageListener.callBackTreatDb(_pDatabaseVersionEntity);
            }
        }
    }
    /**
     * 功能：下载离线地图数据
     * */
    public void requestOfflineData() {
        // Uses the shared OfflineDataManager instance. Checking for and downloading offline data
        // is done entirely by that manager.
        OfflineDataManager offlineDataManager = OfflineDataManager.getInstance(context.getApplicationContext());
        offlineDataManager.checkOfflineDataUpdate();
    }
    /**
     * 功能：更新数据库后，将数据库中的当前版本值改为新的数据版本
     * */
    private void updateDbVersion(DatabaseVersionEntity pDatabaseVersionEntity){
        // A new DAO is created for each write, and it stores the version from the server entity as
        // the local database version.
        WelcomePageDao pWelcomePageDao = new WelcomePageDao(context);
        pWelcomePageDao.updateDbVersion(pDatabaseVersionEntity);
    }

    /**
     * 功能：从服务器下载客户端的热门搜索
     */
    public void requestHotSearch() {
        HttpClientManager httpClientManager = HttpClientManager.getInstance();
        // Sends no parameters. Errors are ignored, so the stored hot searches and map center stay
        // as they were.
        Map<String,Object> httpParams = new HashMap<String,Object>();
        JsonRequest request = new JsonRequest(getContext(), context.getString(R.string.PUBLIC_REST_REQUEST_URL)+"hotSearch", new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                requestHotSearchFinished(jsonObject);
            }

            @Override
            public void onError(HttpResponseError httpResponseError) {

            }
        },httpParams);
        httpClientManager.request(request);
    }

    /**
     * 功能：更新热门搜索结束，更新数据库热门搜索数据
     * @param jsonObject 服务起获取的json数据
     */
    private void requestHotSearchFinished(JSONObject jsonObject) {
        logger.debug("", "http热门搜索完毕");
        if (jsonObject != null){
            try{
                Gson gson = new Gson();
                // Two separate lists are read from "hotSearchlist" and "hotMapSearchlist", and
                // both are passed to SearchManager in one update.
                List<SearchHotEntity> pHotResultList = gson.fromJson(jsonObject.getJSONArray("hotSearchlist").toString(), new TypeToken<List<SearchHotEntity>>() {
                }.getType());
                List<SearchHotEntity> pHotMapResultList = gson.fromJson(jsonObject.getJSONArray("hotMapSearchlist").toString(), new TypeToken<List<SearchHotEntity>>() {
                }.getType());
                // The listener methods are left empty because only updateHotSearchHotSearch is
                // used here and no search is started.
                SearchManager pSearchManager = new SearchManager(context,new SearchListener() {
                    @Override
                    public void requestNewDataListener(RequestResultCode requestResultCode) {

                    }

                    @Override
                    public void requestMoreDataListener(RequestResultCode requestResultCode) {

                    }

                    @Override
                    public void returnSearchResult(List<PoiEntity> arraySearchItemPoi, List<MenuFunctionEntity> arraySearchItemFunction) {

                    }
                });
                pSearchManager.updateHotSearchHotSearch(pHotResultList,pHotMapResultList);

                // If "defaultMapSacleList" is missing, the exception is thrown after the hot
                // searches were already saved, so only the map center update is skipped.
                List<MapCenterAreaEntity> pMapCenterResultList = gson.fromJson(jsonObject.getJSONArray("defaultMapSacleList").toString(), new TypeToken<List<MapCenterAreaEntity>>() {
                }.getType());
                // Only the first entry is used as the default map center. An empty list leaves the
                // stored center unchanged.
                if(pMapCenterResultList.size()>0){
                    MapCenterAreaEntity pMapCenterAreaEntity = pMapCenterResultList.get(0);
                    PoiManager pPoiManager = new PoiManager(context);
                    pPoiManager.updateDefualtMapCenterArea(pMapCenterAreaEntity);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 功能：在后台线程中校验SD卡地图文件和离线下载文件
     */
    public void cheakMapFileResourceData(){
        // The SD card checks run on a new thread so the caller is not blocked. If the first check
        // throws, the second is skipped.
        Runnable runnable = new Runnable() {
            public void run() {
                try{
                    PublicUtil.checkSDCardMapFile(context);
                    PublicUtil.checkOffDownloadFile(context);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * 检查配置文件中记录的版本号，低于当前安装包时重置资源文件或删除旧数据库
     */
    public void reInstallSoftCheck(){
        // All reset work happens inside the "nss" folder under the SD root, and config.properties
        // in that folder records the data versions last installed.
        String rootPath  = PublicUtil.getSDRootPath()+"nss";
        String filepath=PublicUtil.getSDRootPath()+"nss/"+"config.properties";

        File file = new File(filepath);
        // A missing config file is treated as a fresh install: the whole "nss" folder is deleted
        // and the bundled "Config" asset is copied back.
        if(!file.exists()){
            //删除相关的文件资源   数据库，地图等文件
            PublicUtil.deleteFileOrFileFolderInSDCard(new File(rootPath));
            PublicUtil.copyAssetsWithCheckFileAndCopy("Config",filepath,rootPath,context);
        }
         Properties mapProperties = ConfigUtil.loadConfig(filepath);

        if(mapProperties!=null){
            try {
                // UpdateSoftData is compared as an integer with the value in the app's resources.
                // For example, stored 3 and bundled 5 means 3 < 5, so the folder is wiped and the
                // config copied again.
                if (mapProperties.containsKey("UpdateSoftData")) {
                    String updatadata = (String) mapProperties.get("UpdateSoftData");
                    int dbdata =Integer.parseInt(updatadata);
                    int localUpdataData =Integer.parseInt(PublicUtil.getResString(R.string.UpdateSoftData,context));
                    if(dbdata<localUpdataData){
                        //删除相关的文件资源   数据库，地图等文件
                        PublicUtil.deleteFileOrFileFolderInSDCard(new File(rootPath));
                        PublicUtil.copyAssetsWithCheckFileAndCopy("Config",filepath,rootPath,context);
                        // Returns early because the wipe already removed both databases and
                        // replaced the config, so the per-database checks below have nothing left
                        // to do.
                        return;
                    }
                }

                // If the stored DBData is lower than the bundled value, only the main database
                // file is deleted. For example, stored 2 and bundled 4 means the database goes and
                // 4 is saved.
                if (mapProperties.containsKey("DBData")) {
                    String dbdata = (String) mapProperties.get("DBData");
                    int DBdata =Integer.parseInt(dbdata);
                    int localDBData =Integer.parseInt(PublicUtil.getResString(R.string.DBData,context));
                    if(DBdata<localDBData){
                        String dbFilePath1 = rootPath+"/"+PublicUtil.getResString(R.string.PUBLIC_DB_NAME,context);
                        // The SQLite "-journal" file is deleted with the database so that a
                        // leftover journal does not stay next to the newly created file.
                        String dbFilePath2 = dbFilePath1+"-journal";
                        PublicUtil.deleteFileOrFileFolderInSDCard(new File(dbFilePath1));
                        PublicUtil.deleteFileOrFileFolderInSDCard(new File(dbFilePath2));
                        // Saving the bundled number makes the next run see equal values, so the
                        // delete happens only once per version increase.
                        ConfigUtil.saveLastProperties(String.valueOf(localDBData),"DBData",context);
                    }
                }

                // Follows the same rule as DBData but for the cache database, with its own version
                // key and file name.
                if (mapProperties.containsKey("CacheDBData")) {
                    String dbdata = (String) mapProperties.get("CacheDBData");
                    int DBdata =Integer.parseInt(dbdata);
                    int localDBData =Integer.parseInt(PublicUtil.getResString(R.string.CacheDBData,context));
                    if(DBdata<localDBData){
                        String dbFilePath1 = rootPath+"/"+PublicUtil.getResString(R.string.PUBLIC_CACHEDB_NAME,context);
                        String dbFilePath2 = dbFilePath1+"-journal";
                        PublicUtil.deleteFileOrFileFolderInSDCard(new File(dbFilePath1));
                        PublicUtil.deleteFileOrFileFolderInSDCard(new File(dbFilePath2));
                        ConfigUtil.saveLastProperties(String.valueOf(localDBData),"CacheDBData",context);
                    }
                }

            } catch (Exception e) {
                // A value that does not parse as an integer throws NumberFormatException, which
                // ends all remaining checks for this run.
                e.printStackTrace();
            }
        }
    }
}

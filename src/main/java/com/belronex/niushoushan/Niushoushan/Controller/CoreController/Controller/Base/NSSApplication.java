/*
 * Runs process-wide setup when the app starts. attachBaseContext installs MultiDex before any
 * other code runs. onCreate then initializes the database helper and the JPush SDK, reconciles the
 * config folder on external storage through reInstallSoftCheck, and registers device fields with
 * JsonRequest. Last, it sets up the image loader with its cache path and placeholder resources.
 * reInstallSoftCheck compares the version numbers stored in config.properties with those in string
 * resources and deletes, recopies or updates files when the stored number is older.
 */
package com.belronex.niushoushan.Niushoushan.Controller.CoreController.Controller.Base;

import android.content.Context;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.belronex.hmandlib.app.BaseApplication;
import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmandlib.util.DeviceUtil.DeviceUtil;
import com.belronex.hmandlib.util.FileUtil.HmImageLoaderUtil;
import com.belronex.hmandlib.util.FileUtil.SharedPreferencesUtils;
import com.belronex.hmandlib.util.HmNetwork.http.JsonRequest;
import com.belronex.niushoushan.Niushoushan.Model.DB.Helper.DBHelper;
import com.belronex.niushoushan.Niushoushan.Public.ConfigUtil;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class NSSApplication extends BaseApplication {
    final String LOG_TAG = NSSApplication.class.getSimpleName();
    HMLoggerUtil loggerUtil;

    public NSSApplication() {
        // The logger is keyed by getClass(), so a subclass logs under its own class rather than
        // NSSApplication.
        loggerUtil = HMLoggerUtil.getLog(getClass());
    }

    /**
     * 以下为系统生命周期的回调
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This must run in attachBaseContext so classes in secondary dex files can load before
        // onCreate or any other component uses them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        loggerUtil.debug(LOG_TAG, "onCreate:请在这里初始化系统级别的设置。");
        super.onCreate();
        DBHelper.init(this);
        //推送机制初始化
        JPushInterface.setDebugMode(true);    // 设置调试模式
        JPushInterface.init(this);
        // resumePush restarts delivery in case push was stopped earlier, so each launch leaves
        // push enabled.
        JPushInterface.resumePush(this);
        reInstallSoftCheck();
        Map<String, String> postParams = new HashMap<>();
        postParams.put("device", "2");
        postParams.put("deviceId", PublicUtil.getDeviceUniqueID(this));
        postParams.put("deviceVersion", DeviceUtil.getAndroidVersion());
        // These device fields are handed to JsonRequest once here, at startup, rather than being
        // built per request.
        JsonRequest.bindSysParams(postParams);
        // 初始化图片工具,注意只有在此初始化加载图片需要的内容后，下面才能使用
        HmImageLoaderUtil.getInstance(this).initImageOptions(
                PublicUtil.getPathByRsids(this, R.string.PUBLIC_SDCARD_APP_ROOT_PATH, R.string.PUBLIC_SDCARD_CACHE_PATH, R.string.PUBLIC_SDCARD_CACHE_IMAGE_PATH),
                R.drawable.public_pic_loadfailed,
                R.anim.loading_anim,
                R.drawable.transparent);
        // This stores the colour resource id under bg_resource_key, not the colour value itself.
        SharedPreferencesUtils.setParam(this, "bg_resource_key", R.color.color_251_249_246_99);
    }
    public void reInstallSoftCheck () {
        String filepathClient = PublicUtil.getSDRootPath() + "nss";
        String filepath = PublicUtil.getSDRootPath() + "nss/" + "config.properties";
        File f = new File(filepath);
        // A missing config.properties means the folder is absent or incomplete, so the whole
        // folder is wiped and rebuilt from the Config assets. Execution then falls through and
        // checks versions against the fresh copy.
        if (!f.exists()) {
            PublicUtil.deleteFileOrFileFolderInSDCard(new File(filepathClient));
            PublicUtil.copyAssetsWithCheckFileAndCopy("Config", filepath, filepathClient, this);
        }
        //如果已经存在那么去对比单位版本号
        Properties mapProperties = ConfigUtil.loadConfig(filepath);
        //获取文件的各个参数，如果存在的话就获取
        if (mapProperties != null) {
            //获取软件版本号
            try {
                // A missing key skips only its own check. Values are parsed as ints, so a
                // non-numeric value throws and is caught below.
                if (mapProperties.containsKey("UpdateSoftData")) {
                    String updatadata = (String) mapProperties.get("UpdateSoftData");
                    int dbdata = Integer.parseInt(updatadata);
                    int localUpdataData = Integer.parseInt(PublicUtil.getResString(R.string.UpdateSoftData, this));
                    // Only an older stored number triggers a rebuild; an equal or newer one is
                    // left alone. For example, stored 3 against resource 4 wipes and recopies the
                    // folder, then returns.
                    if (dbdata < localUpdataData) {
                        PublicUtil.deleteFileOrFileFolderInSDCard(new File(filepathClient));
                        PublicUtil.copyAssetsWithCheckFileAndCopy("Config", filepath, filepathClient, this);
                        // Returning skips the DBData and CacheDBData checks, because the wipe
                        // already removed the database files that live inside the same folder.
                        return;
                    }
                }
                //检测版本信息一旦检测到变化，就删除数据库，并且更新本地的config.properties数据
                if (mapProperties.containsKey("DBData")) {
                    String dbdata = (String) mapProperties.get("DBData");
                    int DBdata = Integer.parseInt(dbdata);
                    int localDBData = Integer.parseInt(PublicUtil.getResString(R.string.DBData, this));
                    // For example, stored DBData 1 against resource 2 deletes the business
                    // database and its -journal file. The database itself is kept until then.
                    if (DBdata < localDBData) {
                        //获取文件夹下的数据库文件
                        String dbFilePath1 = filepathClient + "/" + PublicUtil.getResString(R.string.PUBLIC_DB_NAME, this);
                        String dbFilePath12 = filepathClient + "/" + PublicUtil.getResString(R.string.PUBLIC_DB_NAME, this) + "-journal";
                        PublicUtil.deleteFileOrFileFolderInSDCard(new File(dbFilePath1));
                        PublicUtil.deleteFileOrFileFolderInSDCard(new File(dbFilePath12));
                        // The new number is written back so that the next start finds them equal
                        // and does not delete the database again.
                        ConfigUtil.saveLastProperties(String.valueOf(localDBData), "DBData", this);
                    }
                }
                // This check is independent of DBData, so either database can be reset without
                // touching the other.
                if (mapProperties.containsKey("CacheDBData")) {
                    String dbdata = (String) mapProperties.get("CacheDBData");
                    int DBdata = Integer.parseInt(dbdata);
                    int localDBData = Integer.parseInt(PublicUtil.getResString(R.string.CacheDBData, this));
                    if (DBdata < localDBData) {
                        String dbFilePath1 = filepathClient + "/" + PublicUtil.getResString(R.string.PUBLIC_CACHEDB_NAME, this);
                        String dbFilePath12 = filepathClient + "/" + PublicUtil.getResString(R.string.PUBLIC_CACHEDB_NAME, this) + "-journal";
                        PublicUtil.deleteFileOrFileFolderInSDCard(new File(dbFilePath1));
                        PublicUtil.deleteFileOrFileFolderInSDCard(new File(dbFilePath12));
                        ConfigUtil.saveLastProperties(String.valueOf(localDBData), "CacheDBData", this);
                    }
                }
            } catch (Exception e) {
                // Any failure here stops the remaining checks, and startup continues without
                // rethrowing.
                e.printStackTrace();
            }
        }
    }
}

/*
 * Configures the global Universal Image Loader once, on request, with a disk cache folder and
 * default placeholder images. A lazily created singleton keeps the caller's context, and
 * initImageOptions builds the display options, then picks the cache directory and initializes the
 * loader. The requested folder is used if it is or can be made a directory; otherwise the app's
 * storage cache directory is used. getCacheDir returns null until initImageOptions has run.
 */
package com.belronex.hmandlib.util.FileUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * @Description: Image loader util
 */
public class HmImageLoaderUtil {

    private static HMLoggerUtil logger = HMLoggerUtil.getLog(HmImageLoaderUtil.class);
    private static final String LOG_TAG = HmImageLoaderUtil.class.getSimpleName();
    /**
     * Created on the first getInstance call and then reused, so the context passed to any later
     * call is ignored.
     */
    private static HmImageLoaderUtil _instance = null;

    private Context     mContext            ;
    private String      cacheDir            ;

    private int         onLoadingImage=0  ;
    private int         onLoadFailImage=0 ;
    private int         onLoadEmptyImage=0;
    private boolean     loadingAnim         =false;


    /**
     * Only the application context derived from this is used, for the loader configuration and the
     * fallback cache folder.
     */
    private HmImageLoaderUtil(Context context) {
        super();
        mContext=context;
    }

    public static HmImageLoaderUtil getInstance(Context context) {
        if (_instance == null) {
            _instance = new HmImageLoaderUtil(context);
        }
        return  _instance;
    }

    /**
     * 获取当前image loader设置的本地缓存文件夹名称
     */
    public String getCacheDir(){
        // Holds the requested folder or the fallback path, whichever initImageLoader ended up
        // using.
        return cacheDir;
    }

    private void initImageLoader(String savePath,DisplayImageOptions displayImageOptions){
        File imageDir=new File(savePath);
        File displayImageDir=null;


        // An existing directory is used as is, with no mkdirs call.
        if(imageDir.exists() && imageDir.isDirectory()){
            cacheDir=savePath;
            displayImageDir=imageDir;
            logger.debug(LOG_TAG,"image cache folder setted:"+savePath);
        }else{
           // A missing path that mkdirs creates is used; a failed mkdirs, a path that exists as a
           // regular file, or any thrown exception falls back to the default folder.
           try{
               if(!imageDir.exists()){
                   if(imageDir.mkdirs()){
                       cacheDir=savePath;
                       displayImageDir=imageDir;
                   }else{
                       displayImageDir=createDefaultCacheFolder();
                   }

               }else{
                   displayImageDir=createDefaultCacheFolder();
               }
            }catch(Exception e){
               displayImageDir=createDefaultCacheFolder();
           }
        }

        // Five download threads at priority NORM_PRIORITY - 2 (5 - 2 = 3), served first in first
        // out, with an unlimited disk cache in the chosen folder.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext.getApplicationContext())
                .threadPoolSize(5)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .diskCache(new UnlimitedDiskCache(displayImageDir))
                .imageDownloader(new BaseImageDownloader(mContext.getApplicationContext()))
                .defaultDisplayImageOptions(displayImageOptions)
                .build();
        // Initializes the library's global ImageLoader singleton, so these settings apply to every
        // later display call in the app.
        ImageLoader.getInstance().init(config);
    }


    private File createDefaultCacheFolder(){
        // Also sets cacheDir, so getCacheDir reports the fallback path.
        logger.warn(LOG_TAG, "use default cachedir sdcard://android/packagename/cache");
        File displayImageDir;
            displayImageDir = StorageUtils.getCacheDirectory(mContext.getApplicationContext());
            cacheDir=displayImageDir.getAbsolutePath();
        return  displayImageDir;
    }


    /**
     * 设置全局缓存路径
     * @param cacheFolder
     * @param failImg
     * @param loadingImg
     * @param emptyUriImg
     */
    public void initImageOptions(String cacheFolder,int failImg,int loadingImg,int emptyUriImg){

        // Only logs a warning; options are still built with the given IDs.
        if(failImg<=0||loadingImg<=0||emptyUriImg<=0){
            logger.warn(LOG_TAG,"image ID invalid");
        }
        DisplayImageOptions displayOptions= makeGlobalDisplayImageOptions(failImg,loadingImg,emptyUriImg);
        initImageLoader(cacheFolder, displayOptions);

    }

    public DisplayImageOptions makeGlobalDisplayImageOptions(int image_onFail,int image_onloading,int image_empty){
        // Images are cached on disk only, not in memory, and decoded with power-of-two
        // downsampling. The new Handler binds to the calling thread's Looper, so this must run on
        // a thread that has one, such as the main thread.
        DisplayImageOptions picOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false) // 加载前的控件恢复
                .cacheInMemory(false) // 内存缓存
                .cacheOnDisk(true) // 硬盘缓存
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .showImageOnLoading(image_onloading) // image while loading
                .showImageOnFail(image_onFail) // image for image loading error
                .showImageForEmptyUri(image_empty) // image for empty URI
                .bitmapConfig(Bitmap.Config.ARGB_8888) // 图片格式
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler())
                .build();
          return  picOptions;
    }

}

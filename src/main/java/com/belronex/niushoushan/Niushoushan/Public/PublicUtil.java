/*
 * Static helpers for the app: external-storage paths built from string resources, connectivity
 * checks, distance and travel-time text with localized unit words, and copying, deleting and
 * unzipping map and navigation data on external storage. checkSDCardMapFile seeds the nss folder
 * from bundled assets by copying and unpacking MapData.zip and LocalNav.zip. checkOffDownloadFile
 * later installs downloaded offline map or voice packages when their flags in
 * nss/config.properties are "1", then sets those flags to "0". Both depend on unZip and on the
 * copy and delete helpers. Other helpers decode downsampled bitmaps, look up resource ids by field
 * name through reflection, and scale map text size to the screen.
 */
package com.belronex.niushoushan.Niushoushan.Public;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.esri.core.geometry.Point;
import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmandlib.util.FileUtil.HMFileUtils;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.hmmaplib.HMMap.HMAGSMap.HMAGSMapManager.HMGeoEngineManager;
import com.belronex.hmmaplib.HMMap.HMPublicUtil;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.OfflineData.OfflineDataDao;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Model.OfflineData.OfflineMapEntity;
import com.belronex.niushoushan.Niushoushan.Model.OfflineData.OfflineVoiceEntity;
import com.belronex.niushoushan.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class PublicUtil
{
	private static HMLoggerUtil loggerUtil = HMLoggerUtil.getLog(PublicUtil.class);
	/**
	 * Returned by GetDistanceWithTwoLocationPoints when either point is null, so a missing point
	 * reads as a very large distance instead of zero.
	 */
	private static final double MAXINTIFY = 9.99999999E06;
	
	
	public static String getSDRootPath()
	{
		// The result always ends with "/", so callers can append relative names such as
		// "nss/MapData" directly.
		String rootPath = Environment.getExternalStorageDirectory() + "/";
		return rootPath;
	}

	/**
	 * Returns "" when the lookup throws, for example for an unknown id, so path builders get an
	 * empty segment instead of an exception.
	 */
	public static String getResString(int StrId, Context ctx)
	{
		String pStr = "";
		try {
			pStr = ctx.getResources().getString(StrId);
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}

		return pStr;
	}

	
	/**
	 * Each resource string becomes one folder segment followed by "/": ids for "nss" and "MapData"
	 * give root + "nss/MapData/". Calling with no ids passes an empty array, not null, which also
	 * yields the bare root.
	 */
	public static String getPathByRsids(Context ctx, int... paths)
	{
		String result = "";
		if (paths != null)
		{
			StringBuffer sb = new StringBuffer();
			sb.append(getSDRootPath());
			for (int i = 0; i < paths.length; i++)
				sb.append(getResString(paths[i],ctx)).append("/");
			
			result = sb.toString();
		}
		else
		{
			result = getSDRootPath();
		}
		
		return result;
	}
	
	/**
	 * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED, whatever its
	 * type; false when the service is missing or nothing is connected.
	 */
	public static boolean checkNetValidOrNot(Context ctx)
	{
		ConnectivityManager connectivity = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connectivity != null)
		{
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if(info != null)
			{
				for(int i=0; i<info.length;i++)
				{
					if(info[i].getState() == NetworkInfo.State.CONNECTED)
					{
						return true;
					}
				}
			}
		}
		return false;
	}
	
	
	public static String fileNameWithSuffixFromURL(String sURL)
	{
		return "";
	}
	
	
	public static String fileNameFromURL(String sURL)
	{
		return "";
	}
	
	
	public static String getAppVersion()
	{
		return "";
	}
	
	
	public static boolean isCurrentDateBetween(String firstDate, String lastDate)
	{
			return true;
	}

	
	
	/**
	 * A missing fix, or one with zero coordinates, gives a distance of 0, which stringFromDitance
	 * renders as its fallback text.
	 */
	public static String GetDistanceWithCurrentLocationToString(Location fromPt, PoiEntity toPt,Context ctx)
	{
		double	dis = GetDistanceWithCurrentLocation(fromPt, toPt);
		String result = stringFromDitance(dis,ctx);
		return result;
		}
	
	/**
	 * Points are built with longitude as x and latitude as y; the distance comes from the geometry
	 * engine in whatever unit it returns.
	 */
	public static double GetDistanceWithTwoLocationPoints(PoiEntity	fromPt, PoiEntity	secPt)
	{
		double	minDis = MAXINTIFY;
		if(null != fromPt && null != secPt)
		{
			Point fromPoint	= new Point(fromPt.getdPoiLng(), fromPt.getdPoiLat());
			Point secPoint	= new Point(secPt.getdPoiLng(), secPt.getdPoiLat());
			minDis = HMGeoEngineManager.sharedInstance().calDistanceByTwoPoints(fromPoint, secPoint);
				   }
		return minDis;
	}
		
	
	/**
	 * Unlike the two-POI variant, this returns 0 rather than MAXINTIFY for missing input, and also
	 * when the fix's latitude or longitude is exactly 0, treating that as no fix yet.
	 */
	public static double GetDistanceWithCurrentLocation(Location fromPt, PoiEntity	toPt)
	{
		double	minDis = 0;
		if(null != toPt && null != fromPt && 0 != fromPt.getLatitude() && 0 != fromPt.getLongitude())
		{
			Point fromPoint	= new Point(fromPt.getLongitude(),fromPt.getLatitude());
			Point secPoint	= new Point(toPt.getdPoiLng(), toPt.getdPoiLat());
			minDis = HMGeoEngineManager.sharedInstance().calDistanceByTwoPoints(fromPoint, secPoint);
		}
		
		return minDis;
	}
	
	
	
	/**
	 * A distance of 0 means unknown and gives the fixed fallback text. Above 1000 it shows
	 * kilometres with one decimal: 2345 becomes 2.345, formatted "2.3", plus L_NAV_KILOMETER. Up
	 * to and including 1000 it shows metres truncated down to a multiple of 5: 347.8 becomes 347,
	 * then 345.
	 */
	public static String stringFromDitance(double dDistance,Context ctx)
	{
		String	sName = "未知距离";
		if(0 != dDistance)
		{
			if (dDistance > 1000)
			{
				DecimalFormat df = new DecimalFormat(".0");
				float kilometer = (float)dDistance/1000;
				sName = df.format(kilometer) + LanguageManager.getInstance(ctx).stringWithName("L_NAV_KILOMETER");

			}
			else 
			{
				int meter = ((int)dDistance)/5*5;
				sName	= meter + LanguageManager.getInstance(ctx).stringWithName("L_NAV_M");
			}
		}

		return sName;
	}
	
	
	/**
	 * nTime is in seconds. The hours branch needs more than 60 whole minutes: 3725 gives hour 1
	 * and min (3725-3600)/60 = 2. Values 3600 to 3659 have min exactly 60 and fall into the
	 * minutes-only branch as "60". Anything under 60 seconds gives min 0 and the fixed short text.
	 */
	public static String stringFromTime(int nTime,Context ctx)
	{
		int hour = nTime / 3600;
		int min = nTime / 60;
		String sName = "";
		if (min > 60)
		{
			min = (int) ((float) (nTime - hour * 3600) / 60);
			sName = hour + LanguageManager.getInstance(ctx).stringWithName("L_NAV_HOUR");
			sName = sName + min + LanguageManager.getInstance(ctx).stringWithName("L_NAV_MINUTE");
		} 
		else if (min == 0)
		{
			sName = "不到1分钟";
		}
		else 
		{
			sName = min + LanguageManager.getInstance(ctx).stringWithName("L_NAV_MINUTE");
		}

		return sName;
	}
	
	/**
	 * mapPath is only the marker that is checked, while outPutPath is where the assets go; data
	 * that already exists is left untouched.
	 */
	public static void copyAssetsWithCheckFileAndCopy(String assetsMapPath,
			String mapPath,String outPutPath,Context ctx)
	{
		if(!HMFileUtils.isExit(mapPath))
		{
			HMFileUtils.CopyAssetsToFile(assetsMapPath,
		    		outPutPath, ctx.getResources());
		}
	}
	
	
	/**
	 * Always ends with a fresh copy: an existing mapPath is removed with File.delete before the
	 * assets are copied again.
	 */
	public static void copyAssetsWithCheckFileDeleteAndCopy(String assetsMapPath,
			String mapPath,String outPutPath,Context ctx)
	{
		if(!HMFileUtils.isExit(mapPath))
		{
			HMFileUtils.CopyAssetsToFile(assetsMapPath,
		    		outPutPath, ctx.getResources());
		}
		else
		{
			File mapFile = new File(mapPath);
			mapFile.delete();
			
			HMFileUtils.CopyAssetsToFile(assetsMapPath,
		    		outPutPath, ctx.getResources());
		}
	}
	
	
	
	/**
	 * Nothing happens for null arguments or a missing source. The destination is created first; a
	 * directory source has its contents, not the folder itself, copied into newPath, and a single
	 * file lands in newPath under its own name.
	 */
	public static void copySDCardFileToTargetFolder(String target, String newPath)
    { 
    	if (null == newPath || null == target)
			return;

		File destPath = new File(newPath);

		File tempFile = new File(target);
		if (!tempFile.exists())
			return;

		if (!destPath.exists())
			destPath.mkdirs();

		if (tempFile.isDirectory())
			copySDCardFolderToTargetFolder(target, newPath);
		else if (tempFile.isFile())
			copySDCardSingleFileToFolder(target, newPath);
    }
	
	
	/**
	 * Depth-first, because File.delete removes only empty directories, so children must go first.
	 * It stops at the first failure and returns false, leaving the remaining entries in place;
	 * null input also returns false.
	 */
	public static boolean deleteFileOrFileFolderInSDCard(File dir)
	{
		if (null == dir)
			return false;

		if (dir.isDirectory())
		{
			String[] children = dir.list();
			for (int i=0; i<children.length; i++)
			{
				boolean success = deleteFileOrFileFolderInSDCard(new File(dir, children[i]));
				if (!success) 
					return false;
				}
			}

		return dir.delete();
	}

	
	/**
	 * A missing source does nothing, and copy errors are caught and logged rather than thrown, so
	 * callers cannot tell whether the copy succeeded.
	 */
	private static void copySDCardSingleFileToFolder(String oldPath,String newPath)
	{
		if (null == oldPath || null == newPath)
			return;

		InputStream inStream = null;
		FileOutputStream fs = null;

		try
		{
			File oldfile = new File(oldPath);
			if (oldfile.exists())
			{
			String filename = oldfile.getName();
			File destPath = new File(newPath);
			if (!destPath.exists())
				destPath.mkdirs();

			// The copy keeps the source file's name inside the destination folder.
			destPath = new File(newPath, filename);

			int bytesum = 0;
			int byteread = 0;
			inStream = new FileInputStream(oldPath);
			fs = new FileOutputStream(destPath);
			byte[] buffer = new byte[1444];
			while ((byteread = inStream.read(buffer)) != -1) 
			{
				bytesum += byteread; 
			    System.out.println(bytesum);
			    fs.write(buffer, 0, byteread);
			   }
			inStream.close();
			fs.close();
					}
		}catch (Exception e) 
		{
			loggerUtil.error("jdoe", "复制单个文件操作出错:"+e.getMessage());
		   }
	}
	
	/**
	 * Recursive: plain files are copied in 5 KB chunks, and subdirectories recurse with matching
	 * paths under newPath. An exception stops the remaining entries at that level and is only
	 * logged.
	 */
	private static void copySDCardFolderToTargetFolder(String oldPath,String newPath)
	{
		if (null == oldPath || null == newPath)
			return;

		File oldFile = new File(oldPath);
		if (!oldFile.exists())
			return;

		File newFile = new File(newPath);
		if (!newFile.exists())
			newFile.mkdirs();

		String[] file = oldFile.list();
		File temp = null;
		FileInputStream input;
		FileOutputStream output;

		try
		{
			for (int i=0; i<file.length; i++)
			{
				// A separator is added only when oldPath lacks one, so "a/" and "a" produce the
				// same child paths.
				if(oldPath.endsWith(File.separator))
				{
					String tempPath = oldPath+file[i];
					temp=new File(tempPath);
				} 
				else
				{
					String tempPath = oldPath + File.separator + file[i];
					temp = new File(tempPath);
				}
				if(temp.isFile())
				{
					input = new FileInputStream(temp);
					String outputPath = newPath+"/"+temp.getName().toString();
					output = new FileOutputStream(outputPath);
					byte[] b = new byte[1024*5];
					int len;
					while((len=input.read(b))!=-1)
					{
						output.write(b, 0, len);
					}
					output.flush();
					output.close();
					input.close();
				}
				if(temp.isDirectory())
				{
					copySDCardFolderToTargetFolder(oldPath+"/"+file[i], newPath+"/"+file[i]);
				}
			}

		} catch (Exception e)
		{
			loggerUtil.error("jdoe", "复制整个文件夹内容操作出错:"+e.getMessage());
		}
	}
	
	/**
	 * Looks up a public static field of R.id by name, for example "map_view". Returns -1 when no
	 * such field exists or reading it fails.
	 */
	public static int getResourceId(String imageName)
	{
		int currentId = -1;
		try {
			Field field = R.id.class.getField(imageName); 
			int resourceId   = Integer.parseInt(field.get(null).toString());

			currentId = resourceId;
		} catch (Exception e) {
		}
		
		return currentId; 
		
	}
	
	/**
	 * Same lookup on R.drawable; the field is static, so the object passed to getInt is ignored.
	 */
	public static int getImageResourceId(String imageName)
	{
		int currentImage = -1;
		
		try {
			Field field = R.drawable.class.getDeclaredField(imageName);
			currentImage = field.getInt(R.drawable.class);
		} catch (Exception e) {
		}
		
		return currentImage;
	}
	
	/**
	 * The two folders are checked independently. When one is missing, its asset folder is copied
	 * into nss, and if that copy produced the zip, the zip is unpacked in place and then deleted.
	 * The method declares throws Exception, so failures from the copy step reach the caller.
	 */
	public static void checkSDCardMapFile(Context ctx)throws Exception
	{
		String mapCacheData = HMPublicUtil.getSDRootPath()+"nss/MapData";
		if(!HMFileUtils.isExit(mapCacheData))
    	{
	    	String outPutPath = HMPublicUtil.getSDRootPath() + "nss";
	    			
	    	HMFileUtils.CopyAssetsToFile("Mapfile",
		    		outPutPath, ctx.getResources());
	    	
	    	String zipPath = outPutPath+"/"+"MapData.zip";
	    	File offmapFile = new File(zipPath);
			if(offmapFile.exists())
			{
				unZip(outPutPath+"/"+"MapData.zip", outPutPath);
				offmapFile.delete();
			}
    	}

		String navCacheData = HMPublicUtil.getSDRootPath()+"nss/LocalNav";
		if(!HMFileUtils.isExit(navCacheData))
    	{
    		
    		String outPutPath = HMPublicUtil.getSDRootPath() + "nss";
	    			
	    	HMFileUtils.CopyAssetsToFile("NaviData",
		    		outPutPath, ctx.getResources());
	    	
	    	String zipPath = outPutPath+"/"+"LocalNav.zip";
	    	File offmapFile = new File(zipPath);
			if(offmapFile.exists())
			{
				unZip(outPutPath+"/"+"LocalNav.zip", outPutPath);
				offmapFile.delete();
			}
    	}
	}
	
	/**
	 * A flag value of "1" means a downloaded package is waiting. For maps, the zip named in the
	 * stored OfflineMapEntity is unpacked inside the download folder. Its MapData/nss/Layers
	 * replaces the current Layers folder, its LocalNav goes to the navigation data path, and then
	 * the zip is deleted. Voice zips unpack straight into the navigation data path. Each flag is
	 * reset to "0" so a finished install does not run again.
	 */
	public static void checkOffDownloadFile(Context ctx)
	{
		String offPropetyPath = getSDRootPath()+"nss/"+"config.properties";
		File offPropetyFile = new File(offPropetyPath);
		if(offPropetyFile.exists())
		{
			Properties offProperty = ConfigUtil.loadConfig(offPropetyPath);
			
			if(offProperty.containsKey("OffMapDownload"))
			{
				String offmap = offProperty.getProperty("OffMapDownload");
				if(null != offmap && offmap.equals("1"))
				{
					String mapDownloadPath = getSDRootPath() +getResString(R.string.PUBLIC_SDCARD_DOWNLOAD_FILE_PATH,ctx);
					
					File offmapPathFile = new File(mapDownloadPath);
					if(offmapPathFile.exists() && offmapPathFile.isDirectory())
					{
						OfflineDataDao offlineDataDao = new OfflineDataDao(ctx);
						OfflineMapEntity offmapEntity = offlineDataDao.getOfflineMapInfo();
						String offmapname = offmapEntity.getsMapName();
						// Only names containing ".zip" are handled; otherwise the flag stays "1"
						// and the same check repeats on the next call.
						if(offmapname.contains(".zip"))
						{
							String zipPath = mapDownloadPath+"/"+offmapname;
							File offmapFile = new File(zipPath);
							if(offmapFile.exists())
							{
								unZip(mapDownloadPath+"/"+offmapname, mapDownloadPath);
								
								String mapDataFile = getSDRootPath()+getResString(R.string.PUBLIC_SDCARD_MAPDATA_FILE_PATH,ctx);
								
								String downlayerFolder = mapDownloadPath +"/MapData/nss/Layers";
								File downlayerFile  = new File(downlayerFolder);
								if(downlayerFile.exists())
								{
									String pathValue = mapDataFile + "/Layers";
									// Deleting before copying keeps layer files that are absent
									// from the new package from lingering beside the new ones.
									deleteFileOrFileFolderInSDCard(new File(pathValue));
									copySDCardFileToTargetFolder(mapDownloadPath +"/MapData/nss/Layers", mapDataFile + "/Layers");
								}
								
								String navpathValue = getSDRootPath()+getResString(R.string.PUBLIC_SDCARD_NAVIDATA_FILE_PATH,ctx);
								copySDCardFileToTargetFolder(mapDownloadPath +"/LocalNav", navpathValue);
								offmapFile.delete();
								// The flag is cleared only after the install steps, so if the
								// process stops earlier, the next call repeats the install.
								ConfigUtil.saveLastProperties("0", "OffMapDownload", ctx);
							}
						}
					}
				}
			}
			
			if(offProperty.containsKey("OffVoiceDownload"))
			{
				String offmap = offProperty.getProperty("OffVoiceDownload");
				if(null != offmap && offmap.equals("1"))
				{
					String mapDownloadPath = getSDRootPath() +getResString(R.string.PUBLIC_SDCARD_DOWNLOAD_FILE_PATH,ctx);
					
					File offmapPathFile = new File(mapDownloadPath);
					if(offmapPathFile.exists() && offmapPathFile.isDirectory())
					{
						OfflineDataDao offlineDataDao = new OfflineDataDao(ctx);
						OfflineVoiceEntity offmapEntity = offlineDataDao.getOfflineVoiceInfo();
						String offmapname = offmapEntity.getsVoiceName();
						if(offmapname.contains(".zip"))
						{
							String zipPath = mapDownloadPath+"/"+offmapname;
							File offmapFile = new File(zipPath);
							if(offmapFile.exists())
							{
								String navpathValue = getSDRootPath()+getResString(R.string.PUBLIC_SDCARD_NAVIDATA_FILE_PATH,ctx);
								
								unZip(mapDownloadPath+"/"+offmapname, navpathValue);
								offmapFile.delete();
								ConfigUtil.saveLastProperties("0", "OffVoiceDownload", ctx);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Entries are streamed one at a time in 4 KB chunks. Directory entries become folders, and
	 * file entries get their parent folders created first. An IOException is printed and ends
	 * extraction, leaving earlier entries written.
	 */
	public static void unZip(String srcFile,String destinationDir) {  
 
		String mDestPath = destinationDir; 
		if(!mDestPath.endsWith("/"))
		{
			mDestPath = mDestPath+"/";
		}
		File mFilePath = new File(srcFile);
	        byte[] buf = new byte[1024 * 4];  
	        int offset;  
	          
	        try {  
	            FileInputStream fileInputStream = new FileInputStream(mFilePath);  
	            BufferedInputStream buffInputStream = new BufferedInputStream(fileInputStream);  
	            ZipInputStream zipInputStream = new ZipInputStream(buffInputStream);             
	           
	            ZipEntry zipEntry = null;  
	            // A separator is appended to the canonical path so that a sibling such as "dest2"
	            // cannot pass the prefix test meant for "dest".
	            String destCanonicalPath = new File(mDestPath).getCanonicalPath() + File.separator;
	         
	            while ((zipEntry = zipInputStream.getNextEntry()) != null) {  
	          
	                final String entryPath = mDestPath + zipEntry.getName();  
	                File file = new File(entryPath);  

	                // Skip entries that would land outside the destination directory
	                if (!file.getCanonicalPath().startsWith(destCanonicalPath))
	                {
	                    zipInputStream.closeEntry();
	                    continue;
	                }
	               
	                if (!zipEntry.isDirectory())  
	                {  
	                    
	                    if (!file.getParentFile().exists())  
	                    {  
	                        file.getParentFile().mkdirs();  
	                    } 
	                    final FileOutputStream fileOutputStream = new FileOutputStream(file);    

	                    while ((offset = zipInputStream.read(buf)) > 0)   
	                    {  
	                        fileOutputStream.write(buf, 0, offset);    
	                    }     
	                         
	                    fileOutputStream.close();    
	      
	                          
	                }else  
	                {  
	                 
	                    file.mkdirs();  
	                }  
	       	        
	              
	                zipInputStream.closeEntry(); 
	            }  
	        } catch (IOException ioe) {  
	            ioe.printStackTrace();   
	        }  
	 
	 }  
	
	/**
	 * Returns the Settings.Secure.ANDROID_ID value for the device.
	 */
	public static String getDeviceUniqueID(Context mActivity)
	{
		String androidID = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
		return androidID;
	}
	
	/**
	 * The bounds pass reads only the image dimensions. The caller's inSampleSize is then applied
	 * as given: 4 gives a quarter of the width and height.
	 */
	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int inSampleSize)
    {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        
        // Apply the requested inSampleSize
        options.inSampleSize = inSampleSize;
        
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

	
	/**
	 * Returns null when the file is missing. The sample size is the image width divided by the
	 * display width, using integer division: 2160 on a 1080-wide screen gives 2, and 3000 also
	 * gives 2. Images no wider than the screen keep the default of 2. BitmapFactory uses a
	 * power-of-two final sample size.
	 */
	public static Bitmap openBitmapImageFormFile(String path , Context ctx)
	{
		File mediaimagefile = new File( path );
		Bitmap mediaimage = null;
		if ( !mediaimagefile.exists( ) )
		{
		} 
		else
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile( path, options );
			
			WindowManager manager = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
			Display screenDis = manager.getDefaultDisplay();
			int screenWidth = screenDis.getWidth();
			
			int scale = 2; // downsample by 2 by default
			if(options.outWidth > screenWidth)
			{
				scale = options.outWidth / screenWidth;
			}
			
			options.inJustDecodeBounds = false;
			options.inSampleSize = scale;
		
			mediaimage = BitmapFactory.decodeFile( path,options);
		}
		return mediaimage;
	}
	
	/**
	 * Returns null for a missing file or any exception during decoding.
	 */
	public static Bitmap loadImageFromDocuments(String fileName)
	{
	    Bitmap bitmap = null;
	    
	    
	    try{
	    	File mediaimagefile = new File( fileName );
	        if ( !mediaimagefile.exists( ) )
			{
				return null;
			} 
			else
			{
			
		        int IMAGE_MAX_SIZE = 400;
		        
		        BitmapFactory.Options o = new BitmapFactory.Options();
		        o.inJustDecodeBounds = true;
		        
		        InputStream in = new FileInputStream(fileName);
		        BitmapFactory.decodeStream(in, null, o);
		        in.close();
		        
		        // Power-of-two sample size that brings the larger side down to about IMAGE_MAX_SIZE
		        int scale = 1;
		        // scale equals 2 to the power ceil(log2(max side / 400)): a 1000x600 image gives
		        // log2(2.5) ≈ 1.32, rounded up to 2, so scale 4 and about 250x150. Images whose
		        // sides are both 400 or less keep scale 1.
		        if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE)
		        {
		            scale = (int)Math.pow(2, (int) Math.ceil(Math.log(IMAGE_MAX_SIZE /
		               (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
		        }
		        
		        BitmapFactory.Options o2 = new BitmapFactory.Options();
		        o2.inSampleSize = scale;
	            // RGB_565 uses two bytes per pixel, half the ARGB_8888 default, at the cost of
	            // alpha.
	            o2.inPreferredConfig = Bitmap.Config.RGB_565;   
	            o2.inPurgeable = true;    
	            o2.inInputShareable = true;   
		        in = new FileInputStream(fileName);
		        bitmap = BitmapFactory.decodeStream(in, null, o2);
		        in.close();
		        
			}
	    }catch (Exception e)
	     {
	    	 bitmap= null;
	     }
	    return bitmap;
	}
	
	/**
	 * Returns 0 for no active network, 1 for Wi-Fi and 2 for mobile. Any other active type also
	 * returns 0, without a log line.
	 */
	public static int getNetType(Context mApp) 
	{
		int m_nNetType = 0;
		ConnectivityManager connectMgr = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectMgr.getActiveNetworkInfo();
		if (info == null)
		{
			loggerUtil.info("当前无网络", "网络状态");
		} 
		else if (info.getType() == ConnectivityManager.TYPE_WIFI) 
		{
			loggerUtil.info("当前是无线网", "网络状态");
			m_nNetType = 1;
		} 
		else if (info.getType() == ConnectivityManager.TYPE_MOBILE) 
		{
			loggerUtil.info("当前是手机网络", "网络状态");
			m_nNetType = 2;
		} 

		return m_nNetType;
	}
	
	/**
	 * Only the top activity of the most recent task is checked. The match is a substring test, so
	 * "MainActivity" also matches a class named "MainActivityEx". Null inputs return false.
	 */
	public static boolean isForeground(Context context, String className)  
	{
	    if (context == null || null == className)  
	     {
	        return false;  
	    }
	       
	    ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);  
	    List< ActivityManager.RunningTaskInfo > list = am.getRunningTasks(1);  
	    if (list != null && list.size() > 0)
	    {
	        ComponentName cpn = list.get(0).topActivity;  
	        String name = cpn.getClassName();
	        
	        if(name.contains(className))
	        {
	        	return true;
	        }
	    }     
	    return false;  
	}  
	
	/**
	 * The context must be an Activity because of the cast. The base size comes from width-pixel
	 * bands (1080 wide gives 44) and is divided by xdpi/ydpi: square pixels leave 44, while xdpi
	 * at 1.1 times ydpi gives 40.
	 */
	public static int getMapTextSize(Context mApp)
	{
		int zy = 30;

		DisplayMetrics displaym = new DisplayMetrics();

		((Activity) mApp).getWindowManager().getDefaultDisplay().getMetrics(displaym);
		
		int sw = displaym.widthPixels;
		double ss = displaym.xdpi/displaym.ydpi;
		if(sw <= 240)
		{
			zy = 20;
		}
		else if(sw <= 320)
		{
			zy = 23;
		}
		else if(sw <= 480)
		{
			zy = 25;
		}
		else if(sw <= 540)
		{
			zy = 26;
		}
		else if(sw <= 720)
		{
			zy = 30;
		}
		else if(sw <= 800)
		{
			zy = 34;
		}
		else
		{
			zy = 44;
		}
		
		return (int)((double)zy/ss);
	}
	
}

/*
 * Shows a picked image for cropping into a round user icon and returns the saved file's path to
 * the caller. onCreate decodes the file named by the "image" extra, rotates it upright from its
 * EXIF orientation, downscales it by memory size and hands it to ClipImageLayout. Confirming takes
 * the bitmap from clip(), applies a round mask with sides of at most 120 pixels and writes it as
 * PNG. Cancelling returns RESULT_CANCELED with no data.
 */
package com.belronex.usericonchooserutil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.belronex.usericonchooserutil.view.ClipImageLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShowImageActivity extends Activity {

	private ClipImageLayout mClipImageLayout;
	private ImageView mImageView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.show);
		Intent intent = getIntent();
		String imagePath = intent.getStringExtra("image");
		
		 mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
		    
		 
		 Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		 
		 //得到图片旋转角度
		 int degree = getBitmapDegree(imagePath);
		 if (degree != 0) {
			 bitmap = rotateBitmapByDegree(bitmap,degree);
		 }
		 
		 
		 //得到缩放比例
		 int size=(int)(getBitmapsize(bitmap)/1024/1024/5);
		 
		 //保证缩放比例最小为1
		 size=Math.max(1, size);
		 
		 //设置压缩比例
		 bitmap = setScaleBitmap(bitmap, size);
		 
		 
		 // By this point the bitmap has been downscaled by its byte size divided by 5 MiB, in
		 // whole steps. A 4000x3000 ARGB_8888 image has 48,000,000 bytes; 48,000,000/1024/1024 =
		 // 45, and 45/5 = 9, so it becomes 445x334. Anything under 5 MiB gives 0, which is raised
		 // to 1.
		 mClipImageLayout.setImage(bitmap);
	    
	    
	    Button cancel_button = (Button) findViewById(R.id.cancel_clip);
	    cancel_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	    
	    
        Button confirm_button = (Button) findViewById(R.id.confirm_clip);
	    confirm_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bitmap bp = mClipImageLayout.clip();
				
				bp = toRoundBitmap(bp,120);
				
				// save returns null if the file cannot be opened or closed, so the result may
				// carry RESULT_OK with a null "image" extra.
				String file_path = save(bp,30);
				Intent clip_intent = new Intent();
				
				clip_intent.putExtra("image", file_path);
				setResult(RESULT_OK, clip_intent);
				finish();
			}
		});
	}
	
	
	
	/** 
	 * 读取图片属性：旋转的角度 
	 * @param path 图片绝对路径 
	 * @return degree 旋转的角度 
	 */ 
	private int getBitmapDegree(String path) {  
	    int degree = 0; 
	    try {  
	        // 从指定路径下读取图片，并获取其EXIF信息  
	        ExifInterface exifInterface = new ExifInterface(path);  
	        // 获取图片的旋转信息  
	        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,  
	                ExifInterface.ORIENTATION_NORMAL);

	        // Only the three pure rotations map to degrees. Other EXIF values, including mirrored
	        // ones, and a read failure all leave 0.
	        switch (orientation) {
	        case ExifInterface.ORIENTATION_ROTATE_90:
	            degree = 90;  
	            break;
	        case ExifInterface.ORIENTATION_ROTATE_180:

	        	degree = 180;   
	            break;  
	        case ExifInterface.ORIENTATION_ROTATE_270:
	        	
	        	degree = 270;   
	            break;  
	        }  
	    } catch (IOException e) {  
	        e.printStackTrace();
	    }

	   
	    return degree;  
	}
	
	
	
    
    
    
 /**
 * 旋转Bitmap
 * @param bm
 * @param degree 旋转的角度
 * @return Bitmap
 */
public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {

    Bitmap returnBm = null;


    // 根据旋转角度，生成旋转矩阵
    Matrix matrix = new Matrix();
    matrix.postRotate(degree);
    // createBitmap allocates a second full-size bitmap. On OutOfMemoryError, returnBm stays null
    // and the original is returned unrotated.
    try {
        // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
        returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    } catch (OutOfMemoryError e) {
        // 内存不足时沿用原图
    }
    if (returnBm == null) {
        returnBm = bm;
    }
    // The source is recycled only when a new bitmap replaced it, so callers must not use bm after
    // a successful rotation.
    if (bm != returnBm) {
        bm.recycle();
    }


    return returnBm;
}
		
	
	
	
	
	
	
	  private Bitmap setScaleBitmap(Bitmap bitmap,int size){


	    	Bitmap scaledBitmap = null;
	    	//缩放bitmap
	    	if(bitmap != null){
	    		// The +1 keeps each side at least one pixel; with size 1 the result is one pixel
	    		// larger per side than the input. The input bitmap is recycled afterward.
	    		scaledBitmap = zoomBitmap(bitmap,bitmap.getWidth()/size + 1 ,bitmap.getHeight()/size +1);

	    		bitmap.recycle();
	    	}
	    	
	    	return scaledBitmap;

	    }
	
	
	
	
	
	public Bitmap zoomBitmap(Bitmap bitmap, int w, int h){
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = ((float)w / width);
        float scaleHeight = ((float) h / height);
        matrix.postScale(scaleWidht, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}
	
	
	public long getBitmapsize(Bitmap bitmap){

		// 获取bitmap大小
		if(Build.VERSION.SDK_INT >= 12){

			// getByteCount exists from API level 12; older devices compute the same size as row
			// bytes times height.
			return bitmap.getByteCount();
		}else{

			return bitmap.getRowBytes() * bitmap.getHeight();
		}

	}
	
	
	
		/**
		 * 将原图居中裁剪为圆形
		 * @param bitmap
		 * @param width 输出的最大边长
		 * @return
		 */
		public Bitmap toRoundBitmap(Bitmap bitmap, int width) {
	        int bitmapWidth = bitmap.getWidth();
	        int bitmapHeight = bitmap.getHeight();

	        float roundPx=0;
	        float left,top,right,bottom,dst_left,dst_top,dst_right,dst_bottom;
	        // The source square is the top part of a tall image but the horizontal middle of a
	        // wide one. A 300x200 image gives src (50,0)-(250,200) and a 200x200 dst, which is
	        // capped below to 120x120.
	        if (bitmapWidth <= bitmapHeight) {
	        	
	        	roundPx = bitmapWidth / 2;

		        left = 0;
	            top = 0;
	        	right = bitmapWidth;
	        	bottom = bitmapWidth;

	            dst_left = 0;
	            dst_top  = 0;
	        	dst_right = bitmapWidth;
	        	dst_bottom = bitmapWidth;

	          
	        } else {
	        	roundPx = bitmapHeight / 2;

		        left = (bitmapWidth - bitmapHeight)/2;
	            top = 0;
	        	right = bitmapWidth - left;
	        	bottom = bitmapHeight;

	            dst_left = 0;
	            dst_top  = 0;
	        	dst_right = bitmapHeight;
	        	dst_bottom = bitmapHeight;

	        }

	        
	        dst_right = (dst_right >width) ? width : dst_right;
	        dst_bottom = (dst_bottom > width) ? width : dst_bottom;
	        
	        
	         Log.d(ShowImageActivity.class.getSimpleName(), "dst_right:"+dst_right);

	        Bitmap clipBitmap = Bitmap.createBitmap((int)dst_right, (int)dst_bottom, Bitmap.Config.ARGB_8888);
	        Canvas canvas = new Canvas(clipBitmap);

	        final Paint paint = new Paint();
	        //切割边框
	        final Rect src = new Rect((int)left, (int)top, (int)right, (int)bottom);
	        final Rect dst = new Rect((int)dst_left, (int)dst_top, (int)dst_right, (int)dst_bottom);

	        final RectF rectF = new RectF(dst);

	        paint.setAntiAlias(true);
	        
	        canvas.drawARGB(0, 0, 0, 0);
	        paint.setColor(0xFF424242);
	        // roundPx is half the source side, worked out before the output side was capped to
	        // width.
	        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
	        
	        // With SRC_IN the bitmap is kept only where the round rectangle was painted, so the
	        // cleared transparent corners stay outside it.
	        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	        canvas.drawBitmap(bitmap, src, dst, paint);
	        
	        
	        return clipBitmap;
		}
		
		
		private String save(Bitmap bitmap,int maxsize){
	        
	        
	        //设置保存文件的路径 
	        String localPath = Environment.getExternalStorageDirectory() + "/userIcon.png"; 
	        // Every save overwrites the same userIcon.png in the external storage root.
	        File f = new File(localPath); 
	        FileOutputStream out; 
	        try{ 
	                out = new FileOutputStream(f); 
	        }catch(FileNotFoundException e){ 
	                e.printStackTrace();
	                return null;
	        } 
	        
	        //计算压缩比例
	        int size = (1024 * maxsize)/(bitmap.getByteCount() + 1);
	        
	        // The ratio is 0 unless the bitmap's byte count is at most 1024*maxsize. A 120x120
	        // ARGB_8888 icon has 57,600 bytes, and 30,720/57,601 = 0, so quality is 0; a ratio of
	        // 1 or more gives 100. PNG is lossless, so this value does not alter the pixels.
	        size = (size > 1)? 100: size*100;
	        
	        Log.d(ShowImageActivity.class.getSimpleName(), "scale:"+size);
	        
	        bitmap.compress(Bitmap.CompressFormat.PNG, size, out); 
	        try{ 
	                out.close();
                    // The path is returned only after the stream closes; a close failure falls
                    // through to null.
                    return localPath;
	        }catch(IOException e){ 
	                e.printStackTrace();
	        } 
	        
	        return null;
		}
		
		
}

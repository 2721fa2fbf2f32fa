package com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.esri.core.symbol.PictureMarkerSymbol;

/**
 * 功    能： HMDrawable常用方法，对传入的Drawable做调整
 */

public class HMDrawableUtil {
    /**
     * 适配固定像素
     * @param drawable
     * @return
     */
    public static Drawable getFixScaleDrawable(Drawable drawable) {
        // A null drawable gives null. Otherwise the target size is the drawable's own size, so the
        // 0.95 factor in zoomDrawable shrinks it: 100x40 becomes 95x38.
        Drawable scaledDrawable = null;
        if (null == drawable) {
            scaledDrawable = null;
        } else {
            scaledDrawable = zoomDrawable(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return scaledDrawable;
    }

    /**
     * 适配固定像素
     *
     * @param drawable
     * @param w
     * @param h
     * @return
     */
    public static Drawable zoomDrawable(Drawable drawable, int w, int h) {
        // The drawable must have a positive intrinsic width and height. Bitmap.createBitmap throws
        // IllegalArgumentException for sizes <= 0, and some drawables report -1.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        Bitmap oldbmp = drawableToBitmap(drawable); // drawable 转换成 bitmap
        Matrix matrix = new Matrix(); // 创建操作图片用的 Matrix 对象
        // The 0.95 factor applies on top of the requested ratio. With w = 200 and width 100, the
        // scale is 1.9, not 2.
        float scaleWidth = ((float) w / width) * 0.95f;
        float scaleHeight = ((float) h / height) * 0.95f;
        matrix.postScale(scaleWidth, scaleHeight); // 缩放比
        // The source rectangle covers the whole old bitmap, so the matrix alone decides the output
        // size.
        Bitmap newbmp = Bitmap.createBitmap(oldbmp, 0, 0, width, height, matrix, true);// 创建新的 bitmap，其内包含对应的缩放后的 图 对象
        drawable = new BitmapDrawable(null, newbmp); // 把 bitmap 转换成 drawable 并返回
        return drawable;
    }

    /**
     * drawable 转换成 bitmap
     *
     * @param drawable
     * @return
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();   // 取 drawable 的长宽
        int height = drawable.getIntrinsicHeight();
        // Opaque drawables use RGB_565, which has no alpha channel. Anything with transparency
        // needs ARGB_8888 to keep it.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;    // 取 drawable 的颜色格式
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);     // 建立对应 bitmap
        Canvas canvas = new Canvas(bitmap);         // 建立对应 bitmap 的画布
        // draw() paints only within the current bounds, so they must be set first. This also
        // changes the bounds on the caller's drawable.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;            // 把 bitmap 返回
    }

    /**
     * 绘制文字到图片上
     *
     * @param colorInt          文字的的颜色
     * @param textSize          文字大小
     * @param content           文字内容
     * @param backgroundPic 显示文字的背景
     * @return
     */
    public static PictureMarkerSymbol drawTextOnPic(int colorInt, int textSize, String content, Bitmap backgroundPic) {
        // content是传进来的文字,这里判断看content是不是为空,空的话就不打印
        PictureMarkerSymbol textP = null;
        // Null or empty content returns null, and callers must handle it.
        if (content != null && !content.equals("")) {
            // 开始画文字创建画笔
            // 设置画笔信息
            Paint mPaint = new Paint();
            //反锯齿
            mPaint.setAntiAlias(true);
            //设置画笔的样式，为FILL，只填充颜色
            mPaint.setStyle(Paint.Style.FILL);
            //设置画笔的颜色
            mPaint.setColor(colorInt);
            //设置画笔字体大小
            mPaint.setTextSize(textSize);

            // Read after setTextSize so that the metrics match the chosen size.
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            //测量文字宽度
            float textWidth = mPaint.measureText(content);
            //测量文字高度
            float textHeight = mPaint.descent() - mPaint.ascent();
            // The cast binds before the multiplication. For textWidth 50.7 and textHeight 20.3,
            // the size is 150 x 80.
            Bitmap mBitmap = Bitmap.createScaledBitmap(backgroundPic, (int) textWidth * 3, (int) textHeight * 4, true);

            // Text starts one text-width in, about a third of the way across the 3x-wide bitmap.
            float x = textWidth;
            // fm.descent - fm.ascent equals textHeight for the same paint, so the baseline sits at
            // 2.4 x textHeight. For textHeight 20, that is 48 px down an 80 px bitmap.
            float y = fm.descent - fm.ascent + textHeight * 1.4f;
            //按缩放后背景图的尺寸创建空白bitmap
            Bitmap b = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            //根据图片的宽.高创建一块画布
            Canvas c = new Canvas(b);
            //绘制文字
            c.drawText(content, x, y, mPaint);
            Drawable textbd = new BitmapDrawable(b);
            textP = new PictureMarkerSymbol(textbd);
        }
        // 把画上字的图片返回
        return textP;
    }
}

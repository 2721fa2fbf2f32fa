/*
 * Shows images fetched from URLs as one dynamic map layer. addImage takes its spatial reference
 * and full extent from the first entry, then loads each entry on the pool executor. The loader
 * decodes the image, rotates it and its extent when needed, and puts it in imageBitmaps. getImage
 * draws every loaded image whose spatial reference ID matches the layer's into a bitmap shared
 * through the static bitmapCache, then encodes it as PNG. Loader threads and rendering share
 * imageBitmaps, and rendering locks first the cache, then the shared bitmap.
 */
package com.esri.android.map.ogc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.esri.android.map.DynamicLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.io.handler.HttpRequestHelper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Dynamic layer for displaying a collection of images.
 * 
 */
class ImageLayer extends DynamicLayer {
  /**
   * Shared by every ImageLayer instance. It is keyed by width and height joined by an "x", for
   * example 1024 by 768 gives "1024x768".
   */
  static final Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
  /**
   * Set only after initLayer succeeds, so a failed setup is tried again with the next added entry.
   */
  private boolean initialized = false;
  List<ImageEntry> imageList = null;
  
  /**
   * Insertion order is load-completion order, which is the drawing order, so images loaded later
   * paint over earlier ones. Keys hash on width, height and rotation, which loadImage sets before
   * the put.
   */
  final Map<ImageEntry, Bitmap> imageBitmaps = Collections.synchronizedMap(new LinkedHashMap<ImageEntry, Bitmap>());
  
  /**
   * The cached bitmap this layer last drew into; it also serves as the lock for drawing and
   * encoding.
   */
  Bitmap currentBitmap = null;
  
  /**
   * constructs an ImageLayer.
   */
  public ImageLayer() {
    // No service URL; content comes only from addImage.
    super(null);
  }

  @Override
  protected void setUrl(String url) {

  }

  /**
   * Adds an image into the ImageLayer.
   * 
   * @param entry
   *          an image entity which stores a reference to the image
   */
  public void addImage(final ImageEntry entry) {
    // Only the first entry that initializes successfully sets the default spatial reference, the
    // full extent and the sole supported spatial reference.
    if (!initialized)
      try {
        // initialize the layer
        setDefaultSpatialReference(entry.getSpatialReference());
        setFullExtent(entry.getExtent());
        SpatialReference[] srs = new SpatialReference[1];
        srs[0] = entry.getSpatialReference();
        supportedSRs = srs;
        initLayer();
        initialized = true;
      } catch (Exception t) {
        Log.w("ArcGIS", "Fails to initialize image layer!");
      }
    // An entry without a URL may still initialize the layer, but it is neither listed nor loaded.
    if (entry.getUrl() != null) {
      if (imageList == null)
        imageList = new ArrayList<ImageEntry>();
      imageList.add(entry);
      // Until the background load finishes, the entry is absent from imageBitmaps and getImage
      // skips it.
      getPoolExecutor().submit(new Runnable() {
        @Override
        public void run() {
          loadImage(entry);
        }
      });
    }

  }

  void loadImage(final ImageEntry entry) {
    try {
      byte[] contentByte = HttpRequestHelper.execute(entry.getUrl(), null);
      Bitmap bitmap = BitmapFactory.decodeByteArray(contentByte, 0,
          contentByte.length);
      entry.height = bitmap.getHeight();
      entry.width = bitmap.getWidth();
      // Example: a 100x50 image turned 90 degrees about its center maps to left 25, top -25, right
      // 75, bottom 75, giving a 50x100 canvas.
      if (entry.getRotation() != 0) {
        Matrix matrix = new Matrix();
        matrix.setRotate(-entry.getRotation(), entry.getWidth() * 0.5f,
            entry.getHeight() * 0.5f);
        RectF rectF = new RectF(0, 0, entry.getWidth(), entry.getHeight());
        matrix.mapRect(rectF);
        entry.rotatedWidth = Math.round(rectF.width());
        entry.rotatedHeight = Math.round(rectF.height());
        Bitmap rotatedBitmap = Bitmap.createBitmap(entry.rotatedWidth,
            entry.rotatedHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rotatedBitmap);
        matrix.reset();
        // Rotation is applied first and the translation second, so the rotated image's corner
        // lands at 0,0. With the numbers above it shifts 25 left and 25 down.
        matrix.setTranslate(-rectF.left, -rectF.top);
        matrix.preRotate(-entry.getRotation(), entry.getWidth() * 0.5f,
            entry.getHeight() * 0.5f);
        canvas.drawBitmap(bitmap, matrix, null);
        Envelope extent = entry.getExtent();
        RectF eRectF = new RectF((float) extent.getXMin(),
            (float) extent.getYMin(), (float) extent.getXMax(),
            (float) extent.getYMax());
        matrix.reset();
        // The extent becomes the bounding box of the rotated rectangle, matching the enlarged
        // pixel size. A 200-wide, 100-tall extent turned 90 degrees becomes 100 wide and 200 tall
        // about the same center.
        matrix.setRotate(entry.getRotation(), (float) extent.getCenterX(),
            (float) extent.getCenterY());
        matrix.mapRect(eRectF);
        // eRectF's top holds the smaller y because it was built from yMin, so the arguments are
        // xmin, ymin, xmax, ymax.
        entry.rotatedExtent = new Envelope(eRectF.left, eRectF.top, eRectF.right,
            eRectF.bottom);
        imageBitmaps.put(entry, rotatedBitmap);
        bitmap.recycle();
      } else {
        // The rotated fields mirror the originals so getImage can always read rotatedExtent.
        entry.rotatedWidth = entry.width;
        entry.rotatedHeight = entry.height;
        entry.rotatedExtent = entry.getExtent();
        imageBitmaps.put(entry, bitmap);
      }
    } catch (Exception t) {
      // A failed entry stays out of imageBitmaps and is never drawn.
      Log.w("ArcGIS", "Fails to fetch the image!", t);
    }
  }

  /**
   * Retrieves all images of the ImageLayer.
   * 
   * @return an array of ImageEntitites
   */
  public ImageEntry[] createMainHandler() {
    // Returns null rather than an empty array, and lists only loaded entries.
    if (imageBitmaps != null && imageBitmaps.size() > 0)
      return imageBitmaps.keySet().toArray(new ImageEntry[] {});
    return null;
  }

  /**
   * Clear all images.
   */
  public void clearImages() {
    imageBitmaps.clear();
  }

  /**
   * Remove an image from the ImageLayer.
   * 
   * @param imageEntry
   *          an image entity to be removed from the ImageLayer.
   */
  public void removeImage(ImageEntry imageEntry) {
    imageBitmaps.remove(imageEntry);
  }

  @Override
  protected byte[] getImage(int width, int height, Envelope extent)
      throws Exception {
    byte[] bits = null;
    boolean isInterrupted = false;
    if (imageBitmaps != null) {
      // The key uses the layer's own size, not the requested width and height, and layers of equal
      // size share one bitmap.
      final String key = new StringBuilder().append(getWidth()).append('x').append(getHeight()).toString();
      Canvas currentCanvas = null;
      // Thread.interrupted clears the flag; each check lets a cancelled request stop early and
      // return null.
      if(Thread.interrupted()){
        return bits;
      }
      // Locking the cache keeps two requests from creating separate bitmaps for one key.
      synchronized (bitmapCache) {
        if(Thread.interrupted()){
          isInterrupted = true;
        }
        else{
          Bitmap frontBmp = bitmapCache.get(key);
          if(frontBmp == null){
            currentBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
            bitmapCache.put(key,currentBitmap);
          }
          else{
            currentBitmap = frontBmp;
          }
          currentCanvas = new Canvas(currentBitmap);
        }
      }
      if(isInterrupted){
        return bits;
      }
      synchronized (currentBitmap) {
        if(Thread.interrupted()){
          isInterrupted = true;
        }
        else{
          // The bitmap is reused across requests, so old pixels must be cleared first.
          currentCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
          Set<Map.Entry<ImageEntry, Bitmap>> set = imageBitmaps.entrySet();
          for (Map.Entry<ImageEntry, Bitmap> entry : set) {
            ImageEntry imageEntry = entry.getKey();
            Bitmap bitmap = entry.getValue();
            // Images are matched by spatial reference ID only, and mismatches are skipped, not
            // reprojected.
            if (imageEntry.getSpatialReference().getID() == getSpatialReference().getID()) {
              // requested bitmap
              Envelope bitmapExtent = imageEntry.rotatedExtent;
              // intersected envelope
              Envelope intersectedEnvelope = (Envelope) bitmapExtent.copy();
              // intersect trims the copy to the overlap; false means no overlap, so nothing is
              // drawn.
              if(intersectedEnvelope.intersect(extent))
              {
                // The source rectangle is the overlap in the image's pixels, and the destination
                // is the overlap in the requested output's pixels.
                currentCanvas.drawBitmap(bitmap,
                    computeRect(intersectedEnvelope, bitmapExtent,
                        bitmap.getWidth(), bitmap.getHeight()),
                    computeRect(intersectedEnvelope, extent, width, height), null);
              }
              
            }
          }
        }
        if(isInterrupted){
          return bits;
        }
        if(Thread.interrupted()){
          isInterrupted = true;
        }
        else{
          ByteArrayOutputStream baos = new ByteArrayOutputStream();
          boolean success = currentBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
          if (success) {
            bits = baos.toByteArray();
            baos.close();
          }
        }
        // An interrupt after drawing discards the result.
        if(isInterrupted)
          bits = null;
      }
    }
    return bits;
  }

  /**
   * Example: map x 0..100, y 0..50, bitmap 200x100, and source x 25..75, y 10..40 give Rect(50,
   * 20, 150, 80).
   */
  private Rect computeRect(Envelope source, Envelope mapExtent, int bitmapWidth,
      int bitmapHeight) {

    int left = (int) Math.round(((source.getXMin() - mapExtent.getXMin()) / mapExtent
        .getWidth()) * bitmapWidth);
    int right = (int) Math.round(((source.getXMax() - mapExtent.getXMin()) / mapExtent
        .getWidth()) * bitmapWidth);
    // inverse the distance since the y of rect is computed from the
    // top of a Bitmap
    int top = (int) Math.round(((mapExtent.getYMax() - source.getYMax()) / mapExtent
        .getHeight()) * bitmapHeight);
    int bottom = (int) Math.round(((source.getYMin() - mapExtent.getYMin()) / mapExtent
        .getHeight()) * bitmapHeight);
    return new Rect(left, top, right, bitmapHeight - bottom);
  }

}

/*
 * Represents one tile overlay layer: it holds display settings, a cache of tile bitmaps and a
 * synchronized list of tile items, and paints those tiles onto a canvas. Equality, hashing and the
 * string form all come from layerId, so two instances with the same id count as the same layer in
 * sets and maps. Drawing walks the item list, takes each tile's bitmap from the cache or a shared
 * empty bitmap, and scales it into a square at the tile's position. Release detaches the cache
 * from the holder, then empties both the cache and the item list.
 */
package com.amap.api.mapcore2d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ConcurrentModificationException;
import java.util.Iterator;

class OverlayLayer extends BaseLayer
{
    private String layerName;
    /**
     * Starts as an empty string so that equals and hashCode, which call methods on it, do not fail
     * with a null id.
     */
    public String layerId = "";
    public int maxZoom = 18; public int minZoom = 3; public boolean visible = true; public boolean drawEmpty = true; public boolean selected = false;
    public boolean dirty = false; public boolean enabled = false; public long timestamp = 0L;
    public LayerStyle style = null;
    public int index = -1;
    public String title = "";
    BitmapCache bitmapCache = null; LayerHolder layerHolder = null;
    SyncList<TileUtils.TileItem> items = null;

    OverlayLayer() {
        this.layerName = "LayerPropertys";
    }
    
    @Override
    public boolean equals(Object obj) {
        boolean result;
        if (this == obj) {
            result = true;
        }
        else
        {
            if (!(obj instanceof OverlayLayer)) {
                result = false;
            }
            else
            {
                OverlayLayer layer = (OverlayLayer)obj;
                result = this.layerId.equals(layer.layerId);
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        return this.layerId.hashCode();
    }
    
    @Override
    public String toString() {
        return this.layerId;
    }

    protected void draw(Canvas canvas) {
        try {
            if (this.items != null) {
                Iterator iterator = this.items.iterator();
                while (iterator.hasNext()) {
                    TileUtils.TileItem item = (TileUtils.TileItem)iterator.next();
                    Bitmap bmp;
                    // Tiles without a cached bitmap use the shared empty bitmap, if enabled.
                    if (item.bitmapIndex < 0) {
                        if (!this.drawEmpty) {
                            continue;
                        }

                        bmp = TileUtils.getEmptyBitmap();
                    } else {
                        // A non-negative index selects a cached bitmap; if the cache returns null,
                        // the check below skips the tile.
                        bmp = this.bitmapCache.getBitmap(item.bitmapIndex);
                    }
                    PointF position = item.position;
                    if (bmp != null) {
                        if (position != null) {
                            // Each tile becomes a square whose side is DisplayConfig.scale; for
                            // example, position (100, 50) with scale 256 gives the rectangle (100,
                            // 50) to (356, 306).
                            float right = position.x + DisplayConfig.scale;
                            float bottom = position.y + DisplayConfig.scale;
                            RectF rect = new RectF(position.x, position.y, right, bottom);
                            canvas.drawBitmap(bmp, null, rect, null);
                        }
                    }
                }
            }
        } catch (ConcurrentModificationException e) {
            // If the item list changes during iteration, the rest of this frame is not drawn; the
            // error is logged and not rethrown.
            ErrorLogger.log(e, this.layerName, "drawLayer");
        }
    }

    protected void release() {
        this.layerHolder.setBitmapCache(null);

        this.bitmapCache.clear();
        this.items.clear();
    }
}

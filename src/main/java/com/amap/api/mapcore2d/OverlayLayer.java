package com.amap.api.mapcore2d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ConcurrentModificationException;
import java.util.Iterator;

/**
 * One tile layer: its tiles, their bitmap cache and its display settings.
 */
class OverlayLayer extends BaseLayer
{
    private String layerName;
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
    
    /**
     * Two layers are equal when their layerId strings match; every other field is ignored.
     */
    @Override
    public boolean equals(Object paramObject) {
        boolean bool;
        if (this == paramObject) {
            bool = true;
        }
        else
        {
            if (!(paramObject instanceof OverlayLayer)) {
                bool = false;
            }
            else
            {
                OverlayLayer layer = (OverlayLayer)paramObject;
                bool = this.layerId.equals(layer.layerId);
            }
        }
        return bool;
    }

    @Override
    public int hashCode() {
        return this.layerId.hashCode();
    }
    
    @Override
    public String toString() {
        return this.layerId;
    }

    /**
     * Draws each tile bitmap at its stored position. Nothing is drawn when items is null; tiles
     * with a null bitmap or a null position are skipped.
     */
    protected void draw(Canvas paramCanvas) {
        try {
            if (this.items != null) {
                Iterator localIterator = this.items.iterator();
                while (localIterator.hasNext()) {
                    TileUtils.TileItem item = (TileUtils.TileItem)localIterator.next();
                    Bitmap bmp;
                    // Tiles without a cached bitmap use the shared empty bitmap, if enabled.
                    if (item.bitmapIndex < 0) {
                        if (!this.drawEmpty) {
                            continue;
                        }

                        bmp = TileUtils.getEmptyBitmap();
                    } else {
                        bmp = this.bitmapCache.getBitmap(item.bitmapIndex);
                    }
                    PointF localPointF = item.position;
                    if (bmp != null) {
                        if (localPointF != null) {
                            // Each tile is stretched to a square with side DisplayConfig.scale.
                            // For example, position (100, 40) with scale 256 gives the rect (100,
                            // 40, 356, 296).
                            float f1 = localPointF.x + DisplayConfig.scale;
                            float f2 = localPointF.y + DisplayConfig.scale;
                            RectF localRectF = new RectF(localPointF.x, localPointF.y, f1, f2);
                            paramCanvas.drawBitmap(bmp, null, localRectF, null);
                        }
                    }
                }
            }
        } catch (ConcurrentModificationException localConcurrentModificationException) {
            // If items changes during iteration, the remaining tiles of this pass are not drawn
            // and the exception is logged rather than thrown.
            ErrorLogger.log(localConcurrentModificationException, this.layerName, "drawLayer");
        }
    }

    /**
     * Requires layerHolder, bitmapCache and items to be non-null. The holder's cache reference is
     * cleared first, then the cache and the tile list are emptied.
     */
    protected void release() {
        this.layerHolder.setBitmapCache((BitmapCache) null);

        this.bitmapCache.clear();
        this.items.clear();
    }
}

package com.amap.api.mapcore2d;

/**
 * Tile list that keeps each item at most once.
 */
class UniqueItemList extends SyncList<TileUtils.TileItem>
{
    void removeItem(TileUtils.TileItem item)
    {
        synchronized (this)
        {
            this.remove(item);
        }
    }
    
    // Adds the item only if it is not already in the list.
    boolean addIfAbsent(TileUtils.TileItem item) {
        // The check and the append run under one lock on this list, so two callers holding that
        // lock cannot both add the item.
        synchronized (this) {
            if (this.contains(item)) {
                return false;
            }
            else {
                this.appendItem(item);
    
                return true;
            }
        }
    }
}

/*
 * Keeps an Android View together with a float height for list-row handling. The copy constructor
 * copies only the View reference, so the original and the copy share the same View instance, while
 * the no-argument form starts with no view and a height of zero.
 */
package com.belronex.niushoushan.Niushoushan.Model.Route;

import android.view.View;

public class ListItemEntity {

    private View listItem;
    private float itemHeight;
    
    // Constructors
    public ListItemEntity() {
        listItem = null;
        itemHeight = 0.0f;
    }

    public ListItemEntity(ListItemEntity srcEntity) {
        this(srcEntity.getListItem(), srcEntity.getItemHeight());
    }

    public ListItemEntity(View listItem, float itemHeight) {
        setListItem(listItem);
        setItemHeight(itemHeight);
    }

    /**
     * Getter, Setter
     */
    public View getListItem() {
        return listItem;
    }

    public void setListItem(View listItem) {
        this.listItem = listItem;
    }
    
    public float getItemHeight() {
        return itemHeight;
    }
    
    public void setItemHeight(float itemHeight) {
        this.itemHeight = itemHeight;
    }
}

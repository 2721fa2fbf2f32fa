/*
 * Carries a list of map scales with a maximum and a minimum scale, all set and read as given.
 */
package com.belronex.niushoushan.Niushoushan.Model.map;

import java.util.List;

public class MapScaleEntity {

    /**
     * A raw List, so any element type is accepted, and the fields are package-private, so
     * same-package code can skip the setters. Nothing checks that the minimum stays below the
     * maximum.
     */
    List pMapScaleArray;

    int    iMapMaxScale;

    int    iMapMinScale;

    public List getpMapScaleArray() {
        return pMapScaleArray;
    }

    public void setpMapScaleArray(List pMapScaleArray) {
        this.pMapScaleArray = pMapScaleArray;
    }

    public int getiMapMaxScale() {
        return iMapMaxScale;
    }

    public void setiMapMaxScale(int iMapMaxScale) {
        this.iMapMaxScale = iMapMaxScale;
    }

    public int getiMapMinScale() {
        return iMapMinScale;
    }

    public void setiMapMinScale(int iMapMinScale) {
        this.iMapMinScale = iMapMinScale;
    }

}

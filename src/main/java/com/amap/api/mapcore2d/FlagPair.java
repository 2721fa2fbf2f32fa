/*
 * Holds two booleans fixed at construction; only the second one can be read back.
 */
package com.amap.api.mapcore2d;

class FlagPair {
    private boolean first = false;
    private boolean second = false;

    public FlagPair(boolean first, boolean second)
    {
        this.first = first;
        this.second = second;
    }
    
    public boolean getSecond() {
        return this.second;
    }
}

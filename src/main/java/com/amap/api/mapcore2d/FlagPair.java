package com.amap.api.mapcore2d;

/**
 * Holds two flags. Only the second one can be read back.
 */
class FlagPair {
    private boolean first = false;
    private boolean second = false;

    public FlagPair(boolean paramBoolean1, boolean paramBoolean2)
    {
        this.first = paramBoolean1;
        this.second = paramBoolean2;
    }
    
    public boolean getSecond() {
        return this.second;
    }
}

/* Stand-in for the AMap 2D map SDK class of this name (com.amap.api:map2d), which cannot be had here. */
package com.amap.api.maps2d;

public class AMapException extends Exception {
    private final String errorMessage;

    public AMapException(String errorMessage) {
        super(errorMessage);
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

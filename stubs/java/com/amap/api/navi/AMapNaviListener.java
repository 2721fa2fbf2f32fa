/* Stand-in for the AMap navigation SDK class of this name (com.amap.api:navi, old 2015 API), which cannot be had here. */
package com.amap.api.navi;

public interface AMapNaviListener {
    void onCalculateRouteSuccess();

    void onCalculateRouteFailure(int errorCode);
}

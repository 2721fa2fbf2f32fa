/*
 * Callbacks a layer uses to report a changed map extent, with or without the new envelope.
 */
package com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.ThematicLayer;

import com.esri.core.geometry.Envelope;

// 地图层的比例尺改变监听接口
public interface HMMapLayerScaleLisenner {

    void mapLayerScaleChange(Envelope pEnvelope);

    void mapLayerScaleChange();
}

// Stand-in for com.esri.core.map.ImageServiceParameters of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.map;

/** How an image service's image is exported: format, pixel type, bands, interpolation, rules. */
public class ImageServiceParameters {

  public enum IMAGE_FORMAT {
    JPGPNG("jpgpng"), PNG("png"), PNG8("png8"), PNG24("png24"), JPG("jpg"), BMP("bmp"), GIF("gif"), TIFF("tiff");

    final String value;

    IMAGE_FORMAT(String value) { this.value = value; }

    @Override
    public String toString() { return value; }
  }

  public enum PIXEL_TYPE { C128, C64, F32, F64, S16, S32, S8, U1, U16, U2, U32, U4, U8, UNKNOWN }

  public enum RSP {
    BilinearInterpolation("RSP_BilinearInterpolation"), CubicConvolution("RSP_CubicConvolution"),
    Majority("RSP_Majority"), NearestNeighbor("RSP_NearestNeighbor");

    final String value;

    RSP(String value) { this.value = value; }

    @Override
    public String toString() { return value; }
  }

  int[] bandIds;
  int compressionQuality;
  IMAGE_FORMAT format = IMAGE_FORMAT.JPGPNG;
  RSP interpolation;
  MosaicRule mosaicRule;
  RasterFunction renderingRule;
  PIXEL_TYPE pixelType;
  int noData = -1;

  public ImageServiceParameters() {
  }

  public ImageServiceParameters(ImageServiceParameters o) {
    if (o == null) return;
    bandIds = o.bandIds;
    compressionQuality = o.compressionQuality;
    format = o.format;
    interpolation = o.interpolation;
    mosaicRule = o.mosaicRule;
    renderingRule = o.renderingRule;
    pixelType = o.pixelType;
    noData = o.noData;
  }

  public int[] getBandIds() { return bandIds; }

  public void setBandIds(int[] ids) { bandIds = ids; }

  public int getCompressionQuality() { return compressionQuality; }

  public void setCompressionQuality(int q) { compressionQuality = q; }

  public IMAGE_FORMAT getFormat() { return format; }

  public void setFormat(IMAGE_FORMAT f) { format = f; }

  public RSP getInterpolation() { return interpolation; }

  public void setInterpolation(RSP r) { interpolation = r; }

  public MosaicRule getMosaicRule() { return mosaicRule; }

  public void setMosaicRule(MosaicRule r) { mosaicRule = r; }

  public RasterFunction getRenderingRule() { return renderingRule; }

  public void setRenderingRule(RasterFunction r) { renderingRule = r; }

  public PIXEL_TYPE getPixelType() { return pixelType; }

  public int getNoData() { return noData; }
}

package com.esri.core.renderer;

import com.esri.core.map.Graphic;
import com.esri.core.symbol.MultiLayerSymbol;
import com.esri.core.symbol.Symbol;

/**
 * A dictionary renderer is a renderer backed by a native handle.
 * 
 */
public class DictionaryRenderer implements Renderer<Graphic> {

  private static final long serialVersionUID = 1L;

  public static final String TYPE = "dictionary";

  /**
   * A value of 0 or below means no native renderer is attached.
   */
  private long handle = 0;

  /**
   * Create a new renderer
   * @param handle The native handle for this renderer.
   */
  @SuppressWarnings("unused")
  private DictionaryRenderer(Long handle) {
    // This is the only constructor. A null handle fails on unboxing.
    super();
    this.handle = handle;
  }

  /**
   * Scale factor for symbols.
   * 
   * @return The scale factor, or NaN if there is no native handle.
   */
  public double getSymbolScaleFactor() {
    // Without a handle, getters return a fallback and setters do nothing.
    return handle > 0 ? nativeGetSymbolScaleFactor(handle) : Double.NaN;
  }

  public boolean isLabelsVisible() {
    // Without a handle, labels are reported as visible.
    return handle > 0 ? nativeGetLabelsVisible(handle) : true;
  }

  public void setLabelsVisible(boolean visible) {
    if (handle > 0) {
      nativeSetLabelsVisible(handle, visible);
    }
  }

  /**
   * Minimum value for which rendering of labels will occur.
   * 
   * @return The minimum label scale.
   */
  public double getMinLabelScale() {
    // Without a handle this is NaN, so comparisons against it are always false.
    return handle > 0 ? nativeGetLabelMinScale(handle) : Double.NaN;
  }

  /**
   * Set the minimum value for which rendering of labels will occur.
   * 
   * @param scale New minimum label scale.
   */
  public void setMinLabelScale(double scale) {
    if (handle > 0) {
      nativeSetLabelMinScale(handle, scale);
    }
  }

  /**
   * The maximum value for which rendering of labels will occur.
   * 
   * @return the maximum label scale.
   */
  public double getMaxLabelScale() {
    return handle > 0 ? nativeGetLabelMaxScale(handle) : Double.NaN;
  }

  /**
   * Set the maximum value for which rendering of labels will occur.
   * 
   * @param scale new maximum label scale.
   */
  public void setMaxLabelScale(double scale) {
    if (handle > 0) {
      nativeSetLabelMaxScale(handle, scale);
    }
  }

  /**
   * Get the symbol for the given graphic.
   * 
   * @param graphic
   *          The graphic for which to retrieve the symbol.
   * @return A new multi-layer symbol.
   */
  @Override
  public Symbol getSymbol(Graphic graphic) {
    // The graphic is ignored and every call returns a new symbol, so two results are never the
    // same instance.
    return new MultiLayerSymbol();
  }

  /**
   * This renderer has no json representation.
   * 
   * @return Always null.
   */
  @Override
  public String toJson() throws Exception {
    // The Renderer contract allows null to mean that no JSON form applies.
    return null;
  }

  private native double nativeGetSymbolScaleFactor(long handle);

  private native boolean nativeGetLabelsVisible(long handle);

  private native void nativeSetLabelsVisible(long handle, boolean visible);

  private native double nativeGetLabelMinScale(long handle);

  private native void nativeSetLabelMinScale(long handle, double minScale);

  private native double nativeGetLabelMaxScale(long handle);

  private native void nativeSetLabelMaxScale(long handle, double maxScale);
}

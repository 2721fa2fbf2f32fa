package com.esri.android.map;

import com.esri.android.map.popup.PopupLayer;
import com.esri.core.map.Graphic;

/**
 * TiledLayer provides few methods to manage tile cache. It includes 4 types of
 * adjustments:
 * <ul>
 * <li>Brightness
 * <li>Contrast
 * <li>Gamma
 * <li>ClearTiles, you can use it to clean cached tiles.
 * </ul>
 * <p>
 * Set renderNativeResolution to true for native resolution rendering.
 * 
 */
public abstract class TiledLayer extends Layer implements PopupLayer {
	private boolean renderNativeResolution = false;
	/**
	 * This is read only when setRenderNativeResolution runs, so changing it does not affect a dpi
	 * that was already applied.
	 */
	static float MAX_RENDER_DPI = 192;

	/**
	 * Constructs a layer with the url of this layer, and a boolean value
	 * indicating asynchronous initialization
	 * 
	 * @param url
	 *            Specifies url of this layer.
	 * @param early_load
	 *            Specifies whether the load is initialized asynchronously or
	 *            not.
	 */
	public TiledLayer(String url, boolean early_load) {
		super(early_load);
		setUrl(url);
	}

	/**
	 * Constructs a layer with a boolean value indicating asynchronous
	 * initialization
	 * 
	 * @param early_load
	 *            Specifies whether the load is initialized asynchronously or
	 *            not.
	 */
	public TiledLayer(boolean early_load) {
		super(early_load);
	}

	/**
	 * Returns the current brightness value. Returns NaN if the layer has no
	 * native handle.
	 * 
	 * @return the current brightness value as a float
	 */
	public float getBrightness() {
		// A handle of 0 means there is no native layer. Getters then return NaN and setters do
		// nothing, so values set before the handle exists are lost.
		return nativeHandle != 0 ? nativeGetBrightness(nativeHandle) : Float.NaN;
	}

	/**
	 * Sets the brightness of displaying tiles.
	 * 
	 * @param brightness
	 *            the brightness to set
	 */
	public void setBrightness(float brightness) {
		if (nativeHandle != 0) {
			nativeSetBrightness(nativeHandle, brightness);
		}
	}

	/**
	 * Returns the current contrast value. Returns NaN if the layer has no
	 * native handle.
	 * 
	 * @return the current contrast value
	 */
	public float getContrast() {
		return nativeHandle != 0 ? nativeGetContrast(nativeHandle) : Float.NaN;
	}

	/**
	 * Sets the contrast of displaying tiles.
	 * 
	 * @param contrast
	 *            the contrast to set
	 */
	public void setContrast(float contrast) {
		if (nativeHandle != 0) {
			nativeSetContrast(nativeHandle, contrast);
		}
	}

	/**
	 * Returns the current gamma value. Returns NaN if the layer has no native
	 * handle.
	 * 
	 * @return the gamma value
	 */
	public float getGamma() {
		return nativeHandle != 0 ? nativeGetGamma(nativeHandle) : Float.NaN;
	}

	/**
	 * Sets the gamma of displaying tiles.
	 * 
	 * @param gamma
	 *            the gamma to set
	 */
	public void setGamma(float gamma) {
		if (nativeHandle != 0) {
			nativeSetGamma(nativeHandle, gamma);
		}
	}

	/**
	 * Clears cached tiles.
	 */
	public void clearTiles() {
		if (nativeHandle != 0) {
			clearTiles(nativeHandle);
		}
	}

	/** Returns the level of tile, or -1 if it can't be computed. */
	public int getCurrentLevel() {
		// Returns -1 when either the native layer or the map surface is missing.
		return nativeHandle != 0 && mapSurface != null ? nativeComputeLOD(nativeHandle, mapSurface.getScale()) : -1;
	}

	@Override
	public boolean isPopupEditable(Graphic poppedupGraphic) {
		// Popups on tiled layers are read-only. Editing, deleting and geometry updates are always
		// refused.
		return false;
	}

	@Override
	public boolean isPopupDeletable(Graphic poppedupGraphic) {
		return false;
	}

	@Override
	public boolean isPopupAllowGeometryUpdate(Graphic popedupGraphic) {
		return false;
	}

	/**
	 * Sets whether to render the tiled layer with Native resolution. Renders
	 * the tiled layer at the dpi specified by the device.
	 * 
	 * @param val
	 *            the option to set - If true, renders with the native
	 *            resolution. If false, the tiled layer is not rendered at a
	 *            dpi higher than MAX_RENDER_DPI.
	 */
	public void setRenderNativeResolution(boolean val) {
		this.renderNativeResolution = val;
		// With a dpi of 0 only the flag is stored; the display dpi is left unchanged.
		if (this.getDpi() != 0) {
			float newdpi = this.getDpi();
			if (val) {
				// Render at the full resolution of the device
				this.setDisplayDpi(newdpi);
			} else {
				// For example, 320 dpi is capped to 192, while 160 dpi stays 160.
				if (newdpi >= TiledLayer.MAX_RENDER_DPI) {
					// If the native resolution is very high, do not render
					// the tiled layer at full dpi. Rather render at a lower
					// dpi set by MAX_RENDER_DPI.
					this.setDisplayDpi(TiledLayer.MAX_RENDER_DPI);
				} else {
					// Render at native resolution
					this.setDisplayDpi(newdpi);
				}
			}
		}
	}

	/**
	 * Gets whether to render the tiled layer with Native resolution.
	 * 
	 * @return - true if the tiled layer is rendered with the resolution of the
	 *         device, false otherwise.
	 */
	public boolean isRenderNativeResolution() {
		return this.renderNativeResolution;
	}

	void setDisplayDpi(float dpi) {
		if (this.nativeHandle != 0) {
			this.nativeSetDisplayDPI(this.nativeHandle, dpi);
		}
	}

	native float nativeGetBrightness(long nativeHandle);

	native float nativeGetContrast(long nativeHandle);

	native float nativeGetGamma(long nativeHandle);

	native void nativeSetBrightness(long nativeHandle, float brightness);

	native void nativeSetContrast(long nativeHandle, float contrast);

	native void nativeSetGamma(long nativeHandle, float gamma);

	native void clearTiles(long nativeHandle);

	native int nativeComputeLOD(long nativeHandle, double toleranceScale);

	native void nativeSetDisplayDPI(long nativeHandle, float dpi);

}

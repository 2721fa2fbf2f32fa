package com.esri.android.map.ags;

import android.util.Log;

import com.esri.android.map.DynamicLayer;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.requests.ExportImageParams;
import com.esri.core.internal.tasks.requests.ExportImageTask;
import com.esri.core.internal.tasks.requests.ImageServiceInfoRequest;
import com.esri.core.internal.value.ImageServiceInfo;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.ImageServiceParameters;
import com.esri.core.map.MosaicRule;
import com.esri.core.map.RasterFunction;

import java.util.concurrent.RejectedExecutionException;

/**
 *A layer from an ArcGIS image service resource, whose images are exported by
 *the server on request.
 *
 */
public class ArcGISImageServiceLayer extends DynamicLayer {

	private final ImageServiceParameters options;
	private double pixelSizeX;
	private double pixelSizeY;
	private ImageServiceParameters.PIXEL_TYPE pixelType;
	private int bandCount;
	private String copyrightText;

	/**
	 * Constructor
	 * 
	 * @param url
	 *            The url to an imageserver resource.
	 * @param options
	 *            The server parameters, used to specify certain properties of
	 *            the image exported by the server.
	 */
	public ArcGISImageServiceLayer(final String url, final ImageServiceParameters options) {
		this(url, options, null);
	}

	/**
	 * @param url
	 *            The url to an imageserver resource.
	 * @param options
	 *            The server parameters, used to specify certain properties of
	 *            the image exported by the server.
	 * @param usercredentials
	 *            username and password credentials to access a secured
	 *            ImageMapServiceLayer.
	 */
	public ArcGISImageServiceLayer(final String url, final ImageServiceParameters options, final UserCredentials usercredentials) {
		this(url, options, usercredentials, true);
	}

	/**
	 * @param url
	 *            The url to an imageserver resource.
	 * @param options
	 *            the server parameters, used to specify certain properties of
	 *            the image exported by the server.
	 * @param usercredentials
	 *            username and password credentials to access a secured
	 *            ImageMapServiceLayer.
	 * @param initLayer
	 *            execute initialization automatically or not. change this
	 *            argument to false if you want to assign optional properties
	 *            before the layer is initialized.
	 */
	public ArcGISImageServiceLayer(final String url, ImageServiceParameters options, final UserCredentials usercredentials, final boolean initLayer) {
		super(url);
		
		// The setters below all change this instance, and getOptions exposes it. Changes through
		// either reach the next export.
		this.options = new ImageServiceParameters(options);
		this.credentials = usercredentials;
		if (initLayer) {
			// run initialize in background thread
			try {
				getServiceExecutor().submit(new Runnable() {
					@Override
					public void run() {
						initLayer();
					}
				});
			} catch (RejectedExecutionException e) {
				// If the executor refuses the task, the layer is never initialized and no status
				// change is reported.
				return;
			}
		}
	}

	/**
	 * Gets information about the image service including properties, such as
	 * pixel size, pixel type, band count, and copyright text. Initialize the
	 * ImageServiceLayer with service information such as extent and spatial
	 * reference.
	 * 
	 */
	@Override
	protected void initLayer() {
		// The native handle is created only once. If it is still 0 afterwards, status -1000 is
		// reported and no service request is made.
		if (nativeHandle == 0) 
			nativeHandle = this.create();
	
		if (nativeHandle == 0) { 
				changeStatus(OnStatusChangedListener.STATUS.fromInt(-1000));
				Log.e("ArcGIS", "initialize fail : " + OnStatusChangedListener.STATUS.fromInt(-1000));
				return;
		}

		try {
			final ImageServiceInfo imageServiceInfo = loadServiceInfo(new ImageServiceInfoRequest(getUrl(), credentials));
			if (this.getName() == null || this.getName().length() < 1)
				this.setName(imageServiceInfo.getName());
			
			// These stay 0 or null until initialization succeeds.
			this.pixelSizeX = imageServiceInfo.getPixelSizeX();
			this.pixelSizeY = imageServiceInfo.getPixelSizeY();
			this.pixelType = imageServiceInfo.getPixelType();
			this.bandCount = imageServiceInfo.getBandCount();
			this.copyrightText = imageServiceInfo.getCopyrightText();

			MapGeometry imsExtent = imageServiceInfo.getExtent();

			// A service without an extent leaves both the full extent and the default spatial
			// reference null.
			SpatialReference spatialRef = imsExtent != null ? imsExtent.getSpatialReference() : null;
			Envelope extent = imsExtent != null ? (Envelope) imsExtent.getGeometry() : null;

			//initialize layer min/max scale
			initializeMinMaxScale(imageServiceInfo.getMinScale(), imageServiceInfo.getMaxScale());
			
			this.setFullExtent(extent);
			this.setDefaultSpatialReference(spatialRef);
			
			// Runs only after extent and spatial reference are set. Any exception it throws also
			// ends in the catch below.
			super.initLayer();

		} catch (Exception e) {
			Log.e("ArcGIS", "url =" + getUrl(), e);
			// Security failures report their own code as the status. Any other exception reports
			// -1002.
			if (e instanceof EsriSecurityException) {
				changeStatus(OnStatusChangedListener.STATUS.fromInt(((EsriSecurityException)e)
						.getCode()));
				return;
			} 
			changeStatus(OnStatusChangedListener.STATUS.fromInt(-1002));
		}

	}

	@Override
	protected byte[] getImage(int width, int height, Envelope extent) throws Exception {
			
		ExportImageParams params = new ExportImageParams();
		ExportImageTask exporTask = new ExportImageTask(params, getUrl(), credentials);
		
		params.setWrapAroundEnabled(isWrapAroundEnabled());
		params.setCenterMeridian(getCenterMeridan());
		params.setCrossDateline(isCrossDateline());

		params.setBbox(extent);
		// The request box and the output image use the same spatial reference, so the image
		// matches the requested extent.
		params.setBboxSpatialReference(this.getSpatialReference());
		params.setWidth(width);
		params.setHeight(height);
		// Current options are sent with every request, so setter changes show on the next export.
		params.setServiceParameters(options);
		params.setImageSpatialReference(this.getSpatialReference());
		
		return exporTask.exportImage();
	}

	/**
	 * If not null and not empty, specifies a grouping of bands that are
	 * synthesized into an image.
	 * 
	 * @param options
	 *            requested bands to be synthesized into an image.
	 * 
	 * 
	 */
	public void setBandIds(int[] options) {
		this.options.setBandIds(options);
	}

	/**
	 * Get the current band ids
	 * 
	 * 
	 */
	public int[] getBandIds() {
		return options.getBandIds();
	}

	/**
	 * Sets the image compression quality.
	 * 
	 */
	public void setCompressionQuality(int compressionQuality) {
		options.setCompressionQuality(compressionQuality);
	}

	/**
	 * Gets the image compression quality.
	 * 
	 */
	public int getCompressionQuality() {
		return options.getCompressionQuality();
	}

	/**
	 * Sets the ImageServiceParameters image format
	 */
	public void setImageFormat(ImageServiceParameters.IMAGE_FORMAT options) {
		this.options.setFormat(options);
	}

	/**
	 * Gets the ImageServiceParameters image format
	 */
	public ImageServiceParameters.IMAGE_FORMAT getImageFormat() {
		return options.getFormat();
	}

	/**
	 * Sets the ImageServiceParameters interpolation
	 * 
	 */
	public void setInterpolation(ImageServiceParameters.RSP options) {
		this.options.setInterpolation(options);
	}

	/**
	 * Gets the ImageServiceParameters interpolation
	 * 
	 */
	public ImageServiceParameters.RSP getInterpolation() {
		return options.getInterpolation();
	}

	/**
	 * Define a mosaic rule which determines how overlapping scenes are mosaicked into one scene.
	 * 
	 */
	public void setMosaicRule(MosaicRule options) {
		this.options.setMosaicRule(options);
	}

	/**
	 * Get the current mosaic rule which determines how overlapping scenes are mosaicked into one scene.
	 * 
	 */
	public MosaicRule getMosaicRule() {
		return options.getMosaicRule();
	}

	/**
	 * Specify a rendering rule for how the requested image should be rendered.
	 * 
	 */
	public void setRenderingRule(RasterFunction options) {
		this.options.setRenderingRule(options);
	}

	/**
	 * The rendering rule which determines how the requested image should be rendered.
	 * 
	 */
	public RasterFunction getRenderingRule() {
		return options.getRenderingRule();
	}

	/**
	 * Get map units per raster pixel in the x direction.
	 */
	public double getPixelSizeX() {
		return pixelSizeX;
	}

	/**
	 *  Get map units per raster pixel in the y direction.
	 */
	public double getPixelSizeY() {
		return pixelSizeY;
	}

	/**
	 *  Get the pixel encoding format used to store pixels in the image file.
	 */
	public ImageServiceParameters.PIXEL_TYPE getPixelType() {
		return pixelType;
	}

	/**
	 *  Get number of bands in the pixel.
	 */
	public int getBandCount() {
		return bandCount;
	}

	/**
	 *  Copyright text associated with this layer.
	 */
	public String getCopyrightText() {
		return copyrightText;
	}

	/**
	 *  Return the ImageServiceParameters property instance.
	 */
	public ImageServiceParameters getOptions() {
		return options;
	}
}

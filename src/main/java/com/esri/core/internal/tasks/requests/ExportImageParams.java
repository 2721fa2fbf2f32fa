/*
 * Turns the settings for an image-service export into the request parameters, asking for the image
 * itself ("f" = "image"). Each value is added only when it is set. The box is sent as
 * "xmin,ymin,xmax,ymax" and the size as "width,height". A spatial reference is sent as JSON when
 * JSON spatial references are both enabled and supported (inherited checks), and otherwise as its
 * numeric id. Raster options such as format, pixel type, band ids and rules come from
 * ImageServiceParameters.
 */
package com.esri.core.internal.tasks.requests;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.ImageServiceParameters;

import java.util.HashMap;
import java.util.Map;

/**
 * This is a toolkit internal class.
 */
public class ExportImageParams extends ExportParams {

	private static final long serialVersionUID = 1L;

	// dim
	int width = -1;
	/**
	 * Width and height start at -1, which means "not set". The size is sent only when both are
	 * positive.
	 */
	int height = -1;
	SpatialReference imageSpatialReference;
	Envelope bbox;
	SpatialReference bboxSpatialReference;

	ImageServiceParameters serviceParameters;

	@Override
	public Map getParams() throws Exception {
		return buildParameters();
	}

	
	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
	
	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
	
	public SpatialReference getImageSpatialReference() {
		return imageSpatialReference;
	}

	public void setImageSpatialReference(SpatialReference spatialReference) {
		this.imageSpatialReference = spatialReference;
	}

	public Envelope getBbox() {
		return bbox;
	}

	public void setBbox(Envelope bbox) {
		this.bbox = bbox;
	}

	public SpatialReference getBboxSpatialReference() {
		return bboxSpatialReference;
	}

	public void setBboxSpatialReference(SpatialReference spatialReference) {
		this.bboxSpatialReference = spatialReference;
	}

	public ImageServiceParameters getServiceParameters() {
		return serviceParameters;
	}

	public void setServiceParameters(ImageServiceParameters parameters) {
		this.serviceParameters = parameters;
	}

	/**
	 * Uses a HashMap, so the parameter order is not kept. The result always contains "f" and
	 * otherwise only the values that are set.
	 */
	public HashMap<String, String> buildParameters() throws Exception {

		HashMap<String, String> params = new HashMap<String, String>();

		params.put("f", "image");

		if (bbox != null) {
			params.put("bbox", new StringBuilder().append(bbox.getXMin())
					.append(",").append(bbox.getYMin()).append(",")
					.append(bbox.getXMax()).append(",").append(bbox.getYMax())
					.toString());

			// bboxSR is sent only together with a bbox. A box spatial reference with no box is
			// ignored.
			if (bboxSpatialReference != null) {
				if (isJsonSpatialReferenceEnabled() && isJsonSpatialReferenceSupported()) {
					params.put("bboxSR", toSpatialReferenceJson(bboxSpatialReference));
				} else if (bboxSpatialReference != null) {
					params.put("bboxSR",
							Integer.toString(bboxSpatialReference.getID()));
				}
			}
		}

		// Size
		if (width > 0 && height > 0) {
			StringBuilder sb = new StringBuilder();
			sb.append(width).append(",").append(height);

			params.put("size", sb.toString());
		}

		if (imageSpatialReference != null) {
			if (isJsonSpatialReferenceEnabled() && isJsonSpatialReferenceSupported()) {
				params.put("imageSR", toSpatialReferenceJson(imageSpatialReference));
			} else {
				params.put("imageSR",
						Integer.toString(imageSpatialReference.getID()));
			}
		}
		
		if (serviceParameters != null) {
			if (serviceParameters.getFormat() != null) {
				params.put("format", serviceParameters.getFormat().toString());
			}

			if (serviceParameters.getPixelType() != null) {
				params.put("pixelType", serviceParameters.getPixelType()
						.toString());
			}

			// A noData value of -1 is treated as unset and is not sent. Any other value, including
			// 0, is sent.
			if (serviceParameters.getNoData() != -1) {
				params.put("noData",
						Integer.toString(serviceParameters.getNoData()));
			}

			if (serviceParameters.getInterpolation() != null) {
				params.put("interpolation", serviceParameters.getInterpolation()
						.toString());
			}

			// A compression quality of zero or less is left out.
			if (serviceParameters.getCompressionQuality() > 0) {
				params.put("compressionQuality",
						Integer.toString(serviceParameters
								.getCompressionQuality()));
			}
			
			// Band ids are joined in their given order, so {3, 2, 1} becomes "3,2,1". An empty
			// array still adds bandIds, with an empty value.
			if (serviceParameters.getBandIds() != null) {
				StringBuilder sbBandIds = new StringBuilder();
				boolean first = true;
				for (int b : serviceParameters.getBandIds()) {
					if (first) {
						first = false;
					} else {
						sbBandIds.append(',');
					}
					sbBandIds.append(b);
				}
				params.put("bandIds", sbBandIds.toString());
			}

			// The rendering and mosaic rules are sent as their own JSON text, produced by toJson.
			if (serviceParameters.getRenderingRule() != null) {
				params.put("renderingRule", serviceParameters.getRenderingRule().toJson());
			}
			
			if (serviceParameters.getMosaicRule() != null) {
				params.put("mosaicRule", serviceParameters.getMosaicRule().toJson());
			}
		}

		return params;
	}

	@Override
	public boolean isPost() {
		return true;
	}
}

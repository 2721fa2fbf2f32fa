package com.esri.core.symbol;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import com.esri.core.internal.util.JsonUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;

/**
 * Represents a <code>Symbol</code> for a <code>Point</code> that is defined by
 * an picture(e.g.bmp, gif, jpg, png)
 * 
 * <h3>Example:</h3>
 * 
 * <pre>
 *  PictureMarkerSymbol pms = null;
 *  try {
 *  	pms = new PictureMarkerSymbol(&quot;http://xxxxxxxxxx&quot;);
 *  	pms.setWidth(20);
 *  	pms.setHeight(20);
 *  	pms.setAngle(25);
 *  	pms.setOffsetX(10);
 *  	pms.setOffsetY(13);
 *  } catch (IOException e) {
 *  	e.printStackTrace();
 *  }
 * </pre>
 * 
 */
public class PictureMarkerSymbol extends MarkerSymbol {

	private static final long serialVersionUID = 1L;

	public static final String TYPE = "esriPMS";
	String url = null;
	float xOffset = 0;
	float yOffset = 0;

	/**
	 * Being transient, the drawable is not serialized, so a deserialized symbol has a null
	 * drawable and toJson writes no imageData for it.
	 */
	transient Drawable drawable = null;

	/**
	 * Creates a new <code>PictureMarkerSymbol</code> with the given
	 * <code>Drawable</code> - which is an abstract representation for all
	 * drawable resources.(e.g. picture)
	 * 
	 * @param drawable
	 */
	public PictureMarkerSymbol(Drawable drawable) {
		this.drawable = drawable;
		updateSize();
	}

	/**
	 * Creates a copy of the given symbol. The drawable is shared with the source.
	 *
	 * @param symbol The symbol to copy.
	 *
	 * @see Symbol#copy()
	 */
	public PictureMarkerSymbol(PictureMarkerSymbol symbol) {
		super(symbol);
		// The drawable instance is shared with the source, and the url and offsets are copied,
		// so updateSize only fills in what the source left empty.
		this.url = symbol.url;
		this.xOffset = symbol.xOffset;
		this.yOffset = symbol.yOffset;
		this.drawable = symbol.getDrawable();
		updateSize();
	}

	/**
	 * Creates a new <code>PictureMarkerSymbol</code> with the given url - which
	 * is an abstract representation for all drawable resources.(e.g. picture)
	 * 
	 * @param url
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	public PictureMarkerSymbol(String url) throws MalformedURLException,
			IOException {
		loadFromUrl(url);
	}

	/**
	 * Creates a Symbol from a Json representation of the symbol.
	 * 
	 * @param root
	 *            the <code>JsonNode</code> root of the symbol subtree.
	 * @throws Exception
	 */
	public PictureMarkerSymbol(JsonNode root) throws Exception {
		super(root);
		// Offsets start at half the size read by super(root), e.g. width 20 and height 14 give
		// xOffset 10 and yOffset 7.
		this.xOffset = this.width / 2;
		this.yOffset = this.height / 2;
		
		url = JsonUtils.getStringValue(root, "url");
		if(url != null){
		}

		byte[] imageData = null;
		if ((imageData = JsonUtils.getBytesValue(root, "imageData")) != null) {

			byte[] source = Base64.decode(imageData, Base64.DEFAULT);
			// Without a url the stream name is "PMS" followed by System.nanoTime(), so each
			// decoded image gets its own name.
			String name = url == null ? "PMS" + System.nanoTime() : url;
			ByteArrayInputStream stream = new ByteArrayInputStream(source);

			drawable = Drawable.createFromStream(stream, name);
			stream.close();
			updateSize();
		}

		// The url is fetched only when there was no imageData or it did not decode into a
		// drawable. Other IOExceptions from the fetch reach the caller.
		if (url != null && drawable == null) {
			try {
				loadFromUrl(url);
			} catch (MalformedURLException e) {
				if (drawable == null) {
					throw e;
				}
			}

		}
	}

	/**
	 * Fills in missing sizes from the drawable. A zero offset takes half the intrinsic size. If
	 * one offset is still not positive it copies the other, so the marker becomes square. Zero
	 * width or height becomes twice the offset, e.g. a 32x16 image gives offsets 16 and 8 and a
	 * size of 32x16.
	 */
	private void updateSize() {
		if (drawable != null) {
			if (xOffset == 0) {
				xOffset = drawable.getIntrinsicWidth() / 2;
			}

			if (yOffset == 0) {
				yOffset = drawable.getIntrinsicHeight() / 2;
			}

			xOffset = xOffset > 0 ? xOffset : yOffset;
			yOffset = yOffset > 0 ? yOffset : xOffset;

			if (this.width == 0)
				this.setWidth(xOffset * 2);

			if (this.height == 0)
				this.setHeight(yOffset * 2);

			// Bounds are replaced only while still empty, so bounds already set on the drawable
			// are kept.
			if (drawable.getBounds().equals(new Rect(0, 0, 0, 0)))
				drawable.setBounds(0, 0, (int) this.width, (int) this.height);

		}
	}

	/**
	 * A null url leaves the drawable unchanged. openStream blocks the calling thread until the
	 * stream is read.
	 */
	private void loadFromUrl(String url) throws MalformedURLException,
			IOException {
		if (url != null) {
			URL myUrl = new URL(url);
			InputStream in = myUrl.openStream();
			try {
				this.drawable = Drawable.createFromStream(in,
						myUrl.getFile());
			} finally {
				in.close();
			}
			this.updateSize();
		}
	}

	public Drawable getDrawable() {
		return drawable;
	}

	/**
	 * The drawable is excluded here and in equals, so two symbols with the same url and offsets
	 * are equal even if their images differ.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + Float.floatToIntBits(yOffset);
		result = prime * result + Float.floatToIntBits(xOffset);
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		PictureMarkerSymbol other = (PictureMarkerSymbol) obj;
		if (Float.floatToIntBits(yOffset) != Float.floatToIntBits(other.yOffset))
			return false;
		if (Float.floatToIntBits(xOffset) != Float.floatToIntBits(other.xOffset))
			return false;
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (!url.equals(other.url))
			return false;
		return true;
	}

	@Override
	public String toJson() throws Exception {

		StringWriter writer = new StringWriter();
		JsonGenerator jsonGen = JsonUtils.createGenerator(writer);

		jsonGen.writeStartObject();
		JsonUtils.writeOptionalStringField(jsonGen, "type", TYPE);
		super.writeFields(jsonGen);

		if (this.url != null) {
			JsonUtils.writeOptionalStringField(jsonGen, "url", url);
		}

		// A drawable that is not a BitmapDrawable is rasterized at the current width and height
		// before encoding.
		if (drawable != null) {
			if (drawable instanceof BitmapDrawable)
				writeImage(jsonGen, (BitmapDrawable) drawable);
			else
				writeImage(jsonGen, toBitmapDrawable());
		}

		jsonGen.writeEndObject();
		jsonGen.close();

		return writer.toString();
	}

	/**
	 * Width and height are truncated to int. A size below 1 makes Bitmap.createBitmap throw
	 * IllegalArgumentException.
	 */
	private final BitmapDrawable toBitmapDrawable() {

		if (drawable != null) {
			Bitmap b = Bitmap.createBitmap((int) getWidth(),
					(int) getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(b);
			drawable.draw(canvas);
			return new BitmapDrawable(b);
		}
		return null;
	};

	static void writeImage(JsonGenerator jsonGen, BitmapDrawable bd)
			throws IOException, Exception {
		if (bd != null) {
			Bitmap bitmap = bd.getBitmap();
			if (bitmap != null) {
                // Encode the bitmap as PNG.
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value 70 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 70, out);
				out.flush();
				// imageData and contentType are written together, and only when there is a bitmap.
				JsonUtils.writeOptionalBinaryField(jsonGen, "imageData",
						out.toByteArray());
				JsonUtils.writeOptionalStringField(jsonGen, "contentType",
						"image/png");
				out.close();
			}
		}
	}

	@Override
	public Symbol copy() throws Exception {
		return new PictureMarkerSymbol(this);
	}

}

package com.esri.android.map;

import android.graphics.Bitmap;
import android.util.Log;

import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.map.GraphicUtils;
import com.esri.core.map.Graphic;
import com.esri.core.map.InfoTemplate;
import com.esri.core.map.MapUtils;
import com.esri.core.map.popup.PopupInfo;
import com.esri.core.renderer.Renderer;
import com.esri.core.symbol.Symbol;
import com.esri.core.symbol.SymbolHelper;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.JsonToken;

/**
 * A layer that stores a collection of graphics and their InfoTemplates.
 * 
 * Creating graphics: The graphic geometry, its Symbol, its InfoTemplate and its 
 * Attributes fields are controlled by Graphic. 
 * You provide a Graphic to this layer by calling 1 addGraphic method. 
 * For updating the graphics in the layer, the updateGraphic method can be 
 * called. All changes to the graphic field values such as geometry, symbol,
 * InfoTemplate and Attributes are handled through these updateGraphic APIs.
 * The graphic can be identified again through the Graphic ID returned when it
 * was added.
 * GraphicsLayer also maintains the selection status for each Graphic through 
 * set/ get selection APIs.
 * 
 * Graphic selection: Graphics at a screen location are found through
 * {@link GraphicsLayer#getGraphicIDs(float, float, int) getGraphicIDs()} and
 * selected by calling
 * {@link GraphicsLayer#setSelectedGraphics(int[], boolean) setSelectedGraphics()}.
 * The true/false parameter specifies if a selection or a deselection should
 * happen.
 * Multiple Graphics can be selected within the layer. All such Graphics that 
 * have been selected are found with the getSelectionIDs method. 
 * The clearSelection method clears any existing selection. 
 * The selection color can be retrieved and set when needed through the 
 * corresponding get and set selection methods.
 * 
 * Defining an InfoTemplate: InfoTemplate holds the title and the content
 * template associated with a Graphic.
 */
public class GraphicsLayer extends Layer {
	/**
	 * This is the attribute key under which getGraphic stores a graphic's own ID.
	 */
	private final static String uniqueIdAttribute = "internalGraphicUniqueID";

	// The renderer to apply to the layer.
	private Renderer<Graphic> renderer;
	// The minimum z-value among all graphics in this layer.
	private int minDrawOrder = 0;
	// The maximum z-value among all graphics in this layer.
	private int maxDrawOrder = 0;

	/**
	 * Constructs an empty graphics layer. You provide a Graphic to this layer
	 * by calling 1 of the addGraphic methods.
	 */
	public GraphicsLayer() {
		initLayer();
	}

	/**
	 * Constructs an empty graphics layer, initializing it only if requested.
	 * 
	 * @param initLayer
	 *            whether the layer is initialized right away
	 */
	protected GraphicsLayer(boolean initLayer) {
		// With false, no native layer is created yet, so a subclass can set its own state first
		// and call initLayer later.
		if (initLayer)
			initLayer();
	}

	@Override
	protected long create() {
		return nativeCreateLayer();
	}

	/**
	 * Constructs a GraphicsLayer using the given pointer (handle) to native
	 * code. Meant for internal use.
	 * 
	 * @param handle
	 *            pointer to the native code
	 */
	protected GraphicsLayer(long handle) {
		super(handle);
	}

	/**
	 * Constructs an empty graphics layer with a given spatial reference and
	 * extent.
	 * 
	 * @param sr
	 *            the layer spatial reference this must be consistant with the
	 *            graphics geometries to be added
	 * @param fullextent
	 *            the extent of the layer
	 */
	public GraphicsLayer(final SpatialReference sr, final Envelope fullextent) {
		// The spatial reference and extent must be set before initLayer, because initLayer reads
		// both and passes them to native code.
		setDefaultSpatialReference(sr);
		setFullExtent(fullextent);
		initLayer();
	}

	/** {@inheritDoc} */
	@Override
	protected void initLayer() {

		// nativeHandle is checked again after create(). If it is still 0, the layer is given a
		// failure status instead of being initialized.
		if (nativeHandle == 0)
			nativeHandle = create();

		if (nativeHandle != 0) {
			// set to initialized status
			Log.d("ArcGIS.LifeCycle", "GraphicsLayer initLayer");

			boolean isnull = (getDefaultSpatialReference() == null);
			Envelope env = this.getFullExtent();
			// A missing or empty full extent is sent as all zeros. A missing spatial reference is
			// sent as null text and ID -1.
			boolean isenvnull = env == null || env.isEmpty();
			double xMin = isenvnull ? 0 : env.getXMin();
			double xMax = isenvnull ? 0 : env.getXMax();
			double yMin = isenvnull ? 0 : env.getYMin();
			double yMax = isenvnull ? 0 : env.getYMax();

			// The extent is passed as xMin, yMin, xMax, yMax, matching the left, bottom, right,
			// top order of nativeInitialize.
			nativeInitialize(nativeHandle, isnull ? null : this
					.getDefaultSpatialReference().getText(),
					isnull ? -1 : this.getDefaultSpatialReference().getID(),
					xMin, yMin, xMax, yMax);

			changeStatus(OnStatusChangedListener.STATUS.INITIALIZED);
		} else {
			Log.d("ArcGIS.LifeCycle", "XXX GraphicsLayer initLayer->failed");
			changeStatus(OnStatusChangedListener.STATUS.fromInt(-1006));
		}
	}

	/**
	 * Moves the graphic to a new location.
	 * 
	 * @param targetGID
	 *            the target graphic id
	 * @param newLocation
	 *            the new location of the graphic
	 */
	void moveGraphic(int targetGID, Point newLocation) {
		// validate layer status
		if (nativeHandle != 0) {
			// A null or empty location is ignored and the graphic stays where it is.
			if (newLocation == null || newLocation.isEmpty())
				return;
			nativeMoveGraphic(nativeHandle, targetGID, newLocation.getX(),
					newLocation.getY());
		}
	}

	/**
	 * Removes all graphics from the layer
	 */
	public void removeAll() {
		// validate layer status
		if (nativeHandle != 0) {
			nativeRemoveAll(nativeHandle);
		}
	}

	/**
	 * This method adds a given graphic.
	 * 
	 * @param feature
	 *            a graphic
	 * @return the graphic ID, or -1 if nothing was added
	 */
	public int addGraphic(Graphic feature) {
		// The result is -1 when the layer has no handle or feature is null. Any encoding or native
		// failure is rethrown as a RuntimeException.
		int returnValue = -1;
		try {
			// return directly if the layer is not valid
			if (nativeHandle != 0 && feature != null) {
				Symbol gSymbol = feature.getSymbol();
				Geometry geometry = feature.getGeometry();

				String sym = gSymbol == null ? null : gSymbol.toJson();
				byte[] wkb = geometry == null ? null : GeometryEngine
						.geometryToEsriShape(geometry);
				String defaultTemplate = templateToJson(feature
						.getInfoTemplate());
				String attr = JsonUtils.toJson(feature.getAttributes());
				// The range is widened before the native add, so it already includes this draw
				// order even if the add fails.
				expandDrawOrderRange(feature.getDrawOrder());
				returnValue = nativeAddGraphic(nativeHandle, sym, wkb,
						defaultTemplate, attr, feature.getDrawOrder());
				return returnValue;
			}
			return returnValue;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * This method adds a list of feature graphics.
	 * 
	 * @param features
	 *            the list of graphic to adds to the graphic layer
	 * @return Array of id's of Graphic added from the list of graphics passed
	 *         in
	 */
	public int[] addGraphics(Graphic[] features) {
		if (nativeHandle != 0 && features != null) {
			// symbol strings and geometry shapes
			ByteBuffer[] symBufs = new ByteBuffer[features.length];
			byte[][] wkbs = new byte[features.length][];

			// attribute strings
			ByteBuffer[] attrBufs = new ByteBuffer[features.length];
			// info template strings
			ByteBuffer[] TemplateBufs = new ByteBuffer[features.length];

			// draw orders
			int[] drawOrders = new int[features.length];

			// The range is widened in locals and copied back only after every graphic has been
			// encoded. An encoding failure in the loop therefore leaves minDrawOrder and
			// maxDrawOrder unchanged.
			int minDrawOrder = this.minDrawOrder;
			int maxDrawOrder = this.maxDrawOrder;

			// go through the graphics, skipping null entries
			try {
				// index advances only for non-null graphics, so the five parallel arrays are
				// filled from slot 0 with no gaps. When features contains nulls, the trailing
				// slots keep their defaults: null buffers, null shape and draw order 0. For
				// example, {g1, null, g2} fills slots 0 and 1 and leaves slot 2 empty.
				int index = 0;
				for (Graphic gra : features) {
					// add symbol buffer
					if (null != gra) {
						ByteBuffer symBuf = null;

						Symbol symbol = gra.getSymbol();
						if (symbol != null) {
							// generate symbol json
							String dummyStr = symbol.toJson();
							if (dummyStr != null) {
								// The buffer is one byte longer than the JSON bytes so it can end
								// in a 0 byte, which lets native code read it as a C string. The
								// bytes come from the platform default charset.
								byte[] bsFrom = dummyStr.getBytes();
								symBuf = ByteBuffer
										.allocateDirect(bsFrom.length + 1);
								symBuf.order(ByteOrder.nativeOrder());
								symBuf.put(bsFrom);
								symBuf.put((byte) 0); // null-terminated string
							}
						}
						symBufs[index] = symBuf;

						// generate the esri shape buffer
						Geometry geometry = gra.getGeometry();
						wkbs[index] = geometry == null ? null : GeometryEngine
								.geometryToEsriShape(geometry);

						// add attribute buffer
						ByteBuffer attrBuff = null;
						Map<String, Object> attributes = gra.getAttributes();
						// An empty attribute map is sent as a null buffer, not as "{}".
						// addGraphic, by contrast, always serializes the map.
						if (attributes != null && !attributes.isEmpty()) {

							String dummyStr = JsonUtils.toJson(gra
									.getAttributes());
							if (dummyStr != null) {
								byte[] bsFrom = dummyStr.getBytes();
								attrBuff = ByteBuffer
										.allocateDirect(bsFrom.length + 1);
								attrBuff.order(ByteOrder.nativeOrder());
								attrBuff.put(bsFrom);
								attrBuff.put((byte) 0); // null-terminated
														// string
							}
						}
						attrBufs[index] = attrBuff;

						// add info template buffer
						ByteBuffer infoTemplateBuff = null;
						InfoTemplate tpl = gra.getInfoTemplate();
						if (tpl != null) {
							String dummyStr = templateToJson(tpl);
							if (dummyStr != null) {
								byte[] bsFrom = dummyStr.getBytes();
								infoTemplateBuff = ByteBuffer
										.allocateDirect(bsFrom.length + 1);
								infoTemplateBuff.order(ByteOrder.nativeOrder());
								infoTemplateBuff.put(bsFrom);
								infoTemplateBuff.put((byte) 0); // null-terminated
																// string
							}
						}
						TemplateBufs[index] = infoTemplateBuff;

						// add draw order
						drawOrders[index] = gra.getDrawOrder();

						if (drawOrders[index] < minDrawOrder) {
							minDrawOrder = drawOrders[index];
						}
						if (drawOrders[index] > maxDrawOrder) {
							maxDrawOrder = drawOrders[index];
						}

						index++;
					}
				}

				this.maxDrawOrder = maxDrawOrder;
				this.minDrawOrder = minDrawOrder;

				return nativeAddGraphics(nativeHandle, symBufs, wkbs,
						TemplateBufs, attrBufs, drawOrders);

			} catch (Exception e) {
				Log.e("ArcGIS", "Failed to add graphics.", e);
				throw new RuntimeException(e);
			}
		} else {
			return new int[0];
		}
	}

	/**
	 * Gets the graphic object by GraphicID from the layer.
	 * 
	 * @param uid
	 *            the graphic ID
	 * @return the GraphicObject corresponding to the given graphic ID
	 */
	public Graphic getGraphic(int uid) {
		// extract the data needed by all of the branches
		byte[] wkb = nativeGetGeometry(nativeHandle, uid);
		// A null shape from native means the ID is unknown. The method then logs a warning and
		// returns null without reading the symbol, attributes or template.
		if (wkb == null) {
			Log.w("ArcGIS",
					"The UID provided does not map to an existing Graphic.");
			return null;
		}

		Geometry geom = GeometryEngine.geometryFromEsriShape(wkb,
				Geometry.Type.Unknown);

		JsonParser jsonBuf;
		String json;

		json = nativeGetSymbol(nativeHandle, uid);
		jsonBuf = null;
		if (json != null) {
			try {
				jsonBuf = JsonUtils.createParserFromString(json);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Symbol sym = jsonBuf == null ? null : SymbolHelper.createSymbol(jsonBuf);

		HashMap<String, Object> attr = (HashMap<String, Object>) JsonUtils
				.parseTypedMap(nativeGetAttributes(nativeHandle, uid));
		// The graphic ID is written into the returned attribute map under this key, so the
		// attributes also carry the ID.
		attr.put(uniqueIdAttribute, uid);

		json = nativeGetInfoTemplate(nativeHandle, uid);
		if (json != null) {
			try {
				jsonBuf = JsonUtils.createParserFromString(json);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		InfoTemplate tpl = jsonBuf == null ? null : parseTemplate(jsonBuf);

		int drawOrder = getDrawOrder(uid);

		return GraphicUtils.createGraphicWithId(uid, geom, sym, attr, tpl, drawOrder);
	}

	/**
	 * Returns all graphic IDs from the layer.
	 * 
	 * @return the array containing ids in the layer
	 */
	public int[] getGraphicIDs() {
		return nativeHandle == 0 ? null : nativeGetGraphics(nativeHandle);
	}

	/**
	 * Returns the number of graphics in the layer.
	 * 
	 * @return the number of graphics in the layer
	 */
	public int getNumberOfGraphics() {
		return nativeHandle == 0 ? 0
				: nativeGetNumberOfGraphics(nativeHandle);
	}

	/**
	 * Removes a graphic specified by ID.
	 * 
	 * @param gid
	 *            the graphic identifier
	 */
	public void removeGraphic(int gid) {
		// validate layer status
		if (nativeHandle != 0) {
			nativeRemoveGraphicById(nativeHandle, gid);
		}
	}

	/**
	 * Updates a Geometry, Attributes, Template or Symbol from a graphic. The
	 * fields set in graphic parameter override the existing fields.
	 * 
	 * @param gid
	 *            the identifier of target graphic
	 * @param graphic
	 *            the Graphic object is used to specify the parameters for
	 *            update
	 */
	public void updateGraphic(int gid, Graphic graphic) {
		// A null graphic fails at getSymbol and, like any encoding failure, reaches the caller as
		// an IllegalArgumentException.
		try {
			// validate layer status
			if (nativeHandle != 0) {

				Symbol symbol = graphic.getSymbol();
				Geometry geometry = graphic.getGeometry();

				String sym = symbol == null ? null : symbol.toJson();
				byte[] wkb = geometry == null ? null : GeometryEngine
						.geometryToEsriShape(geometry);
				String defaultTemplate = templateToJson(graphic
						.getInfoTemplate());
				String attr = JsonUtils.toJson(graphic.getAttributes());
				expandDrawOrderRange(graphic.getDrawOrder());
				nativeUpdateGraphic(nativeHandle, gid, sym, wkb,
						defaultTemplate, attr, graphic.getDrawOrder());
			}
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Updates a Geometry from a graphic.
	 * 
	 * @param gid
	 *            the identifier of target graphic
	 * @param newGeometry
	 *            a Geometry object is used to specify the parameters for an
	 *            update
	 */
	public void updateGraphic(int gid, Geometry newGeometry) {
		nativeUpdateGraphicGeometry(
				nativeHandle,
				gid,
				newGeometry == null ? null : GeometryEngine
						.geometryToEsriShape(newGeometry));
	}

	/**
	 * Updates a Symbol from a graphic.
	 * 
	 * @param gid
	 *            the identifier of target graphic
	 * @param sym
	 *            a Symbol object is used to specify the parameters for an
	 *            update
	 */
	public void updateGraphic(int gid, Symbol sym) {
		try {
			nativeUpdateGraphicSymbol(nativeHandle, gid, sym == null ? null
					: sym.toJson());
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Updates a Template from a graphic.
	 * 
	 * @param gid
	 *            the identifier of target graphic
	 * @param defaultTemplate
	 *            defaultTemplate a Template object is used to specify the
	 *            parameters for an update
	 * 
	 * @throws Exception
	 */
	public void updateGraphic(int gid, InfoTemplate defaultTemplate)
			throws Exception {
		// validate layer status
		if (nativeHandle != 0)
			nativeUpdateGraphicInfoTemplate(nativeHandle, gid,
					templateToJson(defaultTemplate));
	}

	/**
	 * Updates Attributes from a graphic.
	 * 
	 * @param gid
	 *            the identifier of target graphic.
	 * @param values
	 *            an Attributes object is used to specify the parameters for an
	 *            update
	 */
	public void updateGraphic(int gid, Map<String, Object> values) {
		if (nativeHandle != 0) {
			try {
				String buf = JsonUtils.toJson(values);
				nativeUpdateGraphicAttributes(nativeHandle, gid, buf);
			} catch (Exception e) {
				throw new IllegalArgumentException(e);
			}
		}
	}

	/**
	 * Updates the draw order from a graphic.
	 * 
	 * @param gid
	 *            the identifier of target graphic
	 * @param newDrawOrder
	 *            a newDrawOrder object is used to specify the parameters for an
	 *            update
	 */
	public void updateGraphic(int gid, int newDrawOrder) {
		if (nativeHandle != 0) {
			int[] gids = new int[1];
			gids[0] = gid;
			int[] drawOrder = new int[1];
			drawOrder[0] = newDrawOrder;
			nativeUpdateGraphicsDrawOrder(nativeHandle, gids, drawOrder);
			expandDrawOrderRange(newDrawOrder);
		}

	}

	/**
	 * Updates draw order for multiple graphics.
	 * 
	 * @param graphicIDs
	 *            the array of the identifiers of target graphics
	 * @param newDrawOrder
	 *            an integer specifies the new draw order for the graphics
	 *            identified by the graphicIDs list
	 */
	public void updateGraphics(final int[] graphicIDs, final int newDrawOrder) {
		// A null or empty ID array is a no-op, and it leaves the draw order range unchanged.
		if (nativeHandle != 0 && graphicIDs != null
				&& graphicIDs.length > 0) {
			int[] drawOrder = new int[graphicIDs.length];
			for (int i = 0; i < graphicIDs.length; i++) {
				drawOrder[i] = newDrawOrder;
			}
			nativeUpdateGraphicsDrawOrder(nativeHandle, graphicIDs,
					drawOrder);
			expandDrawOrderRange(newDrawOrder);
		}
	}

	/**
	 * Updates draw order for multiple graphics.
	 * 
	 * @param graphicIDs
	 *            an array of the identifiers of target graphics
	 * @param newDrawOrder
	 *            a newDrawOrder the new draw order list for the graphics
	 *            identified by the graphicIDs list
	 */
	public void updateGraphics(final int[] graphicIDs, final int[] newDrawOrder) {
		if (nativeHandle != 0) {
			nativeUpdateGraphicsDrawOrder(nativeHandle, graphicIDs,
					newDrawOrder);
			for (int drawOrder : newDrawOrder) {
				expandDrawOrderRange(drawOrder);
			}
		}
	}

	/**
	 * Sets the visibility of a Graphic in the layer.
	 * 
	 * @param gid
	 *            the graphic ID
	 * @param visible
	 *            the visible flag
	 */
	public void setGraphicVisible(int gid, boolean visible) {
		if (nativeHandle != 0) {
			nativeSetGraphicVisible(nativeHandle, gid, visible);
		}
	}

	private String templateToJson(InfoTemplate tpl) {
		String templateJson = null;
		if (tpl != null) {
			StringWriter writer = null;
			JsonGenerator json = null;
			try {
				writer = new StringWriter();
				json = JsonUtils.createGenerator(writer);

				json.writeStartObject();
				json.writeFieldName("title");
				json.writeString(tpl.getTitleTemplate());
				json.writeFieldName("content");
				json.writeString(tpl.getContentTemplate());
				json.writeEndObject();
				json.close();

			} catch (JsonGenerationException e) {
				e.printStackTrace();
				writer = null;
			} catch (JsonProcessingException e) {
				e.printStackTrace();
				writer = null;
			} catch (IOException e) {
				e.printStackTrace();
				writer = null;
			} finally {
				// The generator is closed again here so it is released on the error paths as well.
				try {
					if (json != null)
						json.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// writer is nulled on any generation error, so a failed template becomes null rather
			// than a truncated JSON string.
			templateJson = writer == null ? null : writer.getBuffer().toString();
		}
		return templateJson;
	}

	private InfoTemplate parseTemplate(JsonParser jsonBuf) {
		InfoTemplate tpl = null;

		try {
			// the template must be a JSON object
			if (!JsonUtils.atObjectStart(jsonBuf))
				return null;

			// tpl is created before the loop, so a parse error part way through returns a partly
			// filled template, not null. Only a non-object input returns null.
			tpl = new InfoTemplate();
			String fieldname;
			// Each pass reads a field name and then steps to its value. skipChildren passes over
			// unknown nested objects or arrays, so their inner fields are not taken for title or
			// content.
			while (jsonBuf.nextToken() != JsonToken.END_OBJECT) {
				fieldname = jsonBuf.getCurrentName();
				jsonBuf.nextToken();

				if ("title".equals(fieldname)) {
					tpl.setTitleTemplate(jsonBuf.getText());
				} else if ("content".equals(fieldname)) {
					tpl.setContentTemplate(jsonBuf.getText());
				} else {
					jsonBuf.skipChildren();
				}
			}
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return tpl;
	}

	/**
	 * Gets the rendering properties of the Graphic object in the layer.
	 * 
	 * @return the renderer
	 */
	@SuppressWarnings("unchecked")
	public Renderer<Graphic> getRenderer() {
		try {
			// A renderer set through setRenderer is returned as is. Without one, the renderer is
			// rebuilt from native JSON on every call and is not cached, so each call yields a new
			// object. setRenderer(null) returns to this native path.
			if (nativeHandle != 0 && renderer == null) {
				JsonParser jsonParser = JsonUtils
						.createParserFromBytes(nativeGetRenderer(nativeHandle));
				return jsonParser == null ? null : (Renderer<Graphic>) JsonUtils
						.readRenderer(jsonParser);
			} else {
				return renderer;
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Sets the rendering properties for the Graphic object in the layer.
	 * 
	 * @param renderer
	 *            the renderer
	 */
	public void setRenderer(Renderer<Graphic> renderer) {
		try {
			this.renderer = renderer;
			if (nativeHandle != 0) {
				String buf = renderer == null ? null : renderer.toJson();
				nativeSetRenderer(nativeHandle, buf);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the Graphic IDs corresponding to the screen location.
	 * 
	 * @param x
	 *            the x screen coordinate
	 * @param y
	 *            the y screen coordinate
	 * @param tolerance
	 *            the tolerance in screen pixels
	 * @return list of Graphic IDs corresponding to the screen location and
	 *         tolerance
	 */
	public int[] getGraphicIDs(float x, float y, int tolerance) {
		return getGraphicIDs(x, y, tolerance, -1);
	}

	/**
	 * Returns the Graphic IDs corresponding to the screen location.
	 * 
	 * @param x
	 *            the x coordinate, in screen units
	 * @param y
	 *            the y coordinate, in screen units
	 * @param tolerance
	 *            the tolerance parameter, in screen units
	 * @param maxCount
	 *            the maximum number of graphics to be returned
	 * @return list of Graphic IDs corresponding to the screen location, or
	 *         null if the layer is not valid
	 */
	public int[] getGraphicIDs(float x, float y, int tolerance, int maxCount) {
		if (nativeHandle == 0)
			return null;

		return nativeGetGraphicsAt(nativeHandle, x, y, tolerance, maxCount);
	}

	public Bitmap createSymbolImage(Symbol symbol, Geometry geometry,
			int width, int height, int color) {
		// Symbol images are drawn by the map surface, so this works only once the layer has been
		// added to a MapView.
		if (mapSurface == null) {
			throw new UnsupportedOperationException(
					"The method is only supported on layers added to MapView.");
		}

		return mapSurface.createSwatch(symbol, geometry, width, height,
				color);
	}

	public Bitmap[] createSymbolImages(Symbol[] symbols, Geometry[] geometries,
			int width, int height, int color) {
		if (mapSurface == null) {
			throw new UnsupportedOperationException(
					"The method is only supported on layers added to MapView.");
		}

		return mapSurface.createSwatches(symbols, geometries, width,
				height, color);
	}

	/**
	 * @return the minDrawOrder
	 */
	public int getMinDrawOrder() {
		return minDrawOrder;
	}

	/**
	 * @return the maxDrawOrder
	 */
	public int getMaxDrawOrder() {
		return maxDrawOrder;
	}

	/**
	 * Gets the drawOrder of a graphic with given id.
	 * 
	 * @param gid
	 *            id of the graphic
	 * @return the draw order of the graphic, or the minimum draw order if the
	 *         layer is not valid
	 */
	public int getDrawOrder(int gid) {
		// Without a native handle this returns the layer's minimum draw order, not a per-graphic
		// value.
		return nativeHandle != 0 ? nativeGetDrawOrder(nativeHandle, gid)
				: this.minDrawOrder;
	}

	/**
	 * Brings a graphic to the front of overlapped Graphics in a layer.
	 * 
	 * @param gid
	 *            graphic ID
	 */
	public void bringToFront(int gid) {
		// update the graphic with drawOrder
		updateGraphic(gid,
				this.maxDrawOrder == Integer.MAX_VALUE ? this.maxDrawOrder
						: this.maxDrawOrder + 1);

	}

	/**
	 * Sends a graphic to the back of overlapped Graphics in a layer.
	 * 
	 * @param gid
	 *            graphic ID
	 */
	public void sendToBack(int gid) {
		// update the graphic with drawOrder
		updateGraphic(gid,
				this.minDrawOrder == Integer.MIN_VALUE ? this.minDrawOrder
						: this.minDrawOrder - 1);
	}

	/**
	 * Clears all selection.
	 */
	public void clearSelection() {
		if (nativeHandle != 0) {
			nativeRemoveAllSelection(nativeHandle);
		}
	}

	/**
	 * Gets graphic IDs from all the selected graphics.
	 * 
	 * @return an array of graphic IDs
	 */
	public int[] getSelectionIDs() {
		if (nativeHandle != 0) {
			int[] selIDs = nativeGetSelectionIDs(nativeHandle);
			// The native array is sorted in place into ascending order. null is returned as is.
			if (selIDs != null) {
				// return the IDs in ascending order
				Arrays.sort(selIDs);
			}
			return selIDs;
		} else {
			return null;
		}
	}

	void selectGraphics(int[] graphicIDs, boolean merge) {
		if (nativeHandle != 0 && graphicIDs != null) {
			nativeSetSelectionIDs(nativeHandle, graphicIDs, merge);
		}
	}

	/**
	 * This method sets selection on graphics specified by their IDs.
	 * 
	 * @param graphicIDs
	 *            array of graphic IDs
	 * @param isSelect
	 *            true means select operation, and false otherwise.
	 */
	public void setSelectedGraphics(int[] graphicIDs, boolean isSelect) {
		if (isSelect) {
			// Selecting passes merge as true, so the new IDs are added to the current selection.
			// Deselecting removes the IDs one at a time.
			selectGraphics(graphicIDs, isSelect);
		} else {
			if (nativeHandle != 0 && graphicIDs != null) {
				for (int gid : graphicIDs) {
					nativeUnselectGraphic(nativeHandle, gid);
				}
			}
		}
	}

	/**
	 * Unselect a graphic from graphic layer.
	 * 
	 * @param graphicID
	 *            the graphic ID
	 */
	void unselectGraphic(int graphicID) {
		if (nativeHandle != 0) {
			nativeUnselectGraphic(nativeHandle, graphicID);
		}
	}

	/**
	 * Gets selection color for draw selected graphics
	 * 
	 * @return the color
	 */
	public int getSelectionColor() {
		// Colors are converted between Android int colors and the native format. 0 is returned
		// when there is no handle.
		return nativeHandle != 0 ? MapUtils
				.fromEsriColor(nativeGetSelectionColor(nativeHandle)) : 0;
	}

	/**
	 * Sets selection color for draw selected graphics
	 * 
	 * @param color
	 *            the selection color
	 */
	public void setSelectionColor(int color) {
		if (nativeHandle != 0) {
			nativeSetSelectionColor(nativeHandle, MapUtils.toEsriColor(color));
		}
	}

	/**
	 * Return if specific graphic is selected
	 * 
	 * @param graphicID
	 *            the graphic ID
	 * @return true if the graphic is selected
	 */
	public boolean isGraphicSelected(int graphicID) {
		return nativeHandle != 0 ? nativeIsGraphicSelected(nativeHandle,
				graphicID) : false;
	}

	/**
	 * Updates draw order range.
	 * 
	 * @param drawOrder
	 *            draw order to be compared to the range to see if the range
	 *            needs to be expanded
	 */
	private void expandDrawOrderRange(int drawOrder) {
		// The range only ever widens. No code in this class narrows it, so removeGraphic and
		// removeAll leave the old extremes in place.
		if (drawOrder < minDrawOrder) {
			minDrawOrder = drawOrder;
		}

		if (drawOrder > maxDrawOrder) {
			maxDrawOrder = drawOrder;
		}
	}

	/**
	 * Creates PopupInfo based on the given Graphic.
	 * 
	 * @param grphc
	 *            The graphic used to generate the PopupInfo
	 */
	public PopupInfo createPopupInfo(Graphic grphc) {
		// The popup takes the layer title and the layer's min and max scale, not values from the
		// graphic.
		PopupInfo pInfo = new PopupInfo(grphc);
		pInfo.setTitle(getTitle());
		pInfo.setMaxScale(getMaxScale());
		pInfo.setMinScale(getMinScale());
		return pInfo;
	}

	// ----------------------- Native methods ---------------------------------

	native String nativeGetInfoTemplate(long handle, int gid);

	native long nativeCreateLayer();

	native int nativeGetNumberOfGraphics(long handle);

	native int[] nativeGetGraphics(long handle);

	native int nativeGetDrawOrder(long handle, int gid);

	native byte[] nativeGetGeometry(long handle, int gid);

	native boolean nativeSetSelectionIDs(long handle, int[] graphicIDs,
			boolean merge);

	native int nativeAddGraphic(long handle, String symbolBuffer,
			byte[] geomBuffer, String templBuffer, String attrBilBuffer,
			int drawOrder);

	/**
	 * The symbol, shape, template, attribute and draw order arrays are parallel: slot i of each
	 * describes the same graphic.
	 */
	native int[] nativeAddGraphics(long handle, ByteBuffer[] symBufs,
			byte[][] geomBufs, ByteBuffer[] TemplateBufs,
			ByteBuffer[] attrBufs, int[] drawOrders);

	native void nativeUpdateGraphicAttributes(long handle, int gid,
			String attrBilBuff);

	native void nativeUpdateGraphicsDrawOrder(long handle, int[] gids,
			int[] drawOrder);

	native void nativeInitialize(long handle, String sr, int srid,
			double left, double bottom, double right, double top);

	native void nativeMoveGraphic(long handle, int gid, double x, double y);

	native void nativeRemoveAll(long handle);

	native String nativeGetSymbol(long handle, int uid);

	native String nativeGetAttributes(long handle, int uid);

	native void nativeRemoveGraphicById(long handle, int gid);

	native void nativeUpdateGraphic(long handle, int gid, String symbol,
			byte[] geom, String templ, String attr, int drawOrder);

	native void nativeUpdateGraphicSymbol(long handle, int gid, String symbol);

	native void nativeUpdateGraphicGeometry(long handle, int gid, byte[] geom);

	native void nativeUpdateGraphicInfoTemplate(long handle, int gid,
			String templ);

	native void nativeSetGraphicVisible(long handle, int gid, boolean visible);

	native int[] nativeGetGraphicsAt(long handle, double x, double y,
			int tolerance, int maxcount);

	native byte[] nativeGetRenderer(long handle);

	native boolean nativeSetRenderer(long handle, String render);

	native boolean nativeRemoveAllSelection(long handle);

	native int[] nativeGetSelectionIDs(long handle);

	native void nativeSetSelectionColor(long handle, int color);

	native int nativeGetSelectionColor(long handle);

	native boolean nativeIsGraphicSelected(long handle, int graphicID);

	native boolean nativeUnselectGraphic(long handle, int graphicID);

}

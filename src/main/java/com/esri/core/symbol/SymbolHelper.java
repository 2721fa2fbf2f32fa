/*
 * Builds a Symbol from a JSON object read from a Jackson parser, choosing the concrete class by
 * the object's "type" field. Every failure is printed and swallowed, so the caller gets null when
 * the parser is not at an object start, the type is missing or unrecognised, or a constructor
 * throws.
 */
package com.esri.core.symbol;

import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.EsriServiceException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;

/**
 * A class to help create symbol objects from JSON representation.
 */

public class SymbolHelper {

	public static Symbol createSymbol(JsonParser parser) {

		Symbol symbol = null;

		try {
			// This throw lands in the catch below, so a parser not at an object start only ever
			// produces a null result.
			if (!JsonUtils.atObjectStart(parser))
				throw new EsriServiceException("This symbol cannot be parsed.");
			JsonNode root = JsonUtils.readTree(parser);
			JsonNode jsonNode = null;
			if ((jsonNode = root.get("type")) != null) {
				String value = jsonNode.getTextValue();
				if (value != null) {
					if (PictureMarkerSymbol.TYPE.equals(value)) {
						symbol = new PictureMarkerSymbol(root);
					} else if ("esriSFS".equals(value)) {
						symbol = new SimpleFillSymbol(root);
					} else if ("esriSLS".equals(value)) {
						symbol = new SimpleLineSymbol(root);
					} else if ("esriSMS".equals(value)) {
						symbol = new SimpleMarkerSymbol(root);
					} else if ("esriTS".equals(value)) {
						symbol = new TextSymbol(root);
					} else if ("esriMultiPartCIMSymbol".equals(value)) {
						symbol = new MultiLayerSymbol(root);
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return symbol;
	}

}

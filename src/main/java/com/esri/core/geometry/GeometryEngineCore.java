/*
 * Bridges Java geometries to native geometry routines. Most operations export their inputs to Esri
 * shape byte arrays, call a static native method and import the returned bytes back into a
 * Geometry. An optional SpatialReference travels to the native side as a wkid and well-known text
 * pair, which default to -1 and null when absent. Shape buffers are produced only by
 * exportToEsriShape and read back only through importFromEsriShape, both using operators from the
 * shared OperatorFactoryLocal. A null native result becomes a null Java result rather than an
 * exception.
 */
package com.esri.core.geometry;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import org.codehaus.jackson.JsonParser;

class GeometryEngineCore {
	/**
	 * Fetched once at class initialization and shared by every import and export. Each call looks
	 * up its operator by Operator.Type and casts it to the concrete operator class.
	 */
	private static OperatorFactoryLocal operatorFactory = OperatorFactoryLocal.getInstance();

	public static final Geometry project(Geometry inputGeometry,
			SpatialReference inputSR, SpatialReference outputSR) {
		Geometry geom = null;
		double[] precoordpt = null;
		byte[] projectedArray = null;
		// without both spatial references the input is returned unchanged
		if (inputSR == null || outputSR == null) {
			return inputGeometry;
		}

		// Points and envelopes skip the shape round trip and pass raw coordinates. The native
		// array must hold exactly two values for a point, or four for an envelope (min corner,
		// then max corner); otherwise null is returned.
		if (inputGeometry.getType().equals(Geometry.Type.Point)) {
			Point pt = (Point) inputGeometry;
			precoordpt = nativeProjectPoint(pt.getX(), pt.getY(),
					inputSR.getID(), inputSR.getText(), outputSR.getID(),
					outputSR.getText());

			if (precoordpt != null && precoordpt.length == 2)
				geom = new Point(precoordpt[0], precoordpt[1]);

			return geom;
		} else if (inputGeometry.getType().equals(Geometry.Type.Envelope)) {		
			Envelope env = (Envelope) inputGeometry;		
			precoordpt = nativeProjectEnvelope(env.getXMin(), env.getYMin(), env.getXMax(), env.getYMax(), inputSR.getID(),
					inputSR.getText(), outputSR.getID(), outputSR.getText());
			if(precoordpt != null && precoordpt.length == 4)
				geom = new Envelope(precoordpt[0], precoordpt[1], precoordpt[2], precoordpt[3]);	
			
			return geom;
		}

		// Other types go through shape bytes and are re-imported with the input's own type
		// requested. A null native result yields null.
		projectedArray = nativeProject(exportToEsriShape(inputGeometry),
				inputSR.getID(), inputSR.getText(), outputSR.getID(),
				outputSR.getText());
		
		if (projectedArray != null)
			geom = importFromEsriShape(projectedArray, inputGeometry.getType());

		return geom;
	}

	public static final Point projectPoint(double x, double y,
			SpatialReference outputSR) {
		Point geom = null;
		double[] precoordpt = null;

		// With no target reference, the coordinates are copied into a new Point untouched; for
		// example, (10, 20) stays (10, 20).
		if (outputSR == null) {
			geom = new Point(x, y);

			return geom;
		} else {
			// input coordinates are taken as wkid 4326
			precoordpt = nativeProjectPoint(x, y, 4326, null,
					outputSR.getID(), outputSR.getText());
			if (precoordpt != null && precoordpt.length == 2)
				geom = new Point(precoordpt[0], precoordpt[1]);

			return geom;
		}
	}

	/**
	 * The parser's content is first serialised back to a JSON string by jsonText, then imported
	 * without a requested geometry type.
	 */
	public static final MapGeometry importFromJson(JsonParser json) {
		return ((OperatorImportFromJson) operatorFactory
				.getOperator(Operator.Type.ImportFromJson))
				.execute(Geometry.Type.Unknown, jsonText(json));
	}

	// The jar's importer reads JSON text, not an org.codehaus parser.
	private static String jsonText(JsonParser json) {
		// Reads the whole JSON tree from the parser's current position and re-serialises it. An
		// IOException is rethrown as GeometryException, keeping only its message.
		try { return new org.codehaus.jackson.map.ObjectMapper().readTree(json).toString(); } catch (java.io.IOException e) { throw new GeometryException(e.getMessage()); }
	}

	@Deprecated
	public static final String exportToJsonWkid(int wkid,
			Geometry inputGeometry) {
		// Only positive wkids become a SpatialReference. For example, 0 or -1 exports the geometry
		// with a null reference.
		return exportToJson(
				wkid > 0 ? SpatialReference.create(wkid) : null,
				inputGeometry);
	}

	public static final String exportToJson(
			SpatialReference spatialReference, Geometry inputGeometry) {
		return ((OperatorExportToJson) operatorFactory
				.getOperator(Operator.Type.ExportToJson)).execute(
				spatialReference, inputGeometry);
	}

	public static final Geometry importFromEsriShape(byte[] esriShapeBuffer,
			Geometry.Type geometryType) {
		// Wraps the array without copying and sets little-endian order before the operator reads
		// it.
		return ((OperatorImportFromESRIShape) operatorFactory
				.getOperator(Operator.Type.ImportFromESRIShape)).execute(
				2,
				geometryType,
				ByteBuffer.wrap(esriShapeBuffer).order(ByteOrder.LITTLE_ENDIAN));
	}

	public static final byte[] exportToEsriShape(Geometry geom) {
		// A null geometry throws here. Every method that exports its inputs therefore rejects null
		// even without a check of its own, as in simplify and geodesicLength.
		if(geom == null)
			throw new IllegalArgumentException();
		
		ByteBuffer esriShape = ((OperatorExportToESRIShape) operatorFactory
				.getOperator(Operator.Type.ExportToESRIShape)).execute(
				64, geom);
		// array() returns the ByteBuffer's backing array itself, and that array is what the native
		// calls receive.
		return esriShape.array();
	}

	public static final Geometry union(Geometry[] inputGeometries,
			SpatialReference sr) {
		if (inputGeometries == null)
			throw new IllegalArgumentException("Input geometries can't be null.");

		int sr_wkid = -1;
		String sr_wkt = null;
		if (sr != null) {
			sr_wkid = sr.getID();
			sr_wkt = sr.getText();
		}

		// One slot per input keeps positions aligned: a null input leaves a null slot rather than
		// shifting later geometries down.
		byte[][] buffers = new byte[inputGeometries.length][];

		for (int i = 0; i < inputGeometries.length; i++) {
			if (inputGeometries[i] != null)
				buffers[i] = exportToEsriShape(inputGeometries[i]);
		}
		byte[] result = nativeUnion(buffers, sr_wkid, sr_wkt);

		Geometry geom = null;

		if (result != null)
			geom = importFromEsriShape(result, Geometry.Type.Unknown);

		return geom;
	}

	public static final Geometry difference(Geometry inputGeometry, Geometry inputGeometry2, SpatialReference sr) {
		if (inputGeometry==null || inputGeometry2==null)
			throw new IllegalArgumentException("Input geometries can't be null.");

		int sr_wkid = -1;
		String sr_wkt = null;
		if (sr != null) {
			sr_wkid = sr.getID();
			sr_wkt = sr.getText();
		}

		byte[] buffer1 = exportToEsriShape(inputGeometry);
		byte[] buffer2 = exportToEsriShape(inputGeometry2);
		
		byte[] result = nativeDifference(buffer1, buffer2, sr_wkid, sr_wkt);

		Geometry geom = null;

		if (result != null)
			geom = importFromEsriShape(result, Geometry.Type.Unknown);

		return geom;
	}

    /**
     * Unlike the other predicates, there is no explicit null check here. A null input still fails
     * inside exportToEsriShape.
     */
    public static final boolean equalGeometries(Geometry inputGeometry1, Geometry inputGeometry2, SpatialReference sr) {   	
        int sr_wkid = -1;
        String sr_wkt = null;
        if (sr != null)
        {
            sr_wkid = sr.getID();
            sr_wkt = sr.getText();
        }

        byte[] buffer1 = exportToEsriShape(inputGeometry1);
        byte[] buffer2 = exportToEsriShape(inputGeometry2);

        return nativeEquals(buffer1, buffer2, sr_wkid, sr_wkt);
    }

	static final Geometry[] intersectAll(Geometry[] inputGeometries, Geometry intersector, SpatialReference sr) {
		if (inputGeometries==null || intersector==null)
			throw new IllegalArgumentException("Input geometries can't be null.");

		int sr_wkid = -1;
		String sr_wkt = null;
		if (sr != null) {
			sr_wkid = sr.getID();
			sr_wkt = sr.getText();
		}

		byte[][] buffers = new byte[inputGeometries.length][];

		for (int i = 0; i < inputGeometries.length; i++) {
			if (inputGeometries[i] != null)
				buffers[i] = exportToEsriShape(inputGeometries[i]);
		}
		// The intersector is exported once and shared with every input buffer in a single native
		// call.
		byte[] intersectorBuffer = exportToEsriShape(intersector);
		byte[][] result = nativeIntersection(buffers, intersectorBuffer,
				sr_wkid, sr_wkt);

		Geometry[] out = null;

		// The output has one slot per native result, and an empty native entry stays null, so
		// indices match the native array. A null native result returns null, not an empty array.
		if (result != null) {
			out = new Geometry[result.length];
			for (int i = 0; i < result.length; i++) {
				byte[] intersectionBuffer = result[i];
				if (intersectionBuffer != null) {
					Geometry intersectionGeom = importFromEsriShape(
							intersectionBuffer, Geometry.Type.Unknown);
					out[i] = intersectionGeom;
				}
			}
		}

		return out;
	}

	public static final Geometry intersect(Geometry inputGeometry,
			Geometry intersector, SpatialReference sr) {
		if (inputGeometry==null || intersector==null)
			throw new IllegalArgumentException("Input geometries can't be null.");

		int sr_wkid = -1;
		String sr_wkt = null;
		if (sr != null) {
			sr_wkid = sr.getID();
			sr_wkt = sr.getText();
		}

		byte[] buffer1 = exportToEsriShape(inputGeometry);
		byte[] buffer2 = exportToEsriShape(intersector);

		byte[] result = nativeIntersection(buffer1, buffer2, sr_wkid, sr_wkt);

		Geometry geom = null;

		if (result != null)
			geom = importFromEsriShape(result, Geometry.Type.Unknown);

		return geom;
	}

	/**
	 * within, contains, crosses and touches all follow one pattern: null check, reference pair,
	 * two exports, then the native boolean returned directly.
	 */
	public static final boolean within(Geometry inputGeometry1, Geometry inputGeometry2, SpatialReference sr) {
		if (inputGeometry1==null || inputGeometry2==null)
			throw new IllegalArgumentException("Input geometries can't be null.");

		int sr_wkid = -1;
		String sr_wkt = null;
		if (sr != null) {
			sr_wkid = sr.getID();
			sr_wkt = sr.getText();
		}

		byte[] buffer1 = exportToEsriShape(inputGeometry1);
		byte[] buffer2 = exportToEsriShape(inputGeometry2);

		return nativeWithin(buffer1, buffer2, sr_wkid, sr_wkt);
	}

    public static final boolean contains(Geometry inputGeometry1, Geometry inputGeometry2, SpatialReference sr) {
    	if (inputGeometry1==null || inputGeometry2==null)
			throw new IllegalArgumentException("Input geometries can't be null.");
    	
		int sr_wkid = -1;
		String sr_wkt = null;
		if (sr != null) {
			sr_wkid = sr.getID();
			sr_wkt = sr.getText();
		}

		byte[] buffer1 = exportToEsriShape(inputGeometry1);
		byte[] buffer2 = exportToEsriShape(inputGeometry2);

		return nativeContains(buffer1, buffer2, sr_wkid, sr_wkt);
	}

	public static final boolean crosses(Geometry inputGeometry1, Geometry inputGeometry2, SpatialReference sr) {
		if (inputGeometry1==null || inputGeometry2==null)
			throw new IllegalArgumentException("Input geometries can't be null.");
		
		int sr_wkid = -1;
		String sr_wkt = null;
		if (sr != null) {
			sr_wkid = sr.getID();
			sr_wkt = sr.getText();
		}

		byte[] buffer1 = exportToEsriShape(inputGeometry1);
		byte[] buffer2 = exportToEsriShape(inputGeometry2);
		return nativeCrosses(buffer1, buffer2, sr_wkid, sr_wkt);
	}

	public static final boolean touches(Geometry inputGeometry1, Geometry inputGeometry2, SpatialReference sr) {
		if (inputGeometry1==null || inputGeometry2==null)
			throw new IllegalArgumentException("Input geometries can't be null.");

		int sr_wkid = -1;
		String sr_wkt = null;
		if (sr != null) {
			sr_wkid = sr.getID();
			sr_wkt = sr.getText();
		}

		byte[] buffer1 = exportToEsriShape(inputGeometry1);
		byte[] buffer2 = exportToEsriShape(inputGeometry2);

		return nativeTouches(buffer1, buffer2, sr_wkid, sr_wkt);
	}

	public static final double distance(Geometry inputGeometry1, Geometry inputGeometry2, SpatialReference sr) {
		if (inputGeometry1==null || inputGeometry2==null)
			throw new IllegalArgumentException("Input geometries can't be null.");

		int sr_wkid = -1;
		String sr_wkt = null;
		if (sr != null) {
			sr_wkid = sr.getID();
			sr_wkt = sr.getText();
		}

		byte[] buffer1 = exportToEsriShape(inputGeometry1);
		byte[] buffer2 = exportToEsriShape(inputGeometry2);

		// The native distance is returned as is; no unit conversion is applied here.
		return nativeDistance(buffer1, buffer2, sr_wkid, sr_wkt);
	}

	public static final Geometry clip(Geometry inputGeometry,
			Envelope inputClipCurve, SpatialReference sr) {
		// A null geometry, a null clip envelope or an empty one skips the native call and returns
		// inputGeometry as given. A null input therefore yields null here instead of an exception.
		if (inputGeometry == null || inputClipCurve == null || inputClipCurve.isEmpty())
			return inputGeometry;

		int sr_wkid = -1;
		String sr_wkt = null;
		if (sr != null) {
			sr_wkid = sr.getID();
			sr_wkt =sr.getText();
		}

		byte[] buffer1 = exportToEsriShape(inputGeometry);
		// Only the envelope's four corner coordinates are sent, not a shape buffer.
		byte[] result = nativeClip(buffer1, inputClipCurve.getXMin(),
				inputClipCurve.getYMin(), inputClipCurve.getXMax(),
				inputClipCurve.getYMax(), sr_wkid, sr_wkt);
		Geometry geom = null;

		if (result != null)
			geom = importFromEsriShape(result, Geometry.Type.Unknown);

		return geom;
	}

	public static final Polygon[] buffer(Geometry[] inputGeometries,
			SpatialReference sr_geom, double[] bufferDistances, Unit unit,
			boolean toUnionResults) {
		// Distances are rescaled when the caller's unit differs by ID from the reference's unit
		// but has the same unit type. For example, a 2 kilometre distance against a metre-based
		// reference reaches the native call as 2000. A mismatched unit type, or any unit with a
		// null reference, throws IllegalArgumentException. With a null unit, the distances are
		// used as given.
		if (sr_geom != null) {
			Unit sr_units = Unit.of(sr_geom);
			if (unit != null && sr_units.getID() != unit.getID()) {
				if (sr_units.getUnitType() == unit.getUnitType()) {
					// The converted values go into a new array, so the caller's bufferDistances
					// array is left unchanged.
					double[] newBufferDistance = new double[bufferDistances.length];
					Unit.convertUnits(bufferDistances,
							bufferDistances.length, unit, sr_units,
							newBufferDistance);
					bufferDistances = newBufferDistance;
				} else
					throw new IllegalArgumentException();
			}
		} else if (unit != null)
			throw new IllegalArgumentException();

		int sr_wkid = -1;
		String sr_wkt = null;
		if (sr_geom != null) {
			sr_wkid = sr_geom.getID();
			sr_wkt = sr_geom.getText();
		}

		byte[][] buffers = new byte[inputGeometries.length][];

		for (int i = 0; i < inputGeometries.length; i++) {
			if (inputGeometries[i] != null)
				buffers[i] = exportToEsriShape(inputGeometries[i]);
		}
		byte[][] result = nativeBuffer(buffers, sr_wkid, sr_wkt,
				bufferDistances, toUnionResults);

		ArrayList<Polygon> out = null;

		if (result != null) {
			out = new ArrayList<Polygon>();
			// Null native entries are dropped, so the output can be shorter than the input and its
			// indices need not match inputGeometries. A null native result returns null, not an
			// empty array.
			for (int i = 0; i < result.length; i++) {
				byte[] buffer = result[i];
				if (buffer != null) {
					Polygon polygon = (Polygon) importFromEsriShape(buffer,
							Geometry.Type.Polygon);
					out.add(polygon);
				}
			}
		}

		return out != null ? out.toArray(new Polygon[0]) : null;
	}

	public static final Polygon buffer(Geometry inputGeometry,
			SpatialReference sr, double bufferDistance, Unit unit) {
		// Follows the same unit rules as the array overload, except that a unit-type mismatch
		// throws GeometryException with a message.
		if (sr != null) {
			Unit sr_units = Unit.of(sr);

			if (unit != null && sr_units.getID() != unit.getID()) {
				if (sr_units.getUnitType() == unit.getUnitType()) {
					bufferDistance = Unit.convertUnits(bufferDistance,
							unit, sr_units);
				} else {

					throw new GeometryException(
							"The input unit and the spatial reference unit are not of the same unit type. ie Linear vs. Angular");
				}
			}
		} else if (unit != null)
			throw new IllegalArgumentException();

		int sr_wkid = -1;
		String sr_wkt = null;
		if (sr != null) {
			sr_wkid = sr.getID();
			sr_wkt = sr.getText();
		}

		byte[] buffer1 = exportToEsriShape(inputGeometry);

		byte[] result = nativeBuffer(buffer1, sr_wkid, sr_wkt, bufferDistance);

		Polygon geom = null;
		if (result != null)
			geom = (Polygon) importFromEsriShape(result, Geometry.Type.Polygon);

		return geom;
	}

	public static final Proximity2DResult getNearestCoordinate(
			Geometry inputGeometry, Point inputPoint, boolean bTestPolygonInterior) {
		if (inputGeometry == null || inputPoint == null)
			throw new IllegalArgumentException("Input geometries can't be null.");

		byte[] buffer = exportToEsriShape(inputGeometry);
		double[] nativeResult = nativeGetNearestCoordinate(buffer,
				inputPoint.getX(), inputPoint.getY(), bTestPolygonInterior);
		Proximity2DResult result = null;

		// The native answer must be exactly four values: x, y, a value truncated to int by the
		// cast (for example, 3.0 becomes 3) and a fourth double, all passed to _setParams. Any
		// other length yields null.
		if (nativeResult != null && nativeResult.length == 4) {
			result = new Proximity2DResult();
			double x = nativeResult[0];
			double y = nativeResult[1];
			result._setParams(x, y, (int) nativeResult[2], nativeResult[3]);
		}

		return result;
	}

	public static final Proximity2DResult getNearestVertex(Geometry inputGeometry, Point inputPoint) {
		if (inputGeometry == null || inputPoint == null)
			throw new IllegalArgumentException("Input geometries can't be null.");

		byte[] buffer = exportToEsriShape(inputGeometry);
		double[] nativeResult = nativeGetNearestVertex(buffer,
				inputPoint.getX(), inputPoint.getY());
		Proximity2DResult result = null;
		// Uses the same four-value layout and null rule as getNearestCoordinate.
		if (nativeResult != null && nativeResult.length == 4) {
			result = new Proximity2DResult();
			result._setParams(nativeResult[0], nativeResult[1], (int) nativeResult[2], nativeResult[3]); 
		}
			
		return result;
	}

	public static final Proximity2DResult[] getNearestVertices(
			Geometry inputGeometry, Point inputPoint, double searchRadius,
			int maxVertexCountToReturn) {
		if (inputGeometry == null || inputPoint == null)
			throw new IllegalArgumentException("Input geometries can't be null.");

		byte[] buffer = exportToEsriShape(inputGeometry);
		double[][] nativeResult = nativeGetNearestVertices(buffer,
				inputPoint.getX(), inputPoint.getY(),
				searchRadius, maxVertexCountToReturn);
		Proximity2DResult[] result = null;
		
		// count advances for every native entry, so a malformed entry leaves a null slot. The
		// array length always equals the native result's length.
		if (nativeResult != null) {
			result = new Proximity2DResult[nativeResult.length];
			int count = 0;
			for (double[] nativeResultDouble : nativeResult) {
				Proximity2DResult partialResult = null;
				if(nativeResultDouble!=null && nativeResultDouble.length==4)
				{
					partialResult = new Proximity2DResult();
					partialResult._setParams(nativeResultDouble[0], nativeResultDouble[1], (int) nativeResultDouble[2], nativeResultDouble[3]);
				}
				
				result[count++] = partialResult;
			}
		}

		return result;
	}

	public static final Geometry simplify(Geometry inputGeometry,
			SpatialReference sr) {
		int sr_wkid = -1;
		String sr_wkt = null;
		if (sr != null) {
			sr_wkid = sr.getID();
			sr_wkt =sr.getText();
		}
		byte[] buffer1 = exportToEsriShape(inputGeometry);

		byte[] result = nativeSimplify(buffer1, sr_wkid, sr_wkt);

		Geometry geom = null;

		if (result != null)
			geom = importFromEsriShape(result, Geometry.Type.Unknown);

		return geom;
	}

	static boolean isSimpleAsFeature(Geometry inputGeometry, SpatialReference sr) {
		if (inputGeometry==null)
			throw new IllegalArgumentException("Input geometry can't be null.");

		int sr_wkid = -1;
		String sr_wkt = null;
		if (sr != null) {
			sr_wkid = sr.getID();
			sr_wkt = sr.getText();
		}

		byte[] buffer1 = exportToEsriShape(inputGeometry);
		return nativeIsSimpleAsFeature(buffer1, sr_wkid, sr_wkt);
	}
    
    public static final double geodesicLength(Geometry inputGeometry,	SpatialReference	sr, LinearUnit	linearUnit)	
    {
		
    	int sr_wkid = -1;
		String sr_wkt = null;
		if (sr != null) {
			sr_wkid = sr.getID();
			sr_wkt =sr.getText();
		}
		
		// The native result is treated as metres. It is converted with
		// linearUnit.convertFromMeters when a unit is given and returned unchanged otherwise.
		double result = nativeGeodeticLength(exportToEsriShape(inputGeometry),sr_wkid, sr_wkt,0);
		
		if(linearUnit != null){
			return linearUnit.convertFromMeters(result);
		}
		
		return result;
    }

	// native methods
	static native byte[] nativeSimplify(byte[] inputGeometry, int wkid, String wkt);

	static native byte[] nativeUnion(byte[][] inputGeometries, int wkid, String wkt);
	
	static native byte[] nativeDifference(byte[] inputGeometry, byte[] secondInputGeometry, int wkid, String wkt);
	
    static native boolean nativeEquals(byte[] inputGeometry1, byte[] inputGeometry2, int wkid, String wkt);

	static native double nativeGeodeticLength(byte[] inputGeometry, int wkid, String wkt, int linearUnit);	
	
	/**
	 * This overload serves intersectAll with one result per input buffer. The single-buffer
	 * overload below serves intersect.
	 */
	static native byte[][] nativeIntersection(byte[][] inputGeometries, byte[] cutter, int wkid, String wkt);

	static native byte[] nativeIntersection(byte[] inputGeometry, byte[] cutter, int wkid, String wkt);

	static native boolean nativeWithin(byte[] inputGeometry, byte[] cutter, int wkid, String wkt);

	static native boolean nativeContains(byte[] inputGeometry, byte[] cutter, int wkid, String wkt);

	static native boolean nativeCrosses(byte[] inputGeometry, byte[] cutter, int wkid, String wkt);

	static native boolean nativeTouches(byte[] inputGeometry, byte[] cutter, int wkid, String wkt);

	static native boolean nativeIsSimpleAsFeature(byte[] inputGeometry, int wkid, String wkt);

	static native double[] nativeGetNearestCoordinate(byte[] inputGeometry, double x, double y, boolean bTestPolygonInterior);

	static native double[] nativeGetNearestVertex(byte[] inputGeometry, double x, double y);

	static native double[][] nativeGetNearestVertices(byte[] inputGeometry, double x, double y, double searchRadius, int n);

	static native byte[] nativeClip(byte[] inputGeometry, double cxmin, double cymin, double cxmax, double cymax, int wkid, String wkt);

	static native double nativeDistance(byte[] inputGeometry, byte[] cutter, int wkid, String wkt);

	static native double[] nativeProjectPoint(double srcX, double srcY, int wkid1, String wkt1, int wkid2, String wkt2);
	
	static native double[] nativeProjectEnvelope(double srcXMin, double srcYMin, double srcXMax, double srcYMax, int wkid1, String wkt1, int wkid2, String wkt2);
	
	static native byte[] nativeProject(byte[] src, int wkid1, String wkt1, int wkid2, String wkt2);

	/**
	 * This array form serves the buffer overload over many geometries, receiving toUnionResults as
	 * unionInputGeometries. The single form below serves the one-geometry overload.
	 */
	static native byte[][] nativeBuffer(byte[][] inputGeometries, int wkid,
			String wkt, double[] bufferDistances, boolean unionInputGeometries);

	static native byte[] nativeBuffer(byte[] inputGeometry, int wkid,
			String wkt, double bufferDistance);
}

/*
 * Offers a public static facade for projection, JSON and Esri shape conversion, overlay
 * operations, spatial predicates, distance, buffering, nearest-point queries, simplification and
 * geodesic length. Each method forwards its arguments unchanged to the GeometryEngineCore method
 * of the same purpose and returns that result, sometimes after a cast. The static initializer
 * calls initializeEngine once, when the class is first initialized, so engine set-up happens
 * before any of these methods can run.
 */
package com.esri.core.geometry;

import org.codehaus.jackson.JsonParser;

public class GeometryEngine {

	static {
		// Runs during class initialization, so the first call to any static method here triggers
		// initializeEngine before the method body executes.
		initializeEngine();
	}

	/**
	 * If either reference is null, the core returns inputGeometry itself. A native answer of the
	 * wrong shape yields null.
	 */
	public static Geometry project(Geometry inputGeometry,
			SpatialReference inputSR, SpatialReference outputSR) {

		return GeometryEngineCore.project(inputGeometry, inputSR, outputSR);
	}

	/**
	 * Projects x and y from a fixed source reference chosen by the core into outputSR. A null
	 * outputSR returns a new Point with the same coordinates.
	 */
	public static Point project(double x, double y, SpatialReference outputSR) {

		return GeometryEngineCore.projectPoint(x, y, outputSR);
	}

	public static MapGeometry jsonToGeometry(JsonParser json) {
		return GeometryEngineCore.importFromJson(json);
	}

	/**
	 * @deprecated Use the geometryToJson(SpatialReference spatialReference,
	 *             Geometry inputGeometry) method.
	 */
	@Deprecated
	public static String geometryToJson(int wkid, Geometry inputGeometry) {
		// A wkid of zero or less is exported with no spatial reference. A positive one is turned
		// into a SpatialReference first.
		return GeometryEngineCore.exportToJsonWkid(wkid, inputGeometry);
	}

	public static String geometryToJson(SpatialReference spatialReference,
			Geometry inputGeometry) {

		return GeometryEngineCore.exportToJson(spatialReference, inputGeometry);
	}

	public static Geometry geometryFromEsriShape(byte[] esriShapeBuffer,
			Geometry.Type geometryType) {

		return GeometryEngineCore.importFromEsriShape(esriShapeBuffer, geometryType);
	}

	public static byte[] geometryToEsriShape(Geometry inputGeometry) {

		return GeometryEngineCore.exportToEsriShape(inputGeometry);

	}

	public static Geometry union(Geometry[] inputGeometries,
			SpatialReference sr) {

		return GeometryEngineCore.union(inputGeometries, sr);
	}

	public static Geometry difference(Geometry inputGeometry,
			Geometry substractor, SpatialReference sr) {

		inputGeometry = GeometryEngineCore.difference(inputGeometry, substractor, sr);

		return inputGeometry;
	}

	public static boolean equals(Geometry inputGeometry1,
			Geometry inputGeometry2, SpatialReference sr) {

		return GeometryEngineCore.equalGeometries(inputGeometry1, inputGeometry2, sr);
	}

	/**
	 * Package-private. Intersects every input with one intersector and returns one slot per native
	 * result; slots the native layer leaves empty stay null.
	 */
	static Geometry[] intersectAll(Geometry[] inputGeometries, Geometry intersector, SpatialReference sr) {
		return GeometryEngineCore.intersectAll(inputGeometries, intersector, sr);
	}

	public static Geometry intersect(Geometry inputGeometry,
			Geometry intersector, SpatialReference sr) {

		inputGeometry = GeometryEngineCore.intersect(inputGeometry, intersector, sr);

		return inputGeometry;
	}

	public static boolean within(Geometry inputGeometry1,
			Geometry inputGeometry2, SpatialReference sr) {

		return GeometryEngineCore.within(inputGeometry1, inputGeometry2, sr);
	}

	public static boolean contains(Geometry inputGeometry1,
			Geometry inputGeometry2, SpatialReference sr) {
		return GeometryEngineCore.contains(inputGeometry1, inputGeometry2, sr);
	}

	public static boolean crosses(Geometry inputGeometry1,
			Geometry inputGeometry2, SpatialReference sr) {
		return GeometryEngineCore.crosses(inputGeometry1, inputGeometry2, sr);
	}

	public static boolean touches(Geometry inputGeometry1,
			Geometry inputGeometry2, SpatialReference sr) {

		return GeometryEngineCore.touches(inputGeometry1, inputGeometry2, sr);
	}

	public static double distance(Geometry inputGeometry1,
			Geometry inputGeometry2, SpatialReference sr) {
		return GeometryEngineCore.distance(inputGeometry1, inputGeometry2, sr);
	}

	public static Geometry clip(Geometry inputGeometry,
			Envelope inputClipCurve, SpatialReference sr) {

		inputGeometry = GeometryEngineCore.clip(inputGeometry, inputClipCurve, sr);

		return inputGeometry;
	}

	public static Polygon[] buffer(Geometry[] inputGeometries,
			SpatialReference sr_geom, double[] bufferDistances, Unit unit,
			boolean toUnionResults) {

		inputGeometries = GeometryEngineCore.buffer(inputGeometries, sr_geom,
				bufferDistances, unit, toUnionResults);

		// The cast holds because the core builds its array with toArray(new Polygon[0]), so the
		// runtime type is Polygon[]. A null result casts to null.
		return (Polygon[]) inputGeometries;
	}

	public static Polygon buffer(Geometry inputGeometry, SpatialReference sr,
			double bufferDistance, Unit unit) {

		inputGeometry = GeometryEngineCore
				.buffer(inputGeometry, sr, bufferDistance, unit);

		// A unit whose type differs from the reference's unit type throws GeometryException. A
		// unit given with a null reference throws IllegalArgumentException.
		return (Polygon) inputGeometry;
	}

	public static Proximity2DResult getNearestCoordinate(
			Geometry inputGeometry, Point inputPoint, boolean bTestPolygonInterior) {
		return GeometryEngineCore.getNearestCoordinate(inputGeometry,
				inputPoint, bTestPolygonInterior);
	}

	public static Proximity2DResult getNearestVertex(Geometry inputGeometry,
			Point inputPoint) {

		return GeometryEngineCore.getNearestVertex(inputGeometry, inputPoint);
	}

	public static Proximity2DResult[] getNearestVertices(
			Geometry inputGeometry, Point inputPoint, double searchRadius,
			int maxVertexCountToReturn) {

		return GeometryEngineCore.getNearestVertices(inputGeometry, inputPoint,
				searchRadius, maxVertexCountToReturn);
	}

	public static Geometry simplify(Geometry inputGeometry, SpatialReference sr) {

		inputGeometry = GeometryEngineCore.simplify(inputGeometry, sr);

		return inputGeometry;
	}

	static boolean isSimpleAsFeature(Geometry inputGeometry, SpatialReference sr) {

		return GeometryEngineCore.isSimpleAsFeature(inputGeometry, sr);

	}

	/**
	 * The core treats the native length as metres and converts it to linearUnit only when
	 * linearUnit is non-null.
	 */
	public static double geodesicLength(Geometry inputGeometry, SpatialReference sr, LinearUnit linearUnit) {
		return GeometryEngineCore.geodesicLength(inputGeometry, sr, linearUnit);
	}

	static volatile boolean initialized = false;

	static final void initializeEngine() {
		com.esri.core.internal.util.EngineInitializer.getInstance().initialize();
	}
}

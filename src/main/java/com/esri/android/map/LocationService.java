package com.esri.android.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.geometry.Unit;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.MarkerSymbol;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.SimpleFillSymbol;
import com.esri.core.symbol.SimpleLineSymbol;
import com.esri.core.symbol.Symbol;
import com.esri.core.symbol.TextSymbol;

public class LocationService {

	static final int RED_COLOR = 0xFFFF0000;
	static final int ACCURACY_FILL_COLOR = Color.argb(88, 139, 195, 226);
	static final int ACCURACY_OUTLINE_COLOR = Color.argb(255,139, 195, 226);

	GpsLayer gpsLayer;

	LocationService(MapView mapView) {
		gpsLayer = new GpsLayer(mapView);
	}

	/**
	 * Starts listening for GPS/Network updates.
	 */
	public void start() {
		gpsLayer.createMainHandler();
	}

	/**
	 * Pauses listening for GPS/Network updates.
	 */
	public void pause() {
		gpsLayer.pauseUpdates();
	}

	/**
	 * Resumes listening for GPS/Network updates.
	 */
	public void resume() {
		gpsLayer.resumeUpdates();
	}

	/**
	 * Stops listening for GPS/Network updates.
	 */
	public void stop() {
		gpsLayer.stopUpdates();
	}

	/**
	 * Registers a debug view (TextView) for displaying debug output.
	 * @param textView TextView to attach to
	 */
	public void registerDebugView(TextView textView) {
		gpsLayer.setDebugView(textView);
	}

	/**
	 * Returns the last known location of the device.
	 * @return last known {@link Location}
	 */
	public Location getLocation() {
		return gpsLayer.copyLastLocation();
	}

	/**
	 * Returns the last known map location of the device.
	 * @return last known {@link Point}
	 */
	public Point getPoint() {
		return gpsLayer.getPoint();
	}

	/**
	 * Returns the current symbol
	 * @return {@link Symbol}
	 */
	public Symbol getSymbol() {
		return gpsLayer.getCurrentSymbol();
	}

	/**
	 * Determines if bearing is turned on or not
	 * @return true if bearing on
	 */
	public boolean isBearingOn() {
		return gpsLayer.isBearingOn();
	}

	/**
	 * Determines if listening for GPS/Network updates is on.
	 * @return true if listening for updates
	 */
	public boolean isStarted() {
		return gpsLayer.isStarted();
	}

	/**
	 * Determines if auto-panning is on or not
	 * @return true if autoPan on
	 */
	public boolean isAutoPan() {
		return gpsLayer.isAutoPan();
	}

	/**
	 * Returns the LocationListener attached to this.  LocationService listens
	 * for updates from GPS/Network then passes the update onto the LocationListener.
	 * @return {@link LocationListener}
	 */
	public LocationListener getLocationListener() {
		return gpsLayer.getListener();
	}

	/**
	 * Sets a LocationListener.  LocationService listens for updates from GPS/Network then
	 * passes the update onto the LocationListener.
	 * @param listener attached to gps/network updates
	 */
	public void setLocationListener(LocationListener listener) {
		gpsLayer.setListener(listener);
	}

	/**
	 * Sets auto-centering of map based on location changing.
	 * @param autoPan true if auto-pan enabled
	 */
	public void setAutoPan(boolean autoPan) {
		gpsLayer.setAutoPan(autoPan);
	}

	/**
	 * Sets the location symbol to display bearing (GPS updates) and heading (SensorManager updates).
	 * @param bearing true if showing bearing and heading
	 */
	public void setBearing(boolean bearing) {
		gpsLayer.setBearingOn(bearing);
	}

	/**
	 * Sets the symbol to be drawn at the location on the map.
	 * @param newSymbol the symbol to show at the location on the map
	 */
	public void setSymbol(Symbol newSymbol) {
		gpsLayer.setSymbol(newSymbol);
	}

	/**
	 * Returns true if the location on the map was hit.
	 * @param x display coordinate x
	 * @param y display coordinate y
	 * @param tolerance the tolerance in display pixels
	 * @return true if map location was hit
	 */
	public boolean isSymbolFound(float x, float y, int tolerance) {
		return gpsLayer.hitTest(x,y,tolerance);
	}

	/**
	 * Determines if network provider will be used or not.
	 * @return true if using network provider
	 */
	public boolean isAllowNetworkLocation() {
		return gpsLayer.isAllowNetworkLocation();
	}

	/**
	 * Sets the LocationService to use the Network provider in addition to the GPS.
	 * @param allowNetworkLocation true if using network provider
	 */
	public void setAllowNetworkLocation(boolean allowNetworkLocation) {
		gpsLayer.setAllowNetworkLocation(allowNetworkLocation);
	}

	/**
	 * Determines if accuracy circle is showing or not.
	 * @return true if accuracy circle visible
	 */
	public boolean isAccuracyCircleOn() {
		return gpsLayer.isAccuracyCircleOn();
	}

	/**
	 * Sets the visibility of the accuracy circle.
	 * @param accuracyCircleOn true if accuracy circle visible
	 */
	public void setAccuracyCircleOn(boolean accuracyCircleOn) {
		gpsLayer.setInitState(accuracyCircleOn);
	}

	/**
	 * Sets the maximum size the accuracy circle will be.  If this circle is
	 * larger than this setting and accuracy outline color is not RED, this will set outline
	 * color to RED.
	 * @param meters in meters
	 */
	public void setMaxAccuracyCircleSize(int meters) {
		gpsLayer.setMaxAccuracyCircleSize(meters);
	}

	/**
	 * Gets the maximum size the accuracy circle will be.  If this circle is
	 * larger than this setting and accuracy outline color is not RED, this will set outline
	 * color to RED.
	 */
	public int getMaxAccuracyCircleSize() {
		return gpsLayer.getMaxAccuracyCircleSize();
	}

	/**
	 * Returns how opaque the location symbol is.
	 * @return the opacity of the location layer
	 */
	public float getOpacity() {
		return gpsLayer.getOpacity();
	}

	/**
	 * Sets how opaque the location symbol is.
	 * @param opacity the opacity of the location layer
	 */
	public void setOpacity(float opacity) {
		gpsLayer.setOpacity(opacity);
	}

	void shutdown() {
		if (gpsLayer != null) {
			// Exceptions from recycling are logged so shutdown never propagates them.
			try {
				gpsLayer.recycle();
			} catch (Exception e) {
				Log.e("ArcGIS", "Can not shutdown GPS", e);
			}
		}
	}

	class GpsLayer extends GraphicsLayer implements SensorEventListener {

		// -----------------------------------
		// Attributes
		// -----------------------------------

		// location provider selectors
		private static final int PROVIDER_GPS = 0;
		private static final int PROVIDER_NETWORK = 1;

		private static final String LOG_TAG = "GpsFiltering";

		private static final int DEFAULT_FIX_STATE = PROVIDER_GPS;

		// conversion between meters per second and mph
		private static final double MPS_TO_MPH = 2.23694d;
		private static final double MPH_TO_MPS = 0.44704d;

		private static final float MIN_DISTANCE_THRESHOLD = 1.0f; // meters
		private static final float ACCURACY_THRESHOLD = 20.0f; // meters
		private static final float TIME_THRESHOLD_MS = 120000f; // millis

		// minimum GPS speed for the reported bearing to be trusted
		private static final double MIN_BEARING_SPEED = 11.184700000000001;

		boolean allowNetworkLocation = true;


		private int minTime = 0;
		private int minDistance = 0;

		// current heading of the location symbol
		float bearing = 0;
		private LocationManager locationManager = null;
		private SensorManager sensorManager = null;
		// location service variables
		boolean bearingOn = true;
		MapView mapView;
		boolean showingInactive = false;
		float azimuthRadians;
		boolean started = false;
		boolean autoPan = true;
		// accuracy circle members
		boolean accuracyCircleOn = true;

		private boolean accuracyCircleVisible = accuracyCircleOn;

		// accuracy circle's polygon geometry to plot graphic
		Geometry accuracyGeometry = null;
		private int accuracyGraphicId = -1;

		// pass location updates to this listener, if set
		LocationListener listener = null;
		GpsListener gpsListener = null;
		Location lastLocation;
		long lastUpdateTime = -1;
		Point currentPoint;
		// graphic id of the symbol representing current location
		int symbolGraphicId = -1;

		// current symbol
		Symbol symbol;

		Symbol inactiveSymbolCache;

		// maximum size of the accuracy circle on the map
		private int maxAccuracyCircleSize = 50;

		// accuracy circle outline color
		private int accuracyOutlineColor = LocationService.ACCURACY_OUTLINE_COLOR;

		double previousBearing = -1;
		double lastSmoothedBearing = -1;

		private Sensor accelerometer;
		private Sensor magnetometer;

		private float[] gravity;
		private float[] geomagnetic;

		double headingDegrees = -1;

		private class BearingFilter {
			private SmoothingFilter sinFilter;
			private SmoothingFilter cosFilter;
			private double bearingRadians;

			public BearingFilter(double processNoise, double measurementNoise) {
				cosFilter = new SmoothingFilter(processNoise, measurementNoise);
				sinFilter = new SmoothingFilter(processNoise, measurementNoise);
			}

			/**
			 * Update this filter with a new bearing (no noise measurement provided)
			 * @param bearing bearing in degrees
			 */
			public void update(double bearing) {
				// apply the input to each of the filters
				sinFilter.filter(Math.sin(Math.toRadians(bearing)));
				cosFilter.filter(Math.cos(Math.toRadians(bearing)));
				// compute the output of this filter, which is the current smoothed bearing
				this.bearingRadians = Math.atan2(sinFilter.getValue(), cosFilter.getValue());
				// atan2 returns (-π, π]; adding 2π maps the result into [0, 2π), so
				// getBearingDegrees is in [0, 360).
				if (bearingRadians < 0) {
					bearingRadians += 2 * Math.PI;
				}
			}

			public double getBearing() {
				return bearingRadians;
			}

			public double getBearingDegrees() {
				return Math.toDegrees(bearingRadians);
			}
		}

		private class SmoothingFilter {
			private double processNoise;
			private double measurementNoise;
			private double smoothedValue;
			private boolean initialized;
			private double weightSum;

			public SmoothingFilter(double processNoise, double measurementNoise) {
				this.processNoise = processNoise;
				this.measurementNoise = measurementNoise;
			}

			public double filter(double input) {
				// The first input seeds smoothedValue, so its own update step changes nothing and
				// the output starts exactly at that input.
				if (!initialized) {
					// behavior for first input
					smoothedValue = input;
					initialized = true;
				}

				// Scalar Kalman-style update where weightSum is the running error estimate. With
				// 0.022 and 0.4: the first call gives gain 0.022 / 0.422 ≈ 0.052, the second ≈
				// 0.097, and the gain then settles near 0.21. Later inputs therefore move the
				// output by about a fifth of their difference from it.
				weightSum += processNoise;
				double gain = weightSum * (1.0 / (weightSum + measurementNoise));
				weightSum *= (1 - gain);
				smoothedValue += gain * (input - smoothedValue);

				return smoothedValue;
			}

			public double getValue() {
				return smoothedValue;
			}
		}

		private double smoothedHeading = -1;

		StringBuilder debugLog = new StringBuilder();
		TextView debugView;
		BearingFilter bearingFilter;


		/**
		 * Creates the location layer linked to the provided map view.
		 * 
		 * @param mapView
		 */
		public GpsLayer(MapView mapView) {

			// A map view with no surface yields native handle 0.
			super(mapView.mapSurface == null ? 0 : mapView.mapSurface.mapHandle);

			// set class members
			this.mapView = mapView;
			bearingFilter = new BearingFilter(0.022d, 0.4d);			
			// prepare the layer
			setVisible(false);

			if (locationManager == null) {
				locationManager = (LocationManager) mapView.getContext().getSystemService(Context.LOCATION_SERVICE);
			}

			if (sensorManager == null) {
				sensorManager = (SensorManager) mapView.getContext().getSystemService(Context.SENSOR_SERVICE);
				accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
				magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);				
			}

		}

		/**
		 * Built once and cached; a symbol set by setSymbol takes its place.
		 */
		private Symbol defaultSymbol() {
			if (symbol == null) {
				// 'recommended' default symbol
				int[] colors = new int[3];
				colors[0] = Color.rgb(255, 255, 255);
				colors[1] = Color.rgb(0, 0, 255);
				colors[2] = Color.rgb(0, 0, 205);
				symbol = createGradientSymbol(colors);
			}

			return symbol;
		}

		private Symbol inactiveSymbol() {
			if (inactiveSymbolCache == null) {
				// gradient symbol grey for inactive
				int[] colors = new int[3];
				colors[0] = Color.rgb(255, 255, 255);
				colors[1] = Color.rgb(180, 180, 180);
				colors[2] = Color.rgb(130, 130, 130);
				inactiveSymbolCache = createGradientSymbol(colors);
			}

			return inactiveSymbolCache;
		}

		private int dipToPixels(int dip) {
			// Rounds to the nearest pixel: 9 dip at density 2.625 is 23.625 + 0.5, truncated to
			// 24.
			return (int) ((dip * mapView.getContext().getResources().getDisplayMetrics().density) + 0.5f);
		}

		private PictureMarkerSymbol createGradientSymbol(int[] colors) {

			GradientDrawable markerGradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
			// shape
			markerGradient.setShape(GradientDrawable.OVAL);
			markerGradient.setGradientRadius((float) (dipToPixels(9)));
			markerGradient.setGradientType(GradientDrawable.RADIAL_GRADIENT);
			markerGradient.setGradientCenter(((float) 0.5), ((float) 0.2));
			// The oval is 20 dp square, drawn 2 dp below the top. The gradient center (0.5, 0.2)
			// puts the light spot near the top.
			markerGradient.setBounds(0, dipToPixels(2), dipToPixels(20),
					dipToPixels(22));

			Bitmap bitmap = drawToBitmap(markerGradient);
			BitmapDrawable drawable = new BitmapDrawable(bitmap);
			return new PictureMarkerSymbol(drawable);
		}

		private void setAccuracyCircleVisible(boolean on) {
			// Tracks the last applied visibility so setGraphicVisible is called only on an actual
			// change.
			if (on != accuracyCircleVisible) {
				setGraphicVisible(accuracyGraphicId, on);
				accuracyCircleVisible = on;
			}
		}

		/*
		 * Used for marker symbol.
		 */
		private Bitmap drawToBitmap(Drawable drawable) {

			Bitmap returnedBitmap = null;

			if (drawable != null) {
				// The bitmap is 2 dp taller than the bounds height so the oval, offset by 2 dp,
				// fits. A null drawable gives a null bitmap.
				returnedBitmap = Bitmap.createBitmap(drawable.getBounds()
						.width(), drawable.getBounds().height() + dipToPixels(2),
						Bitmap.Config.ARGB_8888);

				Canvas canvas = new Canvas(returnedBitmap);

				drawable.draw(canvas);
			}
			return returnedBitmap;
		}

		public void createMainHandler() {
			// nothing to do if the mapView is gone or updates are already running
			if (mapView == null || mapView.isRecycled() || isStarted()) {
				return;
			}
			try {
				// Marks the display as inactive before any fix arrives. The first trusted fix then
				// recenters the map (when autoPan is on) and clears this flag.
				showingInactive = true;
				// if there was already a symbol there, make it the inactive symbol
				try {
					if (symbolGraphicId != -1) {
						updateGraphic(symbolGraphicId, inactiveSymbol());
					}
				} catch (Exception e) {
					Log.e("LocationService", "Could not update the inactive symbol", e);
				}

				// show the last point with the inactive symbol
				if (currentPoint != null) {
					try {
						if (accuracyGraphicId == -1) {
							SimpleFillSymbol fillSymbol = new SimpleFillSymbol(ACCURACY_FILL_COLOR);
							fillSymbol.setOutline(new SimpleLineSymbol(
									ACCURACY_OUTLINE_COLOR, 1));
							// The accuracy graphic starts out on the point itself;
							// updateAccuracyCircle later replaces its geometry with the buffered
							// polygon.
							Graphic graphic = new Graphic(currentPoint, fillSymbol);
							accuracyGraphicId = addGraphic(graphic);
						}
						if (symbolGraphicId == -1) {
							Graphic graphic = new Graphic(currentPoint, inactiveSymbol());
							symbolGraphicId = addGraphic(graphic);
						}

					} catch (Exception e) {
						Log.e("LocationService", "Could not add the inactive symbol", e);
					}
					// The accuracy circle stays hidden while the inactive symbol is shown.
					setAccuracyCircleVisible(false);
				}
				if (gpsListener == null) {
					gpsListener = new GpsListener();
				}
				// The flag is set before providers are queried so that a cached fix handled during
				// expandDrawOrderRange already sees the layer as started. It also makes later
				// calls return early instead of registering listeners twice.
				started = true;
				// The network provider is queried before GPS, so a cached GPS fix is filtered
				// against the network one.
				if (allowNetworkLocation) {
					expandDrawOrderRange(PROVIDER_NETWORK);
					Log.d("LocationService", "using Network");
				}
				expandDrawOrderRange(PROVIDER_GPS);
				Log.d("LocationService", "using GPS");

				sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
				sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);

				setVisible(true);

			} catch (NullPointerException e) {
				// check that it was the mapview that was recycled
				if (mapView != null && !mapView.isRecycled()) {
					throw e;
				}
			}
		}

		/**
		 * Does nothing unless start was called; it also refilters the cached fixes.
		 */
		public void resumeUpdates() {
			if (isStarted()) {
				if (allowNetworkLocation) {
					expandDrawOrderRange(PROVIDER_NETWORK);
					Log.d("LocationService", "using Network");
				}
				expandDrawOrderRange(PROVIDER_GPS);
				Log.d("LocationService", "using GPS");
				if (sensorManager != null) {
					sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
					sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
				}
			}
		}

		/**
		 * started stays true so resumeUpdates can register again; only stopUpdates clears it.
		 */
		public void pauseUpdates() {
			if (isStarted()) {

				if (locationManager != null) {
					locationManager.removeUpdates(gpsListener);
				}
				if (sensorManager != null) {
					sensorManager.unregisterListener(this);
				}
			}
		}

		public void stopUpdates() {
			// The layer is hidden only when the map view is still alive, since hiding a recycled
			// view's layer is not attempted.
			if (isStarted()) {
				if (mapView != null && !mapView.isRecycled()) {
					setVisible(false);
				}
				// location
				if (locationManager != null) {
					locationManager.removeUpdates(gpsListener);
				}
				if (sensorManager != null) {
					sensorManager.unregisterListener(this);
				}
				started = false;
			}
		}

		boolean hitTest(float x, float y, int tolerancePixels) {
			// Always false before the first point exists.
			if (currentPoint != null) {
				int[] returnedGraphics = getGraphicIDs(x, y, tolerancePixels);
				return returnedGraphics != null && returnedGraphics.length > 0;
			} else {
				return false;
			}
		}

		void expandDrawOrderRange(int provider) {

			String providerName = provider == PROVIDER_NETWORK ? LocationManager.NETWORK_PROVIDER
					: LocationManager.GPS_PROVIDER;

			// get the last known location
			Location lastKnown = locationManager.getLastKnownLocation(providerName);
			if (lastKnown != null) {
				filterLocation(lastKnown);
			}

			// Updates are requested only for providers present on the device; LocationManager
			// rejects requests for an unknown provider name. A minTime and minDistance of 0 ask
			// for every available update.
			if (locationManager.getAllProviders().contains(providerName)) {
				// request updates from the provider
				locationManager.requestLocationUpdates(providerName,
						minTime, minDistance,
						gpsListener);

			}
		}

		public Location copyLastLocation() {
			if (lastLocation == null) {
				return null;
			} else {
				// Returns a copy, so callers cannot change the stored fix. Returns null before the
				// first fix.
				return new Location(lastLocation);
			}
		}

		public Point getPoint() {
			return currentPoint;
		}

		public boolean isAccuracyCircleOn() {
			return accuracyCircleOn;
		}

		public void setInitState(boolean accuracyCircleOn) {			

			this.accuracyCircleOn = accuracyCircleOn;

			// While inactive, only the setting is stored; the circle is revealed by
			// updateAccuracyCircle on the next fix.
			if (!showingInactive) {
				setAccuracyCircleVisible(accuracyCircleOn);
			}
		}

		void updateLocation(Location location) {

			if (mapView.isLoaded() && location != null) {

				// map the Location coordinates to the map's spatial reference
				lastLocation = location;
				// Point x is longitude and y is latitude. The point is projected only when the map
				// has a spatial reference other than WGS84. Nothing is stored while the map is not
				// loaded or the location is null.
				currentPoint = new Point(lastLocation.getLongitude(), lastLocation.getLatitude());

				// if the map's spatial reference is not 4326 (geographic) then project it
				if (mapView.getSpatialReference() == null || 4326 == mapView.getSpatialReference().getID()) {
				} else {
					currentPoint = GeometryEngine.project(currentPoint.getX(), currentPoint.getY(), mapView.getSpatialReference());
				}

			}
		}

		public Symbol getCurrentSymbol() {
			return (showingInactive ? inactiveSymbol() : defaultSymbol());
		}

		public boolean isBearingOn() {
			return bearingOn;
		}

		public boolean isStarted() {
			return started;
		}

		public boolean isAutoPan() {
			return autoPan;
		}

		public GpsStatus getGpsStatus() {
			// Returns null unless started and GPS is both present and enabled.
			if (isStarted()) {
				if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
					if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
						return locationManager.getGpsStatus(null);
					}
				}
			}
			return null;
		}

		public LocationListener getListener() {
			return listener;
		}

		public int getMinTime() {
			return minTime;
		}

		public void setMinTime(int minTime) {
			this.minTime = minTime;
		}

		public int getMinDistance() {
			return minDistance;
		}

		public void setMinDistance(int minDistance) {
			this.minDistance = minDistance;
		}

		public void setListener(LocationListener listener) {
			this.listener = listener;
		}

		public void setAutoPan(boolean autoPan) {

			// If switching autopan from non-autopan to autopan, then recenter the map.
			if (!this.autoPan && autoPan && isStarted()) {
				if (currentPoint != null) {
					mapView.centerAt(currentPoint, true);
				}
			}

			this.autoPan = autoPan;
		}

		public void setBearingOn(boolean bearingOn) {
			// The sensors are registered or unregistered only on a real change, so repeated calls
			// do not add duplicate registrations.
			if (this.bearingOn != bearingOn) {
				// if turning it on, be sure that the sensor is started up
				if (bearingOn) {
					if (sensorManager != null) {
						sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
						sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
					}
				} else {
					if (sensorManager != null) {
						sensorManager.unregisterListener(this);
					}
				}
			}
			this.bearingOn = bearingOn;

			// if the bearing is turned off while the symbol is rotated, reset it back
			if (!bearingOn && bearing != 0) {
				bearing = 0;
				Symbol moveToSymbol = getCurrentSymbol();
				updateGraphic(symbolGraphicId, moveToSymbol);
			}
		}

		public void setSymbol(Symbol symbol) {

			this.symbol = symbol;

			// While inactive, the new symbol is only stored; getCurrentSymbol keeps returning the
			// grey one until an active fix arrives.
			if (!showingInactive && currentPoint != null) {
				Graphic graphic = new Graphic(currentPoint, getCurrentSymbol());
				if (symbolGraphicId == -1) {
					symbolGraphicId = addGraphic(graphic);
				} else {
					updateGraphic(symbolGraphicId, graphic);
				}
			}

		}

		public boolean isAllowNetworkLocation() {
			return allowNetworkLocation;
		}

		public void setAllowNetworkLocation(boolean allowNetworkLocation) {
			this.allowNetworkLocation = allowNetworkLocation;
		}

		boolean isNearScreenEdge() {
			Point mapPoint = currentPoint;

			Point screenPoint = mapView.toScreenPoint(mapPoint);

			boolean onScreen = false;

			if (screenPoint != null && !screenPoint.isEmpty()) {
				Symbol symbol = showingInactive ? inactiveSymbol()
						: getCurrentSymbol();
				int half_width;
				int half_height;
				if (symbol instanceof MarkerSymbol) {
					MarkerSymbol mSym = (MarkerSymbol) symbol;
					// Adjust point to account for size of the pushpin.
					half_width = (int) mSym.getWidth();
					half_height = (int) mSym.getHeight();
				} else {
					// Any non-marker symbol is sized as text: "Me" at size 12 gives 24 × 12.
					TextSymbol tSym = (TextSymbol) symbol;
					half_width = (int) (tSym.getText().length() * tSym.getSize());
					half_height = (int) (tSym.getSize());
				}

				// The marker box is centered on the point, and the half_ values hold the full
				// size, which is why they are halved here. Any edge crossing returns true. An
				// empty or null screen point returns false, so it causes no recenter.
				onScreen = screenPoint.getX() - half_width / 2d > 0
						&& screenPoint.getX() + half_width / 2d < mapView.viewWidth
						&& screenPoint.getY() - half_height / 2d > 0
						&& screenPoint.getY() + half_height / 2d < mapView.viewHeight;
				return !onScreen;
			} else {
				return false;
			}
		}


		public int getMaxAccuracyCircleSize() {
			return maxAccuracyCircleSize;
		}

		public void setMaxAccuracyCircleSize(int maxAccuracyCircleSize) {
			this.maxAccuracyCircleSize = maxAccuracyCircleSize;
		}

		private final double metersToDegrees(double meters) {
			// approximate meters per degree at the equator
			return meters / 111319.5;
		}

		void updateAccuracyCircle() {

			if (accuracyCircleOn) {
				if (lastLocation != null) {	

					if (lastLocation.hasAccuracy())
					{
						float accuracy = lastLocation.getAccuracy();

						// dont draw the circle if it's accuracy is less than 1 meter
						if (accuracy < 1) { return; }

						// add accuracy circle graphic to the graphic layer if we are drawing it
						// cap the accuracy circle at maxAccuracyCircleSize
						if (maxAccuracyCircleSize > 0 && accuracy > maxAccuracyCircleSize) {
							accuracy = maxAccuracyCircleSize;

							// make the outline red so they know they are way off of the actually
							// displayed accuracy
							if (accuracyOutlineColor != RED_COLOR) {
								accuracyOutlineColor = RED_COLOR;
								if (accuracyGraphicId != -1) {
									SimpleFillSymbol fillSymbol = new SimpleFillSymbol(ACCURACY_FILL_COLOR);
									fillSymbol.setOutline(new SimpleLineSymbol(accuracyOutlineColor, 1));
									updateGraphic(accuracyGraphicId, fillSymbol);
								}
							}
						}
						//the accuracy is below max cap, so restore the default outline color
						else {
							if (accuracyOutlineColor != ACCURACY_OUTLINE_COLOR) {
								accuracyOutlineColor = ACCURACY_OUTLINE_COLOR;
								if (accuracyGraphicId != -1) {
									SimpleFillSymbol fillSymbol = new SimpleFillSymbol(ACCURACY_FILL_COLOR);
									fillSymbol.setOutline(new SimpleLineSymbol(accuracyOutlineColor, 1));
									updateGraphic(accuracyGraphicId, fillSymbol);
								}
							}
						}

						// buffer the location point by the accuracy distance
						SpatialReference outerSR = mapView.getSpatialReference();
						Unit outerUnit = Unit.of(outerSR);
						Unit innerUnit  = outerUnit;
						double bufferDistance = accuracy;
						// For geographic maps the radius is converted to degrees; otherwise it is
						// buffered in meters, and 9001 is the EPSG code for the meter.
						if (outerUnit.getUnitType() == Unit.UnitType.ANGULAR) {
							// buffer by angular unit: convert meters to degrees
							bufferDistance = metersToDegrees(accuracy);
						} else {
							// buffer by linear unit in meters
							innerUnit = Unit.create(9001);
						}
						Polygon accuracyPolygon = GeometryEngine.buffer(currentPoint,
								outerSR, bufferDistance, innerUnit);	

						if (accuracyGraphicId == -1) {
							SimpleFillSymbol fillSymbol = new SimpleFillSymbol(ACCURACY_FILL_COLOR);
							fillSymbol.setOutline(new SimpleLineSymbol(accuracyOutlineColor, 1));
							Graphic graphic = new Graphic(accuracyPolygon, fillSymbol);
							accuracyGraphicId = addGraphic(graphic);
						} else {
							setAccuracyCircleVisible(true);
							try {
								updateGraphic(accuracyGraphicId,accuracyPolygon);
							} catch (Exception e) {
								Log.e("LocationService", "Could not update the accuracy circle symbol", e);
							}
						}
					}
				}
			}
		}

		// make sure the graphic is always rotated correctly
		void updateSymbol() {
			if (symbolGraphicId == -1) {
				Graphic graphic = new Graphic(currentPoint, getCurrentSymbol());
				symbolGraphicId = addGraphic(graphic);
			} else {
				updateGraphic(symbolGraphicId, getCurrentSymbol());
			}
		}

		void onLocationUpdated() {

			try {
				// update the accuracy circle, measured in device's units
				updateAccuracyCircle();

				// add graphic to the graphic layer if it's a new graphic
				if (symbolGraphicId == -1) {
					Graphic graphic = new Graphic(currentPoint, getCurrentSymbol());
					symbolGraphicId = addGraphic(graphic);
				} else {
					// update the location of the location symbol
					moveGraphic(symbolGraphicId, currentPoint);
				}

			} catch (Exception e) {
				Log.e("LocationService", "Could not update the symbol", e);
			}
			if (showingInactive) {
				if (autoPan) {
					mapView.centerAt(currentPoint, true);
				}
				showingInactive = false;
			}
			if (autoPan && isNearScreenEdge()) {
				mapView.centerAt(currentPoint, true);
			}

			// finally, if we set a listener from client side, pass location updates
			if (listener != null) {
				listener.onLocationChanged(lastLocation);
			}
		}

		void updateHeading(Location location)
		{
			boolean validHeading = false;
			boolean validBearing = false;
			boolean validSpeed = false;
			boolean updateGraphic = false;

			// The azimuth is converted to degrees and folded into [0, 360) before any validity
			// checks or blending.
			headingDegrees = Math.toDegrees(azimuthRadians);
			if (headingDegrees >= 360)
				headingDegrees -= 360;
			if (headingDegrees < 0)
				headingDegrees += 360;
			validHeading = headingDegrees >= 0;
			validBearing = location.getBearing() >= 0;
			validSpeed = location.getSpeed() >= MIN_BEARING_SPEED;

			if (previousBearing >= 0 && validBearing && validSpeed) {
				// calculate delta for the bearing filter
				double delta = previousBearing - location.getBearing();
				// update the bearing filter
				bearingFilter.update(delta);
			}
			if (validBearing && validSpeed) {
				previousBearing = location.getBearing();
			}

			// The compass heading is corrected by the filtered bearing offset and folded back into
			// [0, 360).
			if (validHeading) {
				smoothedHeading =  headingDegrees - bearingFilter.getBearingDegrees();
				if (smoothedHeading >= 360)
					smoothedHeading -= 360;
				if (smoothedHeading < 0)
					smoothedHeading += 360;

				// Rounds to float precision, matching the float field bearing it may be copied
				// into.
				smoothedHeading = (float)smoothedHeading;
			}

			// Blends the direction of travel with the compass heading as weighted unit vectors.
			// For example, at speed 11.18, alpha is 11.18 × 0.44704 / 20 ≈ 0.25. With bearing 90
			// and heading 0 this gives x = 1 and y = 0.25, so the heading becomes about 14
			// degrees.
			if (validHeading && validBearing && validSpeed) {
				double alpha = ((location.getSpeed() * MPH_TO_MPS) / 20);

				double currentX = Math.cos(Math.toRadians(location.getBearing())) * alpha;
				double currentY = Math.sin(Math.toRadians(location.getBearing())) * alpha;

				currentX += Math.cos(Math.toRadians(smoothedHeading));
				currentY += Math.sin(Math.toRadians(smoothedHeading));

				double heading = Math.toDegrees(Math.atan2(currentY, currentX));
				if (heading < 0)
					heading += 360;
				if (heading >= 360)
					heading -= 360;

				bearing = (float)heading;
				updateGraphic = true;
			}
			// if all we have is the bearing heading, use that
			else if (validBearing && validSpeed) {
				bearing = location.getBearing();
				updateGraphic = true;
			}
			// if all we have is the heading, use that
			else if (validHeading) {
				bearing = (float)smoothedHeading;
				updateGraphic = true;
			}

			if (updateGraphic) {
				// Re-applies the current symbol to its graphic, adding it first if it does not
				// exist yet.
				updateSymbol();
			}			
		}

		public void setDebugView(TextView debugView) {
			this.debugView = debugView;
		}

		public void appendDebug(String output) {
			if (debugView != null) {
				// Each entry goes on a new line, and the whole log is set on the view every time.
				// Nothing is logged while no view is registered.
				debugLog.append("\n");
				debugLog.append(output);
				debugView.setText(debugLog.toString());
			}
		}

		boolean filterLocation(Location location) {


			boolean locationTrusted = false;

			// The first fix after construction is always trusted.
			if (lastLocation == null) {
				locationTrusted = true;
			} else {

				// Conditions
				boolean reallyNewFix = false;
				boolean moreRecentFix = false;
				boolean smallerAccuracy = false;
				boolean largerAccuracy = false;
				boolean distantFromLastFix = false;
				boolean recentFix = false;

				float adjustedTimeThreshold = TIME_THRESHOLD_MS;

				// The threshold shrinks as speed grows: at 10 m/s it is 120000 / 10 = 12000 ms.
				// Speeds below 1 are clamped to 1, so the threshold never exceeds 120000 ms and
				// never divides by zero. The speed always comes from the new fix, even when only
				// the old one has a speed.
				if (location.hasSpeed() || lastLocation.hasSpeed()) {

					final float speedInMetersPerSecond = location.getSpeed() < 1 ? 1 : location.getSpeed();
					adjustedTimeThreshold = TIME_THRESHOLD_MS / speedInMetersPerSecond;
				}

				Log.d(LOG_TAG, "AdjustedTimeThreshold=" + adjustedTimeThreshold);

				long timeDelta = location.getTime() - lastLocation.getTime();

				// Is this fix a really new one, checked against the adjusted time threshold?
				// The threshold is shortened as the speed grows.

				Log.d(LOG_TAG, "Time difference between old and new location=" + timeDelta);

				if (location.getTime() > lastLocation.getTime()) {
					if (location.getTime() - lastLocation.getTime() > adjustedTimeThreshold) {
						reallyNewFix = true;
						Log.d(LOG_TAG, "way newer fix (the old one is considered statle)");
					} else {
						moreRecentFix = true;
						Log.d(LOG_TAG, "more recent fix");
					}
				} else {
					// timeDelta is zero or negative here, so the age of this fix relative to the
					// last one is compared with the threshold.
					if (lastLocation.getTime() - location.getTime() <= adjustedTimeThreshold) {
						recentFix = true;
						Log.d(LOG_TAG, "fix within time threshold");
					}
				}

				// Is the accuracy better?
				if (location.getAccuracy() <= lastLocation.getAccuracy()) {
					smallerAccuracy = true;
					Log.d(LOG_TAG, "better accuracy");
				} else if (Math.abs(location.getAccuracy() - lastLocation.getAccuracy()) < ACCURACY_THRESHOLD) {
					largerAccuracy = true;
					Log.d(LOG_TAG, "Accuracy within threshold");
				}

				float adjustedDistanceTreshold = MIN_DISTANCE_THRESHOLD;

				Log.d(LOG_TAG, "AdjustedDistanceThreshold=" + adjustedDistanceTreshold);
				Log.d(LOG_TAG, "Distance between new and old location=" + lastLocation.distanceTo(location));

				// Is it far from the last estimated position?
				if (lastLocation.distanceTo(location) > adjustedDistanceTreshold) {
					distantFromLastFix = true;
					Log.d(LOG_TAG, "new distance > AdjustedDistanceThreshold");
				}

				// Determine trust of location
				if (reallyNewFix) {
					locationTrusted = true;
				} else if (moreRecentFix) {
					if ((smallerAccuracy || largerAccuracy) && distantFromLastFix) {
						locationTrusted = true;
					}
				} else if (recentFix) {
					if (smallerAccuracy && distantFromLastFix) {
						locationTrusted = true;
					}
				}
			}

			if (locationTrusted) {
				Log.d(LOG_TAG, "using this new fix");
				updateLocation(location);
				onLocationUpdated();
			}
			return locationTrusted;
		}

		@Override
		public void recycle() {

			// Stops updates only when started; any failure is logged rather than thrown.
			if (isStarted()) {
				try {
					stopUpdates();
				} catch (Exception e) {
					Log.e("ArcGIS", "Can not shutdown GPS", e);
				}
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				gravity = event.values;
			}
			if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
				geomagnetic = event.values;
			}
			// Orientation needs both an accelerometer and a magnetometer reading.
			// getRotationMatrix returns false when the readings cannot give a matrix, and such
			// events are ignored.
			if (gravity != null && geomagnetic != null) {
				float R[] = new float[9];
				float I[] = new float[9];
				boolean success = SensorManager.getRotationMatrix(R, I, gravity, geomagnetic);
				if (success) {
					float orientation[] = new float[3];
					SensorManager.getOrientation(R, orientation);
					azimuthRadians = orientation[0]; // orientation contains: azimuth, pitch and roll
					// Without a fix there is no bearing to blend, so only the symbol is refreshed.
					if (lastLocation != null) {
						updateHeading(lastLocation);
					} else {
						updateSymbol();
					}
				}							
			}

		}

		class GpsListener implements LocationListener {

			@Override
			public void onLocationChanged(Location location) {

				try {
					boolean firstFix = lastLocation == null;
					// check if the new location is far enough from the old to change the marker
					boolean farEnoughForMarkerChange = false;

					float oldBearing = bearing;

					// The bearing is taken before updateLocation, which replaces lastLocation. Any
					// nonzero distance counts as movement.
					if (lastLocation != null) {
						farEnoughForMarkerChange = lastLocation.distanceTo(location) > 0;

						// rotate the location symbol toward the direction of travel
						if (bearingOn) {
							bearing = lastLocation.bearingTo(location);
						}
					}

					// save the new location and update the display point
					updateLocation(location);

					// change the symbol if necessary
					try {
						// update the accuracy circle, if one has been set
						updateAccuracyCircle();

						// add graphic to the graphic layer if it's a new graphic
						if (symbolGraphicId == -1) {
							Graphic graphic = new Graphic(currentPoint, getCurrentSymbol());
							symbolGraphicId = addGraphic(graphic);
						} else {
							if (farEnoughForMarkerChange) {
								// update the location of the location symbol provided it moved far enough
								moveGraphic(symbolGraphicId, currentPoint);
							}

							// bearing is non-zero when bearing is enabled
							if (bearing != 0 && bearing != oldBearing) {
								Symbol moveToSymbol = getCurrentSymbol();
								updateGraphic(symbolGraphicId, moveToSymbol);
							}
						}
					} catch (Exception e) {
						Log.e("LocationService", "Could not update the active symbol", e);
					}

					// The first fix, or the first one after an inactive period, recenters the map
					// when autoPan is on.
					if (showingInactive || firstFix) {
						if (autoPan) {
							mapView.centerAt(currentPoint, true);
						}
						showingInactive = false;
					}

					if (autoPan && isNearScreenEdge()) {
						mapView.centerAt(currentPoint, true);
					}

					// finally, if we set a listener from client side, pass location updates
					if (listener != null) {
						listener.onLocationChanged(lastLocation);
					}
				} catch (NullPointerException e) {
					// check if the mapView was recycled
					if (mapView != null && !mapView.isRecycled()) {
						throw e;
					}
				}
			}

			@Override
			public void onProviderDisabled(String provider) {

				// if we set a listener from client side, pass the update onto it
				if (listener != null) {
					listener.onProviderDisabled(provider);
				}
			}

			@Override
			public void onProviderEnabled(String provider) {

				// restart for the provider
				int providerConst = LocationManager.GPS_PROVIDER
						.equalsIgnoreCase(provider) ? PROVIDER_GPS
								: PROVIDER_NETWORK;

						expandDrawOrderRange(providerConst);

						// if we set a listener from client side, pass the update onto it
						if (listener != null) {
							listener.onProviderEnabled(provider);
						}
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {

				// restart for the provider
				int providerConst = LocationManager.GPS_PROVIDER
						.equalsIgnoreCase(provider) ? PROVIDER_GPS
								: PROVIDER_NETWORK;

						// Updates are requested again only when the provider reports AVAILABLE.
						if (status == LocationProvider.AVAILABLE) {
							expandDrawOrderRange(providerConst);
						}

						// if we set a listener from client side, pass the update onto it
						if (listener != null) {
							listener.onStatusChanged(provider, status, extras);
						}
			}
		}
	}
}

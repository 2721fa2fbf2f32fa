/*
 * Process-wide singleton that passes position updates to registered HMLocationDelegate observers,
 * either from real GPS and network fixes or from simulated points pushed in by
 * startSimulateLocation. init registers this object for orientation-sensor events and the
 * anonymous LocationListener for location updates. Each real fix goes through
 * checkCurrentPointValid, which notifies observers with the new and previous location and then
 * stores the new one as currentLocation. The angle sent to observers is angleGPS, which is
 * refreshed from the fix bearing only when the device has no orientation sensor; otherwise callers
 * read angleSensor separately. stopLocationManager and startSimulateLocation detach real updates,
 * and recycleManager releases all listeners.
 */
package com.belronex.hmmaplib.HMMap.HMLocation;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.esri.core.geometry.Point;

import java.util.ArrayList;
import java.util.List;

public class HMLocationManager implements SensorEventListener {
    private static HMLocationManager locationManager;
    private Context context;
    private LocationManager mLocationManager;
    private SensorManager sensorManager;
    private List<HMLocationDelegate> locationObserver = null;
    private float mSpeed = 0;
    private Location currentLocation;
    /**
     * Latest azimuth in degrees from the orientation sensor, overwritten on each sensor event by
     * onSensorChanged.
     */
    public float angleSensor;
    /**
     * Bearing from the last real or simulated fix; it is only updated when hasNoSenser is true, so
     * on devices with an orientation sensor it keeps its initial 0.
     */
    public float angleGPS;
    private boolean hasNoSenser = false;

    public LocationListener locationListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onLocationChanged(Location location) {
            // Locks the same list that register and unregister lock, so the observer loop inside
            // checkCurrentPointValid cannot interleave with an add or remove made under that lock.
            synchronized (locationObserver){
                {
                    // 更新gps信息
                    mSpeed = location.getSpeed(); //速度
                    checkCurrentPointValid(location); //检查返回location的有效性
                }
            }
        }
    };

    private HMLocationManager(Context context) {
        this.context = context;
        init(context);
    }

    /**
     * The context is only used on the first call; later calls return the existing instance and
     * ignore the argument, so a later caller may pass null.
     */
    public static synchronized HMLocationManager sharedInstance(Context context) {
        if (locationManager == null) {
            locationManager = new HMLocationManager(context);
        }

        return locationManager;
    }

    // 初始化
    private void init(Context context) {
        sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (sensor == null) {
            hasNoSenser = true; //没有
        } else {
            // Sensor events from here arrive at onSensorChanged at the game-rate delay.
            sensorManager.registerListener(this, sensor,
                    SensorManager.SENSOR_DELAY_GAME);
        }
        // Placeholder fix at 0,0 keeps currentLocation non-null, so the first real fix has a
        // previous location to report.
        currentLocation = new Location(LocationManager.GPS_PROVIDER); // 默认提供商
        currentLocation.setLongitude(0);
        currentLocation.setLatitude(0);
        // The list is created only when missing, so restarts through startLocationManager keep
        // the registered observers.
        if (null == locationObserver) {
            locationObserver = new ArrayList<HMLocationDelegate>();
        }

        mLocationManager = (LocationManager) this.context
                .getSystemService(Context.LOCATION_SERVICE);
        // 遍历可用的位置提供者
        List<String> prividers = mLocationManager.getProviders(true);
        // 只使用gps和network提供者
        for (String provider : prividers) {
            // Only providers enabled at the moment init runs are subscribed; a provider switched
            // on later is picked up only after startLocationManager runs init again.
            if (LocationManager.GPS_PROVIDER.equals(provider)
                    || LocationManager.NETWORK_PROVIDER.equals(provider)) {

                // Minimum interval 500 ms and minimum distance 0 m, so updates keep arriving even
                // when the device is not moving.
                mLocationManager.requestLocationUpdates(provider, 500, 0,
                        locationListener);
            }
        }
    }

    /**
     * 注册位置观察者
     *
     * @param observer
     */
    public void registerLocationObserver(HMLocationDelegate observer) {
        if (null != locationObserver) {
            synchronized (locationObserver) {
                if (!locationObserver.contains(observer)) {
                    locationObserver.add(observer);
                }
            }
        }
    }

    /**
     * 注销位置观察者
     *
     * @param observer
     */
    public void unRegisterLocationObserver(HMLocationDelegate observer) {
        if (null != locationObserver) {
            synchronized (locationObserver) {
                if (locationObserver.contains(observer)) {
                    locationObserver.remove(observer);
                }
            }
        }
    }

    /**
     * Runs the whole init again: observers kept, position reset to 0,0, and sensor and location
     * listeners registered again.
     */
    public void startLocationManager() {
        if (null != context) {
            init(context);
        }
    }

    public void stopLocationManager() {
        if (null != mLocationManager) {
            mLocationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Sends a synthetic fix with bearing 90 degrees to every observer; real updates are removed
     * first so they do not mix with the simulated track, and they resume only after
     * startLocationManager.
     */
    public void startSimulateLocation(Point newPoint) {
        stopLocationManager();
        Location tempLocation = new Location(LocationManager.GPS_PROVIDER);
        tempLocation.setLongitude(newPoint.getX());
        tempLocation.setLatitude(newPoint.getY());
        tempLocation.setBearing(90f);
        if (null == currentLocation) {
            currentLocation = tempLocation;
        }
        if (hasNoSenser) {
            angleGPS = tempLocation.getBearing();
        }

        // Observers receive the new point with the previous currentLocation, and only afterwards
        // does the new point replace it, the same order as checkCurrentPointValid.
        for (HMLocationDelegate observer : locationObserver) {
            if (observer != null) {
                observer.didUpdateLSLocation(tempLocation,
                        currentLocation, angleGPS);
            }
        }
        currentLocation = tempLocation;
    }


    /**
     * Detaches the location and sensor listeners and drops the observer list; startLocationManager
     * can rebuild them through init because the context is kept.
     */
    public void recycleManager() {
        if (locationObserver != null && locationObserver.size() > 0) {
            locationObserver.clear();
            locationObserver = null;
        }
        if (null != mLocationManager) {
            mLocationManager.removeUpdates(locationListener);
            mLocationManager = null;
        }
        if (null != sensorManager) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    public Location getCurrentLocation() {
        return currentLocation;
    }

    /**
     * 检查返回location的有效性
     *
     * @param location
     */
    private void checkCurrentPointValid(Location location) {
        // A null fix is ignored and leaves currentLocation unchanged.
        if (null != location) {
            if (null == currentLocation)
                currentLocation = location;
            if (hasNoSenser)
                angleGPS = location.getBearing(); //Returns the bearing in degrees, or 0.0 if the Location has no bearing
            for (HMLocationDelegate observer : locationObserver) {
                // Observers only hear about fixes from the GPS provider while GPS is enabled;
                // network fixes still replace currentLocation below, so the next GPS notification
                // can report a network fix as its previous location.
                if (observer != null && isGPSOpen() && location.getProvider().equals(LocationManager.GPS_PROVIDER)) {
                    observer.didUpdateLSLocation(location,
                            currentLocation, angleGPS);
                }
            }
            currentLocation = location;
        }
    }

    /**
     * 判断是否打开的GPS功能
     *
     * @return true打开false没打开
     */
    public boolean isGPSOpen() {
        // Queries the system on every call instead of caching, so the result follows the current
        // GPS setting.
        LocationManager locationService = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationService.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        }
        return false;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For the orientation sensor, values[0] is the azimuth in degrees from magnetic north.
        angleSensor = event.values[0];

    }

    public float getAngleSensor() {
        return angleSensor;
    }

    public float getAngleGPS() {
        return angleGPS;
    }

}

// Stand-in for the Tencent location SDK's TencentLocationManager (a device, not rebuilt): listens to Android's
// LocationManager on the GPS provider and hands each fix on as a TencentLocation with ERROR_OK.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class TencentLocationManager {
    /** requestLocationUpdates: the updates are on. */
    private static final int REQUEST_OK = 0;
    /** requestLocationUpdates: the app may not use the location. */
    private static final int REQUEST_NO_PERMISSION = 1;
    /** requestLocationUpdates: the device has no GPS provider. */
    private static final int REQUEST_NO_PROVIDER = 2;

    private static TencentLocationManager instance;

    private final Context context;
    private final LocationManager locationManager;
    private final Map<TencentLocationListener, LocationListener> gpsListeners = new HashMap<>();

    private TencentLocationManager(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** One manager an application. */
    public static synchronized TencentLocationManager getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new TencentLocationManager(application);
        }
        return instance;
    }

    /**
     * Hands the GPS provider's fixes to the listener on the main thread, at most one an interval, until
     * removeUpdates; a listener already listening is moved to the new request. Returns 0 when the updates are
     * on, 1 without the location permission, 2 without a GPS provider.
     */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        removeUpdates(listener);
        LocationListener gpsListener = fix -> listener.onLocationChanged(new TencentLocation(fix), TencentLocation.ERROR_OK, "");
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0f, gpsListener,
                    Looper.getMainLooper());
        } catch (SecurityException exception) {
            return REQUEST_NO_PERMISSION;
        } catch (IllegalArgumentException exception) {
            return REQUEST_NO_PROVIDER;
        }
        gpsListeners.put(listener, gpsListener);
        return REQUEST_OK;
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener gpsListener = gpsListeners.remove(listener);
        if (gpsListener != null) {
            locationManager.removeUpdates(gpsListener);
        }
    }
}

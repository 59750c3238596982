/*
 * Stand-in for the Baidu location SDK's client (not served by the registries here). It serves the
 * device's location from Android's LocationManager: the last known fix at start, then an update
 * every scan span (a scan span of 0 asks for one fix only).
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final LocationManager mLocationManager;
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) { }

        @Override
        public void onProviderEnabled(String provider) { }

        @Override
        public void onProviderDisabled(String provider) { }
    };

    public LocationClient(Context context) {
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void start() {
        mStarted = true;
        String provider = mOption.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try {
            Location last = mLocationManager.getLastKnownLocation(provider);
            if (last != null) {
                deliver(last);
                if (mOption.scanSpan <= 0) return;
            }
            mLocationManager.requestLocationUpdates(provider, Math.max(mOption.scanSpan, 1000), 0,
                    mLocationListener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        mStarted = false;
        mLocationManager.removeUpdates(mLocationListener);
    }

    private void deliver(Location location) {
        if (!mStarted) return;
        if (mOption.scanSpan <= 0) mLocationManager.removeUpdates(mLocationListener);
        BDLocation bdLocation = new BDLocation(location);
        for (BDLocationListener l : new ArrayList<>(mListeners)) l.onReceiveLocation(bdLocation);
    }
}

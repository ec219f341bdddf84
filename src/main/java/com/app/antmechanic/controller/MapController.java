/*
 * Gets the device's position and saves it in UserInfo as "lat,lng" text. Without fine-location
 * permission, sendLocation asks each attached GrabSingleFragment to request it and does nothing
 * else, so it must be called again once the permission is granted. With the permission, the
 * network provider and then the GPS provider each store their last known fix at once and ask for
 * one fresh update back to this listener. onLocationChanged stores every update and fires
 * onFirstLocation once, until setFirstLocation(true) rearms it.
 */
package com.app.antmechanic.controller;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.app.antmechanic.fragment.home.GrabSingleFragment;
import com.app.antmechanic.util.data.UserInfo;
import com.yn.framework.activity.YNCommonActivity;

public class MapController implements LocationListener
{
    public interface OnLocationListener
    {
        void onFirstLocation();
    }

    private final YNCommonActivity mActivity;
    private OnLocationListener mOnLocationListener;
    private boolean mIsFirstLocation = true;

    public MapController(YNCommonActivity activity)
    {
        mActivity = activity;
    }

    public void setOnLocationListener(OnLocationListener listener)
    {
        mOnLocationListener = listener;
    }

    public void setFirstLocation(boolean firstLocation)
    {
        mIsFirstLocation = firstLocation;
    }

    /** Without the permission, asks it through the grab tab (request code 1). */
    public void sendLocation()
    {
        String permission = Manifest.permission.ACCESS_FINE_LOCATION;
        if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED)
        {
            // Request code 1 comes back to that fragment's onRequestPermissionsResult; when no
            // GrabSingleFragment is attached, no request is made at all.
            for (Fragment fragment : mActivity.getSupportFragmentManager().getFragments())
                if (fragment instanceof GrabSingleFragment)
                    fragment.requestPermissions(new String[]{permission}, 1);
            return;
        }
        LocationManager manager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER})
        {
            // Skips providers the device lacks, since LocationManager rejects an unknown provider
            // name.
            if (!manager.getAllProviders().contains(provider))
                continue;
            Location location = manager.getLastKnownLocation(provider);
            if (location != null)
                store(location);
            // A null looper delivers the update on the calling thread's looper, so sendLocation
            // must run on a thread that has one, such as the main thread.
            manager.requestSingleUpdate(provider, this, null);
        }
    }

    private static void store(Location location)
    {
        // Example: latitude 31.2 and longitude 121.5 are saved as "31.2,121.5", in Java's default
        // double text.
        UserInfo.setLocation(location.getLatitude() + "," + location.getLongitude());
    }

    @Override
    public void onLocationChanged(Location location)
    {
        store(location);
        if (mIsFirstLocation && mOnLocationListener != null)
        {
            // Cleared before the callback, so only the first update to arrive, from either
            // provider, fires it; later updates are only stored.
            mIsFirstLocation = false;
            mOnLocationListener.onFirstLocation();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}

    @Override
    public void onProviderEnabled(String provider) {}

    @Override
    public void onProviderDisabled(String provider) {}
}

/*
 * Answers location questions for a screen: whether GPS or network location is switched on, the
 * current latitude and longitude, and a dialog that leads the user to the system location
 * settings. Each coordinate getter reads the last known fix afresh through getLastLocation, so
 * latitude and longitude come from two separate reads. When no enabled provider has a fix, or
 * location permission is missing, both getters return 0.0. No location updates are requested.
 */
package com.selveno.callamechanic_u.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Reads the device location from the last known fix of an enabled provider (GPS first, then
 * network). It does not request updates.
 */
public class GPSTracker {

    private final Context mContext;
    /**
     * Obtained once from the given Context and reused by every query.
     */
    private final LocationManager locationManager;

    public GPSTracker(Context context) {
        this.mContext = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    // True when the GPS or the network provider is switched on.
    public boolean getIsGPSTrackingEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public double getLatitude() {
        Location location = getLastLocation();
        // 0.0 is returned when neither provider gives a fix.
        return location != null ? location.getLatitude() : 0.0;
    }

    public double getLongitude() {
        Location location = getLastLocation();
        return location != null ? location.getLongitude() : 0.0;
    }

    private Location getLastLocation() {
        // The order gives GPS precedence: its fix is returned whatever its age, and the network
        // provider is consulted only when GPS is off or has no fix.
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            if (locationManager.isProviderEnabled(provider)) {
                try {
                    // getLastKnownLocation throws SecurityException without location permission;
                    // the catch moves on to the next provider, so missing permission ends in null.
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null) {
                        return location;
                    }
                } catch (SecurityException e) {
                    // location permission not granted: no fix from this provider
                }
            }
        }
        return null;
    }

    // Offers to open the location settings.
    public void showSettingsAlert() {
        // The dialog is built on mContext, which must be able to show windows, normally an
        // Activity.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("GPS settings");
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_LOCATION_SOURCE_SETTINGS opens the system screen where location providers
                // are switched on.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                mContext.startActivity(intent);
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only dismisses the dialog and opens nothing.
                dialog.cancel();
            }
        });
        alertDialog.show();
    }
}

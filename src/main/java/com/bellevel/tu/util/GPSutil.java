/*
 * Checks whether the GPS location provider is switched on, and opens the system location settings
 * screen; both use the context from UIUtils.
 */
package com.bellevel.tu.util;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

public class GPSutil {

    public static boolean isGpsEnabled() {
        LocationManager locationManager
                = (LocationManager) UIUtils.getContext().getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK lets the start succeed even when the UIUtils context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UIUtils.getContext().startActivity(intent);
    }
}

package cn.lorreren.octopus.aspirit.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.bellevel.tu.app.UserCache;

import cn.lorreren.octopus.aspirit.global.DataManager;
import cn.lorreren.octopus.aspirit.utils.OctPreference;
import cn.lorreren.octopus.aspirit.utils.OctopusLog;

/**
 * Stores each new fix as latitude and longitude strings under the same keys startLocating writes,
 * and in UserCache for the app's requests.
 */
public class OctopusLocationListener implements LocationListener {

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            OctopusLog.i("--------locationinfo:" + location.toString());
            UserCache.setLocation(location.getLatitude(), location.getLongitude());
            // Needs DataManager.setContext to have run, or the preference is null.
            OctPreference preference = DataManager.getInstance().getPreference();
            preference.putString("octopus_latitude",""+location.getLatitude());
            preference.putString("octopus_longitude",""+location.getLongitude());
        } else {
            OctopusLog.e("location null");
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}

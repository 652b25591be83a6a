package cn.lorreren.octopus.aspirit.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.bellevel.tu.app.UserCache;

import cn.lorreren.octopus.aspirit.global.DataManager;
import cn.lorreren.octopus.aspirit.utils.OctPreference;
import cn.lorreren.octopus.aspirit.utils.OctopusLog;

public class OctopusPhoneStatus {

    public LocationManager locationManager;

    public OctopusLocationListener locationListener;

    /**
     * Medium accuracy and power, and no speed, bearing, altitude or paid provider is required.
     */
    public final Criteria createCriteria() {
        Criteria criteria = new Criteria();
        // 设置定位精确度 Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细
        criteria.setAccuracy(Criteria.ACCURACY_MEDIUM);
        // 设置是否要求速度
        criteria.setSpeedRequired(false);
        // 设置是否允许运营商收费
        criteria.setCostAllowed(false);
        // 设置是否需要方位信息
        criteria.setBearingRequired(false);
        // 设置是否需要海拔信息
        criteria.setAltitudeRequired(false);
        // 设置对电源的需求
        criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
        return criteria;
    }

    /**
     * Removes the listener and drops the manager, so a second call does nothing.
     */
    public void stopLocationUpdates() {
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
            locationManager = null;
        }
    }

    public void startLocating(Context context) {
        // Both fields are overwritten, so stopLocationUpdates should run before calling this
        // again.
        this.locationListener = new OctopusLocationListener();
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // From API 23 both location permissions must be granted at run time; otherwise this
        // returns without registering for updates.
        if (Build.VERSION.SDK_INT >= 23) {
            // 检查是否有位置权限
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // 获取最佳服务对象
        String bestPrvider = locationManager.getBestProvider(createCriteria(), true);
        // Passing true above returns only enabled providers; null or empty means none fits, and
        // locating stops here.
        if (TextUtils.isEmpty(bestPrvider)) {
            return;
        }
        // The last known fix is stored at once, so coordinates exist before the first update
        // arrives.
        Location location = locationManager.getLastKnownLocation(bestPrvider);
        if (location != null) {
            UserCache.setLocation(location.getLatitude(), location.getLongitude());
            OctPreference preference = DataManager.getInstance().getPreference();
            preference.putString("octopus_latitude",""+location.getLatitude());
            preference.putString("octopus_longitude",""+location.getLongitude());
            OctopusLog.e("---------bestPrvider:" + bestPrvider + "-->" + location.getAltitude());
        }
        OctopusLog.e("---------bestPrvider:" + bestPrvider);
        // Updates at least 1000 ms and 2 metres apart go to the listener until stopLocationUpdates
        // runs.
        locationManager.requestLocationUpdates(bestPrvider, 1000L, 2.0F, locationListener);
    }

}

/*
 * Sends a simulated location fix through the app. After sign-up, MainActivity starts
 * GPMapLocationSerVice, and the test runs that service by hand. The fix must appear in UserCache
 * and then in the latitude and longitude of the next queryLoanAmount request. The other tests
 * switch the GPS provider off so that MainActivity opens a GPS prompt in confirmDialog. They check
 * that the prompt is gone once the screen pauses, and that its OK closes only itself after
 * LoginOut has put a session prompt in the same field.
 */
package com.bellevel.tu.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import com.bellevel.tu.R;
import com.bellevel.tu.StandIn;
import com.bellevel.tu.activity.MainActivity;
import com.bellevel.tu.app.UserCache;
import com.bellevel.tu.base.BaseActivity;
import com.bellevel.tu.dialog.ShowDialog;
import com.bellevel.tu.service.GPMapLocationSerVice;
import java.time.Duration;
import java.util.Map;
import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import standin.backend.StandInServer;

/** J24: the location service starts without a throw; a location fix reaches UserCache and the device params of the next request. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    @Test
    public void fixIsSentWithTheNextRequest() {
        StandInServer server = StandIn.connect();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Appends a random nine-digit number, from 100000000 to 999999999, to "81", so each run
        // signs up a different phone number.
        StandIn.signUp("81" + (100_000_000 + new Random().nextInt(900_000_000)), "rahasia1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Android creates the service that every screen's resume starts
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(GPMapLocationSerVice.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the start; building the service and calling startCommand runs
        // its onCreate and onStartCommand.
        Robolectric.buildService(GPMapLocationSerVice.class, started).create().startCommand(0, 1);

        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Uses the provider that getBestProvider picks among enabled ones for the app's own
        // criteria, so the fix comes from that provider.
        Location fix = new Location(lm.getBestProvider(BaseActivity.phoneStatus.createCriteria(), true));
        fix.setLatitude(-6.175392);
        fix.setLongitude(106.827153);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        StandIn.waitUntil("the fix in UserCache", () -> "-6.175392".equals(UserCache.getLatitude())
                && "106.827153".equals(UserCache.getLongitude()));

        // A second home screen sends a new request, now with the cached fix.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the home page's refresh delay
        StandIn.waitUntil("queryLoanAmount with the fix", () -> {
            Map<String, String> r = server.lastRequest("queryLoanAmount");
            return r != null && "-6.175392".equals(r.get("latitude")) && "106.827153".equals(r.get("longitude"));
        });
    }

    /** The home screen with GPS switched off on the device. */
    private static ActivityController<MainActivity> homeWithGpsOff() {
        StandIn.connect();
        StandIn.grantPermissions();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        return Robolectric.buildActivity(MainActivity.class);
    }

    @Test
    public void gpsPromptLeavesWithTheScreen() throws InterruptedException {
        // The screen is paused straight after resume, and the sleep and idle then run anything
        // already posted. A missing prompt, a missing inner dialog or a hidden one all pass.
        MainActivity main = homeWithGpsOff().create().start().resume().pause().get();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        ShowDialog prompts = main.confirmDialog;
        assertTrue(prompts == null || prompts.mConfirmDialog1 == null || !prompts.mConfirmDialog1.isShowing());
    }

    @Test
    public void gpsPromptClosesOnItsOwnOkUnderASessionPrompt() {
        MainActivity main = homeWithGpsOff().setup().get();
        StandIn.waitUntil("GPS prompt", () -> main.confirmDialog != null && main.confirmDialog.mConfirmDialog1 != null);
        Dialog gps = main.confirmDialog.mConfirmDialog1;
        main.LoginOut(); // a session-expiry answer arrives meanwhile
        // LoginOut has replaced mConfirmDialog1, so gps and expiry are two different dialogs.
        Dialog expiry = main.confirmDialog.mConfirmDialog1;
        gps.findViewById(R.id.yes).performClick();
        assertFalse(gps.isShowing());
        assertTrue(expiry.isShowing());
    }
}

package com.bellevel.tu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import com.bellevel.tu.StandIn;
import com.bellevel.tu.activity.PanduanActivity;
import com.bellevel.tu.app.UserCache;
import java.util.Map;
import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.backend.StandInServer;

/** J25: the guide screen's "user open" event reaches the backend's event log with the user's identity. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    @Test
    public void screenEventReachesTheServer() {
        StandInServer server = StandIn.connect();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        String mobile = "81" + (100_000_000 + new Random().nextInt(900_000_000));
        StandIn.signUp(mobile, "rahasia1");
        int before = server.trackedEvents().size();

        Robolectric.buildActivity(PanduanActivity.class).setup();
        StandIn.waitUntil("the event report", () -> server.trackedEvents().size() > before);
        Map<String, String> event = server.lastRequest("queryInviteCode");
        assertEquals("p_user_open", event.get("eventKey"));
        assertTrue(server.trackedEvents().subList(before, server.trackedEvents().size()).contains("p_user_open"));
        assertEquals(mobile, event.get("mobilePhone"));
        assertEquals(UserCache.getId(), event.get("userId"));
    }
}

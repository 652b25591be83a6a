package com.bellevel.tu.util;

import static org.junit.Assert.assertEquals;

import com.bellevel.tu.StandIn;
import com.bellevel.tu.activity.PanduanActivity;
import com.bellevel.tu.app.UserCache;
import java.util.Map;
import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.backend.StandInServer;

/** J25: the guide screen's "user open" event reaches the backend's event log with the user's identity. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    @Test
    public void screenEventReachesTheServer() {
        StandInServer server = StandIn.connect();
        StandIn.grantPermissions();
        String mobile = "81" + (100_000_000 + new Random().nextInt(900_000_000));
        StandIn.signUp(mobile, "rahasia1");
        Robolectric.buildActivity(PanduanActivity.class).setup();
        StandIn.waitUntil("the user's event report", () -> {
            Map<String, String> r = server.lastRequest("queryInviteCode");
            return r != null && mobile.equals(r.get("mobilePhone"));
        });
        Map<String, String> event = server.lastRequest("queryInviteCode");
        assertEquals("p_user_open", event.get("eventKey"));
        assertEquals("p_user_open", server.trackedEvents().get(server.trackedEvents().size() - 1));
        assertEquals(mobile, event.get("mobilePhone"));
        assertEquals(UserCache.getId(), event.get("userId"));
    }
}

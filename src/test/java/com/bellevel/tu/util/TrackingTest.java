/*
 * Checks that tracked events reach the server. The first test signs up a new number, opens
 * PanduanActivity and waits for a queryInviteCode request from that number. That request must
 * carry eventKey p_user_open and UserCache's id, and p_user_open must also be the newest tracked
 * event. The second test sends two AppsFlyerUtils events back to back and waits until both arrive.
 */
package com.bellevel.tu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bellevel.tu.StandIn;
import com.bellevel.tu.activity.PanduanActivity;
import com.bellevel.tu.app.UserCache;
import java.util.HashMap;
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
        // The last entry of trackedEvents is the newest event the server recorded.
        assertEquals("p_user_open", server.trackedEvents().get(server.trackedEvents().size() - 1));
        assertEquals(mobile, event.get("mobilePhone"));
        assertEquals(UserCache.getId(), event.get("userId"));
    }

    @Test
    public void twoQuickEventsAreEachSent() {
        StandInServer server = StandIn.connect();
        AppsFlyerUtils.getInstance().reportEvent("quick_first", new HashMap<>());
        AppsFlyerUtils.getInstance().reportEvent("quick_second", new HashMap<>());
        String prefix = AppsFlyerUtils.getInstance().eventKeyPrefix;
        // Requiring a count of exactly two catches a repeated send. Waiting on quick_second alone
        // would not show that the first event arrived, hence the separate check on quick_first
        // afterwards.
        StandIn.waitUntil("both events", () -> server.trackedEvents().contains(prefix + "quick_second")
                && server.trackedEvents().stream().filter(e -> e.startsWith(prefix + "quick_")).count() == 2);
        assertTrue(server.trackedEvents().contains(prefix + "quick_first"));
    }
}

/*
 * Checks that a token the server does not know sends the home screen to login. A login saved with
 * an invented token reaches the server through the home query that runs after the two-second
 * refresh delay.
 */
package com.bellevel.tu.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.bellevel.tu.StandIn;
import com.bellevel.tu.activity.MainActivity;
import com.bellevel.tu.activity.MasukActivity;
import com.bellevel.tu.app.UserCache;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A token the server does not know (1011) sends the home screen back to login. */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {
    @Test
    public void unknownTokenLeadsToLogin() {
        StandIn.connect();
        // The server never issued this token, so the first authenticated query is answered with
        // 1011.
        UserCache.saveLoginInfo("1", "81100000001", "token-the-server-never-issued", "");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the pull-to-refresh delay
        // Finishing is the signal that the answer arrived. Other activities may have been started
        // first, so the loop skips intents until it reaches MasukActivity. If none matches, next
        // ends as null and the assertion throws.
        StandIn.waitUntil("the 1011 answer", home::isFinishing);
        Intent next = shadowOf(home).getNextStartedActivity();
        while (next != null && !MasukActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(MasukActivity.class.getName(), next.getComponent().getClassName());
    }
}

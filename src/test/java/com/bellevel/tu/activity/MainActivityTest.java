/*
 * Checks that the home screen takes two back presses to leave. Location permissions are granted
 * and a user is signed up before MainActivity is built, so the screen opens with a session. The
 * first back press must neither move the task to the back nor finish the activity. The second
 * moves the task back while the activity stays unfinished.
 */
package com.bellevel.tu.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.KeyEvent;
import com.bellevel.tu.StandIn;
import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J5: on the home screen one back press only warns; a second one sends the app to the background. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void doubleBackMovesToBackground() {
        StandIn.connect();
        // Only the two location permissions are granted here, through the shadow application, not
        // through StandIn.grantPermissions().
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        StandIn.signUp("81" + (100_000_000 + new Random().nextInt(900_000_000)), "rahasia1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only an ACTION_DOWN event is sent for each press.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(main).isTaskMovedToBack());
        // The task goes to the background while the activity itself stays alive.
        assertFalse(main.isFinishing());
    }
}

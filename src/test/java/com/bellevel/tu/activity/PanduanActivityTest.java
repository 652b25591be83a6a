/*
 * Checks where the guide screen's apply button leads. Each test builds PanduanActivity, clicks
 * apply_button and reads the class of the activity it started. The only difference between the
 * tests is whether UserCache holds a login before the screen is built.
 */
package com.bellevel.tu.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.bellevel.tu.R;
import com.bellevel.tu.StandIn;
import com.bellevel.tu.app.UserCache;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J1: the guide screen's apply button leads to login without a session and home with one. */
@RunWith(RobolectricTestRunner.class)
public class PanduanActivityTest {
    @Before
    public void setUp() {
        StandIn.connect();
        StandIn.grantPermissions();
    }

    private String nextAfterApply() {
        PanduanActivity activity = Robolectric.buildActivity(PanduanActivity.class).setup().get();
        activity.findViewById(R.id.apply_button).performClick();
        // The started intent must name a component; a bare action intent would make getComponent()
        // null here.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void applyWithoutSessionOpensLogin() {
        assertEquals(MasukActivity.class.getName(), nextAfterApply());
    }

    @Test
    public void applyWithSessionOpensHome() {
        // A non-empty token cached before the screen is built is enough for it to count as logged
        // in.
        UserCache.saveLoginInfo("1", "81234567890", "some-token", "");
        assertEquals(MainActivity.class.getName(), nextAfterApply());
    }
}

/*
 * Checks RxBus delivery through one Robolectric screen. The subscriber bound to the activity for
 * code 22 receives the first post and ignores the post under code 23. After the screen is
 * destroyed it receives nothing, so exactly one item is collected.
 */
package com.bellevel.tu.subscribe;

import static org.junit.Assert.assertEquals;

import com.bellevel.tu.activity.PenarikanGagalActivity;
import com.trello.rxlifecycle.ActivityEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The app-wide bus: subscribers get only their event code, and nothing after their end event. */
@RunWith(RobolectricTestRunner.class)
public class RxBusTest {
    @Test
    public void deliversByCodeUntilTheEndEvent() {
        ActivityController<PenarikanGagalActivity> screen = Robolectric.buildActivity(PenarikanGagalActivity.class).setup();
        List<Object> got = new ArrayList<>();
        // onNext keeps only events.content, so the list holds the posted strings themselves.
        RxBus.bindActivity(screen.get()).setEvent(22).setEndEvent(ActivityEvent.DESTROY)
                .onNext(events -> got.add(events.content)).create();

        RxBus.getInstance().post(22, "borrowed");
        RxBus.getInstance().post(23, "other code");
        screen.destroy();
        RxBus.getInstance().post(22, "after destroy");

        assertEquals(1, got.size());
        assertEquals("borrowed", got.get(0));
    }
}

/*
 * Drives the bank-card screens against the server that ApiRetrofit talks to, with a new user
 * signed up before each test. addCard walks one add screen and its bank picker and returns the
 * bank name it chose. The main test adds two cards while the list screen is paused and stopped,
 * then restarts the list so it loads again, checks both rows, deletes the second by its swipe menu
 * and reads the server's list to confirm. The second test shows that a short account number is
 * refused on the add screen itself.
 */
package com.bellevel.tu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.bellevel.tu.R;
import com.bellevel.tu.StandIn;
import com.bellevel.tu.api.ApiRetrofit;
import com.bellevel.tu.app.UserCache;
import com.bellevel.tu.model.BankListDao;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import java.time.Duration;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J14: bank cards added with banks from the server's list, listed, and one deleted by swiping (issue 12). */
@RunWith(RobolectricTestRunner.class)
public class BankCardsTest {

    @Before
    public void setUp() {
        // The number is "81" followed by nine digits, from 100000000 to 999999999, so each run
        // signs up a user the server is unlikely to hold already.
        StandIn.signUp("81" + (100_000_000 + new java.util.Random().nextInt(900_000_000)), "rahasia1");
    }

    private static void frames() {
        // Moves the main looper's clock 500 ms ahead so posted callbacks, scrolls and layout
        // passes run; the wait loops call it because nothing else moves that clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void confirm() {
        // Always clicks the yes button of the newest dialog, so callers must use it only right
        // after an action that shows a confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
    }

    /** The add screen opened with this intent: confirm, type, pick the bank at row `bank`, tick, save. */
    private static String addCard(Intent open, String account, int bank) {
        TambahkanKartuActivity add = Robolectric.buildActivity(TambahkanKartuActivity.class, open).setup().get();
        // The add screen shows a dialog as soon as it is set up, and it must be confirmed before
        // the form is filled.
        confirm();
        ((EditText) add.findViewById(R.id.account_name)).setText("Budi Santoso");
        ((EditText) add.findViewById(R.id.bank_account)).setText(account);
        add.findViewById(R.id.et_open_bank).performClick();
        // The picker is started for a result, and its intent is kept so the answer can be
        // delivered back to this same request.
        ShadowActivity.IntentForResult pickIntent = shadowOf(add).getNextStartedActivityForResult();
        PilihBankActivity pick = Robolectric.buildActivity(PilihBankActivity.class, pickIntent.intent).setup().get();
        RecyclerView banks = pick.findViewById(R.id.recycler_view);
        // Rows appear only after the bank list answer arrives, so the loop idles until the picker
        // holds more rows than the index asked for; bank 1 needs at least two rows.
        StandIn.waitUntil("the server's banks", () -> {
            frames();
            return banks.getChildCount() > bank;
        });
        String name = ((TextView) banks.getChildAt(bank).findViewById(R.id.tvBankName)).getText().toString();
        banks.getChildAt(bank).performClick();
        // Results are not routed between activities here, so the picker's result code and intent
        // are handed to the add screen by hand.
        shadowOf(add).receiveResult(pickIntent.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals(name, ((TextView) add.findViewById(R.id.et_open_bank)).getText().toString());
        ((CheckBox) add.findViewById(R.id.cb_service_agreement)).setChecked(true);
        add.findViewById(R.id.add_card).performClick();
        // The add screen finishes only once the save is answered, so finishing is the sign that
        // the card was stored.
        StandIn.waitUntil("the card saved", add::isFinishing);
        return name;
    }

    private static String row(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.tvBankName)).getText().toString();
    }

    @Test
    public void addTwoCardsThenSwipeDeleteTheSecond() {
        ActivityController<DaftarKartuBankActivity> screen = Robolectric.buildActivity(DaftarKartuBankActivity.class).setup();
        DaftarKartuBankActivity list = screen.get();
        SwipeMenuRecyclerView rows = list.findViewById(R.id.recycler_view);
        StandIn.waitUntil("the empty list", () -> list.findViewById(R.id.empty_ll).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.ll_add_card).performClick();
        // Pausing and stopping the list matches it going to the background behind the add screens,
        // and the restart below brings it back so it loads again.
        screen.pause().stop();
        String first = addCard(shadowOf(list).getNextStartedActivity(), "1234567890", 0);
        // With a card the list's add entry only offers to replace it, so the second add screen is
        // opened as the add entry opens it.
        String second = addCard(new Intent(list, TambahkanKartuActivity.class), "9876543210", 1);
        screen.restart().start().resume();
        StandIn.waitUntil("both cards listed", () -> {
            frames();
            return rows.getChildCount() == 2;
        });
        assertEquals(first, row(rows, 0));
        assertEquals(second, row(rows, 1));

        // This call only starts the scroll; the menu opens when a frame is drawn.
        rows.smoothOpenRightMenu(1);
        frames();
        Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        list.getWindow().getDecorView().draw(new Canvas(frame)); // one drawn frame scrolls the menu open
        // The id comes from the swipe library's own R class; the first child of the right menu is
        // the item that deletes the row.
        ViewGroup menu = rows.getChildAt(1).findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_right);
        menu.getChildAt(0).performClick();
        confirm();
        StandIn.waitUntil("the second card gone", () -> {
            frames();
            return rows.getChildCount() == 1;
        });
        assertEquals(first, row(rows, 0));
        assertEquals(View.VISIBLE, rows.getVisibility());
        // The server's list is read directly with the saved token, so the check does not depend on
        // what the screen shows.
        List<BankListDao.DataBean> onServer = ApiRetrofit.getInstance().loadBankList(UserCache.getToken()).toBlocking().first().getData();
        assertEquals(1, onServer.size());
        assertEquals("1234567890", onServer.get(0).getAccountNo());
    }

    @Test
    public void tooShortAccountNumberIsRefused() {
        // No bank is picked, yet the length toast is expected, so the length check must come
        // before anything else the save needs.
        TambahkanKartuActivity add = Robolectric.buildActivity(TambahkanKartuActivity.class).setup().get();
        confirm();
        ((EditText) add.findViewById(R.id.account_name)).setText("Budi Santoso");
        ((EditText) add.findViewById(R.id.bank_account)).setText("1234");
        ((CheckBox) add.findViewById(R.id.cb_service_agreement)).setChecked(true);
        add.findViewById(R.id.add_card).performClick();
        assertEquals(add.getString(R.string.bank_num_length), ShadowToast.getTextOfLatestToast());
        // The screen stays open, which shows the refusal never reached the save that finishes it.
        assertFalse(add.isFinishing());
    }
}

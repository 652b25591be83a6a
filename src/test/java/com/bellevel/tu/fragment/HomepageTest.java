/*
 * Checks that the home tab swaps its child page to match the loan status the server reports, and
 * that RxBus events and a pull-down gesture make it query again. The tab's refresh runs after a
 * two-second delay, so page() advances the main looper by two seconds and then polls the child
 * fragment manager for the wanted page. Between steps the test changes server state (approve,
 * loan, setLoanStatus), moving one user through several statuses in a single test.
 */
package com.bellevel.tu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import com.bellevel.tu.R;
import com.bellevel.tu.StandIn;
import com.bellevel.tu.activity.MainActivity;
import com.bellevel.tu.activity.StartApplyingActivity;
import com.bellevel.tu.activity.StartCertificationActivity;
import com.bellevel.tu.api.ApiRetrofit;
import com.bellevel.tu.app.AppConst;
import com.bellevel.tu.app.UserCache;
import com.bellevel.tu.dialog.WebDialog;
import com.bellevel.tu.subscribe.RxBus;
import com.bellevel.tu.subscribe.event.AuthorizeEvent;
import com.bellevel.tu.subscribe.event.BorrowEvent;
import com.bellevel.tu.util.FormatUtils;
import java.time.Duration;
import java.util.Random;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import standin.backend.StandInServer;

/** J5: the home tab shows the page for the server's loan status; refresh and bus events re-query it. */
@RunWith(RobolectricTestRunner.class)
public class HomepageTest {
    private StandInServer server;
    private String mobile;
    private Homepage home;

    @Before
    public void setUp() {
        server = StandIn.connect();
        StandIn.grantPermissions();
        // The random part runs from 100,000,000 to 999,999,999, giving an eleven-character mobile
        // that is new on each run.
        mobile = "81" + (100_000_000 + new Random().nextInt(900_000_000));
        StandIn.signUp(mobile, "rahasia1");
    }

    @Test
    public void homePageFollowsLoanStatus() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Picks the Homepage out of MainActivity's fragments. If none is found, home stays null
        // and page() fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Homepage) home = (Homepage) f;
        }
        // opening the tab auto-refreshes: the query runs once the 2 s refresh delay is over
        HomepageZero zero = page(HomepageZero.class, null);
        zero.getView().findViewById(R.id.apply_for_loan).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(StartCertificationActivity.class.getName(), next.getComponent().getClassName());
        // A new user lands on HomepageZero, whose apply button starts certification with the
        // PRODUCT_IND_ENT entrance.
        assertEquals(AppConst.PRODUCT_IND_ENT, next.getStringExtra("accessEntrance"));

        // The message icon opens a WebDialog on WEB_URL's popup route. The dialog is closed before
        // the next step.
        home.getView().findViewById(R.id.iv_message).performClick();
        WebDialog notice = (WebDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(AppConst.WEB_URL + "#/popup", shadowOf(notice.mWebView).getLastLoadedUrl());
        notice.mClose.performClick();

        server.approve(mobile);
        // An AuthorizeEvent posted under code 22 after approval leads to HomepageTwo. That page
        // shows UserCache's cash loan amount formatted in rupiah, which must be positive.
        RxBus.getInstance().post(22, new AuthorizeEvent("success"));
        HomepageTwo two = page(HomepageTwo.class, null);
        assertEquals(FormatUtils.formatRupiah(UserCache.getCashLoanAmount()), text(two, R.id.tv_can_used));
        assertTrue(UserCache.getCashLoanAmount() > 0);
        two.getView().findViewById(R.id.apply_for_loan).performClick();
        assertEquals(StartApplyingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        StandIn.pinAndCard("123456");
        // After the PIN, card and loan are set up, a BorrowEvent under code 23 leads to
        // HomepageThree. That page shows the amount due as read from loadInstalOrder.
        StandIn.loan("123456", 7);
        RxBus.getInstance().post(23, new BorrowEvent("success"));
        HomepageThree three = page(HomepageThree.class, null);
        int due = ApiRetrofit.getInstance().loadInstalOrder(UserCache.getToken()).toBlocking().first().getData().getCashLoanAmount();
        StandIn.waitUntil("amount due", () -> FormatUtils.formatRupiah(due).equals(text(three, R.id.loan_amount)));

        // refused: the diversion page loads its web address, but only an http(s) one
        server.setLoanStatus(mobile, "apply_refuse");
        // The saved diversion address is an http URL on the server, so HomepageSix shows its
        // WebView and loads exactly that URL.
        String river = server.baseUrl() + "files/river.html";
        UserCache.saveDiversionInfo(1, river);
        pull();
        HomepageSix six = page(HomepageSix.class, null);
        WebView web = six.getView().findViewById(R.id.webview);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(river, shadowOf(web).getLastLoadedUrl());

        // With a javascript: address, the new HomepageSix (found by passing six as not) must have
        // loaded no URL at all.
        server.setLoanStatus(mobile, "control_period");
        UserCache.saveDiversionInfo(1, "javascript:alert(1)");
        pull();
        HomepageSix other = page(HomepageSix.class, six);
        assertNull(shadowOf((WebView) other.getView().findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void leavingWithinTheRefreshDelayDoesNotCrash() {
        // the automatic refresh is pending for 2 s when the user leaves the home screen
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The child page on show once the pending refresh delay has passed (another one than {@code not}). */
    private <T extends Fragment> T page(Class<T> type, T not) {
        // Advancing two seconds releases the pending refresh. The poll then accepts only a
        // fragment of the type that is added, attached and has a view, and skips not, so a page
        // replaced by one of the same class is not mistaken for the new one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A one-element array lets the lambda pass the match out, because captured locals must be
        // effectively final.
        Fragment[] found = new Fragment[1];
        StandIn.waitUntil(type.getSimpleName(), () -> {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f != not && f.isAdded() && !f.isDetached() && f.getView() != null) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        });
        return type.cast(found[0]);
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /** A finger pulling the home content down. */
    private void pull() {
        View layout = home.getView().findViewById(R.id.refreshLayout);
        // The gesture presses at y=10, moves to 200 and lifts at 400 over 100 ms. The test depends
        // on this 390-pixel downward drag registering as a pull on the refresh layout.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }
}

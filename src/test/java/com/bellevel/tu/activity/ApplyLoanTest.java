/*
 * Runs the loan application screens end to end against StandInServer. Each test gets a freshly
 * registered, approved user with a pay PIN and one card but no loan, and applyWith then drives the
 * apply screen as far as the keypad. The wait screen's countdown uses the computation scheduler,
 * which setUp replaces with a TestScheduler so the tests move time by hand; tearDown restores it.
 */
package com.bellevel.tu.activity;

import static com.bellevel.tu.StandIn.next;
import static com.bellevel.tu.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import com.bellevel.tu.R;
import com.bellevel.tu.StandIn;
import com.bellevel.tu.api.ApiRetrofit;
import com.bellevel.tu.app.UserCache;
import com.bellevel.tu.dialog.TipDialog;
import com.bellevel.tu.model.UnPayOrderDao;
import com.bellevel.tu.util.FormatUtils;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import standin.backend.StandInServer;

/** J13: an approved user with a pay PIN and a bank card applies for a loan (issue 11). */
@RunWith(RobolectricTestRunner.class)
public class ApplyLoanTest {
    private static final String PIN = "135790";
    /**
     * Virtual time for the countdown, which moves only through advanceTimeBy.
     */
    private final TestScheduler clock = new TestScheduler();
    private StandInServer server;
    private String mobile;

    @Before
    public void setUp() {
        server = StandIn.connect();
        StandIn.grantPermissions();
        RxJavaHooks.setOnComputationScheduler(s -> clock); // TungguActivity's countdown runs on this clock
        // The random tail runs from 100,000,000 to 999,999,999, so each mobile is always 11
        // characters and each test gets its own account on the shared server.
        mobile = "81" + (100_000_000 + new java.util.Random().nextInt(900_000_000));
        StandIn.signUp(mobile, "rahasia1");
        server.approve(mobile);
        StandIn.pinAndCard(PIN);
    }

    @After
    public void tearDown() {
        // Restores the real schedulers so later tests are not left on frozen virtual time.
        RxJavaHooks.reset();
    }

    /** Opens the apply screen, waits for the trial, picks a purpose, ticks the agreement and types the PIN. */
    private StartApplyingActivity applyWith(String pin) {
        StartApplyingActivity a = Robolectric.buildActivity(StartApplyingActivity.class).setup().get();
        // The trial answer arrives off the main thread, and the filled amount shows that it has
        // been applied.
        StandIn.waitUntil("the trial figures", () -> text(a, R.id.actual_amount).length() > 0);
        a.findViewById(R.id.ll_loanuse).performClick();
        ListView purposes = ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        // Picks the first purpose so the form is complete.
        purposes.performItemClick(null, 0, 0);
        ((CheckBox) a.findViewById(R.id.cb_service_agreement)).setChecked(true);
        a.findViewById(R.id.btnNext).performClick();
        // After Next, the PIN keypad is the latest dialog.
        StandIn.enterPin(pin);
        return a;
    }

    @Test
    public void rightPinWaitsAndShowsTheNewOrder() {
        StartApplyingActivity apply = applyWith(PIN);
        // the server's trial for the whole limit of 1,000,000 over 7 days
        assertEquals(FormatUtils.formatRupiah(1_007_000), text(apply, R.id.loan_amount));
        // The 830,000 received plus the 170,000 fee make up the 1,000,000 limit.
        assertEquals(FormatUtils.formatRupiah(830_000), text(apply, R.id.actual_amount));
        assertEquals(FormatUtils.formatRupiah(170_000), text(apply, R.id.transfer_service_fee));

        Intent wait = next(apply);
        assertEquals(TungguActivity.class.getName(), wait.getComponent().getClassName());
        // Remembered so the check below can prove the countdown sends no further PIN check.
        java.util.Map<String, String> before = server.lastRequest("verifyPasswordWithParams");
        TungguActivity tunggu = Robolectric.buildActivity(TungguActivity.class, wait).setup().get();
        // Each poll advances one virtual second until the first tick shows 14.
        StandIn.waitUntil("the countdown's first second", () -> {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            return text(tunggu, R.id.tv_time).equals("14 DETIK");
        });
        // Thirteen more seconds bring the display to 1, so the fifteenth second ends the wait.
        clock.advanceTimeBy(13, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 DETIK", text(tunggu, R.id.tv_time));
        assertEquals(before, server.lastRequest("verifyPasswordWithParams"));
        clock.advanceTimeBy(1, TimeUnit.SECONDS);

        Intent done = next(tunggu);
        assertEquals(KeberhasilanAplikasiActivity.class.getName(), done.getComponent().getClassName());
        // The order just created is read back through the API to check the total on the success
        // screen.
        UnPayOrderDao.DataBean order = ApiRetrofit.getInstance().loadUnPayOrder(UserCache.getToken())
                .toBlocking().first().getData().get(0);
        KeberhasilanAplikasiActivity success = Robolectric.buildActivity(KeberhasilanAplikasiActivity.class, done).setup().get();
        assertEquals(FormatUtils.formatRupiah(order.getTotalAmt()), text(success, R.id.loan_amount));
        // The success screen repeats the received amount and the card number from pinAndCard.
        assertEquals(FormatUtils.formatRupiah(830_000), text(success, R.id.tv_receive_amount));
        assertEquals("1234567890", text(success, R.id.payment_card));
    }

    @Test
    public void wrongPinShowsTheServersAttemptCount() {
        StartApplyingActivity apply = applyWith("000000");
        StandIn.waitUntil("the tip", () -> ShadowDialog.getLatestDialog() instanceof TipDialog);
        Dialog tip = ShadowDialog.getLatestDialog();
        // After one wrong PIN the server's attempt count is 1, and it is formatted into the tip
        // string.
        assertEquals(apply.getString(R.string.check_pay_pw_tip, "1"), ((TextView) tip.findViewById(R.id.message)).getText().toString());
        // No screen starts after a wrong PIN.
        assertNull(shadowOf(apply).getNextStartedActivity());
    }

    @Test
    public void agreementPageGetsTheLoanTermsOnlyOnItsOwnOrigin() throws Exception {
        StartApplyingActivity apply = Robolectric.buildActivity(StartApplyingActivity.class).setup().get();
        StandIn.waitUntil("the loan figures", () -> text(apply, R.id.actual_amount).length() > 0);
        apply.findViewById(R.id.service_agreement).performClick();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next(apply)).setup().get();
        WebView web = page.findViewById(R.id.webview);
        // The page's JavaScript bridge is taken from the shadow under the name the activity
        // registered.
        WebViewActivity.JsInterface js = (WebViewActivity.JsInterface) shadowOf(web).getJavascriptInterface("JsInterface");
        // Starting the page at its own URL makes the terms available; the account and principal
        // match the card from pinAndCard and the full limit.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        JSONObject terms = new JSONObject(js.borrowParamStr());
        assertEquals("1234567890", terms.getString("jieaccount"));
        assertEquals(FormatUtils.formatRupiah(1_000_000), terms.getString("benjin"));
        // A page start on another origin must clear the terms, so the same bridge then returns an
        // empty string.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://elsewhere.example/page.html", null);
        assertEquals("", js.borrowParamStr());
    }

    /** Runs the wait screen's countdown until it has started another screen or shown a toast. */
    private void waitOut(TungguActivity tunggu) {
        StandIn.waitUntil("the wait's outcome", () -> {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            // waitUntil idles the main looper before each check, so the work of each advanced
            // second runs before the next poll.
            return shadowOf(tunggu).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0;
        });
    }

    @Test
    public void refusalDuringTheWaitLeavesTheWaitScreenForTheRefusal() {
        TungguActivity tunggu = Robolectric.buildActivity(TungguActivity.class, next(applyWith(PIN))).setup().get();
        // The refusal is set after the wait screen has started, so it happens during the
        // countdown.
        server.setLoanStatus(mobile, "apply_refuse");
        waitOut(tunggu);
        assertEquals(AplikasiGagalActivity.class.getName(), shadowOf(tunggu).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tunggu.isFinishing());
    }

    @Test
    public void failedAgreementLeavesTheWaitScreen() {
        TungguActivity tunggu = Robolectric.buildActivity(TungguActivity.class, next(applyWith(PIN))).setup().get();
        // Only the next postVersioned request fails, and its message is the one the toast must
        // show.
        server.failNext("postVersioned", "Perjanjian gagal");
        waitOut(tunggu);
        assertEquals("Perjanjian gagal", ShadowToast.getTextOfLatestToast());
        assertTrue(tunggu.isFinishing());
    }

    @Test
    public void chosenPriceIsTheOneQuoted() {
        // The pos extra of 1 must quote the 14-day term.
        StartApplyingActivity apply = Robolectric.buildActivity(StartApplyingActivity.class, new Intent().putExtra("pos", 1)).setup().get();
        StandIn.waitUntil("the trial figures", () -> text(apply, R.id.actual_amount).length() > 0);
        assertEquals("14", text(apply, R.id.borrow_length));
    }

    @Test
    public void refusedApplicantSeesTheRefusalScreen() {
        // The user is refused before applying, so the apply screen itself, not the wait screen,
        // must start the refusal screen.
        server.setLoanStatus(mobile, "apply_refuse");
        StandIn.open(applyWith(PIN), AplikasiGagalActivity.class);
    }
}

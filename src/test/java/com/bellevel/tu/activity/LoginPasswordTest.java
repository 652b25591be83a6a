/*
 * Checks both routes to a new login password and the rules of the forgot screen. setUp points
 * RxJava's computation scheduler at a TestScheduler, so resend countdowns move only when a test
 * advances the clock, and tearDown undoes the hook. Each screen is built from the exact intent the
 * previous screen started, so the extras are checked as the app sent them. Both reset paths end in
 * setNewPasswordAndLogIn, which confirms the new password by logging in with it.
 */
package com.bellevel.tu.activity;

import static com.bellevel.tu.StandIn.next;
import static com.bellevel.tu.StandIn.tap;
import static com.bellevel.tu.StandIn.text;
import static com.bellevel.tu.StandIn.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.bellevel.tu.R;
import com.bellevel.tu.StandIn;
import com.bellevel.tu.app.AppConst;
import com.bellevel.tu.dialog.DialogUbahsuaian1;
import com.bellevel.tu.dialog.KonfirmasiDialogTiga;
import com.bellevel.tu.dialog.TipDialog;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import standin.backend.StandInServer;

/** J4: a forgotten login password is reset by SMS code; a known one is changed from the security centre. */
@RunWith(RobolectricTestRunner.class)
public class LoginPasswordTest {
    /**
     * nextInt(900_000_000) gives 0..899999999, so the suffix is always nine digits
     * (100000000..999999999).
     */
    private final String phone = "85" + (100_000_000 + new Random().nextInt(900_000_000));
    private StandInServer server;
    /**
     * JUnit makes a new instance for every test, so each test gets an unadvanced clock.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        // the resend countdowns run on a clock of the test's own, so none ticks on into later tests
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        server = StandIn.connect();
        StandIn.grantPermissions();
    }

    @After
    public void tearDown() {
        // Restores the default schedulers, so the hook does not reach into later test classes.
        RxJavaHooks.reset();
    }

    /**
     * setup() drives the activity through its start-up lifecycle, so its views and first requests
     * exist before the test types into it.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Sets the new password twice, confirms the success dialog and logs in with it on the login screen. */
    private void setNewPasswordAndLogIn(Intent dua) {
        AturLoginPwdDuaActivity set = open(AturLoginPwdDuaActivity.class, dua);
        type(set, R.id.etPwd, "baru4567");
        type(set, R.id.etPwd2, "baru4567");
        tap(set, R.id.btnRegister);
        StandIn.waitUntil("success dialog", () -> ShadowDialog.getLatestDialog() instanceof KonfirmasiDialogTiga);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // getNextStartedActivity removes the intent from the queue, so it is read once and reused
        // to open the login screen.
        Intent login = shadowOf(set).getNextStartedActivity();
        assertEquals(MasukActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(set.isFinishing());

        MasukActivity masuk = open(MasukActivity.class, login);
        type(masuk, R.id.etPhone, phone);
        type(masuk, R.id.etPwd, "baru4567");
        tap(masuk, R.id.btnLogin);
        // The login screen must move on to MainActivity, which proves the server took the new
        // password.
        assertEquals(MainActivity.class.getName(), next(masuk).getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() {
        StandIn.signUp(phone, "lama1234");
        MasukActivity masuk = open(MasukActivity.class, new Intent());
        tap(masuk, R.id.tv_ForgetPassword);
        UbahPwdLoginActivity forgot = open(UbahPwdLoginActivity.class, shadowOf(masuk).getNextStartedActivity());
        type(forgot, R.id.etPhone, phone);
        tap(forgot, R.id.btnSendCode);
        TextView send = forgot.findViewById(R.id.btnSendCode);
        StandIn.waitUntil("SMS code and resend lock", () -> {
            // Each poll advances the test clock one second; without this the countdown's first
            // text never appears and the wait cannot end.
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            return server.lastSmsCode(phone) != null && !send.isEnabled() && send.getText().toString().startsWith(text(R.string.kirim_ulang));
        });
        // The code comes from the server's record of the last SMS sent to this phone.
        type(forgot, R.id.codeview, server.lastSmsCode(phone));
        tap(forgot, R.id.btnContinue);
        Intent dua = next(forgot);
        // The forgot route marks the next screen with "loginOut" and the mobile; the
        // security-centre route in the next test uses "login".
        assertEquals("loginOut", dua.getStringExtra("from"));
        assertEquals(phone, dua.getStringExtra("mobile"));
        setNewPasswordAndLogIn(dua);
    }

    @Test
    public void passwordIsChangedAfterTheOldOneIsChecked() throws InterruptedException {
        StandIn.signUp(phone, "lama1234");
        PusatKeamananActivity centre = open(PusatKeamananActivity.class, new Intent());
        tap(centre, R.id.oivLoginPw);
        PeriksaKataSandiLoginActivity check = open(PeriksaKataSandiLoginActivity.class, shadowOf(centre).getNextStartedActivity());
        type(check, R.id.etOldPw, "salah999");
        tap(check, R.id.btnNextStep);
        StandIn.waitUntil("attempts tip", () -> ShadowDialog.getLatestDialog() instanceof TipDialog);
        // After one wrong old password the tip reads check_login_pw_tip formatted with "1".
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.check_login_pw_tip, "1"),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        // the tip closed before its countdown ends: the countdown still stops at 0
        ShadowDialog.getLatestDialog().cancel();
        // Polls the dialog's own time field, which the activity exposes through getTipDialog(),
        // even though the dialog is already cancelled.
        StandIn.waitUntil("countdown end", () -> check.getTipDialog().time == 0);
        // Real sleeps around a main-looper idle give any late tick time to run; the value must
        // still be 0 afterwards.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1200);
        assertEquals(0, check.getTipDialog().time);

        type(check, R.id.etOldPw, "lama1234");
        tap(check, R.id.btnNextStep);
        Intent dua = next(check);
        assertEquals("login", dua.getStringExtra("from"));
        setNewPasswordAndLogIn(dua);
    }

    @Test
    public void forgotScreenRules() {
        UbahPwdLoginActivity forgot = open(UbahPwdLoginActivity.class, new Intent().putExtra("from", "loginOut"));
        // Continue with an empty phone field shows only the phone_not_empty toast.
        tap(forgot, R.id.btnContinue);
        assertEquals(text(R.string.phone_not_empty), ShadowToast.getTextOfLatestToast());
        type(forgot, R.id.etPhone, "0812345678");
        // A number typed in this form is not accepted; the field stays empty.
        assertEquals("", ((TextView) forgot.findViewById(R.id.etPhone)).getText().toString());

        type(forgot, R.id.etPhone, phone);
        tap(forgot, R.id.btnSendCode);
        // This test never signed up the random phone, so asking for a code brings up the
        // not-registered dialog instead of sending an SMS.
        StandIn.waitUntil("not-registered dialog", () -> ShadowDialog.getLatestDialog() instanceof DialogUbahsuaian1);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Intent register = shadowOf(forgot).getNextStartedActivity();
        assertEquals(DaftarActivity.class.getName(), register.getComponent().getClassName());
        // Its yes button opens registration with "from" set to AppConst.CODE_17, the same extra
        // RegisterTest opens DaftarActivity with.
        assertEquals(AppConst.CODE_17, register.getIntExtra("from", 0));
    }
}

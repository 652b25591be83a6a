/*
 * Checks registration on DaftarActivity against the connected server. The happy path gets an SMS
 * code and sends a wrong one that the server refuses. It then sends the right one, sets a login
 * password on AturLoginPwdActivity and must land on MainActivity with a session cached. The other
 * test checks that an empty or already registered phone gets no code and leaves the send button
 * enabled. Countdowns are redirected to a TestScheduler for each test and the hook is reset
 * afterwards.
 */
package com.bellevel.tu.activity;

import static com.bellevel.tu.StandIn.next;
import static com.bellevel.tu.StandIn.tap;
import static com.bellevel.tu.StandIn.text;
import static com.bellevel.tu.StandIn.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import com.bellevel.tu.R;
import com.bellevel.tu.StandIn;
import com.bellevel.tu.app.AppConst;
import com.bellevel.tu.app.UserCache;
import java.util.Random;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import standin.backend.StandInServer;

/** J2: a new phone registers (SMS code, login password) and lands on the home screen with a session. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private StandInServer server;

    @Before
    public void setUp() {
        // the resend countdowns run on a clock of the test's own, so none ticks on into later tests
        RxJavaHooks.setOnComputationScheduler(s -> new TestScheduler());
        server = StandIn.connect();
        StandIn.grantPermissions();
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    private DaftarActivity openRegister() {
        // Opened with "from" set to AppConst.CODE_17, the extra the forgot screen uses when it
        // sends an unregistered phone to register.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DaftarActivity.class).putExtra("from", AppConst.CODE_17);
        return Robolectric.buildActivity(DaftarActivity.class, intent).setup().get();
    }

    @Test
    public void newPhoneRegistersAndLandsHomeWithToken() {
        String phone = "81" + (100_000_000 + new Random().nextInt(900_000_000));
        DaftarActivity daftar = openRegister();
        type(daftar, R.id.etPhone, phone);
        tap(daftar, R.id.btnSendCode);
        TextView send = daftar.findViewById(R.id.btnSendCode);
        // Waits for the server to hold the code and for the button to be locked with its resend
        // text.
        StandIn.waitUntil("SMS code and resend lock", () -> server.lastSmsCode(phone) != null
                && !send.isEnabled() && send.getText().toString().startsWith(text(R.string.kirim_ulang)));
        String code = server.lastSmsCode(phone);

        tap(daftar, R.id.cb_service_agreement);
        // The real code plus one, modulo 100000 and zero-padded to five digits, so it always
        // differs: "01234" becomes "01235" and "99999" becomes "00000".
        type(daftar, R.id.etVerifyCode, String.format("%05d", (Integer.parseInt(code) + 1) % 100_000));
        tap(daftar, R.id.btnContinue);
        // The refusal is the server's toast text, compared word for word.
        StandIn.waitUntil("server's refusal", () -> "Kode verifikasi salah".equals(ShadowToast.getTextOfLatestToast()));
        type(daftar, R.id.etVerifyCode, code);
        tap(daftar, R.id.btnContinue);
        AturLoginPwdActivity atur = StandIn.open(daftar, AturLoginPwdActivity.class);
        type(atur, R.id.etPwd, "rahasia1");
        type(atur, R.id.etPwd2, "rahasia1");
        tap(atur, R.id.btnRegister);
        assertEquals(MainActivity.class.getName(), next(atur).getComponent().getClassName());
        assertTrue(atur.isFinishing());
        assertFalse(UserCache.getToken().isEmpty());
        assertEquals(phone, UserCache.getPhone());
        // The server recorded the register request with type "10".
        assertEquals("10", server.lastRequest("register").get("type"));
    }

    @Test
    public void emptyOrRegisteredPhoneGetsNoCode() {
        DaftarActivity daftar = openRegister();
        tap(daftar, R.id.btnSendCode);
        // An empty phone is refused with the phone_not_empty toast.
        assertEquals(text(R.string.phone_not_empty), ShadowToast.getTextOfLatestToast());

        String phone = "82" + (100_000_000 + new Random().nextInt(900_000_000));
        // The phone is signed up after the screen opened, so the screen can only learn of it from
        // the server.
        StandIn.signUp(phone, "rahasia1");
        type(daftar, R.id.etPhone, phone);
        tap(daftar, R.id.btnSendCode);
        StandIn.waitUntil("registered prompt", () -> text(R.string.phone_has_registered).equals(ShadowToast.getTextOfLatestToast()));
        // A registered phone gets no countdown: the button stays enabled.
        assertTrue(((TextView) daftar.findViewById(R.id.btnSendCode)).isEnabled());
    }
}

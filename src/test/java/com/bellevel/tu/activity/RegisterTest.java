package com.bellevel.tu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.bellevel.tu.R;
import com.bellevel.tu.StandIn;
import com.bellevel.tu.app.AppConst;
import com.bellevel.tu.app.UserCache;
import java.util.Random;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.backend.StandInServer;

/** J2: a new phone registers (SMS code, login password) and lands on the home screen with a session. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.connect();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void tap(Activity a, int id) {
        shadowOf((View) a.findViewById(id)).checkedPerformClick();
    }

    static Intent next(Activity a) {
        StandIn.waitUntil("next screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private DaftarActivity openRegister() {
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
        StandIn.waitUntil("SMS code and resend lock", () -> server.lastSmsCode(phone) != null
                && !send.isEnabled() && send.getText().toString().startsWith(text(R.string.kirim_ulang)));
        String code = server.lastSmsCode(phone);

        tap(daftar, R.id.cb_service_agreement);
        type(daftar, R.id.etVerifyCode, String.format("%05d", (Integer.parseInt(code) + 1) % 100_000));
        tap(daftar, R.id.btnContinue);
        StandIn.waitUntil("server's refusal", () -> "Kode verifikasi salah".equals(ShadowToast.getTextOfLatestToast()));
        type(daftar, R.id.etVerifyCode, code);
        tap(daftar, R.id.btnContinue);
        Intent setPwd = next(daftar);
        assertEquals(AturLoginPwdActivity.class.getName(), setPwd.getComponent().getClassName());

        AturLoginPwdActivity atur = Robolectric.buildActivity(AturLoginPwdActivity.class, setPwd).setup().get();
        type(atur, R.id.etPwd, "rahasia1");
        type(atur, R.id.etPwd2, "rahasia1");
        tap(atur, R.id.btnRegister);
        assertEquals(MainActivity.class.getName(), next(atur).getComponent().getClassName());
        assertTrue(atur.isFinishing());
        assertFalse(UserCache.getToken().isEmpty());
        assertEquals(phone, UserCache.getPhone());
        assertEquals("10", server.lastRequest("register").get("type"));
    }

    @Test
    public void emptyOrRegisteredPhoneGetsNoCode() {
        DaftarActivity daftar = openRegister();
        tap(daftar, R.id.btnSendCode);
        assertEquals(text(R.string.phone_not_empty), ShadowToast.getTextOfLatestToast());

        String phone = "82" + (100_000_000 + new Random().nextInt(900_000_000));
        StandIn.signUp(phone, "rahasia1");
        type(daftar, R.id.etPhone, phone);
        tap(daftar, R.id.btnSendCode);
        StandIn.waitUntil("registered prompt", () -> text(R.string.phone_has_registered).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(((TextView) daftar.findViewById(R.id.btnSendCode)).isEnabled());
    }
}

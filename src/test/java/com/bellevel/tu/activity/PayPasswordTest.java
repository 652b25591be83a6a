/*
 * Checks pay-password changes on the screens, and reads the results straight from the API. setUp
 * signs up and approves a random mobile and sets PIN 123456 with postBaseDao, so every test starts
 * with a known PIN. verify() then shows the server's view after each flow. Countdowns run on a
 * TestScheduler installed through RxJavaHooks, so the waits advance it by hand and drain the main
 * looper. Liveness tests point OctopusLivenessManager at a temp file, and tearDown clears both
 * hooks.
 */
package com.bellevel.tu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import com.bellevel.tu.R;
import com.bellevel.tu.StandIn;
import com.bellevel.tu.api.ApiRetrofit;
import com.bellevel.tu.app.UserCache;
import com.bellevel.tu.dialog.DialogUbahsuaian4;
import com.bellevel.tu.dialog.KonfirmasiDialogTiga;
import com.bellevel.tu.dialog.TipDialog;
import com.bellevel.tu.util.MD5Util;
import cn.lorreren.octopus.livenesssdk.OctopusLivenessManager;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import standin.backend.StandInServer;

/** J21: the pay password changed with the old one, and reset through SMS + liveness when forgotten. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {
    /**
     * Each test instance gets its own clock, which starts at 0.
     */
    private final TestScheduler clock = new TestScheduler();
    private StandInServer server;
    private String mobile;

    @Before
    public void setUp() {
        RxJavaHooks.setOnComputationScheduler(s -> clock); // the screens' countdowns run on this clock
        server = StandIn.connect();
        mobile = "81" + (100_000_000 + new java.util.Random().nextInt(900_000_000));
        StandIn.signUp(mobile, "secret1");
        server.approve(mobile);
        // 1010 is the code the verify checks below expect for a correct PIN; setUp fails early if
        // the first PIN was not stored.
        assertEquals(1010, setPayPassword("123456")); // as the certification's PIN screen sets it
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
        // Clears the image path the liveness tests set, so no later test picks up their temp file.
        OctopusLivenessManager.setImagePath(null);
    }

    @Test
    public void changeWithOldPin() {
        PusatKeamananActivity centre = Robolectric.buildActivity(PusatKeamananActivity.class).setup().get();
        centre.findViewById(R.id.oivTransactionPw).performClick();
        PeriksaPwdTransaksiActivity check = StandIn.open(centre, PeriksaPwdTransaksiActivity.class);
        ((EditText) check.findViewById(R.id.etOldPw)).setText("123456");
        check.findViewById(R.id.btnNextStep).performClick();
        AturTransaksiPwdActivity set = StandIn.open(check, AturTransaksiPwdActivity.class);
        enterNewPin(set, "654321");
        StandIn.waitUntil("the new PIN stored", set::isFinishing);
        // After the change the old PIN gives 1020 and the new one 1010.
        assertEquals(1020, verify("123456"));
        assertEquals(1010, verify("654321"));
    }

    @Test
    public void resetForgottenThroughSmsAndLiveness() throws Exception {
        PeriksaPwdTransaksiActivity check = Robolectric.buildActivity(PeriksaPwdTransaksiActivity.class).setup().get();
        check.findViewById(R.id.forgetpassword).performClick();
        PeriksaKodeSelulerActivity sms = StandIn.open(check, PeriksaKodeSelulerActivity.class);
        sms.findViewById(R.id.btnSendCode).performClick();
        // The code is read only after the button shows its resend text, so the SMS request has
        // been answered.
        StandIn.waitUntil("the resend countdown", () -> ((TextView) sms.findViewById(R.id.btnSendCode)).getText()
                .toString().startsWith(sms.getString(R.string.kirim_ulang)));
        ((EditText) sms.findViewById(R.id.codeview)).setText(server.lastSmsCode(mobile));
        sms.findViewById(R.id.btnContinue).performClick();
        ModifikasiPwdTransaksiActivity face = StandIn.open(sms, ModifikasiPwdTransaksiActivity.class);
        File photo = File.createTempFile("live", ".jpg");
        // A non-empty photo, in contrast to the empty file in unmatchedFaceFailsAfterTwoWaits,
        // which the server never passes.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        OctopusLivenessManager.setImagePath(photo.getPath());
        face.findViewById(R.id.btnNext).performClick();
        TungguHasilLangsungActivity wait = StandIn.open(face, TungguHasilLangsungActivity.class);
        TextView time = wait.findViewById(R.id.tv_time);
        // Each poll advances the clock one second and drains the main looper so the tick reaches
        // tv_time; the wait ends at "80 DETIK", the point the label names as the first early
        // check.
        StandIn.waitUntil("the first early check, at 80 s left", () -> {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            return time.getText().toString().equals("80 DETIK");
        });
        AturTransaksiPwdActivity set = StandIn.open(wait, AturTransaksiPwdActivity.class);
        // The PIN screen reached through the forgot path carries "modifyPayPasswordByforget" in
        // "from".
        assertEquals("modifyPayPasswordByforget", set.getIntent().getStringExtra("from"));
        enterNewPin(set, "777888");
        StandIn.waitUntil("the success dialog", () -> ShadowDialog.getLatestDialog() instanceof KonfirmasiDialogTiga);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(set.isFinishing());
        // The reset PIN verifies; the forgot path needed no old PIN.
        assertEquals(1010, verify("777888"));
    }

    /** A wrong old PIN shows the server's attempt count; two different new PINs are refused by the screen. */
    @Test
    public void wrongOldPinAndMismatchedNewPins() {
        PeriksaPwdTransaksiActivity check = Robolectric.buildActivity(PeriksaPwdTransaksiActivity.class).setup().get();
        ((EditText) check.findViewById(R.id.etOldPw)).setText("111111");
        check.findViewById(R.id.btnNextStep).performClick();
        StandIn.waitUntil("the tip", () -> ShadowDialog.getLatestDialog() instanceof TipDialog);
        // One wrong old PIN gives check_pay_pw_tip formatted with "1", and no next screen opens.
        assertEquals(check.getString(R.string.check_pay_pw_tip, "1"), message());
        assertNull(shadowOf(check).getNextStartedActivity());

        Intent intent = new Intent().putExtra("from", "modifyPayPassword");
        AturTransaksiPwdActivity set = Robolectric.buildActivity(AturTransaksiPwdActivity.class, intent).setup().get();
        ((EditText) set.findViewById(R.id.etPwd)).setText("222222");
        ((EditText) set.findViewById(R.id.etPwd2)).setText("333333");
        set.findViewById(R.id.btnRegister).performClick();
        StandIn.waitUntil("the mismatch tip", () -> set.getString(R.string.kata_sandi_transaksi_tidak_sama).equals(message()));
        // Neither refusal changed the stored PIN.
        assertEquals(1010, verify("123456"));
    }

    /** A face that never matches: a second 120 s wait after the first, then the failure dialog. */
    @Test
    public void unmatchedFaceFailsAfterTwoWaits() throws Exception {
        File empty = File.createTempFile("live", ".jpg"); // an empty liveness package: the server never passes it
        OctopusLivenessManager.setImagePath(empty.getPath());
        ModifikasiPwdTransaksiActivity face = Robolectric.buildActivity(ModifikasiPwdTransaksiActivity.class).setup().get();
        face.findViewById(R.id.btnNext).performClick();
        TungguHasilLangsungActivity wait = StandIn.open(face, TungguHasilLangsungActivity.class);
        StandIn.waitUntil("the failure dialog", () -> {
            clock.advanceTimeBy(10, TimeUnit.SECONDS); // under observeOn's 16-tick buffer
            shadowOf(Looper.getMainLooper()).idle();
            return ShadowDialog.getLatestDialog() instanceof DialogUbahsuaian4;
        });
        // The clock is in milliseconds; two 120 s waits are 240 s = 240_000 ms, so the failure
        // dialog must come after both.
        assertTrue(clock.now() > 240_000);
        assertNull(shadowOf(wait).getNextStartedActivity());
        assertEquals(1010, verify("123456"));
    }

    private static String message() {
        // Returns null when there is no dialog or no message view, so a poll returns false instead
        // of throwing.
        TextView m = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.message);
        return m == null ? null : m.getText().toString();
    }

    private static void enterNewPin(AturTransaksiPwdActivity set, String pin) {
        ((EditText) set.findViewById(R.id.etPwd)).setText(pin);
        ((EditText) set.findViewById(R.id.etPwd2)).setText(pin);
        set.findViewById(R.id.btnRegister).performClick();
    }


    private static int setPayPassword(String pin) {
        // toBlocking().first() blocks until the server answers and returns its response code.
        return ApiRetrofit.getInstance().postBaseDao(UserCache.getToken(), pin(pin)).toBlocking().first().getCode();
    }

    private static int verify(String pin) {
        return ApiRetrofit.getInstance().verifyPassword(UserCache.getToken(), pin(pin)).toBlocking().first().getCode();
    }

    private static Map<String, Object> pin(String pin) {
        Map<String, Object> map = new HashMap<>();
        // The PIN is always sent as MD5Util.toMd5Hex of the digits, under the key "payPassward"
        // exactly as spelled.
        map.put("payPassward", MD5Util.toMd5Hex(pin));
        return map;
    }
}

/*
 * Checks phone-and-password login on MasukActivity. setUp registers a random phone, which leaves
 * it as the last session's phone that the login screen prefills. One test logs out from the
 * settings screen and logs back in through the helper. The other tries a wrong password and then
 * an unregistered phone, expecting a dialog and a server toast with no screen started.
 */
package com.bellevel.tu.activity;

import static com.bellevel.tu.StandIn.next;
import static com.bellevel.tu.StandIn.tap;
import static com.bellevel.tu.StandIn.text;
import static com.bellevel.tu.StandIn.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import com.bellevel.tu.R;
import com.bellevel.tu.StandIn;
import com.bellevel.tu.app.UserCache;
import com.bellevel.tu.dialog.KonfirmasiDialogDua;
import java.util.Random;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J3: log in with phone and password, log out from the settings and log in again. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The suffix is always nine digits: 100000000..999999999.
     */
    private final String phone = "83" + (100_000_000 + new Random().nextInt(900_000_000));

    @Before
    public void setUp() {
        StandIn.connect();
        StandIn.grantPermissions();
        // Signing up in setUp gives every test a registered phone, which logIn expects to see
        // prefilled.
        StandIn.signUp(phone, "rahasia1");
    }

    /** Logs in on MasukActivity (phone prefilled from the last session) and returns the screen opened. */
    private String logIn(Intent intent, String password) {
        MasukActivity masuk = Robolectric.buildActivity(MasukActivity.class, intent).setup().get();
        // Both the prefilled phone and an empty token are required before typing, so the helper
        // only passes once the previous session is gone.
        assertEquals(phone, ((TextView) masuk.findViewById(R.id.etPhone)).getText().toString());
        assertEquals("", UserCache.getToken());
        type(masuk, R.id.etPwd, password);
        tap(masuk, R.id.btnLogin);
        return next(masuk).getComponent().getClassName();
    }

    @Test
    public void logOutAndInAgain() {
        PengaturanActivity settings = Robolectric.buildActivity(PengaturanActivity.class).setup().get();
        tap(settings, R.id.btnExit);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(MasukActivity.class.getName(), login.getComponent().getClassName());
        // Read after the logout; the new session's token must differ from it.
        String oldToken = UserCache.getToken();

        assertEquals(MainActivity.class.getName(), logIn(login, "rahasia1"));
        assertFalse(UserCache.getToken().isEmpty());
        assertNotEquals(oldToken, UserCache.getToken());
    }

    @Test
    public void wrongPasswordShowsTheErrorDialog() {
        MasukActivity masuk = Robolectric.buildActivity(MasukActivity.class).setup().get();
        type(masuk, R.id.etPwd, "salah99");
        tap(masuk, R.id.btnLogin);
        StandIn.waitUntil("password error dialog", () -> ShadowDialog.getLatestDialog() instanceof KonfirmasiDialogDua);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(text(R.string.password_error_tips), ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // A rejected password starts no screen.
        assertTrue(shadowOf(masuk).peekNextStartedActivity() == null);

        // A random "89" number not signed up in this test; the server's refusal arrives as a toast
        // whose text is compared word for word.
        type(masuk, R.id.etPhone, "89" + (100_000_000 + new Random().nextInt(900_000_000)));
        type(masuk, R.id.etPwd, "rahasia1");
        tap(masuk, R.id.btnLogin);
        StandIn.waitUntil("server's message", () -> "Nomor belum terdaftar".equals(ShadowToast.getTextOfLatestToast()));
    }
}

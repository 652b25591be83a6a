/*
 * Checks the settings area against server data. The profile test submits the first certification
 * step through the API, approves the user and caches a credited loan status, so the real-name
 * screen has details to show. It then switches language three times, each switch returning a new
 * settings screen that the test reads in turn, and ends with logout. The before/after pair saves
 * and restores the app locale, so a test that changes the language leaves the next one as it found
 * it.
 */
package com.bellevel.tu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.bellevel.tu.R;
import com.bellevel.tu.StandIn;
import com.bellevel.tu.api.ApiRetrofit;
import com.bellevel.tu.app.UserCache;
import com.bellevel.tu.dialog.DialogUbahsuaian1;
import com.bellevel.tu.util.ChangeLanguageUtil;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.backend.StandInServer;

/** J22: the profile the server holds, the language switch, and logout from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {

    private Locale initial;

    @Before
    public void rememberLocale() {
        // Saved from the application's current configuration, which the language switches below
        // overwrite.
        initial = RuntimeEnvironment.getApplication().getResources().getConfiguration().locale;
    }

    @After
    public void restoreLocale() {
        ChangeLanguageUtil.updateLocale(RuntimeEnvironment.getApplication(), initial);
    }

    @Test
    public void profileLanguageAndLogout() {
        StandInServer server = StandIn.connect();
        String mobile = "81" + (100_000_000 + new java.util.Random().nextInt(900_000_000));
        StandIn.signUp(mobile, "secret1");
        Map<String, Object> step1 = new HashMap<>();
        step1.put("step", 1);
        step1.put("realName", "Siti Rahayu");
        step1.put("idCard", "3174015505900001");
        // Step 1 goes straight through the API; the real-name screen later has to show these two
        // values.
        assertEquals(1010, ApiRetrofit.getInstance().submitPlain(UserCache.getToken(), step1).toBlocking().first().getCode());
        server.approve(mobile);
        // A credited status is cached before the screens open; with "apply_refuse" the same row
        // leads elsewhere, as the last test shows.
        UserCache.saveLoanStatus("apply_credited", 1_000_000);

        // profile: settings -> personal information -> real name
        PengaturanActivity settings = Robolectric.buildActivity(PengaturanActivity.class).setup().get();
        settings.findViewById(R.id.oivPersonalC).performClick();
        InformasiPribadiActivity info = StandIn.open(settings, InformasiPribadiActivity.class);
        info.findViewById(R.id.oivRealName).performClick();
        NamaAsliActivity realName = StandIn.open(info, NamaAsliActivity.class);
        // Waits on the ID number first, because the details arrive from the server after the
        // screen opens; the other rows are asserted once it has appeared.
        StandIn.waitUntil("the user detail", () -> texts(realName.findViewById(R.id.oivKTP)).contains("3174015505900001"));
        assertTrue(texts(realName.findViewById(R.id.oivName)).contains("Siti Rahayu"));
        assertTrue(texts(realName.findViewById(R.id.oivPhoneNumber)).contains(mobile));

        // language: each choice restarts the settings screen in that language
        settings = switchLanguage(settings, R.id.cbID);
        assertEquals("Pengaturan", title(settings));
        settings = switchLanguage(settings, R.id.cbEN);
        assertEquals("Settings", title(settings));
        assertTrue(texts(settings.findViewById(R.id.oivLanguage)).contains("Switch Language"));
        settings = switchLanguage(settings, R.id.cbCN);
        assertEquals("设置", title(settings));

        // logout with confirm: login screen, session cache cleared
        settings.findViewById(R.id.btnExit).performClick();
        StandIn.waitUntil("the confirm dialog", () -> ShadowDialog.getLatestDialog() instanceof DialogUbahsuaian1);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(MasukActivity.class.getName(), login.getComponent().getClassName());
        // The login intent clears the task, so no earlier screen stays behind it.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(settings.isFinishing());
        // The login screen is built from that intent, then the token must be empty.
        Robolectric.buildActivity(MasukActivity.class, login).setup();
        assertEquals("", UserCache.getToken());
    }

    @Test
    public void followDeviceOnAnEnglishPhoneInIndonesia() {
        StandIn.connect();
        Locale device = Locale.getDefault();
        // The JVM default locale is changed only for the setLanguage(0) call, and the finally
        // block restores it even if the call throws.
        Locale.setDefault(new Locale("en", "ID"));
        try {
            ChangeLanguageUtil.setLanguage(0);
        } finally {
            Locale.setDefault(device);
        }
        // With an English phone in Indonesia, choice 0 still yields the Indonesian title.
        assertEquals("Pengaturan", title(Robolectric.buildActivity(PengaturanActivity.class).setup().get()));
    }

    @Test
    public void refusedApplicantIsSentToCertificationFromRealName() {
        StandIn.connect();
        UserCache.saveLoanStatus("apply_refuse", 0);
        InformasiPribadiActivity info = Robolectric.buildActivity(InformasiPribadiActivity.class).setup().get();
        info.findViewById(R.id.oivRealName).performClick();
        // With a refused status, the real-name row starts certification instead of
        // NamaAsliActivity.
        assertEquals(StartCertificationActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    private static PengaturanActivity switchLanguage(PengaturanActivity settings, int box) {
        settings.findViewById(R.id.oivLanguage).performClick();
        LanguageActivity language = StandIn.open(settings, LanguageActivity.class);
        language.findViewById(box).performClick();
        assertTrue(language.isFinishing());
        // The language screen finishes and restarts settings; the restarted one is returned.
        return StandIn.open(language, PengaturanActivity.class);
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.tvToolbarTitle)).getText().toString();
    }

    /**
     * Joins every TextView's text below v, each followed by "|"; a group holding TextViews "A" and
     * "B" gives "A|B|", and a view that is neither gives "".
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

}

/*
 * Shared helpers for Robolectric tests. connect starts one StandInServer per JVM and points the
 * app's static settings at it. The account helpers then create data through the app's real API
 * client and block on each answer, while the screen helpers drive activities and idle the main
 * looper until a condition holds. The account steps depend on order: signUp, then approve, then
 * pinAndCard, then loan, because the later calls read the token that signUp saves.
 */
package com.bellevel.tu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import cn.lorreren.octopus.aspirit.main.OctopusManager;
import com.bellevel.tu.activity.InvitationRewardActivity;
import com.bellevel.tu.activity.MainActivity;
import com.bellevel.tu.app.AppConst;
import com.bellevel.tu.app.UserCache;
import com.bellevel.tu.arithmetic.MapUtil;
import com.bellevel.tu.api.ApiRetrofit;
import com.bellevel.tu.fragment.Individual;
import com.bellevel.tu.model.RegisterDao;
import com.bellevel.tu.util.MD5Util;
import com.bellevel.tu.util.MPermissionUtils;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import standin.backend.StandInServer;

/** Test support: the stand-in backend, the app pointed at it, and waiting for its answers. */
public final class StandIn {
    /**
     * Set by the first connect and kept for the rest of the JVM.
     */
    private static StandInServer server;

    private StandIn() {}

    /** Starts the stand-in once per JVM and points the app (base URL, web pages, request key, SDK server) at it. */
    public static StandInServer connect() {
        if (server == null) {
            server = StandInServer.start();
        }
        // These settings are written on every call, not only the first, so each test points the
        // app at the server again even when it is already running.
        UserCache.setBaseUrl(server.baseUrl());
        MapUtil.publicKey = server.publicKey();
        AppConst.WEB_URL = server.baseUrl() + "web/";
        OctopusManager.getInstance().urlHead = server.baseUrl();
        // App's crash handlers end the process: a stray exception fails the test instead (rethrown
        // on the test thread, printed on others) without killing the JVM.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            e.printStackTrace();
            throw new AssertionError("uncaught in " + t.getName(), e);
        });
        return server;
    }

    /** Runs the main looper until the condition holds (answers arrive on background threads). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // Gives up after 15 s and polls about every 20 ms; the looper is idled before each check,
        // so posted callbacks run first.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /**
     * A user registered through the app's own API calls (check phone, SMS code, register type 10)
     * and logged in on this device, for tests whose job starts after sign-up.
     */
    public static void signUp(String mobile, String password) {
        StandInServer server = connect();
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("countryCode", "62");
        // toBlocking().first() waits for the answer, so the server holds the code before
        // lastSmsCode reads it.
        ApiRetrofit.getInstance().sendCode(map).toBlocking().first();
        // One map is reused: the three requests send mobile with countryCode, then mobile with the
        // recorded code, then mobile, type and the hashed password.
        map.remove("countryCode");
        map.put("code", server.lastSmsCode(mobile));
        ApiRetrofit.getInstance().verifyCode(map).toBlocking().first();
        map.remove("code");
        map.put("type", 10);
        map.put("password", MD5Util.toMd5Hex(password));
        RegisterDao dao = ApiRetrofit.getInstance().register(map).toBlocking().first();
        // Saving the login lets UserCache.getToken serve the later helpers.
        UserCache.saveLoginInfo(dao.getData().getUserId(), mobile, dao.getData().getToken(), dao.getData().getCustName());
    }

    /**
     * A signed-up, approved user with pay password {@code pin}, one bank card and one loan order of
     * {@code termDay} days, all set through the app's own API calls (as AturTransaksiPwd,
     * TambahkanKartu and Tunggu send them).
     */
    public static void borrower(String mobile, String pin, int termDay) {
        signUp(mobile, "pwd" + mobile);
        // The server field is set at this point because signUp has called connect.
        server.approve(mobile);
        pinAndCard(pin);
        loan(pin, termDay);
    }

    /** Pay password {@code pin} and one BCA card for the logged-in user. */
    public static void pinAndCard(String pin) {
        String token = UserCache.getToken();
        Map<String, Object> map = new HashMap<>();
        map.put("payPassward", MD5Util.toMd5Hex(pin));
        check(ApiRetrofit.getInstance().postBaseDao(token, map).toBlocking().first().getCode());
        // Cleared so the card request does not also carry the pay password.
        map.clear();
        map.put("customerName", "Budi");
        map.put("accountNo", "1234567890");
        map.put("bankName", "BCA");
        map.put("cardName", "BCA");
        check(ApiRetrofit.getInstance().saveUserBank(token, map).toBlocking().first().getCode());
    }

    /** A loan order of {@code termDay} days on the user's card, confirmed with {@code pin}. */
    public static void loan(String pin, int termDay) {
        String token = UserCache.getToken();
        Map<String, Object> map = new HashMap<>();
        map.put("payPassward", MD5Util.toMd5Hex(pin));
        map.put("bankId", "0");
        map.put("termCnt", 1);
        map.put("termDay", termDay);
        map.put("principalType", "API");
        map.put("loanUse", "Pendidikan");
        check(ApiRetrofit.getInstance().verifyPasswordWithLang(token, map).toBlocking().first().getCode());
    }

    /** Taps {@code pin} on the keypad of the latest PasswordInputView (its random digit grid). */
    public static void enterPin(String pin) {
        android.widget.GridView grid = org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(com.bellevel.tu.R.id.gv_keyboard);
        for (char c : pin.toCharArray()) {
            for (int p = 0; p < grid.getAdapter().getCount(); p++) {
                // The grid's order varies, so each digit's cell is looked up by its num value. A
                // fresh view from the adapter carries the click listener that posts to the
                // keypad's handler.
                if (String.valueOf(c).equals(((Map<?, ?>) grid.getAdapter().getItem(p)).get("num"))) {
                    grid.getAdapter().getView(p, null, grid).performClick();
                }
            }
            // Idling delivers the posted key message before the next digit is entered.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void check(int code) {
        // Every API helper treats any code other than CODE_1010 as a failure.
        if (code != AppConst.CODE_1010) {
            fail("stand-in answered " + code);
        }
    }

    /** Waits for the screen {@code from} to start {@code next}, and builds it from that intent. */
    public static <T extends Activity> T open(Activity from, Class<T> next) {
        Intent[] started = new Intent[1];
        waitUntil(next.getSimpleName(), () -> {
            // Each poll drains every started intent; intents for other screens are dropped, and
            // the last match wins.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (next.getName().equals(i.getComponent().getClassName())) {
                    started[0] = i;
                }
            }
            return started[0] != null;
        });
        // The screen is built from the captured intent, so it sees the same extras.
        return Robolectric.buildActivity(next, started[0]).setup().get();
    }

    /** Opens the reward overview as a user does: the "Me" tab's invitation-reward row on the home screen. */
    public static InvitationRewardActivity rewardOverview() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the tab switch attach the fragment before its view is searched.
        main.findViewById(R.id.main_tab3_rb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Individual) {
                f.getView().findViewById(R.id.oivInvitationReward).performClick();
            }
        }
        return open(main, InvitationRewardActivity.class);
    }

    /** Grants the app's permissions (MPermissionUtils.ALL_PERMISSIONS), as a user who allowed them. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MPermissionUtils.ALL_PERMISSIONS);
    }

    /**
     * Sets the text directly, without key events or focus.
     */
    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void tap(Activity a, int id) {
        // The shadow's checked click fails when the view is not shown or not enabled, unlike
        // performClick.
        shadowOf((View) a.findViewById(id)).checkedPerformClick();
    }

    /** Waits for {@code a} to start a screen and returns its intent. */
    public static Intent next(Activity a) {
        // peek leaves the intent queued so that the following get can return it.
        waitUntil("next screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    public static String text(int id) {
        // Resolves a string resource, not text shown on screen.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}

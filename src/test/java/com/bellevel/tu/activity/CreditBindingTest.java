/*
 * Exercises step 6 on CreditBindingActivity: two e-commerce channels authorised through
 * OctopusMainActivity, credit card and payroll photos taken on DaftarGajiActivity screens, then
 * submission to a review result. The helpers authorise and photograph drive each sub-screen by
 * hand, building it from the intent the main activity started and, for photos, passing its result
 * back. Other tests cover an abandoned SDK task, a single channel refused at continue, the camera
 * permission prompt granted or denied, and a payroll upload that finishes after its screen is
 * destroyed.
 */
package com.bellevel.tu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import cn.lorreren.octopus.aspirit.main.OctopusMainActivity;
import com.bellevel.tu.R;
import com.bellevel.tu.StandIn;
import com.bellevel.tu.api.ApiRetrofit;
import com.bellevel.tu.app.UserCache;
import com.bellevel.tu.dialog.KonfirmasiDialogTiga;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import standin.backend.StandInServer;

/** J12: step 6, two channels authorised through the Octopus SDK's task screen, credit card and payroll slip, review. */
@RunWith(RobolectricTestRunner.class)
public class CreditBindingTest {
    /**
     * Granted together by grantCamera; the permission tests pass the same three names, in this
     * order, to onRequestPermissionsResult.
     */
    private static final String[] CAMERA = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private StandInServer server;
    private CreditBindingActivity activity;

    @Before
    public void setUp() {
        server = StandIn.connect();
        StandIn.signUp("81" + (100000000 + new Random().nextInt(900000000)), "secret12");
        // GET_PACKAGE_SIZE is granted before the activity is set up, so its creation finds the
        // permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_PACKAGE_SIZE);
        activity = Robolectric.buildActivity(CreditBindingActivity.class).setup().get();
    }

    private static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
    }

    /**
     * Reads the R.id.title text of whichever dialog was shown last, so it needs a dialog that has
     * that view.
     */
    private String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString();
    }

    /** Taps the channel row, logs in on the SDK's own screen, and waits for the row to turn authorised. */
    private void authorise(int rowId, int statusId) {
        activity.findViewById(rowId).performClick();
        // The intent the channel row started is the SDK's task screen, which is then built and
        // driven directly.
        Intent task = shadowOf(activity).getNextStartedActivity();
        OctopusMainActivity sdk = Robolectric.buildActivity(OctopusMainActivity.class, task).setup().get();
        ((EditText) sdk.findViewById(R.id.octopus_account)).setText("user@example.com");
        ((EditText) sdk.findViewById(R.id.octopus_password)).setText("channel-pass");
        sdk.findViewById(R.id.octopus_submit).performClick();
        TextView status = activity.findViewById(statusId);
        // The status text changes only after the SDK reports back, so the test polls for "Resmi".
        StandIn.waitUntil("channel authorised", () -> "Resmi".equals(status.getText().toString()));
        // A successful login closes the SDK screen.
        assertTrue(sdk.isFinishing());
    }

    /** Taps a photo row, takes the photo on the capture screen it opens (camera {@code takeType}), uploads it and hands it back. */
    private void photograph(int rowId, Class<? extends DaftarGajiActivity> screen, int takeType) throws Exception {
        activity.findViewById(rowId).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), request.getComponent().getClassName());
        DaftarGajiActivity capture = Robolectric.buildActivity(screen, request).setup().get();
        capture.findViewById(R.id.card_camera).performClick();
        Intent camera = shadowOf(capture).getNextStartedActivity();
        // The capture screen tells the camera which photo kind to take through take_type; credit
        // card uses 5 and payroll 4.
        assertEquals(takeType, camera.getIntExtra("take_type", 0));
        File photo = File.createTempFile("photo", ".jpg");
        // Three bytes are enough: the file only has to exist and be uploaded, not be decoded.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("photoPath", photo.getPath()));
        // The camera button is hidden once the upload succeeds, so its visibility marks
        // completion.
        StandIn.waitUntil("photo uploaded", () -> capture.findViewById(R.id.card_camera).getVisibility() == View.GONE);
        capture.findViewById(R.id.btnNext).performClick();
        // Passes the capture screen's result back against the original request, as the framework
        // would when it finishes.
        shadowOf(activity).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    @Test
    public void twoChannelsCreditCardAndPayrollPutUserUnderReview() throws Exception {
        activity.findViewById(R.id.e_commerce_open).performClick();
        authorise(R.id.al_lazada, R.id.lazada_status);
        authorise(R.id.al_grab, R.id.grab_status);
        // Once authorised, the Grab row is disabled.
        assertTrue(!activity.findViewById(R.id.al_grab).isEnabled());

        grantCamera();
        // Remembers how many events were tracked before the photos, so only the ones after this
        // point are counted.
        int seen = server.trackedEvents().size();
        photograph(R.id.al_credit_card, KartukreditActivity.class, 5);
        assertEquals("Resmi", ((TextView) activity.findViewById(R.id.credit_card_status)).getText().toString());
        photograph(R.id.al_payroll, DaftarGajiActivity.class, 4);
        StandIn.waitUntil("both screens' events", () -> server.trackedEvents().subList(seen, server.trackedEvents().size())
                .containsAll(Arrays.asList("p_start_credit_card_take", "p_start_credit_card_take_photo_success",
                        "p_start_apply_5_payroll", "p_start_apply_5_payroll_take_photo_success")));
        List<String> events = server.trackedEvents().subList(seen, server.trackedEvents().size());
        // Each payroll event appears exactly once, so a screen that tracks it twice fails here.
        assertEquals(1, Collections.frequency(events, "p_start_apply_5_payroll"));
        assertEquals(1, Collections.frequency(events, "p_start_apply_5_payroll_take_photo_success"));

        activity.findViewById(R.id.btnContinue).performClick();
        // Continue with two channels and both photos opens FinalResultsActivity in its success
        // state.
        FinalResultsActivity done = StandIn.open(activity, FinalResultsActivity.class);
        assertEquals(View.VISIBLE, done.findViewById(R.id.ll_success).getVisibility());

        Map<String, String> step6 = server.lastRequest("postBase");
        // authType lists the authorised channels comma-joined, in the order they were authorised.
        assertEquals("LAZADA,GRAB", step6.get("authType"));
        // Both photo fields hold URLs under the server's base URL plus "files/", i.e. uploaded
        // copies rather than local paths.
        assertTrue(step6.get("salaryImg").startsWith(server.baseUrl() + "files/"));
        assertTrue(step6.get("creditCardImg").startsWith(server.baseUrl() + "files/"));
        Map<String, Object> none = new HashMap<>();
        // An empty request map is enough; after step 6 the loan status is apply_unauthorized.
        assertEquals("apply_unauthorized",
                ApiRetrofit.getInstance().queryLoanAmount(UserCache.getToken(), none).toBlocking().first().getData().getLoanStatus());
    }

    @Test
    public void leftSdkTaskIsAFailureAndOneChannelIsNotEnough() {
        activity.findViewById(R.id.al_lazada).performClick();
        OctopusMainActivity sdk = Robolectric.buildActivity(OctopusMainActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Submitting with empty account and password fields keeps the SDK screen open with a
        // status message.
        sdk.findViewById(R.id.octopus_submit).performClick();
        assertEquals("Masukkan akun dan kata sandi", ((TextView) sdk.findViewById(R.id.octopus_status)).getText().toString());
        sdk.onBackPressed();
        // Backing out shows a confirm dialog, and its positive button leaves the task, which the
        // main activity treats as a failed authorisation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.waitUntil("failure dialog", () -> ShadowDialog.getLatestDialog() instanceof KonfirmasiDialogTiga);
        assertEquals("Lazada Kegagalan otorisasi", dialogTitle());
        assertNotEquals("Resmi", ((TextView) activity.findViewById(R.id.lazada_status)).getText().toString());

        // With no channel authorised, continue shows a refusal dialog and starts nothing.
        activity.findViewById(R.id.btnContinue).performClick();
        StandIn.waitUntil("refusal dialog", () -> "Identitas Digital,Belum diisi".equals(dialogTitle()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cameraGrantedAtThePromptOpensPayrollOnce() {
        activity.findViewById(R.id.al_payroll).performClick();
        // Without camera permissions the payroll row asks for them with request code 112.
        assertEquals(112, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Drains the intent for the system prompt so the next check sees only activities started
        // after the answer.
        shadowOf(activity).getNextStartedActivity(); // the system's permission prompt
        grantCamera();
        // Zeros are PERMISSION_GRANTED for all three permissions.
        activity.onRequestPermissionsResult(112, CAMERA, new int[]{0, 0, 0});
        assertEquals(DaftarGajiActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The grant opens the payroll screen once and no second copy follows.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cameraDeniedAtThePromptExplainsInsteadOfSubmitting() {
        activity.findViewById(R.id.al_payroll).performClick();
        // -1 is PERMISSION_DENIED, and instead of opening the screen a dialog titled "Perlu izin"
        // is shown.
        activity.onRequestPermissionsResult(112, CAMERA, new int[]{-1, -1, -1});
        assertEquals("Perlu izin", dialogTitle());
    }

    @Test
    public void payrollUploadIsDroppedWhenItsScreenCloses() throws Exception {
        grantCamera();
        // Routing the IO scheduler to a TestScheduler holds the upload until triggerActions, so
        // the screen can be destroyed first.
        TestScheduler io = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(s -> io);
        try {
            ActivityController<DaftarGajiActivity> payroll = Robolectric.buildActivity(DaftarGajiActivity.class).setup();
            payroll.get().findViewById(R.id.card_camera).performClick();
            File photo = File.createTempFile("photo", ".jpg");
            Files.write(photo.toPath(), new byte[]{1, 2, 3});
            shadowOf(payroll.get()).receiveResult(shadowOf(payroll.get()).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra("photoPath", photo.getPath()));
            // The screen goes through pause, stop and destroy while its upload is still pending.
            payroll.pause().stop().destroy();
            int shown = ShadowDialog.getShownDialogs().size();
            // Runs the held upload, then drains the main looper so any result callback gets its
            // chance to show a dialog.
            io.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
            // The dialog count is unchanged: the late result shows nothing on the destroyed
            // screen.
            assertEquals(shown, ShadowDialog.getShownDialogs().size());
        } finally {
            // Restores the default schedulers even if an assertion fails, so later tests do not
            // inherit the TestScheduler.
            RxJavaHooks.reset();
        }
    }
}

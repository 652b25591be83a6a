/*
 * Tests certification step 2, the KTP photo and the hand-held photo with their OCR, from the photo
 * screen to the server. Before each test step 1 is stored through the API, the name and KTP number
 * are cached, and camera and storage permissions are granted, so the photo screen opens straight
 * away. openCamera saves the camera screen's request in a field that returnResult needs later, so
 * the two are always called in that order. JpegCamera makes a picture produce real JPEG bytes,
 * which the crop test needs.
 */
package com.bellevel.tu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.View;
import com.bellevel.tu.R;
import com.bellevel.tu.StandIn;
import com.bellevel.tu.api.ApiRetrofit;
import com.bellevel.tu.app.UserCache;
import com.bellevel.tu.util.UIUtils;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.backend.StandInServer;

/** J8: certification step 2 (KTP photo, hand-held photo, OCR) from its screen to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CertificationStep2Test.JpegCamera.class)
public class CertificationStep2Test {
    /** Robolectric's camera hands the picture callback empty bytes; this one hands it a real JPEG. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * The Camera being shadowed, handed to the callback as its camera argument.
         */
        @RealObject private Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // A 640x360 grey bitmap compressed at quality 90 gives bytes that decode as a real
            // JPEG; the shutter and raw callbacks are never called.
            Bitmap bitmap = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GRAY);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    private StandInServer server;
    private KtpPictureActivity activity;
    private Intent request;

    @Before
    public void setUp() {
        server = StandIn.connect();
        StandIn.signUp("81" + (100000000 + new Random().nextInt(900000000)), "secret12");
        // Step 1 goes in through the API instead of its screen, so every test starts at the photo
        // step.
        Map<String, Object> step1 = new HashMap<>();
        step1.put("step", 1);
        step1.put("realName", "Siti Rahayu");
        step1.put("idCard", "3171234567890001");
        ApiRetrofit.getInstance().submitPlain(UserCache.getToken(), step1).toBlocking().first();
        UserCache.saveUserNameAndKtp("Siti Rahayu", "3171234567890001");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Without the camera feature and these permissions, the taps below would not start the
        // camera screens.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        activity = Robolectric.buildActivity(KtpPictureActivity.class, new Intent().putExtra("userName", "Siti Rahayu")
                .putExtra("email", "siti@example.com").putExtra("birthday", "12-05-1990").putExtra("gender", "f")
                .putExtra("maritalStatus", "Menikah")).setup().get();
    }

    /** Taps the photo area, confirms the tip dialog and returns the camera screen it starts. */
    private <T extends Activity> T openCamera(int viewId, Class<T> screen) {
        activity.findViewById(viewId).performClick();
        // The tip dialog opens before the camera, and closing it starts the camera screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.close_img).performClick();
        request = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), request.getComponent().getClassName());
        return Robolectric.buildActivity(screen, request).setup().get();
    }

    private void returnResult(Activity camera) {
        shadowOf(activity).receiveResult(request, shadowOf(camera).getResultCode(),
                shadowOf(camera).getResultIntent());
        // The upload has been answered once the photo screen's waitDialog is null again.
        StandIn.waitUntil("upload answered", () -> activity.waitDialog == null);
    }

    @Test
    public void bothPhotosUploadedOcrNameBackAndStepHeld() {
        // "+" adds to the current qualifiers instead of replacing them.
        RuntimeEnvironment.setQualifiers("+land"); // CameraActivity asks for landscape
        CameraActivity ktp = openCamera(R.id.ktp_ll, CameraActivity.class);
        assertEquals(1, ktp.mType);
        ktp.findViewById(R.id.iv_camera_take).performClick();
        StandIn.waitUntil("KTP shot", () -> ktp.resultLayout.getVisibility() == View.VISIBLE);
        ktp.findViewById(R.id.iv_camera_result_ok).performClick();
        returnResult(ktp);
        // Back to portrait before the hand-held camera, which is opened in portrait.
        RuntimeEnvironment.setQualifiers("+port");

        CardCameraActivity held = openCamera(R.id.bighead_ll, CardCameraActivity.class);
        held.findViewById(R.id.iv_take).performClick();
        StandIn.waitUntil("hand-held shot", () -> held.result.getVisibility() == View.VISIBLE);
        held.findViewById(R.id.camera_result_ok).performClick();
        returnResult(held);
        // The hand-held camera prompt is hidden once its photo is in.
        assertEquals(View.GONE, activity.findViewById(R.id.bighead_camera).getVisibility());

        activity.findViewById(R.id.btnNext).performClick();
        Intent next = StandIn.next(activity);
        assertEquals(FaceRecognitionActivity.class.getName(), next.getComponent().getClassName());
        // heldStep returns what the server stored for step "2" of this phone, or null.
        Map<String, String> step2 = server.heldStep(UserCache.getPhone(), "2");
        assertEquals(next.getStringExtra("ktpFilePath"), step2.get("idImgUrl"));
        // The OCR fields must hold the same name and KTP number cached before the test.
        assertEquals("Siti Rahayu/3171234567890001", step2.get("orcName") + "/" + step2.get("orcIdCard"));
        assertEquals(2, UserCache.getAuthenticationStep());
    }

    @Test
    public void ktpShotOnAWideDenseScreenIsCutFromTheOverlay() {
        RuntimeEnvironment.setQualifiers("w800dp-h360dp-land-xxhdpi"); // preview centred at x > 0
        CameraActivity ktp = openCamera(R.id.ktp_ll, CameraActivity.class);
        ktp.findViewById(R.id.iv_camera_take).performClick();
        StandIn.waitUntil("KTP shot", () -> ktp.resultLayout.getVisibility() == View.VISIBLE);
        // the overlay's share of the 640-pixel picture, less the 45dp trimmed at its left
        int overlay = 640 * ktp.cropContainer.getWidth() / ktp.cameraPreview.getWidth();
        assertEquals(overlay - UIUtils.dp2px(45), ktp.bitmap.getWidth(), 1);
    }

    @Test
    public void handHeldCameraIsFreedInTheBackgroundAndTheChosenOneReopens() {
        activity.findViewById(R.id.bighead_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.close_img).performClick();
        ActivityController<CardCameraActivity> held = Robolectric.buildActivity(CardCameraActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        // The switch happens before the pause, so the released camera and the one reopened are
        // both the switched camera.
        held.get().findViewById(R.id.camera_change).performClick();
        Camera front = held.get().camera;
        held.pause();
        // Pausing must release the camera that was open at that moment.
        assertTrue(shadowOf(front).isReleased());
        held.resume();
        // After resume the camera with the id chosen by the switch is opened again, not the one
        // the screen started with.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void nextWithoutKtpPhotoShowsPromptAndHoldsNoStep() {
        activity.findViewById(R.id.btnNext).performClick();
        assertEquals(activity.getString(R.string.idcard_isempty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Nothing was stored for step "2" after the refused tap.
        assertNull(server.heldStep(UserCache.getPhone(), "2"));
    }
}

/*
 * Runs certification step 3 end to end under Robolectric, against the server returned by
 * StandIn.connect(). setUp signs up a fresh user, uploads a KTP JPEG and records step 2 with its
 * URL, then points OctopusLivenessManager at a face JPEG. The success test clicks through
 * FaceRecognitionActivity, checks what the server holds for step 3, then sets a pay password and
 * verifies it through the API. The failure test first makes liveness produce no file, then sends a
 * KTP URL that differs from the uploaded one, and expects no navigation and nothing held.
 */
package com.bellevel.tu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;
import android.widget.EditText;
import cn.lorreren.octopus.livenesssdk.OctopusLivenessManager;
import com.bellevel.tu.R;
import com.bellevel.tu.StandIn;
import com.bellevel.tu.api.ApiRetrofit;
import com.bellevel.tu.app.UserCache;
import com.bellevel.tu.util.MD5Util;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.backend.StandInServer;

/** J9: certification step 3 (liveness, face vs KTP, pay password) from its screen to the server. */
@RunWith(RobolectricTestRunner.class)
public class CertificationStep3Test {
    private StandInServer server;
    private String ktpUrl;
    /**
     * The JPEG the liveness manager reports as its capture; the success test reads its bytes back
     * to compare with what the server holds.
     */
    private File face;

    /** A small JPEG as the file a photo screen leaves behind. */
    private static File jpeg(String name) throws Exception {
        // Kept in the app's external files directory so the activities can open it by path; a
        // second call with the same name overwrites the file.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        // The 64x48 bitmap is filled with one colour and compressed at quality 90; the tests
        // compare file bytes and URLs, not pixels.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Before
    public void setUp() throws Exception {
        server = StandIn.connect();
        // nextInt(900000000) plus 100000000 gives a 9-digit suffix from 100000000 to 999999999, so
        // each run signs up a phone number that is very likely unused.
        StandIn.signUp("81" + (100000000 + new Random().nextInt(900000000)), "secret12");
        String token = UserCache.getToken();
        // Blocks on the upload, and the full file path it returns becomes both step 2's idImgUrl
        // and the ktpFilePath extra.
        ktpUrl = ApiRetrofit.getInstance().uploadFile(token, jpeg("ktp.jpg").getPath()).toBlocking().first().getData().getFullFilePath();
        Map<String, Object> step = new HashMap<>();
        step.put("step", 2);
        step.put("idImgUrl", ktpUrl);
        // Records step 2 with the uploaded KTP URL; the failure test relies on a URL with "-other"
        // appended not matching it.
        ApiRetrofit.getInstance().submitPlainAlt(token, step).toBlocking().first();
        face = jpeg("face.jpg");
        // From here the liveness manager reports this file as the captured face.
        OctopusLivenessManager.setImagePath(face.getPath());
    }

    @Test
    public void livenessFaceCheckAndPayPasswordLeadToWorkStep() throws Exception {
        FaceRecognitionActivity activity = Robolectric.buildActivity(FaceRecognitionActivity.class,
                new Intent().putExtra("ktpFilePath", ktpUrl)).setup().get();
        activity.findViewById(R.id.btnNext).performClick();
        Intent next = StandIn.next(activity);
        assertEquals(AturEkstraksiPwdActivity.class.getName(), next.getComponent().getClassName());
        Map<String, String> step3 = server.heldStep(UserCache.getPhone(), "3");
        // The face goes to the server as the exact file bytes in Base64 with NO_WRAP, so any
        // re-encoding of the image or line breaks would fail this check.
        assertEquals(Base64.encodeToString(Files.readAllBytes(face.toPath()), Base64.NO_WRAP), step3.get("imgSelf"));
        assertEquals(ktpUrl, step3.get("imgIdentityFilePath"));

        AturEkstraksiPwdActivity pwd = Robolectric.buildActivity(AturEkstraksiPwdActivity.class, next).setup().get();
        ((EditText) pwd.findViewById(R.id.etPwd)).setText("246810");
        ((EditText) pwd.findViewById(R.id.etPwd2)).setText("246810");
        pwd.findViewById(R.id.btnNext).performClick();
        assertEquals(WorkInfoActivity.class.getName(), StandIn.next(pwd).getComponent().getClassName());
        // Setting the pay password advances the cached authentication step to 3.
        assertEquals(3, UserCache.getAuthenticationStep());
        Map<String, Object> check = new HashMap<>();
        // The key is spelled "payPassward" as the API takes it, and the value is the MD5 hex of
        // the same pin; the expected answer code is 1010.
        check.put("payPassward", MD5Util.toMd5Hex("246810"));
        assertEquals(1010, ApiRetrofit.getInstance().verifyPassword(UserCache.getToken(), check).toBlocking().first().getCode());
    }

    @Test
    public void failedLivenessOrFaceCheckStaysOnScreen() {
        // Points liveness at a file that was never written, so the capture yields no image.
        OctopusLivenessManager.setImagePath(new File(face.getParent(), "none.jpg").getPath());
        FaceRecognitionActivity activity = Robolectric.buildActivity(FaceRecognitionActivity.class,
                new Intent().putExtra("ktpFilePath", ktpUrl + "-other")).setup().get();
        activity.findViewById(R.id.btnNext).performClick();
        // waitDialog is still null right after the click, showing no request was started.
        assertNull(activity.waitDialog); // no face check sent

        OctopusLivenessManager.setImagePath(face.getPath());
        activity.findViewById(R.id.btnNext).performClick();
        // With a real face but a mismatched KTP URL, the request is sent; waiting for waitDialog
        // to clear means the server has answered.
        StandIn.waitUntil("face check answered", () -> activity.waitDialog == null);
        assertEquals("Wajah tidak cocok dengan KTP", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The rejected comparison leaves nothing held for step 3.
        assertNull(server.heldStep(UserCache.getPhone(), "3"));
    }
}

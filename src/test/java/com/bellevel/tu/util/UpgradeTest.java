/*
 * Runs the upgrade flow against the server from StandIn.connect(). upgradeOffered sets version
 * 99.0.0 and opens MainActivity twice: first so the version answer lands in UserCache, then so the
 * DialogUbahsuaian3 prompt shows. upgradeAccepted checks that the no button is visible and presses
 * yes. The tests then wait for the dialog to close or for the installer intent. They cover a full
 * download, one without a length, a missing file and a forced upgrade.
 */
package com.bellevel.tu.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.bellevel.tu.R;
import com.bellevel.tu.StandIn;
import com.bellevel.tu.activity.MainActivity;
import com.bellevel.tu.app.AppConst;
import com.bellevel.tu.app.UserCache;
import com.bellevel.tu.dialog.DialogUbahsuaian3;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Random;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.backend.StandInServer;

/** J23: a newer version on the server brings up the upgrade dialog, whose download writes the served APK and opens the installer on it. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    /**
     * Initialised before setUp runs, so the server is connected before the sign-up.
     */
    private final StandInServer server = StandIn.connect();

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        StandIn.signUp("81" + (100_000_000 + new Random().nextInt(900_000_000)), "rahasia1");
        // The app reads its files folder once a process (AppConst.DOWNLOAD_PATH); Robolectric gives each
        // test a new one. Keep this test on the process's folder, which the FileProvider then serves.
        String path = AppConst.DOWNLOAD_PATH;
        // Cuts the path at "/Android/data/" to get its storage root, so
        // /root/Android/data/app/files gives /root. The path must contain that marker, or indexOf
        // returns -1 and substring throws.
        ShadowEnvironment.setExternalStoragePublicDirectory(Paths.get(path.substring(0, path.indexOf("/Android/data/"))));
    }

    @After
    public void noNewerVersion() {
        // Runs after every test, failed or not, so later tests in this process see no newer
        // version.
        server.setLatestVersion(null, 0, null);
    }

    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        // A null URL leaves the server's own APK in place, the one fetched below from
        // files/app.apk for comparison.
        Dialog dialog = upgradeAccepted(null);
        assertEquals("Versi baru 99.0.0", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        StandIn.waitUntil("the download to finish", () -> !dialog.isShowing());

        byte[] served;
        try (InputStream in = new URL(server.baseUrl() + "files/app.apk").openStream()) {
            served = in.readAllBytes();
        }
        assertArrayEquals(served, Files.readAllBytes(new File(AppConst.DOWNLOAD_PATH, AppConst.APP_NAME + ".apk").toPath()));
        Intent install = installer();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Masks the flags so only the read-grant bit is compared; any other flags on the intent
        // don't matter.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Reads through the content URI the installer received, so that URI must resolve to the
        // same bytes as the download.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(served, in.readAllBytes());
        }
    }

    @Test
    public void downloadWithoutLengthCompletes() {
        // The ?chunked query makes the server answer without a length, so the download must end
        // without knowing the total size.
        Dialog dialog = upgradeAccepted(server.baseUrl() + "files/app.apk?chunked");
        StandIn.waitUntil("the download to finish", () -> !dialog.isShowing());
        assertEquals("content", installer().getData().getScheme());
    }

    @Test
    public void missingFileClosesTheDialogWithAnError() {
        Dialog dialog = upgradeAccepted(server.baseUrl() + "files/missing.apk");
        StandIn.waitUntil("the download error", () -> !dialog.isShowing());
        assertEquals("Kesalahan sumber daya", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forcedUpgradeOffersNoLaterAndStaysAfterTheDownload() {
        Dialog dialog = upgradeOffered(2, null);
        // Type 2 hides the no button. After yes, the installer starts while the dialog keeps
        // showing.
        assertEquals(View.GONE, dialog.findViewById(R.id.no).getVisibility());
        dialog.findViewById(R.id.yes).performClick();
        assertEquals("content", installer().getData().getScheme());
        assertTrue(dialog.isShowing());
    }

    /** Waits for the package installer's intent that the finished download starts. */
    private Intent installer() {
        // A one-element array, because the lambda can only capture an effectively final local.
        Intent[] found = new Intent[1];
        StandIn.waitUntil("the installer", () -> {
            // getNextStartedActivity removes each intent it returns, so each poll drains the queue
            // and keeps the last ACTION_VIEW among them.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private Dialog upgradeAccepted(String downloadUrl) {
        Dialog dialog = upgradeOffered(1, downloadUrl);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.no).getVisibility());
        dialog.findViewById(R.id.yes).performClick();
        return dialog;
    }

    /** Home screen gets the version answer; the next screen offers the upgrade. */
    private Dialog upgradeOffered(int type, String downloadUrl) {
        server.setLatestVersion("99.0.0", type, downloadUrl);
        Robolectric.buildActivity(MainActivity.class).setup();
        StandIn.waitUntil("the version answer saved", () -> UserCache.getVersionUrl().startsWith("http"));
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = null;
        // Keeps the last showing DialogUbahsuaian3. When none is showing it returns null, and the
        // caller's findViewById then throws a NullPointerException.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof DialogUbahsuaian3 && d.isShowing()) {
                dialog = d;
            }
        }
        return dialog;
    }
}

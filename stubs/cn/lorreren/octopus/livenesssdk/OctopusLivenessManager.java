// Stand-in for the Octopus face-liveness SDK (cn.lorreren.octopus.livenesssdk, camera + server check), called members only.
package cn.lorreren.octopus.livenesssdk;

import android.app.Activity;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * No camera or server check: the "live" photo is an image file supplied by the user or a test,
 * set with setImagePath, or else liveness.jpg in the app's external files directory. The check
 * passes (code 0) when that file can be read, and fails (code 1) otherwise.
 */
public class OctopusLivenessManager {

    private static final OctopusLivenessManager INSTANCE = new OctopusLivenessManager();
    private static String imagePath;

    public static OctopusLivenessManager getInstance() {
        return INSTANCE;
    }

    public static void setImagePath(String path) {
        imagePath = path;
    }

    public void startLiveness(Activity activity, OctopusLivenessCallback callback) {
        File file = imagePath != null ? new File(imagePath) : new File(activity.getExternalFilesDir(null), "liveness.jpg");
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            callback.onLivenessResult(0, new OctopusLivenessInfo(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)));
        } catch (IOException e) {
            callback.onLivenessResult(1, null);
        }
    }
}

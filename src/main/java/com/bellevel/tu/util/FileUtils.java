/*
 * Path helpers for the app's external files area, plus deletion of a single file.
 */
package com.bellevel.tu.util;

import java.io.File;

public class FileUtils {

    /**
     * The app's external files sub-directory of this name (created if missing), ending with a
     * separator; null when no external storage is available.
     */
    public static String getDirPath(String name) {
        File dir = UIUtils.getContext().getExternalFilesDir(name);
        return dir == null ? null : dir.getAbsolutePath() + File.separator;
    }

    public static void createDir(String name) {
        // The directory is created only as a side effect of getDirPath; the returned path is
        // discarded.
        getDirPath(name);
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // False for a missing path or a directory; only a regular file is deleted.
        return file.isFile() && file.delete();
    }
}

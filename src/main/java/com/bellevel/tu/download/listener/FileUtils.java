/*
 * Makes sure a target file and its directory exist, and reports the outcome as a boolean instead
 * of throwing.
 */
package com.bellevel.tu.download.listener;

import java.io.File;
import java.io.IOException;

/**
 * File helpers for the download target.
 */
public class FileUtils {

    public static boolean createOrExistsDir(String dirPath) {
        File dir = new File(dirPath);
        // An existing path counts only if it is a directory. mkdirs also creates missing parents.
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean createOrExistsFile(File file) {
        if (file.exists()) {
            return file.isFile();
        }
        try {
            // Creates parent directories first, since createNewFile does not. An IOException
            // becomes false.
            return createOrExistsDir(file.getParent()) && file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}

/*
 * Saves a bitmap to a file path and reports success as a boolean instead of throwing.
 */
package com.bellevel.tu.widget;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap file helpers.
 */
public class ImageUtils {

    /**
     * Writes bitmap to path in the given format; false when it could not be written.
     */
    public static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return false;
        }
        // The stream is closed even when compress fails; lossless formats such as PNG ignore the
        // quality of 100.
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}

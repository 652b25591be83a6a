/*
 * Turns a JPEG into a cropped file in one pass: decode, optional rotation, mapping of the
 * on-screen frame into bitmap pixels, clamping, then JPEG output at quality 90.
 */
package com.bellevel.tu.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns a portrait camera shot into the cropped file of the frame the user saw.
 */
public class BitmapUtils {

    /**
     * Decodes jpeg, turns it upright for camera pos (0 back, 1 front) when rotate is set, crops
     * the frame given in screen pixels and writes it to path as JPEG.
     */
    public static void cropAndSave(Context context, String path, byte[] jpeg, int left, int top, int width, int height,
                                   boolean rotate, int pos) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null) {
            throw new IOException("picture cannot be decoded");
        }
        if (rotate) {
            Matrix matrix = new Matrix();
            // Front camera shots need 270 degrees and back camera shots 90 to stand upright in
            // portrait.
            matrix.postRotate(pos == 1 ? 270 : 90);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width and height are scaled separately, from screen pixels to bitmap pixels. With a
        // 1080-wide screen and a 2160-wide bitmap, scaleX is 2, so a left of 100 becomes an x of
        // 200.
        float scaleX = (float) bitmap.getWidth() / metrics.widthPixels;
        float scaleY = (float) bitmap.getHeight() / metrics.heightPixels;
        int x = Math.max(0, (int) (left * scaleX));
        int y = Math.max(0, (int) (top * scaleY));
        // Width is cut to what remains right of x and kept at least 1. For example, with x at 2100
        // on a 2160-wide bitmap and a width of 100 scaled to 200, w becomes 60.
        int w = Math.max(1, Math.min((int) (width * scaleX), bitmap.getWidth() - x));
        int h = Math.max(1, Math.min((int) (height * scaleY), bitmap.getHeight() - y));
        Bitmap cropped = Bitmap.createBitmap(bitmap, x, y, w, h);
        // try-with-resources closes the stream even when compress throws.
        try (FileOutputStream out = new FileOutputStream(path)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}

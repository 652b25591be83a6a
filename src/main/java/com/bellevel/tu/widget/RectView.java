/*
 * Draws a mask with an open window and L-shaped corner marks, and reports the window's position
 * and size for cropping. setRatioAndPercentOfScreen works out the window from the display size and
 * the top offset, so setTopOffset must be called before it. The crop getters read the same Rect
 * that onDraw paints.
 */
package com.bellevel.tu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Crop frame over the camera preview: a mask outside the frame and a mark at each corner. The frame
 * is kept in screen pixels, the coordinates BitmapUtils.cropAndSave expects.
 */
public class RectView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private int maskColor = 0x3F000000;
    private int cornerColor = Color.WHITE;
    /**
     * Only setRatioAndPercentOfScreen reads this, so changing it later does not move the frame
     * until that method runs again.
     */
    private int topOffset;

    public RectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        invalidate();
    }

    public void setCornerColor(int cornerColor) {
        this.cornerColor = cornerColor;
        invalidate();
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    /**
     * The frame is percent of the screen width wide, ratioWidth:ratioHeight, centred and moved
     * down by the top offset.
     */
    public void setRatioAndPercentOfScreen(int ratioWidth, int ratioHeight, float percent) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = (int) (metrics.widthPixels * percent);
        // Integer maths truncates: a 1080 px width at 0.8 gives 864 wide, a 3:2 ratio gives 576
        // high and a left of 108, and on a 1920 px height the top is 672 plus the offset.
        // ratioWidth must not be zero.
        int height = width * ratioHeight / ratioWidth;
        int left = (metrics.widthPixels - width) / 2;
        int top = (metrics.heightPixels - height) / 2 + topOffset;
        frame.set(left, top, left + width, top + height);
        invalidate();
    }

    public int getCropLeft() {
        return frame.left;
    }

    public int getCropTop() {
        return frame.top;
    }

    public int getCropWidth() {
        return frame.width();
    }

    public int getCropHeight() {
        return frame.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        // Four bands, above, below, left and right of the frame, leave only the frame unmasked.
        // Before the frame is set it is empty at 0,0, so the band below covers the whole view.
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);

        // Each corner arm is an eighth of the frame width, 108 px for an 864 px frame; each moveTo
        // starts a separate L, so the corners are not joined.
        int len = frame.width() / 8;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(cornerColor);
        Path path = new Path();
        path.moveTo(frame.left, frame.top + len);
        path.lineTo(frame.left, frame.top);
        path.lineTo(frame.left + len, frame.top);
        path.moveTo(frame.right - len, frame.top);
        path.lineTo(frame.right, frame.top);
        path.lineTo(frame.right, frame.top + len);
        path.moveTo(frame.right, frame.bottom - len);
        path.lineTo(frame.right, frame.bottom);
        path.lineTo(frame.right - len, frame.bottom);
        path.moveTo(frame.left + len, frame.bottom);
        path.lineTo(frame.left, frame.bottom);
        path.lineTo(frame.left, frame.bottom - len);
        canvas.drawPath(path, paint);
    }
}

/*
 * Lets a scrolling multi-line text field keep a drag away from its scrolling parent.
 */
package com.bellevel.tu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Multi-line EditText inside a ScrollView: while its own text can scroll, it keeps the touch from
 * the parent.
 */
public class EditTextWithScrollView extends EditText {

    public EditTextWithScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Text that fits needs no scrolling, so the parent keeps its normal touch handling.
        if (canScrollVertically(1) || canScrollVertically(-1)) {
            int action = event.getAction();
            // Interception is blocked for the gesture and released on UP or CANCEL, so the parent
            // can scroll again on the next gesture.
            getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }
}

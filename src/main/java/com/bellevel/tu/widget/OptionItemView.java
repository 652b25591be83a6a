/*
 * A row layout whose value text is created on the first setRightText call and added after the
 * children the layout already holds. Later calls only change that text.
 */
package com.bellevel.tu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: the layout puts the label (and any arrow) inside it; setRightText adds the value
 * at the end of the row.
 */
public class OptionItemView extends LinearLayout {
    private TextView rightText;

    public OptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRightText(String text) {
        // Creating the view once keeps repeated calls from adding more views.
        if (rightText == null) {
            rightText = new TextView(getContext());
            rightText.setTextColor(0xFF666666);
            addView(rightText);
        }
        rightText.setText(text);
    }
}

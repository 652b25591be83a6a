/*
 * Lays out single-choice options as rows of buttons inside a vertical layout. The buttons are not
 * in a RadioGroup, so only setItemChecked keeps them exclusive by unchecking every other button. A
 * tap calls it and then reports the position to the listener, with checked always true.
 */
package com.bellevel.tu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice group whose options wrap over rows of three. Only a tap reports to the listener;
 * setItemChecked changes the selection silently.
 */
public class MultiLineRadioGroup extends LinearLayout {

    public interface OnCheckedChangedListener {
        void onItemChecked(MultiLineRadioGroup group, int position, boolean checked);
    }

    public static final int COLUMNS = 3;
    public List<RadioButton> buttons = new ArrayList<>();
    public OnCheckedChangedListener listener;

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnCheckChangedListener(OnCheckedChangedListener listener) {
        this.listener = listener;
    }

    public void setData(List<String> data) {
        // Rebuilding from scratch drops the old buttons and their listeners, so positions always
        // match the new list.
        removeAllViews();
        buttons.clear();
        LinearLayout row = null;
        for (int i = 0; i < data.size(); i++) {
            // A new row starts at every multiple of COLUMNS, so seven items give rows of 3, 3 and
            // 1.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final int position = i;
            RadioButton button = new RadioButton(getContext());
            button.setText(data.get(i));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setItemChecked(position);
                    if (listener != null) {
                        listener.onItemChecked(MultiLineRadioGroup.this, position, true);
                    }
                }
            });
            buttons.add(button);
            // Zero width with weight 1 splits a row evenly, and a lone button in the last row
            // takes the whole width.
            row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setItemChecked(int position) {
        for (int i = 0; i < buttons.size(); i++) {
            // A position outside the list, such as -1, unchecks every button.
            buttons.get(i).setChecked(i == position);
        }
    }
}

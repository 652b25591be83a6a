/*
 * Adds a zero-padded day-month-year string to the platform date picker.
 */
package com.bellevel.tu.widget.dateview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

import java.util.Locale;

/**
 * Date wheel of the birthday dialog. getTime() gives the picked date as dd-MM-yyyy, the form
 * DateUtil.isValidDate reads.
 */
public class DatePickerView extends DatePicker {

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getTime() {
        // getMonth is zero-based, so index 2 prints as 03; Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d-%02d-%04d", getDayOfMonth(), getMonth() + 1, getYear());
    }
}

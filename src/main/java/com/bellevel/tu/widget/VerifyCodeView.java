/*
 * A numeric field capped at five characters, pasted text included. getPsw returns whatever has
 * been typed, which may be fewer than five digits, and reset clears it.
 */
package com.bellevel.tu.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * SMS verification code input (5 digits).
 */
public class VerifyCodeView extends AppCompatEditText {

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // This replaces any filters set from XML.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
    }

    public String getPsw() {
        return getText().toString();
    }

    public void reset() {
        setText("");
    }
}

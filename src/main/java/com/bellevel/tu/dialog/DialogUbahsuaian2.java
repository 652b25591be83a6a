/*
 * Behaves exactly like DialogUbahsuaian1; only the type differs.
 */
package com.bellevel.tu.dialog;

import android.content.Context;

/**
 * Two-button dialog used by ShowDialog.showCustomDialog2.
 */
public class DialogUbahsuaian2 extends DialogUbahsuaian1 {

    public DialogUbahsuaian2(Context context) {
        super(context);
    }
}

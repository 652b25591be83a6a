/*
 * Identical in behaviour to KonfirmasikanDialogOne; only the type differs.
 */
package com.bellevel.tu.dialog;

import android.content.Context;

/**
 * One-button confirm dialog that ShowDialog leaves cancelable.
 */
public class KonfirmasiDialogDua extends KonfirmasikanDialogOne {

    public KonfirmasiDialogDua(Context context) {
        super(context);
    }
}

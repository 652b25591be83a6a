/*
 * setImg stores a drawable id that the base onCreate displays when it is non-zero. It must be set
 * before the first show().
 */
package com.bellevel.tu.dialog;

import android.content.Context;

/**
 * One-button confirm dialog with an image above the title.
 */
public class KonfirmasiDialogTiga extends KonfirmasikanDialogOne {

    public KonfirmasiDialogTiga(Context context) {
        super(context);
    }

    public void setImg(int img) {
        this.imgId = img;
    }
}

/*
 * Works like DialogUbahsuaian1. setImageView stores a drawable id that the base onCreate shows
 * when it is non-zero, so it must be called before show().
 */
package com.bellevel.tu.dialog;

import android.content.Context;

/**
 * Two-button dialog with an image above the title.
 */
public class DialogUbahsuaian4 extends DialogUbahsuaian1 {

    public DialogUbahsuaian4(Context context) {
        super(context);
    }

    public void setImageView(int imageId) {
        this.imgId = imageId;
    }
}

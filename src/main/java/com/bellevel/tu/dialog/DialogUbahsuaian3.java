/*
 * Extends the two-button dialog for an upgrade flow. The type given at construction decides in
 * onCreate whether No stays. setButtonView, showProgress and setProgress then switch the dialog to
 * a progress display. These methods look views up in the content view that onCreate sets.
 */
package com.bellevel.tu.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.bellevel.tu.R;

/**
 * Two-button upgrade dialog that can swap its buttons for a progress bar (call after show()).
 */
public class DialogUbahsuaian3 extends DialogUbahsuaian1 {

    public int type;

    public DialogUbahsuaian3(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A forced upgrade (type 2) offers no "later".
        if (type == 2) {
            findViewById(R.id.no).setVisibility(View.GONE);
        }
    }

    public void setButtonView() {
        // Leaves no button to tap while the progress bar is shown.
        findViewById(R.id.yes).setVisibility(View.GONE);
        findViewById(R.id.no).setVisibility(View.GONE);
    }

    public void showProgress() {
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
    }

    /**
     * The value is read against the ProgressBar's max, which is 100 unless the layout sets
     * another.
     */
    public void setProgress(int progress) {
        ((ProgressBar) findViewById(R.id.progress)).setProgress(progress);
    }
}

/*
 * Adds a No button to the one-button confirm dialog. The parent onCreate sets the layout and the
 * yes button first, then this one reveals and wires the no view. The text and listener must be
 * given through setNoOnclickListener before the first show(), because onCreate reads them only
 * once.
 */
package com.bellevel.tu.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bellevel.tu.R;

/**
 * Two-button dialog: the confirm dialog plus a No button.
 */
public class DialogUbahsuaian1 extends KonfirmasikanDialogOne {

    public String noStr;
    public onNoOnclickListener noOnclickListener;

    public DialogUbahsuaian1(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView noTv = (TextView) findViewById(R.id.no);
        // Made visible here whatever visibility the shared confirm layout gives it.
        noTv.setVisibility(View.VISIBLE);
        if (noStr != null) noTv.setText(noStr);
        noTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, a tap does nothing, and nothing here dismisses the dialog.
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        this.noStr = str;
        this.noOnclickListener = onNoOnclickListener;
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}

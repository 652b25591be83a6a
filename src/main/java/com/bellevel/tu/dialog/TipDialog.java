/*
 * Tip dialog showing an optional image and message that are copied into its views when the dialog
 * is first created. Both setters have to be called before the first show, because the values are
 * only read in onCreate.
 */
package com.bellevel.tu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevel.tu.R;

public class TipDialog extends Dialog {

    public String messageStr;
    public int imgId;

    public TextView messageTv;

    public ImageView ivTip;

    /**
     * Uses the MyDialog theme from the app's resources.
     */
    public TipDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tip_dialog_layout);
        // Runs at the first show, so it overrides any earlier setCanceledOnTouchOutside(true) from
        // the caller, while back can still cancel.
        setCanceledOnTouchOutside(false);
        initView();
        initData();
    }

    private void initView() {

        ivTip = (ImageView) findViewById(R.id.iv_tip);
        messageTv = (TextView) findViewById(R.id.message);



    }

    /**
     * A null message leaves the layout's default text in place, and an image id of 0 leaves the
     * default image.
     */
    private void initData() {
        if (messageStr != null) {
            messageTv.setText(messageStr);
        }
        if (imgId != 0) {
            ivTip.setImageResource(imgId);
        }
    }


    public void setImg(int img) {
        this.imgId = img;
    }

    public void setMessage(String message) {
        this.messageStr = message;
    }

}

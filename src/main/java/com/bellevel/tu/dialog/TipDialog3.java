/*
 * Shows a styled tip dialog with an optional image, a title, a message and a third text line. The
 * values are stored by setImg and copied into the views once in onCreate, after the layout is
 * inflated. A tap on the close image is forwarded to the registered onYesOnclickListener.
 */
package com.bellevel.tu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevel.tu.R;

public class TipDialog3 extends Dialog {

    public onYesOnclickListener yesOnclickListener;
    public ImageView ivTip;
    public int imgId;
    public TextView titleTv, messageTv, okTv;
    public String titleStr, messageStr, okStr;

    public TipDialog3(Context context) {
        super(context, R.style.MyDialog);
    }

    /**
     * Must run after setContentView, because every findViewById here searches the inflated
     * tip_dialog3_layout. The close tap only calls the listener and never dismisses the dialog
     * itself, so the listener has to do that if the dialog should close.
     */
    private void initView() {
        ivTip = findViewById(R.id.tips_img);
        titleTv = findViewById(R.id.tv_text1);
        messageTv = findViewById(R.id.tv_text2);
        okTv = findViewById(R.id.tv_text3);
        findViewById(R.id.close_img).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
    }

    private void initData() {
        // An id of 0 means no image was given, so the image from the layout is left in place.
        if (0 != imgId) {
            ivTip.setImageResource(imgId);
        }

        titleTv.setText(titleStr);
        messageTv.setText(messageStr);
        okTv.setText(okStr);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.tip_dialog3_layout);
        initView();
        initData();
    }

    /**
     * Only stores the values. Call it before the dialog is first shown, because onCreate copies
     * them into the views once, and a dialog that is already created does not pick up later calls.
     */
    public void setImg(int imgId, String title, String message, String ok) {
        this.imgId = imgId;
        this.titleStr = title;
        this.messageStr = message;
        this.okStr = ok;
    }

    public void setYesOnclickListener(TipDialog3.onYesOnclickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }
}

/*
 * Tip dialog with a message, an optional image, an ok button and a close icon, where both the
 * button and the icon call the same yes listener. Message and image are stored by setters and
 * copied into the views only in onCreate, so they must be set before the first show. The listener
 * field is read at click time, so it can be set or changed at any point. Closing the dialog is
 * left to the listener, and with no listener set, the ok button and the close icon do nothing.
 */
package com.bellevel.tu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevel.tu.R;

public class TipDialog2 extends Dialog {

    public String messageStr;

    public int imgId;

    public TextView messageTv;
    public TextView mOk;
    public ImageView ivTip;

    /**
     * Read on every click, so it can be replaced after show. While it is null, the ok button and
     * the close icon do nothing.
     */
    public onYesOnclickListener yesOnclickListener;

    public TipDialog2(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tip_dialog2_layout);

        initView();
        initData();
    }

    private void initView() {

        ivTip = (ImageView) findViewById(R.id.iv_tip);
        messageTv = (TextView) findViewById(R.id.message);
        mOk = (TextView) findViewById(R.id.ok);

        // The ok button only forwards to the listener. Closing the dialog is up to the listener.
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });

        // The close icon is wired like ok, so a caller cannot tell the two apart.
        findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
    }

    /**
     * Skips null messages and image id 0, so the layout's defaults stay in those cases.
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

    /**
     * 设置确定按钮的监听
     */
    public void setYesOnclickListener(onYesOnclickListener onYesOnclickListener) {
        this.yesOnclickListener = onYesOnclickListener;
    }

    /**
     * Single callback for both the ok button and the close icon.
     */
    public interface onYesOnclickListener {
        public void onYesClick();
    }
}

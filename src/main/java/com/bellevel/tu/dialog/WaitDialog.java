/*
 * Shows a wait dialog with a message text that setMessage stores before the first show and
 * onCreate copies into the view once the layout is inflated.
 */
package com.bellevel.tu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.bellevel.tu.R;

public class WaitDialog extends Dialog {

    public TextView messageTv;
    public String messageStr;
    public int imgId;

    public WaitDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    private void initView() {
        messageTv = (TextView) findViewById(R.id.message);
    }

    private void initData() {
        // With no message set, the text from the layout stays.
        if (messageStr != null) {
            messageTv.setText(messageStr);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.wait_dialog_layout);
        // Touches outside are ignored, so the dialog stays until it is dismissed in code or
        // cancelled with the back key.
        setCanceledOnTouchOutside(false);
        initView();
        initData();
    }

    public void setImg(int imgId) {
        this.imgId = imgId;
    }

    public void setMessage(String message) {
        this.messageStr = message;
    }

}

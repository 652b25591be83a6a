/*
 * Holds the dialog's texts, image id and yes listener in fields, and applies them once, in
 * onCreate, to the views of confirm_dialog_layout. Any field left null or zero keeps what the
 * layout shows. Subclasses call super.onCreate first and then adjust the same views.
 */
package com.bellevel.tu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevel.tu.R;

/**
 * One-button confirm dialog. Texts, image and listener are set before show(); onCreate applies them.
 */
public class KonfirmasikanDialogOne extends Dialog {

    public String titleStr, messageStr, yesStr;
    public int imgId;
    public onYesOnclickListener yesOnclickListener;

    public KonfirmasikanDialogOne(Context context) {
        // Every subclass gets the MyDialog theme through this constructor.
        super(context, R.style.MyDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_dialog_layout);
        TextView titleTv = (TextView) findViewById(R.id.title);
        TextView messageTv = (TextView) findViewById(R.id.message);
        TextView yesTv = (TextView) findViewById(R.id.yes);
        // Dialog.onCreate runs once, on the first show() or create(). setTitle, setMessage or the
        // listener setters called after that do not reach the views.
        if (titleStr != null) titleTv.setText(titleStr);
        if (messageStr != null) messageTv.setText(messageStr);
        if (yesStr != null) yesTv.setText(yesStr);
        // 0 is the default of an unset int field, so only an assigned id reveals the image view.
        if (imgId != 0) {
            ImageView img = (ImageView) findViewById(R.id.img);
            img.setImageResource(imgId);
            img.setVisibility(View.VISIBLE);
        }
        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, a tap does nothing. The dialog is not dismissed here, so the
                // listener has to do that if needed.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
    }

    /**
     * A String argument picks this overload over Dialog.setTitle(CharSequence). It only stores the
     * text for onCreate and leaves the window title alone.
     */
    public void setTitle(String title) {
        this.titleStr = title;
    }

    public void setMessage(String message) {
        this.messageStr = message;
    }

    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        this.yesStr = str;
        this.yesOnclickListener = onYesOnclickListener;
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }
}

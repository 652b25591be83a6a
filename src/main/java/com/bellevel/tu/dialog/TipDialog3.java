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
    public TextView TvText1, TvText2, TvText3;
    public String mstr1, mstr2, mstr3;

    public TipDialog3(Context context) {
        super(context, R.style.MyDialog);
    }

    private void initView() {
        ivTip = findViewById(R.id.tips_img);
        TvText1 = findViewById(R.id.tv_text1);
        TvText2 = findViewById(R.id.tv_text2);
        TvText3 = findViewById(R.id.tv_text3);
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
        if (0 != imgId) {
            ivTip.setImageResource(imgId);
        }

        TvText1.setText(mstr1);
        TvText2.setText(mstr2);
        TvText3.setText(mstr3);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.tip_dialog3_layout);
        initView();
        initData();
    }

    public void setImg(int imgId, String str1, String str2, String str3) {
        this.imgId = imgId;
        this.mstr1 = str1;
        this.mstr2 = str2;
        this.mstr3 = str3;
    }

    public void setYesOnclickListener(TipDialog3.onYesOnclickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }
}

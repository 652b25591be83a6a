/*
 * Shows a dialog holding a ProgressWebView that loads the popup route of AppConst.WEB_URL with
 * JavaScript enabled and exposes JsInterface to the page. onCreate inflates the layout and finds
 * the web view and the close view, then initView configures and loads them, so initView depends on
 * those fields already being set. Page script can close the dialog, open DapatkanHadiahActivity or
 * open the store listing through the bridge. The close view and closeDialog both clear the tip
 * flag in UserCache. Links stay inside the web view, and SSL errors are put to the user in an
 * AlertDialog.
 */
package com.bellevel.tu.dialog;

import com.bellevel.tu.app.AppConst;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bellevel.tu.R;
import com.bellevel.tu.activity.DapatkanHadiahActivity;
import com.bellevel.tu.app.UserCache;
import com.bellevel.tu.util.LogUtils;
import com.bellevel.tu.util.UIUtils;
import com.bellevel.tu.widget.ProgressWebView;

public class WebDialog extends Dialog {

    public ProgressWebView mWebView;

    public View mClose;

    public Context mContext;

    public WebDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Runs from onCreate once mWebView and mClose are assigned; called any earlier, it fails on
     * the null fields. The interface is added before loadUrl so the first loaded page can already
     * see it.
     */
    public void initView() {
        WebSettings wSet = mWebView.getSettings();
        wSet.setRenderPriority(WebSettings.RenderPriority.HIGH);
        wSet.setJavaScriptEnabled(true);

        mWebView.setVerticalScrollbarOverlay(true);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.addJavascriptInterface(new JsInterface(), "JsInterface");
        mWebView.loadUrl(AppConst.WEB_URL + "#/popup");

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing with the button clears the tip flag, the same as closeDialog does;
                // gotoInvitation dismisses without changing the flag.
                UserCache.setTipFlag(false);
                dismiss();
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.web_dialog_layout);
        setCanceledOnTouchOutside(true);
        mWebView = (ProgressWebView) findViewById(R.id.webview);
        mClose = findViewById(R.id.close_dialog);
        initView();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    public class JsInterface {

        @JavascriptInterface
        public void gotoInvitation() {
            mContext.startActivity(new Intent(mContext, DapatkanHadiahActivity.class));
            dismiss();
        }

        @JavascriptInterface
        public void closeDialog() {
            dismiss();
            UserCache.setTipFlag(false);
        }

        @JavascriptInterface
        public void goGooglePlay() {
            dismiss();
            // Tries the market: scheme first and falls back to the https store page.
            // resolveActivity is checked each time, so startActivity runs only when some app can
            // handle the intent. If neither resolves, only a log line is written.
            Context context = UIUtils.getContext();
            //用于开启各个市场应用商店的Intent
            Intent intent = new Intent(Intent.ACTION_VIEW);

            //拿到gg应用商店的地址标识
            intent.setData(Uri.parse("market://details?id=" + UIUtils.getPackageName()));

            //存在应用市场，开启
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                //如果没有应用商店，拿到网址，直接用浏览器打开
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + UIUtils.getPackageName()));

                //存在手机浏览器
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                } else {
                    //都没有
                    LogUtils.e("您没安装应用市场，连浏览器也没有");
                }

            }
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same web view, and returning true keeps the system from
            // handing the URL to another app.
            mWebView.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler mHandler, SslError error) {
            super.onReceivedSslError(view, mHandler, error);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage("Verifikasi sertifikat SSL gagal");
            builder.setPositiveButton("Lanjutkan", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    mHandler.proceed();
                }
            });
            builder.setNegativeButton("Batalkan", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    mHandler.cancel();
                }
            });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the key-up of back is handled, so one press cancels once rather than on
                    // both down and up.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        mHandler.cancel();
                        dialog.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            AlertDialog dia = builder.create();
            dia.show();
        }
    }
}

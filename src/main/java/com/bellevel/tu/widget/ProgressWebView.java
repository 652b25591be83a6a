/*
 * Adds a thin horizontal progress bar to a WebView and keeps it at the top of the visible area.
 * The constructor adds the bar as a child view, installs a WebChromeClient subclass that updates
 * the bar as the page loads, and sets the zoom and scrollbar options. onScrollChanged moves the
 * bar on every scroll.
 */
package com.bellevel.tu.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.bellevel.tu.R;

/**
 * WebView 加载网页进度条
 */
public class ProgressWebView extends WebView {

    public ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar spans the full width, is 8 pixels high and starts at the top left;
        // onScrollChanged later casts back to these params to move it.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8, 0, 0));
        Drawable drawable = context.getResources().getDrawable(R.drawable.progressbar_webview);
        progressBar.setProgressDrawable(drawable);
        addView(progressBar);

        setWebChromeClient(new WebChromeClient());
        // setSafeBrowsingEnabled exists only from API 26, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSettings().setSafeBrowsingEnabled(false);
        }
        getSettings().setSupportZoom(true);          //支持缩放
        getSettings().setBuiltInZoomControls(true);   //启用内置缩放装置
        getSettings().setDisplayZoomControls(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any lower value shows it again and sets its progress, so
            // the next load brings it back.
            if (newProgress == 100) {
                progressBar.setVisibility(GONE);
            } else {
                if (progressBar.getVisibility() == GONE)
                    progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

    }

    /**
     * @param l    水平方向上的偏移量
     * @param t    竖直方向上的偏移量
     * @param oldl 旧的水平方向的偏移量
     * @param oldt 旧的竖直方向的偏移量
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Moving the bar to the scroll offsets keeps it at the visible top edge instead of letting
        // it scroll away with the page.
        LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}

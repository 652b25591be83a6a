/*
 * Shows the page at AppConst.WEB_URL with the "#/popup" route in a title-less activity, and lets
 * that page's script close the activity or move to the invitation screen. onCreate prepares the
 * window and content view, then initView configures the WebView. It attaches a client that keeps
 * all navigation inside the view and exposes JsInterface to the page under the name "JsInterface".
 */
package com.bellevel.tu.activity

import com.bellevel.tu.app.AppConst
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Window
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.bellevel.tu.R

import kotlinx.android.synthetic.main.acticity_dialog_layout.*

class DialogActivity : Activity() {

    // Set to true when a page starts loading and to false when it finishes.
    private var isLoading = false

    fun initView() {
        val settings = webview.settings
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        //支持js
        settings.javaScriptEnabled = true
        //设置滚动条
        webview.setVerticalScrollbarOverlay(true)
        webview.setWebViewClient(MyWebViewClient())

        webview.addJavascriptInterface(JsInterface(), "JsInterface")

        webview.loadUrl(AppConst.WEB_URL + "#/popup")



    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        //  方法必须在 setContentView方法  调用前调用。
        setContentView(R.layout.acticity_dialog_layout)
        initView()

    }


    private inner class MyWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            isLoading = false
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            isLoading = true
        }


        /**
         * Every link is loaded into this same WebView, and returning true stops the system from
         * handling the URL elsewhere.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

            webview.loadUrl(url)
            return true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
    }

    // Methods marked @JavascriptInterface can be called from the page's script, and WebView
    // invokes them on its own background thread rather than the main thread.
    inner class JsInterface {

        @JavascriptInterface
        fun closeDialog() {
            finish()
        }

        @JavascriptInterface
        fun gotoInvitation() {
            // Opens the invitation screen, then finishes so this dialog does not stay behind it.
            startActivity(Intent(this@DialogActivity,DapatkanHadiahActivity::class.java))
            finish()
        }

    }

}

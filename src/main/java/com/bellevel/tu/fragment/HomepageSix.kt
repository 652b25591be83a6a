/*
 * Shows a web page from a cached URL in a ProgressWebView, or a refusal layout instead when the
 * cached diversion status is 0. initView sets up the WebView and applies that check once.
 * onVisibilityChanged repeats it and reloads the URL each time the tab becomes visible. The
 * WebView client keeps every navigation inside this WebView. JsInterface lets page script open
 * http(s) links in a browser or an app's store page.
 */
package com.bellevel.tu.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import com.bellevel.tu.R
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseFragment
import com.bellevel.tu.util.LogUtils
import com.bellevel.tu.util.UIUtils
import com.bellevel.tu.widget.ProgressWebView

class HomepageSix : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.main_tab2_6

    private var isPageLoading = false

    override fun initView() {
        super.initView()

        var webSettings = view!!.findViewById<ProgressWebView>(R.id.webview).settings
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        // JavaScript must be on for the page to call the JsInterface object added below.
        webSettings.setJavaScriptEnabled(true)
        view!!.findViewById<ProgressWebView>(R.id.webview)
            .setVerticalScrollbarOverlay(true)
        view!!.findViewById<ProgressWebView>(R.id.webview)
            .webViewClient = MyWebViewClient()
        // Page script reaches the inner JsInterface under the global name JsInterface.
        view!!.findViewById<ProgressWebView>(R.id.webview)
            .addJavascriptInterface(JsInterface(), "JsInterface")

        if (view!!.findViewById<ProgressWebView>(R.id.webview) != null &&
            view!!.findViewById<LinearLayout>(R.id.ll_refuse) != null
        ) {
            var diversionStatus = UserCache.getDiversionStatus()
            // Status 0 shows ll_refuse and hides the WebView; any other value does the reverse and
            // loads the URL.
            if (diversionStatus == 0) {
                view!!.findViewById<LinearLayout>(R.id.ll_refuse).visibility =
                    View.VISIBLE
                view!!.findViewById<ProgressWebView>(R.id.webview).visibility =
                    View.GONE
            } else {
                view!!.findViewById<ProgressWebView>(R.id.webview).visibility =
                    View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.ll_refuse).visibility =
                    View.GONE
                if (UserCache.getDiversionUrl() != null) {
                    var url = UserCache.getDiversionUrl()
                    // Only URLs starting with "http" are loaded, which covers http and https; a
                    // relative path or a file URL leaves the WebView without a page.
                    if (url.startsWith("http")) {
                        view!!.findViewById<ProgressWebView>(R.id.webview)
                            .loadUrl(UserCache.getDiversionUrl())
                    }
                }
            }
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            // Uses view?. so a call while no view exists does nothing; each call with a non-zero
            // status loads the URL again, restarting the page.
            if (view?.findViewById<ProgressWebView>(R.id.webview) != null &&
                view?.findViewById<LinearLayout>(R.id.ll_refuse) != null
            ) {
                var diversionStatus = UserCache.getDiversionStatus()
                if (diversionStatus == 0) {
                    view!!.findViewById<LinearLayout>(R.id.ll_refuse).visibility =
                        View.VISIBLE
                    view!!.findViewById<ProgressWebView>(R.id.webview).visibility =
                        View.GONE
                } else {
                    view!!.findViewById<ProgressWebView>(R.id.webview).visibility =
                        View.VISIBLE
                    view!!.findViewById<LinearLayout>(R.id.ll_refuse).visibility =
                        View.GONE
                    if (UserCache.getDiversionUrl() != null) {
                        var url = UserCache.getDiversionUrl()
                        if (url.startsWith("http")) {
                            view!!.findViewById<ProgressWebView>(R.id.webview)
                                .loadUrl(UserCache.getDiversionUrl())
                        }
                    }
                }
            }
        }
    }

    private inner class MyWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Together with onPageStarted, this keeps isPageLoading true only between the start
            // and finish of a page load.
            isPageLoading = false
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            isPageLoading = true


        }

        /**
         * Returning true stops the WebView from handling the URL itself, and loadUrl on the
         * webview found from the passed view keeps navigation in-app; a null view throws.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            view!!.findViewById<ProgressWebView>(R.id.webview).loadUrl(url)
            return true
        }
    }

    inner class JsInterface {
        @JavascriptInterface
        fun downloadByBrowser(url: String) {
            val uri = Uri.parse(url)
            // The scheme is lowercased so "HTTPS" passes; a URL without a scheme gives null, fails
            // the check and is only logged.
            val scheme = uri.scheme?.lowercase()
            if (scheme != "http" && scheme != "https") {
                LogUtils.e("downloadByBrowser: unsupported url")
                return
            }
            // These strings match Intent.ACTION_VIEW and CATEGORY_BROWSABLE, so the intent opens
            // the link in a browser; it goes through the fragment's startActivity, which needs an
            // attached fragment.
            val intent = Intent("android.intent.action.VIEW")
            intent.addCategory("android.intent.category.BROWSABLE")
            intent.data = uri
            startActivity(intent)
        }

        /**
         * 跳转 Google Play 应用市场页面或浏览器。
         */
        @JavascriptInterface
        fun goGooglePlay(packageName: String) {
            val context = UIUtils.getContext()

            // First try to open Google Play app
            val playStoreIntent = Intent(Intent.ACTION_VIEW)
            playStoreIntent.data = Uri.parse("market://details?id=" + packageName)
            if (playStoreIntent.resolveActivity(context.packageManager) != null) {
                context.startActivity(playStoreIntent)
                return
            }

            // Fallback to browser if Google Play is not available
            playStoreIntent.data =
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)
            if (playStoreIntent.resolveActivity(context.packageManager) != null) {
                context.startActivity(playStoreIntent)
            } else {
                // When neither resolves, the failure is only logged and the user sees nothing.
                LogUtils.e("您没安装应用市场，连浏览器也没有")
            }
        }
    }
}

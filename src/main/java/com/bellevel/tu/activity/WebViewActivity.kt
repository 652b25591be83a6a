/*
 * Shows a web page whose address and title arrive in the launching intent's extras, and lets that
 * page read agreement data through a JavaScript bridge. initView reads the extras and the two
 * optional beans, then configures the WebView; initData then loads the URL. MyWebViewClient keeps
 * every navigation inside this WebView and records each page's URL in pageUrl as loading starts.
 * JsInterface hands bean data to JavaScript only while that page shares scheme, host and port with
 * the starting URL.
 */
package com.bellevel.tu.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import com.bellevel.tu.R
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.model.BorrowAgreementDao
import com.bellevel.tu.util.LogUtils
import com.bellevel.tu.widget.ProgressWebView
import org.json.JSONObject
import java.util.HashMap

/**
 * WebView 页面加载
 */
class WebViewActivity : BaseToolbarActivity() {
    var mIntent: Intent? = null
    var mExtras: Bundle? = null
    private var url: String? = null
    private var mTitle: String = ""
    private var isLoading : Boolean = false
    /**
     * Written by onPageStarted on the UI thread and read by isStartOrigin from JavaScript bridge
     * calls, which run on a WebView background thread; volatile makes the latest page URL visible
     * there.
     */
    @Volatile
    private var pageUrl: String? = null
    internal var dataBean: LoadAgreementDao?= null
    internal var borrowBean: BorrowAgreementDao? = null

    override fun initView() {
            try {
                mIntent = intent
                mExtras = mIntent!!.extras
                // Without extras or a non-empty url there is nothing to show, so the activity
                // closes.
                if (mExtras == null) {
                    finish()
                    return
                }
                url = mExtras!!.getString("url")
                if (TextUtils.isEmpty(url)){
                    finish()
                    return
                }
                mTitle = mExtras!!.getString("title") ?: ""

                // An absent extra gives null, which disables that bridge method; an extra of
                // another type throws ClassCastException, which the catch below turns into
                // finish().
                dataBean = intent.getSerializableExtra("bean") as LoadAgreementDao?
                borrowBean = intent.getSerializableExtra("borrowBean") as BorrowAgreementDao?
            } catch (e: Exception) {
                e.printStackTrace()
                finish()
                return
            }
            val ibToolbarMore = findViewById<ImageButton>(R.id.ibToolbarMore)
            ibToolbarMore.setVisibility(View.GONE)
            val webView = findViewById<ProgressWebView>(R.id.webview)
            val webSettings = webView.settings
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
            webSettings.javaScriptEnabled = true
            webView.setVerticalScrollbarOverlay(true)
            //设置自定义 WebViewClient
            webView.setWebViewClient(MyWebViewClient())
            // The WebView's own title is read before initData starts any load, so an explicit
            // title extra is the reliable source.
            val title = if (TextUtils.isEmpty(mTitle)) webView.title else mTitle
            setToolbarTitle(title)
            // Pages reach the bridge under this name, for example JsInterface.loanParamStr().
            webView.addJavascriptInterface(JsInterface(),"JsInterface")
    }

    override fun initData() {
        val webView = findViewById<ProgressWebView>(R.id.webview)
        // initView has already checked that url is non-empty.
        webView.loadUrl(url)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_webview
    }

    private fun isStartOrigin(): Boolean {
        val start = url ?: return false
        val current = pageUrl ?: return false
        val base = Uri.parse(start)
        val page = Uri.parse(current)
        return base.host != null &&
                base.scheme.equals(page.scheme, ignoreCase = true) &&
                base.host.equals(page.host, ignoreCase = true) &&
                base.port == page.port
    }

    /**
     * 用于JS与Android互相调用,JS调用Android的方法
     */
    inner class JsInterface {

        //借款合同
        @JavascriptInterface
        fun borrowParamStr(): String {
            // Returns the borrow fields as a JSON object string, or an empty string when there is
            // no borrowBean or the page has moved to another origin.
            return if (borrowBean != null && isStartOrigin()) {
                val map = HashMap<String, String>()
                map.put("number", borrowBean!!.number)
                map.put("name", borrowBean!!.name)
                map.put("lender", borrowBean!!.lender)
                map.put("time", borrowBean!!.time)
                map.put("ktp", borrowBean!!.ktp)
                map.put("ident", borrowBean!!.ident)
                map.put("account", borrowBean!!.account)
                map.put("jiebank",borrowBean!!.jiebank)
                map.put("jieaccount",borrowBean!!.jieaccount)
                map.put("benjin",borrowBean!!.benjin)
                map.put("jietime",borrowBean!!.jietime)
                map.put("puttime",borrowBean!!.puttime)
                map.put("fangtime",borrowBean!!.fangtime)
                map.put("lixi",borrowBean!!.lixi)
                map.put("repaymoney",borrowBean!!.repaymoney)
                map.put("guanlicash",borrowBean!!.guanlicash)
                JSONObject(map).toString()
            } else {
                ""
            }
        }

        //额度协议
        @JavascriptInterface
        fun loanParamStr(): String {
            // Same origin gate as borrowParamStr, but only the six shared identity fields are
            // returned.
            return if (dataBean != null && isStartOrigin()) {
                val map = HashMap<String, String>()
                map.put("number",dataBean!!.number)
                map.put("name", dataBean!!.name)
                map.put("lender", dataBean!!.lender)
                map.put("time", dataBean!!.time)
                map.put("ktp", dataBean!!.ktp)
                map.put("ident", dataBean!!.ident)
                JSONObject(map).toString()
            } else {
                ""
            }
        }
    }

    internal inner class MyWebViewClient : WebViewClient() {

        /**
         * Returning true stops the WebView's default handling. The link is then loaded again in
         * this same WebView, so onPageStarted still updates pageUrl and the origin check keeps
         * applying.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            LogUtils.d("url >>"+"在自己浏览器中跳转")
            val webView = findViewById<ProgressWebView>(R.id.webview)
            webView.loadUrl(url)
            return true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            isLoading = false
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // This is the URL isStartOrigin compares against the starting URL.
            pageUrl = url
            isLoading = true
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            super.onReceivedSslError(view, handler, error)
            val builder = AlertDialog.Builder(this@WebViewActivity)
            builder.setMessage("Verifikasi sertifikat SSL gagal")
            // Both buttons cancel the handler, so the page with the certificate error is never
            // loaded.
            builder.setPositiveButton("Lanjutkan", DialogInterface.OnClickListener { dialog, _ -> handler?.cancel() })
            builder.setNegativeButton("Batalkan", DialogInterface.OnClickListener { dialog, _ -> handler?.cancel() })
            // The back key is handled here as well, so closing the dialog with back still cancels
            // the pending load.
            builder.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
                if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    handler?.cancel()
                    dialog.dismiss()
                    return@OnKeyListener true
                }
                false
            })
            builder.create().show()
        }

    }

}

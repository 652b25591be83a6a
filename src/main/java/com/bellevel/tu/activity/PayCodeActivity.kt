/*
 * Shows a repayment code for one payment channel. initView reads the channel, amount and display
 * texts from the launching intent. initData asks the server for a code and fills the header views.
 * initListener wires the copy, guide, home and back actions. The server reply is handled on the
 * main thread, where it writes the code and its expiry into the views, and analytics events are
 * logged along the way. initData depends on repaymentWay and the other fields that initView sets,
 * so initView must run first.
 */
package com.bellevel.tu.activity

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Paint

import com.bellevel.tu.R
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.model.PaymentCodeDao
import com.bellevel.tu.util.FirebaseLogUtils
import com.bellevel.tu.util.FormatUtils
import com.bellevel.tu.util.TimeSet
import com.bellevel.tu.util.ToastUtils
import com.bellevel.tu.util.UIUtils

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_pay_code.*

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class PayCodeActivity : BaseToolbarActivity() {

    /**
     * Channel name sent to the server as bankName and compared with "BNI", "Permata" and
     * "Alfamart" for logging and for the tip text.
     */
    private var repaymentWay: String = ""
    private var paymentType: String? = null
    private var tipsTitle: String? = null
    private var tipsRule: String? = null
    private var payWay: String? = null
    private var bankImg: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_pay_code
    }

    override fun initView() {
        super.initView()
        repaymentWay = intent.getStringExtra("RepaymentWay")
        paymentType = intent.getStringExtra("paymentType")
        tipsTitle = intent.getStringExtra("tipsTitle")
        tipsRule = intent.getStringExtra("tipsRule")
        payWay = intent.getStringExtra("payWay")
        // bankImg falls back to 0 when the extra is absent and is later passed to setViewText as a
        // drawable resource id.
        bankImg = intent.getIntExtra("bankImg", 0)
        val data = intent.getStringExtra("data")
        bank_guide.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        bank_guide.paint.isAntiAlias = true

        // The "data" extra must be a decimal integer string, for example "150000", because toInt
        // runs before it is formatted as rupiah.
        tv_number.text = FormatUtils.formatRupiah(data.toInt())


        // Every channel except Alfamart replaces the intent's tipsRule with this fixed bank text,
        // so only Alfamart keeps the rule it was given.
        if (repaymentWay != "Alfamart") {
            tipsRule = "Bank yang terdaftar dengan menggunakan ATM/Mobile Banking/Internet Bankking Panduan lebih detil silakan klik \" metode pembayaran bank\"  di bawah."
        }
    }

    override fun initData() {
        super.initData()
        // The request is asynchronous, so setViewText fills the channel views before the code
        // arrives.
        requestPaymentCode(repaymentWay, paymentType)
        setViewText(bankImg, payWay, tipsTitle, tipsRule)
        FirebaseLogUtils.getInstance().logRepaymentPaymentCode()
        // Channels other than these three log only the generic payment-code event above.
        when (repaymentWay) {
            "BNI" -> FirebaseLogUtils.getInstance().logRepaymentMyBillBni()
            "Permata" -> FirebaseLogUtils.getInstance().logRepaymentMyBillPermata()
            "Alfamart" -> FirebaseLogUtils.getInstance().logRepaymentMyBillAlfamart()
        }
    }

    override fun initListener() {
        super.initListener()
        back_home.setOnClickListener { jumpToActivity(TagihanSayaActivity::class.java) }
        another_method.setOnClickListener { this@PayCodeActivity.finish() }
        copy_img.setOnClickListener {
            val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            // Copies the code text that requestPaymentCode wrote into payment_code.
            cmb.text = payment_code.text.toString()
            ToastUtils.showErrorToast(this, UIUtils.getString(R.string.copy_paycode_success))
        }
        bank_guide.setOnClickListener { jumpToWebViewActivity(AppConst.WEB_URL + "#/guide", "Gunakan Panduan") }

    }

    // Requests a repayment code for the chosen bank and shows it with its expiry time
    fun requestPaymentCode(bankName: String, paymentType: String?) {
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val token = UserCache.getToken()
        val paymentReq = HashMap<String, Any?>().apply {
            this["bankName"] = bankName
            this["paymentType"] = paymentType
        }
        ApiRetrofit.getInstance().loadPaymentCode(token, paymentReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1 { paymentCodeBean: PaymentCodeDao? ->
                    hideWaitingDialog()
                    // A code equal to CODE_1010 shows the payment code and its formatted expiry,
                    // CODE_1011 logs the user out, and any other code logs a failure and shows the
                    // server message.
                    when {
                        paymentCodeBean!!.code == AppConst.CODE_1010 -> {
                            val textCode = paymentCodeBean.data.payment_code
                            val expireTime = paymentCodeBean.data.expireTime
                            payment_code.text = textCode
                            payment_tips.text = UIUtils.getString(R.string.pay_code_tip, "${TimeSet.formatDateTime(expireTime)}")
                            FirebaseLogUtils.getInstance().logRepaymentSuccess()
                        }
                        paymentCodeBean.code == AppConst.CODE_1011 -> LoginOut()
                        else -> {
                            FirebaseLogUtils.getInstance().logRepaymentFail()
                            UIUtils.showErrorToast(paymentCodeBean.msg)
                        }
                    }
                },
                        Action1 { throwable -> mError(throwable) })
    }

    /**
     * Sets the channel icon, name, tip title and tip rule. initData passes the fields from
     * initView, so tipsRule already carries the non-Alfamart override.
     */
    fun setViewText(iconRes: Int, payWay: String?, tipsTitle: String?, tipsRule: String?) {
        iv_repayment.setImageDrawable(UIUtils.getResources().getDrawable(iconRes))
        payment_way_text.text = payWay
        payment_guidel.text = tipsTitle
        payment_guidel_text.text = tipsRule
    }
}

/*
 * Shows the user's current instalment bill and lets them start a repayment or copy an existing
 * payment code. Every time the screen resumes, getLoanData fetches the order on an IO thread.
 * showInstalOrder then renders it on the main thread and stores it in the data field. The click
 * handlers read that field, so the repayment actions do nothing until a fetch has returned
 * non-null data.
 */
package com.bellevel.tu.activity

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bellevel.tu.R
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.model.InstalOrderDao
import com.bellevel.tu.util.FirebaseLogUtils
import com.bellevel.tu.util.FormatUtils
import com.bellevel.tu.util.TimeSet
import com.bellevel.tu.util.ToastUtils
import com.bellevel.tu.util.UIUtils
import com.zhy.autolayout.AutoRelativeLayout

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class TagihanSayaActivity : BaseToolbarActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_tagihan_saya
    }

    override fun initData() {
        super.initData()
        FirebaseLogUtils.getInstance().logRepaymentMyBill()
    }

    override fun initListener() {
        super.initListener()
        // The bill list button and the pending-bill row both open RekorBebanActivity. Their
        // clickability is switched on or off in showInstalOrder according to the loan amount.
        findViewById<Button>(R.id.bill_list).setOnClickListener { jumpToActivity(RekorBebanActivity::class.java) }
        findViewById<ImageButton>(R.id.ibToolbarMore).setOnClickListener { jumpToActivity(TransactionRecordActivity::class.java) }
        // Ignores taps until an order has loaded. Otherwise it passes the loan amount, converted
        // to a string, as the "data" extra.
        findViewById<Button>(R.id.btnRepayment).setOnClickListener {
            if (data == null) {
                return@setOnClickListener
            }
            val intent = Intent(this@TagihanSayaActivity, PembayaranKembaliActivity::class.java)
            intent.putExtra("data", data!!.cashLoanAmount.toString() + "")
            startActivity(intent)
        }
        findViewById<AutoRelativeLayout>(R.id.pend_bill).setOnClickListener { jumpToActivity(RekorBebanActivity::class.java) }
        // Repeats the repayment button's behaviour, so both entry points reach
        // PembayaranKembaliActivity with the same extra.
        findViewById<AutoRelativeLayout>(R.id.other_way).setOnClickListener {
            if (data == null) {
                return@setOnClickListener
            }
            val intent = Intent(this@TagihanSayaActivity, PembayaranKembaliActivity::class.java)
            intent.putExtra("data", data!!.cashLoanAmount.toString() + "")
            startActivity(intent)
        }
        // Copies whatever the payment_code view shows. That view is only filled when the order
        // carries a payment code.
        findViewById<ImageView>(R.id.copy_code).setOnClickListener {
            val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.text = findViewById<TextView>(R.id.payment_code).text.toString()
            ToastUtils.showErrorToast(this@TagihanSayaActivity, UIUtils.getString(R.string.copy_paycode_success))
        }

        // The toolbar navigation area opens MainActivity.
        findViewById<LinearLayout>(R.id.ivToolbarNavigation).setOnClickListener {
            jumpToActivity(MainActivity::class.java)
        }
    }

    override fun initView() {
        super.initView()
        setToolbarTitle(UIUtils.getString(R.string.tagihan_saya))
        // The "more" button is made visible here. Its click, set in initListener, opens
        // TransactionRecordActivity.
        val imageButton = findViewById<ImageButton>(R.id.ibToolbarMore)
        imageButton.visibility = View.VISIBLE
    }

    /**
     * Fetches again on every resume, so the bill is reloaded when the user returns from the
     * repayment screen.
     */
    override fun onResume() {
        super.onResume()
        getLoanData()
    }

    /**
     * Holds the last loaded order. It is null before the first response and after a response whose
     * data is null.
     */
    internal var data: InstalOrderDao.DataBean? = null

    fun getLoanData() {
        // The waiting dialog is hidden in the success callback. Failures are handed to mError.
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val token = UserCache.getToken()
        ApiRetrofit.getInstance().loadInstalOrder(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ instalOrderResponse ->
                    hideWaitingDialog()
                    // CODE_1010 renders the order, CODE_1011 logs the user out, and any other code
                    // shows the server's msg.
                    if (instalOrderResponse.code == AppConst.CODE_1010) {
                        showInstalOrder(instalOrderResponse)
                    } else if (instalOrderResponse.code == AppConst.CODE_1011) {
                        LoginOut()
                    } else {
                        UIUtils.showErrorToast(instalOrderResponse.msg)
                    }
                }, { t ->
                    mError(t)
                })
    }

    @SuppressLint("SetTextI18n")
    fun showInstalOrder(dao: InstalOrderDao) {
        // The assignment happens even when data is null. A null then disables the repayment
        // handlers, but views drawn by an earlier response are left unchanged.
        this.data = dao.data
        if (data == null) {
            return
        }
        val cashLoanAmount = data!!.cashLoanAmount
        val loanStatus = data!!.loanStatus
        // The amount is cached before the loan status is checked, so it is stored for every
        // status.
        UserCache.setLoanAmount(cashLoanAmount)
        val paymentCode = data!!.paymentCode
        // With a payment code, the repayment button is hidden and the code panel is shown. Without
        // one, the button is shown but disabled, although the status block below may enable it
        // again.
        if (paymentCode != null) {
            findViewById<Button>(R.id.btnRepayment).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_pay_code).visibility = View.VISIBLE
            findViewById<TextView>(R.id.bank_name).text = paymentCode.bankName + "   " + paymentCode.paymentType
            findViewById<TextView>(R.id.payment_code).text = paymentCode.payment_code
            val expireTime = paymentCode.expireTime
            findViewById<TextView>(R.id.validity_period).text = UIUtils.getString(R.string.pay_code_tip, "" + TimeSet.formatDateTime(expireTime))
            val paymentType = paymentCode.paymentType
            // Only "OTC" and "ATM" set an icon. Any other type leaves the image that was already
            // there.
            when (paymentType) {
                "OTC" -> findViewById<ImageView>(R.id.payment_way).setImageDrawable(UIUtils.getResources().getDrawable(R.drawable.otc_payment))
                "ATM" -> findViewById<ImageView>(R.id.payment_way).setImageDrawable(UIUtils.getResources().getDrawable(R.drawable.tu_atm_payment))
                else -> {
                }
            }
        } else {
            findViewById<Button>(R.id.btnRepayment).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_pay_code).visibility = View.GONE
            findViewById<Button>(R.id.btnRepayment).isEnabled = false
        }

        // The total and counts are written only for these three statuses. For any other status
        // these texts keep their previous contents.
        if (loanStatus == "borrowed" ||
                loanStatus == "bill_overdue" ||
                loanStatus == "account_exception") {

            // A zero amount shows "Rp-" and makes the bill links unclickable. A non-zero amount
            // enables the repayment button even when it was disabled above. For example, with no
            // payment code and an amount of 500000, the button ends up visible and enabled.
            if (cashLoanAmount == 0) {
                findViewById<TextView>(R.id.total_bill).text = "Rp-"
                findViewById<Button>(R.id.btnRepayment).isEnabled = false
                findViewById<Button>(R.id.bill_list).isClickable = false
                findViewById<AutoRelativeLayout>(R.id.pend_bill).isClickable = false
            } else {
                findViewById<TextView>(R.id.total_bill).text = FormatUtils.formatRupiah(cashLoanAmount)
                findViewById<Button>(R.id.btnRepayment).isEnabled = true
                findViewById<AutoRelativeLayout>(R.id.pend_bill).isEnabled = true
                findViewById<Button>(R.id.bill_list).isEnabled = true
                findViewById<Button>(R.id.bill_list).isClickable = true
                findViewById<AutoRelativeLayout>(R.id.pend_bill).isClickable = true
            }

            // unpaySize feeds both the document count and the overdue label.
            findViewById<TextView>(R.id.total_documents).text = getString(R.string.jumlah_tagihan) +
                    " " + data!!.unpaySize
            findViewById<TextView>(R.id.overdue_bill).text = data!!.unpaySize.toString() + getString(R.string.tagihan)
        }
    }

}

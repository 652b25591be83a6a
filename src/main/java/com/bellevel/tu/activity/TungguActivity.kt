/*
 * Shows a 15-second countdown, then checks the pay password with the server and, if it passes,
 * submits a loan agreement built from the agreement data passed in. initView reads the intent
 * extras into fields and starts changeTime. When the countdown completes it calls getLoanData,
 * whose success calls submitBorrowAgreement, whose success opens the result screen with dataBean,
 * loanUse and accountNo. Every other outcome ends by finishing the screen or logging out. The back
 * key is swallowed for the whole flow, and onDestroy cancels the countdown.
 */
package com.bellevel.tu.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import com.bellevel.tu.R
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.dialog.ShowDialog
import com.bellevel.tu.model.BorrowAgreementDao
import com.bellevel.tu.model.PassWordErrorDao
import com.bellevel.tu.model.TrialDrawCashApply
import com.bellevel.tu.util.FirebaseLogUtils
import com.bellevel.tu.util.MD5Util
import com.bellevel.tu.util.UIUtils
import kotlinx.android.synthetic.main.activity_tunggu.*
import rx.Observable
import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class TungguActivity : BaseToolbarActivity() {
    /**
     * Holds the running countdown so unsubscribe() and onDestroy can cancel it; it is null when no
     * countdown is active.
     */
    private var mSubscription: Subscription? = null
    /**
     * Set in initView and read later by the success steps, so these four fields must be filled
     * before the countdown completes.
     */
    private var dataBean: TrialDrawCashApply.DataBean? = null
    private var borrowBean: BorrowAgreementDao? = null
    internal var loanUse: String? = null
    internal var accountNo: String? = null

    /**
     * 提交协议
     */
    private fun submitBorrowAgreement(borrowBean: BorrowAgreementDao?) {
        // Each value is null-safe, so a null borrowBean makes every field null, and each null is
        // written as "null" in the joined string.
        val numid = borrowBean?.number
        val telephone = UserCache.getPhone()
        val customerName = UserCache.getCustName()
        val cardNumber = UserCache.getKtp()
        val jiebank = borrowBean?.jiebank
        val jieaccount = borrowBean?.jieaccount
        val cardMoney = borrowBean?.benjin
        val yeMoney = borrowBean?.guanlicash
        val overTime = borrowBean?.puttime
        val lixi = borrowBean?.lixi
        val allbenjin = borrowBean?.repaymoney
        val loanname = borrowBean?.name

        // The values are positional and comma-joined, with three literal "now" entries, so their
        // order and count must be kept; a comma inside any value would shift every later position.
        val paramsStr =
            numid + "," + telephone + "," + customerName + "," + cardNumber + "," + jiebank + "," + jieaccount + "," + cardMoney + "," + yeMoney + ",now,now," + overTime + "," + lixi + "," + allbenjin + "," + loanname + ",now"
        val token = UserCache.getToken()
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val paramsMap = java.util.HashMap<String, Any>()
        paramsMap["templateId"] = 2
        paramsMap["fileName"] = "borrow"
        paramsMap["paramsStr"] = paramsStr
        ApiRetrofit.getInstance().submitEncodedBase(token, paramsMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                hideWaitingDialog()
                // Success logs the event, opens the result screen and finishes; CODE_1011 logs
                // out; any other code shows the server message and closes this screen.
                if (response.code == AppConst.CODE_1010) {
                    FirebaseLogUtils.getInstance().logLoanSuccess()
                    val intent = Intent(this@TungguActivity, KeberhasilanAplikasiActivity::class.java)
                    intent.putExtra("data", dataBean)
                    intent.putExtra("loanUse", loanUse)
                    intent.putExtra("accountNo", accountNo)
                    startActivity(intent)
                    finish()
                } else if (response.code == AppConst.CODE_1011) {
                    LoginOut()
                } else {
                    UIUtils.showErrorToast(response.msg)
                    finish()
                }
            }, {
                // A network or parse failure goes to mError, and the screen closes.
                mError(it)
                finish()
            })

    }

    @SuppressLint("SetTextI18n")
    fun changeTime(bankId: Int, password: String?, dataBean: TrialDrawCashApply.DataBean?, loanUse: String?, blackBox: String?) {
        // interval(0, 1s).take(16) emits 0..15, with the first value at once; mapping 15 - it
        // shows 15, 14, … 0 over 15 seconds, and then onCompleted fires.
        mSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(16)
            .map {
                15 - it
            }
            .doOnSubscribe {
                // Runs at subscription, so the label reads "15 DETIK" before the first tick.
                tv_time?.isEnabled = false
                tv_time?.text = 15.toString() + " DETIK"
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onNext(t: Long?) {
                    tv_time?.text = t.toString() + " DETIK"
                }

                override fun onError(e: Throwable) {
                    unsubscribe()
                    tv_time?.isEnabled = true
                }

                // Only a normal completion moves the flow on; an error just re-enables tv_time and
                // stops.
                override fun onCompleted() {
                    unsubscribe()
                    tv_time?.isEnabled = true
                    getLoanData(bankId, password, dataBean, loanUse, blackBox)
                }

            })
    }

    /**
     * Sends the MD5 hex of the password with the bank, term and purpose data; the flow moves on to
     * the agreement only when the server returns CODE_1010.
     */
    fun getLoanData(bankId: Int, password: String?, dataBean: TrialDrawCashApply.DataBean?, loanUse: String?, blackBox: String?) {
        val token = UserCache.getToken()
        val payPassward = MD5Util.toMd5Hex(password)
        val termDay = dataBean?.termDay
        val principalType = dataBean?.principalType
        showWaitingDialog(UIUtils.getString(R.string.please_wait))

        val paramsMap = java.util.HashMap<String, Any?>()
        // The !! throws if the hash is null, before any request is sent.
        paramsMap["payPassward"] = payPassward!!
        // Sent as a string; it is 0 when the "bankID" extra was absent, because that is the
        // getIntExtra default.
        paramsMap["bankId"] = "" + bankId.toString()
        paramsMap["termCnt"] = 1
        paramsMap["termDay"] = termDay
        paramsMap["principalType"] = principalType
        paramsMap["loanUse"] = loanUse
        paramsMap["blackBox"] = blackBox
        ApiRetrofit.getInstance().verifyPasswordWithLang(token, paramsMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                hideWaitingDialog()
                if (response.code == AppConst.CODE_1010) {
                    FirebaseLogUtils.getInstance().logWaitingPageSuccess()
                    // Uses the borrowBean field set in initView, not a parameter of this method.
                    submitBorrowAgreement(borrowBean)
                } else if (response.code == AppConst.CODE_1011) {
                    LoginOut()
                } else if (response.code == AppConst.CODE_1030) {
                    FirebaseLogUtils.getInstance().logBorrowMoneyPasswordFail()
                    showTipDialog(response)
                    finish()
                } else if (response.code == AppConst.CODE_1040) {
                    val intent = Intent(this@TungguActivity, AplikasiGagalActivity::class.java)
                    startActivity(intent)
                    finish()
                } else {
                    FirebaseLogUtils.getInstance().logWaitingPageFail()
                    UIUtils.showErrorToast(response.msg)
                    finish()
                }
            }, {
                mError(it)
                finish()
            })

    }

    /**
     * Builds the dialog once and reuses it; response.data is formatted into the check_pay_pw_tip
     * string.
     */
    fun showTipDialog(response: PassWordErrorDao) {
        if (showDialog == null) {
            showDialog = ShowDialog()
        }
        val tip_1030 = getString(R.string.check_pay_pw_tip, "" + response.data)
        showDialog!!.showmTipDialog(this@TungguActivity, R.drawable.remind_img, tip_1030)
    }

    override fun initData() {
        super.initData()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_tunggu
    }

    override fun initView() {
        super.initView()
        setToolbarTitle(UIUtils.getString(R.string.sedang_verifikasi))
        val ivToolbarNavigation = findViewById<LinearLayout>(R.id.ivToolbarNavigation)
        ivToolbarNavigation.visibility = View.GONE
        val bankId = intent.getIntExtra("bankID", 0)
        val password = intent.getStringExtra("password")
        // Both extras are required: the non-null casts throw if either is missing.
        dataBean = intent.getSerializableExtra("dataBean") as TrialDrawCashApply.DataBean
        borrowBean = intent.getSerializableExtra("borrowBean") as BorrowAgreementDao
        loanUse = intent.getStringExtra("loanUse")
        val blackBox = intent.getStringExtra("blackBox")
        accountNo = intent.getStringExtra("accountNo")
        // Started last so that every field the completion chain reads is already set.
        changeTime(bankId, password, dataBean, loanUse, blackBox)
    }


    /**
     * Safe to call again: clearing the field turns later calls into no-ops.
     */
    fun unsubscribe() {
        if (mSubscription != null) {
            mSubscription!!.unsubscribe()
            mSubscription = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unsubscribe()
    }

    /**
     * Consumes every back-key event, both down and up, so the user cannot leave mid-flow; all
     * other keys go to the default handling.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        } else {
            return super.dispatchKeyEvent(event)
        }
    }

    /**
     * Created lazily by showTipDialog; closeDialog does nothing if it was never created.
     */
    internal var showDialog: ShowDialog? = null
    fun closeDialog() {
        showDialog?.dismissDialog()
    }
}

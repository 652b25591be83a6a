/*
 * Lets the user defer repayment of a loan by picking a term length, previewing the fees for it and
 * confirming with a payment password. On start, getLoanData fetches the available term days, fills
 * the radio group and requests a delay quote for the first term, and each later selection requests
 * a new quote. The quote response fills serialNo, delayPayFee and the on-screen amounts, which the
 * confirm step reads later. Pressing the button opens a password input, verifies the password, and
 * only on success commits the deferral, then opens a success or failure screen.
 */
package com.bellevel.tu.activity

import android.content.Intent
import com.bellevel.tu.R
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.dialog.ShowDialog
import com.bellevel.tu.model.BaseDao
import com.bellevel.tu.model.DelayOrderDao
import com.bellevel.tu.model.PassWordErrorDao
import com.bellevel.tu.model.QueryLoanDao
import com.bellevel.tu.util.FirebaseLogUtils
import com.bellevel.tu.util.FormatUtils
import com.bellevel.tu.util.MD5Util
import com.bellevel.tu.util.TimeSet
import com.bellevel.tu.util.UIUtils
import com.bellevel.tu.widget.MultiLineRadioGroup
import com.bellevel.tu.widget.OnPwdInputListener
import com.bellevel.tu.widget.PasswordInputView
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_perpanjangan.*
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class PerpanjanganActivity : BaseToolbarActivity(), MultiLineRadioGroup.OnCheckedChangedListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_perpanjangan
    }

    /**
     * Read from the "orderNo" intent extra in initView and sent with every quote request.
     */
    internal var orderNo: String? = null
    internal var password: String? = null
    /**
     * Comes from trialOrderInfo in the latest quote and is sent as the order number when the
     * deferral is committed.
     */
    var serialNo: String? = null
    internal var showDialog: ShowDialog? = null
    /**
     * The selected term in days as text, such as "7". It is sent with the quote and the commit,
     * and is used to compute the new repayment date.
     */
    private var mDelayDay: String? = null
    /**
     * Fee from the latest quote, kept as text so it can be sent back unchanged on commit.
     */
    var delayPayFee: String? = null


    override fun initData() {
        super.initData()
        setToolbarTitle("Pembayaran ditangguhkan")
        getLoanData()
    }

    override fun initListener() {
        super.initListener()
        // The password view reports the finished input through the listener, which closes the view
        // before verification starts.
        bt_delay.setOnClickListener {
            val passwordInputView = PasswordInputView(this)
            passwordInputView
                    .setOnPwdInputListener(object : OnPwdInputListener {
                        override fun onInputFinished(pwd: String) {
                            password = pwd
                            passwordInputView.dismissDialog()

                            checkPayPassWord(password)
                        }
                    })
        }
    }

    override fun initView() {
        super.initView()
        // Publishes the newest instance so that finishActivity can close this screen from
        // elsewhere.
        weak = WeakReference(this)
        orderNo = intent.getStringExtra("orderNo")
        type_radioGroup.setOnCheckChangedListener(this)
    }

    /**
     * Labels are added in the same order as clsPrices, so a radio position indexes both lists.
     */
    var termDayList: MutableList<String> = ArrayList()
    var clsPrices: List<QueryLoanDao.DataBean.ClsPricesBean>? = null
    fun populateTerms(dao: QueryLoanDao) {
        termDayList.clear()
        val data = dao.getData()
        clsPrices = data.clsPrices
        // A termDay of 7 produces the label "7" followed by the R.string.hari text.
        for (i in clsPrices!!.indices) {
            termDayList.add(clsPrices!![i].termDay.toString() + getString(R.string.hari))
        }
        // With no price entries, the button is disabled, no quote is requested and the radio group
        // gets no data.
        if (clsPrices!!.isEmpty()) {
            bt_delay.isEnabled = false
            return
        }

        // The first entry is the default term, and its quote is requested before the radio group
        // is filled.
        mDelayDay = clsPrices!![0].termDay.toString() + ""
        loadDelayOrder(orderNo, mDelayDay)
        type_radioGroup.setData(termDayList)
        type_radioGroup.setItemChecked(0)
    }

    override fun onItemChecked(group: MultiLineRadioGroup, position: Int, checked: Boolean) {
        type_radioGroup.setItemChecked(position)
        if (clsPrices != null && !clsPrices!!.isEmpty()) {
            // Each change of selection replaces mDelayDay and requests a fresh quote, which
            // overwrites serialNo, delayPayFee and the displayed amounts.
            mDelayDay = clsPrices!![position].termDay.toString() + ""
            loadDelayOrder(orderNo, mDelayDay)
        }
    }


    /**
     * Commits the deferral with the MD5 hex of the password. On success, the formatted texts
     * already shown on this screen are handed to EkstensiBerhasilActivity, so the success page
     * shows exactly what the user saw.
     */
    fun confirmDelayOrder(orderNo: String?, delayDay: String?, delayPayFee: String?, passward: String?) {
        val token = UserCache.getToken()
        val userPassward = MD5Util.toMd5Hex(passward)
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val pram: MutableMap<String, Any?> = HashMap()
        pram["orderNo"] = orderNo
        pram["delayDay"] = delayDay
        pram["delayPayFee"] = delayPayFee
        // The !! throws if MD5Util returns null for the password.
        pram["payPassward"] = userPassward!!
        ApiRetrofit.getInstance().postCommitData(token, pram)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1 { dao: BaseDao ->
                    val code = dao.code
                    hideWaitingDialog()
                    when (code) {
                        AppConst.CODE_1010 -> {
                            val i = Intent(this@PerpanjanganActivity, EkstensiBerhasilActivity::class.java)
                            i.putExtra("amount", total_bill.text.toString())
                            i.putExtra("dayStr", delayDay.toString() + "")
                            i.putExtra("delayPayFee", tv_return.text.toString())
                            i.putExtra("dueanddue", due_and_due.text.toString())
                            i.putExtra("repaymentdate", repayment_date.text.toString())
                            jumpToActivity(i)
                        }
                        // In every request on this screen, code 1011 ends the session through
                        // LoginOut.
                        AppConst.CODE_1011 -> {
                            LoginOut()
                        }
                        else -> {
                            UIUtils.showErrorToast(dao.msg)
                            jumpToActivity(GagalPerpanjanganActivity::class.java)
                        }
                    }
                }, Action1 { throwable: Throwable ->
                    mError(throwable)
                })
    }


    fun getLoanData() {
        val token = UserCache.getToken()
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val pram: MutableMap<String, Any> = HashMap()
        // The loan query always sends loanUse "1".
        pram["loanUse"] = "1"
        ApiRetrofit.getInstance().queryLoan(token, pram)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1 { dao: QueryLoanDao ->
                    hideWaitingDialog()
                    val code = dao.code
                    if (dao.code == AppConst.CODE_1010) {
                        populateTerms(dao)
                    } else if (code == AppConst.CODE_1011) {
                        LoginOut()
                    } else {
                        UIUtils.showErrorToast(dao.msg)
                    }
                }, Action1 { throwable: Throwable ->
                    mError(throwable)
                })
    }

    internal var data: DelayOrderDao.DataBean? = null
    /**
     * Fetches the fee breakdown for one order and term, then stores the fields needed for the
     * commit and fills every amount view.
     */
    fun loadDelayOrder(orderNo: String?, delayDay: String?) {
        val token = UserCache.getToken()
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val pram: MutableMap<String, Any?> = HashMap()
        pram["orderNo"] = orderNo
        pram["delayDay"] = delayDay
        ApiRetrofit.getInstance().queryDelayOrder(token, pram)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1 { dao: DelayOrderDao ->
                    val code = dao.code
                    hideWaitingDialog()
                    when (code) {
                        AppConst.CODE_1010 -> {
                            val data = dao.data
                            serialNo = data.trialOrderInfo.serialNo
                            delayPayFee = data.delayPayFee.toString() + ""
                            // The fee is stored as text for the commit and shown formatted as
                            // rupiah.
                            tv_return.text = "" + FormatUtils.formatRupiah(data.delayPayFee)
                            var itemType = ""


                            // Known principal type codes map to string resources, and any other
                            // code leaves the payment method blank.
                            itemType = when (data.trialOrderInfo.principalType) {
                                "AP" -> {
                                    getString(R.string.type_ap)
                                }
                                "API" -> {
                                    getString(R.string.type_api)
                                }
                                "OPI" -> {
                                    getString(R.string.type_opi)
                                }
                                else -> {
                                    ""
                                }
                            }
                            Payment_method.text = itemType

                            service_fee.text = "" + FormatUtils.formatRupiah(data.trialOrderInfo.delayOrderAmt)
                            due_and_due.text = "" + FormatUtils.formatRupiah(data.totalAmount)
                            // The interest shown is the total delay fee minus the delay order
                            // amount; a fee of 50000 with a delay order amount of 35000 shows
                            // 15000.
                            tv_bunga.text = "" + FormatUtils.formatRupiah(data.delayPayFee - data.trialOrderInfo.delayOrderAmt)
                            //剩余需要支付金额
                            val leftPayAmt = FormatUtils.formatRupiah(data.trialOrderInfo.trialRepayPlanList[0]!!.payPrincipalAmt - data.trialOrderInfo.trialRepayPlanList[0]!!.actualPayPrincipalAmt)
                            total_bill.text = leftPayAmt
                            // Adds the mDelayDay field, not the delayDay argument, to the first
                            // plan's payDate. parseInt throws if that text is not a number.
                            repayment_date.text = "" + TimeSet.addDays(Integer.parseInt(mDelayDay), data.trialOrderInfo.trialRepayPlanList[0]!!.payDate.toString() + "")
                        }
                        AppConst.CODE_1011 -> {
                            LoginOut()
                        }
                        else -> {
                            UIUtils.showErrorToast(dao.msg)
                        }
                    }
                }, Action1 { throwable: Throwable ->
                    mError(throwable)
                })
    }

    /**
     * Verifies the payment password as an MD5 hex digest before anything is committed. Only code
     * 1010 leads on to confirmDelayOrder.
     */
    fun checkPayPassWord(passWord: String?) {
        val token = UserCache.getToken()
        val userPassward = MD5Util.toMd5Hex(passWord)
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val pram: MutableMap<String, Any> = HashMap()
        pram["payPassward"] = userPassward!!
        ApiRetrofit.getInstance().verifyPassword(token, pram)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<PassWordErrorDao> { dao: PassWordErrorDao ->
                    val code = dao.code
                    hideWaitingDialog()
                    when (code) {
                        AppConst.CODE_1010 -> {
                            FirebaseLogUtils.getInstance().logBorrowMoneyPasswordSuccess()
                            // serialNo from the latest quote is passed in the order number
                            // position, together with the stored term and fee.
                            confirmDelayOrder(serialNo, mDelayDay, delayPayFee, passWord)
                        }
                        // Code 1020 marks a wrong password. The event is logged and a tip dialog
                        // is shown instead of committing.
                        AppConst.CODE_1020 -> {
                            FirebaseLogUtils.getInstance().logBorrowMoneyPasswordFail()
                            showTipDialog(dao)
                        }
                        AppConst.CODE_1011 -> {
                            LoginOut()
                        }
                        else -> {
                            UIUtils.showErrorToast(dao.msg)
                        }
                    }
                }, Action1 { throwable: Throwable ->
                    mError(throwable)
                })
    }

    /**
     * 密码错误提示dialog
     */
    fun showTipDialog(response: PassWordErrorDao) {
        // One ShowDialog is created on first use and reused for later wrong-password tips.
        if (showDialog == null) {
            showDialog = ShowDialog()
        }
        // response.data is inserted as text into the check_pay_pw_tip string.
        var errorTime = "" + response.data
        val repayWaring = getString(R.string.check_pay_pw_tip, errorTime)
        showDialog!!.showmTipDialog(this, R.drawable.remind_img, repayWaring)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the tip dialog, if one was created, when the screen is destroyed.
        closeDialog()
    }

    fun closeDialog() {
        if (showDialog != null) {
            showDialog!!.dismissDialog()
        }
    }

    companion object {
        /**
         * A weak reference lets this static field point at the screen without keeping a destroyed
         * activity in memory.
         */
        var weak: WeakReference<PerpanjanganActivity>? = null

        fun finishActivity() {
            // Does nothing if no instance was ever published or if it has already been collected.
            if (weak != null && weak!!.get() != null) {
                weak!!.get()!!.finish()
            }
        }
    }
}

package com.bellevel.tu.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import com.bellevel.tu.R
import com.bellevel.tu.adapter.DaftarRencanaPelunasanAdapter
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.dialog.ShowDialog
import com.bellevel.tu.model.BorrowDetailDao
import com.bellevel.tu.util.FormatUtils
import com.bellevel.tu.util.LogUtils
import com.bellevel.tu.util.TimeSet
import com.bellevel.tu.util.UIUtils

import kotlinx.android.synthetic.main.activity_consumption_details.*

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ConsumptionDetailsActivity : BaseToolbarActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_consumption_details
    }

    override fun initData() {
        super.initData()
        // The extra is passed to loadBorrowDetail's non-null String parameter, so a missing extra
        // makes Kotlin throw at this call.
        val orderNo = intent.getStringExtra("orderNo")
        loadBorrowDetail(orderNo)
    }

    override fun initListener() {
        super.initListener()

        tips_img.setOnClickListener {
            // The dialog is built on the first tap and reused after that; onDestroy dismisses the
            // same instance.
            if (showDialog == null) {
                showDialog = ShowDialog()
            }
            showDialog!!.showmTipDialog2(
                this@ConsumptionDetailsActivity,
                getString(R.string.expense_description)
            )
        }

        bt_delay.setOnClickListener {
            // The field is still null until bindBorrowDetail runs, so taps made before a
            // successful load do nothing.
            if (orderNo != null && !TextUtils.isEmpty(orderNo)) {
                val intent = Intent(
                    this@ConsumptionDetailsActivity,
                    PerpanjanganActivity::class.java
                )
                intent.putExtra("orderNo", orderNo)
                jumpToActivity(intent)
            }
        }
    }

    override fun initView() {
        super.initView()
        setToolbarTitle(UIUtils.getString(R.string.detil_pinjaman))
    }

    /**
     * Shared between the tip icon's listener and onDestroy.
     */
    internal var showDialog: ShowDialog? = null
    /**
     * Holds serialNo from the bound response, not the intent extra; only the delay button reads
     * it.
     */
    internal var orderNo: String? = null

    fun loadBorrowDetail(orderNo: String) {
        // The success callback hides this dialog before it branches on the response code.
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val token = UserCache.getToken()
        val params = HashMap<String, Any>()
        params["orderNo"] = orderNo

        // Work runs on the IO scheduler and results arrive on the main thread, so the callbacks
        // can touch views. bindToLifecycle ends the subscription with the activity's lifecycle,
        // and any throwable goes to mError.
        ApiRetrofit.getInstance().fetchBorrowDetail(token, params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<BorrowDetailDao>())
            .subscribe({ loanDetail ->
                hideWaitingDialog()
                // CODE_1010 binds the data and CODE_1011 calls LoginOut; any other code shows the
                // response's msg as an error toast.
                if (loanDetail.code == AppConst.CODE_1010) {
                    bindBorrowDetail(loanDetail)
                } else if (loanDetail.code == AppConst.CODE_1011) {
                    LoginOut()
                } else {
                    UIUtils.showErrorToast(loanDetail.msg)
                }
            }) { throwable -> mError(throwable) }

    }

    fun bindBorrowDetail(loanDetailDao: BorrowDetailDao) {
        val data = loanDetailDao.data

        val delayStatus = data.orderInfo.trialOrderInfo.delayStatus
        // This code only ever enables the button. Any other status leaves whatever state the
        // layout gave it.
        if ("00" == delayStatus) {
            bt_delay!!.isEnabled = true
        }

        orderNo = data.orderInfo.trialOrderInfo.serialNo

        // When loanStatus is "01", the rl_item_1 row is hidden and the overdue penalty and fee
        // views are left unset. Otherwise both are filled. The total bill is set in either case.
        if ("01" == data.orderInfo.trialOrderInfo.loanStatus) {
            rl_item_1!!.visibility = View.GONE

            total_bill!!.text = "" + FormatUtils.formatRupiah(data.orderInfo.trialOrderInfo.totalAmt)

        } else {
            overdue_penalty!!.text = "" + FormatUtils.formatRupiah(data.orderInfo.overduePenalty)
            overdue_man_fee!!.text = "" + FormatUtils.formatRupiah(data.orderInfo.overdueManagementFee)
            total_bill!!.text = "" + FormatUtils.formatRupiah(data.orderInfo.trialOrderInfo.totalAmt)
        }

        val payCardNo = data.orderInfo.trialOrderInfo.transAction.bankCardId
        // Ids of four characters or fewer are appended whole after the bank name and resource
        // text, and the string is closed with ")".
        if (payCardNo == null || payCardNo.length <= 4) {
            collection_account.text = (data.orderInfo.trialOrderInfo.transAction.bankName + UIUtils.getString(R.string.citi_bank_nomor_ekor)
                    + payCardNo + ")")
        } else {
            // Keeps only the last four characters; for the id "1234567890" (length 10) it starts
            // at index 6, giving "7890".
            val substring = payCardNo.substring(payCardNo.length - 4)
            collection_account.text = (data.orderInfo.trialOrderInfo.transAction.bankName + UIUtils.getString(R.string.citi_bank_nomor_ekor)
                    + substring + ")")
        }

        principal!!.text = "" + FormatUtils.formatRupiah(data.orderInfo.trialOrderInfo.normalBalance)


        interest!!.text = "" + FormatUtils.formatRupiah(data.orderInfo.interest)
        // TransferServiceFee
        transfer_service_fee!!.text = "" + FormatUtils.formatRupiah(data.orderInfo.transferServiceFee)
        // RiskApprovalFee
        risk_approval_fee!!.text = "" + FormatUtils.formatRupiah(data.orderInfo.riskApprovalFee)
        // PlatformServiceFee
        platform_service_fee!!.text = "" + FormatUtils.formatRupiah(data.orderInfo.platformServiceFee)

        transaction_type!!.text = "" + data.orderInfo.trialOrderInfo.transAction.transDesc
        transaction_date!!.text = "" + TimeSet.formatIntDate(data.orderInfo.trialOrderInfo.loanDate)
        loan_use!!.text = "" + data.orderInfo.trialOrderInfo.loanUse

        // repay type
        val rType = "" + data.orderInfo.trialOrderInfo.principalType

        // The "" + prefix turns a null type into the text "null", which matches no branch, so it
        // shows an empty string like any other unknown code.
        val repayment = when (rType) {
            "AP" ->
                getString(R.string.type_ap)
            "API" ->
                getString(R.string.type_api)
            "OPI" ->
                getString(R.string.type_opi)
            else -> ""
        }
        // this.repayment names the view, because the local val of the same name shadows it here.
        this.repayment!!.text = repayment

        // 返款计划列表
        if (data.repayPlanList != null) {

            // For a plan list of three entries this shows "3 " followed by the resource text.
            repayPlan!!.text = "" + data.repayPlanList.size.toString() + " " + getString(R.string.fase_untuk_membayaran_kembali)

            loan_use!!.text = "" + data.orderInfo.trialOrderInfo.loanUse

            // RecyclerView Init
            recycler_view!!.layoutManager = LinearLayoutManager(this@ConsumptionDetailsActivity)
            // A new adapter is created on every bind, so binding again replaces the earlier rows
            // instead of adding to them.
            val mAdapter = DaftarRencanaPelunasanAdapter(this@ConsumptionDetailsActivity)
            recycler_view!!.adapter = mAdapter

            mAdapter.addData(data.repayPlanList)


        } else {
            // With no list, the recycler stays empty and the plan count text keeps its layout
            // value.
            LogUtils.d("repayPlanList = null")
        }


    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissed here so a tip dialog that is still showing does not outlive the activity's
        // window.
        if (showDialog != null) showDialog!!.dismissDialog()
    }

    //替换unicode为中文
    fun qwewddas(utfString: String): String {
        val sb = StringBuilder()
        var pos = 0
        while (true) {
            val i = utfString.indexOf("\\u", pos)
            if (i == -1) {
                break
            }
            sb.append(utfString.substring(pos, i))
            // i + 5 < length holds only when all four digit positions, i+2 to i+5, exist in the
            // string.
            if (i + 5 < utfString.length) {
                pos = i + 6
                sb.append(Integer.parseInt(utfString.substring(i + 2, i + 6), 16).toChar())
            } else {
                // incomplete escape at the end: keep it as it is
                pos = i
                break
            }
        }
        sb.append(utfString.substring(pos, utfString.length))
        return sb.toString()
    }

    //替换unicode为中文
    fun decodeUnicode(utfString: String): String {
        // Same scan as qwewddas. Any code in the basic multilingual plane is decoded, not only
        // Chinese characters.
        val sb = StringBuilder()
        var pos = 0
        while (true) {
            val i = utfString.indexOf("\\u", pos)
            if (i == -1) {
                break
            }
            sb.append(utfString.substring(pos, i))
            if (i + 5 < utfString.length) {
                pos = i + 6
                sb.append(Integer.parseInt(utfString.substring(i + 2, i + 6), 16).toChar())
            } else {
                // incomplete escape at the end: keep it as it is
                pos = i
                break
            }
        }
        sb.append(utfString.substring(pos, utfString.length))
        return sb.toString()
    }

    //替换unicode为中文
    fun eew(utfString: String): String {
        // Same escape scan and tail handling as qwewddas.
        val sb = StringBuilder()
        var pos = 0
        while (true) {
            val i = utfString.indexOf("\\u", pos)
            if (i == -1) {
                break
            }
            sb.append(utfString.substring(pos, i))
            if (i + 5 < utfString.length) {
                pos = i + 6
                sb.append(Integer.parseInt(utfString.substring(i + 2, i + 6), 16).toChar())
            } else {
                // incomplete escape at the end: keep it as it is
                pos = i
                break
            }
        }
        sb.append(utfString.substring(pos, utfString.length))
        return sb.toString()
    }

    //替换unicode为中文
    fun qweqw(utfString: String): String {
        // Same escape scan and tail handling as qwewddas.
        val sb = StringBuilder()
        var pos = 0
        while (true) {
            val i = utfString.indexOf("\\u", pos)
            if (i == -1) {
                break
            }
            sb.append(utfString.substring(pos, i))
            if (i + 5 < utfString.length) {
                pos = i + 6
                sb.append(Integer.parseInt(utfString.substring(i + 2, i + 6), 16).toChar())
            } else {
                // incomplete escape at the end: keep it as it is
                pos = i
                break
            }
        }
        sb.append(utfString.substring(pos, utfString.length))
        return sb.toString()
    }

    fun isBlank(cs: CharSequence?): Boolean {
        if (cs == null) {
            return true
        }
        val strLen = cs.length
        for (i in 0 until strLen) {
            if (!Character.isWhitespace(cs[i])) {
                return false
            }
        }
        return true
    }

    /**
     * Same checks as isBlank: null, empty or all whitespace give true.
     */
    fun wqewqe(cs: CharSequence?): Boolean {
        if (cs == null) {
            return true
        }
        val strLen = cs.length
        for (i in 0 until strLen) {
            if (!Character.isWhitespace(cs[i])) {
                return false
            }
        }
        return true
    }


}

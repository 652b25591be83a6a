/*
 * Shows the cost breakdown of one bill and enables an extension button when the server allows it.
 * The bill arrives as a serializable "orderData" extra. initData fills the amount and date fields
 * from that extra and separately requests the bill detail by recentBill.orderNo. The response only
 * decides whether bt_delay becomes enabled, and the button's listener passes the same order number
 * to the extension screen.
 */
package com.bellevel.tu.activity

import android.content.Intent

import com.bellevel.tu.R
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.model.ReimbursementBillDao
import com.bellevel.tu.util.FormatUtils
import com.bellevel.tu.util.TimeSet
import com.bellevel.tu.util.UIUtils

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_detail_penagihan.*

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class DetailPenagihanActivity :BaseToolbarActivity(){

    /**
     * Set once in initData from the intent and read again by the bt_delay listener.
     */
    private var dataBean : ReimbursementBillDao.DataBean? = null
    override fun getLayoutId(): Int = R.layout.activity_detail_penagihan

    override fun initData() {
        super.initData()
        // The "orderData" extra is required, because the non-null cast throws when it is absent.
        dataBean = intent.getSerializableExtra("orderData") as ReimbursementBillDao.DataBean
        dataBean?.let {
            val orderNo = it.recentBill.orderNo
            loadBillDetail(orderNo)

            // Amounts go through FormatUtils.formatRupiah and the transaction date through
            // TimeSet.formatDateString. The detail request is started before these fields are
            // filled, but its result is delivered later on the main thread.
            total_bill.text = "${FormatUtils.formatRupiah(it.recentBill.surplusRepayAmt)}"
            principal.text = "${FormatUtils.formatRupiah(it.recentBill.capitalAmt)}"
            interest.text = "${FormatUtils.formatRupiah(it.interest)}"
            transfer_service_fee.text = "${FormatUtils.formatRupiah(it.transferServiceFee)}"
            risk_approval_fee.text = "${FormatUtils.formatRupiah(it.riskApprovalFee)}"
            platform_service_fee.text = "${FormatUtils.formatRupiah(it.platformServiceFee)}"
            transaction_date.text = "${TimeSet.formatDateString(it.recentBill.transDate)}"
        }
    }

    override fun initListener() {
        super.initListener()
        // Does nothing while dataBean is null; otherwise opens the extension screen with the
        // bill's order number under "orderNo".
        bt_delay.setOnClickListener {
            dataBean?.let {
                val orderNo = it.recentBill.orderNo
                val intent = Intent(this, PerpanjanganActivity::class.java)
                intent.putExtra("orderNo", orderNo)
                jumpToActivity(intent)
            }
        }
    }






    fun loadBillDetail(orderNo: String) {
        val token = UserCache.getToken()
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val params = HashMap<String, Any>()
        params["orderNo"] = orderNo
        ApiRetrofit.getInstance().queryBillDetail(token, params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                hideWaitingDialog()
                if (it.code == AppConst.CODE_1010) {
                    val data = it.data
                    // bt_delay is enabled only here, when delayStatus is exactly "00". Any other
                    // value, or null, leaves the button in the state the layout gives it.
                    if(data.delayStatus != null){
                        if(data.delayStatus == "00"){
                            bt_delay.isEnabled = true
                        }
                    }
                } else if (it.code == AppConst.CODE_1011) {
                    // CODE_1011 logs the user out, and any other non-success code shows the server
                    // message.
                    LoginOut()
                } else {
                    UIUtils.showErrorToast(it.msg)
                }
            }, this::mError)
    }

}

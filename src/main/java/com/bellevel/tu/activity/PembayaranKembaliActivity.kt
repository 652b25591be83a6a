/*
 * Shows the amount owed, passed in as an integer string extra, and lets the user pick a repayment
 * channel before opening PayCodeActivity. initView starts an asynchronous channel query, and
 * populateBankList turns its result into list rows. Any ALFAMART entry is pulled out of the list
 * into a separate, preselected OTC row. The Alfamart row click, MItemOnClick and populateBankList
 * all write the same selection fields, and the repay button forwards whatever those fields last
 * hold.
 */
package com.bellevel.tu.activity

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.bellevel.tu.R
import com.bellevel.tu.adapter.DataBankAdapter
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.model.BankTuListDao
import com.bellevel.tu.model.PayBankListDao
import com.bellevel.tu.util.FormatUtils
import com.bellevel.tu.util.UIUtils

import kotlinx.android.synthetic.main.activity_pembayaran_kembali.*

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PembayaranKembaliActivity : BaseToolbarActivity(), AdapterView.OnItemClickListener, DataBankAdapter.ItemOnClickListener {
    /**
     * Every recognised channel from the server response; mBanklist later points to this same list
     * object, so removals through mBanklist also shrink this list.
     */
    private var allBankList: MutableList<BankTuListDao> = mutableListOf()
    private var paymentType:String? = null
    private var tipsTitle:String? = null
    private var tipsRule:String? = null
    /**
     * Together with repaymentWay, must be non-empty before the repay button will open the payment
     * screen.
     */
    private var payWay:String? = null
    /**
     * Drawable resource id of the selected channel; it stays 0 until a channel is chosen.
     */
    private var bankImg:Int = 0
    private var repaymentWay: String? = null
    private var dataBean: String? = null
    /**
     * Server value of the ALFAMART channel, kept so the Alfamart row can restore it after a bank
     * was picked.
     */
    private var alfamartRepaymentWay: String? = null
    private var mBanklist: MutableList<BankTuListDao>? = null
    private val checkBoxes = ArrayList<CheckBox>()
    private val mAdapter = DataBankAdapter()

    override fun getLayoutId(): Int = R.layout.activity_pembayaran_kembali

    override fun initView() {
        super.initView()
        // 查询当前支持的支付通道
        queryPayChannelForClient()

        checkBoxes.add(findViewById(R.id.cb_alfamart))
        // The extra must hold a plain integer string, because Integer.parseInt below throws if it
        // is missing or non-numeric: "150000" is accepted but "150.000" fails.
        dataBean = intent.getStringExtra("data")
        findViewById<TextView>(R.id.total_bill).text = FormatUtils.formatRupiah(Integer.parseInt(dataBean))

        val overdueBill: TextView = findViewById(R.id.overdue_bill)
        overdueBill.text = getString(R.string.jumlah_tagihan) + FormatUtils.formatRupiah(Integer.parseInt(dataBean))

        val repay: TextView = findViewById(R.id.repay)
        repay.text = getString(R.string.jumlah_rp) + FormatUtils.formatRupiah(Integer.parseInt(dataBean))
        mAdapter.setItemClickListener(this)
        findViewById<ListView>(R.id.list_view).onItemClickListener=this


        mAdapter.setItemClickListener(this)
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.bill_list).visibility = View.GONE
        findViewById<ImageView>(R.id.bill_list).isClickable = false

        findViewById<TextView>(R.id.repay).setOnClickListener {
            // populateBankList fills both fields when ALFAMART is offered, so with that channel
            // present the user can pay without selecting anything.
            if (repaymentWay.isNullOrEmpty() || payWay.isNullOrEmpty()) {
                UIUtils.showErrorToast("Silakan pilih metode pembayaran")
            } else {
                val payIntent = Intent(this, PayCodeActivity::class.java)
                payIntent.putExtra("data", dataBean)
                payIntent.putExtra("RepaymentWay", repaymentWay)
                payIntent.putExtra("paymentType", paymentType)
                payIntent.putExtra("tipsTitle", tipsTitle)
                payIntent.putExtra("tipsRule", tipsRule)
                payIntent.putExtra("payWay", payWay)
                payIntent.putExtra("bankImg", bankImg)
                startActivity(payIntent)
            }
        }

        Alfamart_item.setOnClickListener {
            // Uses the server value saved by populateBankList; it is null if the response had no
            // ALFAMART entry.
            repaymentWay = alfamartRepaymentWay
            payWay = "OTC Alfamart"
            paymentType = "OTC"
            bankImg = R.drawable.tu_alfamart_img
            cb_alfamart.isChecked = true
            tipsTitle = ""
            tipsRule = "Pilih membayar kembali melalui OTC. Untuk petunjuk terperinci, silahkan klik \"metode pembayaran Alfamart\""

            // Refreshes the bank rows only when mBanklist has entries, matching populateBankList,
            // which skips adapter setup for an empty list.
            if (mBanklist==null || mBanklist!!.size==0) return@setOnClickListener
            mAdapter.setData(mBanklist!!)
        }

    }

    /**
     * 查询支付通道
     * */
    fun queryPayChannelForClient() {
        val token = UserCache.getToken()
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val param = HashMap<String, Any>()
        param.put("type","2")


        // The request runs on the IO scheduler and its result is handled on the main thread, where
        // the views may be touched.
        ApiRetrofit.getInstance().queryPayBankList(token,param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val code = it.code
                hideWaitingDialog()
                // Only a success code fills the list; an expired login goes to LoginOut and any
                // other code shows the server message, leaving the selection unset.
                if (code == AppConst.CODE_SUCCESS) {
                    // 成功
                    populateBankList(it)
                } else if (code == AppConst.CODE_LOGIN_EXPIRED) {
                    // token过期
                    LoginOut()
                } else {
                    // 其他错误
                    UIUtils.showErrorToast(it.msg)
                }
            }, {
                mError(it)
            })
    }

    /**
     * 处理支付通道列表
     */
    fun populateBankList(dao: PayBankListDao) {
        var i = 0
        val data = dao.data
        // Names outside this fixed set are dropped, so a channel not listed here gets no row; each
        // kept row starts unchecked.
        data.forEach {
            when (it.name) {
                "ALFAMART" -> allBankList.add(BankTuListDao(R.drawable.tu_alfamart_img, it.name, it.value, false))
                "BCA" -> allBankList.add(BankTuListDao(R.drawable.doku_bca, it.name, it.value, false))
                "BNI" -> allBankList.add(BankTuListDao(R.drawable.doku_bni, it.name, it.value, false))
                "BRI" -> allBankList.add(BankTuListDao(R.drawable.doku_bri, it.name, it.value, false))
                "MANDIRI" -> allBankList.add(BankTuListDao(R.drawable.doku_mandiri, it.name, it.value, false))
                "PERMATA" -> allBankList.add(BankTuListDao(R.drawable.doku_permata, it.name, it.value, false))
                "CIMB" -> allBankList.add(BankTuListDao(R.drawable.doku_cimb, it.name, it.value, false))
                "DANAMON" -> allBankList.add(BankTuListDao(R.drawable.doku_danamon, it.name, it.value, false))
                "BANK LAIN" -> allBankList.add(BankTuListDao(R.drawable.others_bank, it.name, it.value, false))
            }
        }

        // Aliases allBankList rather than copying it, so the removal below edits both.
        mBanklist = allBankList
        // The index range is fixed before the loop, so i counts removals and x - i maps the
        // original position onto the shrunken list: for [BCA, ALFAMART, BNI], x=1 removes index 1,
        // then x=2 reads index 1, which is now BNI.
        for (x in allBankList.indices) {
            if (allBankList[x - i].name == "ALFAMART") {
                // An ALFAMART entry becomes the OTC row and the default selection instead of a
                // list row.
                rl_otc.visibility = View.VISIBLE
                Alfamart_item.visibility = View.VISIBLE
                repaymentWay = mBanklist!![x].value
                alfamartRepaymentWay = repaymentWay
                payWay = "OTC Alfamart"
                paymentType = "OTC"
                bankImg = R.drawable.tu_alfamart_img
                cb_alfamart.isChecked = true
                tipsTitle = ""
                tipsRule = "Pilih membayar kembali melalui OTC. Untuk petunjuk terperinci, silahkan klik \"metode pembayaran Alfamart\""
                mBanklist!!.removeAt(x - i)
                i++
            }
        }

        // When no bank rows remain, for example when the response held only ALFAMART, the list
        // view gets no adapter.
        if (mBanklist==null || mBanklist!!.size==0) return
        mAdapter.init(this, mBanklist)
        list_view.adapter = mAdapter

    }

    /**
     * Position -1 stands for the Alfamart choice; any other position indexes mBanklist, so the
     * adapter must report positions in mBanklist order.
     */
    override fun MItemOnClick(position: Int, listType: Int) {
        if (position == -1) {
            // Sets the literal "Alfamart" here, while the Alfamart row click uses
            // alfamartRepaymentWay.
            repaymentWay = "Alfamart"
            payWay = "OTC Alfamart"
            paymentType = "OTC"
            bankImg = R.drawable.tu_alfamart_img
            cb_alfamart.isChecked = true
            tipsTitle = ""
            tipsRule = "Pilih membayar kembali melalui OTC. Untuk petunjuk terperinci, silahkan klik \"metode pembayaran Alfamart\""
        } else {
            if (mBanklist!![position].name == "BANK LAIN") {
                cb_alfamart.isChecked = false
                bankImg = mBanklist!![position].icon
                repaymentWay = mBanklist!![position].value
                // A bank choice clears the Alfamart checkbox and the tips and produces, for
                // example, payWay "BANK BCA" with paymentType "ATM", which the repay button
                // forwards.
                payWay = "BANK " + mBanklist!![position].name
                paymentType = "ATM"
                tipsTitle = ""
                tipsRule = ""

            } else {
                cb_alfamart.isChecked = false
                bankImg = mBanklist!![position].icon
                repaymentWay = mBanklist!![position].value
                payWay = "BANK " + mBanklist!![position].name
                paymentType = "ATM"
                tipsTitle = ""
                tipsRule = ""
            }
        }
    }

    /**
     * Relies on every row view carrying a DataBankAdapter.ViewHolder as its tag; otherwise the
     * cast fails.
     */
    override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
       (view.tag as DataBankAdapter.ViewHolder).checkBox.toggle()
    }
}

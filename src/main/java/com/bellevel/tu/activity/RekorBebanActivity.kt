/*
 * Lists the user's repayment bills together with their total. When the view is set up, it fetches
 * the bills with the stored token, keeps the list in data, shows the sum of each item's
 * recentBill.surplusRepayAmt as rupiah, and fills the swipe recycler view through a new adapter.
 * The payment button works out the same sum again from data and passes it on as a string, and
 * tapping a row opens that bill's details. Both do nothing until a successful load has set data.
 */
package com.bellevel.tu.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import com.bellevel.tu.R
import com.bellevel.tu.adapter.DaftarTagihanPenggantianAdapter
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.model.ReimbursementBillDao
import com.bellevel.tu.util.FormatUtils
import com.bellevel.tu.util.UIUtils
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RekorBebanActivity : BaseToolbarActivity(), SwipeItemClickListener {
    /**
     * Set only by a successful reply with non-null data, then read by the payment button and by
     * row clicks.
     */
    internal var data: List<ReimbursementBillDao.DataBean>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_rekor_beban
    }


    override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.payment_btn).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // For example, bills with 150000 and 50000 left to repay give a subtotal of
                // 200000, sent as the string extra "data" with the value "200000".
                if (data == null) return
                var subtotal = 0
                for (i in data!!.indices) {
                    val result = data!![i].recentBill
                    subtotal += result.surplusRepayAmt
                }
                val intent = Intent(this@RekorBebanActivity, PembayaranKembaliActivity::class.java)
                intent.putExtra("data", "" + subtotal.toString())
                startActivity(intent)
            }

        })
    }

    override fun initView() {
        super.initView()
        setToolbarTitle(UIUtils.getString(R.string.jumlah_pinjaman))
        // The request starts before the recycler view gets its layout manager and click listener;
        // the adapter is attached only in the success callback.
        getTransactionRecord()
        findViewById<SwipeMenuRecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(this)
        findViewById<SwipeMenuRecyclerView>(R.id.recycler_view).setSwipeItemClickListener(this)
    }
    fun getTransactionRecord() {

        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val token = UserCache.getToken()
        ApiRetrofit.getInstance().loadReimbursementBill(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<ReimbursementBillDao>())
            .subscribe({ reimbursementBillDao ->
                hideWaitingDialog()
                // CODE_1010 with null data leaves the list empty, CODE_1011 logs the user out, and
                // any other code shows the server's message.
                if (reimbursementBillDao.code == AppConst.CODE_1010) {
                    if (reimbursementBillDao.data != null) {
                        data=reimbursementBillDao.data
                        var subtotal = 0

                        for (i in data!!.indices) {
                            subtotal += data!![i].recentBill.surplusRepayAmt
                        }
                        findViewById<TextView>(R.id.payment_num).text =
                            getString(R.string.jumlah_rp) + FormatUtils.formatRupiah(subtotal)
                        data = reimbursementBillDao.getData()

                        val reimbursementListAdapter =
                            DaftarTagihanPenggantianAdapter(this)
                        findViewById<SwipeMenuRecyclerView>(R.id.recycler_view).adapter =
                            reimbursementListAdapter
                        reimbursementListAdapter.addData(data)

                    }
                } else if (reimbursementBillDao.code == AppConst.CODE_1011) {
                    LoginOut()
                } else {
                    UIUtils.showErrorToast(reimbursementBillDao.msg)
                }
            }) { throwable -> mError(throwable) }
    }

    override fun onItemClick(itemView: View?, position: Int) {
        if (data != null) {
            if (!data!!.isEmpty()) {
                val intent = Intent(this, DetailPenagihanActivity::class.java)
                // The position is used directly as an index into data, which matches the adapter's
                // order because the adapter was filled from this same list.
                intent.putExtra("orderData", data!![position])
                startActivity(intent)
            }
        }
    }
}

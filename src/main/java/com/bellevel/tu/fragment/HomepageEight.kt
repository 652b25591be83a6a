/*
 * Shows the page that Homepage selects for the "amount_freeze" status: a loan amount and a
 * struck-through usable amount, with links to the bill list and the transaction records. Cached
 * values from UserCache are drawn when the view is built and again each time the page becomes
 * visible. lazyLoad then fetches the installment order, stores its amount in UserCache and updates
 * the shown amount.
 */
package com.bellevel.tu.fragment

import android.graphics.Paint
import com.bellevel.tu.R
import com.bellevel.tu.activity.MainActivity
import com.bellevel.tu.activity.TagihanSayaActivity
import com.bellevel.tu.activity.TransactionRecordActivity
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseFragment
import com.bellevel.tu.util.FormatUtils
import com.bellevel.tu.util.UIUtils
import kotlinx.android.synthetic.main.main_tab2_8.*
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class HomepageEight : BaseFragment() {

    /**
     * Redraws from the cache on every show, with no network call.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            showCachedAmounts()
        }
    }
    override fun lazyLoad() {
        super.lazyLoad()
        refreshLoanData()
    }

    /**
     * Skips the request when the synthetic loan_amount view is missing. The hosting activity must
     * be a MainActivity.
     */
    fun refreshLoanData() {
        if (loan_amount != null) {
            val context = activity as MainActivity?
            getLoanData(context!!)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.main_tab2_8
    }

    override fun initView() {
        super.initView()
        showCachedAmounts()
    }

    /**
     * A cached value of 0 counts as no data, so the layout's own text stays. For example, a cache
     * value of 0 leaves the text unchanged, while a cache value of 500000 replaces it with the
     * Rupiah-formatted amount.
     */
    fun showCachedAmounts() {
        if (loan_amount != null) {
            val cashLoanAmount = UserCache.getLoanAmount()
            if (cashLoanAmount != 0) {
                loan_amount.text = FormatUtils.formatRupiah(cashLoanAmount)
            }
        }
        val cashLoanAmount = UserCache.getCashLoanAmount()
        if (null != tv_can_used && cashLoanAmount != 0) {
            tv_can_used.text = FormatUtils.formatRupiah(cashLoanAmount)
            // Strike-through is added to the existing paint flags.
            tv_can_used.paint.flags = tv_can_used.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG/* 设置字体中间线（贯穿线） */
        }
    }

    override fun initListener() {
        ll_my_bill.setOnClickListener {
            (activity as MainActivity).jumpToActivity(TagihanSayaActivity::class.java)
        }
        ll_loan_records.setOnClickListener {
            (activity as MainActivity).jumpToActivity(TransactionRecordActivity::class.java)
        }
    }

    /**
     * CODE_1010 with data caches the amount and shows it. CODE_1011 logs the user out through
     * MainActivity. Other codes show the server message, and stream errors go to mError.
     */
    fun getLoanData(context: MainActivity) {
        val token = UserCache.getToken()
        ApiRetrofit.getInstance()
                .loadInstalOrder(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ installOrderDao ->
                    if (installOrderDao.code == AppConst.CODE_1010) {
                        // A success response without data ends handling, leaving the cache and the
                        // text unchanged.
                        if (null == installOrderDao.data) {
                            return@subscribe
                        }
                        val cashLoanAmount = installOrderDao.data.cashLoanAmount
                        // The cache is updated even when the amount is 0, but the text changes
                        // only for a nonzero amount. The view checks cover a response that arrives
                        // after the view is destroyed.
                        UserCache.setLoanAmount(cashLoanAmount)
                        if (view != null && loan_amount != null && cashLoanAmount != 0) {
                            loan_amount.text = "" + FormatUtils.formatRupiah(cashLoanAmount)
                        }
                    } else if(installOrderDao.code == AppConst.CODE_1011){
                        context.LoginOut()
                    } else {
                        UIUtils.showErrorToast(installOrderDao.msg)
                    }
                }, { e -> context.mError(e) })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

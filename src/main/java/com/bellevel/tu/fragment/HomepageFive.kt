/*
 * Shows a home tab with the loan amount and a struck-through cash-loan amount, filled first from
 * UserCache and then from a server order request. initView and each change to visible call
 * updateLoanAmounts, which reads only the cache; lazyLoad calls refreshCashLoanInfo, which also
 * starts getLoanData. getLoanData writes the server amount back into the cache, so later
 * visibility changes show it without a new request. Both row listeners cast the host to
 * MainActivity.
 */
package com.bellevel.tu.fragment

import android.graphics.Paint
import android.widget.LinearLayout
import android.widget.TextView

import com.bellevel.tu.R
import com.bellevel.tu.activity.MainActivity
import com.bellevel.tu.activity.TagihanSayaActivity
import com.bellevel.tu.activity.TransactionRecordActivity
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseFragment
import com.bellevel.tu.model.InstalOrderDao
import com.bellevel.tu.util.FormatUtils
import com.bellevel.tu.util.UIUtils

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class HomepageFive : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.main_tab2_5

    override fun initListener() {
        // view!! requires the layout to be inflated before initListener runs; each click casts
        // activity to MainActivity and throws in any other host.
        view!!.findViewById<LinearLayout>(R.id.ll_my_bill).setOnClickListener {
            (activity as MainActivity)
                .jumpToActivity(TagihanSayaActivity::class.java)
        }
        view!!.findViewById<LinearLayout>(R.id.ll_loan_records)
            .setOnClickListener {
                (activity as MainActivity).jumpToActivity(
                    TransactionRecordActivity::class.java
                )
            }
    }

    override fun initView() {
        super.initView()
        updateLoanAmounts()
    }

    override fun lazyLoad() {
        super.lazyLoad()
        refreshCashLoanInfo()
    }

    /**
     * 刷新现金贷信息
     */
    fun refreshCashLoanInfo() {
        // 刷新现金贷金额
        if (view?.findViewById<TextView>(R.id.tv_can_used) != null) {
            val textView = view!!.findViewById<TextView>(R.id.tv_can_used)
            // This adds strike-through to the paint flags, so the cash-loan amount is drawn
            // crossed out.
            textView.paint.flags = textView.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG // 添加中划线

            // 只有在有效数据时才更新现金贷金额
            var cashLoanAmount = UserCache.getCashLoanAmount()
            // Zero counts as no data: the view keeps its current text, so a cached 0 leaves the
            // layout's default text rather than a formatted zero.
            if (cashLoanAmount != 0) {
                textView.text = FormatUtils.formatRupiah(cashLoanAmount)
            }
        }

        // 刷新贷款数据
        getLoanData((activity as MainActivity?)!!)
    }

    /**
     * Makes no request; each field is written only when its TextView exists and its cached amount
     * is non-zero.
     */
    fun updateLoanAmounts() {
        if (view?.findViewById<TextView>(R.id.loan_amount) != null) {
            // 只有在缓存中有有效数据时才更新显示
            var loanAmount = UserCache.getLoanAmount()
            if (loanAmount != 0) {
                view!!.findViewById<TextView>(R.id.loan_amount).text =
                    FormatUtils.formatRupiah(loanAmount)
            }
        }

        // 只有在缓存中有有效数据时才更新显示
        var cashLoanAmount = UserCache.getCashLoanAmount()
        // Same zero rule as refreshCashLoanInfo, but no strike-through flag is added here.
        if (view?.findViewById<TextView>(R.id.tv_can_used) != null && cashLoanAmount != 0) {
            view!!.findViewById<TextView>(R.id.tv_can_used).text =
                FormatUtils.formatRupiah(cashLoanAmount)
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            // 可见时使用缓存数据更新显示
            updateLoanAmounts()
        }
    }

    /**
     * 刷新loan数据
     */
    fun getLoanData(mainActivity: MainActivity) {
        var token = UserCache.getToken()
        // The request runs on the io scheduler and its callbacks on the main thread, so they may
        // touch views; nothing unsubscribes, so they can fire after the view is gone.
        ApiRetrofit.getInstance().loadInstalOrder(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action1<InstalOrderDao?> { dao: InstalOrderDao? ->
                if (dao!!.code == AppConst.CODE_1010) {
                    if (dao.data == null) return@Action1
                    val cashLoanAmount = dao.data!!.cashLoanAmount
                    // The response's cashLoanAmount is stored as the loan amount, so the next
                    // updateLoanAmounts shows it in loan_amount.
                    UserCache.setLoanAmount(cashLoanAmount) // 更新缓存
                    // The response can arrive after the view is destroyed. The null check keeps
                    // view!! from throwing.
                    if (view != null && view!!.findViewById<TextView>(R.id.loan_amount) != null) {
                        if (cashLoanAmount != 0) {
                            view!!.findViewById<TextView>(R.id.loan_amount).text =
                                "" + FormatUtils.formatRupiah(cashLoanAmount)
                        }
                    }
                } else if (dao.code == AppConst.CODE_1011) {
                    mainActivity.LoginOut()
                } else {
                    UIUtils.showErrorToast(dao.msg)
                }
            }, Action1 { e: Throwable ->
                mainActivity.mError(
                    e
                )
            })
    }
}

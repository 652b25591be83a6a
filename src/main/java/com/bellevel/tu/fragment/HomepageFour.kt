/*
 * Shows a home tab with the loan amount, filled from UserCache and refreshed from a server order
 * request. initView and each change to visible call updateLoanAmount, which reads only the cache;
 * lazyLoad calls refreshLoanData, which sends the request only when the loan_amount view exists. A
 * successful reply is written back to the cache, so later visibility changes show it without
 * another request.
 */
package com.bellevel.tu.fragment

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

class HomepageFour : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.main_tab2_4

    override fun initListener() {
        // view!! requires the layout to be inflated first; clicks throw if the host is not a
        // MainActivity.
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
        updateLoanAmount()
    }

    override fun lazyLoad() {
        super.lazyLoad()
        refreshLoanData()
    }

    /**
     * 刷新loan数据
     */
    fun refreshLoanData() {
        if (view?.findViewById<TextView>(R.id.loan_amount) != null) {
            // The null-safe check means no request is made while the view is missing; activity!!
            // then requires an attached MainActivity.
            getLoanData((activity as MainActivity?)!!)
        }
    }

    fun updateLoanAmount() {
        if (view?.findViewById<TextView>(R.id.loan_amount) != null) {
            // 只有在缓存中有有效数据时才更新显示
            var loanAmount = UserCache.getLoanAmount()
            // A cached 0 is treated as no data and leaves the current text in place.
            if (loanAmount != 0) {
                view!!.findViewById<TextView>(R.id.loan_amount).text =
                    FormatUtils.formatRupiah(loanAmount)
            }
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            // 可见时使用缓存数据更新显示
            updateLoanAmount()
        }
    }

    /**
     * 请求loan数据并更新显示
     */
    fun getLoanData(mainActivity: MainActivity) {
        var token = UserCache.getToken()
        // Runs on the io scheduler and calls back on the main thread; nothing unsubscribes, so
        // callbacks may outlive the view.
        ApiRetrofit.getInstance().loadInstalOrder(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action1<InstalOrderDao?> { dao: InstalOrderDao? ->
                if (dao!!.code == AppConst.CODE_1010) {
                    if (dao.data == null) return@Action1
                    val cashLoanAmount = dao.data!!.cashLoanAmount
                    UserCache.setLoanAmount(cashLoanAmount) // 更新缓存
                    // The view may be destroyed before the reply arrives. Checking view first
                    // keeps view!! from throwing.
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

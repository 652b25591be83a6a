/*
 * Shows the cash loan amount on a home tab and refreshes it from the server. When the view is set
 * up, and each time BaseFragment reports the tab visible, updateLoanAmount fills loan_amount from
 * UserCache. On lazy load, refreshAmounts fills tv_can_used from the cache and then calls
 * loadLoanData if loan_amount exists. loadLoanData requests the instalment order on an IO thread.
 * On the main thread it stores the returned amount with UserCache.setLoanAmount and writes it to
 * loan_amount.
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
import com.bellevel.tu.util.FormatUtils
import com.bellevel.tu.util.UIUtils
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class HomepageThree : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.main_tab2_3
    /**
     * Needs the host MainActivity so it can log out on CODE_1011 and pass any stream error to
     * mError. Any other code shows dao.msg as an error toast, and a successful reply with null
     * data changes nothing.
     */
    fun loadLoanData(mainActivity: MainActivity) {
        val token = UserCache.getToken()
        val call = ApiRetrofit.getInstance().loadInstalOrder(token)
        // The request runs on the IO scheduler and the result is handled on the main thread, where
        // views may be touched.
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ dao ->
                if (dao.code == AppConst.CODE_1010) {
                    dao.data?.let { data ->
                        val cashLoanAmount = data.cashLoanAmount
                        // The amount is cached before any view check, so it is stored even if the
                        // view is gone or the amount is 0.
                        UserCache.setLoanAmount(cashLoanAmount)

                        // 更新UI显示
                        if (view != null && view!!.findViewById<TextView>(R.id.loan_amount) != null) {
                            // A zero amount keeps the previous text instead of showing a formatted
                            // 0.
                            if (cashLoanAmount != 0) {
                                view!!.findViewById<TextView>(R.id.loan_amount).text =
                                    "" + FormatUtils.formatRupiah(cashLoanAmount)
                            }
                        }
                    }
                } else if (dao.code == AppConst.CODE_1011) {
                    mainActivity.LoginOut()
                } else {
                    UIUtils.showErrorToast(dao.msg)
                }
            }, { e -> mainActivity.mError(e) })
    }

    /**
     * Each row opens its screen through the host; the casts and !! throw if the view is null or
     * the host is missing or not a MainActivity.
     */
    override fun initListener() {
        // 设置button点击事件
        view!!.findViewById<LinearLayout>(R.id.ll_my_bill).setOnClickListener {
            (activity as MainActivity?)!!.jumpToActivity(
                TagihanSayaActivity::class.java
            )
        }
        view!!.findViewById<LinearLayout>(R.id.ll_loan_records)
            .setOnClickListener {
                (activity as MainActivity?)!!.jumpToActivity(
                    TransactionRecordActivity::class.java
                )
            }
    }

    override fun initView() {
        super.initView()
        // 页面初始化时从缓存读取数据
        updateLoanAmount()
    }


    /**
     * The base lazy load runs first, then refreshAmounts, which may start a network request.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        refreshAmounts()
    }

    /**
     * Every view lookup uses a safe call, so nothing happens before the view exists. The cached
     * value is shown first, and the server request starts only when loan_amount is present.
     */
    fun refreshAmounts() {
        val cashLoanAmount = UserCache.getCashLoanAmount()
        if (view?.findViewById<TextView>(R.id.tv_can_used) != null) {
            if (cashLoanAmount != 0){
                view!!.findViewById<TextView>(R.id.tv_can_used).text =
                    FormatUtils.formatRupiah(cashLoanAmount)
            }

        }
        if (view?.findViewById<TextView>(R.id.loan_amount) != null) {
            loadLoanData((activity as MainActivity?)!!)

        }
    }
    /**
     * Reads the cache only and makes no request; a cached 0 skips the update. For example, a
     * cached 500000 is shown as FormatUtils.formatRupiah(500000).
     */
    fun updateLoanAmount() {
        // 从缓存读取借款金额
        if (view?.findViewById<TextView>(R.id.loan_amount) != null) {
            val loanAmount = UserCache.getLoanAmount()
            if (loanAmount != 0){
                view!!.findViewById<TextView>(R.id.loan_amount).text = FormatUtils.formatRupiah(loanAmount)
            }
        }
    }

    /**
     * Only a change to visible refreshes the label, and only from the cache.
     */
    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        if (isVisible) {
            // Fragment变为可见时，从缓存读取数据刷新UI
            updateLoanAmount()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

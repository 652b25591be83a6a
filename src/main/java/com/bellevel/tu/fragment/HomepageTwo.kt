/*
 * Shows the cached cash loan amount on a home tab and links to the loan application, bill and loan
 * record screens. updateCanUsedAmount reads the amount from UserCache and runs both when the view
 * is set up and on lazy load. This fragment makes no request, so the shown value is only as fresh
 * as the cache.
 */
package com.bellevel.tu.fragment

import android.widget.LinearLayout
import android.widget.TextView
import com.bellevel.tu.R
import com.bellevel.tu.activity.MainActivity
import com.bellevel.tu.activity.StartApplyingActivity
import com.bellevel.tu.activity.TagihanSayaActivity
import com.bellevel.tu.activity.TransactionRecordActivity
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseFragment
import com.bellevel.tu.util.FormatUtils

class HomepageTwo : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.main_tab2_2

    /**
     * Every click handler casts the host to MainActivity and uses !!, so a null view, a missing
     * host or any other host type throws.
     */
    override fun initListener() {
        view!!.findViewById<LinearLayout>(R.id.apply_for_loan).setOnClickListener {
            // 跳转到申请借款页面
            (activity as MainActivity?)!!.jumpToActivity(
                StartApplyingActivity::class.java
            )
        }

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
        updateCanUsedAmount()
    }


    override fun lazyLoad() {
        super.lazyLoad()
        updateCanUsedAmount()
    }

    /**
     * A missing tv_can_used view or a cached amount of 0 leaves the text unchanged.
     */
    fun updateCanUsedAmount() {
        val cashLoanAmount = UserCache.getCashLoanAmount()
        if (view?.findViewById<TextView>(R.id.tv_can_used) != null) {
            if (cashLoanAmount != 0){
                view!!.findViewById<TextView>(R.id.tv_can_used).text =
                    FormatUtils.formatRupiah(cashLoanAmount)
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

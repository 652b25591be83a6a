/*
 * Sends the user to a step of the loan flow from one button, based on the loan status and
 * authentication step held in UserCache. The click handler branches on the status string. For an
 * unfinished application it also branches on the numeric step, choosing StartCertificationActivity
 * with PRODUCT_IND_ENT, WorkInfoActivity, CircleFriendsActivity or CreditBindingActivity.
 * updateButtonText sets the button label to match the status. It runs from onResume while the
 * fragment is visible to the user and from setUserVisibleHint when it becomes visible, so the
 * label follows the cache each time the tab is shown.
 */
package com.bellevel.tu.fragment

import android.widget.LinearLayout
import android.widget.TextView
import com.bellevel.tu.R
import com.bellevel.tu.activity.CircleFriendsActivity
import com.bellevel.tu.activity.CreditBindingActivity
import com.bellevel.tu.activity.MainActivity
import com.bellevel.tu.activity.StartCertificationActivity
import com.bellevel.tu.activity.WorkInfoActivity
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseFragment

class HomepageZero : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.main_tab2_0

    override fun initListener() {
        // The status is read at click time, not when the listener is set. A null status, or any
        // value other than the three handled, does nothing.
        view!!.findViewById<LinearLayout>(R.id.apply_for_loan).setOnClickListener {
            // 根据loanStatus进行不同的跳转
            val loanStatus = UserCache.getLoanStatus()
            if (loanStatus != null) {
                when (loanStatus) {
                    "no_apply" -> {
                        // 跳转到认证申请页面
                        (activity as MainActivity?)!!.jumpToAuthActivity(
                            StartCertificationActivity::class.java,
                            AppConst.PRODUCT_IND_ENT,
                        )
                    }
                    "temp_apply" -> {
                        // 跳转到未完成的审批页面
                        val status =  UserCache.getAuthenticationStep()
                        // Step 0 restarts certification, as steps 1 and 2 do. Step 3 opens
                        // WorkInfoActivity, step 4 opens CircleFriendsActivity and step 5 opens
                        // CreditBindingActivity, while any other step does nothing. For example, a
                        // cached step of 4 skips certification and work info.
                        if (status != 0) {
                            when (status) {
                                1 -> {
                                    (activity as MainActivity?)!!.jumpToAuthActivity(
                                        StartCertificationActivity::class.java,
                                        AppConst.PRODUCT_IND_ENT,
                                    )
                                }
                                2 -> {
                                    (activity as MainActivity?)!!.jumpToAuthActivity(
                                        StartCertificationActivity::class.java,
                                        AppConst.PRODUCT_IND_ENT,
                                    )
                                }
                                3 -> {
                                    (activity as MainActivity?)!!.jumpToActivity(
                                        WorkInfoActivity::class.java
                                    )
                                }
                                4 -> {
                                    (activity as MainActivity?)!!.jumpToActivity(
                                        CircleFriendsActivity::class.java
                                    )
                                }
                                5 ->{
                                    (activity as MainActivity?)!!.jumpToActivity(
                                        CreditBindingActivity::class.java
                                    )
                                }
                            }
                        } else {
                            (activity as MainActivity?)!!.jumpToAuthActivity(
                                StartCertificationActivity::class.java,
                                AppConst.PRODUCT_IND_ENT,
                            )
                        }
                    }
                    "unauthorized" -> {
                        (activity as MainActivity?)!!.jumpToAuthActivity(
                            StartCertificationActivity::class.java,
                            AppConst.PRODUCT_IND_ENT,
                        )
                    }
                }
            }
        }
    }

    override fun initView() {
        super.initView()
    }

    /**
     * Checking userVisibleHint limits the refresh on resume to when this tab is the one shown.
     */
    override fun onResume() {
        super.onResume()
        if (userVisibleHint) {
            updateButtonText()
        }
    }

    /**
     * This can be called before the view is created; updateButtonText then finds no view and
     * returns.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Fragment变为可见时，更新按钮文字
            updateButtonText()
        }
    }

    /**
     * Only no_apply and temp_apply change the label. For unauthorized or any other status, the
     * label from the layout or an earlier call stays.
     */
    fun updateButtonText() {
        if (view?.findViewById<TextView>(R.id.button_text) != null) {
            val loanStatus = UserCache.getLoanStatus()
            if (loanStatus != null) {
                when (loanStatus) {
                    "no_apply" -> {
                        view!!.findViewById<TextView>(R.id.button_text).text =
                            "Ajukan sekarang"
                    }
                    "temp_apply" -> {
                        view!!.findViewById<TextView>(R.id.button_text).text =
                            "Lanjutkan pengajukan"
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

/*
 * Shows a home tab whose ViewPager holds exactly one child page, chosen from the loan status kept
 * in UserCache. Loan data is re-queried in three cases: a successful result on RxBus event 22 or
 * 23, a pull-to-refresh, or the automatic refresh at start-up. queryLoanAmount asks the server,
 * stores the returned status and amount in UserCache, and then calls updateTabs to rebuild the
 * pager from that status. The fragments vector is shared state: updateTabs clears and refills it
 * before handing it to a new adapter.
 */
package com.bellevel.tu.fragment

import android.content.Intent
import android.support.v7.app.AppCompatDelegate
import com.bellevel.tu.R
import com.bellevel.tu.activity.MainActivity
import com.bellevel.tu.activity.MasukActivity
import com.bellevel.tu.adapter.FragmenUmumPagerAdapter
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseFragment
import com.bellevel.tu.dialog.WebDialog
import com.bellevel.tu.subscribe.RxBus
import com.bellevel.tu.subscribe.event.AuthorizeEvent
import com.bellevel.tu.subscribe.event.BorrowEvent
import com.bellevel.tu.util.DynamicTimeFormat
import com.bellevel.tu.util.FirebaseLogUtils
import com.bellevel.tu.util.UIUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.trello.rxlifecycle.ActivityEvent
import kotlinx.android.synthetic.main.main_tab2.*
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.HashMap
import java.util.Vector

class Homepage : BaseFragment() {

    /**
     * Holds the single page shown by the pager; initView seeds it with a placeholder page and
     * updateTabs replaces its contents.
     */
    private val fragments = Vector<BaseFragment>()
    /**
     * Never reassigned here, so it stays 0; with one page in the list, setCurrentItem always
     * selects that page.
     */
    private var currentPage = 0
    /**
     * Created on the first showWebDialog call and reused afterwards; dismissed in onDestroyView.
     */
    private var webDialog: WebDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.main_tab2
    }

    override fun initView() {
        super.initView()
        // vpContent is a synthetic view lookup, so the check skips pager setup when the layout
        // view is not available.
        if (vpContent != null) {
            fragments.add(HomepageTmp())
            vpContent.adapter = FragmenUmumPagerAdapter(childFragmentManager, fragments)
        }
        // 授权结果
        RxBus.bindFragment(this).setEvent(22)
                .setEndEvent(ActivityEvent.DESTROY)
                .onNext({ e ->
                    val authorizeEvent = e.content as AuthorizeEvent
                    // Only the exact string "success" triggers a new query; any other code is
                    // ignored, and errors on this subscription are dropped by the empty onError.
                    if (authorizeEvent.authCode == "success") {
                        queryLoanAmount(activity as MainActivity)
                    }
                })
                .onError { _ -> }.create()


        // 借款结果
        RxBus.bindFragment(this).setEvent(23)
                .setEndEvent(ActivityEvent.DESTROY)
                .onNext({ e ->
                    val borrowEvent = e.content as BorrowEvent
                    // The borrow result reuses its borrowId field as the success marker; the same
                    // string comparison and empty error handler apply as for event 22.
                    if (borrowEvent.borrowId == "success") {
                        queryLoanAmount(activity as MainActivity)
                    }
                })
                .onError { _ -> }.create()

        // Only pull-down refresh is used here, because the pager shows one page and there is
        // nothing to load further.
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The loan query runs 2000 ms after the pull, and only while the fragment still has
                // its MainActivity; a user who left meanwhile gets none.
                refreshLayout.layout.postDelayed({
                    refreshLayout.finishRefresh()
                    if (activity != null) queryLoanAmount(activity as MainActivity)
                }, 2000)
            }

        })
        // Fires the listener above, so the first loan query at start-up runs about 2000 ms after
        // the view is built.
        refreshLayout?.autoRefresh()
        // The web dialog opens on entry only when the saved popup flag equals 1; any other value
        // leaves it closed until the message icon is tapped.
        if (UserCache.getSavePopupFlag() == 1) {
            showWebDialog()
        }
    }

    companion object {
        //静态代码块  使用 SmartRefreshLayout 之前 首先调用其
        init {
            // Runs once when the class is first loaded, before any instance inflates its layout,
            // so these defaults apply to every SmartRefreshLayout created later.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

            //设置全局默认配置
            SmartRefreshLayout.setDefaultRefreshInitializer({ _, _ ->
            })

            // Every default header uses the two given colours, the first as background and white
            // as the accent, and a ClassicsHeader with a DynamicTimeFormat.
            SmartRefreshLayout.setDefaultRefreshHeaderCreator({ context, layout ->
                layout.setPrimaryColorsId(R.color.color_159eff, android.R.color.white)
                ClassicsHeader(context).setTimeFormat(DynamicTimeFormat(""))
            })
        }

    }

    override fun initListener() {
        super.initListener()

        iv_message.setOnClickListener {
            showWebDialog()
        }
    }


    /**
     * Maps the cached status string to one page. For example, "unauthorized" logs an event and
     * shows HomepageZero, as "no_apply" and "temp_apply" also do. "apply_refuse" and
     * "control_period" both show HomepageSix, and any unlisted value falls back to HomepageTmp.
     */
    fun updateTabs() {
        var loanStatus = UserCache.getLoanStatus()
        fragments.clear()
        when (loanStatus) {
            "apply_unauthorized" -> {
                fragments.add(HomepageOne())

            }
            "no_apply" -> {
                fragments.add(HomepageZero())
            }
            "unauthorized" -> {
                FirebaseLogUtils.getInstance().logUnauthorized()
                fragments.add(HomepageZero())
            }
            "apply_credited" -> {
                fragments.add(HomepageTwo())
            }
            "borrowed" -> {
                fragments.add(HomepageThree())
            }
            "bill_overdue" -> {
                fragments.add(HomepageFour())
            }
            "account_exception" -> {
                fragments.add(HomepageFive())
            }
            "amount_expire" -> {
                fragments.add(HomepageSeven())
            }
            "amount_freeze" -> {
                fragments.add(HomepageEight())
            }
            "apply_refuse" -> {
                fragments.add(HomepageSix())
            }
            "control_period" -> {
                fragments.add(HomepageSix())
            }
            "temp_apply" -> {
                fragments.add(HomepageZero())
            }

            else -> {
                fragments.add(HomepageTmp())
            }
        }

        // A new adapter is built instead of notifying the old one. If the view is gone, the list
        // is still refilled but no pager is updated.
        if (vpContent != null) {
            vpContent.adapter = FragmenUmumPagerAdapter(childFragmentManager, fragments)
            vpContent.setCurrentItem(currentPage, false);
        }
    }

    fun showWebDialog() {
        if (null == webDialog) {
            webDialog = WebDialog(context)
        }
        webDialog!!.show()
    }

    /**
     * An empty token sends the user to MasukActivity and finishes MainActivity without any network
     * call. Otherwise a waiting dialog is shown, the request runs on the io scheduler and the
     * result is handled on the main thread.
     */
    fun queryLoanAmount(mainActivity: MainActivity) {
        val token = UserCache.getToken()
        if (token == "") {
            mainActivity.jumpToActivity(Intent(mainActivity, MasukActivity::class.java))
            mainActivity.finish()
        } else {
            mainActivity.showWaitingDialog(UIUtils.getString(R.string.please_wait))
         val params = HashMap<String, Any>()
         params["creditType"] = AppConst.CREDITTYPE_D001

         ApiRetrofit.getInstance()
                .queryLoanAmount(token,params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({loanAmount ->
                    mainActivity.hideWaitingDialog()
                    // CODE_1010 saves the new status and amount, then rebuilds the page. CODE_1011
                    // sends the user to the login screen. Any other code shows the server message.
                    if (loanAmount.code == AppConst.CODE_1010) {
                        UserCache.saveLoanStatus(loanAmount.data.loanStatus, loanAmount.data.cashLoanAmount)
                        updateTabs()
                    } else if(loanAmount.code == AppConst.CODE_1011){
                        mainActivity.jumpToActivity(MasukActivity::class.java)
                        mainActivity.finish()
                    } else {
                        UIUtils.showErrorToast(loanAmount.msg)
                    }
                }, { e -> mainActivity.mError(e) })
        }


    }

    /**
     * Dismisses the dialog so it does not stay on screen after the fragment's view is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        webDialog?.dismiss()
    }

}

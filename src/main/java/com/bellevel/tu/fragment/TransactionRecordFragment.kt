/*
 * Shows one of two lists for the signed-in user, chosen by the "type" argument: "0" loads history
 * orders, and any other value loads successful repayment plans. Each loader shows a waiting dialog
 * on the host activity, then requests data with the cached token on an IO thread and handles the
 * result on the main thread. A CODE_1010 response fills the list or shows the empty layout,
 * CODE_1011 logs out, any other code shows the server message, and stream errors go to the
 * activity. Tapping a row opens consumption details only when history orders are loaded.
 */
package com.bellevel.tu.fragment

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.bellevel.tu.R
import com.bellevel.tu.activity.ConsumptionDetailsActivity
import com.bellevel.tu.activity.TransactionRecordActivity
import com.bellevel.tu.adapter.SuccessRepayListAdapter
import com.bellevel.tu.adapter.TransactionRecordListAdapter
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseFragment
import com.bellevel.tu.model.HistoryOrderDao
import com.bellevel.tu.model.SuccessRepayPlanDao
import com.bellevel.tu.util.UIUtils
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener

import kotlinx.android.synthetic.main.fragment_transaction_record.*

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * description ： 交易记录
 */
class TransactionRecordFragment : BaseFragment(), SwipeItemClickListener {
    /**
     * Both adapters are created in initView, but only the one matching the loaded list is attached
     * to the recycler view.
     */
    private var transactionAdapter: TransactionRecordListAdapter? = null
    private var repayAdapter: SuccessRepayListAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_transaction_record
    }

    /**
     * Set only by loadTransactionRecords, so in repayment mode it stays null and onItemClick does
     * nothing.
     */
    private var historyOrders: List<HistoryOrderDao.DataBean>? = null

    private var repayPlans: List<SuccessRepayPlanDao.DataBean>? = null

    override fun initView() {
        super.initView()
        transactionAdapter = TransactionRecordListAdapter(context)
        repayAdapter = SuccessRepayListAdapter(context)
        // arguments must be present or this throws. A missing "type" yields null, which falls into
        // the repayment branch like any value other than "0".
        when (arguments!!.getString("type")) {
            "0" -> {
                // The host must be a TransactionRecordActivity, or this cast throws
                // ClassCastException.
                loadTransactionRecords(activity as TransactionRecordActivity)
            }
            else -> {
                loadRepayPlans(activity as TransactionRecordActivity)
            }
        }
        // These run before the response arrives, because the result is delivered to the main
        // thread only after initView returns.
        recycler_view?.setSwipeItemClickListener(this)
        recycler_view?.setLayoutManager(LinearLayoutManager(activity))
    }


    override fun onItemClick(itemView: View, i: Int) {
        // i is the tapped adapter position, used directly as an index into historyOrders, so the
        // adapter must show that list in the same order.
        if (historyOrders?.isEmpty() == false) {
            var intent:Intent = Intent(context,ConsumptionDetailsActivity::class.java)
            intent.putExtra("orderNo",historyOrders!![i].trialOrderInfo.serialNo)
            startActivity(intent)
        }
    }

    fun loadTransactionRecords(activity: TransactionRecordActivity) {
        activity.showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val token = UserCache.getToken()

        ApiRetrofit
                .getInstance()
                .loadHistoryOrder(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ historyOrderDao: HistoryOrderDao? ->
                    activity.hideWaitingDialog()
                    if (historyOrderDao!!.code == AppConst.CODE_1010) {
                        historyOrders = historyOrderDao.data
                        // A null or empty list shows empty_ll and hides the list. Otherwise the
                        // list becomes visible and the adapter is attached and given the data.
                        if (historyOrders != null && !historyOrders!!.isEmpty()) {
                            empty_ll?.visibility = View.GONE
                            recycler_view?.visibility = View.VISIBLE
                            historyOrders = historyOrderDao.data

                            recycler_view?.setAdapter(transactionAdapter)
                            transactionAdapter?.addData(historyOrders)

                        } else {
                            empty_ll?.visibility = View.VISIBLE
                            recycler_view?.visibility = View.GONE
                        }

                    } else if (historyOrderDao!!.code == AppConst.CODE_1011) {
                        // CODE_1011 is handed to the host activity's LoginOut.
                        activity.LoginOut()
                    } else {
                        UIUtils.showErrorToast(historyOrderDao!!.msg)
                    }
                }, { throwable: Throwable? -> activity.mError(throwable) })
    }

    /**
     * Mirrors loadTransactionRecords for repayment plans. It fills repayPlans, which onItemClick
     * never reads, so rows here open nothing.
     */
    fun loadRepayPlans(activity: TransactionRecordActivity) {
        activity.showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val token = UserCache.getToken()

        ApiRetrofit
                .getInstance()
                .loadSuccessRepayPlan(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ successRepayPlanDao: SuccessRepayPlanDao? ->
                    activity.hideWaitingDialog()
                    if (successRepayPlanDao!!.code == AppConst.CODE_1010) {
                        repayPlans = successRepayPlanDao.data
                        if (repayPlans != null && !repayPlans!!.isEmpty()) {
                            empty_ll?.visibility = View.GONE
                            recycler_view?.visibility = View.VISIBLE
                            repayPlans = successRepayPlanDao.data

                            recycler_view?.setAdapter(repayAdapter)
                            repayAdapter?.addData(repayPlans)

                        } else {
                            empty_ll?.visibility = View.VISIBLE
                            recycler_view?.visibility = View.GONE
                        }

                    } else if (successRepayPlanDao!!.code == AppConst.CODE_1011) {
                        activity.LoginOut()
                    } else {
                        UIUtils.showErrorToast(successRepayPlanDao!!.msg)
                    }
                }, { throwable: Throwable? -> activity.mError(throwable) })

    }
}

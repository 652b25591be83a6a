/*
 * Shows a wallet detail list for the cached user. initData triggers a single queryGivenTrans
 * request with the user id and transStatus "04". On CODE_1010, a non-empty result fills a fresh
 * TarikRecordAdapter on the recycler view, and an empty or null result shows the empty placeholder
 * instead. CODE_1011 logs the user out, and any other code shows the server message.
 */
package com.bellevel.tu.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.LinearLayout

import com.bellevel.tu.R
import com.bellevel.tu.adapter.TarikRecordAdapter
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.model.QueryGivenTransDao
import com.bellevel.tu.util.UIUtils
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView

import java.util.HashMap

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

@Suppress("NAME_SHADOWING")
class TarikRekamActivity: BaseToolbarActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_tarik_rekam
    }

    override fun initData() {
        super.initData()
        loadWalletRecords()
    }

    override fun initView() {
        super.initView()
        setToolbarTitle("Detil Dompet")
    }

    /**
     * 加载钱包记录数据
     */
    fun loadWalletRecords() {
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val token = UserCache.getToken()
        val userId = UserCache.getId()
        val map = HashMap<String, Any>()
        // 用户ID
        map.put("userId", userId)
        // Only transactions with this status code are requested, and the list shows whatever the
        // server returns for it.
        map.put("transStatus", "04")
        ApiRetrofit.getInstance().queryGivenTrans(token, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action1<QueryGivenTransDao> {
                    override fun call(dao: QueryGivenTransDao) {
                        hideWaitingDialog()
                        // The data or empty views are switched only on success, so on logout or
                        // error the layout keeps its initial visibility.
                        if (dao.code == AppConst.CODE_1010) {
                            val data = dao.data
                            // Both null and an empty list lead to the empty placeholder, hiding
                            // ll_data.
                            if (data != null && !data.isEmpty()) {
                                findViewById<LinearLayout>(R.id.empty_ll).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_data).visibility = View.VISIBLE
                                // Each load builds a new adapter and layout manager. clear() then
                                // addData() leaves exactly the records from this response.
                                val adapter = TarikRecordAdapter(this@TarikRekamActivity)
                                val recyclerView = findViewById<SwipeMenuRecyclerView>(R.id.recycler_view)
                                recyclerView.layoutManager = LinearLayoutManager(this@TarikRekamActivity)
                                recyclerView.adapter = adapter
                                adapter.clear()
                                adapter.addData(data)
                            } else {
                                findViewById<LinearLayout>(R.id.empty_ll).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_data).visibility = View.GONE

                            }
                        } else if (dao.code == AppConst.CODE_1011) {
                            // Code 1011 logs the user out instead of showing records.
                            LoginOut()
                        } else {
                            // For any other code, the server's message is shown as an error toast
                            // and the lists are left unchanged.
                            UIUtils.showErrorToast(dao.msg)
                        }
                    }
                }, object : Action1<Throwable> {
                    override fun call(t: Throwable?) {
                        mError(t)
                    }
                })
    }
}

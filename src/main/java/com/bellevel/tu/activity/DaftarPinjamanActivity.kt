/*
 * Fetches the user's unpaid orders from the server, lists them, and opens a detail screen for a
 * tapped row. initData creates the adapter and starts the request, and initView gives the list a
 * linear layout manager and registers this activity as its click listener. The request runs on an
 * IO thread and its result is handled on the main thread. There it switches between the list and
 * the empty placeholder and stores the orders in unPayOrders, which onItemClick later reads by
 * position.
 */
package com.bellevel.tu.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.bellevel.tu.R
import com.bellevel.tu.adapter.DaftarIousAdapter
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.model.UnPayOrderDao
import com.bellevel.tu.util.UIUtils
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener

import kotlinx.android.synthetic.main.activity_daftar_pinjaman.*

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 待还款列表
 * */
class DaftarPinjamanActivity :BaseToolbarActivity(),SwipeItemClickListener {

    private var mAdapter: DaftarIousAdapter? = null
    /**
     * Null until a successful response arrives, so taps before then do nothing.
     */
    private var unPayOrders: List<UnPayOrderDao.DataBean> ? =null
    override fun getLayoutId(): Int = R.layout.activity_daftar_pinjaman


    override fun initData() {
        super.initData()
        mAdapter = DaftarIousAdapter(this)
        queryUnPayOrder()
    }

    override fun initView() {
        super.initView()
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.setSwipeItemClickListener(this)
    }

    /**
     * The tapped position indexes straight into unPayOrders, so the adapter rows must keep the
     * same order as this list; the row's origOrderNo goes to the detail screen under the "orderNo"
     * key.
     */
    override fun onItemClick(itemView: View, position: Int) {
        unPayOrders?.let{
            if(it.isNotEmpty()){
                val intent = Intent(this, ConsumptionDetailsActivity::class.java)
                intent.putExtra("orderNo", it[position].origOrderNo)
                startActivity(intent)
            }
        }

    }



    /**
     * The waiting dialog is hidden at the start of the success callback, and failures are handled
     * by mError from the base class.
     */
    fun queryUnPayOrder() {
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val token = UserCache.getToken()
        ApiRetrofit.getInstance().loadUnPayOrder(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                hideWaitingDialog()
                if (it.code == AppConst.CODE_1010) {
                    unPayOrders = it.data
                    // A null or empty list hides the list and shows empty_ll instead.
                    if(unPayOrders != null && unPayOrders!!.isNotEmpty()){
                        empty_ll.visibility = View.GONE
                        recycler_view.visibility = View.VISIBLE
                        unPayOrders = it.data
                        // The adapter is attached here rather than in initView, so the list has no
                        // adapter until orders exist.
                        recycler_view.adapter = mAdapter
                        mAdapter?.addData(unPayOrders)
                    }else{
                        empty_ll.visibility = View.VISIBLE
                        recycler_view.visibility = View.GONE
                    }

                } else if (it.code == AppConst.CODE_1011) {
                    // CODE_1011 logs the user out through LoginOut, and any other code shows the
                    // server's msg as an error toast.
                    LoginOut()
                } else {
                    UIUtils.showErrorToast(it.msg)
                }
            }, this::mError)
    }


}

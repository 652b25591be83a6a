/*
 * Applies a transaction-list response to CatatanHadiahActivity on the main thread. It hides the
 * waiting dialog, then branches on the response code. CODE_1010 shows either the empty view or the
 * list, CODE_1011 logs the user out, and any other code shows the server's message as a toast. For
 * list data it drops some transStatus values in place from the list stored in activity.mData, then
 * hands the rest to the adapter.
 */
package com.bellevel.tu.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.LinearLayout
import com.bellevel.tu.R
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.model.QueryGivenTransDao
import com.bellevel.tu.util.UIUtils
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView
import rx.functions.Action1

class CatatanHadiahQueryAction(private val activity: CatatanHadiahActivity) : Action1<QueryGivenTransDao> {

    override fun call(queryGivenTransDao: QueryGivenTransDao) {
        activity.hideWaitingDialog()
        if (queryGivenTransDao.code == AppConst.CODE_1010) {
            activity.mData = queryGivenTransDao.data
            // In this branch the adapter is neither cleared nor refilled; only the containers
            // switch, so ll_data is hidden and empty_ll is shown.
            if (activity.mData == null || activity.mData!!.size <= 0) {
                val emptyLl = activity.findViewById<LinearLayout>(R.id.empty_ll)
                emptyLl.visibility = View.VISIBLE
                val llData = activity.findViewById<LinearLayout>(R.id.ll_data)
                llData.visibility = View.GONE

            } else {
                val emptyLl = activity.findViewById<LinearLayout>(R.id.empty_ll)
                emptyLl.visibility = View.GONE
                val llData = activity.findViewById<LinearLayout>(R.id.ll_data)
                llData.visibility = View.VISIBLE
                val recyclerView = activity.findViewById<SwipeMenuRecyclerView>(R.id.recycler_view)
                // Adapter and layout manager are set again on every successful non-empty response.
                recyclerView?.setAdapter(activity.adapter)
                recyclerView?.layoutManager = LinearLayoutManager(activity)
                // Clearing first makes a repeated query replace the rows instead of appending to
                // them.
                activity.adapter?.clearData()
                val list = activity.mData

                // Walk backwards so removing an entry does not shift the ones still to be checked
                for (i in list!!.indices.reversed()) {
                    if (list[i].transStatus == "01") {
                        list.removeAt(i)
                    }
                }
                // Example: statuses [01, 05, 00, -1] leave only [05] after these passes.
                for (i in list.indices.reversed()) {
                    val givenStatus = list[i].transStatus
                    if (givenStatus == "00") {
                        list.removeAt(i)
                    }
                }
                for (i in list.indices.reversed()) {
                    val status = list[i].transStatus
                    if (status == "-1") {
                        list.removeAt(i)

                    }
                }
                for (i in list.indices.reversed()) {
                    val status = list[i].transStatus
                    if (status == "-1") {
                        list.removeAt(i)

                    }
                }
                // Data that was non-empty can still filter down to nothing, for example [01, 00].
                // In that case the empty view is shown again, and the empty list is still passed
                // to addData.
                if (list.isEmpty()) {
                    emptyLl.visibility = View.VISIBLE
                    llData.visibility = View.GONE
                }
                activity.adapter?.addData(list)
            }
        } else if (queryGivenTransDao.code == AppConst.CODE_1011) {
            activity.LoginOut()
        } else {
            // Covers every code other than 1010 and 1011 and shows the message the server sent.
            UIUtils.showErrorToast(queryGivenTransDao.msg)
        }
    }
}

/*
 * Shows the logged-in user's verified identity details. initData calls loadUserDetail, which sends
 * the cached token to the user-detail API. On success it fills the KTP, name and phone rows and
 * writes the name and KTP back into UserCache. A logout code signs the user out, and any other
 * code shows the server message as an error toast.
 */
package com.bellevel.tu.activity

import com.bellevel.tu.R
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.dialog.ShowDialog
import com.bellevel.tu.model.UserDetailDao
import com.bellevel.tu.util.UIUtils
import com.bellevel.tu.widget.OptionItemView
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class NamaAsliActivity : BaseToolbarActivity() {
    override fun getLayoutId() = R.layout.activity_nama_asli

    internal var showDialog: ShowDialog? = null

    override fun initData() {
        super.initData()
        loadUserDetail()
    }

    override fun initListener() {
        super.initListener()
    }

    override fun initView() {
        super.initView()
        setToolbarTitle(UIUtils.getString(R.string.verifikasi_identitas_asli))
    }


    fun loadUserDetail() {
        val token = UserCache.getToken()
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        ApiRetrofit.getInstance().loadUserDetail(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<UserDetailDao> { t ->
                    val code = t!!.code
                    hideWaitingDialog()
                    // On CODE_1010 the KTP and name rows are filled from the response. The phone
                    // row is filled from UserCache, not from the response. The string templates
                    // turn null fields into the text "null".
                    if (code == AppConst.CODE_1010) {
                        findViewById<OptionItemView>(R.id.oivKTP).setRightText("${t.data.certId}")
                        findViewById<OptionItemView>(R.id.oivName).setRightText("${t.data.custName}")
                        findViewById<OptionItemView>(R.id.oivPhoneNumber).setRightText("${UserCache.getPhone()}")
                        // Caching the name and KTP here updates UserCache with the server's values
                        // each time this screen loads successfully.
                        UserCache.saveUserNameAndKtp(t.data.custName, "${t.data.certId}")
                    } else if (code == AppConst.CODE_1011) {
                        LoginOut()
                    } else {
                        UIUtils.showErrorToast(t.msg)
                    }
                }, Action1<Throwable> { t ->
                    mError(t)
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any dialog held in showDialog is dismissed as the activity is destroyed.
        closeDialog()
    }

    fun closeDialog() {
        if (showDialog != null) {
            showDialog!!.dismissDialog()
        }
    }
}
